/*
 * Base for listeners. Subclasses implement callback, and the class also stores a result string and
 * a destroyed flag. destroy sets that flag to true, and nothing here ever resets it.
 */
package com.tordaro.sdk.widget;

public abstract class CallbackListener<T> {
    private String mResult;

    private boolean destroy = false;

    public void setResult(String result) {
        this.mResult = result;
    }

    public String getResult() {
        return mResult;
    }

    public void destroy() {
        this.destroy = true;
    }

    public boolean isDestroy() {
        return destroy;
    }

    public abstract void callback(int requestCode, T data);
}
