/*
 * Builds an account-and-password login form as a FrameLayout, fills it with a remembered account
 * and sends the login request. The single-argument constructor runs initView, which copies
 * accounts saved under the older preference key into LoginInfoUtils storage and looks up the
 * views. It then fills the fields from local history (official build without the
 * TORDARO_IS_YYB_GUIDE flag) or from a "getuuid" server request, and attaches the listeners. mList
 * holds the account history that the prefill code, the drop-down PopupWindow and
 * LoginHistoryAdapter all share. A successful login saves both checkbox states and passes the
 * result to LoginControl.
 */
package com.tordaro.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.tordaro.connect.ConnectSDK;
import com.tordaro.logreport.LogReportUtils;
import com.tordaro.sdk.LoginControl;
import com.tordaro.sdk.dialog.ForgetPsdDialog;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.model.GetUuidAccount;
import com.tordaro.sdk.model.LoginInfo;
import com.tordaro.sdk.model.LoginReturn;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.CommonUtils;
import com.tordaro.sdk.utils.Constants;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.LoginInfoUtils;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.utils.SPUtils;
import com.tordaro.sdk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class   LoginByAccountView extends FrameLayout implements View.OnClickListener {
	private View mView;
	private EditText mET_Account, mET_PassWord;
	private LinearLayout mLayout;
	private Button mLogin;
	private ImageView mIV_AccountMore, mIV_DeleteAccount, mIV_DeletePassWord;
	private PopupWindow pop;
	private ListView mListView;
	/**
	 * Account history read by the drop-down adapter on every call; it is replaced by
	 * getHistroyAccount or by the getuuid response, so reassigning it and calling
	 * notifyDataSetChanged is how the list refreshes.
	 */
	private List<LoginInfo> mList;
	//旧版本保存的账号
	private List<LoginInfo> mLoginInfoList;
	private LoginHistoryAdapter mAdapter;
	private GetUuidAccount getUuidBean;
	/**
	 * Read from manifest metadata in initView; when true, accounts come from the server, row
	 * delete icons are hidden and each row shows an icon chosen by is_yyb.
	 */
	private  boolean isYybGuide=false;
	private CheckBox tordaro_cb_remember_psd, tordaro_cb_auto_login;
    private TextView  tordaro_login_forget_password;
    private Activity mActivity;
    /**
     * Inflates the layout with no parent and runs no setup, so of the view fields only mView is
     * set.
     */
    public LoginByAccountView(Activity context, AttributeSet attrs) {
		super(context, attrs);
        mActivity=context;
		mView = inflate(context, RUtils.addRInfo("layout", "tordaro_login_account"), null);
	}
    /**
     * Inflates the layout into this view and runs initView, so the view fields and listeners are
     * ready when construction returns.
     */
    public LoginByAccountView(Activity context) {
        super(context);
        mActivity=context;
        mView = inflate(context, RUtils.addRInfo("layout", "tordaro_login_account"), this);
        initView();
    }
	
    
    /**
     * getOldVersionAccount runs before the history is read so migrated accounts show up in it, and
     * initFindId runs before any code that calls setText on the fields.
     */
    private void initView() {
    	isYybGuide =CommonUtils.getBooleanFromMateData(mActivity, "TORDARO_IS_YYB_GUIDE");
    	getOldVersionAccount();
    	initFindId();
    	
    	if (ConnectSDK.isOfficial()) {
    		if(isYybGuide){
    			initServerAccount();
    		}else{
	        	final LoginInfo ret = initsetAccount();
	        	// The history is read now, but the text is set only after the first layout pass.
	        	// The listener removes itself so it fills the fields just once; with an empty
	        	// history no listener is added and the fields stay blank.
	        	if(null != mList && mList.size()!=0){
	        		//布局完成后再填入账号密码
		        	mET_PassWord.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
		        		@Override
		        		public void onGlobalLayout() {
		        			mET_Account.setText(ret.getU());
		        			mET_PassWord.setText(ret.getP());
		        			// removeOnGlobalLayoutListener exists from API 16; older devices need
		        			// the deprecated removeGlobalOnLayoutListener.
		        			if(Build.VERSION.SDK_INT >= 16){
		        				mET_PassWord.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		        		    } else {
		        		    	mET_PassWord.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		        		    }					
		        		}
		        	});
	        	}
    		}
    	} else {
    		initServerAccount();
    	}
    	
    	initListern();
	}
    /**
     * Asynchronous: the fields are filled only when the response arrives. The returned list is
     * reversed in place before the last login is picked from it and before it becomes mList, so
     * the drop-down shows it in that reversed order.
     */
    private void initServerAccount() {
    	 HttpUtils.getInstance().postBASE_URL().addDo("getuuid").build().execute(new CallBackAdapter<GetUuidAccount>(GetUuidAccount.class) {
             @Override
             protected void onNext(GetUuidAccount t) {
            	 getUuidBean=t;
            	 Collections.reverse(getUuidBean.getLists());
                 LoginInfo ret = LoginInfoUtils.getLastLoginInfo(HbSdk.getInstance().getApplication(), getUuidBean.getLists());
                 mList=t.getLists();
                 if(null != mList && mList.size()!=0){
	                 mET_Account.setText(ret.getU());
	                 mET_PassWord.setText(ret.getP());
                 }
             }
         });	
	}
	/**
	 * When nothing is stored, "remember password" starts checked and "auto login" starts
	 * unchecked; onClick writes both values back after a successful login.
	 */
	private void initFindId() {
    	mET_Account = (EditText) mView.findViewById(RUtils.addRInfo("id", "tordaro_et_account_login_account"));
    	mET_PassWord = (EditText) mView.findViewById(RUtils.addRInfo("id", "tordaro_et_account_login_password"));
    	tordaro_cb_remember_psd=(CheckBox)mView.findViewById(RUtils.addRInfo("id", "tordaro_cb_remember_pad"));
    	tordaro_cb_remember_psd.setChecked((boolean)SPUtils.get(mActivity, "savepsd", true));
    	tordaro_cb_auto_login=(CheckBox)mView.findViewById(RUtils.addRInfo("id", "tordaro_cb_auto_login"));
    	tordaro_cb_auto_login.setChecked((boolean)SPUtils.get(mActivity, "isautologin", false));
    	mLayout = (LinearLayout) mView.findViewById(RUtils.addRInfo("id", "tordaro_linearlayout_account"));
        mLogin = (Button) mView.findViewById(RUtils.addRInfo("id", "tordaro_btn_login_account"));
        mIV_DeleteAccount = (ImageView) mView.findViewById(RUtils.addRInfo("id", "tordaro_login_del_account"));
        mIV_DeletePassWord = (ImageView) mView.findViewById(RUtils.addRInfo("id", "tordaro_login_del_password"));
        mIV_AccountMore = (ImageView) mView.findViewById(RUtils.addRInfo("id", "tordaro_account_login_more"));
        tordaro_login_forget_password=(TextView) mView.findViewById(RUtils.addRInfo("id", "tordaro_login_forget_password"));
    }
    private void initListern() {
        mLogin.setOnClickListener(this);
        mIV_DeleteAccount.setOnClickListener(this);
        mIV_DeletePassWord.setOnClickListener(this);
        mIV_AccountMore.setOnClickListener(this);
        tordaro_login_forget_password.setOnClickListener(this);
        // Any focus change closes the drop-down. The delete icon appears on focus only if the
        // field already has text, and it is hidden when focus leaves.
        mET_Account.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String account = mET_Account.getText().toString();
            	closePopWindow();
				if(hasFocus) {
					if(account != null && !account.equals("")){
						mIV_DeleteAccount.setVisibility(View.VISIBLE);
					}
				}
				else{
					mIV_DeleteAccount.setVisibility(View.GONE);
				}
			}
        });
        mET_PassWord.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String password = mET_PassWord.getText().toString();
            	closePopWindow();
				if(hasFocus) {
					if(password != null && !password.equals("")){
						mIV_DeletePassWord.setVisibility(View.VISIBLE);
					}
				}
				else{
					mIV_DeletePassWord.setVisibility(View.GONE);
				}
			}
        });
        // Only the password field has a watcher, so its delete icon follows the text as it is
        // typed. The account icon changes only on focus or when the field is cleared.
        mET_PassWord.addTextChangedListener(new TextWatcher() {
        	@Override
        	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
        	}  
        	@Override
        	public void onTextChanged(CharSequence s, int start, int before, int count) {
        		if (TextUtils.isEmpty(s)) {
        			mIV_DeletePassWord.setVisibility(View.GONE);
        		} else {
        			mIV_DeletePassWord.setVisibility(View.VISIBLE);
        		}
        	}
			@Override
			public void afterTextChanged(Editable s) {				
			}
		});
        
        //本地没有保存账号且 TORDARO_ISUPDATA_ACCOUNT 为 true 时，清空账号密码显示
        if ((LoginInfoUtils.getLoginInfoFormSDCard() == null || LoginInfoUtils.getLoginInfoFormSDCard().size() == 0 || TextUtils.isEmpty(LoginInfoUtils.getLoginInfoFormSDCard().get(0).getU())) && Constants.TORDARO_ISUPDATA_ACCOUNT) {
			mET_Account.setText("");
			mET_PassWord.setText("");
			Constants.TORDARO_ISUPDATA_ACCOUNT = false;
		}
    }
	/**
	 * Reloads the history into mList and returns the last login. The adapter calls it just to
	 * refresh mList after changing storage, and ignores the returned value.
	 */
	private LoginInfo initsetAccount() {
		LoginInfo ret = getHistroyAccount();
        Log.i("ret : " + ret);
        return ret;
	}
    /**
     * Setting pop to null makes the next clickLoginMore build a new PopupWindow sized to the
     * current layout; mAdapter and mListView are kept and reused.
     */
    private void closePopWindow() {
		if(pop != null && pop.isShowing()){
			pop.dismiss();
			pop = null;
		}
	}
    /**
     * Each account parsed from the "TORDARO_info" preference is added to LoginInfoUtils storage.
     * The preference is then set to null, so the migration runs only while that value is
     * non-empty.
     */
    private void getOldVersionAccount() {
    	//兼容旧版本保存的账号
		mLoginInfoList = new ArrayList<LoginInfo>();
    	String list = RUtils.getStringKeyForValue(mActivity, "TORDARO_info");
    	Log.i("getOldVersionAccount--"+list); 	
    	if(!TextUtils.isEmpty(list)){
    	mLoginInfoList = RUtils.getLoginInfo(mActivity,list);
        	if(mLoginInfoList != null && mLoginInfoList.size() > 0){
            	for(int i=0;i < mLoginInfoList.size();i++){
            		Log.i(mLoginInfoList.get(i).getU());
                	LoginInfoUtils.addLoginInfoToSDCard(mActivity, mLoginInfoList.get(i).getU(), mLoginInfoList.get(i).getP(),true);
                }
        	}
        	RUtils.setSharePreferences(mActivity,"TORDARO_info",null);
    	}
   
    }
	/**
	 * Reverses the stored order before choosing the last login, matching the reversal in
	 * initServerAccount.
	 */
	private LoginInfo getHistroyAccount() {
			mList = LoginInfoUtils.getLoginInfoFormSDCard();
			Collections.reverse(mList);
	        return LoginInfoUtils.getLastLoginInfo(HbSdk.getInstance().getApplication(), mList);
	}
	
    @Override
    public void onClick(View v) {
    	// Clicks are dispatched by comparing the view's identity with each cached field.
    	if (v == mLogin) {
    		final String uname = mET_Account.getText().toString(), psd = mET_PassWord.getText().toString();
    		// If either field is empty, the method returns without a request and without any
    		// message.
    		if (TextUtils.isEmpty(uname) || TextUtils.isEmpty(psd))
                return; 
    		LogReportUtils.getDefault().onReportInterval("90");
    		int type=1;
    		// A password exactly 32 characters long is sent as type "2", so "abc123" gives type
    		// "1" while a 32-character string gives "2".
    		if(psd.length()==32){
    			type=2;
    		}else{
    			type=1;
    		}
    		 HttpUtils.getInstance().postBASE_URL().addDo("login").addParams("uname", uname).addParams("pwd", psd).addParams("type", type+"").isShowprogressDia(mActivity, true, "登陆中").build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
				@Override
				protected void onNext(LoginReturn results) {					
					// A non-null info counts as success. The session is stored globally, both
					// checkbox states are saved for the next initFindId, and the typed password
					// goes to startFloatViewService with the remember flag. A null info shows a
					// failure toast.
					if(results.getInfo()!= null){
	                    BaseInfo.gSessionObj = results;
	                    SPUtils.put(mActivity,"isautologin", tordaro_cb_auto_login.isChecked());
	                    SPUtils.put(mActivity,"savepsd", tordaro_cb_remember_psd.isChecked());
	                    LoginControl.getInstance().startFloatViewService(mActivity,results, psd, tordaro_cb_remember_psd.isChecked(), "1", true);
					}else{
						ToastUtils.toastShow(mActivity, "登录失败");
					}
				}

				@Override
		         public void onErrorData(int ret, String msg, String url, String mParameters) {
		             super.onErrorData(ret, msg, url, mParameters);
		             LogReportUtils.getDefault().onErrReport(1, "login: "+msg, url, mParameters);
		         }
				@Override
				protected void onErrorJavaBean(LoginReturn loginReturn) {
				}
			});
           
		} else if (v == mIV_DeleteAccount) {
			// The password is cleared too, because it belongs to the account being removed.
			mET_Account.setText("");
			mET_PassWord.setText("");
			mIV_DeleteAccount.setVisibility(View.GONE);
		} else if (v == mIV_AccountMore) {
			clickLoginMore();
    	} else if (v ==mIV_DeletePassWord ) {
    		mET_PassWord.setText("");
    		mIV_DeletePassWord.setVisibility(View.GONE);
    	} else if (v ==tordaro_login_forget_password ) {
    		LogReportUtils.getDefault().onReportInterval("110");
    		ForgetPsdDialog forgetPsdDialog = new ForgetPsdDialog();
    		forgetPsdDialog.show(mActivity.getFragmentManager(), "forgetPsdDialog");

    	}
    }
    
    /**
     * Does nothing when the history is empty. The adapter and ListView are built on the first call
     * only. The popup takes the account row's width and 3.5 times its height, so a 120 px row
     * gives a 420 px list. A focusable popup with a transparent background lets outside touches
     * dismiss it, and the dismiss listener resets the arrow icon. Later calls just toggle the
     * popup that already exists.
     */
    protected void clickLoginMore() {
		  if (mList != null && mList.size() >= 1) {
			if (pop == null) {
				if(mAdapter == null) {
				mAdapter = new LoginHistoryAdapter();
				mListView = new ListView(mActivity);
				mListView.setFooterDividersEnabled(true); 
				mListView.setDivider(mActivity.getResources().getDrawable(RUtils.addRInfo("drawable", "tordaro_divider")));
				mListView.setHeaderDividersEnabled(true); 
				// Empty header and footer views make dividers draw above the first row and below
				// the last.
				mListView.addHeaderView(new View(mActivity));
				mListView.addFooterView(new View(mActivity));
				mListView.setAdapter(mAdapter);
				}
				Log.i("pop == null");
				pop = new PopupWindow(mListView, mLayout.getWidth(),(int) (mLayout.getHeight() * 3.5));
				pop.setOutsideTouchable(true);
				ColorDrawable drawble = new ColorDrawable(Color.TRANSPARENT);
				pop.setFocusable(true);
				pop.setBackgroundDrawable(drawble);  
				pop.showAsDropDown(mLayout);//是 在编辑框之下   
				pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						Log.i("isShow dismiss");
						mIV_AccountMore.setImageResource(RUtils.addRInfo("drawable", "tordaro_login_dropdown_icon"));
					}
				});        
				mIV_AccountMore.setImageResource(RUtils.addRInfo("drawable", "tordaro_login_dropup_icon"));
			} else {
				if (pop.isShowing()) {
					pop.dismiss();    
				} else {
					Log.i("!isShow");
					pop.showAsDropDown(mLayout);//是 在编辑框之下   
					mIV_AccountMore.setImageResource(RUtils.addRInfo("drawable", "tordaro_login_dropup_icon"));
				}
			}
		}
	}
    
    class LoginHistoryAdapter extends BaseAdapter {
    	private LayoutInflater mInflater;

    	public LoginHistoryAdapter() {
    		mInflater = (LayoutInflater) LoginByAccountView.this.mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	}

		@Override
		public int getCount() {
			// Once the last account is deleted, the next count check closes the open drop-down.
			if (mList.size() == 0 && pop != null && pop.isShowing()) {
				pop.dismiss();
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
			Holder holder;
			// Captured per row so the click listeners below act on this row's account even after
			// the view is reused.
			final String name = mList.get(position).getU();
			final String password = mList.get(position).getP();
			if (convertView == null) {
				convertView = mInflater.inflate(RUtils.addRInfo("layout", "tordaro_login_history_popup"), null);
				holder = new Holder();
				holder.accountTextView = (TextView) convertView.findViewById(RUtils.addRInfo("id", "tordaro_history_account"));
				holder.image = (ImageView) convertView.findViewById(RUtils.addRInfo("id", "tordaro_account_is_select"));
				holder.iv_del_account = (ImageView)convertView.findViewById(RUtils.addRInfo("id", "tordaro_iv_del_account"));
				holder.iv_account = (ImageView)convertView.findViewById(RUtils.addRInfo("id", "iv_account"));
				convertView.setTag(holder);
			} else {
				holder = (Holder)convertView.getTag();
			}
	            if(holder != null) {
	            convertView.setId(position);  
	            holder.setId(position);  
	            Log.i("name : " + name);
	            holder.accountTextView.setText(mList.get(position).getU());
	            holder.image.setVisibility(View.GONE);
	            // Selecting a row fills both fields. In an official build without the guide flag,
	            // the account is deleted and re-added to storage, and mList is reloaded before the
	            // list refreshes.
	            holder.accountTextView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						pop.dismiss();
						mET_Account.setText(name);
						mET_PassWord.setText(password);
						if(ConnectSDK.isOfficial()&&!isYybGuide){
						LoginInfoUtils.delAccountFormSDCard(name);
						LoginInfoUtils.addLoginInfoToSDCard(getContext(), name, password,true);
						initsetAccount();
						}
						mAdapter.notifyDataSetChanged();
					}
				});
	            if(ConnectSDK.isOfficial()&&!isYybGuide){
	            holder.iv_del_account.setVisibility(View.VISIBLE);
		        }else{
		        holder.iv_del_account.setVisibility(View.GONE);	
		        }
	            // The account is removed from storage only in official builds, and in guide mode
	            // this icon is hidden anyway. The fields are cleared only when they show the
	            // deleted name (compared after trimming). notifyDataSetChanged re-runs getCount,
	            // which may close the popup.
	            holder.iv_del_account.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(ConnectSDK.isOfficial()){
						LoginInfoUtils.delAccountFormSDCard(name);
						initsetAccount();
						}
						if(name.equals(mET_Account.getText().toString().trim())){
							mET_Account.setText("");
							mET_PassWord.setText("");
						}
						notifyDataSetChanged();
					}
				});
	            // Only in guide mode: is_yyb equal to 1 selects one drawable, and any other value
	            // selects the gray user icon.
	            if(holder.iv_account != null && isYybGuide){
		            int is_yyb = mList.get(position).getIs_yyb();
					if( 1 == is_yyb){
						holder.iv_account.setImageResource(RUtils.addRInfo("drawable", "tordaro_ic_account_yyb"));
					}else{
						holder.iv_account.setImageResource(RUtils.addRInfo("drawable", "tordaro_user_gray"));
					}
				}
	            }
			return convertView;
		}
		
		/**
		 * Caches the row's child views in the convertView tag so a recycled row skips
		 * findViewById. setId gives three of the four views the row position as their id;
		 * iv_account is left unchanged.
		 */
		class Holder {
			TextView accountTextView;
			ImageView image,iv_del_account,iv_account;
			void setId(int position) {
				accountTextView.setId(position);
				image.setId(position);
				iv_del_account.setId(position);
			}
		}
    }
}
