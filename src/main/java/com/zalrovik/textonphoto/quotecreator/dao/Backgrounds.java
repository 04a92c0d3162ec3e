/*
 * Holds the settings of one design's background as plain mutable fields with getters and setters
 * and no checks. CanvasView reads the overlay color and opacity itself and passes the whole object
 * to Functions.setBackgrond to get the background bitmap. The remaining fields matter only to that
 * call and to the code that fills this object.
 */
package com.zalrovik.textonphoto.quotecreator.dao;

import android.graphics.Bitmap;

public class Backgrounds {
    private String gradientColors;
    private int templateColor;
    private int templatetype;
    private int gradientOrientationIndex;
    private String templatePath;
    private int templateIndex;
    /**
     * CanvasView draws this color as a full-size solid layer over the background image.
     */
    private int overlayColor;
    /**
     * This is a percentage, and CanvasView divides it by 100 for the layer alpha. For example, 40
     * gives 0.4, 0 hides the overlay and 100 is fully opaque. Nothing here limits the range.
     */
    private int overlayOpacity;
    private boolean blur;
    private Bitmap mBitmap;

    /**
     * All fields start at Java defaults: zero numbers, null strings and bitmap, and blur off. With
     * an opacity of 0, the overlay layer stays invisible.
     */
    public Backgrounds() {
    }

    public int getTemplatetype() {
        return templatetype;
    }

    public void setTemplatetype(int templatetype) {
        this.templatetype = templatetype;
    }

    public int getTemplateIndex() {
        return templateIndex;
    }

    public void setTemplateIndex(int templateIndex) {
        this.templateIndex = templateIndex;
    }

    public int getTemplateColor() {
        return templateColor;
    }

    public void setTemplateColor(int templateColor) {
        this.templateColor = templateColor;
    }

    public String getTemplatePath() {
        return templatePath;
    }

    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    public Bitmap getmBitmap() {
        return mBitmap;
    }

    public void setmBitmap(Bitmap mBitmap) {
        this.mBitmap = mBitmap;
    }

    public int getOverlayOpacity() {
        return overlayOpacity;
    }

    public void setOverlayOpacity(int overlayOpacity) {
        this.overlayOpacity = overlayOpacity;
    }

    public int getOverlayColor() {
        return overlayColor;
    }

    public void setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
    }

    public boolean isBlur() {
        return blur;
    }

    public void setBlur(boolean blur) {
        this.blur = blur;
    }

    public String getGradientColors() {
        return gradientColors;
    }

    public void setGradientColors(String gradientColors) {
        this.gradientColors = gradientColors;
    }

    public int getGradientOrientationIndex() {
        return gradientOrientationIndex;
    }

    public void setGradientOrientationIndex(int gradientOrientationIndex) {
        this.gradientOrientationIndex = gradientOrientationIndex;
    }

}
