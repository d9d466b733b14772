/*
 * Shows the account and password of a newly registered user, captures the screen once after the
 * first layout, and counts down on its enter-game button until it closes itself. startDialog
 * passes the credentials in the fragment arguments, and initView reads them back. A single Timer
 * per instance drives the countdown. The bind-phone link, the enter-game button and onDismiss all
 * cancel it, and the bind-phone link also hands over to BindingPhoneDialog.
 */
package com.tordaro.sdk.dialog;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.utils.ScreenshotUtils;
import com.tordaro.sdk.utils.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterQuickDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView tordaro_tv_top_title;
    private TextView tordaro_bindphone_afterregsuc;
    private Button tordaro_btn_entergame_afterregsuc;
    private TextView tordaro_account_hint;
    private TextView tordaro_psd_hint;
    private ImageView tordaro_iv_close_dia;
    private static Activity mActivity;
    private static final String ACCOUNTTAG = "account";
    private static final String PSDTAG = "psd";
    private String account;
    private String psd;
    private Timer timer;
    private int cnt;
    /**
     * Adds the dialog with commitAllowingStateLoss, so the add does not throw after the activity
     * has saved its state; in that case it can be lost if the state is later restored.
     */
    public static void startDialog(Activity context, String account, String pwd) {
        mActivity = context;
        // The credentials travel in the arguments bundle under ACCOUNTTAG and PSDTAG, the same
        // keys initView reads.
        Bundle bundle = new Bundle();
        bundle.putString(ACCOUNTTAG, account);
        bundle.putString(PSDTAG, pwd);
        RegisterQuickDialog registerQuickDialog = new RegisterQuickDialog();
        registerQuickDialog.setArguments(bundle);
        FragmentManager fm = context.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(registerQuickDialog, "giftBagDialog");
        ft.commitAllowingStateLoss();
    }

    @Override
    public String getLayoutId() {
        return "tordaro_dialog_register_quick";
    }

    /**
     * Each instance owns one Timer. A cancelled Timer rejects new tasks, so initView's schedule
     * call can succeed only once per instance.
     */
    public RegisterQuickDialog() {
        timer = new Timer();
        // Start value of the countdown. With one tick a second from time zero, the dialog closes
        // on the tick about nine seconds after scheduling.
        cnt = 8;
    }

    @Override
    public void initView(View view) {
        // Expects the bundle built by startDialog; an instance shown without setArguments has no
        // arguments to read here.
        account = getArguments().getString(ACCOUNTTAG);
        psd = getArguments().getString(PSDTAG);
        tordaro_tv_top_title = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_top_title"));
        tordaro_tv_top_title.setText("注册成功");
        tordaro_bindphone_afterregsuc = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_bindphone_afterregsuc"));
        tordaro_bindphone_afterregsuc.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tordaro_bindphone_afterregsuc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // TimerTask runs on the Timer's own thread. Cancelling stops further ticks from
                // posting label updates and a second dismiss to a dialog that is already closing.
                if (timer != null) {
                    timer.cancel();
                }
                // Shown through the same fragment manager before this dialog dismisses itself.
                BindingPhoneDialog bindingPhoneDialog = new BindingPhoneDialog();
                bindingPhoneDialog.show(getFragmentManager(), "bindingPhoneDialog");
                dismissAllowingStateLoss();

            }
        });
        tordaro_btn_entergame_afterregsuc = (Button) view.findViewById(RUtils.addRInfo("id", "tordaro_btn_entergame_afterregsuc"));
        tordaro_btn_entergame_afterregsuc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timer != null) {
                    timer.cancel();
                }
                dismissAllowingStateLoss();
            }
        });
        // Ticks every second, starting at once. The check, the label text and the decrement all
        // run on the UI thread. The labels read 8 down to 0, and the dialog closes on the tick
        // after cnt drops below zero.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                tordaro_btn_entergame_afterregsuc.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cnt < 0) {
                            cnt = 0;
                            dismissAllowingStateLoss();
                            return;
                        }
                        tordaro_btn_entergame_afterregsuc.setText("进入游戏(" + cnt + ")");
                        cnt--;
                    }
                });
            }
        }, 0, 1000);


        tordaro_account_hint = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_account_hint"));
        tordaro_account_hint.setText(account);
        tordaro_psd_hint = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_psd_hint"));
        tordaro_psd_hint.setText(psd);
        tordaro_iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "tordaro_iv_close_dia"));
        tordaro_iv_close_dia.setOnClickListener(this);
        // Waits for the first layout pass before the capture. Any exception from it is only
        // printed, and the toast is then skipped.
        tordaro_iv_close_dia.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    // BaseInfo.gContext must be an Activity here; a failed cast is caught below
                    // like any other exception.
                    ScreenshotUtils.copytocustompicturelib((Activity) BaseInfo.gContext);
                    ToastUtils.toastShow(mContext,"截图已存至相册");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Removed after one call, so later layout passes, such as those from the countdown
                // label changing, do not repeat the capture and toast.
                tordaro_iv_close_dia.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

    }

    @Override
    public void onClick(View v) {
        dismiss();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (timer != null) {
            timer.cancel();
        }
    }
}
