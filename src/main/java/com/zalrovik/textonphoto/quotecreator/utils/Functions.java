/*
 * Static helpers for a quote-on-image editor: they decode and reshape bitmaps from assets, content
 * URIs and files, build the background image for each template type, and save and restore a design
 * as a folder of PNG files plus one JSON document. A design goes out through saveDesignData, which
 * writes images with saveBitmap and the JSON with saveJsonFile. It comes back through
 * loadSavedDesignData, which parses that JSON into Views, Backgrounds and Frame objects;
 * setSavedDesignData then turns those objects into views inside a container and renders the
 * background with setBackgrond. The JSON keys the saver writes and the loader reads must stay in
 * step. Failures caught in these helpers are printed rather than rethrown, so callers see null
 * bitmaps or partly filled objects instead of exceptions.
 */
package com.zalrovik.textonphoto.quotecreator.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrovik.textonphoto.quotecreator.BackgroundActivity;
import com.zalrovik.textonphoto.quotecreator.R;
import com.zalrovik.textonphoto.quotecreator.dao.Backgrounds;
import com.zalrovik.textonphoto.quotecreator.dao.CustomTextView;
import com.zalrovik.textonphoto.quotecreator.dao.Frame;
import com.zalrovik.textonphoto.quotecreator.dao.Quotes;
import com.zalrovik.textonphoto.quotecreator.dao.Views;
import com.zalrovik.textonphoto.quotecreator.dao.ViewsData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and declares no fields, so it keeps no state between calls.
 */
public class Functions {

    /**
     * Decodes a content URI in two passes so a large photo is never loaded at full size. The first
     * pass sets inJustDecodeBounds and reads only the dimensions. The loop then halves both sides
     * while each half stays at least reqSize, doubling the sample size each time. For a 4000x3000
     * image and reqSize 1080, 2000x1500 passes (scale 2), then 1000 falls below 1080, so the
     * second pass decodes at inSampleSize 2, about 2000x1500. An image with either side under
     * 2*reqSize decodes at scale 1. The URI is opened twice because the bounds pass consumes the
     * first stream.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri, int reqSize) throws FileNotFoundException {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream inputStream
                = context.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(inputStream, null, options);

        int width_tmp = options.outWidth, height_tmp = options.outHeight;
        int scale = 1;

        while (true) {
            if (width_tmp / 2 < reqSize || height_tmp / 2 < reqSize) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        // A fresh Options object is needed here. Reusing the first one would keep
        // inJustDecodeBounds set, and the second decode would return no bitmap.
        options = new BitmapFactory.Options();
        options.inSampleSize = scale;

        InputStream inputStream2
                = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream2, null, options);

        return bitmap;
    }

    /**
     * Loads an asset image and returns null on failure. On any exception it also shows a toast,
     * starts BackgroundActivity and finishes the caller. That path casts the context to Activity,
     * so the context passed in must be one. The caller still receives null and must cope with it.
     */
    public static Bitmap getBitmapFromAsset(Context context, String filePath) {
        Bitmap bitmap = null;
        try {

            InputStream inputStream = context.getAssets().open(filePath);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();

        } catch (Exception e) {
            Toast.makeText(context, "your device is not supported at the moment", Toast.LENGTH_SHORT).show();
            context.startActivity(new Intent(context, BackgroundActivity.class));
            ((Activity) context).finish();
        }

        return bitmap;

    }

    /**
     * Returns the asset as a Drawable, or null if the asset cannot be opened or decoded; the error
     * is only printed.
     */
    public static Drawable getDrawableFromAsset(Context context, String filePath) {

        Drawable drawable = null;

        try {
            InputStream inputStream = context.getAssets().open(filePath);
            drawable = Drawable.createFromStream(inputStream, null);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();

        }

        return drawable;
    }



