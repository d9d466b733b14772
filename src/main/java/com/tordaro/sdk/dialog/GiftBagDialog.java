/*
 * Shows a gift dialog with two tabs: a RadioGroup switches between GiftBagFragment and
 * NumberCaseFrgment, which share one FrameLayout. onCreate adds both child fragments once, or
 * looks them up again by tag after recreation. Tab changes then only hide one fragment and show
 * the other, so each keeps its own view. The close icon dismisses the dialog.
 */
package com.tordaro.sdk.dialog;

import android.annotation.TargetApi;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tordaro.connect.ConnectSDK;
import com.tordaro.logreport.LogReportUtils;
import com.tordaro.sdk.utils.RUtils;

public class GiftBagDialog extends BaseDialogFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener{

	private RadioGroup tordaro_rg_select_gift;
	private RadioButton tordaro_rb_select_gift;
	private RadioButton tordaro_rb_select_case_number;
	private ImageView tordaro_iv_close_dia;
	private FrameLayout tordaro_fl_gift_content;

	private GiftBagFragment giftBagFragment;
	private NumberCaseFrgment numberCaseFrgment;
	private TextView tordaro_tv_top_title;

	@Override
	public String getLayoutId() {
		return "tordaro_dialog_gift_bag";
	}

	@Override
	@TargetApi(16)
	public void initView(View view) {
		tordaro_rg_select_gift = (RadioGroup) view
				.findViewById(RUtils.addRInfo("id", "tordaro_rg_select_gift"));
		// The listener is attached before the gift button is checked below. That check therefore
		// fires onCheckedChanged, which runs the gift-tab hide/show on the fragments created in
		// onCreate.
		tordaro_rg_select_gift.setOnCheckedChangeListener(this);
		tordaro_rb_select_gift = (RadioButton) view
				.findViewById(RUtils.addRInfo("id", "tordaro_rb_select_gift"));
		tordaro_rb_select_case_number = (RadioButton) view
				.findViewById(RUtils.addRInfo("id", "tordaro_rb_select_case_number"));
		tordaro_rb_select_gift.setChecked(true);

		tordaro_iv_close_dia = (ImageView) view
				.findViewById(RUtils.addRInfo("id", "tordaro_iv_close_dia"));
		tordaro_iv_close_dia.setOnClickListener(this);

		tordaro_fl_gift_content = (FrameLayout) view
				.findViewById(RUtils.addRInfo("id", "tordaro_fl_gift_content"));
		
		tordaro_tv_top_title = (TextView) view
				.findViewById(RUtils.addRInfo("id", "tordaro_tv_top_title"));
		tordaro_tv_top_title.setText("礼包");


		if(!ConnectSDK.isOfficial()){
		}
		onInflateFinishReport(view, "410");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initFragment(savedInstanceState);
	}

	/**
	 * Both fragments live in the child fragment manager under the fixed tags "giftBagFragment" and
	 * "numberCaseFrgment". These tags must match between the add calls and the findFragmentByTag
	 * lookups.
	 */
	private void initFragment(Bundle savedInstanceState) {
		FragmentTransaction mTransaction = null;
		if(Build.VERSION.SDK_INT >= 17){
			mTransaction = getChildFragmentManager().beginTransaction();
		}
		// After recreation the child manager has already re-attached both fragments. They are
		// fetched by tag here, because adding new instances would stack duplicates in the same
		// container.
		if (savedInstanceState != null) {
			if(Build.VERSION.SDK_INT >= 17){
				giftBagFragment = (GiftBagFragment) getChildFragmentManager().findFragmentByTag(
						"giftBagFragment");
			}
			if(Build.VERSION.SDK_INT >= 17){
				numberCaseFrgment = (NumberCaseFrgment) getChildFragmentManager().findFragmentByTag(
						"numberCaseFrgment");
			}
		} else {
			giftBagFragment = new GiftBagFragment();
			numberCaseFrgment = new NumberCaseFrgment();
			mTransaction.add(RUtils.addRInfo("id", "tordaro_fl_gift_content"), giftBagFragment, "giftBagFragment");
			mTransaction.add(RUtils.addRInfo("id", "tordaro_fl_gift_content"), numberCaseFrgment, "numberCaseFrgment");
		}
		// Both branches end the same way: the gift tab is visible and the number-case tab is
		// hidden. This matches the gift radio button that initView checks by default.
		mTransaction.hide(numberCaseFrgment); // 隐藏，防止Fragment重叠
		mTransaction.show(giftBagFragment);
		mTransaction.commit();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentTransaction mTransaction = null;
		if(Build.VERSION.SDK_INT >= 17){
			mTransaction = getChildFragmentManager().beginTransaction();
		}
		// Only the two known button ids act. Any other checkedId leaves the transaction
		// uncommitted.
		if (checkedId == tordaro_rb_select_gift.getId()) {
			mTransaction.hide(numberCaseFrgment);
			mTransaction.show(giftBagFragment);
			// commitAllowingStateLoss lets a tab switch made after the state has been saved go
			// through without throwing. Such a switch may be lost if the dialog is restored.
			mTransaction.commitAllowingStateLoss(); 
		} else if (checkedId == tordaro_rb_select_case_number.getId()) {
			// A report is sent only when the user moves to the number-case tab, not when returning
			// to the gift tab.
			LogReportUtils.getDefault().onReportInterval("440");
			mTransaction.show(numberCaseFrgment);
			mTransaction.hide(giftBagFragment);
			mTransaction.commitAllowingStateLoss(); 
		}
	}

	@Override
	public void onClick(View v) {
		// Only the close icon is wired to this listener, so the identity check guards against
		// other views.
		if(v==tordaro_iv_close_dia){
			dismiss();
		}
		
	}
	
	private void simulatedReport(){
	}
}
