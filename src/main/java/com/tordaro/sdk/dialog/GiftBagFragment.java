/*
 * Lists the available gift bags and lets the user claim one. The "gamecode" request fills a
 * CommonAdapter of GiftDatas rows. Each row's button calls "get_gamecode" with that gift's id. On
 * success the list is reloaded, the updated GiftDatas is posted on EventBus, and the code is shown
 * in a GetGiftCodeDialog. Tapping a row instead opens GiftContentDialog with that row's data.
 */
package com.tordaro.sdk.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tordaro.HbSdk;
import com.tordaro.logreport.LogReportUtils;
import com.tordaro.sdk.adapter.CommonAdapter;
import com.tordaro.sdk.adapter.ViewHolder;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.model.GiftCodeJBean;
import com.tordaro.sdk.model.GiftDatas;
import com.tordaro.sdk.model.GiftFragmentJBean;
import com.tordaro.sdk.model.LoginIntConfig;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.RUtils;
import de.greenrobot.event.EventBus;

/**
 * 礼包界面逻辑
 *
 */
public class GiftBagFragment extends Fragment {
	private View mConvertView;
	private ListView tordaro_lv_gift_bag;
	private CommonAdapter<GiftDatas> commonAdapter;
	private Context mContext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view recreations, so it is built once per fragment
		// instance.
		if (mConvertView == null) {
			mConvertView = inflater.inflate(RUtils.addRInfo("layout", "tordaro_fragment_gift_bag"), null);
		}
		// A View can have only one parent. The cached view is detached from its previous container
		// before being returned, or attaching it again would throw.
		ViewGroup parent = (ViewGroup) mConvertView.getParent();
		if (parent != null) {
			parent.removeView(mConvertView);
		}

		// initView runs on every onCreateView. Each time it builds a new adapter and sends a fresh
		// "gamecode" request.
		initView();
		return mConvertView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Stored here because onAttach runs before onCreateView, where the adapter is built with
		// this context.
		mContext = activity;
	}

	private void initView() {
		tordaro_lv_gift_bag = (ListView) mConvertView.findViewById(
				RUtils.addRInfo("id", "tordaro_lv_gift_bag"));
		//禁用滚动到边缘时的阴影效果
		if (tordaro_lv_gift_bag != null) {
			tordaro_lv_gift_bag.setVerticalFadingEdgeEnabled(false);
			tordaro_lv_gift_bag.setHorizontalFadingEdgeEnabled(false);
		}

		// Each row shows the name, the content, the remaining count (prefixed with a "remaining"
		// label) and the end date.
		commonAdapter = new CommonAdapter<GiftDatas>(mContext,
				RUtils.addRInfo("layout", "tordaro_item_gift_bag")) {

			@Override
			public void convert(ViewHolder holder, final GiftDatas t, int position, View convertView) {
				holder.setText(RUtils.addRInfo("id", "tordaro_tv_gift_name"), t.getName());
				holder.setText(RUtils.addRInfo("id", "tordaro_main_text_content"), t.getContent());
				holder.setText(RUtils.addRInfo("id", "tordaro_tv_gift_surplus"), "剩余量:"+t.getNum());
				holder.setText(RUtils.addRInfo("id", "tordaro_tv_gift_deadline"), "截止日期:"+t.getE_date());

				// Button state: had == 1 gives "claimed" and disabled. Otherwise total == 0 gives
				// "all claimed" and disabled. Anything else gives "claim" and enabled. For
				// example, had = 0 with total = 0 is disabled. Availability is judged by total,
				// while the label above shows num.
				if(t.getHad() == 1){
					holder.setText(RUtils.addRInfo("id", "tordaro_btn_getgift"), "已领取");
					holder.setEnable(RUtils.addRInfo("id", "tordaro_btn_getgift"), false);
				}else {
					if(t.getTotal() == 0){
						holder.setText(RUtils.addRInfo("id", "tordaro_btn_getgift"), "已领完");
						holder.setEnable(RUtils.addRInfo("id", "tordaro_btn_getgift"), false);
					}else {
						holder.setText(RUtils.addRInfo("id", "tordaro_btn_getgift"), "领取");
						holder.setEnable(RUtils.addRInfo("id", "tordaro_btn_getgift"), true);
					}
				}

				// The click listener is set on every bind because rows are recycled. The closure
				// must capture the GiftDatas now bound to this row, not the one shown earlier.
				holder.setOnClickListener(RUtils.addRInfo("id", "tordaro_btn_getgift"), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LogReportUtils.getDefault().onReportInterval("430");
						getGiftCode(t);
					}
				});
			}
		};
		tordaro_lv_gift_bag.setAdapter(commonAdapter);
		tordaro_lv_gift_bag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogReportUtils.getDefault().onReportInterval("420");
				// The item comes from the list's own adapter by position, so the detail dialog
				// receives exactly the GiftDatas shown in that row.
				GiftDatas giftDatas = (GiftDatas) parent.getAdapter().getItem(position);
				GiftContentDialog twGiftContentDialog = new GiftContentDialog(giftDatas);
				twGiftContentDialog.show(getFragmentManager(),"giftContentDialog");
			}
		});

		initData(true);
	}

	/**
	 * Sends the gift's hd value as the "giftbag_id" string parameter. Only the success path
	 * (onNext) is handled here.
	 */
	private void getGiftCode(final GiftDatas giftDatas) {
		
		HttpUtils
				.getInstance()
				.postBASE_URL()
				.addDo("get_gamecode")
				.addParams("giftbag_id", giftDatas.getHd()+"")
				.build()
				.execute(new CallBackAdapter<GiftCodeJBean>(GiftCodeJBean.class){

					@Override
					protected void onNext(GiftCodeJBean t) {
						// The list is reloaded so the claimed row can pick up its new had/total
						// state from the server.
						initData(false);

						Log.i("giftDatas", t.getInfo().getCode());
						// The code is written into the same GiftDatas object before posting, so
						// EventBus subscribers receive it with the code filled in.
						giftDatas.setCode(t.getInfo().getCode());
						EventBus.getDefault().post(giftDatas);

						GetGiftCodeDialog getGiftCodeDialog = new GetGiftCodeDialog(t.getInfo().getCode());
						getGiftCodeDialog.show(getFragmentManager(), "getGiftCodeDialog");
					}
				});
	}

	private void setFloatViewRedPoint(){
		HttpUtils
				.getInstance()
				.postBASE_URL()
				.addDo("loginInitConfig")
				.addParams("uname", HbSdk.getInstance().getUser().getUsername())
				.build()
				.execute(new CallBackAdapter<LoginIntConfig>(LoginIntConfig.class){

					@Override
					protected void onNext(LoginIntConfig loginIntConfig) {
					}
				});
	}

	private void initData(final boolean refresh){
		HttpUtils
				.getInstance()
				.postBASE_URL()
				.addDo("gamecode")
				.build()
				.execute(new CallBackAdapter<GiftFragmentJBean>(GiftFragmentJBean.class){

					@Override
					protected void onNext(GiftFragmentJBean giftFragmentJBean) {
						// Replaces the adapter's whole list with the response data; rows are not
						// merged.
						commonAdapter.setDatas(giftFragmentJBean.getData());
					}
				});
	}
}
