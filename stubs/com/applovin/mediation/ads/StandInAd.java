// Stand-in for the AppLovin MAX SDK, which no registry here serves: only the members this app calls.
package com.applovin.mediation.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

/**
 * A full-screen ad that loads at once while the device is online, and fails to load offline.
 * Shown, it is displayed and hidden again straight away.
 */
class StandInAd implements MaxAd {
    private final String adUnitId;
    private final Context context;
    private MaxAdListener listener;
    private boolean ready;

    StandInAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        NetworkInfo network = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        // Settles at once from connectivity and calls back on the same thread, whereas the SDK
        // loads over the network and calls back later.
        ready = network != null && network.isConnected();
        if (ready) {
            listener.onAdLoaded(this);
        } else {
            listener.onAdLoadFailed(adUnitId, new MaxError() {});
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Hides at once, whereas the SDK calls onAdHidden only when the user closes the ad.
     */
    public void showAd() {
        ready = false;
        listener.onAdDisplayed(this);
        listener.onAdHidden(this);
    }
}
