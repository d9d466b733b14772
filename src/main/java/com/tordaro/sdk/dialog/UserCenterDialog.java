/*
 * Shows a user-center dialog at the bottom-left of the screen with four list rows: account,
 * customer service, gift and logout. Tapping a row reports an interval code and then opens the
 * matching child dialog, or for logout sends an "unlogin" request. The dialog registers with
 * EventBus in initView and unregisters in onDestroyView, and its event handlers either dismiss it
 * or refresh the red dot on the customer-service row. Showing the dialog hides the floating view,
 * and dismissing it brings the view back unless a logout happened, which is tracked in isLogOut.
 */
package com.tordaro.sdk.dialog;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordaro.Code;
import com.tordaro.HbSdk;
import com.tordaro.demo.eventbus.AccountChangeEvent;
import com.tordaro.demo.eventbus.AccountUpgradeEvent;
import com.tordaro.demo.eventbus.RedDotEvent;
import com.tordaro.demo.eventbus.RedDotInFloatViewEvent;
import com.tordaro.demo.eventbus.RedPointShowEvent;
import com.tordaro.logreport.LogReportUtils;
import com.tordaro.sdk.activity.CommonWebActivity;
import com.tordaro.sdk.adapter.CommonAdapter;
import com.tordaro.sdk.adapter.ViewHolder;
import com.tordaro.sdk.dialog.callback.LogOutListern;
import com.tordaro.sdk.floatView.FloatView;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.model.LoginReturn;
import com.tordaro.sdk.model.NoticeBean;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.SPUtils;
import com.tordaro.sdk.widget.TitleView;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 用户中心页面
 */
