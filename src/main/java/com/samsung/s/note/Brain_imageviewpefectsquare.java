/*
 * A button that lays itself out as a square, each side as long as the shorter of the width and
 * height its parent allows.
 */
package com.samsung.s.note;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

public class Brain_imageviewpefectsquare extends AppCompatImageButton {

    public Brain_imageviewpefectsquare(Context context){
        super(context);
    }

    public Brain_imageviewpefectsquare(Context context, AttributeSet attrs){
        super (context, attrs);
    }

    public Brain_imageviewpefectsquare(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //noinspection SuspiciousNameCombination
        int minSize = Math.min(getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec), getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec));
        // Both sides get the smaller size, so a button offered 300 by 200 pixels ends up 200 by
        // 200. When a spec is unspecified, getDefaultSize falls back to the suggested minimum for
        // that side.
        setMeasuredDimension(minSize, minSize);
    }
}
