/*
 * Drives the SDK login flow. login() either starts an automatic login from stored credentials or
 * shows the login dialog. Each successful password login then goes through startFloatViewService,
 * which reports the result to HbSdk, closes the login dialog, may save the credentials, starts the
 * floating view and shows a welcome toast. Password logins post the "login" action through
 * HttpUtils, while ThirdLogin posts a signed openId to the third-party login URL. Every successful
 * path stores the server response in the shared BaseInfo.gSessionObj.
 */
package com.tordaro.sdk;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tordaro.HbSdk;
import com.tordaro.OauthResp;
import com.tordaro.connect.ConnectSDK;
import com.tordaro.sdk.dialog.BaseDialogFragment;
import com.tordaro.sdk.dialog.LoginDialog;
import com.tordaro.sdk.dialog.RegisterQuickDialog;
import com.tordaro.sdk.dialog.callback.SwiAccountCallBack;
import com.tordaro.sdk.floatView.FloatView;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.model.LoginReturn;
import com.tordaro.sdk.model.ThirdLogin;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.net.utilss.MD5;
import com.tordaro.sdk.popwindows.SwiAccountLoadingPop;
import com.tordaro.sdk.utils.CommonUtils;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.LoginInfoUtils;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.utils.SPUtils;
import com.tordaro.sdk.utils.ToastUtils;
import com.tordaro.sdk.widget.LoadingDialog;

/**
 * 登录
 * **/
public class LoginControl {


    /**
     * Overwritten from CommonUtils on every call to startFloatViewService, so they hold the values
     * read at the latest successful login.
     */
    private String mSiteId,mAgentId,mDeviceId;

    /**
     * Private so that instances come only from getInstance.
     */
    private LoginControl(){
    }

    private static LoginControl mLoginControl = null;

    /**
     * Creates the instance on the first call and returns that same object afterwards, so every
     * caller shares the cached ids.
     */
    public static LoginControl getInstance(){
        if(mLoginControl == null) {
            mLoginControl = new LoginControl();
        }

        return mLoginControl;
    }

    /**
     * 登录成功之后显示浮点
     *
     *  activity
     *  results
     *  password
     *  isSave
     *  channelId
     * 
     * */
    public void startFloatViewService(final Activity activity, final LoginReturn results, final String password,
                                      final boolean isSave, final String channelId,boolean isShowAuthentication) {

        // 记录登录信息
        HbSdk.getInstance().loginResult(results);

        mAgentId = CommonUtils.getAgentId(activity);
        mSiteId = CommonUtils.getSiteId(activity);
        mDeviceId = CommonUtils.getDeviceParams(activity);

        // The loading spinner and the dialog tagged "logindialog" are closed before the game UI
        // returns. dismissAllowingStateLoss avoids an exception if the activity has already saved
        // its state.
        LoadingDialog.cancelDialogForLoading();
        BaseDialogFragment loginDialog = (BaseDialogFragment) activity.getFragmentManager().findFragmentByTag("logindialog");
        if (loginDialog != null){
            loginDialog.dismissAllowingStateLoss();
        }

        // Credentials are written only when both a user name and a password are present, and only
        // when ConnectSDK reports an official build. isSave is passed through unchanged to
        // LoginInfoUtils.
        if (!TextUtils.isEmpty(results.getInfo().getUname()) && !TextUtils.isEmpty(password)){
            Log.e("no write ac");
            if (ConnectSDK.isOfficial()){
                LoginInfoUtils.addLoginInfoToSDCard(activity, results.getInfo().getUname(), password,
                        isSave);
            }

        }
        FloatView.getInstance().startFloatView(activity);

        // The welcome message reuses the loading layout, looked up by resource name through
        // RUtils, and is shown as a custom toast pinned to the top of the screen.
        View welcomeView = LayoutInflater.from(activity).inflate(RUtils.addRInfo("layout", "tordaro_dialog_swiaccountloading"), null);
        TextView welcomeTextView = (TextView)welcomeView.findViewById(RUtils.addRInfo("id", "tordaro_tv_loading_text"));
        welcomeTextView.setText("亲爱的"+results.getInfo().getUname()+",欢迎回来");
        Toast welcomeToast = new Toast(activity);
        welcomeToast.setGravity(Gravity.TOP, 0, 0);
        welcomeToast.setView(welcomeView);
        welcomeToast.show();

        Log.e("results.getYs_wz_0001().getLogin() : " + (results.getInfo().getYs_wz_0001() == null ? null : results.getInfo().getYs_wz_0001().getLogin()));

        if (results.getInfo().getYs_wz_0001() != null && results.getInfo().getYs_wz_0001().getLogin() == 1
                && isShowAuthentication) {
            // 实名认证暂不处理
        }
    }


