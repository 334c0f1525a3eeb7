// Stand-in for the Google Mobile Ads SDK's response info (play-services-ads): which mediation
// adapter served a loaded ad.
package com.google.android.gms.ads;

public class ResponseInfo {

    private final String mediationAdapterClassName;

    public ResponseInfo(String mediationAdapterClassName) {
        this.mediationAdapterClassName = mediationAdapterClassName;
    }

    public String getMediationAdapterClassName() {
        return mediationAdapterClassName;
    }
}
