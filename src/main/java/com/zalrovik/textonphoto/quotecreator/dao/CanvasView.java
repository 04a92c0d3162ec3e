/*
 * Renders a saved design as one view. The constructor builds a RelativeLayout tree once, from a
 * Backgrounds object and a list of Views records, and onDraw lays that tree out to the canvas size
 * and draws it. Children are added in paint order: background image, overlay, an empty content
 * layer, then one wrapper per record, so later records draw over earlier ones. Every stored size,
 * position, margin, text size, stroke and shadow value is multiplied by scale, so the same records
 * can render at another size.
 */
package com.zalrovik.textonphoto.quotecreator.dao;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalrovik.textonphoto.quotecreator.R;
import com.zalrovik.textonphoto.quotecreator.utils.Constants;
import com.zalrovik.textonphoto.quotecreator.utils.Functions;

import java.util.ArrayList;

public class CanvasView extends View {
    Backgrounds mBackground;
    /**
     * This list is read only in setdata, so later changes to it do not reach the built tree unless
     * setdata runs again.
     */
    ArrayList<Views> alViews;
    Context mContext;
    /**
     * This factor is applied to every stored dimension; a value of 1 draws records at the size
     * they were stored in.
     */
    float scale;
    /**
     * setdata builds this tree and every draw reuses it; calling setdata again replaces it with a
     * new tree.
     */
    RelativeLayout root;

    public CanvasView(Context mContext, float scale, ArrayList<Views> alViews, Backgrounds mBackground) {
        super(mContext);
        this.mContext = mContext;
        this.scale = scale;
        this.alViews = alViews;
        this.mBackground = mBackground;
        // The tree is built right away, so both arguments must be non-null and filled before
        // construction.
        setdata();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // CanvasView is a plain View, so root is not its child and nothing else lays it out. Each
        // draw therefore measures root and places it at the canvas origin with the canvas's width
        // and height.
        root.measure(canvas.getWidth(), canvas.getHeight());
        root.layout(0, 0, canvas.getWidth(), canvas.getHeight());
        root.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This repeats the layout step from onDraw whenever the view's size changes.
        root.measure(w, h);
        root.layout(0, 0, w, h);
    }

