/*
 * Draws the image inside a rounded rectangle the size of the view by clipping the canvas before
 * the normal ImageView drawing runs.
 */
package com.tordaro.sdk.defineview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class RoundCornerImageView extends ImageView {

    private Paint paint = new Paint();

    /**
     * Each constructor repeats the same paint setup, so views created in code and views inflated
     * from XML with or without a style get the same paint.
     */
    public RoundCornerImageView(Context context) {

        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {

        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);

    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        paint.setStyle(Paint.Style.STROKE);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path clippingPath = new Path();
        int width = this.getWidth();
        int height = this.getHeight();
        // The corner radius is 15 pixels on both axes and is not scaled by density. For example, a
        // 100x60 view clips to a rectangle from (0,0) to (100,60) with 15-pixel corners.
        clippingPath.addRoundRect(new RectF(0, 0, width, height), 15, 15, Path.Direction.CW);
        canvas.clipPath(clippingPath);
        // The clip has to be set before super.onDraw, or the image would be drawn with square
        // corners.
        super.onDraw(canvas);
    }

}
