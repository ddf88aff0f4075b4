package com.velririx.windows.launcher.ten;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;


import com.nokia.theme.windows.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as Android does: the manifest's launcher activity, with nothing stored. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherIntentOpensTheSettingsPage() {
        Context context = RuntimeEnvironment.getApplication();
        // The package's launch intent, so HomeActivity starts as it would from the home screen.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() runs create, start and resume and makes the window visible, so the views exist.
        Activity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();

        // The root view reaches the whole window, not only the preview's subtree.
        View page = home.findViewById(R.id.preview).getRootView();
        assertFalse(((ToggleButton) page.findViewById(R.id.toggle_enable)).isChecked());
        assertEquals(View.GONE, page.findViewById(R.id.layoutPasscode).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.textViewChangePassword).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.seprator).getVisibility());
        BitmapDrawable image = (BitmapDrawable) ((ImageView) page.findViewById(R.id.img_background)).getDrawable();
        assertNotNull(image);
        // Color.rgb is opaque (0xFF1E3A5F), so a translucent pixel fails too.
        assertEquals(Color.rgb(0x1E, 0x3A, 0x5F), image.getBitmap().getPixel(0, 0));
    }
}
