package com.zalrovik.textonphoto.quotecreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.zalrovik.textonphoto.quotecreator.customclass.EmojiList;
import com.zalrovik.textonphoto.quotecreator.utils.Constants;
import com.zalrovik.textonphoto.quotecreator.utils.Functions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;

/** Job 8: a gallery picture cropped into the background, and an image layer cropped in place. */
@RunWith(RobolectricTestRunner.class)
public class GalleryCropTest {

    /** Plays the media store: each inserted picture is a file under the app's external files. */
    public static class MediaProvider extends ContentProvider {
        File file(Uri uri) {
            return new File(getContext().getExternalFilesDir(null), "media_" + uri.getLastPathSegment() + ".jpg");
        }

        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) { return Uri.withAppendedPath(uri, "1"); }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DATA});
            c.addRow(new Object[]{file(uri).getAbsolutePath()});
            return c;
        }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 1; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
    }

    QuotesCreator editor;

    @Before
    public void setUp() {
        Constants.tmpBackground = 0;
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        editor = Robolectric.buildActivity(QuotesCreator.class).setup().get();
    }

    static Bitmap solid(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /** Plays the crop activity: writes the cropped picture to its output and returns RESULT_OK. */
    void crop(Intent cropIntent, Bitmap cropped) throws Exception {
        assertEquals("com.android.camera.action.CROP", cropIntent.getAction());
        Uri out = cropIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(editor.getPackageName() + ".provider", out.getAuthority());
        try (OutputStream os = editor.getContentResolver().openOutputStream(out)) {
            cropped.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        shadowOf(editor).receiveResult(cropIntent, Activity.RESULT_OK, new Intent());
    }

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
    public void galleryPictureIsCroppedIntoTheBackground() throws Exception {
        Intent chooser = pickFromGallery();
        File picked = new File(editor.getCacheDir(), "picked.png");
        Functions.saveBitmap(picked.getAbsolutePath(), solid(300, 200, Color.RED));
        shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        crop(shadowOf(editor).getNextStartedActivityForResult().intent, solid(60, 60, Color.BLUE));

        assertEquals(2, editor.mBackgrounds.getTemplatetype());
        Bitmap bg = ((BitmapDrawable) editor.ivBackground.getDrawable()).getBitmap();
        assertEquals(Constants.saveImageSize, bg.getWidth());
        assertEquals(Color.BLUE, bg.getPixel(10, 10));
    }

    @Test
    public void cancelledPickChangesNothing() {
        Intent chooser = pickFromGallery();
        Object before = editor.ivBackground.getDrawable();
        shadowOf(editor).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals(1, editor.mBackgrounds.getTemplatetype());
        assertSame(before, editor.ivBackground.getDrawable());
    }

    @Test
    public void imagePanelCropReplacesTheLayerPicture() throws Exception {
        editor.findViewById(R.id.layStickers).performClick();
        EmojiList stickers = editor.mEmojiList;
        ((android.view.ViewGroup) stickers.findViewById(R.id.layTypography)).getChildAt(0).performClick();
        editor.findViewById(R.id.rl_crop_image).performClick();

        Bitmap cropped = solid(40, 20, Color.GREEN);
        crop(shadowOf(editor).getNextStartedActivityForResult().intent, cropped);

        Bitmap shown = ((BitmapDrawable) editor.alViews.get(editor.indexView).getIv().getDrawable()).getBitmap();
        assertSame(editor.alViews.get(editor.indexView).getImagebitmap(), shown);
        assertEquals(40, shown.getWidth());
        assertEquals(Color.GREEN, shown.getPixel(5, 5));
    }
}
