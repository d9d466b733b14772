/*
 * Collects a real name and ID number, posts them with the current username to the "setFcm" action,
 * and on a reply carrying info marks the shared session as verified and passes that info to the
 * listener. A caller picks forced or optional mode through setForce/setUnForce or through the
 * "logoutAfterClose" and "canClose" arguments, which initView reads; onDismiss puts both flags
 * back to optional. In forced mode the close button goes through logout, which reports logout to
 * the SDK, turns off auto-login and also closes the login and user-center dialogs; in optional
 * mode closing only reports onFail.
 */
package com.tordaro.sdk.dialog;

import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordaro.Code;
import com.tordaro.HbSdk;
import com.tordaro.logreport.LogReportUtils;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.model.FcmData;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.IsFastClickUtils;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.utils.SPUtils;
import com.tordaro.sdk.utils.ToastUtils;
import com.tordaro.sdk.widget.CustomEditText;

/**
 * 实名认证窗口
 *
 */
public class AuthenticationDialog  extends BaseDialogFragment implements View.OnClickListener {

    private ImageView tordaro_iv_close_dia;// 关闭dialog
    private CustomEditText tordaro_et_authentication;//姓名
    private CustomEditText tordaro_et_input_id;//身份证
    private Button tordaro_btn_submit;//提交认证
    private TextView tordaro_tv_top_title;//标题
    /**
     * May be null. Gets onFail when the user closes or logs out, and onSuccess after the server
     * returns info.
     */
    private AuthenticationListener authenticationListener;
    /**是否登出游戏*/
    private boolean logoutAfterClose=false;
    /**是否能够关闭*/
    private boolean canClose=true;

    public void setAuthenticationListener(AuthenticationListener authenticationListener) {
        this.authenticationListener = authenticationListener;
    }
    /**
     * 强制用户实名。游戏处理。
     */
     public void setForce(){
         // Takes effect only if called before initView, where argument keys can still override it;
         // onDismiss undoes it.
         logoutAfterClose = true;
         canClose=false;
    }
    /**
     * 设置非强制实名。用户可以关闭界面。
     */
    public void setUnForce(){
        logoutAfterClose = false;
        canClose=true;
    }
    @Override
    public String getLayoutId() {
        return  "tordaro_dialog_authentication";
    }
    /**
     * 初始化控件
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void initView(View view) {
        // The arguments override setForce or setUnForce calls made before the view exists; keys
        // they lack keep those values.
        if (getArguments()!=null){
            logoutAfterClose=getArguments().getBoolean("logoutAfterClose",logoutAfterClose);
            // Without either call, canClose is true and logoutAfterClose false. A non-force
            // caller can therefore pass an empty bundle.
            canClose=getArguments().getBoolean("canClose",canClose);
        }
        // With canClose false, back press and outside taps no longer dismiss; the close button and
        // a successful submit still can.
        setCancelable(canClose);
        Log.i("logoutAfterClose is "+logoutAfterClose);
        tordaro_iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "tordaro_iv_close_dia"));
        tordaro_iv_close_dia.setOnClickListener(this);
        // 姓名
         tordaro_et_authentication = (CustomEditText)view.findViewById(RUtils.addRInfo("id", "tordaro_et_authentication"));
        // 身份证
         tordaro_et_input_id = (CustomEditText)view.findViewById(RUtils.addRInfo("id", "tordaro_et_input_id"));
        // 提交
         tordaro_btn_submit=(Button) view.findViewById(RUtils.addRInfo("id", "tordaro_btn_submit"));
         tordaro_btn_submit.setOnClickListener(this);
        tordaro_tv_top_title= (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_top_title"));
        tordaro_tv_top_title.setText("实名验证");
        // Reports action "350" once the laid-out view is visible; see
        // BaseDialogFragment.onInflateFinishReport.
        onInflateFinishReport(view, "350");
    }

    /**
     * 返回是否外围不能点击
     */
    public boolean check() {
       // True when either flag marks forced mode. For example, logoutAfterClose false with
       // canClose false still returns true.
       return (logoutAfterClose||!canClose)?true:false;
    }
    @Override
    public void onClick(View v) {
        if(v== tordaro_iv_close_dia){
            // 强制实名时关闭即登出
            if (logoutAfterClose){
                logout();
            }else {
               // In optional mode, closing counts as a failed verification for the listener.
               if (authenticationListener!=null){
                   authenticationListener.onFail();
               }
                dismissAllowingStateLoss();
            }
        }else if (v== tordaro_btn_submit){
            // The name is checked first, then the ID. Each empty field shows its own hint as the
            // toast, and no request is sent until both are filled.
            if (TextUtils.isEmpty(tordaro_et_authentication.getText())){
                ToastUtils.toastShow( mContext,tordaro_et_authentication.getHint()+"");
            } else if (TextUtils.isEmpty(tordaro_et_input_id.getText())){
               ToastUtils.toastShow( mContext,tordaro_et_input_id.getHint()+"");
            }else {
                // Logged before the request, whether or not it later succeeds.
                LogReportUtils.getDefault().onReportInterval("360");
                // The username comes from the logged-in user, and a progress dialog is shown while
                // the request runs.
                HttpUtils.getInstance().
                   postBASE_URL().addDo("setFcm").addParams("uname",HbSdk.getInstance().getUser().getUsername())
                        .isShowprogressDia(mContext,true).addParams("idcard",tordaro_et_input_id.getText().toString().trim())
                        .addParams("truename",tordaro_et_authentication.getText().toString().trim())
                        .build().execute(new CallBackAdapter<FcmData>(FcmData.class) {
                    @Override
                    protected void onNext(FcmData t) {
                        // A null body or missing info leaves the dialog open, so the user can
                        // retry.
                        if (t!=null&&t.getInfo()!=null){
                            // Updates the shared session so other code sees the user as verified,
                            // with the adult flag from the server.
                            BaseInfo.gSessionObj.getInfo().setFcm(1);
                            BaseInfo.gSessionObj.getInfo().setAdult(t.getInfo().getAdult());
                            ToastUtils.toastShow( mContext,"认证成功");
                            if (authenticationListener!=null){
                                authenticationListener.onSuccess(t.getInfo());
                            }
                          // dismiss goes through BaseDialogFragment, which switches to
                          // dismissAllowingStateLoss once state is saved.
                          dismiss();
                        }
                    }
                });
            }
        }
    }

