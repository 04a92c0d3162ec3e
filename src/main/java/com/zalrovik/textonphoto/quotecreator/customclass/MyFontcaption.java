/*
 * Text view that applies a font bundled in the app's assets from every constructor, so it shows
 * that typeface whether it is created from XML or in code.
 */
package com.zalrovik.textonphoto.quotecreator.customclass;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyFontcaption extends TextView {
    public MyFontcaption(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setType(context);
    }

    public MyFontcaption(Context context, AttributeSet attrs) {
        super(context, attrs);
        setType(context);
    }

    public MyFontcaption(Context context) {
        super(context);
        setType(context);
    }

    /**
     * Loads the typeface from assets again on each call, so each view instance does its own load.
     */
    private void setType(Context context) {
        Typeface typeface =
                Typeface.createFromAsset(context.getAssets(), "fonts/f06_cucho.ttf");
        this.setTypeface(typeface, Typeface.NORMAL);

    }
}
