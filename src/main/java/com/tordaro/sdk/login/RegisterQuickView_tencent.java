/*
 * Quick-registration panel variant with its own layout: it fetches generated credentials through a
 * "fastreg" request with fixed app and server parameters, shows them, and registers them once the
 * agreement box is checked. Both constructors inflate the layout into this view, then run initView
 * and initData in that order, because the reply handler writes into the fields that initView
 * finds. The agreement link always opens one fixed address. A successful registration writes the
 * auto-login and remember-password flags, passes the password and session id to ControlCenter, and
 * then reports the success.
 */
package com.tordaro.sdk.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordaro.logreport.LogReportUtils;
import com.tordaro.sdk.ControlCenter;
import com.tordaro.sdk.activity.CommonWebActivity;
import com.tordaro.sdk.dialog.LoginDialog;
import com.tordaro.sdk.model.FastRegResult;
import com.tordaro.sdk.model.RegSucResult;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.utils.SPUtils;
import com.tordaro.sdk.utils.ToastUtils;

/**
 * @Package: com.tordaro.sdk.login
 * @ClassName: RegisterQuickView_tencent
 * @Description: 快速注册界面
 */
public class RegisterQuickView_tencent extends FrameLayout {

    private View mView;
    private EditText mEtaccount_login_account;
    private Button mBtnAccountLoginRe;
    private EditText mEtAccountLoginPassword;
    private Activity mActivity;
    private ImageView iv_login_refurbish;
    private CheckBox tordaro_cb_accept_agreement;
    private TextView tordaro_tv_accept_agreement;
    private CheckBox tordaro_cb_account_login_hide_show;
    /**
     * Set only by the constructor that takes a LoginDialog.
     */
    private LoginDialog mLoginDialog;

    /**
     * This constructor attaches the layout to this view and leaves mLoginDialog null.
     */
    public RegisterQuickView_tencent(Activity context, AttributeSet attrs) {
        super(context, attrs);
        mView = inflate(context, RUtils.addRInfo("layout", "tordaro_register_quick_tencent"), this);
        mActivity = context;
        initView();
        initData();
    }

