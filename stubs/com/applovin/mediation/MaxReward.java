package com.applovin.mediation;

/** Stand-in for AppLovin MAX's MaxReward (the AppLovin SDK is not available here): the reward of a watched rewarded ad. */
public class MaxReward {
}
