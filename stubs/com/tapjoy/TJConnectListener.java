/* Stand-in for the Tapjoy SDK (not served here): what a connect reports to. */
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();
    void onConnectFailure();
}
