/*
 * Checked exception with only a default constructor, so it carries no message or cause.
 */
package com.tordaro.sdk.net.exception;

public class TimeoutException extends Exception {
}
