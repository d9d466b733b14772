/*
 * Forwards the host SDK's lifecycle, account, role and payment callbacks to the AppLog analytics
 * library, but for register, login, order and role events it first asks the SDK server through
 * onVerifyRule whether to report. When that check answers with report 1, register and login are
 * sent to GameReportHelper and then confirmed back to the server through ttReportSuc, while an
 * order check reports the checkout. The order check also stores payReport and moneyCtr, which the
 * later onPayReport reads to decide whether the purchase is reported and with which amount.
 * Context, appId and uname set by earlier callbacks are reused by every network call.
 */
package com.tordaro.logreport.sdk;

import android.app.Activity;
import android.content.Context;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.hume.readapk.HumeSDK;
import com.tordaro.HbSdk;
import com.tordaro.PayParams;
import com.tordaro.SDKParams;
import com.tordaro.UserExtraData;
import com.tordaro.logreport.LogReportAdapter;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.model.GetVerificationCodeResult;
import com.tordaro.sdk.model.LoginReturn;
import com.tordaro.sdk.model.MediaCheckResultWrapper;
import com.tordaro.sdk.net.http.Callback;
import com.tordaro.sdk.net.service.BaseService;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.net.utilss.MD5;
import com.tordaro.sdk.utils.CommonUtils;
import com.tordaro.sdk.utils.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 头条上报逻辑
 *
 */
public class LogReportSDK extends LogReportAdapter {


    private Context mContext;
    private String uname;
    private String appId;
    private final String TAG = "jrtt";

    /**
     * Event type codes, sent as the "type" parameter to both server endpoints and used to pick the
     * action when a check answers.
     */
    private final int REGISTER = 1;
    private final int LOGIN = 2;
    private final int CREATE_ROLE = 3;
    private final int ROLE_LEAVEL = 4;
    private final int PAY = 5;

    /**
     * Kept by onGetOrderReport so the asynchronous PAY check callback reports the checkout for
     * that order; a later order replaces it.
     */
    private PayParams mPayParams;

    /**
     * Gate for onPayReport, where 1 means report; it starts at 1, is reset to 1 at each PAY check,
     * then takes the server's report flag when the check answers with info.
     */
    private int payReport  = 1;

    /**
     * Amount returned by the server's PAY check, with 0 meaning none: for a price of 30, a
     * moneyCtr of 0 reports 30 and a moneyCtr of 12 reports 12.
     */
    private int moneyCtr;

    @Override
    public void initLogReport(Context ctx) {
        /**
         * 通过Hume SDK获取渠道信息
         */
        BaseInfo.gMSId = HumeSDK.getChannel(ctx);
        Log.i("tt media site id:"+BaseInfo.gMSId);
    }

    @Override
    public void onCreateReport(Context ctx) {
        super.onCreateReport(ctx);
        Log.i(TAG,"called method initLogReport()");
        mContext = ctx;
        // The metadata int becomes a string; appId is sent as media_app_id on every server call,
        // so those calls rely on onCreateReport having run.
        appId = "" + CommonUtils.getIntFromMateData(mContext, "TORDARO_JRTT_APPIID");
        String channelId = CommonUtils.getSiteId(mContext);
        InitConfig config  = new InitConfig(appId, channelId);
        Log.i(TAG,"头条id = " + appId);
        config.setUriConfig(0);

        config.setLogger(new ILogger(){
            @Override
            public void log(String msg,Throwable throwable){
                Log.i("tea" + TAG, msg + (throwable == null ? "" : (", " + throwable.getMessage())));
            }
        });
        config.setEnablePlay(true);
        //集成sdk
        AppLog.init(mContext, config);
        // Reports a resume right after init, so the session starts without waiting for the next
        // onResumeReport.
        AppLog.onResume(mContext);
        Log.i(TAG,"jrtt init end");
    }

    @Override
    public void onResumeReport(Activity act) {
        // mContext is set only by onCreateReport, so resume and pause calls made before it are
        // ignored.
        if(mContext!=null){
            AppLog.onResume(mContext);
            Log.i(TAG,"AppLog.onResume");
        }
    }

