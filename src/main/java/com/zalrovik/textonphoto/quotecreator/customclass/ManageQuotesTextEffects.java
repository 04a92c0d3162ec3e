/*
 * Provides an abstract text-styling panel that inflates one layout, binds its seek bars, switches,
 * buttons and swatch rows to itself, and turns each user action into a call to an abstract
 * callback that a subclass implements. setDetails copies a text layer's state from the Views model
 * into the controls. refreshFontsList rescans the saved-fonts folders under the app's external
 * downloads directory and rebuilds the font row. Move and text-size buttons act once per tap; a
 * long press stores an action key in holdAction and starts a RptUpdater chain on
 * repeatUpdateHandler, which repeats until onTouch sees the finger lift and clears the key. The
 * constructor must set root before scanning folders, and scan before building the font list,
 * because setFonts sizes its loop from alFontFolder.
 */
package com.zalrovik.textonphoto.quotecreator.customclass;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.zalrovik.textonphoto.quotecreator.R;
import com.zalrovik.textonphoto.quotecreator.dao.FolderDetails;
import com.zalrovik.textonphoto.quotecreator.dao.FolderImageDetails;
import com.zalrovik.textonphoto.quotecreator.dao.Views;
import com.zalrovik.textonphoto.quotecreator.utils.Constants;

import java.io.File;
import java.util.ArrayList;

