/*
 * Builds the lock screen settings page. It inflates the layout, applies a bold asset font and
 * reads each Settings flag into its toggle, and only then attaches listeners that write the flag
 * back, start or stop MyService, and call showAd. A background preview is loaded from the stored
 * path and blurred with RenderScript. A receiver registered on the activity context reloads that
 * preview when a wallpaper-change broadcast arrives. An interstitial ad is created and loaded in
 * onCreateView, shown on later toggle changes and broadcasts, and reloaded after each close, while
 * onResume resynchronises the passcode toggle after the password screen returns.
 */
package com.velririx.windows.launcher.ten.LockScreen;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nokia.theme.windows.launcher.R;
import com.velririx.windows.launcher.ten.HomeActivity;
import com.velririx.windows.launcher.ten.Settings;
import com.velririx.windows.launcher.ten.background.BackgroundSelection;
import com.velririx.windows.launcher.ten.background.Utils;

public class SettingsFragment extends Fragment {
    Context context;
    ToggleButton toggle_enable, toggle_sound, toggle_vibrate, toggle_passcode;
    TextView password, lockScreen, passcode, sound, vibration, title, animation, background, feedback, tv_preview;
    RelativeLayout layoutPasscode, rl_preview;
    ImageView seprator, seprator1, img_background;
    Typeface typefaceBold;

