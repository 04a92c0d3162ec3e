/*
 * Holds everything about one item placed on a design: whether it is text or an image, its
 * geometry, text styling, stroke, shadow and opacity. It also keeps references to the widgets that
 * show the item while editing. CanvasView reads the data fields, multiplies geometry and sizes by
 * its scale, and builds fresh widgets from them, reading none of the stored widget references. The
 * fields are plain mutable values with no checks, so only the callers that set them keep their
 * ranges.
 */
package com.zalrovik.textonphoto.quotecreator.dao;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class Views {
    private int type;
    //Type of View 0 -> Text , 1 -> Image


    private int rlwidth;
    /**
     * This and rlwidth give the unscaled size of the item's outer layout, which CanvasView
     * multiplies by scale and truncates.
     */
    private int rlheight;
    /**
     * This is the offset of the item's wrapper, which CanvasView scales and applies with setX and
     * setY.
     */
    private float rlx;
    private float rly;
    /**
     * The rotation is in degrees and is passed to setRotation without scaling.
     */
    private float rlrotation;

    /**
     * These are widgets of the editing screen; CanvasView builds its own views and reads none of
     * them.
     */
    private ImageView imgRotate;
    private ImageView imgRemove;
    private ImageView imgZoom;
    private ImageView iv;

    private String text;
    /**
     * This is passed as is to TextView.setGravity, so it takes Gravity constants.
     */
    private int gravity;
    /**
     * The size is unscaled; CanvasView scales it and passes it to setTextSize, which reads scaled
     * pixels.
     */
    private int textsize;
    /**
     * This color is used as the text background only while highlight is true.
     */
    private int textHighlightColor;
    /**
     * This is the tint color for image items. CanvasView treats -1 as no tint, and the default 0
     * is not -1, so it is applied.
     */
    private int colorFilter;
    /**
     * This is the bitmap shown by image items; CanvasView sets it directly on its ImageView.
     */
    private Bitmap imagebitmap;
    /**
     * CanvasView applies this typeface directly and does not read the index, path and type fields
     * next to it.
     */
    private Typeface textstyle;
    private int textstyleindex;
    private String textstylepath;
    private int textstyletype;
    /**
     * CanvasView reads highlight and textunderline but not textoverline.
     */
    private boolean highlight, textunderline, textoverline;

    /**
     * This is the text widget of the editing screen; CanvasView creates a new CustomTextView
     * instead.
     */
    private CustomTextView tv;

    int strokeColor;
    /**
     * The width is an int that CanvasView scales and rounds before CustomTextView uses it as
     * pixels.
     */
    int strokeWidth;
    boolean isStroke;

    boolean isShadow;
    int shadowColor;
    /**
     * This is the shadow blur radius, which CanvasView scales and rounds. shadowX and shadowY are
     * scaled and truncated.
     */
    float shadowSize;
    float shadowX;
    float shadowY;
    /**
     * This is a percentage divided by 100 for alpha. The default of 100 draws fully opaque, so an
     * item never given a value is still visible.
     */
    private int opacity = 100;
    private int textcolor;
    /**
     * This is extra line spacing, which CanvasView scales and truncates.
     */
    private int textlinespace;
    /**
     * This is the outer layout of the editing screen, and CanvasView does not read it.
     */
    private RelativeLayout rl;

    /**
     * CanvasView fills the wrapper only for 0 and 1; for any other value it draws the wrapper
     * empty.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public int getRlwidth() {
        return rlwidth;
    }

    public void setRlwidth(int rlwidth) {
        this.rlwidth = rlwidth;
    }

    public int getRlheight() {
        return rlheight;
    }

    public void setRlheight(int rlheight) {
        this.rlheight = rlheight;
    }

    public float getRlx() {
        return rlx;
    }

    public void setRlx(float rlx) {
        this.rlx = rlx;
    }

    public float getRly() {
        return rly;
    }

    public void setRly(float rly) {
        this.rly = rly;
    }

    public float getRlrotation() {
        return rlrotation;
    }

    public void setRlrotation(float rlrotation) {
        this.rlrotation = rlrotation;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getTextsize() {
        return textsize;
    }

    public void setTextsize(int textsize) {
        this.textsize = textsize;
    }

    public int getTextHighlightColor() {
        return textHighlightColor;
    }

    public void setTextHighlightColor(int textHighlightColor) {
        this.textHighlightColor = textHighlightColor;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public RelativeLayout getRl() {
        return rl;
    }

    public void setRl(RelativeLayout rl) {
        this.rl = rl;
    }

    public CustomTextView getTv() {
        return tv;
    }

    public void setTv(CustomTextView tv) {
        this.tv = tv;
    }

    public ImageView getImgRotate() {
        return imgRotate;
    }

    public void setImgRotate(ImageView imgRotate) {
        this.imgRotate = imgRotate;
    }

    public ImageView getImgRemove() {
        return imgRemove;
    }

    public void setImgRemove(ImageView imgRemove) {
        this.imgRemove = imgRemove;
    }

    public ImageView getImgZoom() {
        return imgZoom;
    }

    public void setImgZoom(ImageView imgZoom) {
        this.imgZoom = imgZoom;
    }

    public ImageView getIv() {
        return iv;
    }

    public void setIv(ImageView iv) {
        this.iv = iv;
    }

    public Bitmap getImagebitmap() {
        return imagebitmap;
    }

    public void setImagebitmap(Bitmap imagebitmap) {
        this.imagebitmap = imagebitmap;
    }

    public Typeface getTextstyle() {
        return textstyle;
    }

    public void setTextstyle(Typeface textstyle) {
        this.textstyle = textstyle;
    }

    public int getTextstyleindex() {
        return textstyleindex;
    }

    public void setTextstyleindex(int textstyleindex) {
        this.textstyleindex = textstyleindex;
    }

    public String getTextstylepath() {
        return textstylepath;
    }

    public void setTextstylepath(String textstylepath) {
        this.textstylepath = textstylepath;
    }

    public int getTextstyletype() {
        return textstyletype;
    }

    public void setTextstyletype(int textstyletype) {
        this.textstyletype = textstyletype;
    }

    public boolean isTextunderline() {
        return textunderline;
    }

    public void setTextunderline(boolean textunderline) {
        this.textunderline = textunderline;
    }

    public boolean isTextoverline() {
        return textoverline;
    }

    public void setTextoverline(boolean textoverline) {
        this.textoverline = textoverline;
    }

    public boolean isStroke() {
        return isStroke;
    }

    public void setStroke(boolean stroke) {
        isStroke = stroke;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public boolean isShadow() {
        return isShadow;
    }

    public void setShadow(boolean shadow) {
        isShadow = shadow;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public float getShadowSize() {
        return shadowSize;
    }

    public void setShadowSize(float shadowSize) {
        this.shadowSize = shadowSize;
    }

    public float getShadowX() {
        return shadowX;
    }

    public void setShadowX(float shadowX) {
        this.shadowX = shadowX;
    }

    public float getShadowY() {
        return shadowY;
    }

    public void setShadowY(float shadowY) {
        this.shadowY = shadowY;
    }

    public int getOpacity() {
        return opacity;
    }

    /**
     * The value is not clamped; it reaches setAlpha after division by 100.
     */
    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public int getTextcolor() {
        return textcolor;
    }

    public void setTextcolor(int textcolor) {
        this.textcolor = textcolor;
    }

    public int getTextlinespace() {
        return textlinespace;
    }

    public void setTextlinespace(int textlinespace) {
        this.textlinespace = textlinespace;
    }

    public int getColorFilter() {
        return colorFilter;
    }

    /**
     * Set this to -1 to turn tinting off when CanvasView renders the item.
     */
    public void setColorFilter(int colorFilter) {
        this.colorFilter = colorFilter;
    }

}
