/*
 * Taps the fifth cell of the nature template grid in BackgroundActivity. It checks that the editor
 * opened from the tap receives template index 4 both as the "image" extra and in
 * Constants.tmpBackground. It also checks that the editor shows the same picture as that cell and
 * records 4 as its template index.
 */
package com.zalrovik.textonphoto.quotecreator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import com.zalrovik.textonphoto.quotecreator.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The template grid opens the editor with the tapped template as its background. */
@RunWith(RobolectricTestRunner.class)
public class TemplatePickerTest {

    @Test
    public void tapOnTemplateOpensEditorWithIt() {
        BackgroundActivity picker = Robolectric.buildActivity(BackgroundActivity.class).setup().get();
        GridView grid = picker.findViewById(R.id.gridNature);
        assertEquals(22, grid.getAdapter().getCount());
        // Pending main-thread work runs here, before the grid's child at position 4 is fetched and
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();

        // Position 4 counts from 0, so this is the fifth of the 22 templates.
        grid.performItemClick(grid.getChildAt(4), 4, 0);
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(QuotesCreator.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("image", -1));
        assertEquals(4, Constants.tmpBackground);

        QuotesCreator editor = Robolectric.buildActivity(QuotesCreator.class, next).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.iv_background)).getDrawable()).getBitmap();
        Bitmap cell = ((BitmapDrawable) ((ImageView) grid.getChildAt(4).findViewById(R.id.icon)).getDrawable()).getBitmap();
        // Only the top-left pixel is compared. It is a cheap sign that the editor decoded the same
        // template image as the grid cell.
        assertEquals(cell.getPixel(0, 0), shown.getPixel(0, 0));
        assertEquals(4, editor.mBackgrounds.getTemplateIndex());
    }
}
