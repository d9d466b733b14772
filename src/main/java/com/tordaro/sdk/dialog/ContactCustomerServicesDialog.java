/*
 * Shows the contact-customer-service dialog, whose options are configured from a "kf" server
 * request that initView starts once the views are bound. The response is stored in getGameCssBean,
 * and initGetGameCss uses it to fade out and remove each option whose server field is empty or
 * "0". The same field also decides whether the online option's red dot shows, together with the
 * "isRedPoint" argument. onClick reads the same stored result to start a dial intent, a view
 * intent, a bare data intent or CommonWebActivity, and reports an interval event id for each tap.
 * A tap before the response arrives, or after it fails, finds getGameCssBean null and only gets a
 * data-error toast.
 */
package com.tordaro.sdk.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordaro.demo.eventbus.RedDotEvent;
import com.tordaro.logreport.LogReportUtils;
import com.tordaro.sdk.activity.CommonWebActivity;
import com.tordaro.sdk.animation.AbsAnimatorListener;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.model.KfResult;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.utils.ToastUtils;
import com.tordaro.sdk.widget.LoadingDialog;
import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 联系客服对话框
 */
public class ContactCustomerServicesDialog extends BaseDialogFragment implements View.OnClickListener {

    private ImageView tordaro_iv_close_dia;

    private TextView tordaro_tv_call_phone;
    private TextView tordaro_tv_add_qq;
    private TextView tordaro_tv_add_qq_group;

    private ImageView tordaro_iv_contact_online_reddot;
    private RelativeLayout tordaro_rl_contact_online;
    private TextView tordaro_tvcontact_online;

    /**
     * Last "kf" response. It is null until onNext runs, and every click branch checks it, and its
     * getInfo(), before use.
     */
    private KfResult getGameCssBean;

    @Override
    public String getLayoutId() {
        return "tordaro_dialog_contact_customer";
    }

    @TargetApi(16)
    @Override
    public void initView(View view) {

        ((TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_top_title"))).setText("联系客服");

        tordaro_iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "tordaro_iv_close_dia"));
        tordaro_iv_close_dia.setOnClickListener(this);

        tordaro_tv_call_phone = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_call_phone"));
        tordaro_tv_call_phone.setOnClickListener(this);

        tordaro_tv_add_qq = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_add_qq"));
        tordaro_tv_add_qq.setOnClickListener(this);

        tordaro_rl_contact_online = (RelativeLayout) view.findViewById(RUtils.addRInfo("id", "tordaro_rl_contact_online"));
        tordaro_rl_contact_online.setOnClickListener(this);

        tordaro_iv_contact_online_reddot = (ImageView) view.findViewById(RUtils.addRInfo("id", "tordaro_iv_contact_online_reddot"));

        tordaro_tv_add_qq_group = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_add_qq_group"));
        tordaro_tv_add_qq_group.setOnClickListener(this);

        // Reports "540" once the layout is inflated. initData must run after every view above is
        // bound, because its callback writes to those views.
        onInflateFinishReport(view, "540");
        initData();
    }

    private void initData() {
        // Posts the "kf" action while a progress dialog shows. Both success and error close
        // LoadingDialog explicitly. On error nothing else changes: every option keeps its layout
        // state and getGameCssBean stays null.
        HttpUtils.getInstance()
                .postBASE_URL()
                .addDo("kf")
                .isShowprogressDia(mContext, true, "正在请求数据")
                .build()
                .execute(new CallBackAdapter<KfResult>(KfResult.class) {

                    @Override
                    protected void onErrorAfterToast(int ret, String msg, String requestId) {
                        LoadingDialog.cancelDialogForLoading();
                    }

                    @Override
                    protected void onNext(KfResult t) {
                        LoadingDialog.cancelDialogForLoading();
                        initGetGameCss(t);
                        // The QQ label is set after initGetGameCss, so it is written even when
                        // that view has just been disabled and faded out.
                        tordaro_tv_add_qq.setText("添加客服QQ");
                    }
                });

    }

