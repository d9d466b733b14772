/*
 * Callback whose one method delivers a result string with an error type and an error message.
 */
package com.tordaro.reporter.observer;

public interface IMdidObserver {
    void MdidValid(String result,String errType,String errMsg);
}
