/*
 * Quick-registration panel that asks the server for a generated account name and password, shows
 * them, and registers them once the agreement box is checked. The constructor inflates the layout
 * into this view, then calls initView, which finds the widgets and wires the listeners, then
 * initData, which fetches credentials and reads an optional agreement address from resources. The
 * agreement link chooses its address in this order: the local resource string first, then
 * BaseInfo.argeement_url, then a default built on BaseService. A successful registration writes
 * the auto-login and remember-password flags and passes the credentials and session id to
 * ControlCenter.
 */
package com.tordaro.sdk.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.tordaro.sdk.model.FastRegResult;
import com.tordaro.sdk.model.RegSucResult;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.net.service.BaseService;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.utils.SPUtils;
import com.tordaro.sdk.utils.ToastUtils;
import com.tordaro.sdk.widget.CustomEditText;

/**
 * @Package: com.tordaro.sdk.login
 * @ClassName: RegisterQuickView
 * @Description: 快速注册界面
 */
public class RegisterQuickView extends FrameLayout {

    private View mView;
    private CustomEditText mEtaccount_login_account;
    private Button mBtnAccountLoginRe;
    private EditText mEtAccountLoginPassword;
    private Activity mActivity;
    private ImageView iv_login_refurbish;
    private CheckBox tordaro_cb_accept_agreement;
    /**
     * Default agreement page; the click handler may overwrite this field with a higher-priority
     * address, and the overwrite stays for every later tap.
     */
    private String tordaro_tv_accept_agreement_url = BaseService.COMMON_DOMAIN_IMAGE + "/html/xieyi.html";
    /**
     * Address from an optional app string resource, filled by initData; it stays null when the app
     * defines none.
     */
    private String tordaro_tv_local_accept_agreement_url = null;
    private TextView tordaro_tv_accept_agreement;
    private CheckBox tordaro_cb_account_login_hide_show;

