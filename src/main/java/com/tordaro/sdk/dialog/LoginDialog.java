/*
 * A login dialog that holds exactly one child view at a time in a LinearLayout: account login,
 * phone login or quick registration. Two top text buttons act by their current label, and each
 * show method rewrites the title and both labels. Which view opens first depends on saved login
 * info, a manifest meta-data flag and a constant. EventBus is registered in initView and
 * unregistered in onDestroyView. A LoginEvent with code 1 closes the dialog, and code 2 shows a
 * hint and reloads the phone view.
 */
package com.tordaro.sdk.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordaro.demo.eventbus.LoginEvent;
import com.tordaro.logreport.LogReportUtils;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.login.LoginByAccountView;
import com.tordaro.sdk.login.LoginByPhoneNunView;
import com.tordaro.sdk.login.RegisterQuickView;
import com.tordaro.sdk.utils.CommonUtils;
import com.tordaro.sdk.utils.Constants;
import com.tordaro.sdk.utils.LoginInfoUtils;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.utils.ToastUtils;
import de.greenrobot.event.EventBus;

/**
 * 登录弹窗
 */
public class LoginDialog extends BaseDialogFragment implements View.OnClickListener {
	// 容器
	private LinearLayout mBaseChildView;
	/**
	 * The left and right button labels are the dialog's mode state: onClick branches on their
	 * text, so any label change must keep matching the strings tested there.
	 */
	private TextView mLeftButton;
	private TextView mRightButton;
	private TextView tordaro_tv_top_title;
	private TextView tordaro_tv_version_code;

	@Override
	public String getLayoutId() {
		return "tordaro_login_child";
	}

	@Override
	public void onStart() {
		super.onStart();
		// Set in onStart, after the base class has run, so getDialog() has a dialog. Touches
		// outside then do not close the login.
		getDialog().setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View v) {
		// The container is cleared before dispatching, so setPhoneLoginType and
		// showAccountLoginView can simply add their view. Example: in account login mode the
		// labels are "phone login" and "register", so tapping right opens registration.
		mBaseChildView.removeAllViews();
		if (v == mLeftButton) {
			if (mLeftButton.getText().equals("手机登录")) {
				setPhoneLoginType();
			} else if (mLeftButton.getText().equals("账号注册")) {
				showRegisterQuickView();
			}
		} else if (v == mRightButton) {
			if (mRightButton.getText().equals("账号登录")) {
				LogReportUtils.getDefault().onReportInterval("100");
				showAccountLoginView();
			} else if (mRightButton.getText().equals("已有账号")) {
				LogReportUtils.getDefault().onReportInterval("100");
				showAccountLoginView();
			} else if (mRightButton.getText().equals("账号注册")) {
				showRegisterQuickView();
			}
		}
	}

	/**
	 * Adds to the container without clearing it. Callers clear it first: onClick does, and on the
	 * first call from initView the container has nothing added yet.
	 */
	private void showAccountLoginView() {
		if (tordaro_tv_top_title != null) {
			tordaro_tv_top_title.setText("账号登录");
		}
		if (mLeftButton != null) {
			mLeftButton.setText("手机登录");
		}
		if (mRightButton != null) {
			mRightButton.setText("账号注册");
		}
		View loginByAccountView = new LoginByAccountView(mContext);
		onInflateFinishReport(loginByAccountView, "30");
		mBaseChildView.addView(loginByAccountView, getChildViewParams());
	}

	private void showLoginView() {
		boolean isYybGuide = CommonUtils.getBooleanFromMateData(mContext,
				"TORDARO_IS_YYB_GUIDE");
		// Since && binds tighter than ||, account login opens when the saved list is non-null and
		// non-empty, or when the TORDARO_IS_YYB_GUIDE meta-data is true.
		if (LoginInfoUtils.getLoginInfoFormSDCard() != null
				&& LoginInfoUtils.getLoginInfoFormSDCard().size() > 0
				|| isYybGuide) {
			showAccountLoginView();
		} else {
			// With no saved accounts and no meta-data flag, this constant alone chooses between
			// account login and registration.
			if(Constants.TORDARO_ISUPDATA_ACCOUNT){
				showAccountLoginView();
			} else {
				showRegisterQuickView();
			}
		}
	}

