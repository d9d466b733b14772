/*
 * Shows a notice asking the user to finish real-name verification, with a message and a set of
 * buttons taken from a heartbeat or from login/register data. The static openFCM methods parse or
 * build a HeartBeat and pass it to show, which adds one dialog at a time and only when the data
 * asks for a pop-up; the static isShowing flag guards this and onDismiss clears it. initView reads
 * the heartbeat from the arguments, and setButtonContent turns its button names into visible
 * buttons and the isForce flag. The buttons either close the notice, open AuthenticationDialog in
 * forced or optional mode, or log the user out and close related dialogs.
 */
package com.tordaro.sdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordaro.Code;
import com.tordaro.HbSdk;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.model.AuthenMsg;
import com.tordaro.sdk.model.BaseData;
import com.tordaro.sdk.model.HeartBeat;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.JsonUtils;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.utils.SPUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 未实名弹窗
 *
 */
public class AuthenticationNoticeDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Static, so it spans instances. It is set in show before adding and cleared in onDismiss;
     * while it is true, show does nothing.
     */
    private static boolean  isShowing=false;
    /**
     * Set in setButtonContent from the button names; it chooses forced or optional mode for
     * AuthenticationDialog.
     */
    private boolean isForce;
    TextView tordaro_tv_top_title;// 标题
    TextView tordaro_txt_authentication_content; // 内容文字
    ImageView tordaro_iv_close_dia;// 关闭dialog
    LinearLayout tordaro_tv_tips_button;// 验证按钮栏
    Button btn_wait_autonym;
    Button btn_autonym;
    Button btn_submit_logout;
    Button btn_submit_close_dialog;
    /**
     * Handed on to AuthenticationDialog, and given onFail on logout.
     */
    private AuthenticationDialog.AuthenticationListener authenticationListener;

    /**
     * Returns a new instance on each call and leaves this one untouched.
     */
    public AuthenticationNoticeDialog getInstance(){
        return new AuthenticationNoticeDialog();
    }

    @Override
    public String getLayoutId() {
        return "tordaro_dialog_account_authenticationnotice_n";
    }
    /**
     * 初始化控件
     */
    @Override
    public void initView(View view) {
        // The notice can only be closed through its buttons.
        setCancelable(false);
        tordaro_tv_top_title= (TextView) view.findViewById(RUtils.addRInfo(getActivity(),"id","tordaro_tv_top_title"));
        tordaro_tv_top_title.setText("温馨提示");
        tordaro_txt_authentication_content= (TextView) view.findViewById(RUtils.addRInfo(getActivity(),"id","tordaro_txt_authentication_content"));
        if (tordaro_txt_authentication_content !=null){
            tordaro_txt_authentication_content.setMovementMethod(ScrollingMovementMethod.getInstance());//内容可滚动
        }
        tordaro_tv_tips_button=(LinearLayout) view.findViewById(RUtils.addRInfo(getActivity(),"id","tordaro_tv_tips_button"));


        tordaro_iv_close_dia= (ImageView) view.findViewById( RUtils.addRInfo(getActivity(),"id","tordaro_iv_close_dia"));
        // Hidden but still taking space, and this code gives it no click listener.
        tordaro_iv_close_dia.setVisibility(View.INVISIBLE);//非必要关闭这个button


        btn_wait_autonym=(Button)view.findViewById(RUtils.addRInfo(getActivity(), "id", "btn_wait_autonym"));
        btn_autonym =(Button)view.findViewById(RUtils.addRInfo(getActivity(), "id", "btn_autonym"));
        btn_submit_logout =(Button)view.findViewById(RUtils.addRInfo(getActivity(), "id", "btn_submit_logout"));
        btn_submit_close_dialog =(Button)view.findViewById(RUtils.addRInfo(getActivity(), "id", "btn_submit_close_dialog"));

        // The tags use the same names that arrive in sm_buttons, and onClick switches on them.
        btn_wait_autonym.setTag("btn_wait_autonym");
        btn_autonym.setTag("btn_autonym");
        btn_submit_logout.setTag("btn_submit_logout");
        btn_submit_close_dialog.setTag("btn_submit_close_dialog");

        btn_wait_autonym.setOnClickListener(this);
        btn_autonym.setOnClickListener(this);
        btn_submit_logout.setOnClickListener(this);
        btn_submit_close_dialog.setOnClickListener(this);


            // The arguments are set by show(). If a bundle exists without "heartBeat", this
            // line throws a NullPointerException.
            if (getArguments()!=null){
                HeartBeat heartBeat = (HeartBeat) getArguments().getSerializable("heartBeat");
                List<String> buttonContent = heartBeat.getInfo().getSm_buttons();
                setButtonContent(buttonContent, heartBeat.getInfo().getSm_message());
            }else {// 游戏调用实名(无心跳)：非强制
                // When there are no arguments, as when the game opens the notice itself, the wait
                // and verify-now buttons appear, isForce stays false and the layout's own text is
                // kept.
                setButtonContent(Arrays.asList("btn_wait_autonym","btn_autonym"), null);
            }


    }
    private  void reSetButton() {
        btn_wait_autonym.setVisibility(View.GONE);
        btn_autonym.setVisibility(View.GONE);
        btn_submit_logout.setVisibility(View.GONE);
        btn_submit_close_dialog.setVisibility(View.GONE);
    }

    public void setAuthenticationListener(AuthenticationDialog.AuthenticationListener authenticationListener) {
        this.authenticationListener = authenticationListener;
    }

    @Override
    public void onClick(View v) {
        // All four buttons with this listener get tags in initView, so the tag is not null here.
        String tag = (String) v.getTag();
        switch (tag) {
            case "btn_wait_autonym"://等待实名
                 dismissAllowingStateLoss();
                break;
            case "btn_autonym":// 马上实名
                //打开真正的实名弹窗.要进行二次判断，是强制实名还是非强制实名
                AuthenticationDialog authenticationDialog = new AuthenticationDialog();
                if (authenticationDialog.isAdded()&&authenticationDialog.isVisible()&&getFragmentManager().findFragmentByTag("authenticationDialog")!=null){
                    if (!isForce){
                        authenticationDialog.setUnForce();
                    }else {
                        authenticationDialog.setForce();
                    }
                    dismissAllowingStateLoss();
                }else {
                    // In forced mode both keys are set. Otherwise the bundle stays empty and
                    // AuthenticationDialog keeps its defaults: closable, with no logout.
                    Bundle bundle =new Bundle();
                    if (isForce){
                        bundle.putBoolean("logoutAfterClose",true);
                        bundle.putBoolean("canClose",false);
                    }
                    authenticationDialog.setArguments(bundle);
                    authenticationDialog.setAuthenticationListener(authenticationListener);
                    // Shown under the tag "authenticationDialog", which the logout case uses to
                    // find and close it.
                    authenticationDialog.show(getFragmentManager(),"authenticationDialog");
                    // Closing the notice runs onDismiss, which clears isShowing so a later
                    // heartbeat can show it again.
                    dismissAllowingStateLoss();
                }
              break;
            case "btn_submit_logout"://注销
                // These are the same logout steps as AuthenticationDialog.logout, without its
                // double-close check; this case also closes an open AuthenticationDialog.
                HbSdk.getInstance().onResult(Code.CODE_LOGOUT_SUCCESS,"logout success");
                SPUtils.put(BaseInfo.gContext,"isautologin", false);
                if (authenticationListener!=null){
                    authenticationListener.onFail();
                }
                dismissAllowingStateLoss();// 关闭此弹窗
                //如果已有实名弹窗打开，也将其关闭
                DialogFragment authenticationDia= (DialogFragment) getFragmentManager().findFragmentByTag("authenticationDialog");
                if (authenticationDia!=null){
                    authenticationDia.dismissAllowingStateLoss();
                }
                FragmentManager fragmentManager=  getFragmentManager();
                // 如果有登录窗口或用户中心，也将其关闭
                AccountDialog accountDialog= (AccountDialog) fragmentManager.findFragmentByTag("accountDialog");
                 if (accountDialog!=null){
                     accountDialog.dismissAllowingStateLoss();
                 }

                UserCenterDialog userCenterDialog= (UserCenterDialog) fragmentManager.findFragmentByTag("userCenterDialog");
                if (userCenterDialog!=null ){
                    userCenterDialog.dismissAllowingStateLoss();
                }

                break;
            case "btn_submit_close_dialog"://收到
                dismissAllowingStateLoss();// 关闭此弹窗
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Lets show add a new notice; also resets isForce for this instance.
        isShowing=false;
        isForce=false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 用户心跳，控制打开 非强制实名弹窗。
     */
    public static  boolean openFCM(Activity activity, String heartBeatJson){
            // Stays true when the JSON is empty, fails to parse or has no info; otherwise it is
            // true only when use_heart is 1.
            boolean useHeart=true;
            if (!TextUtils.isEmpty(heartBeatJson)){
                try {
                    HeartBeat heartBeat = JsonUtils.fromJson(heartBeatJson,HeartBeat.class);
                    // show runs before use_heart is read, so whether a pop-up appears does not
                    // depend on use_heart.
                    show(activity,heartBeat);
                    useHeart=(heartBeat.getInfo()!=null)?(heartBeat.getInfo().getUse_heart()==1):true;

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        return useHeart;
    }

    /**
     * 用户新是否未实名等，在登录、注册、其它返回信息时，控制 非强制实名弹窗。
     */
    public  static <T extends BaseData,D extends AuthenMsg> void openFCM(Activity activity,
                                                                         T baseData, D authenMsg){
        // Nothing happens when either object is null.
        if (baseData!=null&&authenMsg!=null){
            show(activity,makeHeartBeat(baseData, authenMsg));
        }
    }

    /**
     *  通过 登录、注册 等状态，构建心跳。
     * @param baseData 注册，登录 等状态
     * @param authenMsg 弹窗需要的msg，弹窗内容样式
     */
    private  static <T extends BaseData,D extends AuthenMsg> HeartBeat makeHeartBeat(T baseData,D authenMsg){
        // Copies ret and msg from the login/register result and the pop-up fields from authenMsg,
        // so show applies the same rules as for a real heartbeat.
        HeartBeat heartBeat = new HeartBeat();
        heartBeat.setRet(baseData.getRet());
        heartBeat.setMsg(baseData.getMsg());
        HeartBeat.InfoBean infoBean = new HeartBeat.InfoBean();
        infoBean.setIs_sm_pop(authenMsg.getIs_sm_pop());
        infoBean.setSm_message(authenMsg.getSm_message());
        infoBean.setSm_buttons(authenMsg.getSm_buttons());
        heartBeat.setInfo(infoBean);
        return heartBeat;
    }


    private  static void show(Activity activity, HeartBeat heartBeat){
        if (isShowing||heartBeat==null||activity==null||activity.isFinishing()||heartBeat.getInfo()==null){
            //isShowing 避免有2个弹窗造成堆积
            //heartBeat==null,弹窗里面的内容有点靠心跳包
            //activity==null||activity.isFinishing(), 要有activity 弹出来
            //heartBeat.getInfo()==null 后面判断是否强制，是否弹出非强制，是否要展示不同buttons,都依赖于此
            return;
        }
        // Shows only when ret is 100002 or 1, is_sm_pop is 1, at least one button is listed and
        // the message is not empty. For example, ret 1, is_sm_pop 1, buttons [btn_autonym] and a
        // message pass, while the same data with an empty message returns without showing.
        if((heartBeat.getRet()==100002||heartBeat.getRet()==1)&&heartBeat.getInfo().getIs_sm_pop()==1
                &&heartBeat.getInfo().getSm_buttons().size()>0&&!TextUtils.isEmpty(heartBeat.getInfo().getSm_message())){
            // Set before the commit so a second call made before this notice is dismissed returns
            // early.
            isShowing=true;
            AuthenticationNoticeDialog  authenticationNoticeDialog = new AuthenticationNoticeDialog();
            Log.i("新创建authenticationNoticeDialogn");
            Bundle bundle = new Bundle();
            bundle.putSerializable("heartBeat",heartBeat);
            authenticationNoticeDialog.setArguments(bundle);
            // Added with a state-loss-tolerant commit, so the notice can still be added after the
            // activity has saved its state.
            activity.getFragmentManager().beginTransaction().add(authenticationNoticeDialog,"authenticationNoticeDialog").commitAllowingStateLoss();
        }
    }



    /**
     * 让UI出现在页面上
     */
    private void setButtonContent(List<String> buttonContent,String content) {
            // An empty list leaves isForce and the buttons as they were.
            if (buttonContent.size() > 0) {
                //强制根据button设置
                if (buttonContent.contains("btn_wait_autonym") || buttonContent.contains("btn_submit_close_dialog") ) {
                    isForce = false;
                } else {
                    isForce = true;
                }
                // Each known name makes its button visible. Unknown names are ignored, and buttons
                // not listed keep the visibility set in the layout.
                for (String button : buttonContent) {
                    if (button.equals("btn_wait_autonym")) {
                        btn_wait_autonym.setVisibility(View.VISIBLE);
                    } else if (button.equals("btn_autonym")) {
                        btn_autonym.setVisibility(View.VISIBLE);
                    } else if (button.equals("btn_submit_logout")) {
                        btn_submit_logout.setVisibility(View.VISIBLE);
                    } else if (button.equals("btn_submit_close_dialog")) {
                        btn_submit_close_dialog.setVisibility(View.VISIBLE);
                    }
                }
            }
            // A null or empty message keeps the layout's text.
            if (!TextUtils.isEmpty(content)){
                tordaro_txt_authentication_content.setText(content);
            }
    }

    private HeartBeat test(){
        HeartBeat heartBeat = new HeartBeat();
        heartBeat.setRet(1);
        heartBeat.setMsg("測試非強制信息");
        HeartBeat.InfoBean infoBean = new HeartBeat.InfoBean();
        infoBean.setIs_sm_pop(1);
        List<String> buttons = new ArrayList<>();
        buttons.add("btn_wait_autonym");
        buttons.add("btn_submit_close_dialog");
        infoBean.setSm_buttons(buttons);
        infoBean.setSm_message("測試內容測試內容測試內容測試內容測試內容測試內容測試內容");
        heartBeat.setInfo(infoBean);
        heartBeat.setRet(1);
        return heartBeat;
    }
}
