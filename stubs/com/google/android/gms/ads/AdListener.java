// Stand-in for the ad service's listener, which this build cannot fetch: the calls that
// SettingsFragment overrides, and nothing behind them.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
