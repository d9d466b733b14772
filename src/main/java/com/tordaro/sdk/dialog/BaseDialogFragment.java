/*
 * Base for the SDK's dialogs: a subclass names a layout and fills it in initView, while this class
 * inflates the layout by name, styles the dialog window and sizes it from the screen and optional
 * SDK parameters. show and dismiss switch to state-loss-tolerant transactions once the fragment
 * manager has saved its state, which isStateSaved detects on old and new API levels. The
 * onInflateFinishReport helpers attach a layout listener that reports the given actions through
 * LogReportUtils once the view is laid out and the fragment is visible.
 */
package com.tordaro.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.tordaro.HbSdk;
import com.tordaro.SDKParams;
import com.tordaro.logreport.LogReportUtils;
import com.tordaro.sdk.utils.RUtils;

import java.lang.reflect.Field;

import org.json.JSONObject;

public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Both ratios are fractions of the screen's shorter side, and onStart may replace them from
     * SDK parameters.
     */
    public float panelWidthRatio = 0.82f;  //弹窗宽度占屏幕比例
    public float panelHeightRatio = 0.88f; //弹窗高度占屏幕比例

    /**
     * Set in onAttach. onStart reads the window manager from it, so the fragment must be attached
     * before it starts.
     */
    public Activity mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new WeakDialog(getActivity(), getTheme());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        // Without a dialog the fragment is shown in a container: no window to set up.
        if (getDialog() != null) {
            if (window != null) {
                if (Build.VERSION.SDK_INT >= 29) {
                    window.setWindowAnimations(RUtils.addRInfo(mContext, "style", "tordaro_sec_dialog_animations"));
                }
                // A fully transparent background (color 0) leaves only the layout's own drawing
                // visible.
                window.setBackgroundDrawable(new ColorDrawable(0));
            }

            // Must run before the dialog gets its content, which DialogFragment sets later, in
            // onActivityCreated.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        // Not attached here: the fragment manager adds the view to the container, when there is
        // one. A dialog fragment normally passes a null container.
        View view = inflater.inflate(RUtils.addRInfo(mContext,"layout",getLayoutId()), container, false);
        initView(view);
        return view;
    }

    /**
     * 没有dialog时不作为弹窗显示，并忽略父类抛出的异常
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Without a dialog, setting showsDialog to false keeps the superclass from putting the
        // view into a dialog.
        if (getDialog() == null) {
            setShowsDialog(false);
        }
        // Any exception from the superclass is printed and dropped, so setup goes on without it.
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract String getLayoutId() ;
    public abstract void initView(View view);

    @Override
    public void onStart() {
        super.onStart();
       DisplayMetrics dmDisplayMetrics  = new DisplayMetrics();
        Display display = mContext.getWindowManager().getDefaultDisplay();
        display.getMetrics(dmDisplayMetrics);
        SDKParams params =  HbSdk.getInstance().getSDKParams();
        if (params!=null){
            // A value of 0 keeps the current ratio.
            float ratio = params.getFloat("TORDARO_PANEL_WIDTH_RATIO");
            panelWidthRatio= ratio!=0?ratio: panelWidthRatio;
            float heightRatio =params.getFloat("TORDARO_PANEL_HEIGHT_RATIO");
            panelHeightRatio = heightRatio!=0?heightRatio: panelHeightRatio;
        }
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Both sizes use the shorter screen side, so the dialog keeps one size in both
            // orientations. On a 1920x1080 screen it is 885 wide (1080*0.82) and 950 high
            // (1080*0.88), whichever way the screen turns.
            if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {
                getDialog().getWindow().setLayout(
                        (int) (dmDisplayMetrics.heightPixels * panelWidthRatio),
                        (int) (dmDisplayMetrics.heightPixels * panelHeightRatio));
            } else {
                getDialog().getWindow().setLayout(
                        (int) (dmDisplayMetrics.widthPixels * panelWidthRatio),
                        (int) (dmDisplayMetrics.widthPixels * panelHeightRatio));
            }
        }
    }


    public void show(FragmentManager manager, String tag) {
        // Once state is saved, a plain show would throw IllegalStateException, so the fragment is
        // added with a commit that allows state loss.
        if (isStateSaved(manager)) {
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        } else {
            super.show(manager, tag);
        }
    }

    @Override
    public void dismiss() {
        // Uses the same state check as show, for the same reason.
        if (isStateSaved(getFragmentManager())) {
            super.dismissAllowingStateLoss();
        } else {
            super.dismiss();
        }
    }

    private boolean isStateSaved(FragmentManager fragmentManager){
        // Defaults to true, so a null manager or a failed reflection lookup takes the state-loss
        // path.
        boolean isStateSaved = true;
        if (fragmentManager == null){
            return isStateSaved;
        }
        if (Build.VERSION.SDK_INT >= 26){
            // This public method exists from API 26; older managers are read through the private
            // mStateSaved field on their runtime class.
            isStateSaved = fragmentManager.isStateSaved();
        }else {
            try {
                Field field = fragmentManager.getClass().getDeclaredField("mStateSaved");
                field.setAccessible(true);
                isStateSaved = field.getBoolean(fragmentManager);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return isStateSaved;
    }


    //--------------------inflate 完成后的上报管理，根据情况可以选择是否马上上报--------------------

    /**
     * 上报事件
     */
    protected void onInflateFinishReport(View view, String... action){
        view.getViewTreeObserver().addOnGlobalLayoutListener(new onInflateListener(view,action));
    }

    protected void onInflateFinishReport(View view, JSONObject extension, String... action){
        view.getViewTreeObserver().addOnGlobalLayoutListener(new onInflateListener(view,extension,action));
    }

    /**
     * 上报事件
     * @param reportNow 是否需要立即上报
     */
    protected void onInflateFinishReport(View view, boolean reportNow, JSONObject extension, String... action){
        view.getViewTreeObserver().addOnGlobalLayoutListener(new onInflateListener(view,reportNow,extension,action));
    }

    /**
     * 监听view的inflate完成
     */
    private class onInflateListener implements ViewTreeObserver.OnGlobalLayoutListener{

        /**
         * False unless the three-argument constructor sets it. mExtension stays null with the
         * action-only constructor.
         */
        boolean mReportNow = false;     //是否立即上报，默认区间取
        View mView;
        String[] mActions;

        JSONObject mExtension;
        public onInflateListener(View v, String... action){
            mView = v;
            mActions = action;

        }

        public onInflateListener(View v, JSONObject extension, String... action){
            mView = v;
            mActions = action;
            mExtension = extension;
        }

        public onInflateListener(View v, boolean reportNow, JSONObject extension, String... action){
            mView = v;
            mReportNow = reportNow;
            mActions = action;
            mExtension = extension;
        }

        boolean isReport;

        @Override
        public void onGlobalLayout() {
            // onGlobalLayout fires on every layout pass. Passes made while the fragment is not
            // visible are skipped, and the listener stays registered.
            if (!isVisible()) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Each action is reported either at once or through the interval reporter,
                // depending on mReportNow.
                for (String action : mActions){
                    if (mReportNow){
                        LogReportUtils.getDefault().onReportRightNow(action, mExtension);
                    }else{
                        LogReportUtils.getDefault().onReportInterval(action, mExtension);
                    }
                }
                if (mView != null){
                    // Removing the listener after the first report makes this path run once.
                    mView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            } else {
                // Older platforms lack removeOnGlobalLayoutListener, so isReport keeps later
                // passes from reporting again.
                if (!isReport){
                    for (String action : mActions){
                        if (mReportNow){
                            LogReportUtils.getDefault().onReportRightNow(action, mExtension);
                        }else{
                            LogReportUtils.getDefault().onReportInterval(action, mExtension);
                        }

                    }
                }
            }
            isReport = true;
        }
    }
}
