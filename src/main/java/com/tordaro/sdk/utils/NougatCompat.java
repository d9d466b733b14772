/*
 * Creates a Toast and, through reflection on Toast's private mTN and its mHandler field, replaces
 * that handler with a SafeHandler. SafeHandler passes message handling to the original handler but
 * catches BadTokenException. If any lookup or access fails, the stack trace is printed and the
 * unmodified Toast is returned.
 */
package com.tordaro.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * Android 7.x 上Toast所在窗口的token失效时，显示Toast会抛出BadTokenException。
 * 这里替换Toast内部TN的Handler，吞掉该异常
 */
public class NougatCompat {

    public Toast makeText(Context context, String text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            Handler handler = (Handler) handlerField.get(tn);
            handlerField.set(tn, new SafeHandler(handler));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toast;
    }

    private static class SafeHandler extends Handler {
        private final Handler impl;

        SafeHandler(Handler impl) {
            // Uses the original handler's looper, so messages run on the same thread as before.
            super(impl.getLooper());
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // Handler.dispatchMessage runs a message's Runnable or calls handleMessage, which
                // forwards to impl. Either way, a BadTokenException raised there surfaces here and
                // is caught.
                super.dispatchMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Keeps the original handler's message logic unchanged.
            impl.handleMessage(msg);
        }
    }
}
