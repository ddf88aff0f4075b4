package com.velririx.windows.launcher.ten.LockScreen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.nokia.theme.windows.launcher.R;
import com.velririx.windows.launcher.ten.Settings;
import com.velririx.windows.launcher.ten.background.Utils;

/**
 * The lock screen: the chosen background, and an Unlock button that asks for the passcode while
 * one is on. It steps aside for a ringing or answered call.
 */
public class IOSLockScreen extends Activity {
    private EditText passcodeField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_screen);

        // The settings page's background, unblurred, with the same fallback.
        Utils utils = new Utils(this);
        String path = Settings.getBackgroundImagePath(this);
        // With no stored folder the drawable is used directly, and the file is never read.
        Bitmap image = utils.loadImageFromStorage(path, path == null, R.drawable.wallpapar_blur);
        // decodeFile gives null for a missing or unreadable file. The second call then forces the
        // drawable, so a broken pick also ends on the fallback.
        if (image == null) {
            image = utils.loadImageFromStorage(path, true, R.drawable.wallpapar_blur);
        }
        ((ImageView) findViewById(R.id.lock_background)).setImageBitmap(image);

        passcodeField = (EditText) findViewById(R.id.passcode_field);
        // The field only reflects the flag at creation. unlock() reads the flag again at click
        // time.
        passcodeField.setVisibility(Settings.getPasscode(this) ? View.VISIBLE : View.GONE);

        findViewById(R.id.unlockBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unlock();
            }
        });

        // A lock screen started for a call finishes during onCreate. onNewIntent covers one
        // already open and reused through SINGLE_TOP.
        closeForCall(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        closeForCall(intent);
    }

    /** A ringing or answered call closes the lock screen. */
    private void closeForCall(Intent intent) {
        // Intents without the extra give null, which matches neither state, so the screen stays
        // open. IDLE also leaves it open.
        String state = intent.getStringExtra("state");
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)
                || TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            finish();
        }
    }

    private void unlock() {
        if (Settings.getPasscode(this)) {
            String code = passcodeField.getText().toString();
            // The empty check means an empty entry never unlocks, even while the stored password
            // is the "" default.
            if (code.equals("") || !code.equals(Settings.getPassword(this))) {
                // The field is cleared after every failed try.
                passcodeField.setText("");
                Toast.makeText(this, R.string.wrong_passcode, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Sound and vibration follow only a passed check. The tone lasts 100 ms and the vibration
        // 50 ms.
        if (Settings.getSound(this)) {
            new ToneGenerator(AudioManager.STREAM_SYSTEM, ToneGenerator.MAX_VOLUME)
                    .startTone(ToneGenerator.TONE_PROP_BEEP, 100);
        }
        if (Settings.getVibrate(this)) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(50);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back does not unlock.
    }
}
