/*
 * Keeps at most one loading dialog in a static field. showDialogForLoading inflates a layout
 * holding the message, cancels any dialog still showing, then creates and shows a new WeakDialog
 * tagged with the Activity and returns it. cancelDialogForLoading clears the tag and the field,
 * and calls cancel only when the tagged Activity is not finishing.
 */
package com.tordaro.sdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordaro.sdk.dialog.WeakDialog;
import com.tordaro.sdk.utils.RUtils;

/**
 * 加载中Dialog
 */
public class LoadingDialog {

    /**
     * Static, so it outlives any single Activity. Every cancel path sets the tag holding the
     * Activity to null.
     */
    private static WeakDialog mLoadingDialog;

    public static Dialog showDialogForLoading(Activity context, String msg, final boolean cancelable) {

        // Returns null and shows nothing when there is no Activity or it is already finishing.
        if (context == null || context.isFinishing()) {
            return null;
        }

        View view = LayoutInflater.from(context)
                .inflate(RUtils.addRInfo(context, "layout", "tordaro_dialog_loading"), null);
        TextView textView = (TextView) view.findViewById(RUtils.addRInfo(context, "id", "tv_loadview_msg"));
        textView.setText(msg);
        // Only a dialog that is still showing is cancelled first; a hidden one is simply replaced
        // by the assignment below.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            cancelDialogForLoading();
        }
        mLoadingDialog = new WeakDialog(context, RUtils.addRInfo(context, "style", "tordaro_CustomDialog"));
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setTag(context);
        mLoadingDialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (mLoadingDialog != null && mLoadingDialog.getWindow() != null) {
            mLoadingDialog.getWindow().setWindowAnimations(RUtils.addRInfo(context, "style", "tordaro_sec_dialog_animations"));
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.show();
        }

        return mLoadingDialog;
    }

    public static void cancelDialogForLoading() {
        if (mLoadingDialog != null) {
            // When the tagged Activity is finishing, the dialog is dropped without cancel;
            // otherwise it is cancelled before the field is cleared.
            if (mLoadingDialog.getTag() instanceof Activity && ((Activity) mLoadingDialog.getTag()).isFinishing()) {
                mLoadingDialog.setTag(null);
                mLoadingDialog = null;
            } else {
                mLoadingDialog.setTag(null);
                mLoadingDialog.cancel();
                mLoadingDialog = null;
            }
        }
    }

}
