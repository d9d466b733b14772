/*
 * Non-cancelable notice shown when an account without a bound phone tries to upgrade. Its button
 * opens the phone-binding dialog and closes this notice, and the close icon only dismisses it.
 */
package com.tordaro.sdk.dialog;

import android.annotation.TargetApi;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordaro.connect.ConnectSDK;
import com.tordaro.sdk.utils.RUtils;

/**
 * 账号升级提示信息
 */
public class AccountUpgradeHintDialog extends BaseDialogFragment implements View.OnClickListener{

    //主标题
    private TextView tordaro_tv_top_title;
    private Button tordaro_btn_upgrade_account;
    private ImageView tordaro_iv_close_dia;
    private TextView tordaro_tv_hint;

    @Override
    public String getLayoutId() {
        return "tordaro_dialog_account_upgrade_hint";
    }
    @TargetApi(16)
    @Override
    public void initView(View view) {
        tordaro_tv_top_title=(TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_top_title"));
        tordaro_tv_top_title.setText("账号升级");

        tordaro_btn_upgrade_account=(Button) view.findViewById(RUtils.addRInfo("id", "tordaro_btn_upgrade_account"));
        tordaro_btn_upgrade_account.setOnClickListener(this);

        if(!ConnectSDK.isOfficial()){
        }
        tordaro_iv_close_dia=(ImageView) view.findViewById(RUtils.addRInfo("id", "tordaro_iv_close_dia"));
        tordaro_iv_close_dia.setOnClickListener(this);

        tordaro_tv_hint=(TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_hint"));


        // Back presses and outside touches are ignored, so the user leaves only through one of the
        // two clickable views.
        setCancelable(false);
        // Passes event code "220" to the base class's inflate-finished report.
        onInflateFinishReport(view,"220");
    }
    @Override
    public void onClick(View v) {
        if (v==tordaro_btn_upgrade_account){
            // The binding dialog is shown through this dialog's fragment manager before this
            // dialog is dismissed.
            BindingPhoneDialog bindingPhoneDialog=new BindingPhoneDialog();
            bindingPhoneDialog.show(getFragmentManager(),"bindingPhoneDialog");
            dismiss();
        }else if (v==tordaro_iv_close_dia){
            dismiss();
        }
    }
}
