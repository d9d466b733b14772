/*
 * Popup menu shown beside the floating button, with account, customer service, logout and gift-bag
 * entries. initMenu inflates the layout and makes the popup focusable and closable by outside
 * touches. onClick maps each entry to a dialog or the logout request and then dismisses the menu,
 * and onTouch closes it for touches to the right of the float button's left edge. The context must
 * be an Activity, since every dialog and the progress dialog cast it.
 */
package com.tordaro.sdk.floatView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordaro.Code;
import com.tordaro.HbSdk;
import com.tordaro.sdk.dialog.AccountDialog;
import com.tordaro.sdk.dialog.ContactCustomerServicesDialog;
import com.tordaro.sdk.dialog.GiftBagDialog;
import com.tordaro.sdk.dialog.callback.LogOutListern;
import com.tordaro.sdk.model.LoginReturn;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.utils.SPUtils;

public class MenuLeft extends PopupWindow implements View.OnClickListener, View.OnTouchListener {

    private ImageButton mFloatView;
    private RelativeLayout mRbtnPackage;
    private TextView mRbtnHomepage;
    private TextView mRbtnMSG;
    private TextView mRbtnGift;
    private TextView mRbtnCustomService;
    private View mMeunView;
    private Context mContext;
    private LinearLayout mRGroup;
    private ImageView mRedPoint;

    /**
     * The float button is kept only for its left position in onTouch.
     */
    public MenuLeft(Context context, ImageButton mFloatView) {
        this.mContext = context;
        this.mFloatView = mFloatView;
        initMenu();
    }

    //设置礼包红点
    public void setRedPoint(boolean isRedPoint) {
        if (isRedPoint) {
            mRedPoint.setVisibility(View.VISIBLE);
        } else {
            mRedPoint.setVisibility(View.INVISIBLE);
        }
    }

    private void initMenu() {

        mMeunView = LayoutInflater.from(mContext).inflate(RUtils.addRInfo("layout", "tordaro_floatview_left_bg"), null, false);
        mRGroup = (LinearLayout) mMeunView.findViewById(RUtils.addRInfo("id", "tordaro_rg_float_radiogroup_left"));
        mRbtnHomepage = (TextView) mMeunView.findViewById(RUtils.addRInfo("id", "tordaro_rbtn_float_account_left"));
        mRbtnMSG = (TextView) mMeunView.findViewById(RUtils.addRInfo("id", "tordaro_rbtn_float_msg_left"));
        mRbtnGift = (TextView) mMeunView.findViewById(RUtils.addRInfo("id", "tordaro_rbtn_float_gift_left"));
        mRbtnCustomService = (TextView) mMeunView.findViewById(RUtils.addRInfo("id", "tordaro_rbtn_float_customservice_left"));
        mRbtnPackage = (RelativeLayout) mMeunView.findViewById(RUtils.addRInfo("id", "tordaro_rbtn_float_package_left"));
        mRedPoint = (ImageView) mMeunView.findViewById(RUtils.addRInfo("id", "tordaro_iv_red_dot"));

        mRGroup.setOnTouchListener(this);
        setContentView(mMeunView);
        setFocusable(true);
        setOutsideTouchable(true);
        setFocusable(true);
        // A non-null background, even a transparent one, lets focus plus outside touch close the
        // popup on older platforms.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mRbtnHomepage.setOnClickListener(this);
        mRbtnGift.setOnClickListener(this);
        mRbtnCustomService.setOnClickListener(this);
        mRbtnPackage.setOnClickListener(this);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity; only the four registered views reach this listener.
        if (v == mRbtnHomepage) {
            AccountDialog userCenterDialog = new AccountDialog();
            userCenterDialog.setLogOutListern(new LogOutListern() {
                @Override
                public void logOut() {
                    MenuLeft.this.dismiss();
                }
            });
            userCenterDialog.show(((Activity) mContext).getFragmentManager(), "accountDialog");
        }
        else if (mRbtnGift == v) {
            ContactCustomerServicesDialog contactCustomerServicesDialog = new ContactCustomerServicesDialog();
            contactCustomerServicesDialog.show(((Activity) mContext).getFragmentManager(), "contactCustomerServicesDialog");

        }
        else if (mRbtnCustomService == v) {
            // Sends "unlogin" behind a progress dialog; on success HbSdk reports
            // CODE_LOGOUT_SUCCESS and the isautologin preference is set to false.
            HttpUtils.getInstance().postBASE_URL()
                    .addDo("unlogin")
                    .isShowprogressDia(((Activity) mContext), true, "正在注销")
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onNext(LoginReturn results) {
                            HbSdk.getInstance().onResult(Code.CODE_LOGOUT_SUCCESS, "logout success");
                            SPUtils.put(mContext, "isautologin", false);
                            // The menu was already dismissed at the end of onClick, which returns
                            // before the response arrives.
                            MenuLeft.this.dismiss();
                        }
                    });
        } else if (mRbtnPackage == v) {//礼包中心
            GiftBagDialog giftBagDialog = new GiftBagDialog();
            giftBagDialog.show(((Activity) mContext).getFragmentManager(), "giftBagDialog");
            // Opening the gift center clears the red dot locally; setRedPoint(true) can show it
            // again.
            mRedPoint.setVisibility(View.INVISIBLE);

        }
        // Runs for every click, so the menu closes as soon as a dialog opens or the request is
        // sent.
        this.dismiss();


    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getX is in the group's own coordinates and getLeft is the button's offset in its parent;
        // with the button at left 20, a touch at x 35 closes the menu. Returning false still lets
        // the entries receive the touch.
        if (event.getX() > mFloatView.getLeft()) {
            MenuLeft.this.dismiss();
        }
        return false;
    }

}
