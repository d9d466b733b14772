/*
 * Shows short or long toasts without showing them for an Activity that is already finishing. The
 * Activity overloads post the toast to the UI thread through runOnUiThread, while the Context
 * overload shows it on the calling thread. Every path ends in show, which builds the toast with
 * NougatCompat on API 24 and 25 (N up to but not including O) and with Toast.makeText on other
 * versions.
 */
package com.tordaro.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

public class ToastUtils {
    //短时间显示Toast
    public static void toastShow(Context context, String content) {
        if (context != null) {
            if (context instanceof Activity) {//若为Activity，则判断Activity是否会finish
                if (!((Activity) context).isFinishing()) {//Activity没有finish的时候
                    show(context, content, Toast.LENGTH_SHORT);
                }
            } else {//不为Activity，则直接显示
                show(context, content, Toast.LENGTH_SHORT);
            }
        }
    }
    /**
     * Java chooses this overload when the static type is Activity; it checks isFinishing on the
     * calling thread and then queues the toast on the UI thread.
     */
    public static void toastShow(Activity context, String content) {

        if (context != null) {
            if (!context.isFinishing()) {//Activity没有finish的时候
                context.runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        show(context, content, Toast.LENGTH_SHORT);
                    }
                });
            }
        }
    }




    //长时间显示Toast
    public static void toastLongShow(final Activity context, final String content) {
        if (context != null) {
            if (!context.isFinishing()) {//Activity没有finish的时候
                context.runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        show(context, content, Toast.LENGTH_LONG);
                    }
                });
            }
        }
    }

    private static void show(Context context, String content, int duration) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            //7.x版本做处理
            Toast toast = new NougatCompat().makeText(context, content, duration);
            toast.show();
        } else {
            // The string concatenation turns a null content into the text "null" instead of
            // passing null to makeText.
            Toast toast = Toast.makeText(context, "" + content, duration);
            toast.show();
        }
    }


}
