/*
 * Shows the full details of one gift bag: icon, name, remaining count, end date, content and usage
 * text. A close icon dismisses the dialog.
 */
package com.tordaro.sdk.dialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordaro.sdk.defineview.RoundCornerImageView;
import com.tordaro.sdk.model.GiftDatas;
import com.tordaro.sdk.net.image.ImageLoader;
import com.tordaro.sdk.utils.RUtils;

/**
 * Lint is silenced because of the non-default constructor. The data itself travels in the
 * arguments bundle, so it survives recreation through the no-arg constructor.
 */
@SuppressLint("ValidFragment")
public class GiftContentDialog extends BaseDialogFragment implements View.OnClickListener{

	private RoundCornerImageView tordaro_gift_gameicon_detail;
	private TextView tordaro_tv_gift_name_detail;
	private TextView tordaro_tv_gift_surplus_detail;
	private TextView tordaro_tv_gift_deadline_detail;
	private TextView tordaro_tv_gift_content_detail;
	private TextView tordaro_tv_gift_getgift_detail;
	private ImageView tordaro_iv_close_dia;
	private GiftDatas giftDatas;
	private TextView tordaro_tv_top_title;

	public GiftContentDialog(GiftDatas giftDatas) {
		super();
		this.giftDatas = giftDatas;
		// GiftDatas is stored as a Serializable under "giftDatas". initView reads it from here
		// rather than from the field.
		Bundle args = new Bundle();
		args.putSerializable("giftDatas", giftDatas);
		setArguments(args);
	}
	
	/**
	 * Used when the framework recreates the fragment. The arguments bundle set by the first
	 * constructor is restored and supplies the data.
	 */
	public GiftContentDialog() {
		
	}

	@Override
	public String getLayoutId() {
		return "tordaro_dialog_gift_content";
	}

	@Override
	@TargetApi(16)
	public void initView(View view) {
		// The dialog must have been given arguments, as the one-argument constructor does.
		// Otherwise getArguments() returns null and this line fails.
		giftDatas = (GiftDatas) getArguments().getSerializable("giftDatas");
		tordaro_gift_gameicon_detail = (RoundCornerImageView) view.findViewById(RUtils.addRInfo("id", "tordaro_gift_gameicon_detail"));
		// The icon is fetched from the gift's img value into the rounded image view through the
		// shared ImageLoader instance.
		ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(giftDatas.getImg(), tordaro_gift_gameicon_detail, true);
		
		tordaro_tv_gift_name_detail = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_gift_name_detail"));
		tordaro_tv_gift_name_detail.setText(giftDatas.getName());
		
		tordaro_tv_gift_surplus_detail = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_gift_surplus_detail"));
		// Appending "" turns the numeric count into a String, so setText shows the number itself.
		// Unlike the list row, no label prefix is added here.
		tordaro_tv_gift_surplus_detail.setText(giftDatas.getNum()+"");
		
		tordaro_tv_gift_deadline_detail = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_gift_deadline_detail"));
		tordaro_tv_gift_deadline_detail.setText(giftDatas.getE_date());
		tordaro_tv_gift_content_detail = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_gift_content_detail"));
		
		tordaro_tv_gift_content_detail.setText(giftDatas.getContent());
		
		tordaro_tv_gift_getgift_detail = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_gift_getgift_detail"));
		tordaro_tv_gift_getgift_detail.setText(giftDatas.getUsage());
		
		tordaro_iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "tordaro_iv_close_dia"));
		tordaro_iv_close_dia.setOnClickListener(this);
		
		tordaro_tv_top_title = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_top_title"));
		tordaro_tv_top_title.setText("礼包");
	}

	@Override
	public void onClick(View v) {
		if(v==tordaro_iv_close_dia){
			dismiss();
		}
		
	}

}