    /**
     * Reads a whole asset into a UTF-8 string. The buffer is sized from available() and filled
     * with a single read call. Returns null on IOException.
     */
    public static String readJson(Context context, String filePath) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(filePath);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }

        return json;
    }

    /**
     * Reads a file at an absolute path by memory-mapping it read-only and decoding it with the
     * platform default charset. Any failure leaves the result null, which callers must check
     * before parsing.
     */
    public static String readJsonFromSdcard(String path) {
        String json = null;

        try {
            FileInputStream stream = new FileInputStream(new File(path));
            FileChannel fc = stream.getChannel();
            MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());

            json = Charset.defaultCharset().decode(bb).toString();
            try {
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("error-->>",e.toString());
        }

        return json;
    }

    /**
     * Scales to exactly newWidth x newHeight with separate x and y factors, so the aspect ratio is
     * not kept. For example, 1000x500 scaled to 500x500 gives factors 0.5 and 1.0, which squeezes
     * only the width. The final false turns off bilinear filtering.
     */
    public static Bitmap getResizedBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);

        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(
                bitmap, 0, 0, width, height, matrix, false);

        return resizedBitmap;
    }

    /**
     * Crops the largest square centred along the longer side. For a 1200x800 image, the landscape
     * branch starts at x = 600 - 400 = 200 and takes an 800x800 square. A 600x900 portrait starts
     * at y = 450 - 300 = 150 and takes 600x600. A square input takes the first branch and keeps
     * its full size.
     */
    public static Bitmap centerCropBitmap(Bitmap bitmap) {

        Bitmap croppedBitmap;

        if (bitmap.getWidth() >= bitmap.getHeight()) {

            croppedBitmap = Bitmap.createBitmap(
                    bitmap,
                    bitmap.getWidth() / 2 - bitmap.getHeight() / 2,
                    0,
                    bitmap.getHeight(),
                    bitmap.getHeight()
            );

        } else {

            croppedBitmap = Bitmap.createBitmap(
                    bitmap,
                    0,
                    bitmap.getHeight() / 2 - bitmap.getWidth() / 2,
                    bitmap.getWidth(),
                    bitmap.getWidth()
            );
        }
        return croppedBitmap;
    }

    /**
     * Returns a size x size ARGB_8888 bitmap filled with one colour. Because the bitmap has an
     * alpha channel, the colour's alpha is kept.
     */
    public static Bitmap createRectangle(int color, int size) {
        Bitmap mBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint mPaint = new Paint();
        mPaint.setColor(color);
        Canvas mCanvas = new Canvas(mBitmap);
        mCanvas.drawRect(
                0,
                0,
                size,
                size,
                mPaint
        );
        return mBitmap;
    }

    /**
     * Applies a Gaussian blur with the RenderScript blur intrinsic. The bitmap is wrapped in an
     * input allocation, blurred into a second allocation of the same type, and the result is
     * copied back into outputBitmap. ScriptIntrinsicBlur accepts radii above 0 and up to 25;
     * callers here pass 6. A RenderScript context is created and destroyed on every call.
     */
    public static Bitmap blur(Context context, Bitmap image, float radius) {

        Bitmap outputBitmap = Bitmap.createBitmap(image);
        RenderScript rs = RenderScript.create(context);
        Allocation tmpIn = Allocation.createFromBitmap(rs, outputBitmap, Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SCRIPT);
        Allocation tmpOut = Allocation.createTyped(rs, tmpIn.getType());

        // The U8_4 element means four 8-bit channels per pixel, which matches ARGB_8888 bitmaps.
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.setRadius(radius);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        rs.destroy();

        return outputBitmap;
    }

    /**
     * Each frame kind has its own asset folder, and the image is looked up by the frame's name. A
     * missing asset follows getBitmapFromAsset's failure path, including finishing the calling
     * Activity.
     */
    public static Bitmap getBorderBitmap(Context context, Frame frame) {

        // get bitmap
        return getBitmapFromAsset(context, "frames/borders/" + frame.getName());

    }

    /**
     * Same lookup as borders, under the shapes folder.
     */
    public static Bitmap getShapeBitmap(Context context, Frame frame) {
        return getBitmapFromAsset(context, "frames/shapes/" + frame.getName());
    }

    /**
     * Same lookup as borders, under the masks folder.
     */
    public static Bitmap getMaskBitmap(Context context, Frame frame) {
        return getBitmapFromAsset(context, "frames/masks/" + frame.getName());
    }

    /**
     * Builds the background bitmap for a Backgrounds object according to its template type. Type 0
     * is a solid square of Constants.saveImageSize, type 1 an asset listed in
     * Constants.alBackgrounds, type 2 the bitmap held in memory, type 3 an image file on disk, and
     * type 4 a gradient square. Types 1 to 3 can be blurred with radius 6. Any other type, and the
     * failure cases below, return null, which setSavedDesignData passes straight to the ImageView.
     */
    public static Bitmap setBackgrond(Context context, Backgrounds mBackground) {

        Bitmap tmpBitmap = null;

        // set background
        if (mBackground.getTemplatetype() == 0) {

            tmpBitmap = createRectangle(mBackground.getTemplateColor(), Constants.saveImageSize);


        } else if (mBackground.getTemplatetype() == 1) {

            if (mBackground.isBlur()) {
                // templateIndex must be a valid index into Constants.alBackgrounds, or the array
                // access throws.
                tmpBitmap = Functions.blur(context, Functions.getBitmapFromAsset(context, "templates/" + Constants.alBackgrounds[mBackground.getTemplateIndex()]), 6);
            } else {

                tmpBitmap = getBitmapFromAsset(context, "templates/" + Constants.alBackgrounds[mBackground.getTemplateIndex()]);
            }


        } else if (mBackground.getTemplatetype() == 2) {

            if (mBackground.isBlur()) {
                tmpBitmap = Functions.blur(context, mBackground.getmBitmap(), 6);

            } else {
                tmpBitmap = mBackground.getmBitmap();
            }



        } else if (mBackground.getTemplatetype() == 3) {

            try {

                if (mBackground.isBlur()) {
                    try {
                        Uri uri = Uri.fromFile(new File(mBackground.getTemplatePath()));
                        // The blurred path decodes downsampled to roughly Constants.saveImageSize
                        // through getBitmapFromUri. The unblurred path below decodes the file at
                        // full size.
                        return Functions.blur(context, getBitmapFromUri(context, uri, Constants.saveImageSize), 6);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                }

                // unblurred, or the blurred source could not be opened
                tmpBitmap=BitmapFactory.decodeFile(mBackground.getTemplatePath());

            } catch (Exception e) {
                // Any other failure, such as a null template path, leaves the background null.
                e.printStackTrace();
                tmpBitmap = null;
            }

        } else if (mBackground.getTemplatetype() == 4) {


            // gradientColors is a comma-separated list of colour ints; for example, "-1,-16777216"
            // gives two stops. Every entry must parse with Integer.parseInt, because a bad entry
            // throws out of this method. An empty string, or a list with a single colour, produces
            // no bitmap and returns null.
            if (!mBackground.getGradientColors().equals("")) {

                ArrayList<Integer> alColor = new ArrayList<>();

                String strColorArray[] = mBackground.getGradientColors().split(",");

                for (String str : strColorArray) {

                    int color = Integer.parseInt(str);

                    alColor.add(color);

                }

                if (alColor.size() > 1) {


                    // GradientDrawable needs a plain int[], so the boxed list is copied element by
                    // element.
                    int[] array = new int[alColor.size ()];

                    int index = 0;

                    for (int ele : alColor) {
                        array[index++] = ele;
                    }

                    GradientDrawable gd = new GradientDrawable(gradientOrintation(mBackground.getGradientOrientationIndex ()), array);
                    gd.setCornerRadius(0);

                    // create bitmap
                    Bitmap bmp = Bitmap.createBitmap(Constants.saveImageSize, Constants.saveImageSize, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bmp);
                    // Bounds must be set before draw, because a drawable with empty bounds paints
                    // nothing. The gradient fills the same saveImageSize square used for solid
                    // colours.
                    gd.setBounds(0, 0, Constants.saveImageSize, Constants.saveImageSize);
                    gd.draw(canvas);

                    tmpBitmap = bmp;
                }

            }

        }

        return tmpBitmap;

    }

    /**
     * Maps a stored index to a gradient direction: 0 to 3 are the four edges and 4 to 7 the
     * diagonals. Any other index, including a negative one, falls back to TOP_BOTTOM. That is the
     * same direction as index 0, which the loader uses when the key is absent.
     */
    public static GradientDrawable.Orientation gradientOrintation(int index) {

        GradientDrawable.Orientation mOrientation;

        if (index == 0) {

            mOrientation = GradientDrawable.Orientation.TOP_BOTTOM;

        } else if (index == 1) {

            mOrientation = GradientDrawable.Orientation.BOTTOM_TOP;

        } else if (index == 2) {

            mOrientation = GradientDrawable.Orientation.LEFT_RIGHT;

        } else if (index == 3) {

            mOrientation = GradientDrawable.Orientation.RIGHT_LEFT;

        } else if (index == 4) {

            mOrientation = GradientDrawable.Orientation.TL_BR;

        } else if (index == 5) {

            mOrientation = GradientDrawable.Orientation.TR_BL;

        } else if (index == 6) {

            mOrientation = GradientDrawable.Orientation.BL_TR;

        } else if (index == 7) {

            mOrientation = GradientDrawable.Orientation.BR_TL;

        } else {
            mOrientation = GradientDrawable.Orientation.TOP_BOTTOM;
        }

        return mOrientation;

    }

    public static void showToast(Context context, String msg, int time) {
        // time is passed through as the Toast duration, such as Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        Toast.makeText(context, msg, time).show();
    }

    /**
     * Returns true only when there is an active network and it reports itself connected. When
     * there is no active network, it returns false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (context != null && activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Writes the bitmap as a PNG, replacing any file already at the path. The quality argument 90
     * has no effect for PNG, which is lossless. Failures, including a stream that could not be
     * opened, are printed and not reported, so the caller cannot tell whether the file was
     * written.
     */
    public static void saveBitmap(String filePath, Bitmap bmp) {

        File tempFile = new File(filePath);

        FileOutputStream fos = null;

        if (!tempFile.exists()) {

            tempFile.delete();

        }

        try {
            try {
                fos = new FileOutputStream(tempFile);

                bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }


            try {
                fos.flush();
                fos.close();
            } catch (IOException e) {

                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the string as bytes in the platform default charset through getBytes().
     * readJsonFromSdcard decodes with the same default, so the two agree on one device. Errors are
     * printed and swallowed.
     */
    public static void saveJsonFile(String filePath, String strJson) {

        File tempFile = new File(filePath);

        FileOutputStream fos = null;

        if (!tempFile.exists()) {

            tempFile.delete();

        }

        try {


            try {
                fos = new FileOutputStream(tempFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            fos.write(strJson.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds an editable design on screen from a list of Views and a Backgrounds object. It
     * renders the background into previewImageView and tints overlayLayout. Then, for each item,
     * it builds a wrapper layout holding a content view and three handles, and adds that wrapper
     * to mainContainer. The created wrapper, content view and handles are stored back into each
     * Views object so later edits can reach them. The returned ViewsData holds the list and
     * background passed in; shape, mask and border are not set on it.
     */
    public static ViewsData setSavedDesignData(Context context, RelativeLayout mainContainer, ImageView previewImageView, RelativeLayout overlayLayout, Backgrounds background, ArrayList<Views> alViews) {

        ViewsData viewsData = new ViewsData();

        // set background
        previewImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // FIT_XY stretches the square background to the view's bounds whatever its aspect ratio. A
        // null result from setBackgrond leaves the view showing no image.
        previewImageView.setImageBitmap(setBackgrond(context, background));

        // set overlay
        overlayLayout.setBackgroundColor(background.getOverlayColor());
        // Opacities are stored as percentages. Dividing by 100f maps 0 to 100 onto alpha 0.0 to
        // 1.0, so 40 becomes 0.4.
        overlayLayout.setAlpha(background.getOverlayOpacity() / 100f);


        for (int i = 0; i < alViews.size(); i++) {


            RelativeLayout relativeLayout = new RelativeLayout(context);
            // Every wrapper gets the same id, so a search from mainContainer for R.id.mainview
            // returns only the first match. The reference stored in each Views object is what
            // tells the wrappers apart.
            relativeLayout.setId(R.id.mainview);

            // set margins
            RelativeLayout.LayoutParams rlparams = new RelativeLayout.LayoutParams(alViews.get(i).getRlwidth(), alViews.get(i).getRlheight());
            // The wrapper's size comes from the saved rlwidth and rlheight. The right and bottom
            // margins are dimension resources that getDimension converts to pixels and the cast
            // truncates.
            rlparams.rightMargin = (int) context.getResources().getDimension(R.dimen.view_right_margin);
            rlparams.bottomMargin = (int) context.getResources().getDimension(R.dimen.view_bottom_margin);


            // Position and rotation are applied as view properties rather than layout rules, so
            // they are measured from the container's top-left corner. The cast drops any
            // fractional part of the saved position.
            relativeLayout.setX((int) alViews.get(i).getRlx());
            relativeLayout.setY((int) alViews.get(i).getRly());
            relativeLayout.setRotation(alViews.get(i).getRlrotation());
            relativeLayout.setLayoutParams(rlparams);

            // create an added view

            // sub view (content layout)
            RelativeLayout subView = new RelativeLayout(context);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            int sideMargin=(int) context.getResources().getDimension(R.dimen.sub_view_margin);
            // The content view fills the wrapper, inset on all four sides by sub_view_margin.
            layoutParams.setMargins(sideMargin,sideMargin,sideMargin,sideMargin);

            subView.setLayoutParams(layoutParams);


            // The content view is added first, so it sits lowest in the wrapper's drawing order
            // and the three handles added later draw on top of it.
            relativeLayout.addView(subView);


            ImageView imgRotate = new ImageView(context);
            imgRotate.setId(R.id.rotate);
            imgRotate.setImageResource(R.drawable.ic_edit1);
            // Icon size and margins come from dimension resources, truncated to whole pixels. All
            // three handles share the same values.
            RelativeLayout.LayoutParams relRotate = new RelativeLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.custom_layout_icon_size), (int) context.getResources().getDimension(R.dimen.custom_layout_icon_size));
            relRotate.setMargins((int) context.getResources().getDimension(R.dimen.custom_layout_icon_margin), (int) context.getResources().getDimension(R.dimen.custom_layout_icon_margin), (int) context.getResources().getDimension(R.dimen.custom_layout_icon_margin), (int) context.getResources().getDimension(R.dimen.custom_layout_icon_margin));
            // The rotate handle sits bottom-left, zoom bottom-right and remove top-right.
            relRotate.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            imgRotate.setLayoutParams(relRotate);
            // All three handles start invisible, so a freshly restored design shows no editing
            // controls.
            imgRotate.setVisibility(View.INVISIBLE);


            ImageView imgZoom = new ImageView(context);
            imgZoom.setId(R.id.zoom);
            imgZoom.setImageResource(R.drawable.ic_zoom_layout);
            RelativeLayout.LayoutParams relZoom = new RelativeLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.custom_layout_icon_size), (int) context.getResources().getDimension(R.dimen.custom_layout_icon_size));
            relZoom.setMargins((int) context.getResources().getDimension(R.dimen.custom_layout_icon_margin), (int) context.getResources().getDimension(R.dimen.custom_layout_icon_margin), (int) context.getResources().getDimension(R.dimen.custom_layout_icon_margin), (int) context.getResources().getDimension(R.dimen.custom_layout_icon_margin));
            relZoom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            relZoom.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            imgZoom.setLayoutParams(relZoom);
            imgZoom.setVisibility(View.INVISIBLE);


            ImageView imgRemove = new ImageView(context);
            imgRemove.setId(R.id.close);
            imgRemove.setImageResource(R.drawable.ic_close_);
            // Only the remove handle gets a background drawable and padding. The padding shrinks
            // its icon inside the same square the other two handles use.
            imgRemove.setBackgroundResource(R.drawable.viewbutton_bg);
            imgRemove.setPadding(
                    (int) context.getResources().getDimension(R.dimen.custom_layout_icon_padding),
                    (int) context.getResources().getDimension(R.dimen.custom_layout_icon_padding),
                    (int) context.getResources().getDimension(R.dimen.custom_layout_icon_padding),
                    (int) context.getResources().getDimension(R.dimen.custom_layout_icon_padding)
            );

            RelativeLayout.LayoutParams relRemove = new RelativeLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.custom_layout_icon_size), (int) context.getResources().getDimension(R.dimen.custom_layout_icon_size));
            relRemove.setMargins((int) context.getResources().getDimension(R.dimen.custom_layout_icon_margin), (int) context.getResources().getDimension(R.dimen.custom_layout_icon_margin), (int) context.getResources().getDimension(R.dimen.custom_layout_icon_margin), (int) context.getResources().getDimension(R.dimen.custom_layout_icon_margin));
            relRemove.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            imgRemove.setLayoutParams(relRemove);
            imgRemove.setVisibility(View.INVISIBLE);


            relativeLayout.addView(imgRemove);
            relativeLayout.addView(imgRotate);
            relativeLayout.addView(imgZoom);


            // Type 0 is a text item and type 1 an image item. Any other type gets an empty content
            // view but still gets the wrapper and handles.
            if (alViews.get(i).getType() == 0) {

                CustomTextView tvTemp = new CustomTextView(context);

                tvTemp.setText(alViews.get(i).getText());

                tvTemp.setTextColor(alViews.get(i).getTextcolor());

                tvTemp.setTextSize(alViews.get(i).getTextsize());

                tvTemp.setLineSpacing(alViews.get(i).getTextlinespace(), 1f);

                tvTemp.setGravity(alViews.get(i).getGravity());

                tvTemp.setTypeface(alViews.get(i).getTextstyle());

                tvTemp.setAlpha(alViews.get(i).getOpacity() / 100f);

                // The underline flag is explicitly set or cleared rather than only set, so the
                // result does not depend on the view's starting paint flags.
                if(alViews.get(i).isTextunderline()){
                    tvTemp.setPaintFlags(tvTemp.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                }else{
                    tvTemp.setPaintFlags(tvTemp.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);

                }


                // The highlight colour becomes the background of the whole text view, not of
                // individual characters.
                if (alViews.get(i).isHighlight()) {
                    tvTemp.setBackgroundColor(alViews.get(i).getTextHighlightColor());
                }

                // Stroke width is rounded and then raised to at least 1, so an enabled stroke
                // stays visible. For example, 0.4 rounds to 0 and becomes 1, while 2.6 becomes 3.
                if (alViews.get(i).isStroke()) {

                    int strokeWidth = Math.round(alViews.get(i).getStrokeWidth());

                    tvTemp.setStroke(true);
                    tvTemp.setStrokeColor(alViews.get(i).getStrokeColor());

                    if (strokeWidth < 1) {
                        strokeWidth = 1;
                    }
                    tvTemp.setStrokeWidth(strokeWidth);
                    tvTemp.invalidate();
                }

                if (alViews.get(i).isShadow()) {
                    tvTemp.setShadow(true);
                    // Shadow offsets are truncated but the shadow size is rounded, so an offset of
                    // 3.7 becomes 3 while a size of 3.7 becomes 4.
                    tvTemp.setShadowX((int) alViews.get(i).getShadowX());
                    tvTemp.setShadowY((int) alViews.get(i).getShadowY());
                    tvTemp.setShadowWidth(Math.round(alViews.get(i).getShadowSize()));
                    tvTemp.setShadowColor(alViews.get(i).getShadowColor());
                    tvTemp.invalidate();
                }

                // The text takes the full content width and only the height its lines need.
                tvTemp.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
                subView.addView(tvTemp);

                alViews.get(i).setTv(tvTemp);


            } else if (alViews.get(i).getType() == 1) {

                ImageView imageView = new ImageView(context);

                imageView.setImageBitmap(alViews.get(i).getImagebitmap());

                imageView.setAlpha(alViews.get(i).getOpacity()/100f);

                // The value -1 means no colour filter; only other values tint the image.
                if(alViews.get(i).getColorFilter()!=-1){
                    imageView.setColorFilter(alViews.get(i).getColorFilter());
                }

                imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));

                subView.addView(imageView);

                alViews.get(i).setIv(imageView);



            }

            // Wrappers are added in list order, so later items draw above earlier ones.
            mainContainer.addView(relativeLayout);

            alViews.get(i).setRl(relativeLayout);

            alViews.get(i).setImgRemove(imgRemove);

            alViews.get(i).setImgRotate(imgRotate);

            alViews.get(i).setImgZoom(imgZoom);


        }

        viewsData.setAlViews(alViews);

        viewsData.setmBackground(background);

        return viewsData;
    }

    /**
     * Parses the JSON written by saveDesignData into a ViewsData. Bitmaps named by saved paths are
     * decoded only if the file still exists. Errors are handled at three levels: a bad view entry
     * is skipped, a bad templates block leaves the background partly filled, and anything else
     * ends parsing through the outer catch, which returns whatever was set so far. density
     * converts the default shape padding from dp to pixels.
     */
    public static ViewsData loadSavedDesignData(Context context, String jsonData,float density) {
        ViewsData viewsData = new ViewsData();
        JSONArray jsonViewsArray = null;

        JSONObject jObject = null;

        try {

            try {
                // If the root cannot be parsed or has no views array, jsonViewsArray stays null.
                // The loop below then throws, and the outer catch returns an empty ViewsData.
                jObject = new JSONObject(jsonData);
                jsonViewsArray = jObject.getJSONArray("views");

            } catch (JSONException e) {
                e.printStackTrace();
            }


            ArrayList<Views> alViews = new ArrayList<>();

            for (int i = 0; i < jsonViewsArray.length(); i++) {

                JSONObject oObject = null;
                // Each view is parsed in its own try, so a missing or mistyped key drops only that
                // view. Later views still load, each taking the next free position in the list.
                try {

                    oObject = jsonViewsArray.getJSONObject(i);

                    Views view = new Views();

                    view.setType(oObject.getInt("type"));

                    // layout
                    view.setRlwidth(oObject.getInt("rlwidth"));
                    view.setRlheight(oObject.getInt("rlheight"));
                    // getInt truncates fractional numbers, so a position saved as 120.7 loads as
                    // 120. The same happens to the other numeric fields read with getInt.
                    view.setRlx(oObject.getInt("rlx"));
                    view.setRly(oObject.getInt("rly"));
                    view.setRlrotation(oObject.getInt("rlrotation"));

                    // text
                    view.setText(oObject.getString("text"));
                    view.setGravity(oObject.getInt("gravity"));
                    view.setTextsize(oObject.getInt("textsize"));
                    view.setTextcolor(oObject.getInt("textcolor"));
                    view.setTextstyleindex(oObject.getInt("textstyle"));
                    // The font type and path keys are optional, so older JSON without them still
                    // loads; a missing type defaults to 0.
                    if(oObject.has("textstyletype")){
                        view.setTextstyletype(oObject.getInt("textstyletype"));
                    }else{
                        view.setTextstyletype(0);
                    }

                    // JSONObject.put with a null value removes the key, so a null font path from
                    // saveDesignData is simply absent here and the setter is skipped.
                    if(oObject.has("textstylepath")) {
                        view.setTextstylepath(oObject.getString("textstylepath"));
                    }

                    // Type 0 picks a font by index: 0 is the default typeface, 1 is default bold,
                    // and higher indices load fonts/<name> from Constants.alFonts, which must be
                    // in range. Type 1 loads a font file from the saved path. Any other type
                    // leaves the typeface null.
                    if (view.getTextstyletype() == 0) {


                        if (view.getTextstyleindex() == 0) {
                            view.setTextstyle(Typeface.DEFAULT);
                        } else if (view.getTextstyleindex() == 1) {
                            view.setTextstyle(Typeface.DEFAULT_BOLD);
                        } else {
                            String font = Constants.alFonts[view.getTextstyleindex()];
                            Typeface typeface =
                                    Typeface.createFromAsset(context.getAssets(), "fonts/" + font);
                            view.setTextstyle(typeface);
                        }
                    }else if (view.getTextstyletype() == 1) {

                        Typeface typeface=Typeface.createFromFile(new File(view.getTextstylepath()));

                        view.setTextstyle(typeface);

                    } else {
                        view.setTextstyle(null);
                    }

                    view.setTextunderline(oObject.getBoolean("textunderline"));
                    view.setTextoverline(oObject.getBoolean("textoverline"));
                    view.setTextlinespace(oObject.getInt("textlinespace"));
                    view.setTextHighlightColor(oObject.getInt("textHighlightColor"));

                    view.setHighlight(oObject.getBoolean("highlight"));
                    view.setStroke(oObject.getBoolean("isStroke"));
                    view.setStrokeColor(oObject.getInt("strokeColor"));
                    view.setStrokeWidth(oObject.getInt("strokeWidth"));
                    view.setShadow(oObject.getBoolean("isShadow"));
                    view.setShadowColor(oObject.getInt("shadowColor"));
                    view.setShadowSize(oObject.getInt("shadowSize"));
                    view.setShadowX(oObject.getInt("shadowX"));
                    view.setShadowY(oObject.getInt("shadowY"));

                    // image
                    view.setOpacity(oObject.getInt("opacity"));
                    view.setColorFilter(oObject.getInt("colorFilter"));

                    // load bitmap
                    if(!oObject.getString("imagebitmap").equals("")) {

                        File file = new File(oObject.getString("imagebitmap"));

                        if (file.exists()) {

                            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                            view.setImagebitmap(bitmap);

                        }

                    }


                    alViews.add(view);


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            viewsData.setAlViews(alViews);

            // set templates
            Backgrounds mBackground = new Backgrounds();

            JSONObject templateObject = null;

            try {
                // A missing templates object, or a missing required key, stops this block at that
                // point. Fields read before it keep their values, and the background is still
                // attached below.
                templateObject = jObject.getJSONObject("templates");

                mBackground.setTemplateIndex(templateObject.getInt("templateIndex"));
                mBackground.setTemplatetype(templateObject.getInt("templatetype"));
                mBackground.setTemplateColor(templateObject.getInt("templateColor"));
                mBackground.setOverlayOpacity(templateObject.getInt("overlayOpacity"));
                mBackground.setOverlayColor(templateObject.getInt("overlayColor"));
                mBackground.setBlur(templateObject.getBoolean("blur"));
                // When absent, gradientColors defaults to an empty string and the orientation to
                // index 0. setBackgrond treats these as no gradient and top-to-bottom.
                mBackground.setGradientColors(templateObject.has("gradientColors")?templateObject.getString("gradientColors"):"");
                mBackground.setGradientOrientationIndex(templateObject.has("gradientOrientationIndex")?templateObject.getInt("gradientOrientationIndex"):0);

                if(templateObject.has("templatePath")){
                    mBackground.setTemplatePath(templateObject.getString("templatePath"));
                }

                // Only a type 2 background is saved with a bitmap path; every other type stores an
                // empty string.
                if(!templateObject.getString("bitmap").equals("")){

                    File file=new File(templateObject.getString("bitmap"));

                    if(file.exists()){

                        Bitmap bitmap=BitmapFactory.decodeFile(file.getAbsolutePath());

                        mBackground.setmBitmap(bitmap);
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            viewsData.setmBackground(mBackground);

            // shape
            if (jObject.has("shape")) {
                // Shape, mask and border each fall back to a disabled gray frame at full opacity
                // when their object is absent. Unlike in the templates block, a missing key inside
                // a present object throws to the outer catch, which leaves this frame and any
                // later ones unset.
                Frame mShape = new Frame();

                JSONObject shapeObject = jObject.getJSONObject("shape");

                mShape.setEnable(shapeObject.getBoolean("enable"));
                mShape.setName(shapeObject.getString("name"));
                mShape.setColor(shapeObject.getInt("color"));
                mShape.setOpacity(shapeObject.getInt("opacity"));
                mShape.setPadding(shapeObject.getInt("padding"));

                viewsData.setmShape(mShape);
            } else {
                Frame mShape = new Frame();
                mShape.setEnable(false);
                mShape.setColor(Color.GRAY);
                mShape.setOpacity(100);
                // 60 dp converted to pixels; at density 2.0 this gives 120.
                mShape.setPadding((int) (60 * density));
                viewsData.setmShape(mShape);
            }

            // mask
            if (jObject.has("mask")) {
                Frame mMask = new Frame();

                // The mask has no padding, which matches what saveDesignData writes for it.
                JSONObject maskObject = jObject.getJSONObject("mask");

                mMask.setEnable(maskObject.getBoolean("enable"));
                mMask.setName(maskObject.getString("name"));
                mMask.setColor(maskObject.getInt("color"));
                mMask.setOpacity(maskObject.getInt("opacity"));

                viewsData.setmMask(mMask);
            } else {
                Frame mMask = new Frame();
                mMask.setEnable(false);
                mMask.setColor(Color.GRAY);
                mMask.setOpacity(100);
                viewsData.setmMask(mMask);
            }


            // border
            if (jObject.has("border")) {
                Frame mBorder = new Frame();

                JSONObject borderObject = jObject.getJSONObject("border");

                mBorder.setEnable(borderObject.getBoolean("enable"));
                mBorder.setName(borderObject.getString("name"));
                mBorder.setColor(borderObject.getInt("color"));
                mBorder.setOpacity(borderObject.getInt("opacity"));
                mBorder.setPadding(borderObject.getInt("padding"));

                viewsData.setmBorder(mBorder);
            } else {
                Frame mBorder = new Frame();
                mBorder.setEnable(false);
                mBorder.setColor(Color.GRAY);
                mBorder.setOpacity(100);
                viewsData.setmBorder(mBorder);
            }


        } catch(Exception e){
            e.printStackTrace();
        }

        return viewsData;

    }

    /**
     * Saves a design into its own folder under the app's external Downloads files directory. The
     * folder gets the preview as "icon", a file for each image item's bitmap, a type 2 background
     * as "template", and the JSON as quotedata.json. Saving again under the same folderName
     * overwrites the earlier files. The JSON keys here must match the ones loadSavedDesignData
     * reads.
     */
    public static void saveDesignData(Context context, ViewsData mViewsData, String folderName, Bitmap iconBitmap, RelativeLayout frameLayout, String bgTempName) {

        // The path is built by plain concatenation, so Constants.directory_saved_quotes must start
        // and end with a separator for folderName to land in a subfolder.
        String dirPath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + Constants.directory_saved_quotes + folderName + "/";

        File dirFile = new File(dirPath);

        if (!dirFile.exists()) {
            // mkdirs also creates any missing parent directories.
            dirFile.mkdirs();
        }

        // save icon bitmap
        File iconFile = new File(dirFile, "icon");

        Functions.saveBitmap(iconFile.getAbsolutePath(), iconBitmap);

        try {

            // json main object
            JSONObject jObject = new JSONObject();

            // views array
            JSONArray alViewsData = new JSONArray();

            // views
            for (int i = 0; i < mViewsData.getAlViews().size(); i++) {

                JSONObject oObject = new JSONObject();

                // common
                if (mViewsData.getAlViews().get(i).getType() == 1 && mViewsData.getAlViews().get(i).getImagebitmap() != null) {

                    // Image files are named from the list position and bgTempName; item 2 with
                    // bgTempName "abc" is saved as image_2_abc. The absolute path is stored so the
                    // loader can find the file.
                    File imageFile = new File(dirFile, "image_" + i + "_" + bgTempName);

                    // save image
                    Functions.saveBitmap(imageFile.getAbsolutePath(), mViewsData.getAlViews().get(i).getImagebitmap());

                    oObject.put("imagebitmap", imageFile.getAbsolutePath());


                } else {
                    // Text items, and image items without a bitmap, store an empty path, which the
                    // loader reads as no image.
                    oObject.put("imagebitmap", "");
                }

                oObject.put("type", mViewsData.getAlViews().get(i).getType());

                // layout
                oObject.put("rlwidth", mViewsData.getAlViews().get(i).getRlwidth());
                oObject.put("rlheight", mViewsData.getAlViews().get(i).getRlheight());
                oObject.put("rlx", mViewsData.getAlViews().get(i).getRlx());
                oObject.put("rly", mViewsData.getAlViews().get(i).getRly());
                oObject.put("rlrotation", mViewsData.getAlViews().get(i).getRlrotation());

                // text
                if (mViewsData.getAlViews().get(i).getText() != null) {
                    oObject.put("text", mViewsData.getAlViews().get(i).getText());
                } else {
                    oObject.put("text", "");
                }

                oObject.put("gravity", mViewsData.getAlViews().get(i).getGravity());
                oObject.put("textsize", mViewsData.getAlViews().get(i).getTextsize());
                oObject.put("textcolor", mViewsData.getAlViews().get(i).getTextcolor());
                oObject.put("textstyle", mViewsData.getAlViews().get(i).getTextstyleindex());
                oObject.put("textstyletype", mViewsData.getAlViews().get(i).getTextstyletype());
                oObject.put("textstylepath", mViewsData.getAlViews().get(i).getTextstylepath());
                oObject.put("textunderline", mViewsData.getAlViews().get(i).isTextunderline());
                oObject.put("textoverline", mViewsData.getAlViews().get(i).isTextoverline());
                oObject.put("textlinespace", mViewsData.getAlViews().get(i).getTextlinespace());
                oObject.put("textHighlightColor", mViewsData.getAlViews().get(i).getTextHighlightColor());

                oObject.put("highlight", mViewsData.getAlViews().get(i).isHighlight());
                oObject.put("isStroke", mViewsData.getAlViews().get(i).isStroke());
                oObject.put("strokeColor", mViewsData.getAlViews().get(i).getStrokeColor());
                oObject.put("strokeWidth", mViewsData.getAlViews().get(i).getStrokeWidth());
                oObject.put("isShadow", mViewsData.getAlViews().get(i).isShadow());
                oObject.put("shadowColor", mViewsData.getAlViews().get(i).getShadowColor());
                oObject.put("shadowSize", mViewsData.getAlViews().get(i).getShadowSize());
                oObject.put("shadowX", mViewsData.getAlViews().get(i).getShadowX());
                oObject.put("shadowY", mViewsData.getAlViews().get(i).getShadowY());

                // image
                oObject.put("opacity", mViewsData.getAlViews().get(i).getOpacity());
                oObject.put("colorFilter", mViewsData.getAlViews().get(i).getColorFilter());


                alViewsData.put(oObject);

            }

            // views json
            jObject.put("views", alViewsData);

            // templates json
            JSONObject templates = new JSONObject();

            templates.put("templateIndex", mViewsData.getmBackground().getTemplateIndex());
            templates.put("templatetype", mViewsData.getmBackground().getTemplatetype());
            templates.put("templateColor", mViewsData.getmBackground().getTemplateColor());
            templates.put("overlayOpacity", mViewsData.getmBackground().getOverlayOpacity());
            templates.put("overlayColor", mViewsData.getmBackground().getOverlayColor());
            templates.put("blur", mViewsData.getmBackground().isBlur());
            templates.put("templatePath", mViewsData.getmBackground().getTemplatePath());
            templates.put("gradientColors",mViewsData.getmBackground().getGradientColors());
            templates.put("gradientOrientationIndex",mViewsData.getmBackground().getGradientOrientationIndex());

            // Only a type 2 background keeps its image solely in memory, so only that type is
            // written to disk. Types 1 and 3 are rebuilt from the templateIndex and templatePath
            // stored above.
            if (mViewsData.getmBackground().getTemplatetype() == 2) {

                if (mViewsData.getmBackground().getmBitmap() != null) {


                    File bitmapFile = new File(dirFile, "template");

                    // save image
                    Functions.saveBitmap(bitmapFile.getAbsolutePath(), mViewsData.getmBackground().getmBitmap());

                    templates.put("bitmap", bitmapFile.getAbsolutePath());
                } else {
                    templates.put("bitmap", "");
                }

            } else {
                templates.put("bitmap", "");
            }

            jObject.put("templates", templates);

            // shape json

            Frame mFrame = mViewsData.getmShape();

            // The shape, mask and border frames must all be non-null, because a null frame throws
            // and abandons the save before the JSON is written. Shape and border carry padding;
            // the mask does not.
            JSONObject shapeObject = new JSONObject();

            shapeObject.put("enable", mFrame.isEnable());
            shapeObject.put("name", mFrame.getName());
            shapeObject.put("color", mFrame.getColor());
            shapeObject.put("opacity", mFrame.getOpacity());
            shapeObject.put("padding", mFrame.getPadding());

            jObject.put("shape", shapeObject);

            // mask json

            Frame maskFrame = mViewsData.getmMask();

            JSONObject maskObject = new JSONObject();

            maskObject.put("enable", maskFrame.isEnable());
            maskObject.put("name", maskFrame.getName());
            maskObject.put("color", maskFrame.getColor());
            maskObject.put("opacity", maskFrame.getOpacity());

            jObject.put("mask", maskObject);


            // border json

            Frame borderFrame = mViewsData.getmBorder();

            JSONObject borderObject = new JSONObject();

            borderObject.put("enable", borderFrame.isEnable());
            borderObject.put("name", borderFrame.getName());
            borderObject.put("color", borderFrame.getColor());
            borderObject.put("opacity", borderFrame.getOpacity());
            borderObject.put("padding", borderFrame.getPadding());

            jObject.put("border", borderObject);


            // create json file
            File jsonFile = new File(dirFile, "quotedata.json");

            // The JSON file is written last, so a failure earlier in this block can leave image
            // files on disk with no quotedata.json beside them.
            Functions.saveJsonFile(jsonFile.getAbsolutePath(), jObject.toString());


        } catch (Exception e) {
            e.printStackTrace();
        }

    }







    /**
     * Reads the favourites list, stored as JSON in the default SharedPreferences under
     * Constants.PREF_FAVORITE_QUOTES. Gson returns null for a null string, so when nothing is
     * stored this returns an empty list. Each call returns a new list that the caller may modify.
     */
    public static ArrayList<Quotes> getFavoriteQuotes(Context context) {
        ArrayList<Quotes> alQuotes = new ArrayList<>();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String json = prefs.getString(Constants.PREF_FAVORITE_QUOTES, null);
        ArrayList<Quotes> alTmp = new Gson().fromJson(json, new QuotesTypeToken().getType());

        if (alTmp != null) {
            alQuotes.addAll(alTmp);
        }

        return alQuotes;
    }

    /**
     * A TypeToken subclass that keeps the full generic type ArrayList<Quotes> at runtime, so Gson
     * can build Quotes elements even though type erasure hides the element type.
     */
    static class QuotesTypeToken extends TypeToken<ArrayList<Quotes>> {

    }




}
