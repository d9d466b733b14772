/*
 * Shows the current HbSdk user's recharge history in a dialog. A "get_yb_list" request carries the
 * user's session id, username and a date, and its response fills a list plus a header with the
 * date and running total. The first load sends an empty date. Tapping the select icon opens
 * SelectPayRecordDialog, whose confirm button posts an EventDoubleInt that onEvent turns into a
 * "year-month" date before reloading. The fragment listens on the EventBus from onAttach to
 * onDestroy, and initView must bind the views and adapter before any response arrives, since
 * onNext writes to them.
 */
package com.tordaro.sdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordaro.HbSdk;
import com.tordaro.connect.ConnectSDK;
import com.tordaro.demo.eventbus.EventDoubleInt;
import com.tordaro.sdk.adapter.CommonAdapter;
import com.tordaro.sdk.adapter.ViewHolder;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.model.PayRecordResult;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.RUtils;
import de.greenrobot.event.EventBus;

public class PayRecordFrgment extends BaseDialogFragment {
    private TextView tordaro_pay_record_date;
    private RelativeLayout tordaro_rl_payrecord;
    private TextView tordaro_tv_top_title;
    private TextView tordaro_pay_record_money;
    private ListView tordaro_lv_pay_record;
    private ImageView tordaro_img_select;
    private ImageView tordaro_iv_close_dia;
    private Activity mActivity;
    protected CommonAdapter commonAdapter;

    @Override
    public void onAttach(Activity activity) {
        mActivity = activity;
        // Registered before initView runs and unregistered in onDestroy, so onEvent can fire at
        // any point between the two calls.
        EventBus.getDefault().register(this);
        super.onAttach(activity);
    }

    /**
     * Shows a progress dialog while the request runs; a null or empty date is sent as "", which is
     * how the first load in initView asks for its default list.
     */
    private void initData(String date) {
        HttpUtils.getInstance()
                .postBASE_URL()
                .addDo("get_yb_list")
                .addParams("phpsessid", HbSdk.getInstance().getUser().getSessionId())
                .addParams("uname", HbSdk.getInstance().getUser().getUsername())
                .addParams("date", TextUtils.isEmpty(date)?"":date)
                .isShowprogressDia(mContext, true, "正在查询...")
                .build()
                .execute(new CallBackAdapter<PayRecordResult>(PayRecordResult.class) {
                    @Override
                    protected void onNext(PayRecordResult t) {
                        Log.i("date : " + t.getDate());
                        Log.i("money : " + t.getAllM());
                        // When the response has no date, the header keeps its previous text, but
                        // the list below is still replaced.
                        if (!TextUtils.isEmpty(t.getDate())) {
                            tordaro_pay_record_date.setText(t.getDate());
                            tordaro_pay_record_money.setText("累计充值￥" + t.getAllM());
                        }
                        // Replaces the adapter's rows outright, so each query shows only the rows
                        // of its own response.
                        commonAdapter.setDatas(t.getData());
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getLayoutId() {
        return "tordaro_dialog_pay_record";
    }

    @Override
    public void initView(View view) {
        tordaro_pay_record_date = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_pay_record_date"));
        tordaro_rl_payrecord = (RelativeLayout) view.findViewById(RUtils.addRInfo("id", "tordaro_rl_payrecord"));
        tordaro_tv_top_title = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_top_title"));
        if (!ConnectSDK.isOfficial()) {
        }

        tordaro_pay_record_money = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_pay_record_money"));
        tordaro_pay_record_money.setTextColor(getResources().getColor(RUtils.addRInfo("color","tordaro_input_text_hint_color")));
        tordaro_lv_pay_record = (ListView) view.findViewById(RUtils.addRInfo("id", "tordaro_lv_pay_record"));
        tordaro_img_select = (ImageView) view.findViewById(RUtils.addRInfo("id", "tordaro_img_select"));
        tordaro_img_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new selection dialog is built on each tap; its confirm button posts the
                // EventDoubleInt handled by onEvent below.
                SelectPayRecordDialog selectPayRecordDialog = new SelectPayRecordDialog();
                selectPayRecordDialog.show(getFragmentManager(), "selectPayRecordDialog");
            }
        });


        tordaro_iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "tordaro_iv_close_dia"));
        tordaro_iv_close_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Each row shows the product name, the time and the amount.
        commonAdapter = new CommonAdapter<PayRecordResult.DataBean>(mContext, RUtils.addRInfo("layout", "tordaro_item_pay_record")) {
            @Override
            public void convert(ViewHolder holder, PayRecordResult.DataBean t, int position, View convertView) {
                holder.setText(RUtils.addRInfo("id", "tordaro_pay_record_title"), t.getPrdN());
                holder.setText(RUtils.addRInfo("id", "tordaro_pay_record_time"), t.getDate());
                holder.setTextColorRes(RUtils.addRInfo("id", "tordaro_pay_record_time"),RUtils.addRInfo("color","tordaro_input_text_hint_color"));

                // The ".00" suffix is fixed text, so an amount of 30 shows as "￥30.00".
                holder.setText(RUtils.addRInfo("id", "tordaro_tv_pay_record_money"), "￥" + t.getOiM() + ".00");

            }
        };
        tordaro_lv_pay_record.setAdapter(commonAdapter);
        // Called last because onNext fills commonAdapter and the header views, all of which are
        // bound above.
        initData("");
    }

    /**
     * Called by EventBus for each posted EventDoubleInt while the fragment is registered. Year
     * 2024 and month 3 give the date "2024-3", with no zero padding.
     */
    public void onEvent(EventDoubleInt event) {
        initData(event.getYear() + "-" + event.getMoon());
    }
}