    /**
     * For each of four fields (getPyq_url, getKfq, getKft, getContactURL), a value that is empty
     * or the literal "0" disables its view. It then fades alpha from 1 to 0 over 300 ms and sets
     * the view GONE when the animation ends; any other value makes the view VISIBLE. Example:
     * getKft() returns "0", so the call-phone text stops taking clicks at once and leaves the
     * layout after 300 ms.
     */
    private void initGetGameCss(KfResult t) {
        getGameCssBean = t;

        if (TextUtils.isEmpty(t.getInfo().getPyq_url()) || t.getInfo().getPyq_url().equals("0")) {
            tordaro_tv_add_qq_group.setEnabled(false);
            final ObjectAnimator animator = ObjectAnimator.ofFloat(tordaro_tv_add_qq_group, "alpha", 1f, 0f).setDuration(300);
            animator.addListener(new AbsAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    tordaro_tv_add_qq_group.setVisibility(View.GONE);
                    // The listener detaches itself after the first end, so the animator keeps no
                    // reference to it.
                    animator.removeListener(this);
                }
            });
            animator.start();

        } else {
            tordaro_tv_add_qq_group.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(t.getInfo().getKfq()) || t.getInfo().getKfq().equals("0")) {
            tordaro_tv_add_qq.setEnabled(false);
            ObjectAnimator.ofFloat(tordaro_tv_add_qq, "alpha", 1f, 0f).setDuration(300).start();
            final ObjectAnimator animator = ObjectAnimator.ofFloat(tordaro_tv_add_qq, "alpha", 1f, 0f).setDuration(300);
            animator.addListener(new AbsAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    tordaro_tv_add_qq.setVisibility(View.GONE);
                    animator.removeListener(this);
                }
            });
            animator.start();
        } else {
            tordaro_tv_add_qq.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(t.getInfo().getKft()) || t.getInfo().getKft().equals("0")) {
            tordaro_tv_call_phone.setEnabled(false);
            final ObjectAnimator animator = ObjectAnimator.ofFloat(tordaro_tv_call_phone, "alpha", 1f, 0f).setDuration(300);
            animator.addListener(new AbsAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    tordaro_tv_call_phone.setVisibility(View.GONE);
                    animator.removeListener(this);
                }
            });
            animator.start();
        } else {
            tordaro_tv_call_phone.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(t.getInfo().getContactURL()) || t.getInfo().getContactURL().equals("0")) {
            tordaro_rl_contact_online.setEnabled(false);
            final ObjectAnimator animator = ObjectAnimator.ofFloat(tordaro_rl_contact_online, "alpha", 1f, 0f).setDuration(300);
            animator.addListener(new AbsAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    tordaro_rl_contact_online.setVisibility(View.GONE);
                    animator.removeListener(this);
                }
            });
            animator.start();

            // When online contact is hidden, the red dot is set GONE only if arguments exist and
            // "isRedPoint" is false. With null arguments the dot keeps its layout visibility.
            Bundle arguments = getArguments();
            if (arguments != null && !arguments.getBoolean("isRedPoint")) {
                tordaro_iv_contact_online_reddot.setVisibility(View.GONE);
            }
        } else {
            tordaro_rl_contact_online.setVisibility(View.VISIBLE);
            Bundle arguments = getArguments();
            // The dot is shown only when arguments exist and "isRedPoint" is true. Otherwise its
            // layout visibility is kept.
            if (arguments != null && arguments.getBoolean("isRedPoint")) {
                tordaro_iv_contact_online_reddot.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Branches compare by identity against the stored view fields, so only the views
        // registered in initView can match.
        if (v == tordaro_tv_call_phone) {
            LogReportUtils.getDefault().onReportInterval("550");
            try {
                if (getGameCssBean != null && getGameCssBean.getInfo() != null && !TextUtils.isEmpty(getGameCssBean.getInfo().getKft())) {
                    // ACTION_DIAL with a "tel:" URI opens the dialer with the number filled in but
                    // does not place the call. FLAG_ACTIVITY_NEW_TASK starts it as a new task.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getGameCssBean.getInfo()
                            .getKft()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                    // After starting the dialer, this queries handlers with MATCH_ALL and reports
                    // "560" only when at least one activity matches.
                    List<ResolveInfo> resInfos = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL);
                    if (resInfos != null && resInfos.size() > 0) {
                        LogReportUtils.getDefault().onReportInterval("560");
                    }
                } else {
                    ToastUtils.toastShow(mContext, "数据异常");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Intent.ACTION_DIAL:  " + e.getMessage().toString());
                ToastUtils.toastShow(mContext, "该设备暂不支持电话功能");
            }
        } else if (v == tordaro_tv_add_qq) {
            LogReportUtils.getDefault().onReportInterval("570");
            try {
                if (getGameCssBean != null && getGameCssBean.getInfo() != null && !TextUtils.isEmpty(getGameCssBean
                        .getInfo().getKfq_url())) {
                    // Visibility was decided from getKfq(), while this branch checks and opens
                    // getKfq_url() with ACTION_VIEW.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getGameCssBean.getInfo().getKfq_url()));
                    startActivity(intent);

                    List<ResolveInfo> resInfos = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL);
                    if (resInfos != null && resInfos.size() > 0) {
                        LogReportUtils.getDefault().onReportInterval("580");
                    }
                } else {
                    ToastUtils.toastShow(mContext, "数据异常");
                }

            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.toastShow(mContext, "未安装手Q或安装的版本不支持");
            }
        } else if (v == tordaro_rl_contact_online) {
            LogReportUtils.getDefault().onReportInterval("610");
            if (getGameCssBean != null && getGameCssBean.getInfo() != null && !TextUtils.isEmpty(getGameCssBean
                    .getInfo().getContactURL())) {

                // The red dot is cleared here, and RedDotEvent(false) is posted on the default
                // EventBus so its subscribers can mark the dot as read too.
                tordaro_iv_contact_online_reddot.setVisibility(View.GONE);
                //见红点已读
                EventBus.getDefault().post(new RedDotEvent(false));

                // Starts CommonWebActivity through mContext with the contact URL and an "action"
                // extra of "620". Unlike the other branches, this one has no try/catch.
                mContext.startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("url", getGameCssBean.getInfo().getContactURL()).putExtra
                        ("action", "620"));

            } else {
                ToastUtils.toastShow(mContext, "数据异常");
            }
        } else if (v == tordaro_tv_add_qq_group) {
            LogReportUtils.getDefault().onReportInterval("590");
            initQqGroup();
        } else if (v == tordaro_iv_close_dia) {
            dismiss();
        }
    }

    /**
     * Builds an intent with only its data set to getPyq_url() and no action. The URL itself is not
     * checked here, and any failure to start it shows the not-installed toast.
     */
    private void initQqGroup() {
        if (getGameCssBean != null && getGameCssBean.getInfo() != null) {
            Intent intent = new Intent();
            intent.setData(Uri.parse(getGameCssBean.getInfo().getPyq_url()));
            try {
                startActivity(intent);
            } catch (Exception e) {
                ToastUtils.toastShow(mContext, "未安装手Q或安装的版本不支持");
            }
        } else {
            ToastUtils.toastShow(mContext, "数据异常");
        }
    }
}
