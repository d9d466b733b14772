/*
 * Connects a game to the SDK: setup, login, payment, role reporting, exit, logout and forwarding
 * of Activity lifecycle calls. initSDK may first wait for device ids on API 29 and up. init then
 * stores the activity and the game's SDKCallBack, registers mSDKListener with HbSdk and resolves
 * domains. When domain resolution finishes, it runs emulator upload, activation, OAuth setup and
 * channel-specific init. Every result HbSdk reports comes back through mSDKListener, which turns
 * it into calls on the game's callback. isOfficial and mLoginPlatformFlag choose between the SDK's
 * own login, exit and logout flows and UserPlugin. State is shared through isInit, mPayParams,
 * isGetOreder and static fields on BaseInfo and Constants.
 */
package com.tordaro.connect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.tordaro.Code;
import com.tordaro.DoMain;
import com.tordaro.HbSdk;
import com.tordaro.OauthResp;
import com.tordaro.PayParams;
import com.tordaro.SDKCallBack;
import com.tordaro.SDKListener;
import com.tordaro.SDKParams;
import com.tordaro.UserExtraData;
import com.tordaro.demo.eventbus.PayResultEvent;
import com.tordaro.logreport.Action.ReportAction;
import com.tordaro.logreport.LogReportUtils;
import com.tordaro.plugin.UserPlugin;
import com.tordaro.sdk.ControlCenter;
import com.tordaro.sdk.HbApi;
import com.tordaro.sdk.LoginControl;
import com.tordaro.sdk.dialog.AuthenticationNoticeDialog;
import com.tordaro.sdk.dialog.ExitDialog;
import com.tordaro.sdk.dialog.NoticeBeforeLoginDialog;
import com.tordaro.sdk.floatView.FloatView;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.model.BaseData;
import com.tordaro.sdk.model.ExtensionBean;
import com.tordaro.sdk.model.GetVerificationCodeResult;
import com.tordaro.sdk.model.LoginType;
import com.tordaro.sdk.model.NewsResult;
import com.tordaro.sdk.model.PayOrderResult;
import com.tordaro.sdk.model.ReportResult;
import com.tordaro.sdk.model.SDKUser;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.net.http.Callback;
import com.tordaro.sdk.net.http.PostFormBuilder;
import com.tordaro.sdk.net.service.BaseService;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.net.utilss.MD5;
import com.tordaro.sdk.service.HbWorker;
import com.tordaro.sdk.utils.ClassInvokeUtils;
import com.tordaro.sdk.utils.CommonUtils;
import com.tordaro.sdk.utils.Constants;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.IsFastClickUtils;
import com.tordaro.sdk.utils.MDIDHelper;
import com.tordaro.sdk.utils.RSAUtils;
import com.tordaro.sdk.utils.SPUtils;
import com.tordaro.sdk.utils.ToastUtils;
import com.tordaro.sdk.utils.oauth.OauthCheckUtil;
import com.tordaro.sdk.versionupdates.VersionUpdateManager;
import com.tordaro.sdk.widget.LoadingDialog;
import de.greenrobot.event.EventBus;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as a process-wide singleton, so its fields persist across activities until the process
 * ends.
 */
public class ConnectSDK {


    /**
     * Created on the first getInstance call and reused afterwards; nothing in this class resets
     * it.
     */
    private static ConnectSDK mInstance;

    /**
     * Activity from the most recent init call; used later for the version check and to start the
     * float view after login.
     */
    private Activity mActivity;

    /**
     * Created on first use by getBeWorker; sdkPay starts it, if it is not already started, before
     * placing an order.
     */
    private HbWorker mHbWorker;


    public static ConnectSDK getInstance() {
        if (mInstance == null) {
            mInstance = new ConnectSDK();
        }
        return mInstance;
    }

    public HbWorker getBeWorker() {
        if (mHbWorker == null) {
            mHbWorker = new HbWorker("BeWorker");
        }
        return mHbWorker;
    }

    /**
     * Becomes true only when CODE_INIT_SUCCESS reaches mSDKListener; sdkLogin refuses to run until
     * then.
     */
    private boolean isInit;
    private final String THIRD_PLATFORM = "0";
    private final String OFFICIAL_PLATFORM = "1";
    /**
     * Starts as THIRD_PLATFORM. sdkLogin sets it to OFFICIAL_PLATFORM on official channels, and
     * getLoginType sets it to the server's platform value. sdkExit and sdkLogout compare it
     * against THIRD_PLATFORM.
     */
    private String mLoginPlatformFlag = THIRD_PLATFORM;

    /**
     * Returns the parameters of the last order that got a response. If there are none yet, it
     * creates an empty PayParams and keeps it, so later calls return that same object.
     */
    public PayParams getPayParams() {
        if (mPayParams == null) {
            mPayParams = new PayParams();
        }
        return mPayParams;
    }

