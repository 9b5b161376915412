/*
 * Checked throwable for a missing key; getMessage puts a fixed Spanish "key not found" label
 * before the stored message.
 */
package com.solvefen.adpps.exception;

public class MissingKeyException extends Throwable {

    public MissingKeyException(String message) {
        super(message);
    }

    @Override
    public String getMessage() {
        return "No se encontró la siguiente clave: "+super.getMessage();
    }
}
