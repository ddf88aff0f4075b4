package com.velririx.windows.launcher.ten;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.nokia.theme.windows.launcher.R;
import com.velririx.windows.launcher.ten.LockScreen.ChangePassword;
import com.velririx.windows.launcher.ten.LockScreen.IOSLockScreen;
import com.velririx.windows.launcher.ten.LockScreen.MyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Broadcasts, drains the main looper so receivers run, and returns the next started activity,
     * or null when none was started.
     */
    private Intent send(Intent broadcast) {
        app.sendBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent phoneState(String state) {
        // The phone state broadcast with only the state extra.
        return send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
    }

    @Test
    public void screenOffOpensTheLockScreenWhileTheServiceRuns() {
        // One create followed by two startCommand calls. The receiver is registered once, so a
        // single screen-off starts exactly one lock screen.
        ServiceController<MyService> service = Robolectric.buildService(MyService.class).create().startCommand(0, 1).startCommand(0, 2);
        Intent lock = send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertEquals(IOSLockScreen.class.getName(), lock.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());

        service.destroy();
        // After destroy the run-time receiver is gone, so screen-off starts nothing.
        assertNull(send(new Intent(Intent.ACTION_SCREEN_OFF)));
    }

    @Test
    public void bootAndCallsOpenTheLockScreenOnlyWhileEnabled() {
        // With LOCKSCREEN off, boot and ringing start nothing.
        assertNull(send(new Intent(Intent.ACTION_BOOT_COMPLETED)));
        assertNull(phoneState(TelephonyManager.EXTRA_STATE_RINGING));

        Settings.setLockscreen(true, app);
        assertEquals(IOSLockScreen.class.getName(), send(new Intent(Intent.ACTION_BOOT_COMPLETED)).getComponent().getClassName());
        for (String state : new String[]{TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_OFFHOOK}) {
            Intent lock = phoneState(state);
            assertEquals(state, lock.getStringExtra("state"));
            // Compared exactly, so any extra flag on the intent fails the test.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP, lock.getFlags());
        }
        // IDLE with the lock screen on but DEMO off starts nothing.
        assertNull(phoneState(TelephonyManager.EXTRA_STATE_IDLE));
        // Settings has no DEMO setter, so the key is written directly.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("DEMO", true).apply();
        assertEquals(TelephonyManager.EXTRA_STATE_IDLE, phoneState(TelephonyManager.EXTRA_STATE_IDLE).getStringExtra("state"));
    }

    @Test
    public void unlockWithoutPasscodeFinishesWithClickAndVibration() {
        // Both feedbacks are turned on so one unlock checks each.
        Settings.setSound(true, app);
        Settings.setVibrate(true, app);
        IOSLockScreen lock = Robolectric.buildActivity(IOSLockScreen.class).setup().get();
        lock.findViewById(R.id.unlockBtn).performClick();
        assertTrue(lock.isFinishing());
        // Exactly one tone for one unlock.
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Application.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void savedPasswordIsAskedForAtUnlock() {
        ChangePassword change = Robolectric.buildActivity(ChangePassword.class).setup().get();
        // An empty save is refused. The screen stays open and the passcode flag stays off.
        change.findViewById(R.id.saveBtn).performClick();
        assertFalse(change.isFinishing());
        assertFalse(Settings.getPasscode(app));

        ((EditText) change.findViewById(R.id.password_field)).setText("1234");
        change.findViewById(R.id.saveBtn).performClick();
        assertTrue(change.isFinishing());
        assertEquals(ChangePassword.RESULT_OK, shadowOf(change).getResultCode());

        IOSLockScreen lock = Robolectric.buildActivity(IOSLockScreen.class).setup().get();
        EditText field = (EditText) lock.findViewById(R.id.passcode_field);
        // An empty entry and a wrong one each leave the screen open, clear the field and show the
        // toast.
        for (String code : new String[]{"", "99"}) {
            field.setText(code);
            lock.findViewById(R.id.unlockBtn).performClick();
            assertFalse(lock.isFinishing());
            assertEquals("", field.getText().toString());
            assertEquals(app.getString(R.string.wrong_passcode), ShadowToast.getTextOfLatestToast());
        }
        field.setText("1234");
        lock.findViewById(R.id.unlockBtn).performClick();
        assertTrue(lock.isFinishing());
        // Sound is off by default in this test, so this unlock plays no tone.
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());
    }

    @Test
    public void callClosesTheLockScreen() {
        Intent ringing = new Intent(app, IOSLockScreen.class).putExtra("state", TelephonyManager.EXTRA_STATE_RINGING);
        // Started for a ringing call, it finishes during creation.
        assertTrue(Robolectric.buildActivity(IOSLockScreen.class, ringing).setup().get().isFinishing());

        ActivityController<IOSLockScreen> lock = Robolectric.buildActivity(IOSLockScreen.class).setup();
        // IDLE leaves an open lock screen alone, and OFFHOOK through onNewIntent closes it.
        lock.newIntent(new Intent().putExtra("state", TelephonyManager.EXTRA_STATE_IDLE));
        assertFalse(lock.get().isFinishing());
        lock.newIntent(new Intent().putExtra("state", TelephonyManager.EXTRA_STATE_OFFHOOK));
        assertTrue(lock.get().isFinishing());
    }
}
