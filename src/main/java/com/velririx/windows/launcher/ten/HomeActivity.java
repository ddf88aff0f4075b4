package com.velririx.windows.launcher.ten;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.nokia.theme.windows.launcher.R;
import com.velririx.windows.launcher.ten.LockScreen.SettingsFragment;

/**
 * The launcher's home: a pager whose page is the lock-screen settings.
 */
public class HomeActivity extends FragmentActivity {
    public static final int STYLE_SLIDE = 0;
    public static final int STYLE_FADE = 1;

    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        viewPager = (ViewPager) findViewById(R.id.home_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return new SettingsFragment();
            }

            @Override
            public int getCount() {
                // A single page, so the style only shows while that page is dragged.
                return 1;
            }
        });
        // r7's ViewPager has no PageTransformer, so the style is applied as the pages scroll.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                applyPagerStyle();
            }
        });
    }

    /** Fade style: a page leaving to the left fades out; slide style keeps pages opaque. */
    private void applyPagerStyle() {
        boolean fade = Settings.getPagerStyle(this) == STYLE_FADE;
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View page = viewPager.getChildAt(i);
            // Position of the page relative to the visible area, in page widths. For example, a
            // page at left 0 with scrollX 540 and width 1080 gives -0.5, and under fade it is
            // drawn at alpha 0.5. The page in view gives 0, and a page to the right gives a
            // positive value.
            float offset = (page.getLeft() - viewPager.getScrollX()) / (float) viewPager.getWidth();
            // Only pages to the left fade. The clamp keeps alpha at 0 once a page is more than a
            // full width out.
            page.setAlpha(fade && offset < 0 ? Math.max(0, 1 + offset) : 1);
        }
    }

    /** Switches the pager between the slide and the fade style and keeps the choice. */
    public void setViewPagerStyle() {
        // Any stored value other than STYLE_FADE counts as slide, so the toggle then moves to
        // fade.
        int style = Settings.getPagerStyle(this) == STYLE_FADE ? STYLE_SLIDE : STYLE_FADE;
        Settings.setPagerStyle(style, this);
        // Applied at once, without waiting for the next scroll.
        applyPagerStyle();
        Toast.makeText(this, style == STYLE_FADE ? R.string.style_fade : R.string.style_slide,
                Toast.LENGTH_SHORT).show();
    }
}