	/**
	 * Sets the labels to "register" on the left and "already have an account" on the right. Both
	 * labels route back through onClick to the other views.
	 */
	private void setPhoneLoginType() {
		if (tordaro_tv_top_title != null) {
			tordaro_tv_top_title.setText("手机登录");
		}
		if (mLeftButton != null) {
			mLeftButton.setText("账号注册");
		}
		if (mRightButton != null) {
			mRightButton.setText("已有账号");
		}
		LoginByPhoneNunView loginByPhoneNun = new LoginByPhoneNunView(
				mContext);
		LogReportUtils.getDefault().onReportInterval("70");
		mBaseChildView.addView(loginByPhoneNun, getChildViewParams());
	}

	public void showRegisterQuickView() {
		// Clears the container itself, unlike the other show methods, because showLoginView calls
		// it directly without onClick's clearing.
		mBaseChildView.removeAllViews();
		if (tordaro_tv_top_title != null) {
			tordaro_tv_top_title.setText("账号注册");
		}
		if (mRightButton != null) {
			mRightButton.setText("账号登录");
		}
		if (mLeftButton != null) {
			mLeftButton.setText("手机登录");
		}
		RegisterQuickView registerQuickView = new RegisterQuickView(mContext);
		onInflateFinishReport(registerQuickView, "20");
		mBaseChildView.addView(registerQuickView, getChildViewParams());
	}

	private LinearLayout.LayoutParams getChildViewParams() {
		return new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Every dismissal, including the one triggered by a code 1 LoginEvent, sends this report
		// after the dialog is closed.
		LogReportUtils.getDefault().onReportInterval("40");
	}

	/**
	 * Under greenrobot EventBus naming, a method called onEventMainThread is delivered on the main
	 * thread, so it may touch views directly.
	 */
	public void onEventMainThread(LoginEvent event) {
		if (event.getCode() == 1) {
			dismiss();
		} else if (event.getCode() == 2) {
			// On code 2 the user is told to check the SIM card and SMS permission, and a fresh
			// phone login view replaces the current one. The title and labels are left unchanged.
			ToastUtils.toastShow(mContext, "请确认SIM卡能正常使用并且短信权限已经打开");
			mBaseChildView.removeAllViews();
			mBaseChildView.addView(new LoginByPhoneNunView(mContext),
					getChildViewParams());
		}
	}

	@Override
	public void initView(View view) {
		// The guard avoids registering twice if initView runs again on the same instance, since
		// EventBus rejects a second registration.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		mBaseChildView = (LinearLayout) view
				.findViewById(RUtils.addRInfo("id", "tordaro_linearlayout_logincontrol"));
		mLeftButton = (TextView) view.findViewById(RUtils.addRInfo("id",
				"tordaro_tv_phonelogin"));
		tordaro_tv_top_title = (TextView) view
				.findViewById(RUtils.addRInfo("id", "tordaro_tv_top_title"));
		mRightButton = (TextView) view.findViewById(RUtils.addRInfo("id",
				"tordaro_tv_registeraccount"));
		tordaro_tv_version_code = (TextView) view.findViewById(RUtils.addRInfo("id",
				"tordaro_tv_version_code"));
		// The null check lets layouts without a version view still work.
		if(tordaro_tv_version_code != null){
			tordaro_tv_version_code.setText("v1.0.3");
		}

		mLeftButton.setOnClickListener(this);
		mRightButton.setOnClickListener(this);
		showLoginView();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			if (mBaseChildView != null)
				mBaseChildView.removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("LoginDialog onDestroyView:" + e.getMessage());
		}
		// Pairs with the register call in initView, so no LoginEvent reaches this dialog after its
		// view is gone.
		EventBus.getDefault().unregister(this);
	}
}