    /**
     * Replaced with the caller's params when an order request reaches onNext or onError;
     * mSDKListener reads it for the pay report.
     */
    private PayParams mPayParams;


    /**
     * Blocks a second order request while one is in flight; set before the request, cleared in
     * onNext and onError.
     */
    private boolean isGetOreder = false;

    /**
     * Receives every result HbSdk reports once init has registered it, and forwards it to the
     * game's mSDKCallBack after any SDK-side bookkeeping.
     */
    private SDKListener mSDKListener = new SDKListener() {

        @Override
        public void onResult(int code, String message) {

            Log.i("code : " + code + ",message : " + message);

            // On official channels, a pay code is dropped here once Constants.ISPAYCALLBACK is
            // already true, so the game sees one pay result per round.
            if (isOfficalPayCallBack(code)) {
                Log.e("pay not callback,return");
                return;
            }

            switch (code) {
                // No break here: success records isInit, then falls through, so both success and
                // failure reach onInitResult.
                case Code.CODE_INIT_SUCCESS:
                    isInit = true;
                case Code.CODE_INIT_FAIL:
                    mSDKCallBack.onInitResult(code);;
                    break;
                case Code.CODE_LOGOUT_SUCCESS:

                    // The auto-login preference write is skipped when no global context is set
                    // yet.
                    if (BaseInfo.gContext != null) {
                        SPUtils.put(BaseInfo.gContext, "isautologin", false);
                    }

                    LogReportUtils.getDefault().onLogoutReport();
                    LogReportUtils.getDefault().onEventReport(8);

                    //销毁浮窗
                    FloatView.getInstance().onDestroyFloatView();

                    //登出,清除自动登录数据
                    OauthCheckUtil.getInstance().clearAutoLogin(BaseInfo.gContext);

                    // Blanks the fields of the current user object in place instead of removing
                    // it, so getUser() stays non-null after logout.
                    setUserInfoNull();
                    mSDKCallBack.onLogoutResult(code);
                    break;
                case Code.CODE_PAY_SUCCESS:
                case Code.CODE_PAY_CANCEL:
                case Code.CODE_PAY_FAIL:
                    // Set before forwarding, so isOfficalPayCallBack drops any later pay code on
                    // official channels until something sets the flag back to false.
                    Constants.ISPAYCALLBACK = true;
                    mSDKCallBack.onPayResult(code);
                    // Cancel is passed to the game but not reported. Success and fail are reported
                    // with a boolean that is true only for success.
                    if (Code.CODE_PAY_SUCCESS == code || Code.CODE_PAY_FAIL == code) {

                        // mPayParams is null when no order request has reached onNext or onError
                        // yet; in that case the report is skipped.
                        if (mPayParams != null) {
                            LogReportUtils.getDefault().onPayReport(mPayParams, BaseInfo.PayType, (Code.CODE_PAY_SUCCESS == code));
                        }
                    }
                    break;
                case Code.CODE_EXIT_SUCCESS:

                    // Any exception thrown by the game's exit callback or by the exit report is
                    // caught and logged, so it does not propagate back into HbSdk.
                    try {
                        mSDKCallBack.onExitResult(true);
                        LogReportUtils.getDefault().onExitResult();

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("退出异常");
                    }
                    break;
                case Code.CODE_PRIVILEGE:
                    // The message is passed through unchanged as the extension payload, paired
                    // with the current channel id.
                    mSDKCallBack.onExtension(new ExtensionBean(BaseInfo.gChannelId, message));
                    break;

                // Unlike CODE_LOGOUT_SUCCESS, this code only notifies the game; it leaves the user
                // data, the auto-login data and the float view untouched.
                case Code.CODE_LOGOUT_SUCCESS_FOR_SPECIL_CODE:
                    mSDKCallBack.onLogoutResult(code);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onAuthResult(SDKUser authResult, boolean isCallBack) {
            // authResult is dereferenced right away, so it must be non-null.
            Log.e("onAuthResult suc,uid : " + authResult.getUserID() + "\nuname : " + authResult.getUsername());
            //转接sdk，需要返回给cp 登陆结果
            if (isCallBack) {
                // The float view starts only on official channels whose OAuth helper has been
                // initialised, and it starts before the game receives the login result.
                if (ConnectSDK.isOfficial() && OauthCheckUtil.getInstance().isInit()) {
                    FloatView.getInstance().startFloatView(mActivity);
                }
                Log.e("call back to cp");
                mSDKCallBack.onLoginResult(authResult);
            } else {
                Log.e("not call back to cp");
            }
        }
    };
    private SDKCallBack mSDKCallBack;

    /**
     * True only when all three hold: the channel is official, the code is one of the three pay
     * codes, and ISPAYCALLBACK is already true. Example: on an official channel, PAY_SUCCESS
     * arrives while the flag is false and passes; onResult then sets the flag to true. A repeated
     * PAY_FAIL after that returns true here and is dropped.
     */
    private boolean isOfficalPayCallBack(int code) {
        return (ConnectSDK.isOfficial() && (code == Code.CODE_PAY_SUCCESS || code == Code.CODE_PAY_CANCEL || code == Code.CODE_PAY_FAIL) && Constants.ISPAYCALLBACK) ? true : false;
    }

    /**
     * On API 29 and above, init runs only after MDIDHelper reports ids; the OAID is stored in
     * BaseInfo.gOAId first. Below API 29, init runs at once with no OAID. If the helper never
     * calls MDIDValid, init never runs and isInit stays false.
     */
    public void initSDK(final Activity activity, final Bundle savedInstanceState, final SDKCallBack listener) {
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            MDIDHelper mdidHelper = new MDIDHelper(activity, new MDIDHelper.MDIDCallBack() {
                @Override
                public void MDIDValid(String oaid, String vaid, String aaid) {
                    // runOnUiThread puts init on the main thread, where paramsWarnning's dialog
                    // and the other view work in init are created.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BaseInfo.gOAId = oaid;
                            init(activity, null, savedInstanceState, listener);

                        }
                    });
                }
            });
            mdidHelper.start();
        } else {
            init(activity, null, savedInstanceState, listener);
        }
    }

    /**
     * Same flow as the overload above, except that the fragment is carried through to init.
     */
    public void initSDK(final Activity activity, final Fragment fragment, final Bundle savedInstanceState, final SDKCallBack listener) {
        if (android.os.Build.VERSION.SDK_INT >= 29) {

            MDIDHelper mdidHelper = new MDIDHelper(activity, new MDIDHelper.MDIDCallBack() {
                @Override
                public void MDIDValid(String oaid, String vaid, String aaid) {

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BaseInfo.gOAId = oaid;
                            init(activity, fragment, savedInstanceState, listener);
                        }
                    });
                }
            });
            mdidHelper.start();
        } else {
            init(activity, fragment, savedInstanceState, listener);
        }
    }

    /**
     * The activity and callback are stored, and mSDKListener is registered with HbSdk, before any
     * asynchronous work starts. This way the init result fired from onFinish has a receiver and a
     * game callback to reach.
     */
    private void init(final Activity activity, Fragment fragment, Bundle savedInstanceState, SDKCallBack listener) {

        mActivity = activity;

        mSDKCallBack = listener;

        // A missing game id or app key only shows a blocking dialog; the return inside
        // paramsWarnning does not stop init, which carries on below.
        paramsWarnning(activity);


        ControlCenter.getInstance().initPlatform(activity);

        HbSdk.getInstance().setSDKListener(mSDKListener);

        HbSdk.getInstance().setContext(activity);


        // Each shared domain defaults to the first entry of its list; an empty list throws
        // IndexOutOfBoundsException here.
        BaseService.COMMON_DOMAIN_FACE = BaseService.getDOMAIN_FACES().get(0);

        BaseService.COMMON_DOMAIN_ADNOTIFY = BaseService.getDOMAIN_ADNOTIFYS().get(0);

        BaseService.COMMON_DOMAIN_POSTER = BaseService.getDOMAIN_POSTERS().get(0);

        BaseService.COMMON_DOMAIN_IMAGE = BaseService.getDOMAIN_IMAGES().get(0);

        BaseService.COMMON_DOMAIN_BDLOGS = BaseService.getDOMAIN_BDLOGSS().get(0);

        // onFinish ignores isSuccess, so every later init step runs whether or not domain
        // resolution succeeded.
        DoMain.getInstance().doMain(activity, new DoMain.IDomainCallback() {

            @Override
            public void onFinish(boolean isSuccess) {

                checkEmualator(activity);

                activateGame(activity);

                tordaroTencentInit(activity);

                LogReportUtils.getDefault().onCreateReport(activity);

                // Third-party channels wait for initThird to report the init result. Official
                // channels report success at once, which sets isInit through mSDKListener.
                if (!isOfficial()) {

                    Log.i("mLoginPlatformFlag is third");

                    HbSdk.getInstance().initThird(activity);
                } else {

                    Log.i("mLoginPlatformFlag is tordaro");

                    HbSdk.getInstance().onResult(Code.CODE_INIT_SUCCESS, "init success");
                }
                VersionUpdateManager.getDefault().checkVersion(mActivity);
            }
        });

    }


    /**
     * On a login notification, the OAuth response goes to LoginControl.ThirdLogin. On failure,
     * OauthCheckUtil.login is called again with the same activity.
     */
    private void tordaroTencentInit(final Activity activity) {
        OauthCheckUtil.getInstance().init(activity, new OauthCheckUtil.OauthAPICallback() {

            @Override
            public void onLoginNotify(OauthResp oauthResp) {
                Log.i(oauthResp.toJson());
                LoginControl.getInstance().ThirdLogin(activity, oauthResp);
            }

            @Override
            public void onLoginFail(OauthResp oauthResp) {
                OauthCheckUtil.getInstance().login(activity);
            }
        });
    }

    /**
     * Reads TORDARO_GAME_ID and TORDARO_APP_KEY from manifest metadata. An id of 0 or an empty key
     * opens a non-cancelable dialog whose only button finishes the activity. Otherwise the ids are
     * just logged.
     */
    private void paramsWarnning(Activity activity) {

        int appid = CommonUtils.getIntFromMateData(activity, "TORDARO_GAME_ID");

        String appkey = CommonUtils.getStringFromMateData(activity, "TORDARO_APP_KEY");

        if (appid == 0 || TextUtils.isEmpty(appkey)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("ERROR : 参数不全");
            builder.setMessage("appid : " + appid + "\nappkey : " + appkey);
            builder.setCancelable(false);
            builder.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    activity.finish();
                }
            });
            builder.show();
            return;
        }
        Log.i("\nappid : " + appid + "\nagentid : " + CommonUtils.getAgentId(activity) + "\nsiteid :" + CommonUtils.getSiteId(activity));
    }

    /**
     * Fetches news for this device and user name. The dialog opens only when info is present and
     * its show field equals 1, and the URL is passed as the second argument of show.
     */
    private void startAnnouncementDia(final Activity activity, String uname) {

        HttpUtils.getInstance().postBASE_URL().addDo("news")

                .addParams("device_id", CommonUtils.getDeviceParams(activity))
                .addParams("uname", uname)
                .build()
                .execute(new CallBackAdapter<NewsResult>(NewsResult.class) {
                    @Override
                    protected void onNext(NewsResult results) {
                        if (results.getInfo() != null && results.getInfo().getShow() == 1) {
                            NoticeBeforeLoginDialog noticeDialog = new NoticeBeforeLoginDialog();
                            noticeDialog.show(activity.getFragmentManager(), results.getInfo().getUrl());
                        } else {
                            Log.e("after login no news");
                        }
                    }
                });
    }

    /**
     * The "jihuo" preference records a successful activation. Until it is set, each start sends
     * the activation request and reports SDK_FIRST_LAUNCH; after that, only SDK_START is reported.
     */
    private void activateGame(final Activity activity) {
        Log.e("jh");
        // SPUtils.get returns an Object that is cast to boolean, with false as the default when
        // the key is absent.
        if (!((boolean) SPUtils.get(activity, "jihuo", false))) {
            String desData = "";
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("root", ClassInvokeUtils.getIsRoot() ? "1" : "0");
                // If building or encrypting the JSON throws, desData stays empty and the request
                // still goes out with an empty des_data.
                desData = RSAUtils.encryptWithDefault(jsonObject.toString());
                Log.i("desData is " + ClassInvokeUtils.getIsRoot());
            } catch (Exception e) {
                e.printStackTrace();
            }


            // The same time value goes into both the time parameter and the MD5 sign over app id,
            // time and sign key, so both sides hash the same string.
            long time = SDKParams.getCurrentTime();
            HttpUtils.getInstance().postJH_URL()
                    .addParams("ref", "")
                    .addParams("referer", "")
                    .addParams("uid", CommonUtils.getAgentId(BaseInfo.gContext))
                    .addParams("gid", BaseInfo.gAppId)
                    .addParams("aid", "")
                    .addParams("sid", CommonUtils.getSiteId(BaseInfo.gContext))
                    .addParams("type", "")
                    .addParams("step", "3")
                    .addParams("rand", "")
                    .addParams("cplaceid", "")
                    .addParams("time", time + "")
                    .addParams("sign", MD5.getMD5String(BaseInfo.gAppId + time + "YOUR_SIGN_KEY"))
                    .addParams("platform", BaseInfo.gChannelId)
                    .addParams("des_data", desData)
                    .build().execute(new CallBackAdapter<ReportResult>(ReportResult.class) {
                @Override
                protected void onNext(ReportResult result) {
                    // Only success == 1 stores the flag; any other reply leaves it false, so the
                    // request is sent again on the next launch.
                    if (result.getInfo() != null && result.getInfo().getSuccess() == 1) {
                        Log.e("jh suc");
                        SPUtils.put(activity, "jihuo", true);
                    } else {
                        Log.e("jh already");
                    }
                }

                @Override
                public void onErrorData(int ret, String msg, String url, String mParameters) {
                    super.onErrorData(ret, msg, url, mParameters);

                    LogReportUtils.getDefault().onErrReport(1, "activateGame: " + msg, url, mParameters);

                }
            });

            // Reported right after the request is queued, before its result is known.
            LogReportUtils.getDefault().onReportRightNow(ReportAction.SDK_FIRST_LAUNCH);
        } else {
            LogReportUtils.getDefault().onReportRightNow(ReportAction.SDK_START);
        }


    }

    /**
     * Passes a dynamic-proxy handler to ClassInvokeUtils.env. Only an onComplete call with
     * non-null args does work: its first argument is encrypted into BaseInfo.gDes and then
     * uploaded. Every other call is ignored, and errors are caught and printed.
     */
    private void checkEmualator(final Context context) {
        try {
            ClassInvokeUtils.env(context, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    if ((method != null) && ("onComplete".equals(method.getName())) && (args != null)) {
                        try {

                            Log.i(args[0].toString());
                            BaseInfo.gDes = RSAUtils.encryptWithDefault(args[0].toString());
                            Log.i("XxBaseInfo.gDes is " + BaseInfo.gDes);
                            updateEmualator(context);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                    // Returns null for every proxied call, onComplete included.
                    return null;
                }
            }, getClass().getClassLoader());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads the encrypted data at most until one upload succeeds. After a successful reply, the
     * "SIMULATOR" preference is stored and later calls skip the request. The call returns at once
     * while gDes is empty.
     */
    private void updateEmualator(final Context context) {

        if (TextUtils.isEmpty(BaseInfo.gDes))
            return;

        // Appending "" turns the stored Object into a String, so a missing value compares as ""
        // and the upload goes ahead.
        if (!(SPUtils.get(context, "SIMULATOR", "") + "").equals("SIMULATOR")) {

            // The sign is MD5 of "tordaro#" plus the app id plus the time. Example: app id "100"
            // and time 12345 give the input "tordaro#10012345".
            String key = "tordaro#" + BaseInfo.gAppId;
            long time = SDKParams.getCurrentTime();

            String sign = MD5.getMD5String(key + time);
            HttpUtils.getInstance().post().url(BaseService.getURL_EMULATOR())
                    .addParams("time", time + "")
                    .addParams("des_data", BaseInfo.gDes)
                    .addParams("sign", sign)
                    .build().execute(new CallBackAdapter<BaseData>(BaseData.class) {
                @Override
                protected void onNext(BaseData result) {
                    SPUtils.put(context, "SIMULATOR", "SIMULATOR");
                }
            });


        }

    }

    /**
     * Asks the login server which login to use, with a progress dialog. The reply closes the
     * loading dialog and opens the announcement before info is checked. A null info then stops
     * there. Platform "1" starts tordaroLogin; any other value starts UserPlugin login.
     */
    private void getLoginType(final Activity activity) {
        HttpUtils.getInstance().postLOGIN_URL()
                .addDo("login")
                .isShowprogressDia(activity, true, "正在初始化，请稍后").build()
                .execute(

                        new CallBackAdapter<LoginType>(LoginType.class) {

                            @Override
                            protected void onNext(LoginType result) {

                                LoadingDialog.cancelDialogForLoading();

                                startAnnouncementDia(activity, "");
                                if (result.getInfo() == null) {
                                    return;
                                }

                                // The server's value overrides the flag, which sdkExit and
                                // sdkLogout then use to pick their path.
                                mLoginPlatformFlag = result.getInfo().getPlatform();

                                Log.i("mLoginPlatformFlag is " + mLoginPlatformFlag);

                                if (mLoginPlatformFlag.equals(OFFICIAL_PLATFORM)) {
                                    Log.e("海博登录platform = 1");
                                    tordaroLogin(activity, OFFICIAL_PLATFORM);
                                } else {
                                    Log.e("第三方登录platform = 0");
                                    UserPlugin.getInstance().login();
                                }
                            }

                            @Override
                            public void onErrorData(int ret, String msg, String url, String mParameters) {
                                super.onErrorData(ret, msg, url, mParameters);
                                LogReportUtils.getDefault().onErrReport(1, "getLoginType: " + msg, url, mParameters);
                            }
                        });
    }

    /**
     * The last data passed to reportBe; null until reportBe is first called. It is volatile so
     * that other threads reading it see the latest write.
     */
    private static volatile UserExtraData mUserExtraData;

    public static UserExtraData getUserExtraData() {
        return mUserExtraData;
    }

    /**
     * Three guards run in order: init must be finished, a repeat tap caught by isFastClick(300) is
     * ignored, and then the channel chooses the path. Official channels show the announcement and
     * log in directly; other channels ask the server through getLoginType.
     */
    public void sdkLogin(Activity activity) {

        if (!isInit) {
            ToastUtils.toastShow(activity, "请等待初始化完成再登录");
            return;
        }
        if (IsFastClickUtils.isFastClick(300)) {
            Log.e("多次点击，返回...................");
            return;
        }
        if (isOfficial()) {
            startAnnouncementDia(activity, "");
            mLoginPlatformFlag = OFFICIAL_PLATFORM;
            tordaroLogin(activity, OFFICIAL_PLATFORM);
        } else {
            getLoginType(activity);
        }
    }

    /**
     * When OauthCheckUtil.login returns false, the SDK's own login through LoginControl is used
     * with the given channel id.
     */
    private void tordaroLogin(Activity activity, String channelId) {
        //允许自动登录
        if (!OauthCheckUtil.getInstance().login(activity)) {
            LoginControl.getInstance().login(activity, channelId);
        }
    }


    /**
     * Stores the data before sending, so getUserExtraData returns it even if the request fails.
     * When no user is logged in, userid and uname are sent as "nologin".
     */
    public void reportBe(final UserExtraData extraData) {

        mUserExtraData = extraData;

        PostFormBuilder postFormBuilder = HttpUtils.getInstance().postREPORT_URL();

        // Empty additional parameters are left out. Valid JSON is parsed and written back out, and
        // invalid JSON is sent as an empty string.
        if (!TextUtils.isEmpty(extraData.getAdditionalParameters())) {
            try {
                postFormBuilder.addParams("additional_parameters", new JSONObject(extraData.getAdditionalParameters()).toString());
            } catch (JSONException e) {
                e.printStackTrace();
                postFormBuilder.addParams("additional_parameters", "");
            }
        }
        long time = SDKParams.getCurrentTime();
        postFormBuilder.addParams("time", time + "");
        postFormBuilder.addParams("sign", MD5.getMD5String(BaseInfo.gAppId + time + "YOUR_SIGN_KEY"));

        // Appending "" to the int and long fields turns them into form strings, for example a vip
        // level of 3 becomes "3".
        postFormBuilder.addParams("appid", BaseInfo.gAppId)
                .addParams("userid", HbSdk.getInstance().getUser() == null ? "nologin" : HbSdk.getInstance().getUser().getUserID())
                .addParams("dataType", extraData.getDataType() + "")
                .addParams("event_type", extraData.getEventType())
                .addParams("serverID", extraData.getServerID())
                .addParams("serverName", extraData.getServerName())
                .addParams("roleID", extraData.getRoleID())
                .addParams("roleName", extraData.getRoleName())
                .addParams("roleLevel", extraData.getRoleLevel())
                .addParams("moneyNum", extraData.getMoneyNum())
                .addParams("role_create_time", extraData.getRoleCreateTime() + "")
                .addParams("fight", extraData.getPower() + "")
                .addParams("role_career", extraData.getOccupationName())
                .addParams("role_sex", extraData.getSex())
                .addParams("vip_level", extraData.getVip() + "")
                .addParams("uname", HbSdk.getInstance().getUser() == null ? "nologin" : (HbSdk.getInstance().getUser().getUsername() + ""))
                .build().execute(new Callback<ReportResult>(ReportResult.class) {
            @Override
            protected void onNext(ReportResult result) {
                if (result.getInfo() == null) {
                    return;
                }
                if (result.getInfo().getSuccess() == 1) {
                    Log.i("report suc : " + extraData.getDataType());
                }
            }

            @Override
            protected void onError(int ret, String msg, String requestId) {

            }
        });
    }

    /**
     * A repeat tap caught by isFastClick(400) is ignored. After that, only one order request may
     * be in flight at a time. The server's order id and notify URL are written onto params before
     * ControlCenter.pay starts the payment. A logged-in user is required, because getUser() is
     * dereferenced without a null check.
     */
    public void sdkPay(final Activity activity, final PayParams params) {
        if (IsFastClickUtils.isFastClick(400)) {
            Log.e("wazi", "多次点击下单，返回...................");
            return;
        }
        if (!getBeWorker().isStarted()) {
            getBeWorker().start();
        }

        if (isGetOreder) {
            ToastUtils.toastShow(activity, "订单获取中，请勿重复下单");
        } else {
            isGetOreder = true;

            String ext = params.getExtension();


            HttpUtils.getInstance().postPay_URL()
                    .addParams("op", "get_oi")

                    .addParams("oiM", (int) params.getPrice() + "")
                    .addParams("uri", HbSdk.getInstance().getUser().getUserID())
                    .addParams("urN", HbSdk.getInstance().getUser().getUsername())

                    .addParams("rli", params.getRoleId())
                    .addParams("rlN", params.getRoleName())

                    .addParams("srvrN", params.getServerName())
                    .addParams("server_id", params.getServerId())
                    .addParams("ext", ext)

                    .addParams("prdti", params.getProductId())
                    .addParams("prdtN", params.getProductName())
                    .addParams("prdtD", TextUtils.isEmpty(params.getProductDesc()) ? params.getProductName() : params.getProductDesc())

                    .addParams("lyUri", BaseInfo.gChannelId)

                    .isShowprogressDia(activity, true, "正在获取订单...").build().execute(new CallBackAdapter<PayOrderResult>(PayOrderResult.class) {

                @Override
                protected void onNext(PayOrderResult orderResult) {

                    // The caller's params become mPayParams so the pay report in mSDKListener has
                    // the order data.
                    mPayParams = params;

                    isGetOreder = false;

                    mPayParams.setOrderID(orderResult.getInfo().getOi());
                    mPayParams.setPayNotifyUrl(orderResult.getInfo().getNtfUrl());

                    ControlCenter.getInstance().pay(activity, mPayParams, orderResult);
                }

                @Override
                protected void onError(int ret, String msg, String requestId) {
                    super.onError(ret, msg, requestId);
                    isGetOreder = false;
                    mPayParams = params;

                    // Cleared before CODE_PAY_FAIL is fired, so isOfficalPayCallBack lets this
                    // failure reach the game on official channels.
                    Constants.ISPAYCALLBACK = false;

                    HbSdk.getInstance().onResult(Code.CODE_PAY_FAIL, "pay fail");
                }

                @Override
                public void onErrorData(int ret, String msg, String url, String mParameters) {
                    super.onErrorData(ret, msg, url, mParameters);
                    //网络或解析异常
                    LogReportUtils.getDefault().onErrReport(1, "order fail: " + msg, url, mParameters);
                }

                // Runs when the reply parses but carries an error code; it opens the notice dialog
                // from the parsed result instead of a pay callback.
                @Override
                protected void onErrorJavaBean(PayOrderResult payOrderResult) {
                    //json解析成对象后,返回异常码时
                    AuthenticationNoticeDialog.openFCM(activity, payOrderResult, payOrderResult.getInfo());
                }
            });
        }
    }

    public void extraChanged(int channelId, String result, Bundle data) {
        HbSdk.getInstance().extraChanged(channelId, result, data);
    }

    /**
     * Only non-official channels open a game center; official channels only log.
     */
    public void startGameCenter() {

        Log.i("startGameCenter");

        if (!isOfficial()) {
            UserPlugin.getInstance().startGameCenter(BaseInfo.gChannelId);
        }
    }

    /**
     * && binds tighter than ||. Since isSupportExit is false on official channels, the test
     * reduces to: official channel, or mLoginPlatformFlag other than "0". Example: a third-party
     * channel whose server replied platform "1" also takes the SDK path. That path shows
     * ExitDialog when TORDARO_IS_TORDARO_EXITDIALOG is true, and otherwise reports
     * CODE_EXIT_SUCCESS at once.
     */
    public void sdkExit(Activity activity) {

        Log.i("exit");

        if (isOfficial() && !isSupportExit() || !mLoginPlatformFlag.equals(THIRD_PLATFORM)) {
            Log.i("onResultExit");

            //海博渠道退出弹窗
            if (CommonUtils.getBooleanFromMateData(HbSdk.getInstance().getApplication(), "TORDARO_IS_TORDARO_EXITDIALOG")) {
                LogReportUtils.getDefault().onReportInterval(ReportAction.SDK_ACTION_CLICK_EXIT_SDK);
                showExitDialog(activity);
            } else {
                HbSdk.getInstance().onResult(Code.CODE_EXIT_SUCCESS, "exit success");
            }
        } else {
            Log.i("isSupportExit");
            UserPlugin.getInstance().exit();
        }
    }


    /**
     * Routed the same way as sdkExit. The SDK path posts "unlogin", then fires
     * CODE_LOGOUT_SUCCESS, whose handler also clears the auto-login data and the float view.
     */
    public void sdkLogout(final Activity activity) {

        Log.i("logout");

        if (isOfficial() || !mLoginPlatformFlag.equals(THIRD_PLATFORM)) {
            // With no live activity the call returns with no callback to the game.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            HttpUtils.getInstance().postBASE_URL().addDo("unlogin")
                    .isShowprogressDia(activity, true, "正在注销").build()
                    .execute(new CallBackAdapter<GetVerificationCodeResult>(GetVerificationCodeResult.class) {
                        @Override
                        protected void onNext(GetVerificationCodeResult results) {
                            HbSdk.getInstance().onResult(Code.CODE_LOGOUT_SUCCESS, "logout success");
                            setUserInfoNull();
                        }
                    });
        } else {
            UserPlugin.getInstance().logout();
        }
    }

    /**
     * Always false on official channels; otherwise the plugin decides whether it supports exit.
     */
    private boolean isSupportExit() {
        return !isOfficial() ? UserPlugin.getInstance().isSupport("exit") : false;
    }


    /**
     * Does nothing when no user object exists.
     */
    private void setUserInfoNull() {
        if (HbSdk.getInstance().getUser() != null) {
            HbSdk.getInstance().getUser().setUsername("");
            HbSdk.getInstance().getUser().setUserID("");
            HbSdk.getInstance().getUser().setBindPhone(0);
            HbSdk.getInstance().getUser().setSessionId("");
            HbSdk.getInstance().getUser().setToken("");
            HbSdk.getInstance().getUser().setFcm(0);
        }
    }

    /**
     * Acts only while Constants.TWPAYDIALOGSHOWING is set on an official channel. It maps the
     * returned result string to a pay code, reports that code through HbSdk and posts a
     * PayResultEvent on EventBus.
     */
    private void payActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("requestCode : " + requestCode);
        Log.e("resultCode : " + resultCode);

        if (Constants.TWPAYDIALOGSHOWING && isOfficial()) {

            if (data == null) {
                Log.i("data == null");
            } else {

                String msg = "";

                // Kept when respCode matches no branch. Example: "pending" posts an event with
                // this code and an empty message, and sends nothing through HbSdk.
                int code = 10033;
                String respCode = data.getStringExtra("resultCode");

                Log.i("requestCode : " + requestCode);
                Log.i("resultCode : " + resultCode);
                Log.i("respCode : " + respCode);

                //判断支付结果
                if (TextUtils.isEmpty(respCode)) {
                    // The "pay_result" extra is read only when "resultCode" is missing or empty.
                    respCode = data.getStringExtra("pay_result");
                }

                if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("success")) {
                    code = Code.CODE_PAY_SUCCESS;
                    msg = "支付成功";
                    HbSdk.getInstance().onResult(Code.CODE_PAY_SUCCESS, "pay success");
                } else if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("cancel") || TextUtils.isEmpty(respCode) || respCode.equals("NOTPAY")) {
                    code = Code.CODE_PAY_CANCEL;
                    msg = "支付取消";
                    HbSdk.getInstance().onResult(Code.CODE_PAY_CANCEL, "pay cancel");
                } else if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("fail")) {
                    code = Code.CODE_PAY_FAIL;
                    msg = "支付失败";
                    HbSdk.getInstance().onResult(Code.CODE_PAY_FAIL, "pay fail");
                }
                EventBus.getDefault().post(new PayResultEvent(code, msg));
            }


        }
    }

    /**
     * True only for channel "1", "67" or "68"; getChannel must not return null.
     */
    public static boolean isOfficial() {
        String cnl = HbApi.getChannel();
        return cnl.equals("1") || cnl.equals("67") || cnl.equals("68");
    }


    public void onCreate(Activity activity, Bundle savedInstanceState) {
        HbSdk.getInstance().onCreate(activity, savedInstanceState);
    }

    /**
     * The pay result is handled first, then HbSdk, then the OAuth helper, so a pay result is
     * posted before the other handlers see the same result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        payActivityResult(requestCode, resultCode, data);
        HbSdk.getInstance().onActivityResult(requestCode, resultCode, data);
        OauthCheckUtil.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onStart(Activity activity) {
        HbSdk.getInstance().onStart(activity);
    }

    public void onPause(Activity activity) {
        HbSdk.getInstance().onPause(activity);
        LogReportUtils.getDefault().onPauseReport(activity);

    }

    public void onResume(Activity activity) {
        HbSdk.getInstance().onResume(activity);
        LogReportUtils.getDefault().onResumeReport(activity);
    }

    public void onNewIntent(Intent newIntent) {
        HbSdk.getInstance().onNewIntent(newIntent);
        LogReportUtils.getDefault().onNewIntentReport(newIntent);
    }

    public void onStop(Activity activity) {
        HbSdk.getInstance().onStop(activity);
        LogReportUtils.getDefault().onStopReport(activity);

    }

    /**
     * With a null activity nothing runs. When TORDARO_IS_TORDARO_EXITDIALOG is true, the process
     * ends with System.exit(0) right after the destroy report call.
     */
    public void onDestroy(Activity activity) {
        if (activity != null) {
            LoadingDialog.cancelDialogForLoading();

            HbSdk.getInstance().onDestroy(activity);
            LogReportUtils.getDefault().onDestroyReport(activity);

            Log.i("tordaro sdk onDestroy");

            if (CommonUtils.getBooleanFromMateData(HbSdk.getInstance().getApplication(), "TORDARO_IS_TORDARO_EXITDIALOG")) {
                System.exit(0);
            }
        }
    }

    public void onRestart(Activity activity) {
        HbSdk.getInstance().onRestart(activity);
        LogReportUtils.getDefault().onRestartReport(activity);

    }


    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        HbSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogReportUtils.getDefault().onRequestPermissionsResultReport(requestCode, permissions, grantResults);

    }


    public void onConfigurationChanged(Configuration newConfig) {
        HbSdk.getInstance().onConfigurationChanged(newConfig);

        // On official channels the float view's onResume runs after each configuration change.
        if (isOfficial()) {
            FloatView.getInstance().onResume();
        }
        LogReportUtils.getDefault().onConfigurationChangedReport(newConfig);
    }

    public void onSaveInstanceState(Bundle outState) {
        HbSdk.getInstance().onSaveInstanceState(outState);
        LogReportUtils.getDefault().onSaveInstanceStateReport(outState);

    }

    public void onWindowFocusChanged(boolean hasFocus) {
        HbSdk.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * Shows the dialog under the tag "ExitDialog"; what happens on confirm is handled inside
     * ExitDialog.
     */
    private void showExitDialog(final Activity activity) {
        final ExitDialog exitDialog = new ExitDialog();
        exitDialog.show(activity.getFragmentManager(), "ExitDialog");
    }
}