    public RegisterQuickView_tencent(Activity context, LoginDialog loginDialog) {
        super(context);
        mLoginDialog = loginDialog;
        mActivity = context;
        mView = inflate(context, RUtils.addRInfo("layout", "tordaro_register_quick_tencent"), this);
        initView();
        initData();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Sends the app id from BaseInfo, an empty adid, and server_id and reg_type both set to "1";
     * it runs at construction and on every refresh tap.
     */
    private void initData() {
        HttpUtils.getInstance()
                .postBASE_URL()
                .addDo("fastreg")
                .addParams("appid", BaseInfo.gAppId)
                .addParams("adid", "")
                .addParams("server_id", "1")
                .addParams("reg_type", "1")
                .isShowprogressDia(mActivity, true, "账号获取中")
                .build()
                .execute(new CallBackAdapter<FastRegResult>(FastRegResult.class) {
                    @Override
                    protected void onNext(FastRegResult t) {
                        // An empty reply or one without info leaves the fields unchanged, so the
                        // earlier credentials stay in place.
                        if (t != null && t.getInfo() != null) {
                            mEtaccount_login_account.setText(t.getInfo().getUname());
                            mEtAccountLoginPassword.setText(t.getInfo().getPwd());
                        }
                    }
                });
    }

    private void initView() {
        mEtaccount_login_account = (EditText) mView.findViewById(RUtils.addRInfo("id", "tordaro_account_login_account"));
        mEtAccountLoginPassword = (EditText) mView.findViewById(RUtils.addRInfo("id", "tordaro_account_login_password"));
        mBtnAccountLoginRe = (Button) mView.findViewById(RUtils.addRInfo("id", "tordaro_account_login_reg"));
        mBtnAccountLoginRe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration is blocked until the agreement box is checked. The box field is
                // assigned further down, which is fine because clicks only come after
                // construction.
                if (tordaro_cb_accept_agreement.isChecked()) {
                    initRegister();
                } else {
                    ToastUtils.toastShow(getContext(), "请先阅读并同意用户及隐私协议");
                }
            }
        });

        iv_login_refurbish = (ImageView) mView.findViewById(RUtils.addRInfo("id", "iv_login_refurbish"));
        // A refresh sends a new credential request and replaces both fields when the reply has
        // info.
        iv_login_refurbish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //刷新账号与密码
                initData();
            }
        });

        tordaro_tv_accept_agreement = (TextView) mView.findViewById(RUtils.addRInfo("id", "tordaro_tv_accept_agreement"));
        //文字加下划线
        tordaro_tv_accept_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tordaro_tv_accept_agreement.getPaint().setAntiAlias(true);
        tordaro_tv_accept_agreement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The address is fixed here; no server or resource setting changes which page
                // opens.
                getContext().startActivity(new Intent(getContext(), CommonWebActivity.class).
                        putExtra("url", "http://www.baidu.com/app/xieyi.html"));
            }
        });
        // Assigned after the register listener that reads it; that listener only runs on clicks,
        // so the field is set by then.
        tordaro_cb_accept_agreement = (CheckBox) mView.findViewById(RUtils.addRInfo("id", "tordaro_cb_accept_agreement"));
        tordaro_cb_account_login_hide_show = (CheckBox) mView.findViewById(RUtils.addRInfo("id", "tordaro_cb_account_login_hide_show"));
        // Toggles the password between visible and masked, then moves the cursor to the end; the
        // starting look comes from the layout, because nothing here sets it.
        tordaro_cb_account_login_hide_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    mEtAccountLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    mEtAccountLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                mEtAccountLoginPassword.setSelection(mEtAccountLoginPassword.length());
            }
        });
    }

    protected void initRegister() {
        // Both fields must hold text; an empty one gives a toast and sends no request.
        if (TextUtils.isEmpty(mEtaccount_login_account.getText())) {
            ToastUtils.toastShow(mActivity, "未获取账号");
            return;
        }
        if (TextUtils.isEmpty(mEtAccountLoginPassword.getText())) {
            ToastUtils.toastShow(mActivity, "未获取密码");
            return;
        }
        // Besides the trimmed name and password, the request carries an empty cplaceid and adid
        // and the same fixed server_id and reg_type as the fetch; the progress dialog shows no
        // message.
        HttpUtils.getInstance()
                .postBASE_URL()
                .addDo("reg")
                .addParams("uname", mEtaccount_login_account.getText().toString().trim())
                .addParams("pwd", mEtAccountLoginPassword.getText().toString().trim())
                .addParams("cplaceid", "")
                .addParams("adid", "")
                .addParams("server_id", "1")
                .addParams("reg_type", "1")
                .isShowprogressDia(mActivity, true)
                .build()
                .execute(new CallBackAdapter<RegSucResult>(RegSucResult.class) {
                    // The preference flags are written before the hand-off, so they are already
                    // stored when ControlCenter runs.
                    @Override
                    protected void onNext(RegSucResult t) {
                        //自动登录
                        SPUtils.put(mActivity, "isautologin", true);
                        //记住密码
                        SPUtils.put(mActivity, "savepsd", true);

                        //注册成功，默认登录成功
                        ControlCenter.getInstance().registerSuccess(mActivity, null,
                                mEtAccountLoginPassword.getText().toString().trim(), true, BaseInfo.gChannelId, t.getSessionId());
                        // The success report runs after the hand-off and uses the name returned by
                        // the server.
                        LogReportUtils.getDefault().onRegisterSuccReport(mActivity, t.getInfo().getUname());
                    }

                    @Override
                    protected void onErrorAfterToast(int ret, String msg, String requestId) {
                        // Failures only go to the register-error report with the server's code and
                        // message; no flags are written.
                        LogReportUtils.getDefault().onRegisterErrorReport(ret, msg);
                    }
                });
    }

}
