/*
 * Reusable two-button alert configured through chained setters that store the title, content,
 * button texts, listeners and a one-button flag. initView reads these values only when the layout
 * is inflated, so the setters must be called before the dialog is shown. A button without a
 * listener falls back to closing the dialog. onStart sizes the window from the screen's shorter
 * side, and show skips adding a second copy under the same tag.
 */
package com.tordaro.sdk.dialog;

import android.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.tordaro.sdk.utils.RUtils;

public class CommonDialog extends BaseCustomDialogFragment {
    private String title;
    private String content;

    private View.OnClickListener liftClickListener;
    /**
     * Default button labels, used unless setLiftText or setRightText is called.
     */
    private String liftBtnStr = "取消";

    private String rightBtnStr = "确定";
    private View.OnClickListener rightClickListener;
    private boolean isShowOneBtn = false;
    private View.OnClickListener tordaro_Click_titleListern;

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Returns before sizing if there is no dialog window yet. Both orientations size from the
        // shorter side: a 1920x1080 landscape screen gives 702x486, and a 1080x1920 portrait
        // screen gives 864x648.
        if (getDialog() == null || getDialog().getWindow() == null) return;
        //设置宽高
        if (dm.widthPixels > dm.heightPixels) {
            getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.65), (int) (dm.heightPixels * 0.45));
        } else {
            getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8), (int) (dm.widthPixels * 0.6));
        }

    }

    /**
     * Plain factory; each call returns a new, unconfigured dialog.
     */
    public static CommonDialog getInstance() {
        return new CommonDialog();
    }

    /**
     * Returns this so it fits in the setter chain, unlike the inherited void setCancelable.
     */
    public CommonDialog setDiaCancelable(boolean canCelable) {
        super.setCancelable(canCelable);
        return this;
    }

    public CommonDialog setShowOneBtn(boolean yesOrNo) {
        isShowOneBtn = yesOrNo;
        return this;
    }

    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public CommonDialog setLiftClickListener(View.OnClickListener liftClickListener) {
        this.liftClickListener = liftClickListener;
        return this;
    }


    public CommonDialog setLiftText(String text) {
        liftBtnStr = text;
        return this;
    }

    public CommonDialog setRightText(String text) {
        rightBtnStr = text;
        return this;
    }

    public CommonDialog setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
        return this;
    }


    @Override
    public String getLayoutId() {
        return "tordaro_dialog_commom";
    }

    public CommonDialog setClickTitleListern(View.OnClickListener tordaro_Click_titleListern) {
        this.tordaro_Click_titleListern = tordaro_Click_titleListern;
        return this;
    }

    private TextView tordaro_tv_dialog_title;
    private TextView tordaro_tv_dialog_content;
    private TextView tordaro_tv_dialog_lift;
    private TextView tordaro_tv_dialog_right;

    @Override
    public void initView(View view) {
        tordaro_tv_dialog_title = (TextView) view.findViewById(RUtils.addRInfo(getActivity(), "id", "tordaro_tv_dialog_title"));
        // An empty or null title keeps the layout's own text.
        if (!TextUtils.isEmpty(title)) {
            tordaro_tv_dialog_title.setText(title);
        }
        if (tordaro_Click_titleListern != null) {
            tordaro_tv_dialog_title.setOnClickListener(tordaro_Click_titleListern);
        }

        tordaro_tv_dialog_content = (TextView) view.findViewById(RUtils.addRInfo(getActivity(), "id", "tordaro_tv_dialog_content"));
        // Content is set even when null, which clears any text from the layout.
        tordaro_tv_dialog_content.setText(content);

        tordaro_tv_dialog_lift = (TextView) view.findViewById(RUtils.addRInfo(getActivity(), "id", "tordaro_tv_dialog_lift"));
        tordaro_tv_dialog_lift.setText(liftBtnStr);
        if (liftClickListener != null) {
            tordaro_tv_dialog_lift.setOnClickListener(liftClickListener);
        } else {
            // The default left action uses dismissAllowingStateLoss, so it does not throw if state
            // has already been saved; the default right action uses plain dismiss.
            tordaro_tv_dialog_lift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                }
            });
        }

        tordaro_tv_dialog_right = (TextView) view.findViewById(RUtils.addRInfo(getActivity(), "id", "tordaro_tv_dialog_right"));
        tordaro_tv_dialog_right.setText(rightBtnStr);
        if (rightClickListener != null) {
            tordaro_tv_dialog_right.setOnClickListener(rightClickListener);
        } else {
            tordaro_tv_dialog_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        // One-button mode hides only the right button; the left one, labeled 取消 by default, stays
        // visible.
        if (isShowOneBtn) {
            tordaro_tv_dialog_right.setVisibility(View.GONE);
        }
    }

    /**
     * 内部已经做了当Fragment已经在管理者中时，就不进行添加
     *
     * @param manager
     * @param tag
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // Returns early only when this instance is already added and the manager holds a fragment
        // with this tag; otherwise the base show runs.
        if (isAdded() && null != manager.findFragmentByTag(tag)) return;
        super.show(manager, tag);
    }

}
