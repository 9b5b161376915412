/* Stand-in for the StartApp SDK (not served here): an ad and the reason it failed. */
package com.startapp.android.publish.adsCommon;

public class Ad {
    String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
