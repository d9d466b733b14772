/*
 * Pairs an integer tag with a CallbackListener of any result type, holding both in public fields.
 */
package com.tordaro.sdk.widget;

public class Callback {
    public int mTag;
    public CallbackListener<?> mCallbackListener;

    public Callback(int tag, CallbackListener<?> callbackListener) {
        this.mTag = tag;
        this.mCallbackListener = callbackListener;
    }
}
