/*
 * Robolectric tests that drive the QuotesCreator editor through the gallery-and-crop flow for the
 * background, and through the crop flow for an image layer. MediaProvider is registered under the
 * media store authority before the editor starts, and setUp maps the URI it returns from insert to
 * an output stream on mediaFile, so media writes land in a real file. Each test clicks through the
 * panels, answers the started chooser or crop intent with receiveResult, and then checks what the
 * editor shows. crop plays the crop screen: it checks the intent's target file, writes the cropped
 * bitmap to the editor's mFileTemp, and only then delivers RESULT_OK.
 */
package com.zalrovik.textonphoto.quotecreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import com.zalrovik.textonphoto.quotecreator.utils.Constants;
import com.zalrovik.textonphoto.quotecreator.utils.Functions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** A gallery picture cropped into the background, and an image layer cropped in place. */
@RunWith(RobolectricTestRunner.class)
public class GalleryCropTest {

    /** Plays the media store: the inserted picture's data path is a file under external files. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Returning true lets Robolectric finish registering the provider.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Every insert gets id 1 appended, which is the same URI that setUp maps to mediaFile's
         * output stream.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return Uri.withAppendedPath(uri, "1"); }
        /**
         * All arguments are ignored: any query gets one row whose DATA column is mediaFile's
         * absolute path.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DATA});
            c.addRow(new Object[]{mediaFile(getContext()).getAbsolutePath()});
            return c;
        }
        /**
         * Updates report one changed row and deletes report none, whatever the arguments.
         */
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 1; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
    }

    /**
     * The provider and setUp both call this, so both name the same file in the app's external
     * Pictures directory.
     */
    static File mediaFile(Context context) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "media_1.jpg");
    }

    /**
     * A fresh editor is built in setUp for each test.
     */
    QuotesCreator editor;

    /** FileProvider keeps its roots in a static cache, which would hold an earlier test's folders. */
    public static void resetFileProviderRoots() throws Exception {
        // This reads the private static field by name, so if the library renames it,
        // getDeclaredField throws and every test fails in setUp.
        java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @Before
    public void setUp() throws Exception {
        // This must run before the editor is built, so that any FileProvider URI the editor makes
        // is resolved against this test's directories.
        resetFileProviderRoots();
        // The static value outlives a test in the same JVM, so it is zeroed to start each editor
        // from the same value.
        Constants.tmpBackground = 0;
        // External storage is marked mounted before the editor or mediaFile asks for external
        // files directories.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The provider is registered before the activity exists, so the editor's content resolver
        // calls reach MediaProvider from the start.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        editor = Robolectric.buildActivity(QuotesCreator.class).setup().get();
        // This runs after the editor is built because mediaFile needs a Context. Opening the
        // FileOutputStream creates or truncates the file.
        shadowOf(editor.getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"),
                new FileOutputStream(mediaFile(editor)));
    }

    /**
     * The bitmap is ARGB_8888, w by h, filled with one color. The tests use it for picked
     * pictures, crop results and pixel checks.
     */
    static Bitmap solid(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /** Plays the crop activity: writes the cropped picture to its output and returns RESULT_OK. */
    void crop(Intent cropIntent, Bitmap cropped) {
        assertEquals("com.android.camera.action.CROP", cropIntent.getAction());
        // The expected URI comes from the authority package name + ".provider" over mFileTemp.
        // Both the data and EXTRA_OUTPUT must equal it.
        Uri file = FileProvider.getUriForFile(editor, editor.getPackageName() + ".provider", editor.mFileTemp);
        assertEquals(file, cropIntent.getData());
        assertEquals(file, cropIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The file is written before the result is delivered, so the editor reads this bitmap when
        // it handles RESULT_OK.
        Functions.saveBitmap(editor.mFileTemp.getPath(), cropped);
        // The result is matched to the started crop intent, so the editor receives it under that
        // intent's request code.
        shadowOf(editor).receiveResult(cropIntent, Activity.RESULT_OK, new Intent());
    }

    /**
     * The backgrounds panel is opened first, then its gallery entry. The chooser itself is
     * returned because results must be delivered against the intent that was actually started.
     */
    Intent pickFromGallery() {
        editor.findViewById(R.id.layBackgrounds).performClick();
        editor.findViewById(R.id.layAddBgGallery).performClick();
        Intent chooser = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Pick Image", chooser.getStringExtra(Intent.EXTRA_TITLE).toString());
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", pick.getType());
        return chooser;
    }

    @Test
    public void galleryPictureIsCroppedIntoTheBackground() {
        Intent chooser = pickFromGallery();
        // The picked picture is 300x200 red, written into the cache directory and handed back as a
        // file URI.
        File picked = new File(editor.getCacheDir(), "picked.png");
        Functions.saveBitmap(picked.getAbsolutePath(), solid(300, 200, Color.RED));
        shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // The crop screen gets the picked picture cut to its centre square.
        Bitmap toCrop = BitmapFactory.decodeFile(editor.mFileTemp.getPath());
        // Both sides are 200, the shorter edge of 300x200.
        assertEquals(200, toCrop.getWidth());
        assertEquals(200, toCrop.getHeight());
        // The crop screen answers with a 60x60 blue bitmap.
        crop(shadowOf(editor).getNextStartedActivityForResult().intent, solid(60, 60, Color.BLUE));

        // The template type becomes 2 after a gallery crop. The cancel test shows it is 1 before.
        assertEquals(2, editor.mBackgrounds.getTemplatetype());
        Bitmap bg = ((BitmapDrawable) editor.ivBackground.getDrawable()).getBitmap();
        // assertSame requires the view to show the very bitmap object stored in mBackgrounds, not
        // a copy.
        assertSame(editor.mBackgrounds.getmBitmap(), bg);
        // The width equals Constants.saveImageSize rather than 60, so the crop was scaled.
        assertEquals(Constants.saveImageSize, bg.getWidth());
        // Robolectric's bitmaps note their source: the 60x60 crop, resized to the saved size.
        assertTrue(shadowOf(bg).getDescription().contains("width 60 and height 60"));
    }

    @Test
    public void cancelledPickChangesNothing() {
        Intent chooser = pickFromGallery();
        Object before = editor.ivBackground.getDrawable();
        // A cancelled result carries null data.
        shadowOf(editor).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        // No crop intent was started.
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
        // The template type and the displayed drawable object are both unchanged.
        assertEquals(1, editor.mBackgrounds.getTemplatetype());
        assertSame(before, editor.ivBackground.getDrawable());
    }

    @Test
    public void imagePanelCropReplacesTheLayerPicture() {
        // The stickers panel is opened, and the next line clicks the first entry in layTypography.
        // This leaves indexView on a layer whose picture the crop button then uses.
        editor.findViewById(R.id.layStickers).performClick();
        ((ViewGroup) editor.findViewById(R.id.layTypography)).getChildAt(0).performClick();
        editor.findViewById(R.id.rl_crop_image).performClick();
        // The crop activity gets the layer's picture in the file
        Bitmap layer = editor.alViews.get(editor.indexView).getImagebitmap();
        // sameAs compares dimensions and pixels, so the file written for the crop screen must
        // decode to the layer's current picture.
        assertTrue(BitmapFactory.decodeFile(editor.mFileTemp.getPath()).sameAs(layer));

        // The crop result is 40x20 green, so its width and a sampled pixel show it replaced the
        // layer picture.
        Bitmap cropped = solid(40, 20, Color.GREEN);
        crop(shadowOf(editor).getNextStartedActivityForResult().intent, cropped);

        // The layer's ImageView and its stored image bitmap must be the same object after the
        // crop.
        Bitmap shown = ((BitmapDrawable) editor.alViews.get(editor.indexView).getIv().getDrawable()).getBitmap();
        assertSame(editor.alViews.get(editor.indexView).getImagebitmap(), shown);
        assertEquals(40, shown.getWidth());
        assertEquals(Color.GREEN, shown.getPixel(5, 5));
    }
}