    public RegisterQuickView(Activity context) {
        super(context);
        mActivity = context;
        mView = inflate(context, RUtils.addRInfo("layout", "tordaro_register_quick"), this);
        // initView must run before initData, because the reply handler writes into the edit texts
        // that initView looks up.
        initView();
        initData();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Runs from the constructor and again on each refresh tap; each call sends a new request and
     * reads the resource string again.
     */
    private void initData() {
        //埋点上报
        LogReportUtils.getDefault().onReportInterval("50");
        HttpUtils.getInstance()
                .postBASE_URL()
                .addDo("get_reg_user")
                .isShowprogressDia(mActivity, true, "账号获取中")
                .build()
                .execute(new CallBackAdapter<FastRegResult>(FastRegResult.class) {
                    @Override
                    protected void onNext(FastRegResult t) {
                        // An empty reply or one without info leaves both fields as they were, so
                        // the previous credentials stay usable.
                        if (t != null && t.getInfo() != null) {
                            mEtaccount_login_account.setText(t.getInfo().getUname());
                            mEtAccountLoginPassword.setText(t.getInfo().getPwd());
                        }
                    }
                });

        //获取用户设置的用户协议地址
        int local_accept_agreement_url = RUtils.addRInfo(mActivity, "string", "local_accept_agreement_url");
        // A zero id means the resource was not found and gives null. For example, with no such
        // string the field stays null, so a click uses the server or default address.
        tordaro_tv_local_accept_agreement_url = local_accept_agreement_url==0?null:mActivity.getString(local_accept_agreement_url);
    }

    private void initView() {
        mEtaccount_login_account = (CustomEditText) mView.findViewById(RUtils.addRInfo("id", "tordaro_account_login_account"));
        mEtAccountLoginPassword = (EditText) mView.findViewById(RUtils.addRInfo("id", "tordaro_account_login_password"));
        // Clearing the account through the field's delete action also clears the password, so a
        // generated password is never left next to a different name.
        mEtaccount_login_account.setmDelListener(new CustomEditText.CustomEditTextDelListener() {
            @Override
            public void DelStr() {
                mEtAccountLoginPassword.setText("");
            }
        });
        mBtnAccountLoginRe = (Button) mView.findViewById(RUtils.addRInfo("id", "tordaro_account_login_reg"));
        mBtnAccountLoginRe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration is blocked until the agreement box is checked. The box field is
                // assigned later in initView, which is fine because clicks only arrive after the
                // constructor returns.
                if (tordaro_cb_accept_agreement.isChecked()) {
                    initRegister();
                } else {
                    ToastUtils.toastShow(getContext(), "请先阅读并同意用户及隐私协议");
                }
            }
        });

        iv_login_refurbish = (ImageView) mView.findViewById(RUtils.addRInfo("id", "iv_login_refurbish"));
        tordaro_tv_accept_agreement = (TextView) mView.findViewById(RUtils.addRInfo("id", "tordaro_tv_accept_agreement"));
        //文字加下划线
        tordaro_tv_accept_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tordaro_tv_accept_agreement.getPaint().setAntiAlias(true);

        tordaro_tv_accept_agreement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //后台下发的用户协议地址优先于默认地址
                if (!TextUtils.isEmpty(BaseInfo.argeement_url)) {
                    tordaro_tv_accept_agreement_url = BaseInfo.argeement_url;
                }
                //本地用户协议优先级最高
                if (!TextUtils.isEmpty(tordaro_tv_local_accept_agreement_url)) {
                    tordaro_tv_accept_agreement_url = tordaro_tv_local_accept_agreement_url;
                }
                //启动公用的web界面
                getContext().startActivity(new Intent(getContext(), CommonWebActivity.class).
                        putExtra("url", tordaro_tv_accept_agreement_url));
            }
        });

        // Assigned after the listeners that read it; they only run on clicks, so it is set by
        // then.
        tordaro_cb_accept_agreement = (CheckBox) mView.findViewById(RUtils.addRInfo("id", "tordaro_cb_accept_agreement"));
        //刷新账号、密码
        iv_login_refurbish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //刷新账号与密码
                initData();
            }
        });

        tordaro_cb_account_login_hide_show = (CheckBox) mView.findViewById(RUtils.addRInfo("id", "tordaro_cb_account_login_hide_show"));
        // Switching between visible and masked text, then moving the cursor to the end of the
        // password.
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
        // The password starts masked; the checkbox listener only reacts to later changes of the
        // box.
        mEtAccountLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    protected void initRegister() {
        // Both fields must hold text, which normally comes from the credential request; an empty
        // field gives a toast and no request.
        if (TextUtils.isEmpty(mEtaccount_login_account.getText())) {
            ToastUtils.toastShow(mActivity, "未获取账号");
            return;
        }
        if (TextUtils.isEmpty(mEtAccountLoginPassword.getText())) {
            ToastUtils.toastShow(mActivity, "未获取密码");
            return;
        }

        //埋点数据上报
        LogReportUtils.getDefault().onReportInterval("60");

        // Name and password are trimmed before they are sent, so surrounding spaces never reach
        // the server.
        HttpUtils.getInstance()
                .postBASE_URL()
                .addDo("reg")
                .addParams("uname", mEtaccount_login_account.getText().toString().trim())
                .addParams("pwd", mEtAccountLoginPassword.getText().toString().trim())
                .isShowprogressDia(mActivity, true, "登陆中")
                .build()
                .execute(new CallBackAdapter<RegSucResult>(RegSucResult.class) {
                    @Override
                    protected void onNext(RegSucResult t) {
                        //自动登录
                        SPUtils.put(mActivity, "isautologin", true);
                        //记住密码
                        SPUtils.put(mActivity, "savepsd", true);
                        //注册成功埋点上报
                        LogReportUtils.getDefault().onRegisterSuccReport(mActivity, t.getInfo().getUname());
                        //注册成功，默认登录成功
                        ControlCenter.getInstance().registerSuccess(mActivity, mEtaccount_login_account.getText().toString().trim(),
                                mEtAccountLoginPassword.getText().toString().trim(), true, BaseInfo.gChannelId, t.getSessionId());
                    }

                    @Override
                    protected void onErrorAfterToast(int ret, String msg, String requestId) {
                        //注册失败埋点上报
                        LogReportUtils.getDefault().onRegisterErrorReport(ret, msg);
                    }
                });
    }

}