    public ViewGroup rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment

        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_settings, container, false);

        // context is the hosting activity, and every later Settings read, service start, receiver
        // registration and ad creation goes through it, so it must be set before newInterstitialAd
        // and initialize run.
        context = getActivity();

        //admob
        mInterstitialAd = newInterstitialAd();

        // The ad object has to exist before loadAd, so newInterstitialAd runs first; loading now
        // gives the first showAd call a chance to find an ad ready.
        loadInterstitial();

        // createFromAsset throws if this file is missing from the app's assets.
        typefaceBold = Typeface.createFromAsset(context.getAssets(), "bold-font.ttf");

        initialize(rootView);

        return rootView;
    }

    private void initialize(ViewGroup rootView) {


        registerBackgroundChangedBroadcast();

        layoutPasscode = (RelativeLayout) rootView.findViewById(R.id.layoutPasscode);

        rl_preview = (RelativeLayout) rootView.findViewById(R.id.preview);
        tv_preview = (TextView) rootView.findViewById(R.id.tv_preview);
        password = (TextView) rootView.findViewById(R.id.textViewChangePassword);
        lockScreen = (TextView) rootView.findViewById(R.id.textViewLockscreen);
        passcode = (TextView) rootView.findViewById(R.id.textViewPasscode);
        sound = (TextView) rootView.findViewById(R.id.textViewSound);
        vibration = (TextView) rootView.findViewById(R.id.textViewVibration);
        animation = (TextView) rootView.findViewById(R.id.textViewAnimation);
        background = (TextView) rootView.findViewById(R.id.textViewChangeBackground);
        feedback = (TextView) rootView.findViewById(R.id.textViewFeedback);

        tv_preview.setTypeface(typefaceBold);
        password.setTypeface(typefaceBold);
        lockScreen.setTypeface(typefaceBold);
        passcode.setTypeface(typefaceBold);
        sound.setTypeface(typefaceBold);
        vibration.setTypeface(typefaceBold);
        animation.setTypeface(typefaceBold);
        background.setTypeface(typefaceBold);
        feedback.setTypeface(typefaceBold);

        toggle_enable = (ToggleButton) rootView.findViewById(R.id.toggle_enable);
        toggle_sound = (ToggleButton) rootView.findViewById(R.id.toggle_sound);
        toggle_vibrate = (ToggleButton) rootView.findViewById(R.id.toggle_vibrate);
        toggle_passcode = (ToggleButton) rootView.findViewById(R.id.toggle_passcode);

        seprator = (ImageView) rootView.findViewById(R.id.seprator);
        seprator1 = (ImageView) rootView.findViewById(R.id.seprator1);

        img_background = (ImageView) rootView.findViewById(R.id.img_background);

        rl_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, IOSLockScreen.class);
                startActivity(intent);
            }
        });

        // The initial state is applied before the listener is attached below, so these setChecked
        // calls write no Settings, start no service and show no ad.
        if (Settings.getLockscreen(context)) {
            toggle_enable.setChecked(true);
            layoutPasscode.setVisibility(View.VISIBLE);
            password.setVisibility(View.VISIBLE);
            seprator.setVisibility(View.VISIBLE);
            seprator1.setVisibility(View.VISIBLE);
        } else {
            toggle_enable.setChecked(false);
            seprator.setVisibility(View.GONE);
            seprator1.setVisibility(View.GONE);
            layoutPasscode.setVisibility(View.GONE);
            password.setVisibility(View.GONE);
        }

        toggle_enable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Enabling shows the passcode row but reveals the change-password row only if a
                // passcode is already on; MyService is started here and stopped on disable.
                if (isChecked) {
                    Settings.setLockscreen(isChecked, context);
                    layoutPasscode.setVisibility(View.VISIBLE);
                    seprator.setVisibility(View.VISIBLE);

                    if (Settings.getPasscode(context)) {
                        password.setVisibility(View.VISIBLE);
                        seprator1.setVisibility(View.VISIBLE);
                    }

                    context.startService(new Intent(context, MyService.class));

                } else {
                    layoutPasscode.setVisibility(View.GONE);
                    password.setVisibility(View.GONE);
                    seprator.setVisibility(View.GONE);
                    seprator1.setVisibility(View.GONE);
                    Settings.setLockscreen(isChecked, context);

                    context.stopService(new Intent(context, MyService.class));
                }

                // Each change of this toggle, on or off, goes through showAd.
                showAd();

            }
        });

        if (Settings.getSound(context)) {
            toggle_sound.setChecked(true);

        } else {
            toggle_sound.setChecked(false);

        }

        toggle_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Settings.setSound(isChecked, context);

                showAd();

            }
        });

        if (Settings.getVibrate(context)) {
            toggle_vibrate.setChecked(true);

        } else {
            toggle_vibrate.setChecked(false);
        }

        toggle_vibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Settings.setVibrate(isChecked, context);

                showAd();
            }
        });

        // The change-password row needs both flags. For example, passcode on with the lock screen
        // off leaves it GONE, and seprator1 copies whatever visibility it ends up with.
        if (Settings.getPasscode(context)) {
            toggle_passcode.setChecked(true);
            password.setVisibility(Settings.getLockscreen(context) ? View.VISIBLE : View.GONE);
            seprator1.setVisibility(password.getVisibility());
        } else {
            toggle_passcode.setChecked(false);
            password.setVisibility(View.GONE);
            seprator1.setVisibility(View.GONE);
        }
        toggle_passcode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // With no stored password the passcode flag is not written here.
                    // ChangePassword opens with request code 2222, and because onActivityResult
                    // only calls super, onResume is what reads the flag back.
                    if (Settings.getPassword(context).equals("")) {
                        Intent i = new Intent(context, ChangePassword.class);
                        startActivityForResult(i, 2222);
                    } else {
                        Settings.setPasscode(true, context);

                        showAd();
                    }
                    // The row is shown even while the password screen is pending; onResume hides
                    // it again if the flag stayed false.
                    password.setVisibility(View.VISIBLE);
                    seprator1.setVisibility(View.VISIBLE);
                } else {
                    password.setVisibility(View.GONE);
                    seprator1.setVisibility(View.GONE);
                    Settings.setPasscode(isChecked, context);
                }
            }
        });

        password.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(context, ChangePassword.class);
                context.startActivity(i);
            }
        });
        background.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                context.startActivity(new Intent(context, BackgroundSelection.class));
            }
        });


        // While the lock screen is enabled, the service is started on every view creation;
        // startService on a running service only delivers another start command.
        if (Settings.getLockscreen(context)) {
            context.startService(new Intent(context, MyService.class));
        }

        rootView.findViewById(R.id.rateBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String appPackageName = context.getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        rootView.findViewById(R.id.moreBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        rootView.findViewById(R.id.shareBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shared link is the store page for this app's own package name.
                shareLink("https://play.google.com/store/apps/details?id=" + context.getApplicationInfo().packageName);
            }
        });

        changeImage();


        // The cast requires the host activity to be HomeActivity.
        rootView.findViewById(R.id.view_pager_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) getActivity()).setViewPagerStyle();
            }
        });

    }

    /**
     * Builds the preview bitmap from the stored background path. A null path, or a stored file
     * that loads as null, leads to a call with true and the drawable id. Only a bitmap loaded with
     * false is blurred, at radius 24.
     */
    public void changeImage() {

        Utils utils = new Utils(getActivity());

        String path = Settings.getBackgroundImagePath(getActivity());

        Bitmap mIcon;
        if (path == null) {

            mIcon = utils.loadImageFromStorage(path, true, R.drawable.wallpapar_blur);
        } else {

            mIcon = utils.loadImageFromStorage(path, false, R.drawable.wallpapar_blur);

            if (mIcon != null) {

                // ScriptIntrinsicBlur needs API 17, so older devices show the loaded image without
                // blur.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    mIcon = createBitmapBlur(mIcon, 24F);

                }


            } else {
                mIcon = utils.loadImageFromStorage(path, true, R.drawable.wallpapar_blur);
            }
        }
        img_background.setImageBitmap(mIcon);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The passcode listener is already attached, and setChecked fires it whenever the value
        // differs. For example, if the user switched the passcode on, then left the password
        // screen without the flag being set, getPasscode is false, the toggle flips back, and the
        // listener hides the row and stores false again.
        if (Settings.getPasscode(context)) {
            toggle_passcode.setChecked(true);
            password.setVisibility(Settings.getLockscreen(context) ? View.VISIBLE : View.GONE);
            seprator1.setVisibility(password.getVisibility());
        } else {
            toggle_passcode.setChecked(false);
            password.setVisibility(View.GONE);
            seprator1.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * getPackageInfo throws when the named package is not installed, which leaves facebookAppFound
     * false and selects the web fallback.
     */
    public void shareLink(String urlToShare) {

        boolean facebookAppFound = false;

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, urlToShare);

        //Share through the Facebook app if it is installed,
        //otherwise fall back to the Facebook web sharer.
        try {
            getActivity().getPackageManager().getPackageInfo("com.facebook.katana", 0);
            // Limiting the package sends the text/plain intent straight to that app instead of
            // offering a chooser.
            shareIntent.setPackage("com.facebook.katana"); //Facebook App package
            facebookAppFound = true;
        } catch (Exception e) {
        }

        if (!facebookAppFound) {
            String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + urlToShare;
            // The fallback replaces the send intent entirely with a browser view of the sharer
            // URL, with the link as its u parameter.
            shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
        }
        try {
            // onActivityResult does not handle request code 6565; any launch failure ends in a
            // toast instead of a crash.
            startActivityForResult(shareIntent, 6565);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Error: Unable to share", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Blurs into a new ARGB_8888 bitmap of the same size using RenderScript. Missing RenderScript
     * classes or any Exception make it return the source bitmap unchanged.
     */
    private Bitmap createBitmapBlur(Bitmap srcBitmap, float radius) {
        RenderScript rs;
        Bitmap output;
        try {
            output = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Allocation tmpIn;
            Allocation tmpOut;
            try {
                rs = RenderScript.create(context);
                tmpIn = Allocation.createFromBitmap(rs, srcBitmap);
                tmpOut = Allocation.createFromBitmap(rs, output);

            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
                return srcBitmap;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    // U8_4 matches the four 8-bit channels of ARGB_8888. The intrinsic accepts
                    // radii in (0, 25], so the 24 passed by changeImage is within range.
                    ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                    theIntrinsic.setInput(tmpIn);

                    theIntrinsic.setRadius(radius);
                    theIntrinsic.forEach(tmpOut);
                } catch (NoClassDefFoundError e) {
                    e.printStackTrace();
                    return srcBitmap;
                }
            } else {
                // changeImage calls this method only on API 17 or later, so that caller never
                // reaches this branch.
                output = srcBitmap;
            }
            // The blurred pixels are copied from the allocation back into output, and destroying
            // the RenderScript context afterwards releases its native resources.
            tmpOut.copyTo(output);
            rs.destroy();
        } catch (Exception e) {
            e.printStackTrace();
            output = srcBitmap;
        }


        return output;
    }


    /**
     * Returns null if the bytes are not a decodable image.
     */
    public static Bitmap decodeBase64(String input) {
        byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }

    private BroadcastReceiver mReceiver;

    /**
     * Receiver lives with the fragment's view; it is unregistered in onDestroyView, matching
     * registration in onCreateView.
     */
    private void registerBackgroundChangedBroadcast() {
        IntentFilter filter = new IntentFilter();
        // Only the change action reloads the preview, but broadcasts of both actions call showAd.
        filter.addAction("android.intent.action.WALLPAPERCHANGES");
        filter.addAction("android.intent.action.WALLPAPERDOWNLOADED");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent.getAction().equals("android.intent.action.WALLPAPERCHANGES")) {
                    changeImage();
                }

                showAd();

            }
        };
        context.registerReceiver(mReceiver, filter);
    }

    @Override
    public void onDestroyView() {
        context.unregisterReceiver(mReceiver);
        super.onDestroyView();
    }


    //ads
    private InterstitialAd mInterstitialAd;
    private int adCount = 0;

    /**
     * Shows the interstitial if it has finished loading. Otherwise it starts a load, creating the
     * ad first if the field is null, so a later call can show it; a call that starts a load shows
     * nothing.
     */
    private void showAd() {

        adCount++;
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            if (mInterstitialAd == null) {
                mInterstitialAd = newInterstitialAd();
            }
            loadInterstitial();
        }
    }

    private void loadInterstitial() {

        // Registering a test device makes that device receive test ads rather than live ones.
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").addTestDevice("E75A41449312EF1D88CE576BAA14104D").build();
        mInterstitialAd.loadAd(adRequest);
    }

    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        // getString needs the fragment to be attached, which holds when onCreateView calls this.
        interstitialAd.setAdUnitId(getString(R.string.lock_admob_publisher_id_intesitial));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            // After an ad is dismissed the same object loads the next one, so showAd can reuse it
            // without creating another.
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                loadInterstitial();
            }
        });
        return interstitialAd;
    }
}