public abstract class ManageQuotesTextEffects extends RelativeLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

    /**
     * Context the panel was built with; it supplies the inflater service and the asset manager
     * that font rows load typefaces from.
     */
    Context mContext;

    SeekBar seekResizeFont, seekRotateText, seekLineBetweenSpace, seekTextShadowRadius, seekShadowX, seekShadowY, seekTextThickness;

    Switch swHighlight, swStroke, swShadow;
    /**
     * Model of the text layer being edited; setDetails replaces it, reads every control's starting
     * value from it, and may raise its stroke width.
     */
    Views mViews;

    TextView tvHighlightColor, tvAdjustText, tvAlignText, tvShadowText, tvMoveText, tvStrokeColor, tvShadowColor;

    RelativeLayout rlCloseText, rlManageAlignText, rlManageAdjustText, rlManageShadowText, rlManageMoveText, rlAlignLeft, rlAlignCenter,
            rlAlignRight, rlUnderline, rlSelectCustomColor, rlAdjustText, rlAlignText, rlShadowText, rlMoveText, rlMoveLeft, rlMoveTop, rlMoveRight, rlMoveBottom,
            rlVerticalAlignCenter, rlHorizontalAlignCenter, rlCloseFontFolder;

    LinearLayout llDuplicateLayer, llFontStyleList, llFontColorList, llFolderFont, llFolderFontsList;

    View vwAdjustText, vwAlignText, vwShadowText, vwMoveText;

    /**
     * Created in the constructor with no Looper argument, so it posts to the Looper of the thread
     * that runs the constructor; every RptUpdater step is queued here.
     */
    Handler repeatUpdateHandler;

    /**
     * Milliseconds between repeated text-size steps while a size button is held: 50 ms gives about
     * 20 steps per second.
     */
    int REP_DELAY = 50;
    /**
     * Milliseconds between repeated move steps while an arrow is held: 20 ms gives about 50 steps
     * per second, so moving repeats faster than resizing.
     */
    int REP_MOVE_DELAY = 20;
    /**
     * Key of the action to repeat while held; the empty string means nothing is held, and
     * RptUpdater stops reposting as soon as it sees a value it does not match.
     */
    String holdAction = "";

    ImageView ivIncreaseTextSize, ivDecreaseTextSize;

    /**
     * Saved-font folders that contain at least one entry, rebuilt from disk by
     * getSdcardFontFolders; its size offsets the indexes of the asset font rows in setFonts.
     */
    ArrayList<FolderDetails> alFontFolder;
    /**
     * Absolute path of the app's external downloads directory; the saved-fonts directory path is
     * appended to it when scanning.
     */
    String root;

    public ManageQuotesTextEffects(Context context, AttributeSet attrs, final Views mViews) {
        super(context, attrs);

        mContext = context;
        // root must be set before getSdcardFontFolders runs, since the scan builds its path from
        // it, and the scan must finish before setFonts, which reads alFontFolder.
        root = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        getSdcardFontFolders();
        this.mViews = mViews;

        repeatUpdateHandler = new Handler();

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root element's layout attributes are not applied; the
        // view is attached at the end of the constructor with addView.
        View view = inflater.inflate(R.layout.manage_quotes_text_effects, null);
        seekResizeFont = (SeekBar) view.findViewById(R.id.sb_font_size);
        seekRotateText = (SeekBar) view.findViewById(R.id.sb_rotate);
        seekLineBetweenSpace = (SeekBar) view.findViewById(R.id.sb_line_space);
        seekTextShadowRadius = (SeekBar) view.findViewById(R.id.sb_shadow_radius);
        seekShadowX = (SeekBar) view.findViewById(R.id.sb_shadow_x);
        seekShadowY = (SeekBar) view.findViewById(R.id.sb_shadow_y);
        seekTextThickness = (SeekBar) view.findViewById(R.id.sb_thickness);

        tvHighlightColor = (TextView) view.findViewById(R.id.tv_highlight_color);
        tvAdjustText = (TextView) view.findViewById(R.id.tv_adjust_text);
        tvAlignText = (TextView) view.findViewById(R.id.tv_align_text);
        tvShadowText = (TextView) view.findViewById(R.id.tv_shadow_text);
        tvMoveText = (TextView) view.findViewById(R.id.tv_move_text);
        tvStrokeColor = (TextView) view.findViewById(R.id.tv_stroke_color);
        tvShadowColor = (TextView) view.findViewById(R.id.tv_shadow_color);

        swHighlight = (Switch) view.findViewById(R.id.sw_highlight);
        swStroke = (Switch) view.findViewById(R.id.sw_stroke);
        swShadow = (Switch) view.findViewById(R.id.sw_shadow);

        rlCloseText = (RelativeLayout) view.findViewById(R.id.rl_close_text);
        rlManageAlignText = (RelativeLayout) view.findViewById(R.id.rl_manage_align_text);
        rlManageAdjustText = (RelativeLayout) view.findViewById(R.id.rl_manage_adjust_text);
        rlManageShadowText = (RelativeLayout) view.findViewById(R.id.rl_manage_shadow_text);
        rlManageMoveText = (RelativeLayout) view.findViewById(R.id.rl_manage_move_text);
        rlAlignLeft = (RelativeLayout) view.findViewById(R.id.rl_align_left);
        rlAlignCenter = (RelativeLayout) view.findViewById(R.id.rl_align_center);
        rlAlignRight = (RelativeLayout) view.findViewById(R.id.rl_align_right);
        rlUnderline = (RelativeLayout) view.findViewById(R.id.rl_underline);
        rlSelectCustomColor = (RelativeLayout) view
                .findViewById(R.id.rl_select_custom_color);

        rlAdjustText = (RelativeLayout) view.findViewById(R.id.rl_adjust_text);
        rlAlignText = (RelativeLayout) view.findViewById(R.id.rl_align_text);
        rlShadowText = (RelativeLayout) view.findViewById(R.id.rl_shadow_text);
        rlMoveText = (RelativeLayout) view.findViewById(R.id.rl_move_text);
        rlMoveLeft = (RelativeLayout) view.findViewById(R.id.rl_move_left);
        rlMoveTop = (RelativeLayout) view.findViewById(R.id.rl_move_top);
        rlMoveRight = (RelativeLayout) view.findViewById(R.id.rl_move_right);
        rlMoveBottom = (RelativeLayout) view.findViewById(R.id.rl_move_bottom);
        rlVerticalAlignCenter = (RelativeLayout) view.findViewById(R.id.rl_vertical_align_center);
        rlHorizontalAlignCenter = (RelativeLayout) view.findViewById(R.id.rl_horizontal_align_center);
        rlCloseFontFolder = (RelativeLayout) view.findViewById(R.id.rl_close_font_folder);

        llDuplicateLayer = (LinearLayout) view.findViewById(R.id.ll_duplicate_layer);
        llFontStyleList = (LinearLayout) view.findViewById(R.id.ll_font_style_list);
        llFontColorList = (LinearLayout) view.findViewById(R.id.ll_font_color_list);
        llFolderFont = (LinearLayout) view.findViewById(R.id.ll_folder_font);
        llFolderFontsList = (LinearLayout) view.findViewById(R.id.ll_folder_fonts_list);

        vwAdjustText = view.findViewById(R.id.vw_adjust_text);
        vwAlignText = view.findViewById(R.id.vw_align_text);
        vwShadowText = view.findViewById(R.id.vw_shadow_text);
        vwMoveText = view.findViewById(R.id.vw_move_text);

        ivIncreaseTextSize = (ImageView) view.findViewById(R.id.iv_increase_text_size);
        ivDecreaseTextSize = (ImageView) view.findViewById(R.id.iv_decrease_text_size);

        // SeekBar progress runs from 0 to its max, so these set the ranges the callbacks receive:
        // font size 0 to 200, rotation 0 to 360, line spacing 0 to 500, shadow radius and offsets
        // 0 to 25, stroke thickness 0 to 14.
        seekResizeFont.setMax(200);
        seekRotateText.setMax(360);
        seekLineBetweenSpace.setMax(500);
        seekTextShadowRadius.setMax(25);
        seekShadowX.setMax(25);
        seekShadowY.setMax(25);
        seekTextThickness.setMax(14);

        // All seven bars share this class as listener, and onProgressChanged tells them apart by
        // view id.
        seekTextShadowRadius.setOnSeekBarChangeListener(this);
        seekShadowX.setOnSeekBarChangeListener(this);
        seekShadowY.setOnSeekBarChangeListener(this);
        seekResizeFont.setOnSeekBarChangeListener(this);
        seekRotateText.setOnSeekBarChangeListener(this);
        seekLineBetweenSpace.setOnSeekBarChangeListener(this);
        seekTextThickness.setOnSeekBarChangeListener(this);

        // Every tap target reports to onClick, which dispatches on the id; a short tap on an arrow
        // or size button performs its action exactly once.
        rlCloseText.setOnClickListener(this);
        rlAlignLeft.setOnClickListener(this);
        rlAlignCenter.setOnClickListener(this);
        rlAlignRight.setOnClickListener(this);
        rlUnderline.setOnClickListener(this);
        rlSelectCustomColor.setOnClickListener(this);
        tvHighlightColor.setOnClickListener(this);
        rlAdjustText.setOnClickListener(this);
        rlAlignText.setOnClickListener(this);
        rlShadowText.setOnClickListener(this);
        rlMoveText.setOnClickListener(this);
        tvStrokeColor.setOnClickListener(this);
        tvShadowColor.setOnClickListener(this);

        rlMoveLeft.setOnClickListener(this);
        rlMoveTop.setOnClickListener(this);
        rlMoveRight.setOnClickListener(this);
        rlMoveBottom.setOnClickListener(this);

        rlHorizontalAlignCenter.setOnClickListener(this);
        rlVerticalAlignCenter.setOnClickListener(this);

        rlCloseFontFolder.setOnClickListener(this);

        llDuplicateLayer.setOnClickListener(this);

        ivIncreaseTextSize.setOnClickListener(this);
        ivDecreaseTextSize.setOnClickListener(this);

        // Only the four arrows and the two size buttons support hold-to-repeat; a long press
        // starts the repeat chain in onLongClick.
        rlMoveLeft.setOnLongClickListener(this);
        rlMoveTop.setOnLongClickListener(this);
        rlMoveRight.setOnLongClickListener(this);
        rlMoveBottom.setOnLongClickListener(this);

        ivIncreaseTextSize.setOnLongClickListener(this);
        ivDecreaseTextSize.setOnLongClickListener(this);

        // The same six controls also get a touch listener, which ends the repeat when the finger
        // lifts or the gesture is cancelled.
        rlMoveLeft.setOnTouchListener(this);
        rlMoveRight.setOnTouchListener(this);
        rlMoveTop.setOnTouchListener(this);
        rlMoveBottom.setOnTouchListener(this);
        ivIncreaseTextSize.setOnTouchListener(this);
        ivDecreaseTextSize.setOnTouchListener(this);

        // Switch changes are forwarded unchanged to isHighlight, isStroke and isShadow; setChecked
        // in setDetails also reaches these whenever it changes a switch's state.
        swHighlight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         final boolean isChecked) {

                isHighlight(isChecked);
            }
        });

        swStroke.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         final boolean isChecked) {

                isStroke(isChecked);

            }
        });

        swShadow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         final boolean isChecked) {

                isShadow(isChecked);

            }
        });

        // Runs after every listener is attached, so setProgress and setChecked calls that change a
        // control's value are reported through the same callbacks as user input, apart from the
        // filtered thickness and zero shadow radius cases; the font and colour rows are built next
        // and the panel is attached last.
        setDetails(mViews);
        setFonts();
        setColors();

        addView(view);

    }

    /**
     * One step of a hold-to-repeat action: it performs the action named by holdAction and posts a
     * fresh instance after the delay, so the chain continues only while the key still matches.
     * Once onTouch clears holdAction, the next run matches no branch, posts nothing, and the chain
     * ends. Moves repeat every REP_MOVE_DELAY ms, text-size changes every REP_DELAY ms.
     */
    class RptUpdater implements Runnable {
        public void run() {
            if (holdAction.equals("moveleft")) {
                onMoveLeft();
                repeatUpdateHandler.postDelayed(new RptUpdater(),
                        REP_MOVE_DELAY);
            } else if (holdAction.equals("movetop")) {
                onMoveTop();
                repeatUpdateHandler.postDelayed(new RptUpdater(),
                        REP_MOVE_DELAY);
            } else if (holdAction.equals("moveright")) {
                onMoveRight();
                repeatUpdateHandler.postDelayed(new RptUpdater(),
                        REP_MOVE_DELAY);
            } else if (holdAction.equals("movebottom")) {
                onMoveBottom();
                repeatUpdateHandler.postDelayed(new RptUpdater(),
                        REP_MOVE_DELAY);
            } else if (holdAction.equals("textsizedecrease")) {
                onTextSizeDecrease();
                repeatUpdateHandler.postDelayed(new RptUpdater(), REP_DELAY);
            } else if (holdAction.equals("textsizeincrease")) {
                onTextSizeIncrease();
                repeatUpdateHandler.postDelayed(new RptUpdater(), REP_DELAY);
            }
        }
    }

    /**
     * Dispatches a bar change by its id to the matching callback with the raw, unscaled progress
     * value.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {

        switch (seekBar.getId()) {

            case R.id.sb_font_size:
                onTextSizeChange(progress);
                break;
            case R.id.sb_rotate:
                onRotate(progress);
                break;
            case R.id.sb_line_space:
                onLineSpaceChange(progress);
                break;
            case R.id.sb_shadow_radius:
                // A radius of 0 is never forwarded, so onShadowRadius sees only 1 to 25, and
                // moving the bar to 0 produces no call.
                if (progress > 0) {
                    onShadowRadius(progress);
                }
                break;
            case R.id.sb_shadow_x:
                onShadowX(progress);
                break;
            case R.id.sb_shadow_y:
                onShadowY(progress);
                break;
            case R.id.sb_thickness:
                // Thickness is forwarded only for user drags, so the setProgress in setDetails
                // moves the bar without calling onStrokeThicknessChange.
                if (fromUser) {
                    onStrokeThicknessChange(progress);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Maps each tap target's id to one action; the tab buttons pass indexes 0 to 3 to
     * onSelectMenuItem, and the align buttons pass Gravity constants to onAlignChange.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_close_text) {

            onCloseTextView();
        } else if (v.getId() == R.id.rl_align_left) {

            onAlignChange(Gravity.LEFT);
        } else if (v.getId() == R.id.rl_align_center) {

            onAlignChange(Gravity.CENTER_HORIZONTAL);
        } else if (v.getId() == R.id.rl_align_right) {

            onAlignChange(Gravity.RIGHT);
        } else if (v.getId() == R.id.rl_underline) {

            onUnderline();
        } else if (v.getId() == R.id.rl_select_custom_color) {

            onCustomColorChange();
        } else if (v.getId() == R.id.tv_highlight_color) {

            onHighlightColorChange();
        } else if (v.getId() == R.id.rl_adjust_text) {

            onSelectMenuItem(0);
        } else if (v.getId() == R.id.rl_align_text) {

            onSelectMenuItem(1);
        } else if (v.getId() == R.id.rl_shadow_text) {

            onSelectMenuItem(2);
        } else if (v.getId() == R.id.rl_move_text) {

            onSelectMenuItem(3);
        } else if (v.getId() == R.id.tv_stroke_color) {

            onStrokeColorChange();
        } else if (v.getId() == R.id.tv_shadow_color) {

            onShadowColorChange();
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

        } else if (v.getId() == R.id.ll_duplicate_layer) {

            onDuplicateLayer();

        } else if (v.getId() == R.id.iv_increase_text_size) {

            onTextSizeIncrease();
        } else if (v.getId() == R.id.iv_decrease_text_size) {

            onTextSizeDecrease();
        } else if (v.getId() == R.id.rl_close_font_folder) {

            // Closing the font-folder panel is handled here by hiding it; no callback is made.
            llFolderFont.setVisibility(GONE);
        }
    }

    /**
     * Records which held control to repeat and posts the first RptUpdater with no delay, so the
     * first repeat step follows the long press at once.
     */
    @Override
    public boolean onLongClick(View v) {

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
        } else if (v.getId() == R.id.iv_increase_text_size) {
            holdAction = "textsizeincrease";
            repeatUpdateHandler.post(new RptUpdater());
        } else if (v.getId() == R.id.iv_decrease_text_size) {
            holdAction = "textsizedecrease";
            repeatUpdateHandler.post(new RptUpdater());
        }
        // The long press is consumed, so releasing the button fires no extra click.
        return true;
    }

    /**
     * Returns false so the touch is not consumed and the view's own click and long-click detection
     * still run. This listener only clears holdAction on ACTION_UP or ACTION_CANCEL, which stops
     * the repeat chain at its next scheduled run.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // releasing the button stops the repeating action
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                && !holdAction.equals("")) {
            holdAction = "";

        }
        return false;
    }

    /**
     * Builds one row per entry in Constants.alFonts and adds it to llFontStyleList; the first
     * alFontFolder.size() iterations create no view. Each row's tag holds the asset index, which
     * the click handler parses back to pick the typeface.
     */
    public void setFonts() {

        // Like the saved backgrounds list, the loop runs past the folder count so every font gets a
        // row.
        for (int i = 0; i < Constants.alFonts.length + alFontFolder.size(); i++) {

            View view = null;
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Equivalent to i >= alFontFolder.size(): only indexes past the folder count produce a
            // row.
            if (alFontFolder.size() <= 0 || i > alFontFolder.size() - 1) {

                // With 2 folders and 10 asset fonts, i runs 0 to 11; i = 0 and 1 add nothing, and
                // i = 2 to 11 become no = 0 to 9.
                int no = i;
                if (alFontFolder.size() > 0) {

                    // asset fonts are listed after the sd-card font folders
                    no = i - alFontFolder.size();
                }

                view = inflater.inflate(R.layout.item_font_list, null);
                TextView tvFont = (TextView) view.findViewById(R.id.tv_font);
                view.setTag(no);
                // Indexes 0 and 1 show the system default and default bold faces and read no asset
                // file; every other index loads "fonts/" plus the alFonts name from the assets.
                if (no == 0) {
                    tvFont.setTypeface(Typeface.DEFAULT);
                } else if (no == 1) {
                    tvFont.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    tvFont.setTypeface(Typeface.createFromAsset(
                            mContext.getAssets(), "fonts/" + Constants.alFonts[no]));
                }
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Typeface typeface = null;

                        // The tag is the asset index no, not the loop index, so onFontChange
                        // receives the same 0-based position into Constants.alFonts whatever the
                        // folder count.
                        int position = Integer.parseInt(v.getTag().toString());

                        if (position == 0) {
                            typeface = Typeface.DEFAULT;
                        } else if (position == 1) {
                            typeface = Typeface.DEFAULT_BOLD;
                        } else {

                            // The typeface is loaded from assets again on click rather than reused
                            // from the preview row.
                            typeface = Typeface.createFromAsset(
                                    mContext.getAssets(),
                                    "fonts/" + Constants.alFonts[position]);

                        }
                        onFontChange(typeface, position);
                    }
                });
            }

            // view is still null for folder iterations, so those add nothing.
            if (view != null) {
                llFontStyleList.addView(view);
            }
        }
    }

    /**
     * Adds one swatch per Constants.alColors entry; each tag holds the entry's index, and a tap
     * parses that index back to send the parsed colour int to onColorChange.
     */
    public void setColors() {

        for (int i = 0; i < Constants.alColors.length; i++) {

            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view = inflater.inflate(R.layout.item_color_list, null);
            ImageView ivColor = (ImageView) view.findViewById(R.id.iv_color);

            view.setTag(i);

            // A ShapeDrawable with no shape fills its bounds as a rectangle; the 40 by 40
            // intrinsic size gives the swatch a size even when the ImageView wraps its content.
            ShapeDrawable mDrawable = new ShapeDrawable();
            mDrawable.setIntrinsicHeight(40);
            mDrawable.setIntrinsicWidth(40);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // each alColors entry must be a valid colour string such as a #RRGGBB value.
            mDrawable.getPaint().setColor(Color.parseColor(Constants.alColors[i]));

            ivColor.setImageDrawable(mDrawable);

            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    onColorChange(Color.parseColor(Constants.alColors[Integer
                            .parseInt(v.getTag().toString())]));
                }
            });

            llFontColorList.addView(view);

        }
    }

    /**
     * Rescans first because setFonts sizes its loop and index offset from alFontFolder; removing
     * the old rows before rebuilding keeps the list from holding each font twice.
     */
    public void refreshFontsList() {


        getSdcardFontFolders();
        llFontStyleList.removeAllViews();
        setFonts();
        llFontStyleList.invalidate();
    }

    /**
     * Copies a text layer's settings into the controls; a null argument leaves both the controls
     * and the stored mViews unchanged. Rotation is truncated to an int, so 45.7 degrees shows as
     * 45, and values above a bar's max are clamped by the bar.
     */
    public void setDetails(Views mViews) {


        if (mViews != null) {
            this.mViews = mViews;
            seekResizeFont.setProgress(mViews.getTextsize());
            seekRotateText.setProgress((int) mViews.getRlrotation());
            seekLineBetweenSpace.setProgress(mViews.getTextlinespace());


            if (mViews.isHighlight()) {
                swHighlight.setChecked(true);
                tvHighlightColor.setVisibility(VISIBLE);
                tvHighlightColor.setBackgroundColor(mViews.getTextHighlightColor());
            } else {
                swHighlight.setChecked(false);
                tvHighlightColor.setVisibility(INVISIBLE);
            }

            if (mViews.isStroke()) {

                swStroke.setChecked(mViews.isStroke());
                tvStrokeColor.setVisibility(VISIBLE);
                tvStrokeColor.setBackgroundColor(mViews.getStrokeColor());
                seekTextThickness.setEnabled(true);

                // With stroke on and a width below 1, 1 is written back into the model, so the
                // thickness bar then shows at least 1; this changes the model directly rather than
                // through a callback.
                if (mViews.getStrokeWidth() < 1) {

                    mViews.setStrokeWidth(1);
                }

                seekTextThickness.setProgress(mViews.getStrokeWidth());
            } else {

                // The stroke swatch colour is copied even when stroke is off, whereas the shadow
                // branch below leaves the shadow swatch and bars untouched when shadow is off.
                tvStrokeColor.setBackgroundColor(mViews.getStrokeColor());
                swStroke.setChecked(mViews.isStroke());
                tvStrokeColor.setVisibility(INVISIBLE);
                seekTextThickness.setEnabled(false);
            }

            if (mViews.isShadow()) {
                swShadow.setChecked(mViews.isShadow());
                tvShadowColor.setVisibility(VISIBLE);
                tvShadowColor.setBackgroundColor(mViews.getShadowColor());
                seekTextShadowRadius.setEnabled(true);
                seekShadowX.setEnabled(true);
                seekShadowY.setEnabled(true);

                seekTextShadowRadius.setProgress((int) mViews.getShadowSize());
                seekShadowX.setProgress((int) mViews.getShadowX());
                seekShadowY.setProgress((int) mViews.getShadowY());
            } else {
                swShadow.setChecked(mViews.isShadow());
                tvShadowColor.setVisibility(INVISIBLE);
                seekTextShadowRadius.setEnabled(false);
                seekShadowX.setEnabled(false);
                seekShadowY.setEnabled(false);
            }
        }
    }

    /**
     * Shows one of the four tool panels by first resetting all four tabs to unselected and then
     * highlighting the chosen one: 0 adjust, 1 align, 2 shadow, 3 move. Any other value leaves
     * every panel hidden and every tab grey.
     */
    public void onSelectMenuItem(int item) {

        // Panels use INVISIBLE, keeping their layout space, while the tab underlines below use
        // GONE.
        rlManageAdjustText.setVisibility(INVISIBLE);
        rlManageAlignText.setVisibility(INVISIBLE);
        rlManageShadowText.setVisibility(INVISIBLE);
        rlManageMoveText.setVisibility(INVISIBLE);

        vwAdjustText.setVisibility(GONE);
        vwAlignText.setVisibility(GONE);
        vwShadowText.setVisibility(GONE);
        vwMoveText.setVisibility(GONE);

        tvAdjustText.setTextColor(getResources().getColor(R.color.darkGrey));
        tvAlignText.setTextColor(getResources().getColor(R.color.darkGrey));
        tvShadowText.setTextColor(getResources().getColor(R.color.darkGrey));
        tvMoveText.setTextColor(getResources().getColor(R.color.darkGrey));

        if (item == 0) {

            tvAdjustText.setTextColor(getResources().getColor(R.color.darkPink));
            vwAdjustText.setVisibility(VISIBLE);
            rlManageAdjustText.setVisibility(VISIBLE);
        } else if (item == 1) {
            tvAlignText.setTextColor(getResources().getColor(R.color.darkPink));
            vwAlignText.setVisibility(VISIBLE);
            rlManageAlignText.setVisibility(VISIBLE);
        } else if (item == 2) {
            tvShadowText.setTextColor(getResources().getColor(R.color.darkPink));
            vwShadowText.setVisibility(VISIBLE);
            rlManageShadowText.setVisibility(VISIBLE);
        } else if (item == 3) {
            tvMoveText.setTextColor(getResources().getColor(R.color.darkPink));
            vwMoveText.setVisibility(VISIBLE);
            rlManageMoveText.setVisibility(VISIBLE);
        }
    }

    /**
     * Replaces alFontFolder with a fresh scan: each entry of the saved-fonts directory becomes a
     * FolderDetails holding the absolute paths of the files inside it, and entries with nothing
     * inside are dropped. A missing directory gives an empty list.
     */
    public void getSdcardFontFolders() {

        alFontFolder = new ArrayList<>();
        String targetPath = root + Constants.directory_saved_fonts;
        File targetDirector = new File(targetPath);

        // listFiles returns null when the path is missing or not a directory, which the null check
        // turns into an empty result; the order of entries is not guaranteed.
        File[] files = targetDirector.listFiles();

        if (files != null) {

            for (int i = 0; i < files.length; i++) {

                FolderDetails details = new FolderDetails();

                // The id is the position in the raw listing, so skipped empty folders leave gaps,
                // for example ids 0 and 2 when entry 1 is empty.
                details.setId(i);
                details.setName(files[i].getName());

                // A plain file in the saved-fonts directory lists as null here, so it counts as
                // empty and is skipped.
                File[] folderFiles = new File(root + Constants.directory_saved_fonts + File.separator + files[i].getName() + File.separator).listFiles();

                ArrayList<FolderImageDetails> alFolderImageDetails = new ArrayList<FolderImageDetails>();

                if (folderFiles != null) {
                    for (int j = 0; j < folderFiles.length; j++) {

                        FolderImageDetails folderImageDetails = new FolderImageDetails();

                        folderImageDetails.setId(j);
                        // Stores the full path, not just the file name as the folder entry above
                        // does.
                        folderImageDetails.setName(folderFiles[j].getAbsolutePath());

                        alFolderImageDetails.add(folderImageDetails);
                    }
                }

                details.setAlFolderImageDetails(alFolderImageDetails);

                if (alFolderImageDetails.size() > 0) {

                    alFontFolder.add(details);
                }
            }
        }
    }

    /**
     * Receives the font-size bar's raw 0 to 200 progress, including values pushed by setDetails.
     */
    public abstract void onTextSizeChange(int sizePos);

    /**
     * Called once per tap and every REP_DELAY ms while the button is held.
     */
    public abstract void onTextSizeIncrease();

    public abstract void onTextSizeDecrease();

    /**
     * Receives 0 to 360 from the rotation bar.
     */
    public abstract void onRotate(int progress);

    public abstract void onLineSpaceChange(int progress);

    public abstract void onShadowX(int progress);

    public abstract void onShadowY(int progress);

    public abstract void onCloseTextView();

    public abstract void onAlignCenterVertical();

    public abstract void onAlignCenterHorizontal();

    /**
     * Receives Gravity.LEFT, Gravity.CENTER_HORIZONTAL or Gravity.RIGHT from the three align
     * buttons.
     */
    public abstract void onAlignChange(int nAlignGravity);

    public abstract void onUnderline();

    public abstract void isHighlight(boolean isHighlight);

    public abstract void isStroke(boolean isStroke);

    public abstract void isShadow(boolean isShadow);

    /**
     * Receives a colour int parsed from one Constants.alColors entry.
     */
    public abstract void onColorChange(int nColor);

    public abstract void onCustomColorChange();

    public abstract void onHighlightColorChange();

    /**
     * position is the asset font index, where 0 and 1 mean the built-in default and bold faces.
     */
    public abstract void onFontChange(Typeface Font, int position);

    public abstract void onDuplicateLayer();

    /**
     * Called once per tap and every REP_MOVE_DELAY ms while the arrow is held; the other three
     * move callbacks follow the same rule.
     */
    public abstract void onMoveLeft();

    public abstract void onMoveTop();

    public abstract void onMoveRight();

    public abstract void onMoveBottom();

    public abstract void onOpacityChange(int progress);

    /**
     * Receives 0 to 14 and is called only for user drags.
     */
    public abstract void onStrokeThicknessChange(int progress);

    /**
     * Receives 1 to 25; a zero radius is never passed.
     */
    public abstract void onShadowRadius(int progress);

    public abstract void onStrokeColorChange();

    public abstract void onShadowColorChange();

    public abstract void onSelectSdcardFont(Typeface mTypeface, String filePath);
}
