/*
 * Builds a title bar by inflating a layout found by name at runtime and binding its centre text
 * and its left and right image buttons. Constructors that receive an AttributeSet then apply five
 * custom attributes: title, text size, colour, and whether each button shows. The click setters
 * attach callers' actions to the two buttons.
 */
package com.tordaro.sdk.widget;

import android.app.DialogFragment;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordaro.sdk.utils.RUtils;

public class TitleView extends RelativeLayout {
    private TextView title_tv;
    private ImageView leftBack_iv,rightClose_iv,start,tip,icon;
    private FrameLayout doingLayout;
    /**
     * Reads no attributes, so both buttons keep the visibility the layout gives them; the other
     * constructors inflate first because initAttrs writes to the inflated views.
     */
    public TitleView(Context context) {
        super(context);
        initView(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initAttrs(context, attrs);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initAttrs(context, attrs);
    }

    public void setText(String title) {
        // An empty title is ignored and the previous text stays; a null title throws
        // NullPointerException from isEmpty.
        if(!title.isEmpty())
        title_tv.setText(title);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Ids are resolved by name through RUtils, so TypedArray indices 0 to 4 follow this
        // array's order: title, size, colour, left flag, right flag.
        int[] custom_attrs = {
                RUtils.addRInfo(context,"attr", "banner_title"),
                RUtils.addRInfo(context,"attr", "banner_text_size"),
                RUtils.addRInfo(context,"attr","banner_text_color"),
                RUtils.addRInfo(context,"attr","banner_show_left_btn"),
                RUtils.addRInfo(context,"attr","banner_show_right_btn"),
        };
        TypedArray ta = context.obtainStyledAttributes(attrs, custom_attrs);
        String textTitle = ta.getString(0);
        // An integer size; with no attribute set it falls back to 12, which setTextSize treats as
        // 12sp.
        int textSize = ta.getInt(1, 12);
        // The default colour is opaque black.
        int textColor = ta.getColor(2,0xFF000000);
        boolean isShowLeft = ta.getBoolean(3,false);
        boolean isShowRight = ta.getBoolean(4,false);
        // Size and colour are applied only together with a non-empty title, so setting them
        // without a title has no effect.
        if (!TextUtils.isEmpty(textTitle)) {
            title_tv.setText(textTitle);
            title_tv.setTextSize(textSize);
            title_tv.setTextColor(textColor);
        }
        // INVISIBLE rather than GONE, so a hidden button still takes up its space in the layout.
        if(!isShowLeft)leftBack_iv.setVisibility(View.INVISIBLE);
        if(!isShowRight)rightClose_iv.setVisibility(View.INVISIBLE);

        // The TypedArray is returned to the system after its last read.
        ta.recycle();
    }

    private void initView(Context context) {
        // Passing this as root attaches the inflated views to the TitleView itself, and the
        // returned view is the TitleView.
        View view = LayoutInflater.from(context).inflate(RUtils.addRInfo(context,"layout", "tordaro_slide_menu_banner"), this);
        title_tv = (TextView) view.findViewById(RUtils.addRInfo(context,"id","tordaro_banner_title_center_tv"));
        leftBack_iv = (ImageView) view.findViewById(RUtils.addRInfo(context,"id","tordaro_banner_title_left_iv"));
        rightClose_iv = (ImageView) view.findViewById(RUtils.addRInfo(context,"id","tordaro_banner_title_right_iv"));
    }

    public void setDimsiss(final DialogFragment dialogFragment){
        // setDimsiss and setLeftBackCallback both set the left button's single listener, so
        // whichever is called last decides what a tap does.
        leftBack_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              dialogFragment.dismiss();
            }
        });
    }

    public void setLeftBackCallback(final LeftBackCallback leftBackCallback){
        leftBack_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                leftBackCallback.onBack();
            }
        });
    }

    public void setRightCloseCallback(final RightCloseCallback rightCloseCallback){
        rightClose_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rightCloseCallback.onClose();
            }
        });
    }

    public interface RightCloseCallback{
        void onClose();
    }

    public interface LeftBackCallback{
        void onBack();
    }
}
