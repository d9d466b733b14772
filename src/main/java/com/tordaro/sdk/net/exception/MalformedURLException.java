/*
 * Unchecked, unlike java.net.MalformedURLException, whose simple name it shares; it wraps a cause
 * or holds a message.
 */
package com.tordaro.sdk.net.exception;

public class MalformedURLException extends RuntimeException {
    private static final long serialVersionUID = -6578270022525782986L;

    public MalformedURLException(Exception e) {
        super(e);
    }

    public MalformedURLException(String errMessage) {
        super(errMessage);
    }
}
