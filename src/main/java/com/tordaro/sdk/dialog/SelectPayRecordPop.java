/*
 * A drop-down list popup that offers either the years from the current one back to 2015 or the
 * twelve months, as chosen through setDateType. The constructor builds both lists. initView picks
 * one by reading dateType, so dateType has to be set before initView runs. A tapped row's index is
 * posted as an EventInt and the popup closes; SelectPayRecordDialog turns that index back into a
 * year or month.
 */
package com.tordaro.sdk.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tordaro.demo.eventbus.EventInt;
import com.tordaro.sdk.adapter.CommonAdapter;
import com.tordaro.sdk.adapter.ViewHolder;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.utils.RUtils;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SelectPayRecordPop extends BasePopupWindow {
    private ListView tordaro_ls_select_payrecord_data;
    private CommonAdapter<String> commonAdapter;
    private String dateType;
    private List<String> yearList;
    private List<String> moonList;
    /**
     * Applied to the window in initView. SelectPayRecordDialog passes its year row's width for
     * both values.
     */
    private int width;
    private int height;

    public SelectPayRecordPop(Activity activity, int width, int height) {
        super(activity);
        this.width = width;
        this.height = height;
        Log.i("pop width : " + width);
        Log.i("pop height : " + height);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        getList(year);
    }

    /**
     * Stores the type, then calls initData, so the list shown follows the new type.
     */
    public void setDateType(String dateType) {
        this.dateType = dateType;
        initData();
    }

    private void getList(int year) {
        yearList = new ArrayList();
        moonList = new ArrayList();
        for (int i = 1; i <= 12; i++) {
            // Zero-padded "01月" to "12月", so list index i stands for month i + 1.
            moonList.add((i < 10 ? "0" + i : i + "") + "月");
        }
        // Years from the current one back to 2015
        for (int i = 0; i <= year - 2015; i++) {
            yearList.add(year - i + "年");
        }
    }

    @Override
    public String getLayoutId() {
        return "tordaro_pop_select_payrecord_date";
    }

    @Override
    public void initView(View view) {
        tordaro_ls_select_payrecord_data = (ListView) view.findViewById(RUtils.addRInfo("id", "tordaro_ls_select_payrecord_data"));
        commonAdapter = new CommonAdapter<String>(activity, RUtils.addRInfo("layout", "tordaro_item_select_payrecord_date")) {
            @Override
            public void convert(ViewHolder holder, String t, int position, View convertView) {
                holder.setText(RUtils.addRInfo("id", "tordaro_tv_select_payrecord_data"), t);
                holder.setTextColorRes(RUtils.addRInfo("id", "tordaro_tv_select_payrecord_data"), RUtils.addRInfo("color", "tordaro_main_text_color"));
            }
        };
        tordaro_ls_select_payrecord_data.setAdapter(commonAdapter);
        tordaro_ls_select_payrecord_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Posts the position in the list currently shown, not a year or month, so the
                // receiver must know which list was showing.
                EventBus.getDefault().post(new EventInt(position));
                dismiss();
            }
        });
        // Reads dateType here, which is why setDateType must come first.
        commonAdapter.setDatas(dateType.equals(SelectPayRecordDialog.YEAR) ? yearList : moonList);
        setWidth(width);
        setHeight(height);
        // An opaque white background, set together with focusable so the popup takes focus from
        // the dialog beneath it.
        ColorDrawable drawble = new ColorDrawable(0xffffffff);
        setFocusable(true);
        setBackgroundDrawable(drawble);

    }
}
