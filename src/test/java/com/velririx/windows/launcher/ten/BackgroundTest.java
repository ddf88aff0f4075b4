package com.velririx.windows.launcher.ten;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.nokia.theme.windows.launcher.R;
import com.velririx.windows.launcher.ten.LockScreen.IOSLockScreen;
import com.velririx.windows.launcher.ten.background.BackgroundSelection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Native graphics, so decoded bitmaps hold real pixels that getPixel can read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a fresh activity and reads pixel (0, 0) of the image view, which must hold a
     * BitmapDrawable.
     */
    private int shown(Class<? extends Activity> screen, int imageId) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        return ((BitmapDrawable) ((ImageView) activity.findViewById(imageId)).getDrawable()).getBitmap().getPixel(0, 0);
    }

    private BackgroundSelection pickResult(int resultCode, Intent result) {
        BackgroundSelection selection = Robolectric.buildActivity(BackgroundSelection.class).setup().get();
        Intent pick = shadowOf(selection).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(selection).receiveResult(pick, resultCode, result);
        // Runs the queued work, including the broadcast and finish, before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(selection.isFinishing());
        return selection;
    }

    @Test
    public void pickedImageBecomesTheBackgroundOfBothScreens() throws Exception {
        // Home is opened before the pick, so its page can only change through the broadcast.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        File picked = new File(app.getCacheDir(), "picked.png");
        // An 8 by 8 red PNG. It is stored again as JPEG, so the lock screen check uses red above
        // 200 rather than an exact colour.
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(picked);
        red.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // pickResult already asserts the picker intent and that the activity finishes.
        pickResult(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        assertTrue(new File(Settings.getBackgroundImagePath(app), Constants.DEFAULT_IMAGE_NAME).exists());
        // The page shows the picked image blurred, at its size.
        ImageView page = (ImageView) home.findViewById(R.id.img_background);
        assertEquals(8, ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth());
        // The lock screen reads the stored file when it is created, unblurred.
        assertTrue(Color.red(shown(IOSLockScreen.class, R.id.lock_background)) > 200);
    }

    @Test
    public void cancelChangesNothing() {
        pickResult(Activity.RESULT_CANCELED, null);
        // Nothing is stored on cancel, and pickResult shows the activity still finishes.
        assertNull(Settings.getBackgroundImagePath(app));
    }

    @Test
    public void unreadableImageFallsBackOnBothScreens() {
        // The cache folder holds no file named Constants.DEFAULT_IMAGE_NAME, so decoding fails on
        // both screens.
        Settings.setBackgroundImagePath(app.getCacheDir().getPath(), app);
        // Expected colour of the fallback drawable's first pixel.
        int fallback = Color.rgb(0x1E, 0x3A, 0x5F);
        assertEquals(fallback, shown(HomeActivity.class, R.id.img_background));
        assertEquals(fallback, shown(IOSLockScreen.class, R.id.lock_background));
    }
}
