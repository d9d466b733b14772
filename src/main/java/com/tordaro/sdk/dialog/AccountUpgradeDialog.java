/*
 * Form for upgrading the logged-in account: the user requests a phone code from accountUpCode,
 * then submits a new account name, password and code to accountUp with type "2". On success it
 * asks LoginInfoUtils to delete the saved data for the old username, sets
 * BaseInfo.isHaveAccountUpgrade and Constants.TORDARO_ISUPDATA_ACCOUNT, and renames the session
 * user. It then posts an AccountUpgradeEvent, which AccountDialog handles by closing and showing a
 * re-login notice. The dialog is not cancelable, so it closes only through its close icon or a
 * successful upgrade.
 */
package com.tordaro.sdk.dialog;

import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordaro.HbSdk;
import com.tordaro.connect.ConnectSDK;
import com.tordaro.demo.eventbus.AccountUpgradeEvent;
import com.tordaro.logreport.LogReportUtils;
import com.tordaro.sdk.model.BaseData;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.CommonUtils;
import com.tordaro.sdk.utils.Constants;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.LoginInfoUtils;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.utils.ToastUtils;
import com.tordaro.sdk.widget.CountDownTimerButton;
import de.greenrobot.event.EventBus;

/**
 * 账号升级
 */
public class AccountUpgradeDialog extends BaseDialogFragment implements View.OnClickListener{

    //主标题
    private TextView tordaro_tv_top_title;
    private ImageView tordaro_iv_close_dia;

    //升级账号
    private EditText tordaro_account_input_account;
    private EditText tordaro_et_ungraccount_password;
    //验证码
    private EditText tordaro_verificationcode_input;
    //获取验证码
    private CountDownTimerButton tordaro_btn_getverificationcode;
    //确认升级
    private Button tordaro_btn_upgrade_account;
    //显示隐藏密码
    private CheckBox tordaro_cb_upgrade_hide_show;
    @Override
    public String getLayoutId() {
        return "tordaro_dialog_account_upgrade";
    }