    /**
     * 登出方法
     */
    private void logout() {
        // Logout runs only when IsFastClickUtils.isFastClick(2000L) returns true; otherwise the
        // toast below only warns that closing again will log out.
        if (IsFastClickUtils.isFastClick(2000L)) {
            HbSdk.getInstance().onResult(Code.CODE_LOGOUT_SUCCESS,"logout success");
            SPUtils.put(BaseInfo.gContext,"isautologin", false);
            logoutAfterClose=false;
            if (authenticationListener!=null){
                authenticationListener.onFail();
            }
            dismissAllowingStateLoss();// 关闭弹窗
           //如果有登录窗口，也将其关闭
            FragmentManager fragmentManager=  getFragmentManager();
          // Found by the tags those dialogs were shown with; absent ones are skipped.
          AccountDialog accountDialog= (AccountDialog) fragmentManager.findFragmentByTag("accountDialog");
            if (accountDialog!=null){
                accountDialog.dismissAllowingStateLoss();
            }
            UserCenterDialog userCenterDialog= (UserCenterDialog) fragmentManager.findFragmentByTag("userCenterDialog");
            if (userCenterDialog!=null){
                userCenterDialog.dismissAllowingStateLoss();
            }
        }else {
                ToastUtils.toastShow(BaseInfo.gContext, "游戏强制实名认证，再关闭将会注销游戏");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Returns to optional mode so a reused instance does not keep forced settings; initView
        // reapplies any arguments on the next show.
        logoutAfterClose=false;
        canClose=true;
    }

    /**
     * Used by both this dialog and AuthenticationNoticeDialog. onFail is called on closing or
     * logging out, while a request that returns no info calls neither method.
     */
    public interface AuthenticationListener{
        // 认证成功
        public void onSuccess(FcmData.FcmDataInfo fcmDataInfo);
        //认证失败
        public void onFail();
    }
}
