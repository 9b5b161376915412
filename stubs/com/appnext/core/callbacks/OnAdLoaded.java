/* Stand-in for the Appnext SDK (not served here): called when an ad has loaded. */
package com.appnext.core.callbacks;

public interface OnAdLoaded {
    void adLoaded();
}