    @RequiresApi(api = 16)
    @Override
    public void initView(View view) {

        tordaro_tv_top_title=(TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_top_title"));
        tordaro_tv_top_title.setText("账号升级");

        tordaro_iv_close_dia=(ImageView) view.findViewById(RUtils.addRInfo("id", "tordaro_iv_close_dia"));
        tordaro_iv_close_dia.setOnClickListener(this);

        tordaro_account_input_account= (EditText) view.findViewById(RUtils.addRInfo("id", "tordaro_account_input_account"));
        tordaro_et_ungraccount_password= (EditText) view.findViewById(RUtils.addRInfo("id", "tordaro_et_ungraccount_password"));
        tordaro_verificationcode_input= (EditText) view.findViewById(RUtils.addRInfo("id", "tordaro_verificationcode_input"));
        // A countdown starts on this button only after a code has been sent successfully.
        tordaro_btn_getverificationcode= (CountDownTimerButton) view.findViewById(RUtils.addRInfo("id", "tordaro_btn_getverificationcode"));
        tordaro_btn_getverificationcode.setOnClickListener(this);

        tordaro_btn_upgrade_account=(Button) view.findViewById(RUtils.addRInfo("id", "tordaro_btn_upgrade_account"));
        tordaro_btn_upgrade_account.setOnClickListener(this);

        tordaro_cb_upgrade_hide_show=(CheckBox) view.findViewById(RUtils.addRInfo("id", "tordaro_cb_upgrade_hide_show"));
        // Checked shows the password as plain text and unchecked masks it. Swapping the
        // transformation method moves the cursor, so the selection is set to the end afterwards.
        tordaro_cb_upgrade_hide_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 显示密码
                    tordaro_et_ungraccount_password.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                } else {
                    // 隐藏密码
                    tordaro_et_ungraccount_password.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
                // 使光标的位置处于输入后的字符之后
                tordaro_et_ungraccount_password.setSelection(tordaro_et_ungraccount_password.length());
            }
        });
        if(!ConnectSDK.isOfficial()){
        }
        // Back presses and outside touches do not close this dialog. Only the dismiss calls in
        // onClick and in the success callback close it.
        setCancelable(false);
        // Passes event code "230" to the base class's inflate-finished report.
        onInflateFinishReport(view,"230");
    }

    //账号升级
    private void setAccountUpgrade(final String uname, String pwd, final String code){
        // A submit that CommonUtils.isFastDoubleClick(300) flags as a fast repeat is ignored, so
        // neither report "250" nor the request is sent for it.
        if (!CommonUtils.isFastDoubleClick(300)) {
            LogReportUtils.getDefault().onReportInterval("250");
            //提交账号信息
            HttpUtils.getInstance().postBASE_URL().isShowprogressDia(mContext, true, "正在升级账号").addDo("accountUp").addParams("type", "2")
                    .addParams("uname",uname).addParams("pwd", pwd).addParams("phone_code", code)
                    .addParams("uid",HbSdk.getInstance().getUser().getUserID()).build().execute(new CallBackAdapter<BaseData>(BaseData.class) {

                // The saved data for the old name must be deleted before setUname runs, because
                // the deletion reads the old name from the session.
                @Override
                protected void onNext(BaseData t) {
                    //删除对应文件信息
                    LoginInfoUtils.delAccountFormSDCard(BaseInfo.gSessionObj.getInfo().getUname());
                    // AccountDialog's upgrade-event handler reads this value to hide its upgrade
                    // entry.
                    BaseInfo.isHaveAccountUpgrade=1;
                    Constants.TORDARO_ISUPDATA_ACCOUNT = true;
                    BaseInfo.gSessionObj.getInfo().setUname(uname);
                    AccountUpgradeEvent accountUpgradeEvent = new AccountUpgradeEvent(uname);
                    EventBus.getDefault().post(accountUpgradeEvent);
                    //隐藏
                    dismiss();
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        // The fields are checked in the order account, password, code. The first empty field gets
        // its own toast and nothing is sent; for example, an empty account and an empty code show
        // only the account toast.
        if (v==tordaro_btn_upgrade_account){
            // The empty checks run on the trimmed text, as it is sent.
            if(TextUtils.isEmpty(tordaro_account_input_account.getText().toString().trim())){
                ToastUtils.toastShow(mContext,"请输入账号");
            }else if(TextUtils.isEmpty(tordaro_et_ungraccount_password.getText().toString().trim())){
                ToastUtils.toastShow(mContext,"请输入密码");
            }else if(TextUtils.isEmpty(tordaro_verificationcode_input.getText().toString().trim())){
                ToastUtils.toastShow(mContext,"请输入手机验证码");
            }else{
                setAccountUpgrade(tordaro_account_input_account.getText().toString().trim(),tordaro_et_ungraccount_password.getText().toString().trim(),
                        tordaro_verificationcode_input.getText().toString().trim());
            }
        }else if (v==tordaro_btn_getverificationcode){
            // The same fast-repeat guard as for submitting applies here, and report "240" is sent
            // before the code request.
            if (!CommonUtils.isFastDoubleClick(300)) {
                //打点统计
                LogReportUtils.getDefault().onReportInterval("240");
                doGetCode();
            }
        }else if (tordaro_iv_close_dia==v){
            dismiss();
        }
    }

    /**
     * 获取验证码
     */
    private void doGetCode(){
        // The request carries only the action name. The toast and the countdown happen only in
        // onNext, so if the request fails the button stays usable for another try.
        HttpUtils.getInstance().postBASE_URL().isShowprogressDia(mContext, true, "正在获取验证码").addDo("accountUpCode").build().execute(new CallBackAdapter<BaseData>(BaseData.class) {
            @Override
            protected void onNext(BaseData t) {
                ToastUtils.toastShow(mContext,"验证码已成功发送");
                tordaro_btn_getverificationcode.startTimer();
            }
        });
    }

}
