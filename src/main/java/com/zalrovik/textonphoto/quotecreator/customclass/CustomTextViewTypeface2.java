/*
 * A text view whose three constructors all call init, which sets the sans-serif typeface in
 * italic, whether it is built from XML or in code.
 */
package com.zalrovik.textonphoto.quotecreator.customclass;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextViewTypeface2 extends AppCompatTextView {


    public CustomTextViewTypeface2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CustomTextViewTypeface2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomTextViewTypeface2(Context context) {
        super(context);
        init();
    }

    /**
     * Calling init again later resets the typeface to sans-serif italic and replaces any typeface
     * set in between.
     */
    public void init(){
        setTypeface(Typeface.SANS_SERIF, Typeface.ITALIC);
    }
}
