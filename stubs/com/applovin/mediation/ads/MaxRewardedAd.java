// Stand-in for the AppLovin MAX SDK, which no registry here serves: only the members this app calls.
package com.applovin.mediation.ads;

import android.app.Activity;

public class MaxRewardedAd extends StandInAd {
    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        // Makes a new object on every call, whereas the SDK returns one cached instance per ad
        // unit.
        return new MaxRewardedAd(adUnitId, activity);
    }

    private MaxRewardedAd(String adUnitId, Activity activity) {
        super(adUnitId, activity);
    }
}
