/*
 * Shows an order-confirmation dialog, lets the user choose the WX or ZFB channel, and then drives
 * the payment and the check of its result. A tap sets the shared BaseInfo.PayType, getPayType
 * checks that the channel's app is installed and asks the server which op to use, and toPay
 * fetches the pay parameters and branches on op into an in-app web page, a payment plugin,
 * PayControl or a scan-code panel. Results come back through onActivityResult, a PayResultEvent on
 * the EventBus, or a 5-second poll in scan mode, and each leads to getOrderResult. getOrderResult
 * reports success or failure to HbSdk.onResult and closes the dialog.
 */
package com.tordaro.sdk.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.commom.paywftlibrary.WftPayManager;
import com.commom.paywftlibrary.bean.RequestParm;
import com.tordaro.HbSdk;
import com.tordaro.PayParams;
import com.tordaro.connect.ConnectSDK;
import com.tordaro.demo.eventbus.PayResultEvent;
import com.tordaro.logreport.LogReportUtils;
import com.tordaro.sdk.PayControl;
import com.tordaro.sdk.activity.WebReActivity;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.model.PayDoPlatform;
import com.tordaro.sdk.model.PayOrderResult;
import com.tordaro.sdk.model.PayParamsResult;
import com.tordaro.sdk.model.PmdResult;
import com.tordaro.sdk.model.WebPayPayquery;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.net.image.ImageLoader;
import com.tordaro.sdk.net.service.BaseService;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.CommonUtils;
import com.tordaro.sdk.utils.Constants;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.IsFastClickUtils;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.utils.ToastUtils;
import com.tordaro.sdk.widget.LoadingDialog;
import com.swiftfintech.pay.MainApplication;
import com.swiftfintech.pay.activity.PayPlugin;
import com.swiftfintech.pay.bean.RequestMsg;
import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Argument key under which payDiaShow stores the discount bean and initView reads it back.
     */
    private static final String PAYORDERRESULT = "payorderresult";
    private LinearLayout tordaro_ll_wxpay;
    private LinearLayout tordaro_ll_zfbpay;
    private ImageView tordaro_iv_close_dia;
    private TextView tordaro_tv_price;
    private LinearLayout tordaro_ll_price;
    private LinearLayout tordaro_ll_pay_select;
    private LinearLayout tordaro_ll_pay_select_content;
    private LinearLayout tordaro_ll_saoma;
    private TextView tordaro_tv_service_name;
    /**
     * When true, toPay shows a scan-code image and polls for the result instead of starting the
     * op-specific payment.
     */
    private boolean isSm;


    private TextView tordaro_tv_saoma;
    private PayParams mPayParams;
    private TextView tordaro_tv_game_hint;
    private TextView tordaro_tv_price_discount;
    private LinearLayout tordaro_ll_roleinfo;
    private LinearLayout tordaro_ll_notify;
    private ImageView tordaro_iv_pay_notify;
    private TextView tordaro_tv_notify_paomadeng;
    private AnimationDrawable mFrameAnim;
    private TextView tordaro_tv_game_name;
    private PayControl payControl;
    private LoadingDialog loadingDialog;
    private ImageView tordaro_iv_saoma;
    /**
     * Poll timer created by startPoll; dismiss cancels it and sets it to null so no query runs
     * after the dialog closes.
     */
    CountDownTimer countDownTimer;
    /**
     * Set when the 120-second poll runs out, which lets a failed final query close the dialog in
     * scan mode.
     */
    private boolean isPollEnd;

    private final String PayChannel_ZFB = "ZFB";
    private final String PayChannel_WX = "WX";

    /**
     * The op values below are compared with the op string in toPay to choose a payment path.
     */
    private final String PayType_WX_XZZF = "iPayNowWxApp";
    private final String PayType_WX_WFT = "wftWxApp";
    private final String PayType_WX_ZFT = "ZftWxApp";
    private final String PayType_ZFB_XZZF = "iPayNowAliApp";
    private final String PayType_ZFB_OFFICAL = "AliAppOfficial";
    private final String PayType_WEB_WX = "w_htm";
    private final String PayType_WEB_ZFB = "w_ym";
    private final String PAYTYPE_APP_XCX = "w_xcx";

    @Override
    public String getLayoutId() {
        return "tordaro_dialog_pay";
    }

    @Override
    public void initView(View view) {
        // Resets the shared callback flag each time a new dialog is built.
        Constants.ISPAYCALLBACK = false;
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean handled;
                switch (keyCode) {
                    // Back counts as a cancel: result code 33 goes to HbSdk before the dialog
                    // closes, and returning true stops the default back handling.
                    case KeyEvent.KEYCODE_BACK://监控back键
                        Log.i("onkeydown");
                        HbSdk.getInstance().onResult(33, "pay cancel");
                        dismiss();
                        handled = true;
                        break;
                    case KeyEvent.KEYCODE_MENU:
                        //拦截menu键
                        handled = true;
                        break;
                    default:
                        handled = false;
                }
                return handled;
            }
        });
        // Paired with the unregister in onDestroyView, so onEventMainThread receives events only
        // while the view exists.
        EventBus.getDefault().register(this);
        getDialog().setCanceledOnTouchOutside(false);
        initData();
        tordaro_ll_notify = (LinearLayout) view.findViewById(RUtils.addRInfo("id", "tordaro_ll_notify"));
        ((TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_top_title"))).setText("确认订单");
        tordaro_tv_notify_paomadeng = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_notify"));
        tordaro_ll_saoma = (LinearLayout) view.findViewById(RUtils.addRInfo("id", "tordaro_ll_saoma"));
        tordaro_ll_pay_select = (LinearLayout) view.findViewById(RUtils.addRInfo("id", "tordaro_ll_pay_select"));
        tordaro_ll_pay_select_content = (LinearLayout) view.findViewById(RUtils.addRInfo("id", "tordaro_ll_pay_select_content"));
        tordaro_tv_saoma = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_saoma"));
        tordaro_iv_pay_notify = (ImageView) view.findViewById(RUtils.addRInfo("id", "tordaro_iv_pay_notify"));
        tordaro_iv_saoma = (ImageView) view.findViewById(RUtils.addRInfo("id", "tordaro_iv_saoma"));
        mFrameAnim = (AnimationDrawable) getResources().getDrawable(RUtils.addRInfo("drawable", "tordaro_pay_notify_anim"));
        tordaro_iv_pay_notify.setImageDrawable(mFrameAnim);
        // The notice request runs only for a user who has both a username and a session id.
        if (HbSdk.getInstance().getUser() != null && !TextUtils.isEmpty(HbSdk.getInstance().getUser().getUsername()) && !TextUtils.isEmpty(HbSdk.getInstance().getUser().getSessionId())) {
            setNotifyPaomadeng();
        }
        tordaro_iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "tordaro_iv_close_dia"));
        tordaro_iv_close_dia.setOnClickListener(this);
        tordaro_ll_roleinfo = (LinearLayout) view.findViewById(RUtils.addRInfo("id", "tordaro_ll_roleinfo"));
        tordaro_ll_price = (LinearLayout) view.findViewById(RUtils.addRInfo("id", "tordaro_ll_price"));
        tordaro_tv_service_name = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_service_name"));
        tordaro_tv_service_name.setOnClickListener(this);
        tordaro_tv_game_name = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_game_name"));
        tordaro_tv_price = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_price"));
        tordaro_tv_game_hint = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_game_hint"));
        tordaro_tv_price_discount = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_price_discount"));
        tordaro_ll_wxpay = (LinearLayout) view.findViewById(RUtils.addRInfo("id", "tordaro_ll_wxpay"));
        tordaro_ll_wxpay.setOnClickListener(this);
        tordaro_ll_zfbpay = (LinearLayout) view.findViewById(RUtils.addRInfo("id", "tordaro_ll_zfbpay"));
        tordaro_ll_zfbpay.setOnClickListener(this);
        mPayParams = ConnectSDK.getInstance().getPayParams();
        tordaro_tv_price.setText("金额：" + mPayParams.getPrice() + "元");
        tordaro_tv_service_name.setText("【" + mPayParams.getServerName() + "】- ");
        tordaro_tv_game_hint.setText(mPayParams.getProductDesc());
        tordaro_tv_game_name.setText(mPayParams.getRoleName());
        //上报下单数据
        if(ConnectSDK.isOfficial() && CommonUtils.getIntFromMateData(getActivity(),"TORDARO_JRTT_APPIID")!=0){
            LogReportUtils.getDefault().getOrderReport(mPayParams);
        }
        //优惠金额变化
        if (tordaro_tv_price_discount != null) {
            // A has_discount value of 1 shows the discount label and replaces the whole price text
            // with after_discount_money as the server sent it. A null bean or any other value
            // hides the label and keeps the text set above.
            PayOrderResult.DiscountBean discountBean = (PayOrderResult.DiscountBean) getArguments().get(PAYORDERRESULT);
            if (discountBean != null && discountBean.getHas_discount() == 1) {
                tordaro_tv_price_discount.setVisibility(View.VISIBLE);
                tordaro_tv_price_discount.setText(discountBean.getDiscount_label());
                tordaro_tv_price.setText(discountBean.getAfter_discount_money());
            } else {
                tordaro_tv_price_discount.setVisibility(View.GONE);
            }
        }
        //进入确认订单页
        onInflateFinishReport(view, true, addAdditional_parameters(mPayParams.getOrderID()), "12");
        payControl = new PayControl(getActivity());
    }

    /**
     * Wraps the discount bean and platform in arguments and adds the dialog under the tag
     * "payDialog". commitAllowingStateLoss keeps the commit from throwing when the activity has
     * already saved its state.
     */
    public final static PayDialog payDiaShow(Activity activity, String platform, PayOrderResult.DiscountBean t) {
        PayDialog payDialog = new PayDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PAYORDERRESULT, t);
        bundle.putString("PLATFORM", platform);
        payDialog.setArguments(bundle);
        if (!payDialog.isAdded() && !payDialog.isVisible() && !payDialog.isRemoving()) {
            activity.getFragmentManager().beginTransaction().add(payDialog, "payDialog")
                    .commitAllowingStateLoss();
        } else {
            activity.getFragmentManager().beginTransaction().show(payDialog).commitAllowingStateLoss();
        }
        return payDialog;
    }

    private void initData() {
        mPayParams = ConnectSDK.getInstance().getPayParams();
    }

    /**
     * Loads the scrolling notice. An error hides the whole notice row. A reply with no title
     * starts the frame animation but hides only the text, and INVISIBLE keeps its space.
     */
    private void setNotifyPaomadeng() {
        HttpUtils.getInstance().postBASE_URL().addDo("pmd").build().execute(new CallBackAdapter<PmdResult>(PmdResult.class) {
            @Override
            protected void onErrorAfterToast(int ret, String msg, String requestId) {
                tordaro_ll_notify.setVisibility(View.INVISIBLE);
            }

            @Override
            protected void onNext(PmdResult t) {
                mFrameAnim.start();
                if (t.getInfo() == null || TextUtils.isEmpty(t.getInfo().getTitle())) {
                    tordaro_tv_notify_paomadeng.setVisibility(View.INVISIBLE);
                } else {
                    tordaro_ll_notify.setVisibility(View.VISIBLE);
                    tordaro_tv_notify_paomadeng.setText(t.getInfo().getTitle());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The shared showing flag is raised on any click and cleared again in dismiss and
        // onDestroyView.
        Constants.TWPAYDIALOGSHOWING = true;
        if (v == tordaro_iv_close_dia) {
            dismiss();
            HbSdk.getInstance().onResult(33, "支付取消");
        } else {
            if (v == tordaro_ll_wxpay) {
                // The chosen channel is kept in the global BaseInfo.PayType, which getPayType,
                // toPay, smPay and getOrderResult all read later.
                BaseInfo.PayType = PayChannel_WX;
            }
            if (v == tordaro_ll_zfbpay) {
                BaseInfo.PayType = PayChannel_ZFB;
            }
            //点击支付方式
            LogReportUtils.getDefault().onReportRightNow("13", addAdditional_parameters(mPayParams.getOrderID()));
            getPayType();
        }
    }

    /**
     * Builds {order_id:<id>} and lets org.json parse the unquoted key and value leniently, so an
     * id of abc gives order_id = "abc". The method returns null if parsing fails.
     */
    public JSONObject addAdditional_parameters(String str) {
        String strjson = "{order_id:" + str + "}";
        JSONObject dataJson = null;
        try {
            dataJson = new JSONObject(strjson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataJson;
    }

    private void getPayType() {
        // Taps less than 300 ms apart are dropped, so a double tap cannot start two payments.
        if (IsFastClickUtils.isFastClick(300)) {
            Log.e("多次点击，返回...................");
        } else {
            boolean finalIsZFBInstalled = false;
            boolean finalIsWXInstalled = false;

            // Only the selected channel's app is checked. If it is missing, a toast asks the user
            // to install it or grant permission to read the app list, and no request is sent.
            if (PayChannel_ZFB.equals(BaseInfo.PayType)) {
                finalIsZFBInstalled = CommonUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone");
                if (!finalIsZFBInstalled) {
                    ToastUtils.toastShow(getActivity(), "请您安装支付宝,或允许读取应用列表权限");
                    return;
                }
            }
            if (PayChannel_WX.equals(BaseInfo.PayType)) {
                finalIsWXInstalled = CommonUtils.isAppInstalled(getActivity(), "com.tencent.mm");
                if (!finalIsWXInstalled) {
                    ToastUtils.toastShow(getActivity(), "请您安装微信,或允许读取应用列表权限");
                    return;
                }
            }
            boolean finalIsZFBInstalled1 = finalIsZFBInstalled;
            boolean finalIsWXInstalled1 = finalIsWXInstalled;
            //判断切换支付方式
            HttpUtils.getInstance().postPayChange_URL().addDo(PayChannel_WX.equals(BaseInfo.PayType) ? "wx_switch" : "ali_switch")
                    .addParams("urN", HbSdk.getInstance().getUser().getUsername()).isShowprogressDia(mContext, true, "正在拉起支付").build().execute(new CallBackAdapter<PayDoPlatform>(PayDoPlatform.class) {
                @Override
                protected void onNext(PayDoPlatform t) {
                    // toPay is called only for the channel whose install check passed above.
                    if (BaseInfo.PayType == PayChannel_ZFB) {
                        if (finalIsZFBInstalled1) {
                            toPay(t.getInfo().getPay_do());
                        }
                    } else {
                        if (BaseInfo.PayType == PayChannel_WX) {
                            if (finalIsWXInstalled1) {
                                toPay(t.getInfo().getPay_do());
                            }
                        }
                    }
                }

                @Override
                protected void onErrorAfterToast(int ret, String msg, String requestId) {
                    // When the switch lookup fails, the web op for the channel is used, so the
                    // user can still pay through the web page.
                    toPay(BaseInfo.PayType.equals(PayChannel_WX) ? PayType_WEB_WX : PayType_WEB_ZFB);
                }
            });
        }
    }

    /**
     * Posts the order with op, the price cast to int (a price of 6.5 is sent as "6"), the user id,
     * order id, server id and username. The reply's info fields feed the branch that op selects.
     */
    private void toPay(final String op) {
        Log.e("HbSdk PAY : " + op);
        HttpUtils.getInstance().postPay_URL().addParams("op", op).addParams("oiM", (int) mPayParams.getPrice() + "").
                addParams("uri", HbSdk.getInstance().getUser().getUserID()).addParams("oi", mPayParams.getOrderID()).
                addParams("server_id", mPayParams.getServerId()).addParams("urN", HbSdk.getInstance().getUser().getUsername()).isShowprogressDia(mContext, false).build().execute(new CallBackAdapter<PayParamsResult>(PayParamsResult.class) {
            @Override
            protected void onNext(PayParamsResult t) {
                // The reply may arrive after the dialog has left its activity, and then nothing is
                // started.
                if (getActivity() != null) {
                    if (TextUtils.isEmpty(op)) {
                        ToastUtils.toastShow(mContext, "获取支付类型失败，请重试");
                        return;
                    }
                    if (isSm) {
                        smPay(t);
                    } else {
                        // Web ops, and any op not matched below, open WebReActivity with request
                        // code 123. Its return lands in onActivityResult.
                        if (op.equals(PayType_WEB_WX) || op.equals(PayType_WEB_ZFB)) {
                            Intent intent = new Intent(mContext, WebReActivity.class);
                            intent.putExtra("pay_url", t.getInfo().getMll());
                            intent.putExtra("now", "" + t.getInfo().getNow());
                            intent.putExtra("sU", t.getInfo().getsU());
                            startActivityForResult(intent, 123);
                        } else if (op.equals(PayType_WX_WFT)) {
                            RequestMsg msg = new RequestMsg();
                            msg.setMoney((int) mPayParams.getPrice());
                            msg.setTokenId(t.getInfo().getToken_id());
                            msg.setOutTradeNo(t.getInfo().getOi());
                            msg.setTradeType(MainApplication.PAY_WX_WAP);
                            PayPlugin.unifiedH5Pay(mContext, msg);
                        } else if (op.equals(PayType_WX_XZZF) || op.equals(PayType_WX_ZFT)) {
                            // 这两种支付类型不做处理
                        } else if (op.equals(PayType_ZFB_OFFICAL)) {
                            String order = t.getInfo().getMll();
                            Log.e("order : " + order);
                            payControl.alipay(mPayParams.getOrderID(), order);
                        } else if (op.equals(PAYTYPE_APP_XCX)) {
                            try {
                                // Class.forName throws ClassNotFoundException when the library is
                                // not packaged, and the catch below only logs it, so this op then
                                // does nothing.
                                Class xcx = Class.forName("com.commom.paywftlibrary.WftPayManager");
                                if (xcx != null && getActivity() != null) {
                                    RequestParm requestParm = new RequestParm();
                                    requestParm.setAppId(t.getInfo().getAppletAppId());
                                    requestParm.setProgramId(t.getInfo().getAppletId());
                                    requestParm.setTokenId(t.getInfo().getAppletTokenId());
                                    WftPayManager wftPayManager = new WftPayManager(getActivity());
                                    wftPayManager.payXcx(requestParm);
                                } else {
                                    Log.i("未注入xcx");
                                }
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Intent intent = new Intent(mContext, WebReActivity.class);
                            intent.putExtra("pay_url", t.getInfo().getMll());
                            intent.putExtra("now", "" + t.getInfo().getNow());
                            intent.putExtra("sU", t.getInfo().getsU());
                            startActivityForResult(intent, 123);
                        }
                    }
                }
            }

            @Override
            protected void onErrorAfterToast(int ret, String msg, String requestId) {
                // A failed pay-parameter request reports code 11 with the server message and
                // closes the dialog.
                payFailDeal(msg);
            }
        });
    }

    /**
     * Builds the QR image URL by appending the URL-encoded mll to URL_SM_PAY, then adding a trace
     * id and a request id. It swaps the order details for the scan panel and starts polling.
     */
    private void smPay(PayParamsResult t) {
        if (TextUtils.isEmpty(t.getInfo().getMll())) {
            ToastUtils.toastShow(mContext, "网络异常，请重试");
        }
        String smurl = BaseService.URL_SM_PAY + URLEncoder.encode(t.getInfo().getMll());
        smurl = BaseService.addRequestId(BaseService.addTraceId(smurl));
        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(smurl, tordaro_iv_saoma, true);
        if (BaseInfo.PayType == PayChannel_ZFB) {
            tordaro_tv_saoma.setText("使用支付宝扫一扫，快速支付");
        } else {
            tordaro_tv_saoma.setText("使用微信扫一扫，快速支付");
        }
        tordaro_ll_roleinfo.setVisibility(View.GONE);
        tordaro_ll_price.setVisibility(View.GONE);
        tordaro_tv_game_hint.setVisibility(View.GONE);
        tordaro_ll_pay_select.setVisibility(View.GONE);
        tordaro_ll_pay_select_content.setVisibility(View.GONE);
        tordaro_ll_saoma.setVisibility(View.VISIBLE);
        // Cleared before each poll so an end flag from an earlier poll cannot close the dialog
        // early.
        isPollEnd = false;
        startPoll();
    }

    private void startPoll() {
        // onTick fires at start and then about every 5 seconds for 120 seconds. onFinish sets
        // isPollEnd and runs one last query.
        countDownTimer = new CountDownTimer(120 * 1000, 5000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getOrderResult(false);
            }

            @Override
            public void onFinish() {
                isPollEnd = true;
                getOrderResult(false);
            }
        };
        countDownTimer.start();
    }

    /**
     * Reports code 11 with the reason, then closes the dialog.
     */
    private void payFailDeal(String reason) {
        HbSdk.getInstance().onResult(11, reason);
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the shared loading dialog that getOrderResult(true) may have left open.
        LoadingDialog.cancelDialogForLoading();
    }

    public void onEventMainThread(PayResultEvent payResultEvent) {
        Log.i("onEventMainThread - PayResultEvent=" + payResultEvent.getPayCode());
        // Code 11 starts a server-side result query with a progress dialog. Any other code is
        // passed straight to HbSdk, and the dialog closes.
        if (payResultEvent.getPayCode() == 11) {
            getOrderResult(true);
        } else {
            HbSdk.getInstance().onResult(payResultEvent.getPayCode(), payResultEvent.getMsg());
            dismiss();
        }
    }

    /**
     * Queries the order status after a 200 ms delay. isShowDialog is true for one-off checks and
     * false for the silent scan-mode poll.
     */
    private void getOrderResult(final boolean isShowDialog) {
        if (isShowDialog) {
            LoadingDialog.showDialogForLoading(mContext, "支付查询中", true);
        }
        // The order id and the JSON with paymentChannel are captured now, so the background check
        // uses this call's channel even if BaseInfo.PayType changes later.
        final String orderId = mPayParams.getOrderID();
        Map<String, Object> orderInfo = new HashMap<String, Object>();
        orderInfo.put("paymentChannel", BaseInfo.PayType);
        final String payParams = mPayParams.toJson(orderInfo);
        HbSdk.getInstance().getMainThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Cleared before the query so a later onActivityResult does not start a second
                // one.
                Constants.ISWEBPAY = false;
                HttpUtils.getInstance().postPay_URL().addParams("op", "Payquery").
                        addParams("oi", mPayParams.getOrderID()).addParams("gmi", BaseInfo.gAppId).build().execute(new CallBackAdapter<WebPayPayquery>(WebPayPayquery.class) {
                    @Override
                    protected void onNext(WebPayPayquery t) {
                        // Only an info.success of "1" counts as paid: it reports code 10 and
                        // closes the dialog.
                        if (t.getInfo() != null && t.getInfo().getSuccess().equals("1")) {
                            ToastUtils.toastShow(mContext, "支付成功");
                            HbSdk.getInstance().onResult(10, "支付成功");
                            dismiss();
                        } else {
                            // Outside scan mode a non-success reply closes the dialog as failed
                            // and hands the order to the background worker. The worker is keyed by
                            // the order id's hashCode and delayed 5000 ms. In scan mode the poll
                            // keeps waiting.
                            if (!isSm) {
                                payFailDeal("支付失败");
                                ConnectSDK.getInstance().getBeWorker().checkOrderResult(orderId.hashCode(), payParams, 5000);
                            }
                        }
                    }

                    @Override
                    protected void onErrorAfterToast(int ret, String msg, String requestId) {
                        // In scan mode an error before the poll ends is ignored, so the next tick
                        // retries. After the poll ends, or outside scan mode, the error closes the
                        // dialog.
                        if (isPollEnd || !isSm) {
                            payFailDeal(msg);
                        }
                        if (!isSm)
                            ConnectSDK.getInstance().getBeWorker().checkOrderResult(orderId.hashCode(), payParams, 5000);
                    }
                });
            }
        }, 200);
    }


    @Override
    public void dismiss() {
        // dismissAllowingStateLoss lets the dialog close from network callbacks even after the
        // activity has saved its state.
        super.dismissAllowingStateLoss();
        Constants.TWPAYDIALOGSHOWING = false;
        // Stops the poll so no queries run after the dialog has gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this);
        Constants.TWPAYDIALOGSHOWING = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult");
        // Queries the order only when the shared ISWEBPAY flag is set. getOrderResult clears it,
        // so a second return does not query again.
        if (Constants.ISWEBPAY) {
            getOrderResult(true);
        }

    }
}
