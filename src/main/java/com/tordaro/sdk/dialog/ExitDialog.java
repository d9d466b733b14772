/*
 * Asks the user to confirm leaving the game. Confirm reports "660", destroys the float view, sends
 * CODE_EXIT_SUCCESS to HbSdk and finishes the host activity, but only while that activity exists
 * and is not already finishing. Cancel reports "650". Both buttons dismiss the dialog.
 */
package com.tordaro.sdk.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tordaro.Code;
import com.tordaro.HbSdk;
import com.tordaro.logreport.LogReportUtils;
import com.tordaro.sdk.floatView.FloatView;
import com.tordaro.sdk.utils.RUtils;

/**
 * 退出窗口
 */
public class ExitDialog extends BaseDialogFragment {

    private Button mBtnExitSure;
    private Button mBtnExitCancel;

    @Override
    public String getLayoutId() {
        return "tordaro_exit_fragment";
    }

    @Override
    public void initView(View view) {
        mBtnExitSure = (Button) view.findViewById(RUtils.addRInfo("id", "tordaro_exit_sure"));
        mBtnExitSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard skips the exit steps when the activity is gone or already finishing,
                // so onResult and finish run at most once for a live activity.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    //确定退出
                    LogReportUtils.getDefault().onReportInterval("660");
                    FloatView.getInstance().onDestroyFloatView();
                    HbSdk.getInstance().onResult(Code.CODE_EXIT_SUCCESS, "exit success");
                    getActivity().finish();
                }
                // Dismiss runs outside the guard, so the dialog closes even when the exit steps
                // are skipped.
                dismiss();
            }
        });
        mBtnExitCancel = (Button) view.findViewById(RUtils.addRInfo("id", "tordaro_exit_cencal"));
        mBtnExitCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消退出
                LogReportUtils.getDefault().onReportInterval("650");
                dismiss();
            }
        });

        //修改标题
        TextView tv = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_top_title"));
        tv.setText("温馨提示");
    }

}
