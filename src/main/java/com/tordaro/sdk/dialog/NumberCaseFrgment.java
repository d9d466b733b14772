/*
 * Fragment listing gift packs claimed while its view exists. It registers on the default EventBus
 * when its view is created, and each GiftDatas posted then is appended and shown with its name,
 * content and code. Entries live only in the fragment's list, so it holds just what arrived while
 * registered.
 */
package com.tordaro.sdk.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tordaro.sdk.adapter.CommonAdapter;
import com.tordaro.sdk.adapter.ViewHolder;
import com.tordaro.sdk.model.GiftDatas;
import com.tordaro.sdk.utils.RUtils;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 号码箱：已领取的礼包及其礼包码（GiftBagFragment领取成功后发出）
 */
public class NumberCaseFrgment extends Fragment {
	private ListView tordaro_lv_number_case;
	private CommonAdapter<GiftDatas> commonAdapter;
	/**
	 * The same list instance goes to the adapter, so adding to it and notifying is enough to show
	 * a new row.
	 */
	private List<GiftDatas> giftDatasList = new ArrayList<GiftDatas>();
	private Context mContext;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for the adapter, which is built later in onCreateView.
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(RUtils.addRInfo("layout", "tordaro_fragment_number_case"), container, false);
		tordaro_lv_number_case = (ListView) view.findViewById(RUtils.addRInfo("id", "tordaro_lv_number_case"));
		commonAdapter = new CommonAdapter<GiftDatas>(mContext,
				RUtils.addRInfo("layout", "tordaro_item_number_case")) {

			@Override
			public void convert(ViewHolder holder, GiftDatas t, int position, View convertView) {
				holder.setText(RUtils.addRInfo("id", "tordaro_tv_gift_name"), t.getName());
				holder.setText(RUtils.addRInfo("id", "tordaro_main_text_content"), t.getContent());
				holder.setText(RUtils.addRInfo("id", "tordaro_tv_giftcode"), t.getCode());
			}
		};
		commonAdapter.setDatas(giftDatasList);
		tordaro_lv_number_case.setAdapter(commonAdapter);
		// Registered only after the adapter exists, because the event handler uses commonAdapter.
		EventBus.getDefault().register(this);
		return view;
	}

	//领取成功的礼包
	public void onEventMainThread(GiftDatas giftDatas) {
		// EventBus delivers this on the main thread, so the adapter's list is changed on the UI
		// thread.
		giftDatasList.add(giftDatas);
		commonAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregisters with the view, matching onCreateView; the list lives on with the fragment,
		// so a recreated view shows earlier entries again.
		EventBus.getDefault().unregister(this);
	}
}
