/*
 * Builds one movable overlay for a photo editor: a text label (type 0) or an image sticker (type
 * 1) inside a frame with three corner icons. It records the same layout and styling values in a
 * Views record. The frame holds an inset sub-layout for the content and three hidden icons. The
 * returned Views holds the frame, the content view, the icons and the starting values, so the
 * caller gets both the view tree and its state.
 */
package com.zalrovik.textonphoto.quotecreator.customclass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalrovik.textonphoto.quotecreator.BackgroundActivity;
import com.zalrovik.textonphoto.quotecreator.R;
import com.zalrovik.textonphoto.quotecreator.dao.CustomTextView;
import com.zalrovik.textonphoto.quotecreator.dao.Views;

public class AddViews {
    /**
     * A null bitmap with type 1 needs the context to be an Activity because of the cast below. Any
     * type other than 0 or 1 still gets a 500 by 500 frame with its icons, but no content view,
     * and no text or image fields are set.
     */
    public Views add(Context context,  int type, Bitmap bitmap) {
        Views views = new Views();

        // Text frames (type 0) always keep this 500 by 500 size. Only the sticker branch below
        // overwrites it.
        int width = 500;
        int height = 500;

        // type 1 is an image sticker, type 0 is a text view
        if (type == 1) {

            int w = 380;
            int h = 380;

            if(bitmap == null){
                // After the toast, the new activity start and finish, the method does not return
                // early. It goes on to build and return a Views for the null bitmap.
                Toast.makeText(context, "your device is not supported at the moment", Toast.LENGTH_SHORT).show();
                Intent mIntent = new Intent(context, BackgroundActivity.class);
                context.startActivity(mIntent);
                ((Activity) context).finish();

            // Landscape bitmaps keep width 380 and scale the height by the aspect ratio, e.g.
            // 1000x500 gives 500 * 380 / 1000 = 190. Multiplying before dividing avoids losing
            // precision to integer division. Portrait and square bitmaps get a 380 square box, and
            // FIT_CENTER below fits the image inside it. With no bitmap the frame keeps 500 by 500.
            } else if (bitmap.getWidth() > bitmap.getHeight()) {
                width = w;
                height = bitmap.getHeight() * w / bitmap.getWidth();

            } else {
                width = w;
                height = h;
            }
        }


        RelativeLayout rl = new RelativeLayout(context);
        // Every frame built here and by the duplicate factory gets this same id, so the id alone
        // does not tell two frames apart.
        rl.setId(R.id.mainview);
        RelativeLayout.LayoutParams rlParam = new RelativeLayout.LayoutParams(width, height);
        // These 50 pixel offsets place the frame, and they must stay equal to the 50 stored by
        // setRlx and setRly near the end.
        rlParam.leftMargin = 50;
        rlParam.topMargin = 50;
        // getDimension returns pixels as a float, and the int cast drops any fraction, for example
        // 12.75 becomes 12.
        rlParam.rightMargin = (int) context.getResources().getDimension(R.dimen.view_right_margin);
        rlParam.bottomMargin = (int) context.getResources().getDimension(R.dimen.view_bottom_margin);;

        rl.setLayoutParams(rlParam);

        // The sub-layout fills the frame less sub_view_margin on every side, so the content sits
        // inset from the frame edges where the corner icons are placed.
        RelativeLayout rlSub = new RelativeLayout(context);
        RelativeLayout.LayoutParams subViewParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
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
        // With only a bottom rule and no horizontal rule, this icon sits at the frame's
        // bottom-left corner.
        rotateParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        imgRotate.setLayoutParams(rotateParams);
        // INVISIBLE rather than GONE keeps the icon measured and laid out while it is hidden, so
        // showing it later does not shift the layout.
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
        // Bottom and right rules together put the zoom icon at the bottom-right corner.
        zoomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        zoomParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        mImgZoom.setLayoutParams(zoomParams);
        mImgZoom.setVisibility(View.INVISIBLE);


        ImageView imgcancel = new ImageView(context);
        imgcancel.setId(R.id.close);
        imgcancel.setImageResource(R.drawable.ic_delete_tip);
        RelativeLayout.LayoutParams cancelParams =
                new RelativeLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.custom_layout_icon_size),
                        (int) context.getResources().getDimension(R.dimen.custom_layout_icon_size));
        cancelParams.setMargins((int) context.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                                (int) context.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                                (int) context.getResources().getDimension(R.dimen.custom_layout_icon_margin),
                                (int) context.getResources().getDimension(R.dimen.custom_layout_icon_margin));
        // With a right rule and no vertical rule, the remove icon sits at the top-right corner.
        cancelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        imgcancel.setLayoutParams(cancelParams);
        imgcancel.setVisibility(View.INVISIBLE);

        //main component
        ImageView iv = null;
        CustomTextView tv = null;
        // The content view always goes into the inset sub-layout, not into the frame directly.
        if (type == 1) {
            iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iv.setImageBitmap(bitmap);
            iv.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            rlSub.addView(iv);
        } else if (type == 0) {
            tv = new CustomTextView(context);
            tv.setText(context.getResources().getString(R.string.str_default_text));
            tv.setTextColor(Color.parseColor("#ffffff"));
            tv.setTextSize(20);

            // The text fills the sub-layout's width, but its height follows its own content, so
            // the 500 pixel frame height is not stretched to fit the text.
            tv.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            rlSub.addView(tv);
        }


        // The icons are added after the sub-layout, so RelativeLayout draws them above the
        // content.
        rl.addView(imgcancel);
        rl.addView(imgRotate);
        rl.addView(mImgZoom);


        views.setType(type);
        views.setRl(rl);
        // The stored width and height match the frame's layout params, including the
        // bitmap-derived height for landscape stickers.
        views.setRlwidth(width);
        views.setRlheight(height);
        views.setRlx(50);
        views.setRly(50);
        views.setRlrotation(0);

        if (type == 1) {
            views.setIv(iv);
            views.setImagebitmap(bitmap);
            // The white color filter is only recorded in the record, and it is not applied to the
            // ImageView here.
            views.setColorFilter(Color.WHITE);
        } else if (type == 0) {
            views.setTv(tv);
            // The text, size 20 and white color recorded here match what was applied to the text
            // view above, so the record and the view start in step.
            views.setText(context.getResources().getString(R.string.str_default_text));
            views.setGravity(Gravity.NO_GRAVITY);
            views.setTextsize(20);
            views.setTextstyle(Typeface.DEFAULT);
            views.setTextstyletype(0);
            views.setTextstyleindex(0);
            views.setTextcolor(Color.parseColor("#ffffff"));
            views.setTextunderline(false);
            views.setTextoverline(false);
            views.setTextlinespace(0);

            // The highlight, stroke and shadow values are recorded defaults only, and nothing here
            // turns them on in the text view.
            views.setTextHighlightColor(Color.parseColor("#ff0000"));

            views.setStrokeColor(Color.parseColor("#AEAEAE"));
            views.setStrokeWidth(1);

            views.setShadowSize(25);
            views.setShadowColor(Color.BLACK);
        }

        // The three icons are kept in the record as well as in the frame's view tree.
        views.setImgRemove(imgcancel);
        views.setImgRotate(imgRotate);
        views.setImgZoom(mImgZoom);

        return views;
    }

}