    @Override
    public void onPauseReport(Activity act) {
        super.onPauseReport(act);
        if(mContext!=null){
            AppLog.onPause(mContext);
            Log.i(TAG,"AppLog.onPause");
        }
    }

    @Override
    public void onLoginReport(LoginReturn loginReturn) {
        // Login makes no local AppLog call here; it is reported only if the server check approves
        // it.
        onVerifyRule(LOGIN,null);
    }

    @Override
    public void onGetOrderReport(PayParams payParams) {
        Log.i(TAG,"called method onGetOrderReport()");
        mPayParams = payParams;
        // The cast drops any fraction, so a price of 6.5 is sent as "6".
        int money = (int)payParams.getPrice();
        String order_id= payParams.getOrderID();
        JSONObject jso_pay=new JSONObject();
        try {
            jso_pay.put("money", money+"");
            jso_pay.put("order_id",order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String strPay=jso_pay.toString();
        // The check is asynchronous; its answer sets payReport and moneyCtr for the later
        // onPayReport.
        onVerifyRule(PAY,strPay);
    }
    @Override
    public void onPayEmulatedReport(PayParams payParams, String payType, boolean isSuccess) {
        // Emulated payments bypass the payReport gate and are always reported.
        onPayReportDirectly(payParams, payType, isSuccess);
    }
    @Override
    public void onPayReport(PayParams payParams, String payType, boolean isSuccess) {
        Log.i(TAG,"called method onPayReport()");
        // payReport reflects the latest PAY check, so a server answer with report other than 1
        // stops this purchase report.
        if (payReport==1){
            onPayReportDirectly(payParams,payType,isSuccess);
            Log.i(TAG,"pay report suc");
        } else {
            Log.e(TAG, "pay not report");
        }
    }

    private void onPayReportDirectly(PayParams payParams, String payType, boolean isSuccess){
        // The product name is passed as both type and name, and the amount is moneyCtr when set,
        // otherwise the price truncated to int.
        GameReportHelper.onEventPurchase(payParams.getProductName(), payParams.getProductName(), payParams.getProductId(), payParams.getBuyNum(), payType, "RMB", isSuccess, moneyCtr==0?(int)payParams.getPrice():moneyCtr);

        int money = (int)payParams.getPrice();
        String order_id= payParams.getOrderID();
        JSONObject jso_pay=new JSONObject();
        try {
            jso_pay.put("money",(moneyCtr==0?money:moneyCtr)+"");
            jso_pay.put("order_id",order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String strPay=jso_pay.toString();

        // After the local purchase event, the server is told with type PAY and the same money and
        // order JSON.
        ttReportSuc(PAY, strPay);
        Log.i(TAG,"pay report suc");
    }

    @Override
    public void onRegisterErrorReport(int ret, String msg) {
        Log.i(TAG,"called method onRegisterErrorReport()");
        // Failed registrations go straight to AppLog as unsuccessful, with no server check.
        GameReportHelper.onEventRegister("tordaro", false);
    }

    @Override
    public void onRegisterReport(Activity activity, String username) {
        Log.i(TAG,"called method onRegisterReport()");
        // Saved because, when HbSdk has no user yet, both server calls fall back to this name.
        this.uname = username;
        onVerifyRule(REGISTER,null);
    }

    @Override
    public void submitExtendData(Activity activity, UserExtraData data) {
        Log.i(TAG,"called method submitExtendData()");
        String role_level = data.getRoleLevel();
        JSONObject jso_level=new JSONObject();
        try {
            jso_level.put("role_level", role_level);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String strLevel = jso_level.toString();
        // Type 2 is checked as CREATE_ROLE without extras and type 4 as ROLE_LEAVEL with the level
        // JSON; other types send nothing.
        switch(data.getDataType()){
            case 2:
                onVerifyRule(CREATE_ROLE,null);

                break;
            case 4:
                onVerifyRule(ROLE_LEAVEL,strLevel);

                break;
            default:
                break;
        }
    }
    /**
     * 	事件上报
     */
    @Override
    public void onEventReport(Object objects) {
        // Only logs; the event object is not reported.
        Log.i(TAG,"called method onEventReport()");
    }

    private void onVerifyRule(final int dataType , final String ext_1){

        // Resetting first means a purchase reported before the answer arrives uses the defaults:
        // reported, with the order price.
        if (dataType == PAY){
            payReport = 1;
            moneyCtr = 0;
        }
        HttpUtils.getInstance()
                .post()
                .url(BaseService.getSDK_UP_DATA())
                .addParams("ad_id", "3")
                .addParams("type", "" + dataType)
                .addParams("ext_1", ext_1)
                .addParams("user_name",HbSdk.getInstance().getUser() == null ? uname : HbSdk.getInstance().getUser().getUsername())
                .addParams("media_app_id", appId)
                .build()
                .execute(new Callback<MediaCheckResultWrapper>(MediaCheckResultWrapper.class) {
                    @Override
                    protected void onError(int ret, String msg, String requestId) {
                        Log.e("jrtt", "头条校验接口失败 , ret is : " + ret + "\n msg is :" + msg);
                    }

                    @Override
                    protected void onNext(final MediaCheckResultWrapper mediaCheckResultWrapper) {
                        // payReport is updated even when report is not 1, which is what blocks the
                        // later onPayReport.
                        if (dataType == PAY && mediaCheckResultWrapper.getInfo() != null){
                            payReport = mediaCheckResultWrapper.getInfo().getReport();
                        }
                        if (mediaCheckResultWrapper.getInfo() != null && mediaCheckResultWrapper.getInfo().getReport() == 1){

                            switch (dataType){
                                case REGISTER:
                                case LOGIN:
                                    // Login is also reported to AppLog as a successful register
                                    // event.
                                    GameReportHelper.onEventRegister("tordaro", true);
                                    // The server confirmation for REGISTER and LOGIN is sent only
                                    // after approval.
                                    ttReportSuc(dataType, ext_1);
                                    break;
                                case PAY:
                                    if (mediaCheckResultWrapper.getInfo() != null){
                                        // A server money of 0 leaves the order price in effect for
                                        // the later purchase report.
                                        moneyCtr = (int)mediaCheckResultWrapper.getInfo().getMoney();
                                    }
                                    Log.i(TAG,"get order report suc");
                                    // Uses mPayParams from the latest onGetOrderReport and reports
                                    // the checkout with moneyCtr as the amount.
                                    GameReportHelper.onEventCheckOut(mPayParams.getProductName(), mPayParams.getProductName(),  mPayParams.getProductId(), mPayParams.getBuyNum(), true, mPayParams.getProductName(), "RMB", true, moneyCtr);
                                    break;
                            }

                        }else {
                            Log.e("jrtt", "not report : " + dataType);
                        }
                    }
                });
    }

    /**
     * 游戏通知服务器数据
     */
    private void ttReportSuc(final int type,final String ext ){
        String user_name ;
        // REGISTER uses the name saved at registration; every other type reads the current HbSdk
        // user's name.
        if (type == REGISTER){
            user_name = uname;
        }else {
            user_name = HbSdk.getInstance().getUser().getUsername();
        }
        long time = SDKParams.getCurrentTime();
        // The sign is the MD5 of a fixed key prefix followed by the timestamp, sent together with
        // that time.
        String sign = MD5.getMD5String("YOUR_MD5_SIGN_KEY" + time);
        Log.i("sign : " + sign + "\nuser_name : " + user_name);
        HttpUtils.getInstance()
                .post()
                .url(BaseService.getURL_TTREPORT_SUC())
                .addParams("time", "" + time)
                .addParams("user_name", user_name)
                .addParams("sign", sign)
                .addParams("type", type + "")
                .addParams("ext", ext)
                .addParams("media_app_id", appId)
                .build()
                .execute(new Callback<GetVerificationCodeResult>(GetVerificationCodeResult.class) {
                    @Override
                    protected void onError(int ret, String msg, String requestId) {
                        Log.e("jrtt",  "jrtt result report fail , ret is : " + ret + "\n msg is : " + msg);
                    }

                    @Override
                    protected void onNext(GetVerificationCodeResult getVerificationCodeResult) {
                        // Only ret 1 is logged; other results pass silently.
                        if (getVerificationCodeResult.getRet() == 1){
                            Log.i("jrtt",  "jrtt result report suc");
                        }
                    }
                });
    }

}
