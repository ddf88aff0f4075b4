package com.velririx.windows.launcher.ten;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CompoundButton;

import com.nokia.theme.windows.launcher.R;
import com.velririx.windows.launcher.ten.LockScreen.ChangePassword;
import com.velririx.windows.launcher.ten.LockScreen.IOSLockScreen;
import com.velririx.windows.launcher.ten.LockScreen.MyService;
import com.velririx.windows.launcher.ten.background.BackgroundSelection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    /**
     * setup attaches the pager's page. The controller is kept for the pause, resume and destroy
     * calls.
     */
    private void open() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
    }

    private boolean checked(int id) {
        return ((CompoundButton) home.findViewById(id)).isChecked();
    }

    private int shown(int id) {
        return home.findViewById(id).getVisibility();
    }

    private void click(int id) {
        home.findViewById(id).performClick();
    }

    private Intent nextStarted() {
        return shadowOf(home).getNextStartedActivity();
    }

    private static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void storedSettingsShowOnThePage() {
        Settings.setLockscreen(true, app);
        Settings.setSound(true, app);
        Settings.setPassword("12", app);
        Settings.setPasscode(true, app);
        open();
        assertTrue(checked(R.id.toggle_enable));
        assertTrue(checked(R.id.toggle_sound));
        assertFalse(checked(R.id.toggle_vibrate));
        assertTrue(checked(R.id.toggle_passcode));
        // With the lock screen and passcode on, the passcode row, the change link and both
        // separators are shown.
        for (int id : new int[]{R.id.layoutPasscode, R.id.textViewChangePassword, R.id.seprator, R.id.seprator1}) {
            assertEquals(View.VISIBLE, shown(id));
        }
        // Opening with the lock screen already enabled starts MyService.
        assertEquals(MyService.class.getName(), name(shadowOf(app).getNextStartedService()));
    }

    @Test
    public void lockScreenToggleStoresAndRunsTheService() {
        open();
        click(R.id.toggle_enable);
        assertTrue(Settings.getLockscreen(app));
        assertEquals(View.VISIBLE, shown(R.id.layoutPasscode));
        assertEquals(MyService.class.getName(), name(shadowOf(app).getNextStartedService()));

        // The second click switches off. The passcode row and separator are hidden, and the
        // service is stopped.
        click(R.id.toggle_enable);
        assertFalse(Settings.getLockscreen(app));
        assertEquals(View.GONE, shown(R.id.layoutPasscode));
        assertEquals(View.GONE, shown(R.id.seprator));
        assertEquals(MyService.class.getName(), name(shadowOf(app).getNextStoppedService()));

        // With the lock screen off, the change link stays hidden after a resume even though the
        // passcode flag is on.
        Settings.setPasscode(true, app);
        controller.pause().resume();
        assertEquals(View.GONE, shown(R.id.textViewChangePassword));
    }

    @Test
    public void recreatedPageLeavesNoReceiver() {
        open();
        // FragmentPagerAdapter adds its page under the pager's id, so it can be found by that id.
        Fragment page = home.getSupportFragmentManager().findFragmentById(R.id.home_pager);
        // Detach and attach rebuild the page's view. After destroy, no receiver for the wallpaper
        // broadcast may remain from either view.
        home.getSupportFragmentManager().beginTransaction().detach(page).attach(page).commit();
        controller.destroy();
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent("android.intent.action.WALLPAPERCHANGES")));
    }

    @Test
    public void soundAndVibrationTogglesStore() {
        open();
        click(R.id.toggle_sound);
        click(R.id.toggle_vibrate);
        assertTrue(Settings.getSound(app));
        assertTrue(Settings.getVibrate(app));
    }

    @Test
    public void passcodeWithoutPasswordAsksForOneAndStaysOffUntilSaved() {
        Settings.setLockscreen(true, app);
        open();
        click(R.id.toggle_passcode);
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ChangePassword.class.getName(), name(request.intent));
        // The support library places the fragment's index above the low 16 bits, so only those
        // bits hold the code the page asked with.
        assertEquals(2222, request.requestCode & 0xffff);
        // The flag stays off until ChangePassword saves.
        assertFalse(Settings.getPasscode(app));

        // Left without a password: back on the page the toggle and the link are off.
        controller.pause().resume();
        assertFalse(checked(R.id.toggle_passcode));
        assertEquals(View.GONE, shown(R.id.textViewChangePassword));

        // What ChangePassword stores on a save.
        Settings.setPassword("4321", app);
        // The password and flag are set by hand rather than through ChangePassword.
        Settings.setPasscode(true, app);
        controller.pause().resume();
        assertTrue(checked(R.id.toggle_passcode));
        assertEquals(View.VISIBLE, shown(R.id.textViewChangePassword));
    }

    @Test
    public void passcodeWithPasswordStoresTheFlag() {
        Settings.setLockscreen(true, app);
        Settings.setPassword("12", app);
        open();
        click(R.id.toggle_passcode);
        assertTrue(Settings.getPasscode(app));
        // With a password already stored, no ChangePassword is started.
        assertNull(nextStarted());

        click(R.id.toggle_passcode);
        assertFalse(Settings.getPasscode(app));
        assertEquals(View.GONE, shown(R.id.textViewChangePassword));
    }

    @Test
    public void rowsOpenTheirScreens() {
        open();
        click(R.id.textViewChangePassword);
        assertEquals(ChangePassword.class.getName(), name(nextStarted()));
        click(R.id.textViewChangeBackground);
        assertEquals(BackgroundSelection.class.getName(), name(nextStarted()));
        click(R.id.preview);
        assertEquals(IOSLockScreen.class.getName(), name(nextStarted()));
    }

    @Test
    public void rateOpensTheStoreAppOrElseTheStorePage() {
        open();
        click(R.id.rateBtn);
        // Without checkActivities every intent starts, so the store app link is what the page
        // tries first.
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted().getDataString());

        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
        // Only the web page resolves now, so the store app link fails and the page falls back to
        // the web link.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        shadowOf(app).checkActivities(true);
        click(R.id.rateBtn);
        assertEquals(web.getData(), nextStarted().getData());
    }

    @Test
    public void shareGoesToFacebookAppOrWebSharer() {
        String link = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        open();
        click(R.id.shareBtn);
        // With no Facebook app installed, the page opens the web sharer with the store link
        // appended unencoded.
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=" + link, nextStarted().getDataString());

        // Now the sharer link resolves to no activity, and the page shows an error toast instead.
        shadowOf(app).checkActivities(true);
        click(R.id.shareBtn);
        assertEquals("Error: Unable to share", ShadowToast.getTextOfLatestToast());

        shadowOf(app).checkActivities(false);
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // With the Facebook package installed, the page sends the link as text straight to that
        // app.
        shadowOf(app.getPackageManager()).installPackage(facebook);
        click(R.id.shareBtn);
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.facebook.katana", share.getPackage());
        assertEquals(link, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void animationRowSwitchesAndKeepsThePagerStyle() {
        open();
        // Each click flips the stored style and shows a toast. The first click goes from the
        // default slide to fade.
        click(R.id.view_pager_setting);
        assertEquals(HomeActivity.STYLE_FADE, Settings.getPagerStyle(app));
        assertEquals(app.getString(R.string.style_fade), ShadowToast.getTextOfLatestToast());
        click(R.id.view_pager_setting);
        assertEquals(HomeActivity.STYLE_SLIDE, Settings.getPagerStyle(app));
    }
}
