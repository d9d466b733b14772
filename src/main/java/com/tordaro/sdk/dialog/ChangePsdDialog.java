/*
 * Dialog for changing the signed-in user's password. Pressing submit checks the three fields in
 * order and stops at the first empty one, showing its hint as the message. It then requires the
 * new password to equal its confirmation before posting the old and new passwords for the current
 * user. On success it turns off auto-login, saves the session name with the new password through
 * LoginInfoUtils, and opens a follow-up dialog asking the user to sign in again. When that
 * dialog's logOut fires, an AccountChangeEvent carrying the session name is posted on the EventBus
 * and this dialog closes.
 */
package com.tordaro.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordaro.HbSdk;
import com.tordaro.connect.ConnectSDK;
import com.tordaro.demo.eventbus.AccountChangeEvent;
import com.tordaro.logreport.LogReportUtils;
import com.tordaro.sdk.dialog.callback.LogOutListern;
import com.tordaro.sdk.model.GetVerificationCodeResult;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.CommonUtils;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.LoginInfoUtils;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.utils.SPUtils;
import com.tordaro.sdk.utils.ToastUtils;
import com.tordaro.sdk.widget.CustomEditText;
import de.greenrobot.event.EventBus;

public class ChangePsdDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView tordaro_tv_top_title;
    private CustomEditText tordaro_old_psd;
    private CustomEditText tordaro_new_psd;
    private CustomEditText tordaro_again_new_psd;
    private Button tordaro_btn_login_account;
    private ImageView tordaro_iv_close_dia;

    @Override
    public String getLayoutId() {
        return "tordaro_dialog_changepsd";
    }

    @Override
    public void initView(View view) {
        tordaro_old_psd = (CustomEditText) view.findViewById(RUtils.addRInfo("id", "tordaro_old_psd"));
        tordaro_new_psd = (CustomEditText) view.findViewById(RUtils.addRInfo("id", "tordaro_new_psd"));
        tordaro_again_new_psd = (CustomEditText) view.findViewById(RUtils.addRInfo("id", "tordaro_again_new_psd"));
        tordaro_iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "tordaro_iv_close_dia"));
        tordaro_iv_close_dia.setOnClickListener(this);

        tordaro_btn_login_account = (Button) view.findViewById(RUtils.addRInfo("id", "tordaro_btn_login_account"));
        tordaro_btn_login_account.setOnClickListener(this);
        tordaro_tv_top_title = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_top_title"));
        tordaro_tv_top_title.setText("修改密码");
        if (!ConnectSDK.isOfficial()) {
        }

        onInflateFinishReport(view, "280");
    }

    @Override
    public void onClick(final View view) {

        if (view == tordaro_btn_login_account) {
            if (TextUtils.isEmpty(tordaro_old_psd.getText())) {
                Toast.makeText(mContext, tordaro_old_psd.getHint(), Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(tordaro_new_psd.getText())) {
                Toast.makeText(mContext, tordaro_new_psd.getHint(), Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(tordaro_again_new_psd.getText())) {
                Toast.makeText(mContext, tordaro_again_new_psd.getHint(), Toast.LENGTH_SHORT).show();
            } else {
                // Values are trimmed, so leading or trailing spaces are dropped both for the match
                // check and for what is sent.
                String oldpwd = tordaro_old_psd.getText().toString().trim();
                // Declared final because the success callback below stores it.
                final String newpwd = tordaro_new_psd.getText().toString().trim();
                String confirmpwd = tordaro_again_new_psd.getText().toString().trim();

                // equals is case-sensitive, so passwords that differ only in letter case are
                // rejected as mismatched.
                if (!newpwd.equals(confirmpwd)) {
                    Toast.makeText(mContext, "您两次输入的密码不一致!", Toast.LENGTH_SHORT).show();
                } else {
                    // When the check reports a fast repeat click, nothing is sent and no message
                    // is shown.
                    if (!CommonUtils.isFastDoubleClick(300)) {//点击间隔不能太短

                        // Event 290 is reported just before the request goes out.
                        LogReportUtils.getDefault().onReportInterval("290");
                        HttpUtils.getInstance()
                                .postBASE_URL()
                                .addDo("password")
                                .isShowprogressDia(mContext, true, "密码修改中...")
                                .addParams("uname", HbSdk.getInstance().getUser().getUsername())
                                .addParams("pwd", oldpwd)
                                .addParams("newpwd", newpwd)
                                .build()
                                .execute(new CallBackAdapter<GetVerificationCodeResult>(GetVerificationCodeResult.class) {

                                    @Override
                                    protected void onNext(GetVerificationCodeResult t) {
                                        ToastUtils.toastShow(mContext, "修改密码成功");
                                        // Clears the stored auto-login flag before the re-login
                                        // prompt appears.
                                        SPUtils.put(mContext, "isautologin", false);
                                        // Saves the session's user name together with the new
                                        // password captured above, so the stored login data
                                        // matches the change.
                                        LoginInfoUtils.addLoginInfoToSDCard(mContext, BaseInfo.gSessionObj.getInfo().getUname(), newpwd, true);
                                        initLoginOut();
                                    }
                                });
                    }

                }
            }
        } else if (tordaro_iv_close_dia == view) {
            // Closing cancels without sending any request.
            dismiss();
        }
    }

    //退出并准备重新登录
    private void initLoginOut() {
        // Shows a follow-up dialog carrying the re-login notice; this dialog stays open until that
        // dialog's logOut callback runs.
        LogoutAfterUpdataAccountDialog dialog = new LogoutAfterUpdataAccountDialog();
        dialog.setLogOutListern(new LogOutListern() {
            @Override
            public void logOut() {
                // Subscribers receive the session user name so they can react to the account
                // change, and this dialog then closes itself.
                AccountChangeEvent accountChangeEvent = new AccountChangeEvent(BaseInfo.gSessionObj.getInfo().getUname());
                EventBus.getDefault().post(accountChangeEvent);
                dismiss();
            }
        });
        dialog.setBackLoginNotifyText("密码修改成功!\n为了账号的安全,请使用新密码重新登录!");
        dialog.show(getFragmentManager(), "TwLogoutAfterUpdataAccountDialog");
    }
}
