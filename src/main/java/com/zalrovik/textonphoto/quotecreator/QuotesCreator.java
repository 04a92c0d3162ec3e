/*
 * Runs a full-screen editor that builds a square design from a background and stacked text and
 * image layers, then renders it to a bitmap for the next screen. Each layer is a Views record in
 * alViews whose container is also a child of rlMainView at the same position, and indexView marks
 * the selected layer that every panel callback edits. Touches on a layer select, drag or resize
 * it, and setDisplayLayoutType shows one of the text, image, sticker and background panels at a
 * time. Colour picks return through onColorSelected keyed by dialog id, and picked and cropped
 * images return through onActivityResult. Saving posts the bitmap and the layer data as sticky
 * EventBus events before AfterSaveActivity starts.
 */
package com.zalrovik.textonphoto.quotecreator;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.zalrovik.textonphoto.quotecreator.customclass.AddViews;
import com.zalrovik.textonphoto.quotecreator.customclass.DuplicateViews;
import com.zalrovik.textonphoto.quotecreator.customclass.EmojiList;
import com.zalrovik.textonphoto.quotecreator.customclass.ImagePickerUtility;
import com.zalrovik.textonphoto.quotecreator.customclass.LoadingDialog;
import com.zalrovik.textonphoto.quotecreator.customclass.ManageImage;
import com.zalrovik.textonphoto.quotecreator.customclass.ManageQuotesBackground;
import com.zalrovik.textonphoto.quotecreator.customclass.ManageQuotesTextEffects;
import com.zalrovik.textonphoto.quotecreator.dao.Backgrounds;
import com.zalrovik.textonphoto.quotecreator.dao.CanvasView;
import com.zalrovik.textonphoto.quotecreator.dao.PutBitmap;
import com.zalrovik.textonphoto.quotecreator.dao.Quotes;
import com.zalrovik.textonphoto.quotecreator.dao.Views;
import com.zalrovik.textonphoto.quotecreator.dao.ViewsData;
import com.zalrovik.textonphoto.quotecreator.interfaces.AdapterItemOnClick;
import com.zalrovik.textonphoto.quotecreator.myimage.AfterSaveActivity;
import com.zalrovik.textonphoto.quotecreator.utils.Constants;
import com.zalrovik.textonphoto.quotecreator.utils.Functions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class QuotesCreator extends Activity implements View.OnTouchListener, View.OnClickListener, ColorPickerDialogListener, AdapterItemOnClick {

    /**
     * Static, so they can be raised without a reference to this activity. onResume clears each
     * flag and then rebuilds the background panel or reloads the font list.
     */
    public static boolean flagRefreshTemplates, flagRefreshFonts;
    /**
     * File name for mFileTemp, the scratch file that crop results are read back from.
     */
    public static String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    Context mContext;
    /**
     * Crop target. It is set in onCreate, repointed to the media store copy when a background
     * image is picked, and decoded again when a crop result returns.
     */
    File mFileTemp;
    SharedPreferences mPreference;
    RelativeLayout rlMainView, rlManageText;
    RelativeLayout rlTemplatesList, rlEmojiList, rlManageImage;
    RelativeLayout rlEditQuote, rlCloseEditQuote, rlDoneEditQuote;
    FrameLayout flRootView;
    EditText edtQuote;
    LoadingDialog mLoading;
    ManageQuotesTextEffects mManageQuotesTextEffects;
    ManageQuotesBackground mTemplatesList = null;
    EmojiList mEmojiList = null;
    Backgrounds mBackgrounds = null;
    ManageImage mManageImage = null;
    LinearLayout layAddText, layAddQuotes, layBackgrounds, layStickers, laySave;
    ImageView ivBackground;
    ImagePickerUtility mImagePicker;
    int back = 0;
    /**
     * _xDelta and _yDelta hold the touch-down point inside the dragged view, in that view's own
     * coordinates. Each move adds the offset from this point to the layout margins.
     */
    int _xDelta;
    int _yDelta;
    /**
     * Position in alViews of the selected layer. Touches, the edit handle and double taps set it.
     * Adding or duplicating a layer selects the new last entry, and deleting sets it to -1.
     */
    int indexView;
    /**
     * Layers in stacking order. Entry i's container is child i of rlMainView and carries tag i
     * after setViewIds.
     */
    ArrayList<Views> alViews;
    /**
     * Last overlay opacity from the background panel. It is copied into mBackgrounds each time the
     * background is rebuilt from a template, a colour or a cropped image.
     */
    int overlayOpacity;
    AddViews mAddView;
    int tempBG;
    /**
     * Panel key last passed to setDisplayLayoutType, or -1 until a panel is shown. saveData puts
     * it back after capturing.
     */
    int displayType = -1;
    TextView tvSave;
    int height;
    private InterstitialAd mInterstitialAd;
    /**
     * Factor from screen pixels to Constants.saveImageSize, handed to CanvasView when the screen
     * is narrow. For example, a save size twice the screen width gives 2.0.
     */
    float scale = 0.0f;
    int width;
    /**
     * viewW, viewH, oldX and oldY record the layer size and raw touch point when the zoom handle
     * goes down. Every move computes the new size from these start values, not from the previous
     * move.
     */
    int viewH = 0;
    int mFirst;
    int mLast;
    int viewW = 0;
    int oldX = 0;
    int oldY = 0;
    /**
     * Only double taps are handled. On a text layer (type 0) a double tap opens the edit overlay
     * with the layer's text, or with an empty box while the layer still shows the default
     * placeholder, and forces the keyboard up. indexView must already point at the touched layer;
     * onTouch sets it before passing the event here.
     */
    GestureDetector gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (alViews.get(indexView).getType() == 0) {
                if (alViews.get(indexView).getText().equals(mContext.getResources().getString(R.string.str_default_text)))
                    edtQuote.setText("");
                else
                    edtQuote.setText(alViews.get(indexView).getText());
                rlEditQuote.setVisibility(View.VISIBLE);
                edtQuote.requestFocus();
                edtQuote.setFocusableInTouchMode(true);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(edtQuote, InputMethodManager.SHOW_FORCED);
            }
            return super.onDoubleTap(e);

        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, otherwise the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.quotes_creator);
        // Starts loading the interstitial at once so it may be ready by the first save. The loaded
        // ad lands in mInterstitialAd.
        fullscreenAdmob();
        mContext = this;
        mLoading = new LoadingDialog(this);
        flagRefreshTemplates = false;
        flagRefreshFonts = false;
        alViews = new ArrayList<>();
        mPreference = PreferenceManager.getDefaultSharedPreferences(mContext);
        mImagePicker = new ImagePickerUtility(this, "Pick Image", 1, 800);

        // The scratch file goes in the app's external downloads folder when external storage is
        // mounted, and in internal files otherwise. A failure is only logged, which leaves
        // mFileTemp unset.
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                mFileTemp = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(),
                        TEMP_PHOTO_FILE_NAME);
            } else {
                mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The screen width becomes the edge of the square editing area. It has to be read before
        // findId, which sizes flRootView from it.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = size.y;
        // Both values are cast to float first. With integer division, any save size smaller than
        // the width would give 0.
        scale = (float) Constants.saveImageSize / (float) width;
        // findId must run before init, because init adds the panels into the containers that
        // findId looks up.
        findId();
        init();

        Log.e("POS--",""+getIntent().getIntExtra("image",0));
        // The starting background is the bundled template chosen by Constants.tmpBackground. It is
        // marked as template type 1 with that index so that later rebuilds through
        // Functions.setBackgrond use the same template.
        tempBG = Constants.tmpBackground;

        Bitmap mBitmap = Functions.getBitmapFromAsset(QuotesCreator.this, "templates/" + Constants.alBackgrounds[tempBG]);
        mBackgrounds.setTemplatetype(1);
        mBackgrounds.setTemplateIndex(tempBG);
        ivBackground.setImageBitmap(mBitmap);

        // Adds a blank text layer (type 0), selects it and opens the text panel.
        layAddText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addViews(0, null);
            }
        });
        // Opens the quote list. When this activity is created, init looks for a sticky Quotes
        // event.
        layAddQuotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(QuotesCreator.this, ListOfCategoryActivity.class);
                startActivity(intent);
            }
        });
        // The background panel is built on first use. setDisplayLayoutType calls
        // updateDetails(UPDATE_TEMPLATE), which needs mTemplatesList, so manageBackgrounds has to
        // run first.
        layBackgrounds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mTemplatesList == null) {
                    manageBackgrounds();
                    setDisplayLayoutType(Constants.KEY.DISPLAY_MANAGE_TEMPLATE);
                } else {
                    setDisplayLayoutType(Constants.KEY.DISPLAY_MANAGE_TEMPLATE);
                }
            }
        });
        // The sticker list is built once and kept. Each pick becomes an image layer (type 1)
        // through addViews, and closing the list only hides its container.
        layStickers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mEmojiList == null) {
                    mEmojiList = new EmojiList(mContext, null, null) {

                        @Override
                        public void onSelectEmoji(Bitmap mBitmap) {
                            addViews(1, mBitmap);
                        }

                        @Override
                        public void onCloseEmoji() {
                            rlEmojiList.setVisibility(View.GONE);
                        }
                    };
                    rlEmojiList.addView(mEmojiList);
                    setDisplayLayoutType(Constants.KEY.DISPLAY_MANAGE_EMOJI);
                } else {
                    setDisplayLayoutType(Constants.KEY.DISPLAY_MANAGE_EMOJI);
                }
            }
        });
        // The save row and the save text both run the same capture.
        laySave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveData();
            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveData();
            }
        });
    }

    /**
     * Looks up the views and makes flRootView a width-by-width square centred horizontally, so
     * width must already be set when this runs.
     */
    private void findId() {
        ivBackground = (ImageView) findViewById(R.id.iv_background);
        layAddText = (LinearLayout) findViewById(R.id.layAddText);
        layAddQuotes = (LinearLayout) findViewById(R.id.layAddQuotes);
        layBackgrounds = (LinearLayout) findViewById(R.id.layBackgrounds);
        layStickers = (LinearLayout) findViewById(R.id.layStickers);
        laySave = (LinearLayout) findViewById(R.id.laySave);
        rlManageText = (RelativeLayout) findViewById(R.id.rl_manage_text);
        rlTemplatesList = (RelativeLayout) findViewById(R.id.rl_templates_list);
        rlEmojiList = (RelativeLayout) findViewById(R.id.rl_emoji_list);
        rlManageImage = (RelativeLayout) findViewById(R.id.rl_manage_image);
        rlEditQuote = (RelativeLayout) findViewById(R.id.rl_edit_quote);
        rlCloseEditQuote = (RelativeLayout) findViewById(R.id.rl_close_edit_quote);
        rlDoneEditQuote = (RelativeLayout) findViewById(R.id.rl_done_edit_quote);
        edtQuote = (EditText) findViewById(R.id.edt_quote);
        tvSave = (TextView) findViewById(R.id.tvSave);
        flRootView = (FrameLayout) findViewById(R.id.fl_root_view);
        // Square editing area as wide as the screen
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, width);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        flRootView.setLayoutParams(lp);
        rlMainView = (RelativeLayout) findViewById(R.id.rl_main_view);
        // Tapping the empty area around the layers deselects every layer and hides all panels.
        rlMainView.setOnClickListener(this);
        rlCloseEditQuote.setOnClickListener(this);
        rlDoneEditQuote.setOnClickListener(this);

    }

    /**
     * Builds the layer factory and the default background: template type 0 with a white colour, a
     * black overlay and no gradient. It then creates both editing panels and turns a pending
     * sticky quote into a styled, centred text layer.
     */
    private void init() {
        mAddView = new AddViews();
        mBackgrounds = new Backgrounds();
        mBackgrounds.setTemplatetype(0);
        mBackgrounds.setTemplateColor(Color.parseColor("#ffffff"));
        mBackgrounds.setOverlayColor(Color.parseColor("#000000"));
        mBackgrounds.setGradientColors("");
        mBackgrounds.setGradientOrientationIndex(0);
        // Every text-panel callback edits alViews.get(indexView) twice: once in its stored fields
        // and once in its live TextView. Keeping both in step matters because saving hands the
        // stored records on to the next screen.
        mManageQuotesTextEffects = new ManageQuotesTextEffects(mContext, null, null) {
            @Override
            public void onTextSizeChange(int mSize) {
                if (indexView < alViews.size()) {
                    alViews.get(indexView).setTextsize(mSize);
                    alViews.get(indexView).getTv().setTextSize(alViews.get(indexView).getTextsize());
                }
            }

            @Override
            public void onTextSizeDecrease() {
                // Text size changes by one step at a time and stays between 4 and 200. For
                // example, a decrease at 4 does nothing, and a decrease at 5 gives 4.
                // updateDetails then refreshes the panel's display.
                if (alViews.get(indexView).getTextsize() > 4) {
                    alViews.get(indexView).setTextsize(alViews.get(indexView).getTextsize() - 1);
                    alViews.get(indexView).getTv().setTextSize(alViews.get(indexView).getTextsize());
                    updateDetails(Constants.KEY.UPDATE_TEXT);
                }
            }

            @Override
            public void onTextSizeIncrease() {
                if (alViews.get(indexView).getTextsize() < 200) {
                    alViews.get(indexView).setTextsize(alViews.get(indexView).getTextsize() + 1);
                    alViews.get(indexView).getTv().setTextSize(alViews.get(indexView).getTextsize());
                    updateDetails(Constants.KEY.UPDATE_TEXT);
                }
            }

            @Override
            public void onRotate(int rotate) {
                // Rotation turns the whole container, so the handles rotate together with the
                // text.
                alViews.get(indexView).getRl().setRotation(rotate);
                alViews.get(indexView).setRlrotation(rotate);
            }

            @Override
            public void onOpacityChange(int mOpacity) {
                alViews.get(indexView).setOpacity(mOpacity);
                // Opacity arrives as a percentage from 0 to 100. For example, 40 gives alpha 0.4,
                // applied to the TextView only.
                alViews.get(indexView).getTv().setAlpha(mOpacity / 100f);
            }

            @Override
            public void onLineSpaceChange(int mSpace) {
                // Adds extra spacing in pixels with a multiplier of 1, so 0 gives normal line
                // spacing again.
                alViews.get(indexView).getTv().setLineSpacing(mSpace, 1.0f);
                alViews.get(indexView).setTextlinespace(mSpace);
            }

            @Override
            public void onFontChange(Typeface mFont, int mIndex) {
                // Style type 0 means a bundled font chosen by index; type 1 (below) means a font
                // file from storage kept by path. The record keeps whichever of the two applies.
                alViews.get(indexView).setTextstyletype(0);
                alViews.get(indexView).setTextstyleindex(mIndex);
                alViews.get(indexView).setTextstyle(mFont);
                alViews.get(indexView).getTv().setTypeface(mFont);
            }

            @Override
            public void onSelectSdcardFont(Typeface mFont, String mPath) {
                alViews.get(indexView).setTextstyletype(1);
                alViews.get(indexView).setTextstylepath(mPath);
                alViews.get(indexView).setTextstyle(mFont);
                alViews.get(indexView).getTv().setTypeface(mFont);
            }

            @Override
            public void onColorChange(int mColor) {
                alViews.get(indexView).setTextcolor(mColor);
                alViews.get(indexView).getTv().setTextColor(mColor);
            }

            @Override
            public void onCustomColorChange() {
                // Dialog id 0 tells onColorSelected to colour the text. Every picker opens on the
                // colour last chosen in any picker, which is stored under PREF_CARD_COLOR.
                ColorPickerDialog.newBuilder()
                        .setDialogId(0)
                        .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                        .setAllowPresets(false)
                        .setColor(mPreference.getInt(Constants.PREF_CARD_COLOR, Color.parseColor("#302e2f")))
                        .setShowAlphaSlider(false)
                        .show(QuotesCreator.this);
            }

            @Override
            public void onAlignChange(int mGravity) {
                alViews.get(indexView).setGravity(mGravity);
                alViews.get(indexView).getTv().setGravity(mGravity);
            }

            @Override
            public void onUnderline() {
                // Toggles only the underline bit in the paint flags. Anti-alias, bold and the
                // other flags keep their values.
                if (alViews.get(indexView).isTextunderline()) {
                    alViews.get(indexView).setTextunderline(false);
                    alViews.get(indexView).getTv().setPaintFlags(alViews.get(indexView).getTv().getPaintFlags()
                            & (~Paint.UNDERLINE_TEXT_FLAG));
                } else {
                    alViews.get(indexView).setTextunderline(true);
                    alViews.get(indexView).getTv().setPaintFlags(alViews.get(indexView).getTv().getPaintFlags()
                            | Paint.UNDERLINE_TEXT_FLAG);
                }
            }

            @Override
            public void isHighlight(boolean mHighlight) {
                alViews.get(indexView).setHighlight(mHighlight);
                if (mHighlight) {
                    // Highlighting paints the TextView background in the stored highlight colour.
                    // Switching it off makes the background transparent but keeps the colour for
                    // the next time.
                    alViews.get(indexView).getTv().setBackgroundColor(alViews.get(indexView).getTextHighlightColor());
                } else {
                    alViews.get(indexView).getTv().setBackgroundColor(Color.TRANSPARENT);
                }
                updateDetails(Constants.KEY.UPDATE_TEXT);
            }

            @Override
            public void onHighlightColorChange() {
                // Dialog id 3 sends the chosen colour to the text highlight.
                ColorPickerDialog.newBuilder()
                        .setDialogId(3)
                        .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                        .setAllowPresets(false)
                        .setColor(mPreference.getInt(Constants.PREF_CARD_COLOR, Color.parseColor("#302e2f")))
                        .setShowAlphaSlider(false)
                        .show(QuotesCreator.this);
            }

            @Override
            public void isStroke(boolean mHighlight) {
                alViews.get(indexView).setStroke(mHighlight);
                if (mHighlight) {
                    // The colour and width are pushed to the view before the stroke is switched
                    // on. invalidate makes the custom TextView redraw its outline.
                    alViews.get(indexView).getTv().setStrokeColor(alViews.get(indexView).getStrokeColor());
                    alViews.get(indexView).getTv().setStrokeWidth(alViews.get(indexView).getStrokeWidth());
                    alViews.get(indexView).getTv().setStroke(mHighlight);
                    alViews.get(indexView).getTv().invalidate();
                } else {
                    alViews.get(indexView).getTv().setStroke(mHighlight);
                    alViews.get(indexView).getTv().invalidate();
                }
                updateDetails(Constants.KEY.UPDATE_TEXT);
            }

            @Override
            public void onStrokeColorChange() {
                // Dialog id 5 sends the chosen colour to the text stroke.
                ColorPickerDialog.newBuilder()
                        .setDialogId(5)
                        .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                        .setAllowPresets(false)
                        .setColor(mPreference.getInt(Constants.PREF_CARD_COLOR, Color.parseColor("#302e2f")))
                        .setShowAlphaSlider(false)
                        .show(QuotesCreator.this);
            }

            @Override
            public void onStrokeThicknessChange(int thickness) {
                alViews.get(indexView).setStrokeWidth(thickness);
                alViews.get(indexView).getTv().setStrokeWidth(alViews.get(indexView).getStrokeWidth());
                alViews.get(indexView).getTv().invalidate();
            }

            @Override
            public void isShadow(boolean shadow) {
                alViews.get(indexView).setShadow(shadow);
                if (shadow) {
                    alViews.get(indexView).getTv().setShadow(shadow);
                    // The view takes the shadow size as an int, so any fraction stored in the
                    // record is dropped.
                    alViews.get(indexView).getTv().setShadowWidth((int) alViews.get(indexView).getShadowSize());
                    alViews.get(indexView).getTv().setShadowColor(alViews.get(indexView).getShadowColor());
                } else {
                    alViews.get(indexView).getTv().setShadow(false);
                }
                alViews.get(indexView).getTv().invalidate();
                updateDetails(Constants.KEY.UPDATE_TEXT);
            }

            @Override
            public void onShadowColorChange() {
                // Dialog id 6 sends the chosen colour to the text shadow.
                ColorPickerDialog.newBuilder()
                        .setDialogId(6)
                        .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                        .setAllowPresets(false)
                        .setColor(mPreference.getInt(Constants.PREF_CARD_COLOR, Color.parseColor("#302e2f")))
                        .setShowAlphaSlider(false)
                        .show(QuotesCreator.this);
            }

            @Override
            public void onShadowRadius(int i) {
                // Radius and offsets are stored and applied at once. invalidate is needed because
                // the custom view draws the shadow itself.
                alViews.get(indexView).setShadowSize(i);
                alViews.get(indexView).getTv().setShadowWidth(i);
                alViews.get(indexView).getTv().invalidate();
            }

            @Override
            public void onShadowX(int i) {
                alViews.get(indexView).setShadowX(i);
                alViews.get(indexView).getTv().setShadowX(i);
                alViews.get(indexView).getTv().invalidate();
            }

            @Override
            public void onShadowY(int i) {
                alViews.get(indexView).setShadowY(i);
                alViews.get(indexView).getTv().setShadowY(i);
                alViews.get(indexView).getTv().invalidate();
            }

            @Override
            public void onMoveLeft() {
                // The arrow buttons nudge the layer by 5 px. The stored rlx is updated first and
                // then applied, so a later save sees the same position as the screen.
                alViews.get(indexView).setRlx(alViews.get(indexView).getRlx() - 5);
                alViews.get(indexView).getRl().setX(alViews.get(indexView).getRlx());
            }

            @Override
            public void onMoveTop() {
                alViews.get(indexView).setRly(alViews.get(indexView).getRly() - 5);
                alViews.get(indexView).getRl().setY(alViews.get(indexView).getRly());
            }

            @Override
            public void onMoveRight() {
                alViews.get(indexView).setRlx(alViews.get(indexView).getRlx() + 5);
                alViews.get(indexView).getRl().setX(alViews.get(indexView).getRlx());
            }

            @Override
            public void onMoveBottom() {
                alViews.get(indexView).setRly(alViews.get(indexView).getRly() + 5);
                alViews.get(indexView).getRl().setY(alViews.get(indexView).getRly());
            }

            @Override
            public void onAlignCenterHorizontal() {
                // Centres the layer using its measured width. For example, a screen width of 1080
                // and a layer 300 wide give x = 540 - 150 = 390.
                alViews.get(indexView).setRlx((width / 2) - alViews.get(indexView).getRl().getMeasuredWidth() / 2);
                alViews.get(indexView).getRl().setX(alViews.get(indexView).getRlx());
            }

            @Override
            public void onAlignCenterVertical() {
                // The editing area is width by width, so width / 2 is also the vertical middle.
                // The height comes from the stored rlheight, which is set when a resize ends.
                alViews.get(indexView).setRly((width / 2) - alViews.get(indexView).getRlheight() / 2);
                alViews.get(indexView).getRl().setY(alViews.get(indexView).getRly());
            }

            @Override
            public void onDuplicateLayer() {
                // The copy is added on top of the stack and selected. setViewIds gives it a tag
                // and listeners, and refreshViews moves the selection handles to it.
                DuplicateViews mDuplicate = new DuplicateViews();
                Views mViews = mDuplicate.add(mContext, alViews.get(indexView));
                alViews.add(mViews);
                indexView = alViews.size() - 1;

                rlMainView.addView(mViews.getRl());
                setViewIds();
                refreshViews(indexView);
                setDisplayLayoutType(mViews.getType());
            }

            @Override
            public void onCloseTextView() {
                setDisplayLayoutType(Constants.KEY.DISPLAY_NONE);
            }

        };
        rlManageText.addView(mManageQuotesTextEffects);

        // The image-panel callbacks mirror the text ones but act on the layer's ImageView.
        mManageImage = new ManageImage(mContext, null, null) {
            @Override
            public void onMoveLeft() {
                alViews.get(indexView).setRlx(alViews.get(indexView).getRlx() - 5);
                alViews.get(indexView).getRl().setX(alViews.get(indexView).getRlx());
            }

            @Override
            public void onMoveTop() {
                alViews.get(indexView).setRly(alViews.get(indexView).getRly() - 5);
                alViews.get(indexView).getRl().setY(alViews.get(indexView).getRly());
            }

            @Override
            public void onMoveRight() {
                alViews.get(indexView).setRlx(alViews.get(indexView).getRlx() + 5);
                alViews.get(indexView).getRl().setX(alViews.get(indexView).getRlx());
            }

            @Override
            public void onMoveBottom() {
                alViews.get(indexView).setRly(alViews.get(indexView).getRly() + 5);
                alViews.get(indexView).getRl().setY(alViews.get(indexView).getRly());
            }

            @Override
            public void onAlignCenterHorizontal() {
                // Unlike the text panel, horizontal centring here uses the stored rlwidth rather
                // than the measured width.
                alViews.get(indexView).setRlx((width / 2) - alViews.get(indexView).getRlwidth() / 2);
                alViews.get(indexView).getRl().setX(alViews.get(indexView).getRlx());
            }

            @Override
            public void onAlignCenterVertical() {
                alViews.get(indexView).setRly((width / 2) - alViews.get(indexView).getRlheight() / 2);
                alViews.get(indexView).getRl().setY(alViews.get(indexView).getRly());
            }

            @Override
            public void onRotate(int degress) {
                alViews.get(indexView).getRl().setRotation(degress);
                alViews.get(indexView).setRlrotation(degress);
            }

            @Override
            public void onOpacityChange(int opactiy) {
                alViews.get(indexView).setOpacity(opactiy);
                // Same percentage scale as text opacity, applied to the ImageView.
                alViews.get(indexView).getIv().setAlpha(opactiy / 100f);
            }

            @Override
            public void onRotat90s(int maxH, int maxW, RelativeLayout.LayoutParams params, Bitmap bmp) {
                // After a 90 degree turn the panel supplies the swapped size, new layout params
                // and the rotated bitmap. The record's width and height are updated to match.
                alViews.get(indexView).setRlheight(maxH);
                alViews.get(indexView).setRlwidth(maxW);
                alViews.get(indexView).getRl().setLayoutParams(params);
                alViews.get(indexView).getIv().setImageBitmap(bmp);
            }

            @Override
            public void onCloseImageView() {
                rlManageImage.setVisibility(View.GONE);
            }

            @Override
            public void onFlip(Bitmap bmp) {
                alViews.get(indexView).getIv().setImageBitmap(bmp);
            }

            @Override
            public void onCropBitmap(Bitmap bmp) {
                // The bitmap to crop is published as a sticky PutBitmap event, and then cropping
                // starts on mFileTemp. The crop result returns as REQUEST_CODE_CROP_IMAGE and
                // replaces the selected layer's picture.
                PutBitmap mBitmapList = new PutBitmap();
                mBitmapList.setmBitmap(bmp);
                EventBus.getDefault().postSticky(mBitmapList);
                mImagePicker.startCropImage(mFileTemp);
            }

            @Override
            public void onColorFilter() {
                // Dialog id 4 sends the chosen colour to the image's colour filter.
                ColorPickerDialog.newBuilder()
                        .setDialogId(4)
                        .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                        .setAllowPresets(false)
                        .setColor(mPreference.getInt(Constants.PREF_CARD_COLOR, Color.parseColor("#302e2f")))
                        .setShowAlphaSlider(false)
                        .show(QuotesCreator.this);
            }

        };
        rlManageImage.addView(mManageImage);

        // A quote picked from the list arrives as a sticky event
        if (EventBus.getDefault().getStickyEvent(Quotes.class) != null) {
            // addViews selects the new layer, so indexView points at it for all the styling below.
            addViews(0, null);
            if (alViews.size() > 0) {
                // The text is the quote, a line break, then "- " and the author.
                alViews.get(indexView).setText(EventBus.getDefault().getStickyEvent(Quotes.class).getQuotes() + "\n- " + EventBus.getDefault().getStickyEvent(Quotes.class).getAuthor());
                alViews.get(indexView).getTv().setText(EventBus.getDefault().getStickyEvent(Quotes.class).getQuotes() + "\n- " + EventBus.getDefault().getStickyEvent(Quotes.class).getAuthor());

                Random random = new Random();
                // Picks a random font index. Index 0 uses the system default face, 1 the default
                // bold face, and any higher index loads a file from assets/fonts.
                int rndTextFonts = random.nextInt(Constants.alFonts.length);
                alViews.get(indexView).setTextstyleindex(rndTextFonts);

                Typeface mFont;
                if (rndTextFonts == 0) {
                    mFont = Typeface.DEFAULT;
                } else if (rndTextFonts == 1) {
                    mFont = Typeface.DEFAULT_BOLD;
                } else {
                    mFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + Constants.alFonts[rndTextFonts]);
                }
                alViews.get(indexView).setTextstyle(mFont);
                alViews.get(indexView).getTv().setTypeface(mFont);
                alViews.get(indexView).setGravity(Gravity.CENTER_HORIZONTAL);
                alViews.get(indexView).getTv().setGravity(Gravity.CENTER_HORIZONTAL);

                // One random index picks both a bundled background template and the text colour
                // paired with it at the same position in alBackgroundsColors.
                int rndTextColor = random.nextInt(Constants.alBackgrounds.length);
                alViews.get(indexView).setTextcolor(Color.parseColor(Constants.alBackgroundsColors[rndTextColor]));
                alViews.get(indexView).getTv().setTextColor(Color.parseColor(Constants.alBackgroundsColors[rndTextColor]));

                Bitmap mBitmap = Functions.getBitmapFromAsset(QuotesCreator.this, "templates/" + Constants.alBackgrounds[rndTextColor]);
                mBackgrounds.setTemplatetype(1);
                mBackgrounds.setTemplateIndex(rndTextColor);
                ivBackground.setImageBitmap(mBitmap);

                // The layer can only be centred once layout has measured its container. The
                // listener does this a single time.
                alViews.get(indexView).getRl().getViewTreeObserver().addOnGlobalLayoutListener(new ViewCenterListener());

            }
        }

    }

    /**
     * UPDATE_TEXT fills the text panel and UPDATE_IMAGE the image panel, both only when a layer
     * exists. UPDATE_TEMPLATE fills the background panel, which must have been built by
     * manageBackgrounds first.
     */
    public void updateDetails(int type) {
        if (alViews.size() > 0) {
            if (type == Constants.KEY.UPDATE_TEXT)
                mManageQuotesTextEffects.setDetails(alViews.get(indexView));
            else if (type == Constants.KEY.UPDATE_IMAGE)
                mManageImage.setDetails(alViews.get(indexView));
        }
        if (type == Constants.KEY.UPDATE_TEMPLATE) {
            mTemplatesList.setDetails(mBackgrounds);
        }

    }

    /**
     * Handles four results. A picked image becomes a new image layer, and a picked background is
     * sent on to cropping. The two crop results replace either the selected layer's image or the
     * background.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.REQUEST_CODE_IMAGE && resultCode == RESULT_OK && data != null) {
            Bitmap mBitmap = mImagePicker.onActivityResult(requestCode, resultCode, data);
            int w = mBitmap.getWidth();
            int h = mBitmap.getHeight();
            // Limit the longer side to 500px, keeping the aspect ratio
            if (mBitmap.getWidth() > 500 || mBitmap.getHeight() > 500) {
                // Multiplying before dividing keeps the integer arithmetic exact enough. For
                // example, 1000 by 600 gives h = 600 * 500 / 1000 = 300 and w = 500. 800 by 800
                // gives 500 by 500, and 400 by 300 is left alone.
                if (mBitmap.getWidth() > mBitmap.getHeight()) {
                    h = (mBitmap.getHeight() * 500 / mBitmap.getWidth());
                    w = 500;
                } else if (mBitmap.getHeight() > mBitmap.getWidth()) {
                    w = (mBitmap.getWidth() * 500 / mBitmap.getHeight());
                    h = 500;
                } else {
                    w = 500;
                    h = 500;
                }
            }

            Bitmap mResized = Functions.getResizedBitmap(mBitmap, w, h);
            addViews(1, mResized);
        } else if (requestCode == Constants.REQUEST_CODE_BACKGROUND_IMAGE && resultCode == RESULT_OK && data != null) {
            // If the stream cannot be opened, the result is dropped.
            Uri uri = data.getData();
            InputStream inputStream = null;
            try {
                inputStream = getContentResolver().openInputStream(uri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            }
            Bitmap mBitmap = BitmapFactory.decodeStream(inputStream);
            // The decoded image is inserted into the media store so that it has a file path, and
            // mFileTemp is repointed to that path. The centre-cropped bitmap is then published as
            // a sticky event before the background crop starts.
            Uri tempUri = getImageUri(mBitmap);
            mFileTemp = new File(getRealPathFromURI(tempUri));
            mBitmap = Functions.centerCropBitmap(mBitmap);
            PutBitmap mBitmapList = new PutBitmap();
            mBitmapList.setmBitmap(mBitmap);
            EventBus.getDefault().postSticky(mBitmapList);
            mImagePicker.startCropBg(mFileTemp);
        } else if (requestCode == Constants.REQUEST_CODE_CROP_IMAGE && data != null) {
            // The cropped file replaces the selected image layer's picture.
            Bitmap mCropped = BitmapFactory.decodeFile(mFileTemp.getAbsolutePath());
            alViews.get(indexView).setImagebitmap(mCropped);
            alViews.get(indexView).getIv().setImageBitmap(mCropped);

        } else if (requestCode == Constants.REQUEST_CODE_CROP_BACKGROUND && data != null) {
            // The cropped background is scaled to a square of the save size and stored as template
            // type 2, a bitmap, together with the current overlay opacity. Functions.setBackgrond
            // builds the image shown from all of mBackgrounds.
            Bitmap selectedBitmap = BitmapFactory.decodeFile(mFileTemp.getAbsolutePath());
            if (requestCode != 0) {
                Bitmap mBitmap = Functions.getResizedBitmap(selectedBitmap, Constants.saveImageSize, Constants.saveImageSize);
                mBackgrounds.setOverlayOpacity(overlayOpacity);
                mBackgrounds.setTemplatetype(2);
                mBackgrounds.setmBitmap(mBitmap);
                ivBackground.setImageBitmap(Functions.setBackgrond(mContext, mBackgrounds));
            }
        }

    }

    /**
     * Stores the bitmap in the shared media store under the title "Title". It returns the content
     * Uri that MediaStore reports for the new item.
     */
    public Uri getImageUri(Bitmap mBitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), mBitmap, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Reads the DATA column of the first row, which holds the file path the media provider records
     * for that item.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        String path = cursor.getString(idx);
        cursor.close();
        return path;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any other request code is ignored.
        if (requestCode != 51) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).canWrite();
        }
    }

    /**
     * One click handler serves three views: the empty background area, and the edit overlay's
     * close and done buttons.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_main_view) {
            setDisplayLayoutType(Constants.KEY.DISPLAY_NONE);
        } else if (view.getId() == R.id.rl_close_edit_quote) {
            rlEditQuote.setVisibility(View.GONE);
            InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        } else if (view.getId() == R.id.rl_done_edit_quote) {
            // The text is trimmed and must not be empty. Otherwise a toast asks for input and the
            // overlay stays open.
            if (edtQuote.getText().toString().trim().length() > 0) {
                alViews.get(indexView).setText(edtQuote.getText().toString().trim());
                alViews.get(indexView).getTv().setText(edtQuote.getText().toString().trim());
                rlEditQuote.setVisibility(View.GONE);
                InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            } else
                Functions.showToast(mContext, "Enter Quote", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Routes a colour by dialog id: 0 text, 1 background colour (template type 0), 2 overlay
     * colour, 3 highlight, 4 image colour filter, 5 stroke, 6 shadow. The colour is saved first,
     * so the next picker opens on it.
     */
    @Override
    public void onColorSelected(int dialogId, @ColorInt int color) {
        mPreference.edit().putInt(Constants.PREF_CARD_COLOR, color).apply();
        if (dialogId == 0) {
            alViews.get(indexView).setTextcolor(color);
            alViews.get(indexView).getTv().setTextColor(color);
        } else if (dialogId == 1) {
            mBackgrounds.setOverlayOpacity(overlayOpacity);
            mBackgrounds.setTemplatetype(0);
            mBackgrounds.setTemplateColor(color);
            ivBackground.setImageBitmap(Functions.setBackgrond(mContext, mBackgrounds));
        } else if (dialogId == 2) {
            // The overlay colour is only stored here and shown in the panel. The background image
            // picks it up the next time a template, colour, blur or crop rebuilds it.
            mBackgrounds.setOverlayColor(color);
            updateDetails(Constants.KEY.UPDATE_TEMPLATE);
        } else if (dialogId == 3) {
            alViews.get(indexView).setTextHighlightColor(color);
            alViews.get(indexView).getTv().setBackgroundColor(color);
            updateDetails(Constants.KEY.UPDATE_TEXT);
        } else if (dialogId == 4) {
            alViews.get(indexView).setColorFilter(color);
            alViews.get(indexView).getIv().setColorFilter(color);
        } else if (dialogId == 5) {
            alViews.get(indexView).setStrokeColor(color);
            alViews.get(indexView).getTv().setStrokeColor(color);
            alViews.get(indexView).getTv().invalidate();
            updateDetails(Constants.KEY.UPDATE_TEXT);
        } else if (dialogId == 6) {
            alViews.get(indexView).setShadowColor(color);
            alViews.get(indexView).getTv().setShadowColor(color);
            alViews.get(indexView).getTv().invalidate();
            updateDetails(Constants.KEY.UPDATE_TEXT);
        }
    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }

    @Override
    public void OnClick(int imgPosition, int position) {

    }

    /**
     * Replaces any earlier background panel with a new one wired to mBackgrounds and fills it with
     * the current settings. onResume runs it again when flagRefreshTemplates is raised.
     */
    public void manageBackgrounds() {
        rlTemplatesList.removeAllViews();
        mTemplatesList = new ManageQuotesBackground(mContext, null) {
            @Override
            public void onSelectTemplate(int pos) {
                // Each choice sets the template type (1 for a bundled template by index, 3 for a
                // file path). It then rebuilds ivBackground from the whole of mBackgrounds, so
                // overlay and blur settings carry over.
                mBackgrounds.setOverlayOpacity(overlayOpacity);
                mBackgrounds.setTemplatetype(1);
                mBackgrounds.setTemplateIndex(pos);
                ivBackground.setImageBitmap(Functions.setBackgrond(mContext, mBackgrounds));
            }

            @Override
            public void onSelectSdcardTemplate(String mPath) {
                mBackgrounds.setOverlayOpacity(overlayOpacity);
                mBackgrounds.setTemplatetype(3);
                mBackgrounds.setTemplatePath(mPath);
                ivBackground.setImageBitmap(Functions.setBackgrond(mContext, mBackgrounds));
            }

            public void onTemplateStore() {

            }

            @Override
            public void onSelectBgColor() {
                ColorPickerDialog.newBuilder()
                        .setDialogId(1)
                        .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                        .setAllowPresets(false)
                        .setColor(mPreference.getInt(Constants.PREF_CARD_COLOR, Color.parseColor("#302e2f")))
                        .setShowAlphaSlider(false)
                        .show(QuotesCreator.this);
            }

            @Override
            public void onChangeOverlayOpacity(int opacity) {
                // Opacity is only stored here; it takes effect the next time the background is
                // rebuilt.
                overlayOpacity = opacity;
                mBackgrounds.setOverlayOpacity(opacity);
            }

            @Override
            public void onSelectBgImage() {
                // The picked image comes back through onActivityResult as
                // REQUEST_CODE_BACKGROUND_IMAGE.
                mImagePicker.pickImage(Constants.REQUEST_CODE_BACKGROUND_IMAGE);
            }

            @Override
            public void onOverlayColorChange() {
                ColorPickerDialog.newBuilder()
                        .setDialogId(2)
                        .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                        .setAllowPresets(false)
                        .setColor(mPreference.getInt(Constants.PREF_CARD_COLOR, Color.parseColor("#302e2f")))
                        .setShowAlphaSlider(false)
                        .show(QuotesCreator.this);
            }

            @Override
            public void onBlur(boolean isToggle) {
                // Blur is part of mBackgrounds, so it also survives later template or colour
                // changes.
                mBackgrounds.setBlur(isToggle);
                ivBackground.setImageBitmap(Functions.setBackgrond(mContext, mBackgrounds));
            }

            @Override
            public void onClose() {
                rlTemplatesList.setVisibility(View.GONE);
            }
        };
        rlTemplatesList.addView(mTemplatesList);
        mTemplatesList.setDetails(mBackgrounds);
    }

    /**
     * Creates a layer of the given type: 0 for text, 1 for an image with the given bitmap. Its
     * container goes on top of rlMainView and its record at the end of alViews, so both positions
     * match. The new layer is selected and its panel opened.
     */
    private void addViews(int mType, Bitmap mResized) {
        Views mViews;
        if (mResized != null) {
            mViews = mAddView.add(mContext, mType, mResized);
        } else {
            mViews = mAddView.add(mContext, mType, null);
        }
        rlMainView.addView(mViews.getRl());
        alViews.add(mViews);
        indexView = alViews.size() - 1;
        setViewIds();
        refreshViews(indexView);
        setDisplayLayoutType(mType);
    }

    /**
     * Retags every layer with its current position and attaches the listeners again. It must run
     * after any add or remove, because the handlers find their layer from the tag. For example,
     * deleting layer 1 of three leaves tags 0 and 2 until this retags them as 0 and 1.
     */
    public void setViewIds() {
        for (int i = 0; i < alViews.size(); i++) {
            alViews.get(i).getRl().setTag(i);
            alViews.get(i).getImgZoom().setTag(i);
            alViews.get(i).getImgRotate().setTag(i);
            alViews.get(i).getImgRemove().setTag(i);
            alViews.get(i).getRl().setOnTouchListener(this);
            alViews.get(i).getImgZoom().setOnTouchListener(this);
            alViews.get(i).getImgRemove().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read from the tag at tap time, so it is whatever the last
                    // setViewIds assigned.
                    final int viewIndex = Integer.parseInt(view.getTag().toString());

                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("Delete");
                    builder.setMessage("Are you sure you want to delete this item?");
                    builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Removes the same position from the list and from rlMainView. This
                            // keeps them aligned only while rlMainView's children are exactly the
                            // layers, in the same order.
                            alViews.remove(viewIndex);
                            rlMainView.removeViewAt(viewIndex);
                            rlMainView.invalidate();
                            setViewIds();
                            // After a delete nothing is selected and all panels close.
                            indexView = -1;
                            refreshViews(-1);
                            setDisplayLayoutType(Constants.KEY.DISPLAY_NONE);
                        }
                    });
                    builder.setNegativeButton("Cancel", new CancelClickListener());
                    builder.show();

                }
            });
            alViews.get(i).getImgRotate().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping this handle selects the layer and opens the text edit overlay, the
                    // same as a double tap. refreshViews only makes this handle visible on text
                    // layers.
                    indexView = Integer.parseInt(view.getTag().toString());
                    if (alViews.get(indexView).getText().equals(mContext.getResources().getString(R.string.str_default_text)))
                        edtQuote.setText("");
                    else
                        edtQuote.setText(alViews.get(indexView).getText());
                    rlEditQuote.setVisibility(View.VISIBLE);
                    edtQuote.requestFocus();
                    edtQuote.setFocusableInTouchMode(true);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(edtQuote, InputMethodManager.SHOW_FORCED);
                }
            });
        }
    }

    /**
     * Shows the border and handles on the layer at index and hides them on every other layer; -1
     * hides them on all layers. The border drawable and the edit handle appear on text layers
     * only. The border goes on the container's first child.
     */
    public void refreshViews(int index) {
        for (int i = 0; i < alViews.size(); i++) {
            if (i == index) {
                if (alViews.get(i).getType() == 0) {
                    alViews.get(i).getRl().getChildAt(0).setBackgroundResource(R.drawable.viewbg_normal);
                }
                alViews.get(i).getImgZoom().setVisibility(View.VISIBLE);
                alViews.get(i).getImgRemove().setVisibility(View.VISIBLE);
                if (alViews.get(i).getType() == 0) {
                    alViews.get(i).getImgRotate().setVisibility(View.VISIBLE);
                }
            } else {
                alViews.get(i).getRl().getChildAt(0).setBackgroundColor(Color.TRANSPARENT);
                alViews.get(i).getImgZoom().setVisibility(View.INVISIBLE);
                alViews.get(i).getImgRotate().setVisibility(View.INVISIBLE);
                alViews.get(i).getImgRemove().setVisibility(View.INVISIBLE);
            }
        }
        rlMainView.invalidate();
    }

    /**
     * Shows at most one of the four panel containers. The text, image and template keys first
     * refresh their panel from the model, and DISPLAY_NONE also removes the selection handles. Any
     * other key only records displayType.
     */
    public void setDisplayLayoutType(int mLayType) {
        displayType = mLayType;
        if (mLayType == Constants.KEY.DISPLAY_MANAGE_TEXT) {
            updateDetails(Constants.KEY.UPDATE_TEXT);
            rlManageText.setVisibility(View.VISIBLE);
            rlManageImage.setVisibility(View.GONE);
            rlEmojiList.setVisibility(View.GONE);
            rlTemplatesList.setVisibility(View.GONE);
        } else if (mLayType == Constants.KEY.DISPLAY_MANAGE_IMAGE) {
            updateDetails(Constants.KEY.UPDATE_IMAGE);
            rlManageImage.setVisibility(View.VISIBLE);
            rlManageText.setVisibility(View.GONE);
            rlEmojiList.setVisibility(View.GONE);
            rlTemplatesList.setVisibility(View.GONE);
        } else if (mLayType == Constants.KEY.DISPLAY_MANAGE_EMOJI) {
            rlManageImage.setVisibility(View.GONE);
            rlManageText.setVisibility(View.GONE);
            rlEmojiList.setVisibility(View.VISIBLE);
            rlTemplatesList.setVisibility(View.GONE);
        } else if (mLayType == Constants.KEY.DISPLAY_MANAGE_TEMPLATE) {
            updateDetails(Constants.KEY.UPDATE_TEMPLATE);
            rlManageText.setVisibility(View.GONE);
            rlManageImage.setVisibility(View.GONE);
            rlEmojiList.setVisibility(View.GONE);
            rlTemplatesList.setVisibility(View.VISIBLE);
        } else if (mLayType == Constants.KEY.DISPLAY_NONE) {
            rlManageText.setVisibility(View.GONE);
            rlManageImage.setVisibility(View.GONE);
            rlEmojiList.setVisibility(View.GONE);
            rlTemplatesList.setVisibility(View.GONE);
            refreshViews(-1);
        }

    }

    /**
     * Every touch on a layer or its zoom handle selects that layer by tag. Touches on the zoom
     * handle resize the layer first. After that, each touch goes through double-tap detection,
     * opens the layer's panel and passes through the drag switch.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        back = 0;
        indexView = Integer.parseInt(view.getTag().toString());

        // Dragging the zoom handle resizes the layer
        if (view.getId() != R.id.mainview && view.getId() == R.id.zoom) {
            // Raw screen coordinates are used because the handle moves as the layer grows, which
            // would shift coordinates measured inside it.
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();

            View d = alViews.get(indexView).getRl();
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    viewW = alViews.get(indexView).getRl().getWidth();
                    viewH = alViews.get(indexView).getRl().getHeight();
                    oldX = x;
                    oldY = y;
                    refreshViews(indexView);
                    break;
                case MotionEvent.ACTION_UP:
                    if (alViews.get(indexView).getType() == 0) {
                        alViews.get(indexView).getRl().getChildAt(0).setBackgroundResource(R.drawable.viewbg_normal);
                    }
                    // The final size is stored on release, so the saved record and vertical
                    // centring both use it.
                    alViews.get(indexView).setRlwidth(alViews.get(indexView).getRl().getWidth());
                    alViews.get(indexView).setRlheight(alViews.get(indexView).getRl().getHeight());
                    break;
                case MotionEvent.ACTION_MOVE:
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                            d.getLayoutParams();
                    if (alViews.get(indexView).getType() == 0) {
                        // Text layers follow the finger freely. For example, a 300 by 100 layer
                        // dragged 40 right and 20 down becomes 340 by 120.
                        layoutParams.width = viewW + (x - oldX);
                        layoutParams.height = viewH + (y - oldY);
                    } else if (alViews.get(indexView).getType() == 1) {
                        // Images keep their aspect ratio
                        if ((x - oldX) >= (y - oldY)) {
                            // The larger delta drives the size. For example, a 200 by 100 layer
                            // with dx 50 and dy 10 gets width 250 and height 100 * 250 / 200 =
                            // 125.
                            layoutParams.width = viewW + (x - oldX);
                            layoutParams.height = (int) (viewH * (((float) viewW + (float) (x - oldX)) / (float) viewW));
                        } else if ((x - oldX) < (y - oldY)) {
                            layoutParams.width = (int) (viewW * (((float) viewH + (float) (y - oldY)) / (float) viewH));
                            layoutParams.height = viewH + (y - oldY);
                        }
                    }
                    alViews.get(indexView).getRl().setLayoutParams(layoutParams);
                    break;
            }
        }

        gestureDetector.onTouchEvent(event);
        // The layer type also serves as the panel key, so a touched text layer opens the text
        // panel and an image layer the image panel.
        setDisplayLayoutType(alViews.get(indexView).getType());

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                refreshViews(indexView);
                // Remembers where inside the view the finger went down.
                _xDelta = (int) event.getX();
                _yDelta = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (alViews.get(indexView).getType() == 0) {
                    alViews.get(indexView).getRl().getChildAt(0).setBackgroundResource(R.drawable.viewbg_normal);
                }
                // On release the actual position is stored in rlx and rly for saving and for the
                // nudge buttons.
                alViews.get(indexView).setRlx(alViews.get(indexView).getRl().getX());
                alViews.get(indexView).setRly(alViews.get(indexView).getRl().getY());
                break;
            case MotionEvent.ACTION_MOVE:

                // Event coordinates are relative to the view, which moves with its margins, so the
                // offset from the down point is the step to add. For example, a finger down at x
                // 40 and a move reported at x 55 shift leftMargin by 15.
                float posx = event.getX();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                float posy = layoutParams.topMargin + (event.getY() - _yDelta);

                layoutParams.leftMargin += posx - _xDelta;
                layoutParams.topMargin = (int) posy;

                view.setLayoutParams(layoutParams);
                break;
        }
        rlMainView.invalidate();
        // Returning true keeps the rest of the gesture coming to this listener.
        return true;
    }

    /**
     * Captures the design as a bitmap and publishes it and the layer data as sticky events. It
     * then opens AfterSaveActivity, after the interstitial when one is loaded. Panels and
     * selection handles are hidden during the capture and restored afterwards.
     */
    public void saveData() {
        int mType = displayType;
        Bitmap map = null;
        // On screens wider than 500 px the on-screen square is drawn directly at screen size.
        // Otherwise CanvasView redraws the scene at Constants.saveImageSize using scale.
        if (width > 500) {
            // Hiding the panels and handles first keeps them out of the image.
            setDisplayLayoutType(Constants.KEY.DISPLAY_NONE);
            final int left = (int) flRootView.getX();
            final int top = (int) flRootView.getY();
            // Lays the root out as a width-by-width frame at its current place before drawing it.
            flRootView.layout(left, top, left + width, top + width);
            map = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(map);
            flRootView.draw(canvas);

        } else {
            map = Bitmap.createBitmap(Constants.saveImageSize, Constants.saveImageSize,
                    Bitmap.Config.ARGB_8888);
            CanvasView mCanvasView = new CanvasView(mContext, scale, alViews, mBackgrounds);
            Canvas mCanvas = new Canvas(map);
            mCanvasView.draw(mCanvas);
        }
        if (map != null) {
            PutBitmap mBitmapList = new PutBitmap();
            mBitmapList.setmBitmap(map);
            EventBus.getDefault().postSticky(mBitmapList);
            ViewsData mViewsData = new ViewsData();
            mViewsData.setAlViews(alViews);
            mViewsData.setmBackground(mBackgrounds);
            EventBus.getDefault().postSticky(mViewsData);
            // A loaded ad is shown first, and the next screen starts when the ad is dismissed or
            // fails to show. Once shown, the ad is cleared, and dismissing it starts loading
            // another.
            if (mInterstitialAd != null) {
                mInterstitialAd.show(QuotesCreator.this);
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        startActivity(new Intent(mContext, AfterSaveActivity.class));
                        QuotesCreator.this.overridePendingTransition(0, 0);
                        fullscreenAdmob();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        startActivity(new Intent(mContext, AfterSaveActivity.class));
                        QuotesCreator.this.overridePendingTransition(0, 0);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            } else {
                startActivity(new Intent(mContext, AfterSaveActivity.class));
                QuotesCreator.this.overridePendingTransition(0, 0);
            }
        }

        // Reopens the panel that was open before. For the layer panels, the selection handles also
        // return if the index is still in range.
        if (width > 500) {
            if (mType == Constants.KEY.DISPLAY_MANAGE_TEXT ||
                    mType == Constants.KEY.DISPLAY_MANAGE_EMOJI ||
                    mType == Constants.KEY.DISPLAY_MANAGE_IMAGE) {
                if (indexView >= 0 && indexView < alViews.size()) {
                    refreshViews(indexView);
                }
            }
            setDisplayLayoutType(mType);
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Consumes the static refresh flags, clearing each one before acting so its work runs once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (flagRefreshTemplates) {
            flagRefreshTemplates = false;
            manageBackgrounds();
        }
        if (flagRefreshFonts) {
            flagRefreshFonts = false;
            mManageQuotesTextEffects.refreshFontsList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the sticky quote and layer data so that a later editor session does not pick up
        // this quote again in init.
        EventBus.getDefault().removeStickyEvent(Quotes.class);
        EventBus.getDefault().removeStickyEvent(ViewsData.class);
    }

    /**
     * While the edit overlay is open, back only closes it. Otherwise back asks whether to save,
     * exit or cancel. The overlay is hidden in both cases.
     */
    public void back() {
        if (rlEditQuote.getVisibility() != View.VISIBLE) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage("Save Quote Design before exit?");
            builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    setDisplayLayoutType(Constants.KEY.DISPLAY_NONE);
                    saveData();
                }
            });
            builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();
        }
        back = 0;
        rlEditQuote.setVisibility(View.GONE);
    }

    /**
     * Cancel does nothing more; the dialog dismisses itself.
     */
    private class CancelClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {

        }
    }

    /**
     * Loads one interstitial using the ad unit id from resources. Success stores it for saveData,
     * and failure clears it.
     */
    private void fullscreenAdmob() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(QuotesCreator.this,
                getResources().getString(R.string.ad_int_id),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });
    }

    // Centres the newly added quote once its size is known
    class ViewCenterListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            // Removes itself first so the centring happens only once. Below Jelly Bean the older
            // method name is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                alViews.get(indexView).getRl().getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                alViews.get(indexView).getRl().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            int mWidth = alViews.get(indexView).getRl().getMeasuredWidth();
            int mHeight = alViews.get(indexView).getRl().getMeasuredHeight();
            // Both axes use width because the editing area is square. For example, width 1080 and
            // a 400 by 200 container give x = 340 and y = 440.
            alViews.get(indexView).setRlx((width / 2) - (mWidth / 2));
            alViews.get(indexView).getRl().setX(alViews.get(indexView).getRlx());
            alViews.get(indexView).setRly((width / 2) - (mHeight / 2));
            alViews.get(indexView).getRl().setY(alViews.get(indexView).getRly());
        }
    }
}
