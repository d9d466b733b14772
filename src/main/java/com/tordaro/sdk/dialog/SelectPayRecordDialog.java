/*
 * Lets the user choose a year and month for the recharge history, then posts the choice. Both
 * fields start at the current date. Tapping a row sets dateType and drops a SelectPayRecordPop
 * below it. The popup's EventInt comes back to onEvent, which updates the label and the shared
 * yearAndMoon object. The confirm button posts yearAndMoon on the EventBus, where PayRecordFrgment
 * reloads with it, and then closes. The dialog is registered on the bus from initView until
 * onDismiss.
 */
package com.tordaro.sdk.dialog;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordaro.connect.ConnectSDK;
import com.tordaro.demo.eventbus.EventDoubleInt;
import com.tordaro.demo.eventbus.EventInt;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.utils.RUtils;
import de.greenrobot.event.EventBus;

import java.util.Calendar;

public class SelectPayRecordDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * The two values dateType takes; onClick and onEvent compare them with equals.
     */
    public static final String YEAR = "year";
    public final String MOON = "moon";
    private RelativeLayout tordaro_rl_select_year;
    private RelativeLayout tordaro_rl_select_moon;
    private SelectPayRecordPop mPayRecordPop;
    private TextView tordaro_tv_select_year;
    private TextView tordaro_tv_select_moon;
    private Button tordaro_btn_getselect_payrecord_date;
    private TextView tordaro_tv_top_title;
    /**
     * Stays null until one of the two rows is tapped.
     */
    private String dateType = null;
    private ImageView tordaro_iv_close_dia;
    /**
     * Holds the chosen year and a 1-based month. onEvent updates this one object, and onClick
     * posts it on confirm.
     */
    private EventDoubleInt yearAndMoon;

    @Override
    public String getLayoutId() {
        return "tordaro_dialog_select_payrecord_date";
    }

    /**
     * Sizes the window from the screen's longer side in both orientations. On a 1920x1080
     * landscape screen, or a 1080x1920 portrait one, the window is 864 by 672 pixels.
     */
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
        // There is nothing to size when the fragment has no dialog or window.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {
            getDialog().getWindow().setLayout((int) (dmDisplayMetrics.widthPixels * 0.45), (int) (dmDisplayMetrics.widthPixels * 0.35));
        } else {
            getDialog().getWindow().setLayout((int) (dmDisplayMetrics.heightPixels * 0.45), (int) (dmDisplayMetrics.heightPixels * 0.35));
        }
    }

    @Override
    public void initView(View view) {
        // Paired with the unregister call in onDismiss.
        EventBus.getDefault().register(this);
        tordaro_iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "tordaro_iv_close_dia"));
        tordaro_iv_close_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tordaro_rl_select_year = (RelativeLayout) view.findViewById(RUtils.addRInfo("id", "tordaro_rl_select_year"));
        tordaro_rl_select_moon = (RelativeLayout) view.findViewById(RUtils.addRInfo("id", "tordaro_rl_select_moon"));
        tordaro_tv_select_year = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_select_year"));
        tordaro_tv_select_year.setTextColor(getResources().getColor(RUtils.addRInfo("color","tordaro_main_text_color")));

        tordaro_tv_select_year.setText(Calendar.getInstance().get(Calendar.YEAR) + "年");
        tordaro_tv_select_moon = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_select_moon"));
        tordaro_tv_select_moon.setTextColor(getResources().getColor(RUtils.addRInfo("color","tordaro_main_text_color")));
        // Calendar.MONTH is 0-based, so values from 9 (October) up need no padding. March (2)
        // shows "03月", and November (10) shows "11月".
        tordaro_tv_select_moon.setText(Calendar.getInstance().get(Calendar.MONTH) >= 9 ? Calendar.getInstance().get(Calendar.MONTH) + 1 + "月" : "0" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月");
        Log.i("月 ：" + (Calendar.getInstance().get(Calendar.MONTH) + 1));
        tordaro_btn_getselect_payrecord_date = (Button) view.findViewById(RUtils.addRInfo("id", "tordaro_btn_getselect_payrecord_date"));
        tordaro_btn_getselect_payrecord_date.setOnClickListener(this);
        tordaro_rl_select_year.setOnClickListener(this);
        tordaro_rl_select_moon.setOnClickListener(this);
        tordaro_tv_top_title = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_top_title"));
        if (!ConnectSDK.isOfficial()) {
        }

        // The popup takes the row width, known only after layout
        tordaro_rl_select_year
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        // The row width is passed for both width and height, so the popup is
                        // square.
                        mPayRecordPop = new SelectPayRecordPop(getActivity(), tordaro_rl_select_year.getWidth(), tordaro_rl_select_year.getWidth());
                        // Removed after the first call, so later layout passes do not replace the
                        // popup with a new one.
                        tordaro_rl_select_year.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
        // These defaults match the labels set above, so confirming without changes asks for the
        // current year and month.
        if (yearAndMoon == null) {
            yearAndMoon = new EventDoubleInt();
            yearAndMoon.setYear(Calendar.getInstance().get(Calendar.YEAR));
            yearAndMoon.setMoon(Calendar.getInstance().get(Calendar.MONTH) + 1);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        Log.e(tag);
    }

    @Override
    public void onClick(View v) {
        // Row taps record which field is being edited. The confirm button returns early, so only
        // the two rows open the popup.
        if (v == tordaro_rl_select_year) {
            dateType = SelectPayRecordDialog.YEAR;
        } else if (v == tordaro_rl_select_moon) {
            dateType = MOON;
        } else if (tordaro_btn_getselect_payrecord_date == v) {
            // Delivered to PayRecordFrgment.onEvent while that fragment is registered.
            EventBus.getDefault().post(yearAndMoon);
            dismiss();
            return;
        }
        // The type is set before showing, so the popup lists years or months to match the tapped
        // row.
        mPayRecordPop.setDateType(dateType);
        mPayRecordPop.showAsDropDown(dateType.equals(SelectPayRecordDialog.YEAR) ? tordaro_rl_select_year : tordaro_rl_select_moon);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        EventBus.getDefault().unregister(this);
    }

    /**
     * position is the tapped index in the popup's list. Years there run downward from the current
     * one, so index 1 in 2024 means 2023. Months run 01 to 12, so index 8 is September, shown as
     * "09月" and stored as 9.
     */
    public void onEvent(EventInt position) {
        if (dateType.equals(SelectPayRecordDialog.YEAR)) {
            tordaro_tv_select_year.setText(Calendar.getInstance().get(Calendar.YEAR) - position.getPosition() + "年");
            yearAndMoon.setYear(Calendar.getInstance().get(Calendar.YEAR) - position.getPosition());
        } else if (dateType.equals(MOON)) {
            tordaro_tv_select_moon.setText(position.getPosition() >= 9 ? position.getPosition() + 1 + "月" : "0" + (position.getPosition() + 1) + "月");
            yearAndMoon.setMoon(position.getPosition() + 1);
        }
    }
}
