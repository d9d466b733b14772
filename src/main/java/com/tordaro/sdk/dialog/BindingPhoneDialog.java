/*
 * Dialog that links a phone number to the signed-in account in two steps: request a code for the
 * typed phone, then submit that code. One onClick handles every click and checks that the needed
 * fields are filled before each request, reporting an interval event for each. On a successful
 * bind, the shared session info is marked as phone-bound, the listener's onSuccess runs and the
 * dialog closes. Closing with the X icon calls onFail instead. initView looks up each view by
 * resource name and reports event 310 once the layout is inflated.
 */
package com.tordaro.sdk.dialog;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordaro.HbSdk;
import com.tordaro.connect.ConnectSDK;
import com.tordaro.logreport.LogReportUtils;
import com.tordaro.sdk.model.BaseData;
import com.tordaro.sdk.model.BindPhoneResult;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.utils.ToastUtils;
import com.tordaro.sdk.widget.CountDownTimerButton;
import com.tordaro.sdk.widget.CustomEditText;

/**
 * 绑定手机对话框
 *
 */
public class BindingPhoneDialog extends BaseDialogFragment implements View.OnClickListener {
    private ImageView tordaro_iv_close_dia;
    private CustomEditText tordaro_account_phone;
    private CustomEditText tordaro_et_input_code;
    private CountDownTimerButton tordaro_btn_get_code;
    private Button tordaro_btn_bind_phone;
    private TextView tordaro_tv_top_title;
    /**
     * Optional, since every use is null-checked; if it is left unset, the callbacks are simply
     * skipped.
     */
    private BindPhoneListener bindPhoneListener;

    public void setBindPhoneListener(BindPhoneListener bindPhoneListener) {
        this.bindPhoneListener = bindPhoneListener;
    }

    @Override
    public String getLayoutId() {
        return "tordaro_dialog_binding_phone";
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void initView(View view) {
        tordaro_iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "tordaro_iv_close_dia"));
        tordaro_iv_close_dia.setOnClickListener(this);
        tordaro_account_phone = (CustomEditText) view.findViewById(RUtils.addRInfo("id", "tordaro_account_phone"));
        tordaro_et_input_code = (CustomEditText) view.findViewById(RUtils.addRInfo("id", "tordaro_et_input_code"));
        tordaro_btn_get_code = (CountDownTimerButton) view.findViewById(RUtils.addRInfo("id", "tordaro_btn_get_code"));
        tordaro_btn_get_code.setOnClickListener(this);
        tordaro_btn_bind_phone = (Button) view.findViewById(RUtils.addRInfo("id", "tordaro_btn_bind_phone"));
        tordaro_btn_bind_phone.setOnClickListener(this);
        tordaro_tv_top_title = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_top_title"));
        tordaro_tv_top_title.setText("绑定手机");
        if (!ConnectSDK.isOfficial()) {
        }
        onInflateFinishReport(view, "310");
    }


    @Override
    public void onClick(View view) {
        // The identity comparisons hold because this listener is registered on exactly these three
        // views.
        if (view == tordaro_btn_get_code) {
            // The field's hint doubles as the error message, and concatenating it with an empty
            // string gives toastShow a String.
            if (TextUtils.isEmpty(tordaro_account_phone.getText())) {
                ToastUtils.toastShow(mContext, tordaro_account_phone.getHint() + "");
            } else {
                // Event 320 is reported before the request is sent, whatever its result.
                LogReportUtils.getDefault().onReportInterval("320");
                getPhoneCode();

            }
        } else if (view == tordaro_btn_bind_phone) {
            if (TextUtils.isEmpty(tordaro_account_phone.getText())) {
                ToastUtils.toastShow(mContext, tordaro_account_phone.getHint() + "");
            } else if (TextUtils.isEmpty(tordaro_et_input_code.getText())) {
                ToastUtils.toastShow(mContext, tordaro_et_input_code.getHint() + "");
            } else {
                LogReportUtils.getDefault().onReportInterval("330");
                bindPhone();
            }
        } else if (view == tordaro_iv_close_dia) {
            // Closing without binding counts as a failure for the caller.
            if (bindPhoneListener != null) {
                bindPhoneListener.onFail();
            }
            dismiss();
        }
    }

    /***
     * 绑定手机
     */
    private void bindPhone() {
        // Sends only the entered, trimmed code (not the phone number) and shows a progress dialog
        // while waiting.
        HttpUtils.getInstance()
                .postBASE_URL()
                .addDo("bind_phone")
                .isShowprogressDia(mContext, true, "正在绑定手机...")
                .addParams("code",tordaro_et_input_code.getText().toString().trim())
                .build()
                .execute(new CallBackAdapter<BindPhoneResult>(BindPhoneResult.class) {

                    @Override
                    protected void onNext(BindPhoneResult t) {
                        // Sets the in-memory session flag to 1, so later checks of the session see
                        // the account as bound.
                        BaseInfo.gSessionObj.getInfo().setBindPhone(1);
                        ToastUtils.toastShow(mContext, "手机绑定成功");
                        if (bindPhoneListener != null) {
                            bindPhoneListener.onSuccess();
                        }
                        dismiss();
                    }
                });
    }

    /**
     * Sends the trimmed phone number together with the current user's name, showing a progress
     * dialog meanwhile.
     */
    private void getPhoneCode() {
        HttpUtils.getInstance()
                .postBASE_URL()
                .addDo("bind_phone_code")
                .addParams("uname", HbSdk.getInstance().getUser().getUsername())
                .isShowprogressDia(mContext, true, "正在获取验证码...")
                .addParams("phone", tordaro_account_phone.getText().toString().trim())
                .build()
                .execute(new CallBackAdapter<BaseData>(BaseData.class) {

                    @Override
                    protected void onNext(BaseData t) {
                        ToastUtils.toastShow(mContext, "验证码已发送");
                        // The button countdown starts only after the server accepts the request.
                        tordaro_btn_get_code.startTimer();
                    }
                });
    }

    /**
     * Outcome callback: onSuccess after a successful bind, onFail when the user closes the dialog.
     */
    public interface BindPhoneListener {
        void onSuccess();

        void onFail();
    }
}
