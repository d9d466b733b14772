/*
 * Shows a popup menu beside a floating button with four entries: one posts an "unlogin" request
 * and, in its onNext, reports logout to HbSdk and clears the auto-login flag, while the others
 * open the contact, account or gift-bag dialogs on the host Activity's fragment manager. The
 * constructor inflates the layout, wires the entries to onClick and sets the popup options, so the
 * menu is ready once built. Any click, and a touch right of the button's left edge, closes the
 * popup, and closing notifies mHandler when one is set. A red dot on the package entry is toggled
 * through setRedPoint and cleared when that entry is opened.
 */
package com.tordaro.sdk.floatView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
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

public class MenuRight extends PopupWindow implements View.OnClickListener,
        View.OnTouchListener {
    private View mMeunView;
    private LinearLayout mRGroup;
    private TextView mRbtnHomepage;
    private TextView mRbtnGift;
    private TextView mRbtnCustomService;
    private RelativeLayout mRbtnPackage;
    /**
     * Must be an Activity: onClick casts it to Activity for the progress dialog and for
     * getFragmentManager.
     */
    private Context mContext;
    /**
     * The floating button the menu belongs to; onTouch compares the touch X against its left
     * position.
     */
    private ImageButton mFloatView;
    private ImageView mRedPoint;

    public MenuRight(Context context, ImageButton floatview) {
        mContext = context;
        mFloatView = floatview;
        initMenu();
    }

    /**
     * Receives a message when the popup closes; while it is null, onDismiss sends nothing.
     */
    private Handler mHandler = null;

    /**
     * Works at any time after construction, since initMenu has already looked up mRedPoint;
     * INVISIBLE keeps the dot's space in the layout.
     */
    public void setRedPoint(boolean isRed) {

        if (isRed) {
            mRedPoint.setVisibility(View.VISIBLE);
        } else {
            mRedPoint.setVisibility(View.INVISIBLE);
        }
    }

    private void initMenu() {
        mMeunView = LayoutInflater.from(mContext).inflate(
                RUtils.addRInfo("layout", "tordaro_floatview_right_bg"), null, false);
        mRGroup = (LinearLayout) mMeunView
                .findViewById(RUtils.addRInfo("id", "tordaro_rg_float_radiogroup_right"));
        mRbtnHomepage = (TextView) mMeunView
                .findViewById(RUtils.addRInfo("id", "tordaro_rbtn_float_account_right"));
        mRbtnGift = (TextView) mMeunView
                .findViewById(RUtils.addRInfo("id", "tordaro_rbtn_float_gift_right"));
        mRbtnCustomService = (TextView) mMeunView
                .findViewById(RUtils.addRInfo("id", "tordaro_rbtn_float_customservice_right"));
        mRbtnPackage = (RelativeLayout) mMeunView
                .findViewById(RUtils.addRInfo("id", "tordaro_rbtn_float_package_right"));

        mRedPoint = (ImageView) mMeunView.findViewById(RUtils.addRInfo("id", "tordaro_iv_red_dot"));


        // Touches that reach the entry container itself are routed to onTouch.
        mRGroup.setOnTouchListener(this);
        this.setContentView(mMeunView);
        mRbtnHomepage.setOnClickListener(this);
        mRbtnGift.setOnClickListener(this);
        mRbtnCustomService.setOnClickListener(this);
        mRbtnPackage.setOnClickListener(this);

        // Wrap-content sizing lets the popup take the inflated layout's own size.
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches close the popup, and focusability lets it receive key events such as
        // back.
        setOutsideTouchable(true);
        setFocusable(true);
        // A fully transparent ColorDrawable gives the popup a non-null background without adding
        // any visible color.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setFocusable(true);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // With no handler set, closing the menu is silent.
                if (mHandler == null) {
                    return;
                }
                // Tell the handler the menu has closed
                Message msg = mHandler.obtainMessage();
                msg.what = 10025;
                msg.obj = false;
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Entries are told apart by identity against the fields set in initMenu; a view matching
        // none still reaches the dismiss at the end.
        if (view == mRbtnHomepage) {

            // Posts the unlogin action with a progress dialog on the host Activity; onNext reports
            // the logout code to HbSdk, stores false under isautologin, then closes the popup.
            HttpUtils.getInstance().postBASE_URL().addDo("unlogin").isShowprogressDia((Activity) mContext, true, "正在注销").build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                @Override
                protected void onNext(LoginReturn results) {
                    HbSdk.getInstance().onResult(Code.CODE_LOGOUT_SUCCESS, "logout success");
                    SPUtils.put(MenuRight.this.mContext, "isautologin", false);
                    MenuRight.this.dismiss();
                }
            });
        } else if (mRbtnGift == view) {
            // This entry opens the contact-customer-services dialog, added under its tag on the
            // Activity's fragment manager.
            ContactCustomerServicesDialog contactCustomerServicesDialog =
                    new ContactCustomerServicesDialog();
            contactCustomerServicesDialog.show(((Activity) mContext).getFragmentManager(),
                    "contactCustomerServicesDialog");
        } else if (mRbtnCustomService == view) {

            // This entry opens the account dialog, whose logout listener closes this menu when a
            // logout happens inside that dialog.
            AccountDialog userCenterDialog = new AccountDialog();
            userCenterDialog.setLogOutListern(new LogOutListern() {
                @Override
                public void logOut() {
                    MenuRight.this.dismiss();
                }
            });
            userCenterDialog.show(((Activity) mContext).getFragmentManager(), "accountDialog");

        } else if (mRbtnPackage == view) {

            GiftBagDialog giftBagDialog = new GiftBagDialog();
            giftBagDialog.show(((Activity) mContext).getFragmentManager(), "giftBagDialog");
            // Opening the package dialog clears the red dot until setRedPoint(true) shows it
            // again.
            mRedPoint.setVisibility(View.INVISIBLE);
        }
        // Runs after every branch, so the menu closes on any click and onDismiss fires.
        dismiss();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Close the menu when the touch lands right of the float button's left edge
        if (event.getX() > mFloatView.getLeft())
            dismiss();
        // Returning false leaves the event unconsumed, so normal touch handling continues.
        return false;
    }
}
