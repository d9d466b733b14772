/*
 * Draws a horizontal progress bar with a round thumb: a colored reached segment, a light unreached
 * segment, and two concentric circles at the boundary between them. onDraw recomputes the
 * rectangles and thumb position from the current size, padding, progress and max, so setters only
 * store values and call invalidate. When the size is not exact, onMeasure uses the bar height plus
 * padding. The reached color comes from the "tordaro_primary" resource looked up through RUtils,
 * with a fixed fallback when the lookup gives 0.
 */
package com.tordaro.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tordaro.sdk.utils.RUtils;

/**
 * 加载中
 */
public class LoadingProgress extends View {

    //color
    private final int mReachedBarColor;
    /**
     * White outer circle of the thumb; the inner circle drawn over it leaves a white ring.
     */
    private final int mOutsideThumbColor = Color.rgb(0xff, 0xff, 0xff);
    private final int mInnerThumbColor;
    /**
     * Light color for the part of the bar past the thumb.
     */
    private final int mUnreachedBarColor = Color.rgb(0xee, 0xec, 0xe7);


    //draw
    private Paint mUnreachedBarPaint;
    private Paint mReachedBarPaint;
    private Paint mInnerThumbPaint;
    private Paint mOutsideThumbPaint;
    /**
     * Both rectangles are reused across draws and rewritten by calculateDrawArea.
     */
    private RectF mUnreachedRectF = new RectF(0, 0, 0, 0);
    private RectF mReachedRectF = new RectF(0, 0, 0, 0);
    private float mThumbX;
    private float mThumbY;

    //size
    private float mBarHeight;
    /**
     * Used as the radius of the outer thumb circle; the inner circle's radius is 0.718 times this.
     */
    private float mThumbWidth;
    private float default_bar_height;//unit px

    /**
     * Progress stays within 0..mMaxProgress, and max stays above 0 because the setters reject
     * values that are not.
     */
    private int mMaxProgress = 100;
    private int mCurrentProgress = 0;


    public LoadingProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        int res = RUtils.addRInfo(context,"color","tordaro_primary");
        // A missing resource id gives 0 and skips getColor. A resolved color that equals 0 also
        // falls through to the fallback below.
        res = res == 0 ? 0 : context.getResources().getColor(res);//获取不到颜色裸APK代码，默认设置

        if (res == 0){
            res = Color.rgb(0xff, 0xcb, 0x1a);
        }
        mReachedBarColor = res;
        mInnerThumbColor = mReachedBarColor;

        //size unit px
        default_bar_height = dp2px(4);
        // The thumb radius is 1.618 times the bar height. At density 2 the bar is 4*2+0.5 = 8.5
        // px, so the radius is about 13.75 px.
        mThumbWidth = default_bar_height * 1.618F;
        mBarHeight = default_bar_height;

        int padding = (int) dp2px(8);
        // 8 dp of padding on every side fits the thumb at both ends, because its radius is about
        // 6.5 dp.
        setPadding(padding, padding, padding, padding);
        // Sets progress 0 and max 100 through the usual range checks.
        setProgressAndroidMax(0, mMaxProgress);
        initializePainters();

    }

    public LoadingProgress(Context context) {
        this(context, null);
    }

    public LoadingProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        // The minimum height is just the bar height; measure adds the vertical padding to it.
        return (int) (mBarHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = measure(widthMeasureSpec, true);
        int height = measure(heightMeasureSpec, false);

        setMeasuredDimension(width, height);
    }

    private int measure(int measureSpec, boolean isWidth) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int padding = isWidth ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        // Exact specs from match_parent or a fixed size are used unchanged.
        if (mode == MeasureSpec.EXACTLY) { // match_parent , accurate
            result = size;
        } else {
            // For width, the minimum comes from View's default, which depends on minWidth and the
            // background.
            result = isWidth ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight();
            result += padding;
            if (mode == MeasureSpec.AT_MOST) { // wrap_content
                if (isWidth) {
                    // With AT_MOST, width takes the larger value, so wrap_content fills the
                    // offered width. Height takes the smaller value. At density 2 with 100 px
                    // offered, height is min(8 + 32, 100) = 40 px.
                    result = Math.max(result, size);
                } else {
                    result = Math.min(result, size);
                }
            }
        }
        return result;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        calculateDrawArea();
        // The bars are drawn first so the thumb circles sit on top. The outer circle is drawn
        // before the smaller inner one.
        canvas.drawRect(mReachedRectF, mReachedBarPaint);
        canvas.drawRect(mUnreachedRectF, mUnreachedBarPaint);
        canvas.drawCircle(mThumbX, mThumbY, mThumbWidth, mOutsideThumbPaint);
        canvas.drawCircle(mThumbX, mThumbY, mThumbWidth * 0.718F, mInnerThumbPaint);
    }

    private void initializePainters() {
        mInnerThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInnerThumbPaint.setColor(mInnerThumbColor);
        mOutsideThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOutsideThumbPaint.setColor(mOutsideThumbColor);
        mReachedBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mReachedBarPaint.setColor(mReachedBarColor);
        mUnreachedBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mUnreachedBarPaint.setColor(mUnreachedBarColor);
    }

    private void calculateDrawArea() {
        mReachedRectF.left = getPaddingLeft();
        mReachedRectF.top = getHeight() / 2.0f - mBarHeight / 2.0f;
        // The reached width scales progress over the padded width. For width 300, padding 16 on
        // each side, max 100 and progress 25, right = 268/100*25 + 16 = 83.
        mReachedRectF.right = (getWidth() - getPaddingLeft() - getPaddingRight()) / (getMax() * 1.0f) * getProgress() + getPaddingLeft();
        mReachedRectF.bottom = getHeight() / 2.0f + mBarHeight / 2.0f;

        mUnreachedRectF.left = mReachedRectF.right;
        mUnreachedRectF.right = getWidth() - getPaddingRight();
        mUnreachedRectF.top = getHeight() / 2.0f + -mBarHeight / 2.0f;
        mUnreachedRectF.bottom = getHeight() / 2.0f + mBarHeight / 2.0f;

        mThumbX = mReachedRectF.right;
        // Midpoint of the reached bar's top and bottom, which is the view's vertical center.
        mThumbY = (mReachedRectF.top - mReachedRectF.bottom) / 2 + mReachedRectF.bottom;
    }

    public int getProgress() {
        return mCurrentProgress;
    }

    public int getMax() {
        return mMaxProgress;
    }

    public void setMax(int maxProgress) {
        // Values of 0 or less are ignored, and existing progress is not clamped to a smaller max.
        if (maxProgress > 0) {
            mMaxProgress = maxProgress;
            invalidate();
        }
    }

    public void setProgress(int progress) {
        // Out-of-range values are ignored rather than clamped.
        if (progress <= getMax() && progress >= 0) {
            mCurrentProgress = progress;
            invalidate();
        }
    }

    /**
     * Progress is checked against the old max before the new max is applied. So
     * setProgressAndroidMax(150, 200) starting from a max of 100 keeps the old progress and only
     * raises max to 200.
     */
    public void setProgressAndroidMax(int progress, int max) {
        if (progress <= getMax() && progress >= 0) {
            mCurrentProgress = progress;
        }
        if (max > 0) {
            mMaxProgress = max;
        }
        invalidate();
    }

    public float dp2px(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adds 0.5 so that a later int cast rounds to the nearest pixel. 4 dp at density 1.5 gives
        // 6.5, which casts to 6.
        return dp * scale + 0.5f;
    }

}