    public void setdata() {
        //ROOT
        root = new RelativeLayout(mContext);
        // Each full-size layer is a square of Constants.saveImageSize on each side, and scale is
        // not applied to it.
        root.setLayoutParams(new RelativeLayout.LayoutParams(Constants.saveImageSize, Constants.saveImageSize));

         //BACKGOUND COLORS/PHOTOS/GRADIENTS
        ImageView ivBackground = new ImageView(mContext);
        ivBackground.setLayoutParams(new RelativeLayout.LayoutParams(Constants.saveImageSize, Constants.saveImageSize));
        // FIT_XY stretches the background bitmap to fill the square without keeping its aspect
        // ratio.
        ivBackground.setScaleType(ImageView.ScaleType.FIT_XY);
        ivBackground.setImageBitmap(Functions.setBackgrond(mContext, mBackground));
        root.addView(ivBackground);

        //BACKGROUND OVERLAY
        RelativeLayout rlOvelay = new RelativeLayout(mContext);
        rlOvelay.setBackgroundColor(mBackground.getOverlayColor());
        rlOvelay.setLayoutParams(new RelativeLayout.LayoutParams(Constants.saveImageSize, Constants.saveImageSize));
        // The float cast stops 40/100 from becoming the integer 0, so 40 gives an alpha of 0.4.
        rlOvelay.setAlpha((float) mBackground.getOverlayOpacity() / 100);
        root.addView(rlOvelay);

        // This layer is added with no children; the record wrappers go onto root after it.
        RelativeLayout rlcontent = new RelativeLayout(mContext);
        rlcontent.setLayoutParams(new RelativeLayout.LayoutParams(Constants.saveImageSize, Constants.saveImageSize));
        root.addView(rlcontent);

        for (int i = 0; i < alViews.size(); i++) {
            RelativeLayout rlView = new RelativeLayout(mContext);
            rlView.setId(R.id.mainview);

            // The record size is scaled and then truncated: a 200 by 80 record at scale 1.5 gets
            // 300 by 120 pixels.
            RelativeLayout.LayoutParams paramRlView = new RelativeLayout.LayoutParams((int) (alViews.get(i).getRlwidth() * scale),
                    (int) (alViews.get(i).getRlheight() * scale));
            // getDimension returns device pixels, which are then scaled like the record values.
            paramRlView.rightMargin = (int) (getResources().getDimension(R.dimen.view_right_margin) * scale);
            paramRlView.bottomMargin = (int) (getResources().getDimension(R.dimen.view_bottom_margin) * scale);

            // Position is applied through setX and setY rather than margins, so it offsets the
            // wrapper from the top left where layout places it. Rotation is not scaled.
            rlView.setX((int) (alViews.get(i).getRlx() * scale));
            rlView.setY((int) (alViews.get(i).getRly() * scale));
            rlView.setRotation(alViews.get(i).getRlrotation());

            rlView.setLayoutParams(paramRlView);

            RelativeLayout rlSubView = new RelativeLayout(mContext);
            RelativeLayout.LayoutParams paramRlSubView = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);

            // The inner view is inset by the same scaled margin on all four sides, so the content
            // sits inside the wrapper.
            paramRlSubView.setMargins((int) (getResources().getDimension(R.dimen.sub_view_margin) * scale),
                    (int) (getResources().getDimension(R.dimen.sub_view_margin) * scale),
                    (int) (getResources().getDimension(R.dimen.sub_view_margin) * scale),
                    (int) (getResources().getDimension(R.dimen.sub_view_margin) * scale));

            rlSubView.setLayoutParams(paramRlSubView);
            rlView.addView(rlSubView);

            // Type 0 builds a text view and type 1 an image view. Any other type leaves an empty
            // wrapper that is still added to root.
            if (alViews.get(i).getType() == 0) { //TEXT

                CustomTextView tvContent = new CustomTextView(mContext);
                tvContent.setText(alViews.get(i).getText());

                tvContent.setTextColor(alViews.get(i).getTextcolor());
                // TextView.setTextSize(float) reads the value in scaled pixels. A size of 20 at
                // scale 1.5 becomes 30, truncated before the call.
                tvContent.setTextSize((int) (alViews.get(i).getTextsize() * scale));
                // The scaled value is added as extra line spacing with a multiplier of 1.
                tvContent.setLineSpacing((int) (alViews.get(i).getTextlinespace() * scale), 1f);
                tvContent.setGravity(alViews.get(i).getGravity());
                tvContent.setTypeface(alViews.get(i).getTextstyle());
                tvContent.setAlpha((float) alViews.get(i).getOpacity() / 100);

                // OR sets the underline bit and AND with its complement clears it, leaving the
                // other paint flags unchanged.
                if (alViews.get(i).isTextunderline())
                    tvContent.setPaintFlags(tvContent.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                else
                    tvContent.setPaintFlags(tvContent.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));

                // When highlight is off, no background is set on the text view.
                if (alViews.get(i).isHighlight())
                    tvContent.setBackgroundColor(alViews.get(i).getTextHighlightColor());

                if (alViews.get(i).isStroke()) {
                    // The width is rounded, not truncated: 3 at scale 1.5 is 4.5, which becomes 5.
                    int border = Math.round((alViews.get(i).getStrokeWidth()) * scale);
                    // These settings take effect only in CustomTextView.onDraw, and the width
                    // passed here is already in pixels.
                    tvContent.setStroke(true);
                    tvContent.setStrokeColor(alViews.get(i).getStrokeColor());
                    tvContent.setStrokeWidth(border);
                    tvContent.invalidate();
                }


                if (alViews.get(i).isShadow()) {
                    tvContent.setShadow(true);
                    // Offsets are scaled like the blur width below, then truncated to whole pixels.
                    tvContent.setShadowX((int) (alViews.get(i).getShadowX() * scale));
                    tvContent.setShadowY((int) (alViews.get(i).getShadowY() * scale));
                    // The blur radius is rounded like the stroke width, so 2.5 at scale 2 gives 5.
                    tvContent.setShadowWidth(Math.round((alViews.get(i).getShadowSize()) * scale));
                    tvContent.setShadowColor(alViews.get(i).getShadowColor());
                    tvContent.invalidate();
                }

                RelativeLayout.LayoutParams paramContent = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The text view takes the full width and the height of its text, at the top of the
                // inner view.
                tvContent.setLayoutParams(paramContent);
                rlSubView.addView(tvContent);
            } else if (alViews.get(i).getType() == 1) { // IMAGE
                ImageView ivImage = new ImageView(mContext);
                ivImage.setImageBitmap(alViews.get(i).getImagebitmap());
                ivImage.setAlpha((float) alViews.get(i).getOpacity() / 100);

                // A value of -1 means no filter. Any other value tints the image with that color
                // in SRC_ATOP mode.
                if (alViews.get(i).getColorFilter() != -1)
                    ivImage.setColorFilter(alViews.get(i).getColorFilter());

                RelativeLayout.LayoutParams paramIvImage = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                // The image fills the inner view, and the default FIT_CENTER scale type keeps its
                // aspect ratio.
                ivImage.setLayoutParams(paramIvImage);
                rlSubView.addView(ivImage);
            }
            // Wrappers are added after the overlay, so records draw on top of the background in
            // list order.
            root.addView(rlView);
        }
    }

}
