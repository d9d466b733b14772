/*
 * Checked exception, so callers must catch or declare it; it wraps a cause or holds a message.
 */
package com.tordaro.sdk.net.exception;

public class NetworkException extends Exception {
    private static final long serialVersionUID = -8409391872402225536L;

    public NetworkException(Exception e) {
        super(e);
    }

    public NetworkException(String errMessage) {
        super(errMessage);
    }
}
