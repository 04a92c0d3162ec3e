/*
 * A TextView that can draw its text up to three times per frame: a normal fill pass, an optional
 * pass with a shadow layer, and an optional outline pass in a separate stroke color. Callers turn
 * effects on with the setters and then invalidate, and onDraw reads the stored fields. A stroke
 * width from XML is converted from dp, while the setters take pixels.
 */
package com.zalrovik.textonphoto.quotecreator.dao;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zalrovik.textonphoto.quotecreator.R;

public class CustomTextView extends AppCompatTextView {

    private static final int DEFAULT_STROKE_WIDTH = 0;
    private int strokeColor;
    private float strokeWidth;
    private boolean isStroke = false;
    private boolean isShadow = false;
    private int shadowColor;
    private float shadowX;
    private float shadowY;
    private float shadowWidth;
    /**
     * This is the TextView's own paint, and onDraw changes it in place.
     */
    Paint paint;

    public CustomTextView(Context context) {
        this(context, null, 0);
        paint = this.getPaint();
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        paint = this.getPaint();
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = this.getPaint();

        // Without XML attributes, the stroke defaults to the current text color and zero width.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StrokedTextAttrs);
            strokeColor = typedArray.getColor(0, this.getCurrentTextColor());
            strokeWidth = typedArray.getFloat(1, DEFAULT_STROKE_WIDTH);
            typedArray.recycle();
        } else {
            strokeColor = this.getCurrentTextColor();
            strokeWidth = DEFAULT_STROKE_WIDTH;
        }

        // The dp value is converted to pixels here, whereas setStrokeWidth later stores pixels
        // unconverted.
        strokeWidth = dpToPx(context, strokeWidth);
    }

    public void setStroke(boolean stroke) {
        isStroke = stroke;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setShadow(boolean shadow) {
        isShadow = shadow;
    }

    public void setShadowX(int shadowX) {
        this.shadowX = shadowX;
    }

    public void setShadowY(int shadowY) {
        this.shadowY = shadowY;
    }

    public void setShadowWidth(int shadowWidth) {
        this.shadowWidth = shadowWidth;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint p = paint;
        // The style is reset to FILL first, because the previous frame's stroke pass left the
        // shared paint in STROKE.
        p.setStyle(Paint.Style.FILL);
        super.onDraw(canvas);
        int color = getCurrentTextColor();

        if (isShadow) {
            p.setShadowLayer(shadowWidth, shadowX, shadowY, shadowColor);
            // With the shader cleared, the shadow pass draws with the plain paint color.
            p.setShader(null);
            super.onDraw(canvas);
            p.clearShadowLayer();
        }

        if (isStroke) {
            p.clearShadowLayer();
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(strokeWidth);
            // The stroke color goes in through setTextColor. The color saved before the passes is
            // restored at the end, so the next frame's fill pass uses the text color again.
            setTextColor(strokeColor);
            super.onDraw(canvas);
        }

        setTextColor(color);
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // This rounds to the nearest pixel: 2 dp at density 2.625 gives 5.25 + 0.5 = 5.75, which
        // is cast to 5.
        return (int) (dp * scale + 0.5f);
    }
}