public class UserCenterDialog extends BaseDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TitleView tordaro_user_center_banner_tv;
    private TextView tordaro_user_center_account;
    private ListView tordaro_user_center_lv;
    private CommonAdapter<String> adapter;
    private ArrayList<String> datas;
    /**
     * Set only by the two logout paths, always before dismiss(), so that onDismiss keeps the
     * floating view hidden.
     */
    private boolean isLogOut = false;//是否注销

    /**
     * The row order matters because convert and onItemClick both pick their behaviour by index 0
     * to 3. Any position other than 0, 1 or 2 falls into the logout branch.
     */
    private String[] datasArrays = {"账号", "客服", "礼包", "注销"};


    @Override
    public String getLayoutId() {
        return "tordaro_dialog_user_center_n";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null) {
            if (getDialog().getWindow() != null) {
                WindowManager.LayoutParams windowParams = getDialog().getWindow().getAttributes();
                // The window animation style is looked up by name and set once the dialog window
                // exists.
                windowParams.windowAnimations = com.tordaro.sdk.utils.RUtils.addRInfo(mContext, "style", "FragmentDialogAnimation");
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
        if (getDialog() != null) {
            if (getDialog().getWindow() != null) {
                Window window = getDialog().getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                // The dialog is anchored to the bottom-left corner of the screen.
                params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                window.setAttributes(params);
                // In landscape both sizes come from the height. On a 1920x1080 screen this gives
                // 918x972, while in portrait on 1080x1920 it gives 756x1824.
                if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {//横屏
                    getDialog().getWindow().setLayout((int) ((dmDisplayMetrics.heightPixels) * 0.85),
                            (int) ((dmDisplayMetrics.heightPixels) * 0.90));
                } else {// 竖屏
                    getDialog().getWindow().setLayout((int) ((dmDisplayMetrics.widthPixels) * 0.70),
                            (int) ((dmDisplayMetrics.heightPixels) * 0.95));
                }
            }
        }
    }

    @Override
    public void initView(View view) {
        // Registration is needed for the onEvent handlers below and is balanced by the unregister
        // in onDestroyView.
        EventBus.getDefault().register(this);

        tordaro_user_center_banner_tv = (TitleView)view.findViewById(com.tordaro.sdk.utils.RUtils.addRInfo("id", "tordaro_user_center_banner_tv"));
        tordaro_user_center_banner_tv.setText("账号");
        tordaro_user_center_account = (TextView)view.findViewById(com.tordaro.sdk.utils.RUtils.addRInfo("id", "tordaro_user_center_account"));
        // The account name is filled in only when a user is present; otherwise the text view keeps
        // its layout text.
        if(HbSdk.getInstance().getUser() != null){
            tordaro_user_center_account.setText(HbSdk.getInstance().getUser().getUsername());
        }
        datas=new ArrayList<String>(Arrays.asList(datasArrays));
        tordaro_user_center_lv = (ListView) view.findViewById(com.tordaro.sdk.utils.RUtils.addRInfo("id", "tordaro_user_center_lv"));
        Bundle bundle = getArguments();
        // With no arguments isRedPoint stays false, so no dot is shown on the service row.
        if (bundle != null) {
            isRedPoint = bundle.getBoolean("isRedPoint");
        }
        // Each row gets its icon by position. Only row 1 sets its red dot, and it sets it
        // explicitly both ways on every bind so that the dot follows the current isRedPoint value.
        adapter = new CommonAdapter<String>(mContext, com.tordaro.sdk.utils.RUtils.addRInfo("layout", "tordaro_item_account")) {
            @Override
            public void convert(ViewHolder holder, String s, int position, View view) {
                holder.setText(com.tordaro.sdk.utils.RUtils.addRInfo("id", "tordaro_account_tv"), s);
                if (position == 0) {
                    holder.setImageResource(com.tordaro.sdk.utils.RUtils.addRInfo("id", "tordaro_account_iv"), com.tordaro.sdk.utils.RUtils.addRInfo("drawable", "tordaro_account_account"));

                }
                if (position == 1) {
                    holder.setImageResource(com.tordaro.sdk.utils.RUtils.addRInfo("id", "tordaro_account_iv"), com.tordaro.sdk.utils.RUtils.addRInfo("drawable", "tordaro_account_service"));
                    if (isRedPoint) {
                        holder.setVisible(com.tordaro.sdk.utils.RUtils.addRInfo("id", "tordaro_account_reddot_iv"), true);
                    } else {
                        holder.setVisible(com.tordaro.sdk.utils.RUtils.addRInfo("id", "tordaro_account_reddot_iv"), false);
                    }
                }
                if (position == 2) {
                    holder.setImageResource(com.tordaro.sdk.utils.RUtils.addRInfo("id", "tordaro_account_iv"), com.tordaro.sdk.utils.RUtils.addRInfo("drawable", "tordaro_account_gift"));
                }
                if (position == 3) {

                    holder.setImageResource(com.tordaro.sdk.utils.RUtils.addRInfo("id", "tordaro_account_iv"), com.tordaro.sdk.utils.RUtils.addRInfo("drawable", "tordaro_account_logout"));
                }
            }
        };
        adapter.setDatas(datas);
        tordaro_user_center_lv.setAdapter(adapter);
        tordaro_user_center_lv.setDivider(null);
        // Removing the divider and then setting its height to 32 px leaves a plain gap between the
        // rows.
        tordaro_user_center_lv.setDividerHeight(32);
        tordaro_user_center_lv.setOnItemClickListener(this);
        // The notice count is fetched each time the view is built.
        initRedPoint();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            LogReportUtils.getDefault().onReportInterval("190");
            AccountDialog accountDialog = new AccountDialog();
            // When the child dialog reports a logout, this dialog is marked as logged out and
            // closed.
            accountDialog.setLogOutListern(new LogOutListern() {
                @Override
                public void logOut() {
                    isLogOut = true;
                    dismiss();
                }
            });
            accountDialog.show(getFragmentManager(), "accountDialog");
        } else if (position == 1) {
            LogReportUtils.getDefault().onReportInterval("530");
            ContactCustomerServicesDialog contactCustomerServicesDialog = new ContactCustomerServicesDialog();
            Bundle bundle = null;
            // The child dialog receives a bundle only when the dot is showing; otherwise its
            // arguments are null.
            if (isRedPoint) {
                bundle = new Bundle();
                bundle.putBoolean("isRedPoint", true);
            }
            contactCustomerServicesDialog.setArguments(bundle);
            contactCustomerServicesDialog.show(mContext.getFragmentManager(), "contactCustomerServicesDialog");
        } else if (position == 2) {
            LogReportUtils.getDefault().onReportInterval("400");
            GiftBagDialog giftBagDialog = new GiftBagDialog();
            giftBagDialog.show(getFragmentManager(), "giftBagDialog");
        } else {
            LogReportUtils.getDefault().onReportInterval("370");
            // The result code is reported first, then auto-login is cleared, and isLogOut is set
            // before dismiss so that onDismiss sees it.
            HttpUtils.getInstance()
                    .postBASE_URL()
                    .addDo("unlogin")
                    .isShowprogressDia(mContext, true, "正在注销")
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onNext(LoginReturn results) {
                            HbSdk.getInstance().onResult(Code.CODE_LOGOUT_SUCCESS,"logout success");
                            SPUtils.put(mContext, "isautologin", false);
                            isLogOut = true;
                            dismiss();
                        }
                    });
        }
    }

    private void startWeb(String name, String url) {
        // The url is passed as the "url" extra; the name argument is not put into the intent.
        mContext.startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("url", url));
    }

    private void initRedPoint() {
        // Requests notices of type "0" and posts the returned NoticeBean on EventBus for its
        // subscribers. This class has no NoticeBean handler, so other subscribers act on it.
        HttpUtils.getInstance()
                .postBASE_URL()
                .addDo("get_gg")
                .addParams("type", "0")
                .build()
                .execute(new CallBackAdapter<NoticeBean>(NoticeBean.class) {
                    @Override
                    protected void onNext(NoticeBean t) {
                        Log.e("未读消息数量:" + t.getNums());
                        EventBus.getDefault().post(t);
                    }
                });
    }

    /**
     * Read by the row binding in convert and by the service-row click, and set from the arguments
     * and cleared by RedDotEvent.
     */
    boolean isRedPoint = false;

    /**
     * 显示时隐藏悬浮窗
     * @param fragmentManager
     * @param tag
     */
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        super.show(fragmentManager, tag);
        FloatView.getInstance().onDismiss();
    }

    /**
     * 未注销时恢复悬浮窗
     * @param dialog
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(!isLogOut){
            FloatView.getInstance().onResume();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // When no dot is pending, the floating view is told to hide its own dot, and this is
        // posted before unregistering.
        if(!isRedPoint){
            EventBus.getDefault().post(new RedDotInFloatViewEvent(false));
        }

        EventBus.getDefault().unregister(this);
    }

    public void onEvent(RedPointShowEvent read) {
        // A read value of "0" triggers a new notice fetch, which refreshes subscribers through the
        // posted NoticeBean.
        if (read.getRead().equals("0")) {
            initRedPoint();
        }
    }

    /**
     * With this EventBus the plain onEvent runs on the posting thread, while the onEventMainThread
     * handlers run on the main thread.
     */
    public void onEvent(AccountUpgradeEvent accountUpgradeEvent) {
        dismiss();
    }

    public void onEventMainThread(AccountChangeEvent accountChangeEvent){
        dismiss();
    }
    public void onEventMainThread(RedDotEvent redDotEvent) {
        // Clears the flag and rebinds the rows so that convert hides the dot on the service row.
        isRedPoint = false;
        adapter.notifyDataSetChanged();
    }
}
