/*
 * Text view that takes its typeface from TypefaceApplication, by the index in the b_font
 * attribute, and draws its text struck through when centerLine is set. Every setText also reports
 * the new text to an optional OnTextChangedListener.
 */
package com.base.zalvora.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class TypefaceTextView extends TextView {
    public TypefaceTextView(Context context) {
        this(context,null,0);
    }

    public TypefaceTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TypefaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs,defStyleAttr);
    }

    public TypefaceTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,attrs,defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TypefaceTextView);
        if (ta != null) {
            // Without the attribute, index 0 is used, so the first font in the fonts folder is
            // applied whenever one exists. If none exists or loading failed, get returns null and
            // the default typeface stays.
            int font = ta.getInt(R.styleable.TypefaceTextView_b_font,0);
            Typeface typeface = TypefaceApplication.getInstance(context).get(font);
            if (typeface != null) setTypeface(typeface);
            boolean centerLine = ta.getBoolean(R.styleable.TypefaceTextView_centerLine,false);
            if (centerLine) {
                final TextPaint paint = getPaint();
                paint.setStrokeWidth(2);
                // setFlags replaces all paint flags, so only strike-through and anti-aliasing
                // remain set afterwards.
                paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
            // Recycled only after both attributes have been read.
            ta.recycle();
        }
    }
    OnTextChangedListener onTextChangedListener;

    public OnTextChangedListener getOnTextChangedListener() {
        return onTextChangedListener;
    }

    public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
        this.onTextChangedListener = onTextChangedListener;
    }

    public static interface OnTextChangedListener {
        public void onTextChanged(String text);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The listener runs after super.setText, so getText inside it already returns the new
        // text. Text set during the TextView constructor is not reported, because no listener can
        // be set yet.
        super.setText(text, type);
        if (onTextChangedListener != null) {
            // The listener receives a plain String, so any spans are dropped; null text is "".
            onTextChangedListener.onTextChanged(text == null ? "" : text.toString());
        }
    }
}
