/*
 * Adapts the game's PluginProtocol calls to the HbApi channel SDK. initActivity must run first: it
 * saves the Activity in a static field that login, logout, pay, exit and uploadRole pass to HbApi.
 * It also registers the callback through which the SDK reports init, login, logout, pay and exit
 * events. Login results are kept in instance fields and read back by getLoginData and isLogined.
 * Pay and logout outcomes go as numeric codes to ChannelListenerContainer, and login success goes
 * to ChannelSdkManager.
 */
package com.talvalio.dingdingmao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;

import com.tordaro.Code;
import com.tordaro.PayParams;
import com.tordaro.SDKCallBack;
import com.tordaro.UserExtraData;
import com.tordaro.sdk.HbApi;
import com.tordaro.sdk.model.ExtensionBean;
import com.tordaro.sdk.model.SDKUser;
import com.talvalio.sdk.callback.ExitListener;
import com.talvalio.sdk.callback.RealNameCallBack;
import com.talvalio.sdk.config.Configurationer;
import com.talvalio.sdk.manager.ChannelSdkManager;
import com.talvalio.sdk.plugin.PluginProtocol;
import com.talvalio.sdk.wrapper.ChannelListenerContainer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OppoSdkEnginePlugin implements PluginProtocol {
    /**
     * Static, so it is shared by every instance; it stays null until initActivity runs, and HbApi
     * calls made before then receive null.
     */
    private static Activity sActivity;
    private static String TAG = "OppoSdkEnginePlugin";
    /**
     * Set true by onLoginResult and false by onLogoutResult in the initActivity callback;
     * isLogined() returns it.
     */
    private boolean isLogined;
    /**
     * token and uid come from the SDKUser of the latest login result and stay null until the first
     * one arrives.
     */
    private String token;
    private String uid;

    //角色提交数据
    private String gameRoleId;//游戏角色ID
    /**
     * These keep the values of the last uploadRole call; gameRoleGrade and level both hold the
     * map's level entry.
     */
    private String gameRoleName;//角色名字
    private String gameRoleGrade;//角色等级
    private String roleServiceID;
    private String roleServiceName;
    private String level;

    @Override
    public void accountSwitch(Context activity) {

    }

    @Override
    public JSONObject getLoginData() {
        JSONObject jsonObject = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so before any login this returns
            // an object without token or uid rather than null fields.
            jsonObject.put("token", token);
            jsonObject.put("uid", uid);
            Log.e("opposdkmem_id", "uid" + uid);
            // Only whether the token is present is logged, shown as ***.
            Log.e("opposdktoken", "token" + ":" + (token != null ? "***" : null));
        } catch (JSONException e) {
            e.printStackTrace();
            // Callers get null when a put fails and must handle that case.
            return null;
        }
        return jsonObject;
    }

    @Override
    public HashMap<String, Object> getLoginExt() {
        HashMap<String, Object> extHashMap = new HashMap<>();
        //渠道SDK版本
        extHashMap.put("channel_sdk_version", "1.0.0");
        return extHashMap;
    }

    @Override
    public HashMap<String, Object> getLoginResult() {
        // Login state is read through getLoginData and isLogined instead; this returns null.
        return null;
    }

    @Override
    public JSONObject getPayData() {
        return null;
    }

    @Override
    public HashMap<String, Object> getPayExt() {
        HashMap<String, Object> extHashMap = new HashMap<>();
        //渠道SDK版本
        extHashMap.put("channel_sdk_version", "1.0.0");
        return extHashMap;
    }

    @Override
    public HashMap<String, Object> geyPayResult() {
        return null;
    }


    @Override
    public void initActivity(Context activity) {
        // A Context that is not an Activity fails this cast with ClassCastException; the saved
        // Activity serves every later HbApi call in this class.
        sActivity = (Activity) activity;
        //强制竖屏
        HbApi.getInstance().setScreenOrientation(Configuration.ORIENTATION_PORTRAIT);
        // The orientation is set before initSDK, and the second argument is passed as null; the
        // callback below is how SDK results reach this class.
        HbApi.getInstance().initSDK(sActivity, null, new SDKCallBack() {
            @Override
            public void onExitResult(boolean isExit) {
                Log.e("onExitResult", "onExitResult");
                AlertDialog.Builder builder = new AlertDialog.Builder(sActivity);
                builder.setTitle("确定退出游戏吗");
                // Cancelable, so the Back key closes the dialog just as the 返回 button does.
                builder.setCancelable(true);
                // 返回 has an empty handler: the button's default dismissal closes the dialog and
                // the game keeps running.
                builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                builder.setNeutralButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The activity is finished first, then System.exit(0) ends the whole
                        // process.
                        sActivity.finish();
                        System.exit(0);
                    }
                });
                builder.show();
            }

            @Override
            public void onExtension(ExtensionBean bean) {

            }

            @Override
            public void onInitResult(int status) {
                Log.i(TAG, "init success");
            }

            @Override
            public void onLoginResult(SDKUser sdkuser) {
                // State is stored before onChannelLogined is called, so a listener reacting to
                // that call can already read getLoginData and isLogined.
                isLogined = true;
                token = sdkuser.getToken();
                uid = sdkuser.getUserID();
                Log.i(TAG, "Token:" + (sdkuser.getToken() != null ? "***" : null));
                Log.i(TAG, "userid : " + sdkuser.getUserID());
                // Code 1 tells the channel manager that login succeeded; no extra data is passed.
                ChannelSdkManager.getInstance().onChannelLogined(1, "login success", null);
            }

            @Override
            public void onLogoutResult(int code) {
                isLogined = false;
                Log.i(TAG, "logout success");
                // Logout is reported with code 7 to the same ChannelListenerContainer that
                // receives pay results.
                ChannelListenerContainer.getInstance().onResult(7, "LOGOUT SUCCESS" ,null);
            }

            @Override
            public void onPayResult(int status) {
                // A status other than the three Code constants produces no log and no listener
                // call.
                switch (status) {
                    case Code.CODE_PAY_SUCCESS:
                        Log.i(TAG, "pay success");
                        // Pay results go to the channel's listeners, as the logout does, with 1, 2
                        // and 3 for success, failure and cancel.
                        ChannelListenerContainer.getInstance().onResult(1, "PAY_SUCCESS", null);
                        break;
                    case Code.CODE_PAY_FAIL:
                        Log.i(TAG, "pay fail");
                        ChannelListenerContainer.getInstance().onResult(2, "PAY_FAILED", null);
                        break;
                    case Code.CODE_PAY_CANCEL:
                        Log.i(TAG, "pay cancel");
                        ChannelListenerContainer.getInstance().onResult(3, "PAY_CANCEL", null);
                        break;
                }
            }
        });
    }

    @Override
    public void initApplication(Context context) {
        try {
            // This only logs the appkey from the channel configuration; a JSONException is printed
            // and swallowed, so application startup continues.
            Log.e("opposdk", "SDKinit"+Configurationer.getChannelConf().getValue("appkey").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isLogined() {
        return isLogined;
    }

    @Override
    public void login(Context context) {
        // new Handler() binds to the calling thread's Looper, so login must be called on a thread
        // that has one. The SDK login starts 2000 ms later and uses sActivity as it is at that
        // moment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //登录
                HbApi.getInstance().login(sActivity);
            }
        }, 2000);
    }

    @Override
    public void logout() {
        // Uses the Activity saved by initActivity; isLogined changes only when onLogoutResult
        // fires, not here.
        HbApi.getInstance().logout(sActivity);
    }

    @Override
    public void onDestory(Context context) {

    }

    @Override
    public void onExit(ExitListener exitListener) {
        // Passes the saved Activity to HbApi.exit; the confirm dialog is built in onExitResult of
        // the initActivity callback.
        HbApi.getInstance().exit(sActivity);
    }

    @Override
    public void pay(JSONObject jsonObject) throws JSONException {
        try {
            // A missing key throws JSONException here, and the catch below hands it on to the
            // caller.
            String amount = jsonObject.get("amount").toString();
            // The required keys are amount, product_id, role_id, server_id, server_name, role_name
            // and extend. get returns values of any JSON type and toString turns them into text,
            // so a numeric role_id works as well.
            String product_id = jsonObject.get("product_id").toString();
            String role_id = jsonObject.get("role_id").toString();
            String server_id = jsonObject.get("server_id").toString();
            String server_name = jsonObject.get("server_name").toString();
            String role_name = jsonObject.get("role_name").toString();
            String extend = jsonObject.get("extend").toString();
            // For example "6" gives 6.0f; text that is not a number throws NumberFormatException,
            // which the catch below hands on as a JSONException.
            float amtNum = Float.parseFloat(amount);
                // Only the price, product id, extension, role and server come from the input. Buy
                // count 1, coin count 100, product name and description, role level 1 and the vip
                // tag are the same for every order.
                PayParams payParams = new PayParams();
                    payParams.setBuyNum(1);//购买数量
                    payParams.setCoinNum(100);//金币数量
                    payParams.setExtension(extend);//透传字段
                    payParams.setPrice(amtNum);//支付金额
                    payParams.setProductId(product_id);//商品id
                    payParams.setProductName("元宝");//商品名称
                    payParams.setProductDesc("购买元宝");//商品描述
                    payParams.setRoleId(role_id);//游戏角色id
                    payParams.setRoleLevel(1);
                    payParams.setRoleName(role_name); //游戏角色名
                    payParams.setServerId(server_id); //游戏服务器id
                    payParams.setServerName(server_name);           //游戏服务器名称
                    payParams.setVip("vip1");
            // Nothing is returned; pay outcomes reach listeners through onPayResult in the
            // initActivity callback.
            HbApi.getInstance().pay(sActivity, payParams);

            } catch (Exception e) {
            e.printStackTrace();
            // The stack trace is printed, then the failure is rethrown as a JSONException whose
            // message is the original exception's toString text.
            throw new JSONException(e.toString());
        }
    }

    @Override
    public void splashAction(Context context) {

    }

    @Override
    public void uploadRole(Map params) {
        //角色提交数据
        gameRoleId =params.get("role_id").toString();//游戏角色ID
        // Every key read here must be present: get returns null for a missing key and toString
        // then throws NullPointerException, before anything is logged or sent.
        gameRoleName =params.get("role_name").toString();//角色名字
        gameRoleGrade =params.get("level").toString();//角色等级
        roleServiceID =params.get("server_id").toString();//区服ID

        roleServiceName =params.get("server_name").toString();//区服名字
        // type selects the event: create sends dataType 2, start sends 3 and upgrade sends 4. Any
        // other value still stores and logs the fields but submits nothing.
        String role_op_type = params.get("type").toString();
        level = params.get("level").toString();
        Log.e("uploadRole", "gameRoleId" + gameRoleId);
        Log.e("uploadRole", "gameRoleName" + gameRoleName);
        Log.e("uploadRole", "gameRoleGrade" + gameRoleGrade);
        Log.e("uploadRole", "roleServiceID" + roleServiceID);
        Log.e("uploadRole", "roleServiceName" + roleServiceName);
       // The three branches differ only in dataType; the other fields are fixed values such as
       // empty guild data, MALE and zero totals.
       if(role_op_type.equals("create")){//创建角色时上传
            UserExtraData userExtraData = new UserExtraData();
            userExtraData.setDataType(2);//dataType
            userExtraData.setAdditionalParameters("");//additionalParameters
            userExtraData.setEventType("");//eventType
            userExtraData.setServerID(roleServiceID);//serverID
            userExtraData.setServerName(roleServiceName);//serverName
            userExtraData.setRoleName(gameRoleName);//roleName
            // roleLevel receives the map's level value as text.
            userExtraData.setRoleLevel(gameRoleGrade);//roleLevel
            userExtraData.setRoleID(gameRoleId);//roleID
            userExtraData.setMoneyNum("0");//moneyNum
            userExtraData.setRoleCreateTime(0L);//roleCreateTime
            userExtraData.setGuildId("");//guildId
            userExtraData.setGuildName("");//guild_name
            userExtraData.setGuildLevel("0");//guildLevel
            userExtraData.setGuildLeader("");//guild_leader
            userExtraData.setPower(0L);//power
            userExtraData.setOccupationId("");//occupationId
            userExtraData.setOccupationName("");//occupationName
            userExtraData.setSex("MALE");//sex
            userExtraData.setVip(0);//vip
            userExtraData.setRoleGradeDesc("");//roleGradeDesc
            userExtraData.setRoleGradeUTime(0L);//roleGradeUTime
            userExtraData.setBalance("元宝");//balance
            userExtraData.setTotalPayAmount("0");//totalPayAmount
            userExtraData.setTotalOnlineTime(0L);//totalOnlineTime

            HbApi.getInstance().submitExtendData(sActivity, userExtraData);
        }

        // Matching is exact and case-sensitive, so "Upgrade" matches no branch.
        if(role_op_type.equals("upgrade")){//角色升级时上传
            UserExtraData userExtraData = new UserExtraData();
            userExtraData.setDataType(4);//dataType
            userExtraData.setAdditionalParameters("");//additionalParameters
            userExtraData.setEventType("");//eventType
            userExtraData.setServerID(roleServiceID);//serverID
            userExtraData.setServerName(roleServiceName);//serverName
            userExtraData.setRoleName(gameRoleName);//roleName
            userExtraData.setRoleLevel(gameRoleGrade);//roleLevel
            userExtraData.setRoleID(gameRoleId);//roleID
            userExtraData.setMoneyNum("0");//moneyNum
            userExtraData.setRoleCreateTime(0L);//roleCreateTime
            userExtraData.setGuildId("");//guildId
            userExtraData.setGuildName("");//guild_name
            userExtraData.setGuildLevel("0");//guildLevel
            userExtraData.setGuildLeader("");//guild_leader
            userExtraData.setPower(0L);//power
            userExtraData.setOccupationId("");//occupationId
            userExtraData.setOccupationName("");//occupationName
            userExtraData.setSex("MALE");//sex
            userExtraData.setVip(0);//vip
            userExtraData.setRoleGradeDesc("");//roleGradeDesc
            userExtraData.setRoleGradeUTime(0L);//roleGradeUTime
            userExtraData.setBalance("元宝");//balance
            userExtraData.setTotalPayAmount("0");//totalPayAmount
            userExtraData.setTotalOnlineTime(0L);//totalOnlineTime
            HbApi.getInstance().submitExtendData(sActivity, userExtraData);
        }

        if(role_op_type.equals("start")){//进入游戏时上传
            UserExtraData userExtraData = new UserExtraData();
            userExtraData.setDataType(3);//dataType
            userExtraData.setAdditionalParameters("");//additionalParameters
            userExtraData.setEventType("");//eventType
            userExtraData.setServerID(roleServiceID);//serverID
            userExtraData.setServerName(roleServiceName);//serverName
            userExtraData.setRoleName(gameRoleName);//roleName
            userExtraData.setRoleLevel(gameRoleGrade);//roleLevel
            userExtraData.setRoleID(gameRoleId);//roleID
            userExtraData.setMoneyNum("0");//moneyNum
            userExtraData.setRoleCreateTime(0L);//roleCreateTime
            userExtraData.setGuildId("");//guildId
            userExtraData.setGuildName("");//guild_name
            userExtraData.setGuildLevel("0");//guildLevel
            userExtraData.setGuildLeader("");//guild_leader
            userExtraData.setPower(0L);//power
            userExtraData.setOccupationId("");//occupationId
            userExtraData.setOccupationName("");//occupationName
            userExtraData.setSex("MALE");//sex
            userExtraData.setVip(0);//vip
            userExtraData.setRoleGradeDesc("");//roleGradeDesc
            userExtraData.setRoleGradeUTime(0L);//roleGradeUTime
            userExtraData.setBalance("元宝");//balance
            userExtraData.setTotalPayAmount("0");//totalPayAmount
            userExtraData.setTotalOnlineTime(0L);//totalOnlineTime
            HbApi.getInstance().submitExtendData(sActivity, userExtraData);
        }
    }

    @Override
    public void verifyRealName(RealNameCallBack realNameCallBack) {

    }
}