    /**
     * activity
     * name
     * password isInput是否为首次登录
     * 启动快登
     * */
    public void startAutoLogin(final Context context, final String name, final String password, final boolean isInput, final String channelId,String phpssession) {
        // Any exception raised while building or sending the request is caught and printed, and
        // the method returns without a callback. This includes a null password or a context that
        // is not an Activity.
        try {
            int type = 1;
            // A 32-character password is sent with type 2 and any other length with type 1. For
            // example, an 8-character password gives type=1.
            if (password.length() == 32){
                type = 2;
            }
            
              // Posts the login action with name, password, session id and type, and shows a "登陆中"
              // progress dialog on the context while it runs.
              HttpUtils.getInstance()
                      .postBASE_URL()
                      .addDo("login")
                      .addParams("uname",name)
                      .addParams("pwd",password)
                      .addParams("phpsessid",phpssession)
                      .addParams("type",type + "")
                      .isShowprogressDia((Activity) context ,true, "登陆中")
                      .build()
                      .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) { // 登录
                          @Override
                          protected void onNext(LoginReturn results) {
                              // A response without info counts as a failed login even though the
                              // request itself succeeded.
                              if (results.getInfo() != null){
                                  BaseInfo.gSessionObj =  results;
                                  if (isInput){
                                      // isInput marks a first login. In that case the
                                      // quick-register dialog is shown with the returned user name
                                      // and the password before the usual success handling.
                                      RegisterQuickDialog.startDialog((Activity)BaseInfo.gContext, results.getInfo().getUname(), password);
                                  }
                                  // Uses BaseInfo.gContext instead of the passed context. The save
                                  // flag comes from the "savepsd" preference, which defaults to
                                  // true, and the authentication prompt flag is false.
                                  startFloatViewService((Activity)BaseInfo.gContext,  results, password,
                                          (Boolean) SPUtils.get(BaseInfo.gContext, "savepsd", true), channelId, false);
                              }else {
                                  ToastUtils.toastShow(context,"登录失败");
                              }
                          }
                          @Override
                          protected void onErrorAfterToast(int ret, String msg, String requestId) {
                              // On error only the loading dialog is closed; no session is stored
                              // and no floating view is started.
                              LoadingDialog.cancelDialogForLoading();
                          }

                          @Override
                          protected void onErrorJavaBean(LoginReturn loginReturn) {

                          }
                      });


        }catch (Exception e){
           e.printStackTrace();
        }
    }

    /**
     * 弹出登陆框
     * **/
    public void login( final Activity activity, final String channelId){

        // Any existing floating view is torn down first, even when the activity check below then
        // returns early.
        FloatView.getInstance().onDestroyFloatView();

        if (activity == null || activity.isFinishing()){
            Log.i("activity is null or isFinishing");
            return;
        }

        // Automatic login needs the isautologin flag, a non-empty stored account and password, and
        // the account must also be found in the SD card record. If any of these fails, the login
        // dialog is shown instead.
        boolean isAutoLogin = (boolean) SPUtils.get(activity, "isautologin", false);
        if (isAutoLogin
                && !TextUtils.isEmpty(RUtils.getStringKeyForValue(activity, "TORDARO_account"))
                && !TextUtils.isEmpty(RUtils.getStringKeyForValue(activity, "TORDARO_password"))
                && LoginInfoUtils.isHaveAccountFormSDCard(RUtils.getStringKeyForValue(activity, "TORDARO_account"))){
            //准备自动登录
            initAutoLogin(activity, channelId);
        }else {
            FragmentManager fragmentManager = activity.getFragmentManager();
            BaseDialogFragment loginDialog = (BaseDialogFragment) fragmentManager.findFragmentByTag("logindialog");
            // A dialog already attached under the "logindialog" tag is reused rather than creating
            // a second one. showLoginDialog then ignores it if it is already added.
            loginDialog = loginDialog ==null?new LoginDialog():loginDialog;
            showLoginDialog(fragmentManager, loginDialog );
        }

    }



    // 准备自动登录
    private void initAutoLogin(final Activity activity, final String channelId) {
        // Shows a popup whose callback either logs in with the stored credentials (timeOutLogin)
        // or cancels automatic login (swiAccount).
        SwiAccountLoadingPop swiAccountLoadingPop = new SwiAccountLoadingPop(activity);
        swiAccountLoadingPop.setswiAccountCallBack(new SwiAccountCallBack() {
            @Override
            public void timeOutLogin() {
                // The credentials are read when the callback fires, not when the popup was
                // created.
                final String uname = RUtils.getStringKeyForValue(activity, "TORDARO_account");
                final String psd = RUtils.getStringKeyForValue(activity, "TORDARO_password");
                // Same type rule as startAutoLogin: a 32-character password gives type 2, anything
                // else type 1.
                int type = 1;
                if (psd.length() == 32){
                    type = 2;
                }

                // 登陆

                HttpUtils.getInstance()
                        .postBASE_URL()
                        .addDo("login")
                        .addParams("uname",uname)
                        .addParams("pwd",psd)
                        .addParams("type",type + "")
                        .build()
                        .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) { // 登录
                                    @Override
                                    protected void onNext(LoginReturn results) {
                                        if (results.getInfo() != null){
                                            BaseInfo.gSessionObj = results;
                                            // Unlike startAutoLogin, this path always saves the
                                            // credentials and passes true for showing
                                            // authentication.
                                            LoginControl.getInstance().startFloatViewService(activity, results, psd, true, channelId, true);
                                        }else {
                                            ToastUtils.toastShow(activity,"登录失败");
                                        }
                                    }
                            @Override
                            protected void onErrorAfterToast(int ret, String msg, String requestId) {
                                LoadingDialog.cancelDialogForLoading();
                            }

                            @Override
                            protected void onErrorJavaBean(LoginReturn loginReturn) {

                            }
                        });




            }

            @Override
            public void swiAccount() {
                FloatView.getInstance().onDestroyFloatView();
                // Clearing isautologin makes the following login() call show the login dialog
                // instead of opening this popup again.
                SPUtils.put(activity, "isautologin", false);
                // 腾讯不管这个if里面的一切dialog弹出
                boolean isTecent = CommonUtils.getBooleanFromMateData(activity, "TORDARO_ISTENCENT");
                if (!isTecent){
                    login(activity, channelId);
                }
            }
        });
        // The popup cannot be dismissed by touching outside it.
        swiAccountLoadingPop.setOutsideTouchable(false);
        swiAccountLoadingPop.showPop();

    }



    private void showLoginDialog(FragmentManager fragmentManager, BaseDialogFragment loginDialog) {

        // The dialog is added only when it is not already added, visible or being removed. This
        // stops repeated login() calls from stacking duplicate dialogs.
        if (loginDialog != null && !loginDialog.isAdded() && !loginDialog.isVisible() && !loginDialog.isRemoving()){


            // On API 24 and above, commitNowAllowingStateLoss adds the dialog synchronously. Older
            // versions commit and then run executePendingTransactions, so a later
            // findFragmentByTag sees the dialog straight away.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                fragmentManager.beginTransaction().add(loginDialog, "logindialog").commitNowAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().add(loginDialog, "logindialog").commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
        }
    }

    /**
     * oauth认证
     * **/
    public void ThirdLogin(final Context context, OauthResp oauthResp){
        // The sign is MD5(MD5(openId + loginType) + signKey). For example, openId "abc" with a QQ
        // login hashes "abcqq" first.
        String openId = oauthResp.getOpenId();
        String loginType;
        // 258 表示QQ登录
        if (oauthResp.getLoginType() == 258 ){
            loginType = "qq";
        }else {
            // Every login type other than 258 is sent as "wechat".
            loginType = "wechat";
        }
        String signStr = openId+loginType;
        String signKey = "YOUR_LOGIN_SIGN_KEY";
        String loginSign = MD5.getMD5String(MD5.getMD5String(signStr)+signKey);
        HttpUtils.getInstance()
                .postTHIRD_LOGIN_URL()
                .addParams("openId",openId)
                .addParams("loginType",loginType)
                .addParams("loginSign",loginSign)
                .build()
                .execute(new CallBackAdapter<ThirdLogin>(ThirdLogin.class) {
                    @Override
                    protected void onNext(ThirdLogin thirdLogin) {
                        // On success the session object is replaced and the result is reported to
                        // HbSdk directly. There is no floating view, welcome toast or credential
                        // saving as in password logins.
                        BaseInfo.gSessionObj = thirdLogin;
                        HbSdk.getInstance().loginResult(thirdLogin);
                    }
                });

    }

}
