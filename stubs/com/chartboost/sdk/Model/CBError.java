// Stand-in for the Chartboost SDK's errors, none of which the stand-in gives.
package com.chartboost.sdk.Model;

public class CBError {

    public enum CBImpressionError {
    }
}
