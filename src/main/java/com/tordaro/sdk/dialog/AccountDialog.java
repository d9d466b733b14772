/*
 * Account-centre dialog that finds its views by resource name at runtime and routes each tap to a
 * dialog for changing the password, binding a phone, real-name checks or upgrading the account, or
 * to logout. On opening, it asks the server whether the upgrade entry should be shown. If any
 * ad-related app id is configured and a user is logged in, it also fetches a list of device ids
 * into internal_imei. That list and isEmuBay gate emulateReport, which taps on the title can
 * trigger. The dialog registers with EventBus in initView and unregisters in onDestroyView. In
 * between, upgrade, account-change and authentication events update it or close it.
 */
package com.tordaro.sdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordaro.Code;
import com.tordaro.HbSdk;
import com.tordaro.PayParams;
import com.tordaro.connect.ConnectSDK;
import com.tordaro.demo.eventbus.AccountChangeEvent;
import com.tordaro.demo.eventbus.AccountUpgradeEvent;
import com.tordaro.demo.eventbus.AuthenticationEvent;
import com.tordaro.logreport.LogReportUtils;
import com.tordaro.sdk.dialog.callback.LogOutListern;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.model.AccountUpResult;
import com.tordaro.sdk.model.LoginIntConfig;
import com.tordaro.sdk.model.LoginReturn;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.CommonUtils;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.IsFastClickUtils;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.utils.SPUtils;
import com.tordaro.sdk.utils.ToastUtils;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号变更
 */
public class AccountDialog extends BaseDialogFragment implements View.OnClickListener {
    //主标题
    private TextView tordaro_tv_top_title;
    //更改密码
    private TextView tordaro_change_psd;
    //绑定手机
    private TextView tordaro_tv_binding_phone;
    //实名
    private TextView tordaro_tv_registration;
    //退出账号
    private TextView tordaro_tv_unsubscribe;
    //关闭当前对话框
    private ImageView tordaro_iv_close_dia;
    //账号升级
    private TextView tordaro_tv_account_upgrade;

    /**
     * Optional. It is called only after a successful unlogin response, and only when it is not
     * null.
     */
    private LogOutListern logOutListern;

    /**
     * Set to true only in the same step that starts the init-config request. It is never set back,
     * and emulateReport does nothing while it is false.
     */
    private boolean isEmuBay;
    /**
     * Filled by addInternalImei from the loginInitConfig response and read by emulateReport to
     * match this device.
     */
    public List<String> internal_imei = new ArrayList<>();

    public void setLogOutListern(LogOutListern logOutListern) {
        this.logOutListern = logOutListern;
    }
    @Override
    public String getLayoutId() {
        return "tordaro_dialog_account";
    }

