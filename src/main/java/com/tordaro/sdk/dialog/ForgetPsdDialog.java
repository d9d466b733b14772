/*
 * First step of password recovery, which collects account, phone and verification code. The
 * get-code button checks that account and phone are non-empty, then posts "getpwd_mobile_code"; on
 * success it starts the button countdown and stores the returned session id. Submit checks all
 * three fields, then posts "getpwd_mobile_check" with the code and BaseInfo.tempPhpsessid. On
 * success it opens SetPsdDialog with the account and the stored session id, and this dialog
 * dismisses itself when that one reports success through ChangePsdCallBack.
 */
package com.tordaro.sdk.dialog;

import android.annotation.TargetApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordaro.logreport.LogReportUtils;
import com.tordaro.sdk.dialog.callback.ChangePsdCallBack;
import com.tordaro.sdk.model.GetVerificationCodeResult;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.widget.CountDownTimerButton;
import com.tordaro.sdk.widget.CustomEditText;

/**
 * 修改密码第一步   输入（用户名、手机号、验证码）
 */
public class ForgetPsdDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * 用户名
     */

    private CustomEditText tordaro_input_account;
    /**
     * 手机号
     */
    private CustomEditText tordaro_input_phone;
    /**
     * 验证码
     */
    private CustomEditText tordaro_et_input_code;
    /**
     * 获取验证码按钮
     */
    private CountDownTimerButton tordaro_btn_get_code;
    /**
     * 提交按钮
     */
    private Button tordaro_btn_bind_phone;
    /**
     * 关闭对话框
     */
    private ImageView tordaro_iv_close_dia;


    private TextView tordaro_tv_top_title;
    /**
     * Null until a code request succeeds. It is passed to SetPsdDialog as it is, null or not.
     */
    private String sessionid;

    @Override
    public String getLayoutId() {
        return "tordaro_dialog_forget_psd";
    }

    @TargetApi(16)
    @Override
    public void initView(View view) {
        tordaro_input_account = (CustomEditText) view.findViewById(RUtils.addRInfo("id", "tordaro_input_account"));
        tordaro_input_phone = (CustomEditText) view.findViewById(RUtils.addRInfo("id", "tordaro_input_phone"));
        tordaro_et_input_code = (CustomEditText) view.findViewById(RUtils.addRInfo("id", "tordaro_et_input_code"));
        tordaro_btn_get_code = (CountDownTimerButton) view.findViewById(RUtils.addRInfo("id", "tordaro_btn_get_code"));
        tordaro_btn_get_code.setOnClickListener(this);
        tordaro_btn_bind_phone = (Button) view.findViewById(RUtils.addRInfo("id", "tordaro_btn_bind_phone"));
        tordaro_btn_bind_phone.setOnClickListener(this);
        tordaro_iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "tordaro_iv_close_dia"));
        tordaro_iv_close_dia.setOnClickListener(this);
        tordaro_tv_top_title = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_top_title"));
        tordaro_tv_top_title.setText("忘记密码");
        // Back presses and outside touches cannot close the dialog, so it closes through the close
        // icon or the success callback.
        setCancelable(false);
    }


    @Override
    public void onClick(View v) {
        // Emptiness is checked on the untrimmed text, so input of only spaces passes and is sent
        // trimmed, as an empty string.
        if (tordaro_btn_get_code == v) {
            if (TextUtils.isEmpty(tordaro_input_account.getText())) {
                Toast.makeText(mContext, "请输入用户名", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(tordaro_input_phone.getText())) {
                Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            toGetCode(tordaro_input_account.getText().toString().trim(), tordaro_input_phone.getText().toString().trim());
        }

        if (tordaro_btn_bind_phone == v) {
            if (TextUtils.isEmpty(tordaro_input_account.getText())) {
                Toast.makeText(mContext, "请输入用户名", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(tordaro_input_phone.getText())) {
                Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(tordaro_et_input_code.getText())) {
                Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            //第二步
            toChangePsd();
        }


        if (v == tordaro_iv_close_dia) {
            dismiss();
        }
    }

    /**
     * Reports "120" before posting, with no progress dialog. The response body is ignored:
     * reaching onNext alone moves on to the next step.
     */
    private void toChangePsd() {
        LogReportUtils.getDefault().onReportInterval("120");
        HttpUtils.getInstance()
                .postBASE_URL()
                .addDo("getpwd_mobile_check")
                .addParams("code", tordaro_et_input_code.getText().toString().trim())
                .addParams("phpsessid", BaseInfo.tempPhpsessid)
                .build()
                .execute(new CallBackAdapter<GetVerificationCodeResult>(GetVerificationCodeResult.class) {

                    @Override
                    protected void onNext(GetVerificationCodeResult t) {
                        actChangePsd();
                    }
                });
    }

    private void actChangePsd() {
        // The account is read again at this point, so an edit made after requesting the code is
        // what gets passed on. This dialog stays open beneath the new one until changePsdSucceed
        // fires.
        final SetPsdDialog setPsdDialog = new SetPsdDialog(tordaro_input_account.getText().toString().trim(),sessionid,new ChangePsdCallBack() {
            @Override
            public void changePsdSucceed() {
                dismiss();
            }
        });
        setPsdDialog.show(getFragmentManager(), "setPsdDialog");
    }

    private void toGetCode(String account, String phone) {
        HttpUtils.getInstance()
                .postBASE_URL()
                .addDo("getpwd_mobile_code")
                .addParams("uname", account)
                .addParams("phone", phone)
                .isShowprogressDia(mContext, true, "正在获取验证码...")
                .build()
                .execute(new CallBackAdapter<GetVerificationCodeResult>(GetVerificationCodeResult.class) {

                    @Override
                    protected void onNext(GetVerificationCodeResult t) {
                        Toast.makeText(mContext, "验证码发送成功", Toast.LENGTH_SHORT).show();
                        //验证码发送成功，发送验证码时接口返回sessionid
                        tordaro_btn_get_code.startTimer();
                        // The countdown starts before the session id is stored; both happen only
                        // on a successful code request.
                        sessionid = t.getSessionId();
                    }
                });
    }
}
