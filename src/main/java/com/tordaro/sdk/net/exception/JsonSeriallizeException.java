/*
 * Unchecked exception that either wraps a caught exception as its cause or carries only a message.
 */
package com.tordaro.sdk.net.exception;

public class JsonSeriallizeException extends RuntimeException {

    private static final long serialVersionUID = -4581861165527558640L;

    public JsonSeriallizeException(Exception e) {
        super(e);
    }

    public JsonSeriallizeException(String errMessage) {
        super(errMessage);
    }
}
