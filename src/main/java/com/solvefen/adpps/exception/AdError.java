/*
 * Checked throwable that holds a plain message and returns it unchanged.
 */
package com.solvefen.adpps.exception;

public class AdError extends Throwable {

    public AdError(String message) {
        super(message);
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
