// Stand-in for an AdColony reward, of which the app reads nothing.
package com.adcolony.sdk;

public class AdColonyReward {}
