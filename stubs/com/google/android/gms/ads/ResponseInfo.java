// Stand-in for Google Mobile Ads' ResponseInfo: which response, from which adapter, an ad came in.
package com.google.android.gms.ads;

public class ResponseInfo {
    private static int responses;

    private final String responseId;
    private final String mediationAdapterClassName;

    /** A response with an id that no earlier load had. */
    ResponseInfo(String mediationAdapterClassName) {
        this.responseId = "response-" + (++responses);
        this.mediationAdapterClassName = mediationAdapterClassName;
    }

    public String getResponseId() {
        return responseId;
    }

    public String getMediationAdapterClassName() {
        return mediationAdapterClassName;
    }
}
