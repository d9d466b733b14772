/*
 * Account-and-password login form shown inside the login dialog. On construction it copies
 * accounts saved under the "TORDARO_info" preference into the SD-card login history, loads that
 * history into mList in reversed order, and fills the fields with the entry chosen by
 * LoginInfoUtils.getLastLoginInfo. The login button posts the "login" action. A response carrying
 * info is stored in BaseInfo.gSessionObj, the two checkbox states are saved, and LoginControl
 * starts the float view service. A dropdown popup lists mList through the inner adapter, whose
 * select and delete actions rewrite the SD-card history and reload mList via initsetAccount.
 */
package com.tordaro.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tordaro.HbSdk;
import com.tordaro.logreport.LogReportUtils;
import com.tordaro.sdk.LoginControl;
import com.tordaro.sdk.dialog.ForgetPsdDialog;
import com.tordaro.sdk.dialog.LoginDialog;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.model.LoginInfo;
import com.tordaro.sdk.model.LoginReturn;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.LoginInfoUtils;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.utils.SPUtils;
import com.tordaro.sdk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoginByAccountView_tencent extends FrameLayout implements View.OnClickListener{
	
	private EditText mET_PassWord;
	private EditText mET_Account;
	private ImageView mIV_DeleteAccount;
	private ImageView mIV_AccountMore;
	private LinearLayout mLayout;
	private Activity mActivity;
	private View mView;
	private CheckBox tordaro_cb_remember_psd,tordaro_cb_auto_login;
	private LoginHistoryAdapter mAdapter;
	/**
	 * Login history read from the SD card and reversed. It is shared with LoginHistoryAdapter and
	 * replaced on each initsetAccount call, so the adapter always reads the latest list.
	 */
	private List<LoginInfo> mList;
	private ListView mListView;
	/**
	 * Popup holding the history list. closePopWindow sets it to null after dismissing, so the next
	 * clickLoginMore builds a new one. clickLoginMore's own dismiss keeps the instance for reuse.
	 */
	private PopupWindow pop;
	private Button mLogin;
	private LoginDialog mLoginDialog;
	/**
	 * Accounts read from the "TORDARO_info" preference while they are copied into the SD-card
	 * history.
	 */
	private List<LoginInfo> mLoginInfoList;

	private ImageView mIV_DeletePassWord;
	
	private TextView  tordaro_login_forget_password, tordaro_login_regaccount;
	public LoginByAccountView_tencent(Activity context, AttributeSet attrs) {
		super(context,attrs);
		mActivity=context;
		mView = LayoutInflater.from(context).inflate(RUtils.addRInfo("layout", "tordaro_login_account_tencent"), null);
		
	}
	
	/**
	 * Inflates the layout into this view and runs initView, wiring all fields and listeners.
	 * mLoginDialog is needed later by the register link.
	 */
	public LoginByAccountView_tencent(Activity context,LoginDialog loginDialog) {
		super(context);
		mLoginDialog=loginDialog;
		mActivity=context;
		mView = LayoutInflater.from(context).inflate(RUtils.addRInfo("layout", "tordaro_login_account_tencent"), this);
		initView();
	}

	/**
	 * Accounts must be copied from preferences before the history is read, so copied accounts show
	 * up. Views must be found before listeners are attached. With an empty history the fields stay
	 * blank.
	 */
	private void initView() {
		getOldVersionAccount();
		initFindId();
		initListern();
		LoginInfo ret = initsetAccount();
		if (mList == null || mList.size() == 0)
			return;
		mET_Account.setText(ret.getU());
		mET_PassWord.setText(ret.getP());
	}

	private void initFindId() {
		mET_Account = (EditText) mView.findViewById(RUtils.addRInfo("id", "tordaro_account_login_account"));
		mET_PassWord = (EditText) mView.findViewById(RUtils.addRInfo("id", "tordaro_account_login_password"));
		tordaro_cb_remember_psd=(CheckBox) mView.findViewById(RUtils.addRInfo("id", "tordaro_cb_remember_pad"));
		// Remember-password defaults to checked and auto-login to unchecked until a successful
		// login stores the user's choices.
		tordaro_cb_remember_psd.setChecked((Boolean) SPUtils.get(mActivity,"savepsd",true));
		
		tordaro_cb_auto_login=(CheckBox) mView.findViewById(RUtils.addRInfo("id",  "tordaro_cb_auto_login"));
		tordaro_cb_auto_login.setChecked((Boolean) SPUtils.get(mActivity,"isautologin",false));
		mLayout = (LinearLayout) mView.findViewById(RUtils.addRInfo("id", "tordaro_linearlayout_account"));
		mLogin = (Button) mView.findViewById(RUtils.addRInfo("id", "tordaro_btn_login_account"));
		mIV_DeleteAccount = (ImageView) mView.findViewById(RUtils.addRInfo("id", "tordaro_login_del_account"));
		mIV_DeletePassWord = (ImageView) mView.findViewById(RUtils.addRInfo("id", "tordaro_login_del_password"));
		mIV_AccountMore = (ImageView) mView.findViewById(RUtils.addRInfo("id", "tordaro_account_login_more"));
		
		tordaro_login_forget_password=(TextView) mView.findViewById(RUtils.addRInfo("id", "tordaro_login_forget_password"));
		tordaro_login_regaccount=(TextView) mView.findViewById(RUtils.addRInfo("id", "tordaro_login_regaccount"));
		
	}

	private void initListern() {
		mLogin.setOnClickListener(this);
		mIV_DeleteAccount.setOnClickListener(this);
		mIV_DeletePassWord.setOnClickListener(this);
		mIV_AccountMore.setOnClickListener(this);
		tordaro_login_regaccount.setOnClickListener(this);
		tordaro_login_forget_password.setOnClickListener(this);

		// Any focus change closes the history popup. The clear icon appears only while the field
		// is focused and non-empty, and hides on focus loss.
		mET_Account.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String account = mET_Account.getText().toString();
				closePopWindow();
				if (hasFocus == true) {
					if (account == null || account.equals("")) {
						return;
					}
					mIV_DeleteAccount.setVisibility(View.VISIBLE);
				} else {
					mIV_DeleteAccount.setVisibility(View.GONE);
				}
			}
		});
		mET_PassWord.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String password = mET_PassWord.getText().toString();
				closePopWindow();
				if (hasFocus == true) {
					if (password == null || password.equals("")) {
						return;
					}
					mIV_DeletePassWord.setVisibility(View.VISIBLE);
				} else {
					mIV_DeletePassWord.setVisibility(View.GONE);
				}
			}
		});
	}
	/**
	 * 获取登录界面上要显示的数据
	 */
	private LoginInfo initsetAccount() {
		LoginInfo ret=getNativeHistroyAccount();
		Log.i("native ret : " + ret);
		return ret;
	}

	/**
	 * Does nothing when no popup exists. pop is cleared only if it was showing.
	 */
	private void closePopWindow() {
		if (pop == null)
			return;
		if (pop.isShowing()) {
			pop.dismiss();
			pop = null;
		}
	}

	/**
	 * Parses the serialized list stored under "TORDARO_info" and adds each account to the SD-card
	 * history with its password. It then writes null to that key.
	 */
	private void getOldVersionAccount(){ //  获取老版本的账号
		mLoginInfoList = new ArrayList<LoginInfo>();
		String listStr = RUtils.getStringKeyForValue(mActivity, "TORDARO_info");
		if (!TextUtils.isEmpty(listStr)) {
			mLoginInfoList = RUtils.getLoginInfo(mActivity, listStr);
			if (mLoginInfoList != null && mLoginInfoList.size() > 0) {
				for (int i = 0; i < mLoginInfoList.size(); i++) {
					Log.i(mLoginInfoList.get(i).getU());
					Log.i("mLoginInfoList.get(i).getP()");
					LoginInfoUtils.addLoginInfoToSDCard(mActivity, mLoginInfoList.get(i).getU(), mLoginInfoList.get(i).getP(), true);
				}
			}
			RUtils.setSharePreferences(mActivity, "TORDARO_info", null);
		
		}

	}

	/**
	 * Reverses the freshly read list in place before getLastLoginInfo picks from it, so the pick
	 * works on the reversed order.
	 */
	private LoginInfo getNativeHistroyAccount() {
		mList = LoginInfoUtils.getLoginInfoFormSDCard();
		Collections.reverse(mList);
		return LoginInfoUtils.getLastLoginInfo(HbSdk.getInstance().getApplication(), mList);

	}

	@Override
	public void onClick(View view) {
		if (view == mLogin) {
			final String uname=mET_Account.getText().toString();
			final String psd=mET_PassWord.getText().toString();
			int type;
			// A password of exactly 32 characters is sent with type "2", any other length with
			// type "1". For example, a 32-character password filled from history gives type 2, and
			// a typed 8-character one gives type 1.
			if (psd.length()==32) {
				type=2;
			}else{
			    type=1;
			}
			HttpUtils.getInstance().postBASE_URL()
							.addDo("login")
							.addParams("uname", uname)
							.addParams("pwd", psd)
							.addParams("type", type+"")
							.isShowprogressDia(mActivity, true, "登陆中...")
							.build()
							.execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
										@Override
										protected void onNext(LoginReturn results) {
											// A response whose info is null counts as a failed
											// login and only shows a toast. Checkbox states are
											// saved only after a successful login.
											if (results.getInfo()!=null) {
												BaseInfo.gSessionObj = results;
												SPUtils.put(mActivity, "isautologin", tordaro_cb_auto_login.isChecked());
												SPUtils.put(mActivity, "savepsd", tordaro_cb_remember_psd.isChecked());
												LoginControl.getInstance().startFloatViewService(mActivity,results,psd,tordaro_cb_remember_psd.isChecked(),"1",true);
												LogReportUtils.getDefault().onLoginReport(results);
											}else {
												ToastUtils.toastShow(mActivity, "登录失败");
												}
										}
										@Override
										public void onErrorData(int ret,
												String msg, String url,
												String mParameters) {
											// Server or parse errors are only reported through
											// LogReportUtils; no toast is shown on this path.
											LogReportUtils.getDefault().onErrReport(1, msg, url, mParameters);
										}

							});
		} else if (view == mIV_DeleteAccount) {
			// Clearing the account also clears the password, since the two belong to the same
			// history entry.
			mET_Account.setText("");
			mET_PassWord.setText("");
			mIV_DeleteAccount.setVisibility(View.GONE);
		} else if (view == mIV_AccountMore) {
			clickLoginMore();
		} else if (view==mIV_DeletePassWord) {
			mET_PassWord.setText("");
			mIV_DeletePassWord.setVisibility(View.GONE);
		} else if (view == tordaro_login_forget_password){
		 	ForgetPsdDialog forgetPsdDialog =	new ForgetPsdDialog();
			forgetPsdDialog.show(mActivity.getFragmentManager(), "forgetPsdDialog");
		} else if (view == tordaro_login_regaccount){
			mLoginDialog.showRegisterQuickView();
		}
		
	}

	/**
	 * Does nothing when there is no history. The adapter and ListView are built on the first call
	 * and reused. The popup is as wide as mLayout and 3.5 times its height, so a 100 px row gives
	 * a 350 px popup. Later calls toggle the popup's visibility. The dropdown icon is restored
	 * only when this method dismisses it.
	 */
	protected void clickLoginMore() {
		if (mList == null || mList.size() < 1)
			return;
		if (pop == null) {
			if (mAdapter == null) {
				mAdapter = new LoginHistoryAdapter();
				mListView = new ListView(mActivity);
				mListView.setFooterDividersEnabled(true);
				mListView.setHeaderDividersEnabled(true);
				mListView.addHeaderView(new View(mActivity));
				mListView.addFooterView(new View(mActivity));
				mListView.setAdapter(mAdapter);
			}

			pop = new PopupWindow(mListView, mLayout.getWidth(),(int) (mLayout.getHeight() * 3.5));
			pop.setOutsideTouchable(true);
			// Fully transparent background so the popup can be dismissed by touches outside it, as
			// set by setOutsideTouchable.
			ColorDrawable drawble = new ColorDrawable(0x00000000);
			pop.setFocusable(true);
			pop.setBackgroundDrawable(drawble);
			pop.showAsDropDown(mLayout);
			mIV_AccountMore.setImageResource(RUtils.addRInfo("drawable", "tordaro_login_dropup_icon"));
		} else {
			if (pop.isShowing()) {
				mIV_AccountMore.setImageResource(RUtils.addRInfo("drawable", "tordaro_login_dropdown_icon"));
				pop.dismiss();
			}else {
				pop.showAsDropDown(mLayout);
			}
		}
	}

	/**
	 * Builds rows directly from the outer mList by position, so every change to mList needs
	 * notifyDataSetChanged to show.
	 */
	class LoginHistoryAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public LoginHistoryAdapter() {
			mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// When the last history entry has been deleted, the open popup is dismissed instead of
			// showing an empty list.
			if (mList.size() == 0) {
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
			}
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final String name = mList.get(position).getU();
			final String password = mList.get(position).getP();
			Holder holder = null;
			// Row views are recycled through a Holder stored as the view's tag, so views are
			// looked up only when a row is first inflated.
			if (convertView == null) {
				convertView = mInflater.inflate(RUtils.addRInfo("layout", "tordaro_login_history_popup"), null);
				holder = new Holder();
				holder.accountTextView = (TextView) convertView.findViewById(RUtils.addRInfo("id", "tordaro_history_account"));
				holder.image = (ImageView) convertView.findViewById(RUtils.addRInfo("id", "tordaro_account_is_select"));
				holder.iv_del_account = (ImageView) convertView.findViewById(RUtils.addRInfo("id", "tordaro_iv_del_account"));
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			if (holder != null) {
				// The row and each child view get the row position as their view id.
				convertView.setId(position);
				holder.setId(position);
				Log.i("name : " + name);
				holder.accountTextView.setText(mList.get(position).getU());
				// The selection marker is always hidden; each row shows only its name and a delete
				// icon.
				holder.image.setVisibility(View.GONE);
				holder.accountTextView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Selecting fills both fields and deletes then re-adds the entry in
						// SD-card storage. initsetAccount then reloads mList so the list follows
						// the new stored order.
						pop.dismiss();
						mET_Account.setText(name);
						mET_PassWord.setText(password);
						LoginInfoUtils.delAccountFormSDCard(name);
						LoginInfoUtils.addLoginInfoToSDCard(getContext(), name, password, true);
						initsetAccount();
						mAdapter.notifyDataSetChanged();
					}
				});

				holder.iv_del_account.setVisibility(View.VISIBLE);
				holder.iv_del_account.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Deleting removes the entry from storage and reloads mList. If the
						// removed name equals the trimmed account text, both fields are cleared so
						// a deleted login is not left filled in.
						LoginInfoUtils.delAccountFormSDCard(name);
						initsetAccount();
						if (name.equals(mET_Account.getText().toString().trim())) {
							mET_Account.setText("");
							mET_PassWord.setText("");
						}
						notifyDataSetChanged();
					}
				});
			}
			return convertView;
		}

		class Holder {
			TextView accountTextView;
			ImageView image, iv_del_account;

			void setId(int position) {
				accountTextView.setId(position);
				image.setId(position);
				iv_del_account.setId(position);
			}
		}
	}

}
