/* Stand-in for the Tappx SDK (not served here): why a load failed. */
package com.tappx.sdk.android;

public enum TappxAdError {
    DEVELOPER_ERROR,
    NO_CONNECTION
}
