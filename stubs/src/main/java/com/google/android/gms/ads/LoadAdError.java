// Stand-in for the Google Mobile Ads SDK's load error (play-services-ads).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    /** The error code the SDK gives when the ad server has no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
