/*
 * Creates a copy of an existing overlay from its Views record. The copy gets new views with the
 * same size and rotation, placed 20 pixels right and down of the source. The frame, sub-layout and
 * corner icons are built as in the add factory, except that the remove icon has a different
 * drawable with a background and padding. Only text overlays (type 0) get their text view rebuilt,
 * with every recorded style re-applied. The values are then copied into a new Views record.
 */
package com.zalrovik.textonphoto.quotecreator.customclass;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalrovik.textonphoto.quotecreator.R;
import com.zalrovik.textonphoto.quotecreator.dao.CustomTextView;
import com.zalrovik.textonphoto.quotecreator.dao.Views;

public class DuplicateViews {
    /**
     * This field is held on the factory instance, so it keeps the last text view built. The record
     * uses it only in the type 0 branch, where it has just been assigned.
     */
    CustomTextView mTv;

    /**
     * Reads only getters from mainView and leaves it unchanged. Every view is created new for the
     * given context, so no view is shared with the source.
     */
    public Views add(Context context, Views mainView){
        Views views = new Views();


        RelativeLayout rl = new RelativeLayout(context);
        rl.setId(R.id.mainview);
        RelativeLayout.LayoutParams rlParam = new RelativeLayout.LayoutParams(mainView.getRlwidth(),
                mainView.getRlheight());
        // The source position is truncated to int and shifted by 20, so a source at 50,50 gives a
        // copy at 70,70. Duplicating the copy again moves it another 20.
        rlParam.leftMargin = (int) mainView.getRlx() + 20;
        rlParam.topMargin = (int) mainView.getRly() + 20;
        rlParam.rightMargin = (int) context.getResources().getDimension(R.dimen.view_right_margin);
        rlParam.bottomMargin = (int) context.getResources().getDimension(R.dimen.view_bottom_margin);;

        rl.setLayoutParams(rlParam);
        // The rotation is set on the whole frame, so the icons turn along with the content, as on
        // the source.
        rl.setRotation(mainView.getRlrotation());

        RelativeLayout rlSub = new RelativeLayout(context);
        RelativeLayout.LayoutParams subViewParam =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        subViewParam.setMargins((int) context.getResources().getDimension(R.dimen.sub_view_margin),
                (int) context.getResources().getDimension(R.dimen.sub_view_margin),
                (int) context.getResources().getDimension(R.dimen.sub_view_margin),
                (int) context.getResources().getDimension(R.dimen.sub_view_margin));
        rlSub.setLayoutParams(subViewParam);
        rl.addView(rlSub);

        //action buttons

        ImageView imgRotate = new ImageView(context);
        imgRotate.setId(R.id.rotate);
        imgRotate.setImageResource(R.drawable.ic_edit1);
        RelativeLayout.LayoutParams rotateParams =
                new RelativeLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.custom_layout_icon_size),
                        (int) context.getResources().getDimension(R.dimen.custom_layout_icon_size));
        rotateParams.setMargins((int) context.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                (int) context.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                (int) context.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                (int) context.getResources().getDimension(R.dimen.custom_layout_icon_margin));
        rotateParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        imgRotate.setLayoutParams(rotateParams);
        imgRotate.setVisibility(View.INVISIBLE);

        ImageView mImgZoom = new ImageView(context);
        mImgZoom.setId(R.id.zoom);
        mImgZoom.setImageResource(R.drawable.ic_zoom_layout);
        RelativeLayout.LayoutParams zoomParams =
                new RelativeLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.custom_layout_icon_size),
                        (int) context.getResources().getDimension(R.dimen.custom_layout_icon_size));
        zoomParams.setMargins((int) context.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                (int) context.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                (int) context.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                (int) context.getResources().getDimension(R.dimen.custom_layout_icon_margin));
        zoomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        zoomParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        mImgZoom.setLayoutParams(zoomParams);
        mImgZoom.setVisibility(View.INVISIBLE);


        ImageView imgcancel = new ImageView(context);
        imgcancel.setId(R.id.close);
        // Unlike the add factory, the remove icon here uses ic_close_ with the viewbutton_bg
        // background, and the padding shrinks the drawn image inside the same icon size.
        imgcancel.setImageResource(R.drawable.ic_close_);
        imgcancel.setBackgroundResource(R.drawable.viewbutton_bg);
        imgcancel.setPadding((int) context.getResources().getDimension(R.dimen.custom_layout_icon_padding),
                (int) context.getResources().getDimension(R.dimen.custom_layout_icon_padding),
                (int) context.getResources().getDimension(R.dimen.custom_layout_icon_padding),
                (int) context.getResources().getDimension(R.dimen.custom_layout_icon_padding));
        RelativeLayout.LayoutParams cancelParams =
                new RelativeLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.custom_layout_icon_size),
                        (int) context.getResources().getDimension(R.dimen.custom_layout_icon_size));
        cancelParams.setMargins((int) context.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                (int) context.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                (int) context.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                (int) context.getResources().getDimension(R.dimen.custom_layout_icon_margin));
        cancelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        imgcancel.setLayoutParams(cancelParams);
        imgcancel.setVisibility(View.INVISIBLE);
        // type 0 is a text view
        if (mainView.getType() == 0) {
            mTv = new CustomTextView(context);
            mTv.setText(mainView.getText());
            mTv.setTextColor(mainView.getTextcolor());
            mTv.setTextSize(mainView.getTextsize());
            mTv.setGravity(mainView.getGravity());
            mTv.setTypeface(mainView.getTextstyle());
            // The stored opacity is divided by 100 for View alpha, so 80 gives 0.8.
            mTv.setAlpha(mainView.getOpacity()/100f);
            // The stored spacing is added as extra pixels between lines, and the multiplier of 1
            // keeps the font's normal line height.
            mTv.setLineSpacing(mainView.getTextlinespace(), 1);
            // The background is set only when highlight is on. Otherwise the view keeps its
            // default background, even though the highlight color is still copied below.
            if (mainView.isHighlight()) {
                mTv.setBackgroundColor(mainView.getTextHighlightColor());
            }
            // OR sets the underline bit and AND with the inverse clears it, leaving every other
            // paint flag as it was.
            if (mainView.isTextunderline()) {
                mTv.setPaintFlags(mTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            } else {
                mTv.setPaintFlags(mTv.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            }


            if (mainView.isStroke()) {
                mTv.setStroke(true);
                mTv.setStrokeColor(mainView.getStrokeColor());
                mTv.setStrokeWidth(mainView.getStrokeWidth());
                // invalidate asks for a redraw so the custom stroke settings take effect on the
                // next draw.
                mTv.invalidate();
            }

            if (mainView.isShadow()) {

                mTv.setShadow(true);
                // The shadow size and offsets are truncated to int before they reach the view,
                // while the record below keeps the uncast values.
                mTv.setShadowWidth((int)mainView.getShadowSize());
                mTv.setShadowColor(mainView.getShadowColor());
                mTv.setShadowX((int)mainView.getShadowX());
                mTv.setShadowY((int)mainView.getShadowY());
                mTv.invalidate();
            }
            rlSub.addView(mTv);
        }

        // Added in the same order as in the add factory, so the icons draw above the copied
        // content.
        rl.addView(imgcancel);
        rl.addView(imgRotate);
        rl.addView(mImgZoom);


        views.setType(mainView.getType());
        views.setRl(rl);
        views.setRlwidth(mainView.getRlwidth());
        views.setRlheight(mainView.getRlheight());
        // The record keeps the uncast position plus 20, while the margin used the truncated one,
        // so a source x of 50.7 gives a margin of 70 but a stored x of 70.7.
        views.setRlx(mainView.getRlx() + 20);
        views.setRly(mainView.getRly() + 20);
        views.setRlrotation(mainView.getRlrotation());


        // The colors and sizes are copied even when highlight, stroke or shadow is off, so turning
        // one on later on the copy uses the source's values. The overline flag and the color
        // filter are not copied.
        if (mainView.getType() == 0) {
            views.setTv(mTv);
            views.setText(mainView.getText());
            views.setGravity(mainView.getGravity());
            views.setTextsize(mainView.getTextsize());
            views.setTextstyle(mainView.getTextstyle());
            views.setTextstyletype(mainView.getTextstyletype());
            views.setTextstylepath(mainView.getTextstylepath());
            views.setTextstyleindex(mainView.getTextstyleindex());
            views.setTextcolor(mainView.getTextcolor());
            views.setTextunderline(mainView.isTextunderline());
            views.setTextlinespace(mainView.getTextlinespace());
            views.setHighlight(mainView.isHighlight());
            views.setTextHighlightColor(mainView.getTextHighlightColor());

            views.setOpacity(mainView.getOpacity());

            views.setStroke(mainView.isStroke());
            views.setStrokeWidth(mainView.getStrokeWidth());
            views.setStrokeColor(mainView.getStrokeColor());


            views.setShadow(mainView.isShadow());
            views.setShadowColor(mainView.getShadowColor());
            views.setShadowSize(mainView.getShadowSize());
            views.setShadowX(mainView.getShadowX());
            views.setShadowY(mainView.getShadowY());

        }

        // The copy's own new icons are stored, not the source's, so hiding or showing them affects
        // only the copy.
        views.setImgRemove(imgcancel);
        views.setImgRotate(imgRotate);
        views.setImgZoom(mImgZoom);

        return views;
    }
}
