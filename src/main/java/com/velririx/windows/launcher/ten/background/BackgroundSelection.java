package com.velririx.windows.launcher.ten.background;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.velririx.windows.launcher.ten.Settings;

import java.io.InputStream;

/**
 * Lets the user pick an image, keeps it as the background and tells the open pages.
 */
public class BackgroundSelection extends Activity {
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation. After a recreation the pick is already in flight, and a second
        // request would stack another picker.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancel or a result without data stores nothing, but the activity still finishes below.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                try {
                    // A stream that is not an image decodes to null. Saving then throws, so the
                    // stored path and the broadcast are skipped.
                    String folder = new Utils(this).saveToInternalStorage(BitmapFactory.decodeStream(in));
                    Settings.setBackgroundImagePath(folder, this);
                } finally {
                    in.close();
                }
                // Sent only after the path is stored, so listeners reading Settings find the new
                // folder.
                sendBroadcast(new Intent("android.intent.action.WALLPAPERCHANGES"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The activity has no screen of its own and finishes on every result.
        finish();
    }
}
