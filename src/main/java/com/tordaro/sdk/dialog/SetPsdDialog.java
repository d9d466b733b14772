/*
 * Collects a new password twice, checks that both fields are filled and match after trimming, then
 * posts a "getpwd_mobile_reset" request with the stored user name and the new password. initView
 * binds the widgets by resource name and routes both clicks to onClick, which validates the input
 * and then calls toChangePsd. On success the dialog shows a toast, notifies the optional callback,
 * sets the saved "isautologin" flag to false and dismisses itself.
 */
package com.tordaro.sdk.dialog;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordaro.sdk.dialog.callback.ChangePsdCallBack;
import com.tordaro.sdk.model.GetVerificationCodeResult;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.utils.SPUtils;
import com.tordaro.sdk.widget.CustomEditText;

/**
 * 设置一个新密码
 */
@SuppressLint("ValidFragment")
public class SetPsdDialog extends BaseDialogFragment implements View.OnClickListener {

    private String uname;
    private String sessionid;

    private TextView tordaro_tv_top_title;
    private CustomEditText tordaro_input_newpsd;
    private CustomEditText tordaro_input_newpsd_again;
    private Button tordaro_btn_set_psd;
    private ImageView tordaro_iv_close_dia;

    private ChangePsdCallBack psdCallBack;

    /**
     * uname is sent with the reset request, and psdCallBack may be null because it is checked
     * before use.
     */
    public SetPsdDialog(String uname, String sessionid, ChangePsdCallBack psdCallBack) {
        this.uname = uname;
        this.sessionid = sessionid;
        this.psdCallBack = psdCallBack;
    }

    @Override
    public String getLayoutId() {
        // The layout is given by resource name rather than by a generated id, in the same way that
        // initView looks up each widget id by name through RUtils.addRInfo.
        return "tordaro_dialog_set_psd";
    }

    @Override
    public void initView(View view) {

        tordaro_tv_top_title = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_top_title"));
        tordaro_tv_top_title.setText("重置密码");

        tordaro_input_newpsd = (CustomEditText) view.findViewById(RUtils.addRInfo("id", "tordaro_input_newpsd"));
        tordaro_input_newpsd_again = (CustomEditText) view.findViewById(RUtils.addRInfo("id", "tordaro_input_newpsd_again"));

        tordaro_btn_set_psd = (Button) view.findViewById(RUtils.addRInfo("id", "tordaro_btn_set_psd"));
        tordaro_btn_set_psd.setOnClickListener(this);

        tordaro_iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "tordaro_iv_close_dia"));
        tordaro_iv_close_dia.setOnClickListener(this);

        tordaro_input_newpsd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View view) {

        if (view == tordaro_btn_set_psd) {

            // Each field is checked in turn, and the first empty one shows its own hint as the
            // toast and stops the click, so the request is never sent with a blank field.
            if (TextUtils.isEmpty(tordaro_input_newpsd.getText())) {
                Toast.makeText(mContext, tordaro_input_newpsd.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(tordaro_input_newpsd_again.getText())) {
                Toast.makeText(mContext, tordaro_input_newpsd_again.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }

            // Both values are trimmed before they are compared, so "abc " and "abc" count as the
            // same password.
            String newpwd = tordaro_input_newpsd.getText().toString().trim();
            String confirmpwd = tordaro_input_newpsd_again.getText().toString().trim();
            if (!newpwd.equals(confirmpwd)) {
                Toast.makeText(mContext, "您两次输入的密码不一致!", Toast.LENGTH_SHORT).show();
                return;
            }
            // Reached only after both fields are non-empty and the trimmed texts are equal.
            toChangePsd();
        }

        // The close icon dismisses the dialog without sending any request.
        if (view == tordaro_iv_close_dia) {
            dismiss();
        }
    }

    /**
     * The password is read again from the first field and trimmed the same way as in onClick, so
     * it equals the value that was just validated. A progress dialog is shown while the request is
     * pending.
     */
    private void toChangePsd() {
        HttpUtils.getInstance()
                .postBASE_URL()
                .isShowprogressDia(mContext, true)
                .addDo("getpwd_mobile_reset")
                .addParams("uname", uname)
                .addParams("newpwd", tordaro_input_newpsd.getText().toString().trim())
                .build()
                .execute(new CallBackAdapter<GetVerificationCodeResult>(GetVerificationCodeResult.class) {
                    // Only the success path is handled here, so on any other result the dialog
                    // stays open and the callback is not called.
                    @Override
                    protected void onNext(GetVerificationCodeResult t) {
                        Toast.makeText(mContext, "密码重置成功", Toast.LENGTH_SHORT).show();
                        if (psdCallBack != null) {
                            psdCallBack.changePsdSucceed();
                        }
                        // The auto-login flag is turned off after the reset, before the dialog
                        // closes.
                        SPUtils.put(mContext, "isautologin", false);
                        dismiss();
                    }
                });
    }
}
