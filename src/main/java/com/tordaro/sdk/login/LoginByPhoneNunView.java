/*
 * Phone-number login form with two server steps. "get_login_phone_code" sends the typed phone
 * number. On success the CountDownTimerButton starts its timer and the result is kept in
 * mGetVerificationCodeResult. "check_login_phone_code" then sends BaseInfo.tempPhpsessid and the
 * typed code, and is refused until a code request has succeeded in this view. A response with info
 * becomes BaseInfo.gSessionObj and starts the float view service through LoginControl, with
 * remember-password set to true.
 */
package com.tordaro.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.tordaro.logreport.LogReportUtils;
import com.tordaro.sdk.LoginControl;
import com.tordaro.sdk.model.GetVerificationCodeResult;
import com.tordaro.sdk.model.LoginReturn;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.utils.ToastUtils;
import com.tordaro.sdk.widget.CountDownTimerButton;

public class LoginByPhoneNunView extends FrameLayout implements View.OnClickListener{
	
	private EditText mET_VerificationCodeInput ,mET_PhoneNumInput;
	private Button mBtn_LoginByPhoneNum;
	private CountDownTimerButton mBtn_GetVerificationCode;
	private Activity mActivity;
	private View mView;
	private GetVerificationCodeResult mGetVerificationCodeResult;
	
	/**
	 * Only inflates the layout without attaching it. Fields, listeners and mActivity are set by
	 * the single-argument constructor alone.
	 */
	public LoginByPhoneNunView(Context context, AttributeSet attrs) {
		super(context,attrs);
		mView = LayoutInflater.from(context).inflate(RUtils.addRInfo("layout", "tordaro_login_phonenum"), null);
	}
	
	/**
	 * The context is cast to Activity, so it must be one, since the progress dialog and toasts use
	 * it.
	 */
	public LoginByPhoneNunView(Context context) {
		super(context);
		mActivity=(Activity) context;
		mView = LayoutInflater.from(context).inflate(RUtils.addRInfo("layout", "tordaro_login_phonenum"), this);
		initView();
	}

	private void initView() {
		mET_PhoneNumInput=(EditText) mView.findViewById(RUtils.addRInfo("id", "tordaro_phonenum_input"));
		mET_VerificationCodeInput=(EditText) mView.findViewById(RUtils.addRInfo("id", "tordaro_verificationcode_input"));
		mBtn_GetVerificationCode=(CountDownTimerButton) mView.findViewById(RUtils.addRInfo("id", "tordaro_btn_getverificationcode"));
		mBtn_LoginByPhoneNum=(Button) mView.findViewById(RUtils.addRInfo("id", "tordaro_btn_login_phonenum"));
		mBtn_GetVerificationCode.setOnClickListener(this);
		mBtn_LoginByPhoneNum.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		// Both buttons need a non-empty phone number, and login also needs a non-empty code.
		// Otherwise the click is ignored without any message.
		if (view==mBtn_GetVerificationCode&&!TextUtils.isEmpty(mET_PhoneNumInput.getText())) {
			LogReportUtils.getDefault().onReportInterval("80");
			getVerificationCode();
		}else if (view==mBtn_LoginByPhoneNum&&!TextUtils.isEmpty(mET_PhoneNumInput.getText())&&!TextUtils.isEmpty(mET_VerificationCodeInput.getText())) {
			doPhoneLogin();
		}
	}

	private void getVerificationCode() {
		HttpUtils.getInstance().postBASE_URL()
				.addDo("get_login_phone_code")
				.addParams("phone",mET_PhoneNumInput.getText().toString())
				.isShowprogressDia(mActivity,true,"验证码发送中")
				.build()
				.execute(new CallBackAdapter<GetVerificationCodeResult>(GetVerificationCodeResult.class) {
					@Override
					protected void onNext(GetVerificationCodeResult t) {
						// In the shown code this result is used only as a non-null check in
						// doPhoneLogin, marking that a code was sent.
						mGetVerificationCodeResult=t;
						mBtn_GetVerificationCode.startTimer();
						ToastUtils.toastShow(mActivity, "发送验证码成功");
					}
				} );
	}
	
	private void doPhoneLogin(){
		// Stops a login before any code request has succeeded and tells the user to request a code
		// first.
		if (mGetVerificationCodeResult==null) {
			ToastUtils.toastShow(mActivity, "请先获取验证码");
			return;
		}
		LogReportUtils.getDefault().onReportInterval("90");
		HttpUtils.getInstance().postBASE_URL()
							.addDo("check_login_phone_code")
							.addParams("phpsessid",BaseInfo.tempPhpsessid)
							.addParams("code",mET_VerificationCodeInput.getText().toString())
							.isShowprogressDia(mActivity, true, "登陆中...")
							.build()
							.execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
										@Override
										protected void onNext(LoginReturn results) {
											if (results.getInfo() != null) {
												BaseInfo.gSessionObj=results;
												// Takes the password from the response rather than
												// from user input. The service starts on
												// BaseInfo.gContext cast to Activity instead of
												// mActivity.
												LoginControl.getInstance().startFloatViewService((Activity) BaseInfo.gContext, results, results.getInfo().getP(),true, "1", true);
												LogReportUtils.getDefault().onRegisterSuccReport(mActivity, results.getInfo().getUname());
											} else {
												ToastUtils.toastShow(mActivity, "登录失败");
											}
										}
										@Override
										public void onErrorData(int ret,String msg, String url, String mParameters) {
											LogReportUtils.getDefault().onErrReport(1, msg, url, mParameters);
										}
										@Override
										protected void onErrorJavaBean(
												LoginReturn loginReturn) {

										}
							});
	}

}
