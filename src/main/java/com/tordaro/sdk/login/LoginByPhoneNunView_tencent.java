/*
 * Phone-number login panel shown inside a LoginDialog. A tap on the code button posts the typed
 * number, and the reply is kept in mResult. A tap on the login button posts that reply's session
 * id together with the typed code. Login is refused until a code request has succeeded. Every
 * click goes through onClick, which tells the four wired views apart by identity. On a successful
 * login, the result is stored in BaseInfo.gSessionObj, the dialog is dismissed and the result goes
 * to HbSdk; a failed login is sent to LogReportUtils.
 */
package com.tordaro.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordaro.HbSdk;
import com.tordaro.logreport.LogReportUtils;
import com.tordaro.sdk.dialog.LoginDialog;
import com.tordaro.sdk.model.GetVerificationCodeResult;
import com.tordaro.sdk.model.LoginReturn;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.utils.SPUtils;
import com.tordaro.sdk.utils.ToastUtils;
import com.tordaro.sdk.widget.CountDownTimerButton;

/**
 * @Package: com.tordaro.sdk.login
 * @ClassName: LoginByPhoneNunView_tencent
 * @Description: 手机号登录界面
 */
public class LoginByPhoneNunView_tencent extends FrameLayout implements View.OnClickListener {

    /**
     * Dialog hosting this panel, dismissed by the back controls and by a successful login; only
     * the LoginDialog constructor assigns it.
     */
    private LoginDialog mLoginDialog;
    private EditText mET_PhoneNumInput;
    private EditText mET_VerificationCodeInput;
    private CountDownTimerButton mBtn_GetVerificationCode;
    private Button mBtn_LoginByPhoneNum;
    /**
     * Reply from the last successful code request, null until one succeeds; each later success
     * overwrites it, so login always sends the newest session id.
     */
    private GetVerificationCodeResult mResult;
    private View mView;
    private Activity mActivity;
    private TextView tordaro_tv_backtologintype;
    private TextView tordaro_tv_sdkversion;
    private ImageView tordaro_img_backtologintype;

    public LoginByPhoneNunView_tencent(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated without a parent here, so it is not attached to this view, and
        // initView is not called, leaving no widget looked up or wired.
        mView = inflate(context, RUtils.addRInfo("layout", "tordaro_login_phonenum_tencent"), null);
    }

    public LoginByPhoneNunView_tencent(Context context, LoginDialog loginDialog) {
        super(context);
        mLoginDialog = loginDialog;
        // The context must be an Activity, or this cast throws ClassCastException.
        mActivity = (Activity) context;
        // Inflating with this view as root attaches the layout to it, so lookups work through
        // either this view or mView; initView relies on that.
        mView = inflate(context, RUtils.addRInfo("layout", "tordaro_login_phonenum_tencent"), this);
        initView();
    }

    private void initView() {
        // Looked up on this view instead of mView; both work because the layout was attached to
        // this view.
        tordaro_img_backtologintype = (ImageView) findViewById(RUtils.addRInfo("id","tordaro_img_backtologintype"));
        tordaro_tv_backtologintype = (TextView) mView.findViewById(RUtils.addRInfo("id", "tordaro_tv_backtologintype"));
        tordaro_tv_sdkversion = (TextView) mView.findViewById(RUtils.addRInfo("id", "tordaro_tv_sdkversion"));
        tordaro_tv_sdkversion.setText("v1.0.3");
        mET_PhoneNumInput = (EditText) mView.findViewById(RUtils.addRInfo("id", "tordaro_phonenum_input"));
        mET_VerificationCodeInput = (EditText) mView.findViewById(RUtils.addRInfo("id", "tordaro_verificationcode_input"));
        mBtn_GetVerificationCode = (CountDownTimerButton) mView.findViewById(RUtils.addRInfo("id", "tordaro_btn_getverificationcode"));
        mBtn_LoginByPhoneNum = (Button) mView.findViewById(RUtils.addRInfo("id", "tordaro_btn_login_phonenum"));

        // All four clickable views share this object as listener, so any new clickable view must
        // also get a branch in onClick.
        mBtn_GetVerificationCode.setOnClickListener(this);
        mBtn_LoginByPhoneNum.setOnClickListener(this);

        tordaro_tv_backtologintype.setOnClickListener(this);
        tordaro_img_backtologintype.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Comparison is by reference against the fields filled in initView, so those fields must
        // point at the same views that were given this listener.
        if (view == mBtn_GetVerificationCode) {
            getVerificationCode();
        } else if (view == mBtn_LoginByPhoneNum) {
            doPhoneLogin();
        } else if (view == tordaro_tv_backtologintype || view == tordaro_img_backtologintype) {
            mLoginDialog.dismissAllowingStateLoss();
            // Besides closing the dialog, leaving this way writes false to the "isautologin"
            // preference.
            SPUtils.put(mActivity, "isautologin", false);
        }
    }

    //获取验证码
    private void getVerificationCode() {
        // The number is sent exactly as typed, with no local format or empty check, and a progress
        // dialog stays up while the request runs.
        HttpUtils.getInstance()
                .postBASE_URL()
                .addDo("get_login_phone_code")
                .addParams("phone", mET_PhoneNumInput.getText().toString())
                .isShowprogressDia(mActivity, true, "验证码发送中")
                .build()
                .execute(new CallBackAdapter<GetVerificationCodeResult>(GetVerificationCodeResult.class) {
                    @Override
                    protected void onNext(GetVerificationCodeResult t) {
                        // The countdown starts only after a successful reply, so a failed request
                        // leaves the button free for another try.
                        mBtn_GetVerificationCode.startTimer();
                        mResult = t;
                        ToastUtils.toastShow(mActivity, "发送验证码成功");
                    }
                });
    }

    //登录
    private void doPhoneLogin() {
        // Without a stored code reply there is no session id to send, so the user gets a toast
        // instead of a request.
        if (mResult != null) {
            HttpUtils.getInstance()
                    .postBASE_URL()
                    .addDo("check_login_phone_code")
                    .addParams("phpsessid", mResult.getSessionId())
                    .addParams("code", mET_VerificationCodeInput.getText().toString())
                    .isShowprogressDia(mActivity, true, "登陆中...")
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onNext(LoginReturn results) {
                            // The login result is stored globally before the dialog closes and the
                            // login is reported and handed to the game.
                            BaseInfo.gSessionObj = results;
                            mLoginDialog.dismissAllowingStateLoss();
                            HbSdk.getInstance().loginResult(results);
                        }

                        @Override
                        public void onErrorData(int ret, String msg,
                                                String url, String mParameters) {
                            // The parent handling runs first, then the same error is also reported
                            // with type 1 and the request's url and parameters.
                            super.onErrorData(ret, msg, url, mParameters);
                            LogReportUtils.getDefault().onErrReport(1, msg, url, mParameters);
                        }
                    });
        } else {
            ToastUtils.toastShow(mActivity, "请先获取验证码");
        }
    }

}
