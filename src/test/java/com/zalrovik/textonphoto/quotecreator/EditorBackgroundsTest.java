/*
 * Drives the real QuotesCreator activity under Robolectric through its backgrounds panel: picking
 * a template, blurring it, switching to a plain colour through the colour picker, and closing the
 * panel, then checks that a stray file in the saved-backgrounds folder adds no thumbnail.
 */
package com.zalrovik.textonphoto.quotecreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import com.zalrovik.textonphoto.quotecreator.utils.Constants;
import com.zalrovik.textonphoto.quotecreator.utils.Functions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The backgrounds panel sets a template, a plain colour or blur. */
@RunWith(RobolectricTestRunner.class)
public class EditorBackgroundsTest {

    @Test
    public void templatesColourBlurAndClose() {
        // The static value is reset before each editor is built so an earlier test cannot change
        // the starting background.
        Constants.tmpBackground = 0;
        QuotesCreator editor = Robolectric.buildActivity(QuotesCreator.class).setup().get();
        editor.findViewById(R.id.layBackgrounds).performClick();
        assertEquals(View.VISIBLE, editor.rlTemplatesList.getVisibility());
        ViewGroup thumbnails = editor.rlTemplatesList.findViewById(R.id.layBackgroundImageList);
        // 22 thumbnails are expected with no saved backgrounds present.
        assertEquals(22, thumbnails.getChildCount());

        // Kept to prove below that choosing a template really changed the picture.
        int before = background(editor).getPixel(0, 0);
        thumbnails.getChildAt(5).performClick();
        // Child 5 selects template index 5, drawn from the asset numbered 6, and type 1 marks a
        // template background.
        assertEquals(5, editor.mBackgrounds.getTemplateIndex());
        assertEquals(1, editor.mBackgrounds.getTemplatetype());
        int template6 = Functions.getBitmapFromAsset(editor, "templates/img_template6.png").getPixel(0, 0);
        assertEquals(template6, background(editor).getPixel(0, 0));
        // Guards against a template whose corner pixel matched the starting background and so
        // would pass without changing anything.
        assertNotEquals(before, template6);

        // blur redraws the template through Functions.blur (RenderScript is a no-op shadow here)
        Switch blur = editor.rlTemplatesList.findViewById(R.id.switchBlurBG);
        blur.performClick();
        assertTrue(blur.isChecked());
        assertTrue(editor.mBackgrounds.isBlur());
        // Blur keeps the chosen template and only redraws it, so the index stays 5.
        assertEquals(5, editor.mBackgrounds.getTemplateIndex());
        assertEquals(32, background(editor).getWidth());

        editor.findViewById(R.id.layQuotesBGColor).performClick();
        // Running queued main-thread work lets the dialog fragment commit and show before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) editor.getFragmentManager().findFragmentByTag("color-picker-dialog");
        assertTrue(picker.getDialog().isShowing());
        // Argument id 1 marks a background colour request, which is why the pick below is sent
        // with 1.
        assertEquals(1, picker.getArguments().getInt("id"));
        editor.onColorSelected(1, Color.RED);
        // A plain colour switches type to 0 and draws a bitmap as wide as the save size.
        assertEquals(0, editor.mBackgrounds.getTemplatetype());
        assertEquals(Color.RED, editor.mBackgrounds.getTemplateColor());
        assertEquals(Constants.saveImageSize, background(editor).getWidth());

        blur.performClick();
        assertFalse(blur.isChecked());
        assertFalse(editor.mBackgrounds.isBlur());

        // The close button hides the panel entirely rather than making it invisible.
        editor.findViewById(R.id.layClose).performClick();
        assertEquals(View.GONE, editor.rlTemplatesList.getVisibility());
    }

    @Test
    public void aPlainFileAmongTheSavedBackgroundsIsSkipped() throws Exception {
        QuotesCreator editor = Robolectric.buildActivity(QuotesCreator.class).setup().get();
        File saved = new File(editor.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + Constants.directory_saved_backgrounds);
        saved.mkdirs();
        // A plain file, not a folder, is placed where saved background folders are read from.
        new File(saved, "notes.txt").createNewFile();
        editor.findViewById(R.id.layBackgrounds).performClick();
        // The count stays 22, so the stray file produced no thumbnail.
        assertEquals(22, ((ViewGroup) editor.rlTemplatesList.findViewById(R.id.layBackgroundImageList)).getChildCount());
    }

    /**
     * Reads the bitmap now shown as the canvas background.
     */
    private static Bitmap background(QuotesCreator editor) {
        return ((BitmapDrawable) editor.ivBackground.getDrawable()).getBitmap();
    }
}
