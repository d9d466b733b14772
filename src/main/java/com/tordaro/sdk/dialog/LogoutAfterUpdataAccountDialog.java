/*
 * Dialog that can't be cancelled and tells the user to log in again. It shows a notice text set
 * before showing. Its only button reports logout to the game, turns auto login off, calls an
 * optional listener and closes. mContext comes from BaseDialogFragment.
 */
package com.tordaro.sdk.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tordaro.Code;
import com.tordaro.HbSdk;
import com.tordaro.sdk.dialog.callback.LogOutListern;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.utils.SPUtils;

/**
 * 修改密码、账号升级后提示重新登录
 */
public class LogoutAfterUpdataAccountDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView tordaro_tv_top_title;
    private TextView tordaro_tv_back_login_notify;
    private Button tordaro_btn_back_login;

    private String backLoginNotifyText;
    private LogOutListern logOutListern;

    /**
     * Must be set before the view is created; initView copies it into the text view once.
     */
    public void setBackLoginNotifyText(String backLoginNotifyText) {
        this.backLoginNotifyText = backLoginNotifyText;
    }

    public void setLogOutListern(LogOutListern logOutListern) {
        this.logOutListern = logOutListern;
    }

    @Override
    public String getLayoutId() {
        return "tordaro_dialog_logout_after_update";
    }

    @Override
    public void initView(View view) {
        tordaro_tv_top_title = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_top_title"));
        tordaro_tv_top_title.setText("温馨提示");

        tordaro_tv_back_login_notify = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_back_login_notify"));
        tordaro_tv_back_login_notify.setText(backLoginNotifyText);

        tordaro_btn_back_login = (Button) view.findViewById(RUtils.addRInfo("id", "tordaro_btn_back_login"));
        tordaro_btn_back_login.setOnClickListener(this);

        //只能重新登录
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        // Only the back-to-login button acts; other clicks are ignored.
        if (v == tordaro_btn_back_login) {
            //注销，回调游戏重新登录
            HbSdk.getInstance().onResult(Code.CODE_LOGOUT_SUCCESS, "logout success");
            // Stores false under "isautologin" after the logout result is sent, so later reads of
            // that key see auto login off.
            SPUtils.put(mContext, "isautologin", false);
            // The listener is optional and runs before dismiss.
            if (logOutListern != null) {
                logOutListern.logOut();
            }
            dismiss();
        }
    }
}
