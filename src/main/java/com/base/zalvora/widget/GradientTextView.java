/*
 * Text view that paints its text with a horizontal linear gradient, from startColor at the left
 * edge to endColor at the right edge of the measured width. onDraw replaces the normal text
 * drawing and places one line of text, centred by its measured bounds. setGradientColor changes
 * the colours and requests a redraw.
 */
package com.base.zalvora.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 渐变色文字
 */

public class GradientTextView extends AppCompatTextView {

    private Paint mPaint;
    private LinearGradient mLinearGradient;
    private int mViewWidth = 0;
    private Rect mTextBound = new Rect();
    int startColor = 0xFFF9A390;
    int endColor = 0xFFFD5991;

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mViewWidth = getMeasuredWidth();
        mPaint = getPaint();
        String mTipText = getText().toString();
        mPaint.getTextBounds(mTipText, 0, mTipText.length(), mTextBound);
        // The gradient is rebuilt on every draw, so a new width or new colours from
        // setGradientColor take effect on the next frame.
        mLinearGradient = new LinearGradient(0, 0, mViewWidth, 0,
                new int[]{
                        startColor,
                        endColor},
                null,
                Shader.TileMode.REPEAT);
        mPaint.setShader(mLinearGradient);
        // Centring uses integer division: width 200, height 40 and text bounds of 80 by 20 give x
        // 60 and baseline y 30.
        canvas.drawText(mTipText, getMeasuredWidth() / 2 - mTextBound.width() / 2, getMeasuredHeight() / 2 + mTextBound.height() / 2, mPaint);
    }

    public void setGradientColor(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        // postInvalidate lets this be called from a thread other than the UI thread.
        postInvalidate();
    }
}
