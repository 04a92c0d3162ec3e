/*
 * Builds the image editing panel by inflating a layout into this RelativeLayout and sending its
 * buttons and seek bars to abstract hooks that a subclass implements. Flips and quarter turns are
 * done here: the current bitmap from the shared Views object is transformed, written back to it,
 * and then passed to onFlip or onRotat90s. Long-pressing an arrow button starts a self-reposting
 * runnable that keeps calling the matching move hook until a touch-up or cancel clears holdAction.
 * setDetails swaps in the selected Views and syncs both seek bars, so later taps act on that item.
 */
package com.zalrovik.textonphoto.quotecreator.customclass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalrovik.textonphoto.quotecreator.R;
import com.zalrovik.textonphoto.quotecreator.dao.Views;

/**
 * A concrete subclass supplies every abstract hook; this class only handles input, the flip and
 * quarter-turn bitmap transforms, and the press-and-hold repeat.
 */
public abstract class ManageImage extends RelativeLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
    SeekBar sbRotateImage, sbImageOpacity;
    RelativeLayout rlCloseImage, rlCropImage, rlFlipHorizontal, rlFlipVertial, rlRotateLeft, rlRotateRight, rlColorFilter, rlAdjustImage, rlMoveImage, rlManageAdjustImage, rlManageMoveImage,
            rlMoveLeft, rlMoveTop, rlMoveRight, rlMoveBottom, rlVerticalAlignCenter, rlHorizontalAlignCenter;
    TextView tvAdjustImage, tvMoveImage;
    View vwAdjustImage, vwMoveImage;

    Context mContext;
    /**
     * Item being edited; onClick reads and writes its bitmap and size on each tap, and setDetails
     * replaces it.
     */
    Views mViews;
    int REP_DELAY = 50;
    /**
     * Pause in milliseconds between repeated moves while an arrow is held, so one second of
     * holding gives about 50 move calls.
     */
    int REP_MOVE_DELAY = 20;

    /**
     * A Handler built with no arguments uses the constructing thread's looper, normally the UI
     * thread for a view, so every repeated move runs there.
     */
    Handler repeatUpdateHandler;
    /**
     * Name of the held move, or empty when nothing is held; RptUpdater checks it on each tick, so
     * clearing it is what stops the repeat.
     */
    String holdAction = "";

    public ManageImage(Context context, AttributeSet attrs, Views views) {
        super(context, attrs);
        mContext = context;
        mViews = views;
        repeatUpdateHandler = new Handler();

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's own layout_ attributes are not applied; addView
        // at the end attaches it with default params.
        final View vManageImage = layoutInflater.inflate(R.layout.manage_image_layout, null);

        sbRotateImage = (SeekBar) vManageImage.findViewById(R.id.sb_rotate_image);
        sbImageOpacity = (SeekBar) vManageImage.findViewById(R.id.sb_image_opacity);
        rlCloseImage = (RelativeLayout) vManageImage.findViewById(R.id.rl_close_image);
        rlCropImage = (RelativeLayout) vManageImage.findViewById(R.id.rl_crop_image);
        rlFlipHorizontal = (RelativeLayout) vManageImage.findViewById(R.id.rl_flip_horizontal);
        rlFlipVertial = (RelativeLayout) vManageImage.findViewById(R.id.rl_flip_vertial);
        rlRotateLeft = (RelativeLayout) vManageImage.findViewById(R.id.rl_rotate_left);
        rlRotateRight = (RelativeLayout) vManageImage.findViewById(R.id.rl_rotate_right);
        rlColorFilter = (RelativeLayout) vManageImage.findViewById(R.id.rl_color_filter);
        rlAdjustImage = (RelativeLayout) vManageImage.findViewById(R.id.rl_adjust_image);
        rlMoveImage = (RelativeLayout) vManageImage.findViewById(R.id.rl_move_image);
        rlManageAdjustImage = (RelativeLayout) vManageImage.findViewById(R.id.rl_manage_adjust_image);
        rlManageMoveImage = (RelativeLayout) vManageImage.findViewById(R.id.rl_manage_move_image);

        rlMoveLeft = (RelativeLayout) vManageImage.findViewById(R.id.rl_move_left);
        rlMoveTop = (RelativeLayout) vManageImage.findViewById(R.id.rl_move_top);
        rlMoveRight = (RelativeLayout) vManageImage.findViewById(R.id.rl_move_right);
        rlMoveBottom = (RelativeLayout) vManageImage.findViewById(R.id.rl_move_bottom);
        rlVerticalAlignCenter = (RelativeLayout) vManageImage.findViewById(R.id.rl_vertical_align_center);
        rlHorizontalAlignCenter = (RelativeLayout) vManageImage.findViewById(R.id.rl_horizontal_align_center);

        tvAdjustImage = (TextView) vManageImage.findViewById(R.id.tv_adjust_image);
        tvMoveImage = (TextView) vManageImage.findViewById(R.id.tv_move_image);

        vwAdjustImage = vManageImage.findViewById(R.id.vw_adjust_image);
        vwMoveImage = vManageImage.findViewById(R.id.vw_move_image);

        // Rotation is picked in whole degrees from 0 to 360 and opacity as a value from 0 to 100;
        // setDetails puts stored values into these ranges.
        sbRotateImage.setMax(360);
        sbImageOpacity.setMax(100);

        sbImageOpacity.setOnSeekBarChangeListener(this);
        sbRotateImage.setOnSeekBarChangeListener(this);
        rlCloseImage.setOnClickListener(this);
        rlCropImage.setOnClickListener(this);
        rlFlipHorizontal.setOnClickListener(this);
        rlFlipVertial.setOnClickListener(this);
        rlRotateLeft.setOnClickListener(this);
        rlRotateRight.setOnClickListener(this);
        rlColorFilter.setOnClickListener(this);
        rlAdjustImage.setOnClickListener(this);
        rlMoveImage.setOnClickListener(this);
        rlMoveLeft.setOnClickListener(this);
        rlMoveTop.setOnClickListener(this);
        rlMoveRight.setOnClickListener(this);
        rlMoveBottom.setOnClickListener(this);
        rlHorizontalAlignCenter.setOnClickListener(this);
        rlVerticalAlignCenter.setOnClickListener(this);

        // Each arrow button gets click, long-click and touch listeners: a tap moves once, a long
        // press starts the repeat, and lifting the finger ends it.
        rlMoveLeft.setOnLongClickListener(this);
        rlMoveTop.setOnLongClickListener(this);
        rlMoveRight.setOnLongClickListener(this);
        rlMoveBottom.setOnLongClickListener(this);

        rlMoveLeft.setOnTouchListener(this);
        rlMoveRight.setOnTouchListener(this);
        rlMoveTop.setOnTouchListener(this);
        rlMoveBottom.setOnTouchListener(this);

        addView(vManageImage);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_crop_image) {
            // Crop only passes the current bitmap out; the subclass does the cropping and any
            // write-back.
            onCropBitmap(mViews.getImagebitmap());
        } else if (v.getId() == R.id.rl_flip_horizontal) {
            Matrix m = new Matrix();
            // A scale of -1 on x mirrors left to right; createBitmap with this matrix returns a
            // new bitmap of the same size, which replaces the stored one before onFlip sees it.
            m.preScale(-1, 1);
            Bitmap src = mViews.getImagebitmap();
            Bitmap dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, false);
            mViews.setImagebitmap(dst);
            onFlip(dst);
        } else if (v.getId() == R.id.rl_flip_vertial) {
            Matrix m = new Matrix();
            // Same as the horizontal flip, but mirrored top to bottom.
            m.preScale(1, -1);
            Bitmap src = mViews.getImagebitmap();
            Bitmap dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, false);
            mViews.setImagebitmap(dst);
            onFlip(dst);
        } else if (v.getId() == R.id.rl_rotate_left) {
            Matrix m = new Matrix();
            // A -90 degree turn is counterclockwise; createBitmap swaps the bitmap's width and
            // height, so a 400 by 300 image comes back 300 by 400.
            m.postRotate(-90);
            Bitmap src = mViews.getImagebitmap();
            // The holder's size is swapped to match the turned bitmap: 300 wide by 200 high
            // becomes 200 by 300, while tempW and tempH keep the old size for onRotat90s.
            int tempW = mViews.getRlwidth();
            int tempH = mViews.getRlheight();
            mViews.setRlheight(tempW);
            mViews.setRlwidth(tempH);

            Bitmap dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, false);
            mViews.setImagebitmap(dst);

            // The new params use the swapped size and keep the stored x and y as the left and top
            // margins, so the holder's top-left corner stays where it was.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mViews.getRlwidth(),
                    mViews.getRlheight());
            lp.leftMargin = (int) mViews.getRlx();
            lp.topMargin = (int) mViews.getRly();
            lp.rightMargin = (int) getResources().getDimension(R.dimen.view_right_margin);
            lp.bottomMargin = (int) getResources().getDimension(R.dimen.view_bottom_margin);
            onRotat90s(tempW, tempH, lp, dst);
        } else if (v.getId() == R.id.rl_rotate_right) {
            Matrix m = new Matrix();
            // Mirror of the left turn with +90 degrees, which turns clockwise; the size swap and
            // params are built the same way.
            m.postRotate(90);
            Bitmap src = mViews.getImagebitmap();
            int tempW = mViews.getRlwidth();
            int tempH = mViews.getRlheight();
            mViews.setRlheight(tempW);
            mViews.setRlwidth(tempH);
            Bitmap dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, false);
            mViews.setImagebitmap(dst);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mViews.getRlwidth(),
                    mViews.getRlheight());
            lp.leftMargin = (int) mViews.getRlx();
            lp.topMargin = (int) mViews.getRly();
            lp.rightMargin = (int) getResources().getDimension(R.dimen.view_right_margin);
            lp.bottomMargin = (int) getResources().getDimension(R.dimen.view_bottom_margin);
            onRotat90s(tempW, tempH, lp, dst);
        } else if (v.getId() == R.id.rl_close_image) {
            onCloseImageView();
        } else if (v.getId() == R.id.rl_color_filter) {
            onColorFilter();
        } else if (v.getId() == R.id.rl_adjust_image) {
            // Tab 0 shows the adjust controls and tab 1 the move controls.
            onSelectMenuItem(0);
        } else if (v.getId() == R.id.rl_move_image) {
            onSelectMenuItem(1);
        } else if (v.getId() == R.id.rl_move_left) {
            onMoveLeft();
        } else if (v.getId() == R.id.rl_move_top) {
            onMoveTop();
        } else if (v.getId() == R.id.rl_move_right) {
            onMoveRight();
        } else if (v.getId() == R.id.rl_move_bottom) {
            onMoveBottom();
        } else if (v.getId() == R.id.rl_vertical_align_center) {
            onAlignCenterVertical();
        } else if (v.getId() == R.id.rl_horizontal_align_center) {
            onAlignCenterHorizontal();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Records which arrow is held and posts the first repeat at once; only the four arrow
        // buttons register this listener.
        if (v.getId() == R.id.rl_move_left) {
            holdAction = "moveleft";
            repeatUpdateHandler.post(new RptUpdater());
        } else if (v.getId() == R.id.rl_move_top) {
            holdAction = "movetop";
            repeatUpdateHandler.post(new RptUpdater());
        } else if (v.getId() == R.id.rl_move_right) {
            holdAction = "moveright";
            repeatUpdateHandler.post(new RptUpdater());
        } else if (v.getId() == R.id.rl_move_bottom) {
            holdAction = "movebottom";
            repeatUpdateHandler.post(new RptUpdater());
        }
        // The long click is consumed, so releasing the button fires no extra click.
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Releasing the button stops the repeated move started by a long click
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (!holdAction.equals("")) {
                holdAction = "";
            }
        }
        // Returning false leaves the button's own touch handling in place, so taps and long
        // presses are still detected.
        return false;
    }

    /**
     * Each run does one move and, only while holdAction still names that move, posts a fresh
     * runner after REP_MOVE_DELAY; once onTouch clears holdAction, the next run does nothing and
     * the chain ends. Example: after a long press on the left arrow, onMoveLeft runs at once, then
     * about every 20 ms until release.
     */
    class RptUpdater implements Runnable {
        public void run() {
            if (holdAction.equals("moveleft")) {
                onMoveLeft();
                repeatUpdateHandler.postDelayed(new RptUpdater(), REP_MOVE_DELAY);
            } else if (holdAction.equals("movetop")) {
                onMoveTop();
                repeatUpdateHandler.postDelayed(new RptUpdater(), REP_MOVE_DELAY);
            } else if (holdAction.equals("moveright")) {
                onMoveRight();
                repeatUpdateHandler.postDelayed(new RptUpdater(), REP_MOVE_DELAY);
            } else if (holdAction.equals("movebottom")) {
                onMoveBottom();
                repeatUpdateHandler.postDelayed(new RptUpdater(), REP_MOVE_DELAY);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int id = seekBar.getId();
        // Rotation is forwarded whether the change came from the user or from setProgress, while
        // opacity is forwarded only for user drags. setProgress reports a change only when the
        // value differs, so syncing in setDetails can re-send the stored rotation but never the
        // opacity.
        if (id == R.id.sb_rotate_image) {
            onRotate(progress);
        } else if (id == R.id.sb_image_opacity && fromUser) {
            onOpacityChange(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * A null argument keeps the previous item and bar positions. Rotation is cut to whole degrees,
     * so 45.8 becomes 45.
     */
    public void setDetails(Views mSelectedViews) {
        if (mSelectedViews != null) {
            mViews = mSelectedViews;
            sbRotateImage.setProgress((int) mSelectedViews.getRlrotation());
            sbImageOpacity.setProgress(mSelectedViews.getOpacity());
        }
    }

    /**
     * Resets both tabs to grey and hidden, then highlights the chosen one in pink; a position
     * other than 0 or 1 leaves both panels hidden.
     */
    public void onSelectMenuItem(int position) {
        rlManageAdjustImage.setVisibility(INVISIBLE);
        rlManageMoveImage.setVisibility(INVISIBLE);
        vwAdjustImage.setVisibility(GONE);
        vwMoveImage.setVisibility(GONE);
        tvAdjustImage.setTextColor(getResources().getColor(R.color.darkGrey));
        tvMoveImage.setTextColor(getResources().getColor(R.color.darkGrey));
        if (position == 0) {
            tvAdjustImage.setTextColor(getResources().getColor(R.color.darkPink));
            vwAdjustImage.setVisibility(VISIBLE);
            rlManageAdjustImage.setVisibility(VISIBLE);
        } else if (position == 1) {
            tvMoveImage.setTextColor(getResources().getColor(R.color.darkPink));
            vwMoveImage.setVisibility(VISIBLE);
            rlManageMoveImage.setVisibility(VISIBLE);
        }
    }

    /**
     * Each hook below is called from onClick, onProgressChanged or the hold repeat.
     */
    public abstract void onCropBitmap(Bitmap imagebitmap);

    public abstract void onFlip(Bitmap dst);

    /**
     * Called after the bitmap and the stored size have been swapped; tempW and tempH are the size
     * before the turn, and lp holds the new one.
     */
    public abstract void onRotat90s(int tempW, int tempH, RelativeLayout.LayoutParams lp, Bitmap dst);

    public abstract void onCloseImageView();

    public abstract void onColorFilter();

    public abstract void onRotate(int progress);

    public abstract void onOpacityChange(int progress);

    public abstract void onMoveLeft();

    public abstract void onMoveTop();

    public abstract void onMoveRight();

    public abstract void onMoveBottom();

    public abstract void onAlignCenterVertical();

    public abstract void onAlignCenterHorizontal();

}
