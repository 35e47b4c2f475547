// Stand-in for the AppLovin MAX SDK, which no registry here serves: only the members this app calls.
package com.applovin.mediation;

/**
 * Has no getAmount or getLabel here, unlike the SDK's MaxReward.
 */
public interface MaxReward {
}