    @Override
    public void initView(View view) {

        // This must be paired with the unregister in onDestroyView. The onEvent handlers below
        // receive events only between the two calls.
        EventBus.getDefault().register(this);
        // Every view is looked up by the id that RUtils.addRInfo resolves from its name, and every
        // clickable view is routed to onClick.
        tordaro_tv_top_title=(TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_top_title"));
        tordaro_tv_top_title.setOnClickListener(this);
        tordaro_tv_top_title.setText("账号");

        tordaro_change_psd=(TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_change_psd"));
        tordaro_change_psd.setOnClickListener(this);

        tordaro_tv_binding_phone = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_binding_phone"));
        tordaro_tv_binding_phone.setOnClickListener(this);

        tordaro_tv_registration = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_registration"));
        tordaro_tv_registration.setOnClickListener(this);

        tordaro_tv_unsubscribe=(TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_unsubscribe"));
        tordaro_tv_unsubscribe.setOnClickListener(this);

        tordaro_iv_close_dia=(ImageView) view.findViewById(RUtils.addRInfo("id", "tordaro_iv_close_dia"));
        tordaro_iv_close_dia.setOnClickListener(this);

        tordaro_tv_account_upgrade =(TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_account_upgrade"));
        tordaro_tv_account_upgrade.setOnClickListener(this);

        // Passes event code "200" to the base class's inflate-finished report.
        onInflateFinishReport(view,"200");
        //测试信息
        int kId = RUtils.addRInfo(getActivity(), "string", "ks_appid");
        int ucId = RUtils.addRInfo(getActivity(), "string", "gism_appid");
        int mbId = RUtils.addRInfo(getActivity(), "string", "mobads_appid");
        String ksAppId;
        String ucAppId;
        String mobAdsId;
        if (kId != 0) {
            ksAppId = getActivity().getString(kId);
        } else {
            ksAppId = "";
        }
        if (ucId != 0) {
            ucAppId = getActivity().getString(ucId);
        } else {
            ucAppId = "";
        }
        if (mbId != 0) {
            mobAdsId = getActivity().getString(mbId);
        } else {
            mobAdsId = "";
        }
        // The device-id list is requested only if at least one of four ids is set and a user is
        // logged in. The four ids are a non-zero meta-data int or any of the three non-empty
        // strings. If all four are empty, the request is skipped and isEmuBay stays false.
        if ((CommonUtils.getIntFromMateData(getActivity(), "TORDARO_JRTT_APPIID") != 0 || !TextUtils.isEmpty(ksAppId) || !TextUtils.isEmpty(ucAppId) || !TextUtils.isEmpty(mobAdsId)) && HbSdk.getInstance().getUser()!=null) {
            getInitConfig(getActivity(), HbSdk.getInstance().getUser().getUsername());
            isEmuBay = true;
        }
        // This runs on every open. Both requests are asynchronous, so their responses can arrive
        // in either order.
        getAccountUpgrade();
    }

    //是否实行账号升级
    private void getAccountUpgrade() {
        // Type "1" asks only for the upgrade state. A state of 1 shows the upgrade entry, any
        // other state hides it, and a null info leaves the entry's visibility as the layout set
        // it.
        HttpUtils.getInstance().postBASE_URL().addDo("accountUp").addParams("uid", HbSdk.getInstance().getUser().getUserID())
                .addParams("type", "1").build().execute(new CallBackAdapter<AccountUpResult>(AccountUpResult.class) {


            @Override
            protected void onNext(AccountUpResult accountUp) {
                if (accountUp.getInfo() != null) {
                    if (accountUp.getInfo().getState() == 1) {
                        tordaro_tv_account_upgrade.setVisibility(View.VISIBLE);
                    } else {
                        tordaro_tv_account_upgrade.setVisibility(View.GONE);
                    }
                }
            }

        });
    }
    /**
     * Posts the username to loginInitConfig and passes the parsed response to addInternalImei.
     */
    private void getInitConfig(Activity context, String uname) {
        HttpUtils.getInstance()
                .postBASE_URL()
                .addDo("loginInitConfig")
                .addParams("uname", uname)
                .build()
                .execute(new CallBackAdapter<LoginIntConfig>(LoginIntConfig.class) {

                    @Override
                    protected void onNext(LoginIntConfig loginIntConfig) {
                        addInternalImei(loginIntConfig);
                    }
                });

    }
    private void addInternalImei(LoginIntConfig loginIntConfig){
        // The list is cleared first, so a later response replaces it instead of adding duplicates.
        if (internal_imei.size()>0){
            internal_imei.clear();
        }
        internal_imei.addAll(loginIntConfig.getData().getInternal_imeis());

    }

    @Override
    public void onClick(View v) {

        // The tapped view is compared by identity with each field. Only the matching branch runs,
        // and each branch that opens a dialog or sends a report uses its own report code.
        if (tordaro_change_psd == v){
            // 修改密码
            LogReportUtils.getDefault().onReportInterval("260");
            ChangePsdDialog changePsdDialog=new ChangePsdDialog();
            changePsdDialog.show(getFragmentManager(),"changePsdDialog");
        }else if(tordaro_iv_close_dia==v){
            // 关闭当前账号修改窗口
            this.dismiss();
        }else if(v==tordaro_tv_binding_phone){
            //绑定手机
            if (BaseInfo.gSessionObj.getInfo().getBindPhone()==1){
                // A bindPhone value of 1 in the session info means a phone is already bound, so
                // only a toast is shown.
                ToastUtils.toastShow(mContext,"该账户已绑定手机");
            }else {
                //打点统计
                LogReportUtils.getDefault().onReportInterval("300");
                // The binding dialog opens after report code "300" is sent.
                BindingPhoneDialog bindingPhoneDialog=new BindingPhoneDialog();
                bindingPhoneDialog.show(getFragmentManager(),"bindingPhoneDialog");
            }
        }else if (v ==tordaro_tv_registration){
            //实名认证
            if (BaseInfo.gSessionObj.getInfo().getAdult()==1){
                // An adult value of 1 means the account is already verified, so the authentication
                // dialog is not opened.
                ToastUtils.toastShow(mContext, "该账户已完成实名验证");
            }else {
                //打点统计
                LogReportUtils.getDefault().onReportInterval("340");
                AuthenticationDialog authenticationDialog=new AuthenticationDialog();
                authenticationDialog.show(getFragmentManager(),"authenticationDialog");
            }
        }else if (v ==tordaro_tv_unsubscribe){
            //退出登录
            HttpUtils.getInstance().postBASE_URL().addDo("unlogin").isShowprogressDia(mContext, true, "正在注销").build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                // On success, the SDK result is sent first, then the logout listener is called,
                // then the stored isautologin flag is set to false, and finally the dialog closes.
                @Override
                protected void onNext(LoginReturn results) {
                    //回调
                    HbSdk.getInstance().onResult(Code.CODE_LOGOUT_SUCCESS, "logout success");

                    if (logOutListern != null) {
                        logOutListern.logOut();
                    }
                    SPUtils.put(mContext, "isautologin", false);
                    AccountDialog.this.dismiss();
                }
            });
        }else if (v==tordaro_tv_account_upgrade){
            //账号升级
            if(BaseInfo.gSessionObj.getInfo().getBindPhone()==1){
                // Upgrading needs a bound phone. With bindPhone == 1 the upgrade form opens after
                // report "210"; otherwise the hint dialog opens and leads to phone binding.
                LogReportUtils.getDefault().onReportInterval("210");
                AccountUpgradeDialog accountUpgradeDialog=new AccountUpgradeDialog();
                accountUpgradeDialog.show(getFragmentManager(),"accountUpgradeDialog");
            }else{
                AccountUpgradeHintDialog accountUpgradeHintDialog=new AccountUpgradeHintDialog();
                accountUpgradeHintDialog.show(getFragmentManager(),"accountUpgradeHintDialog");
            }
        }else if (tordaro_tv_top_title==v){
            // Title taps are the only way into emulateReport.
            emulateReport();
        }
    }



    private void emulateReport() {
        // Runs only on an official connect build with isEmuBay set, and then only when
        // IsFastClickUtils.isTenClick() returns true.
        if(ConnectSDK.isOfficial()&&isEmuBay){
            Log.i("emulateReport");
            if (IsFastClickUtils.isTenClick()) {
                Log.i("emulateReport1");
                List<String> internal_imeiList = internal_imei;
                // A list entry matches when it is non-empty and either appears inside this
                // device-parameter string or equals BaseInfo.gOAId.
                String uuid = CommonUtils.getDeviceParams(HbSdk.getInstance().getApplication());
                // The loop stops at the first match. For example, with the list ["", "abc"], the
                // empty entry is skipped and "abc" matches if the device string contains it.
                for (int i = 0; i < internal_imeiList.size(); i++) {
                    String deviceId = internal_imeiList.get(i);
                    if (!TextUtils.isEmpty(deviceId) && (uuid.contains(deviceId) || deviceId.equals(BaseInfo.gOAId))){
                        Log.i("internal_imeiList.i is " + internal_imeiList.get(i));
                        // Builds a one-unit test payment with price 1, using the current time in
                        // milliseconds as both product id and order id.
                        PayParams payParams = new PayParams();
                        payParams.setProductName("10砖石");
                        payParams.setProductId(String.valueOf(System.currentTimeMillis()));
                        payParams.setBuyNum(1);
                        payParams.setPrice(1);
                        payParams.setOrderID(String.valueOf(System.currentTimeMillis()));

                        // Sends the test payment with the current channel id and true. It then
                        // shows a toast and resets the click state in IsFastClickUtils before
                        // returning.
                        LogReportUtils.getDefault().onPayReportEmulate(payParams, BaseInfo.gChannelId,true);
                        ToastUtils.toastLongShow(getActivity(),"模拟付费上报:1");
                        IsFastClickUtils.resetTenClick();
                        return;
                    }
                }

            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering ends delivery of the handlers below once the dialog's view is gone.
        EventBus.getDefault().unregister(this);
    }

    //账号升级 回调隐藏   在账号中心操作升级时  需要动态回调账号升级按钮隐藏
    public void onEvent(AccountUpgradeEvent accountUpgradeEvent) {
        // AccountUpgradeDialog sets isHaveAccountUpgrade to 1 when an upgrade succeeds. In that
        // case the entry is hidden; otherwise it is shown.
        if (BaseInfo.isHaveAccountUpgrade == 1) {
            tordaro_tv_account_upgrade.setVisibility(View.GONE);
        } else {
            //动态回调增加账号升级按钮显示
            tordaro_tv_account_upgrade.setVisibility(View.VISIBLE);
        }
        //账号升级成功 提示重新登录
        AccountDialog.this.dismiss();
        // After this dialog is dismissed, a notice is shown through its fragment manager telling
        // the user the upgrade succeeded and to log in again with the new credentials.
        LogoutAfterUpdataAccountDialog logoutAfterUpdataAccountDialog=new LogoutAfterUpdataAccountDialog();
        logoutAfterUpdataAccountDialog.setBackLoginNotifyText("账号升级成功!\n为了账号的安全,请使用新账密重新登录!");
        logoutAfterUpdataAccountDialog.show(getFragmentManager(),"logoutAfterUpdataAccountDialog");
    }

    /**
     * Handled on the main thread. Any account change simply closes this dialog.
     */
    public void onEventMainThread(AccountChangeEvent accountChangeEvent) {
        dismiss();
    }

    // 实名认证
    public void onEvent(AuthenticationEvent authenticationEvent) {
        //实名通过   账号变更中显示未实名 需要动态更改
        if (BaseInfo.gSessionObj != null) {
            // An fcm value of 1 hides the real-name entry and any other value shows it. Nothing
            // changes while there is no session object.
            if (BaseInfo.gSessionObj.getInfo().getFcm() == 1) {
                tordaro_tv_registration.setVisibility(View.GONE);
            } else {
                tordaro_tv_registration.setVisibility(View.VISIBLE);
            }
        }
    }
}
