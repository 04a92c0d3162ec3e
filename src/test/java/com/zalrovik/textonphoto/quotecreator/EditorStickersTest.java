/*
 * Exercises the stickers panel of the real QuotesCreator activity under Robolectric: each of four
 * tabs shows only its own list, tapping a sticker adds an image layer and opens the image panel,
 * whose buttons flip, rotate, fade and colour it, and the zoom handle resizes it. Flips are
 * checked through the matrix each bitmap was created with, since the legacy graphics keep that
 * rather than pixels.
 */
package com.zalrovik.textonphoto.quotecreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.zalrovik.textonphoto.quotecreator.dao.Views;
import com.zalrovik.textonphoto.quotecreator.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The stickers panel adds image layers, and the image panel changes them. */
@RunWith(RobolectricTestRunner.class)
public class EditorStickersTest {
    /**
     * Rebuilt for each test by the method below, starting with the stickers panel open.
     */
    QuotesCreator editor;

    @Before
    public void openEditor() {
        Constants.tmpBackground = 0;
        editor = Robolectric.buildActivity(QuotesCreator.class).setup().get();
        editor.findViewById(R.id.layStickers).performClick();
    }

    private View find(ViewGroup panel, int id) {
        return panel.findViewById(id);
    }

    /** Opens a tab and adds its first sticker; line stickers are wide. */
    private Views addFirstSticker(int tab, int list) {
        // The first child of the chosen list is tapped, and running queued main-thread work lets
        // the new layer finish setting up before the last layer is returned.
        find(editor.rlEmojiList, tab).performClick();
        ((ViewGroup) find(editor.rlEmojiList, list)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return editor.alViews.get(editor.alViews.size() - 1);
    }

    @Test
    public void fourTabsListTheirStickersAndATapAddsAnImageLayer() {
        assertEquals(View.VISIBLE, editor.rlEmojiList.getVisibility());
        // Each row holds a tab, the container it reveals, its sticker list and the number of
        // stickers that list holds.
        int[][] tabs = {{R.id.rLayTypography, R.id.rLayMainTypography, R.id.layTypography, 20},
                {R.id.rLayBorder, R.id.rLayMainBorder, R.id.layBorder, 14},
                {R.id.rLayLine, R.id.rLayMainLine, R.id.layLine, 20},
                {R.id.rLayFunny, R.id.rLayMainFunny, R.id.layFunny, 28}};
        for (int[] tab : tabs) {
            find(editor.rlEmojiList, tab[0]).performClick();
            for (int[] other : tabs) {
                // Arrays compare by reference, so only the clicked tab's container is expected
                // visible and the other three invisible.
                assertEquals(other == tab ? View.VISIBLE : View.INVISIBLE, find(editor.rlEmojiList, other[1]).getVisibility());
            }
            assertEquals(tab[3], ((ViewGroup) find(editor.rlEmojiList, tab[2])).getChildCount());
        }

        Views sticker = addFirstSticker(R.id.rLayFunny, R.id.layFunny);
        // Type 1 marks an image layer; adding one swaps the stickers panel for the image panel.
        assertEquals(1, editor.rlMainView.getChildCount());
        assertEquals(1, sticker.getType());
        assertEquals(View.VISIBLE, editor.rlManageImage.getVisibility());
        assertEquals(View.GONE, editor.rlEmojiList.getVisibility());
        // The bitmap stored in the layer is the one its image view shows.
        assertEquals(sticker.getImagebitmap(), ((BitmapDrawable) sticker.getIv().getDrawable()).getBitmap());
    }

    /** The matrix a bitmap was made with (Robolectric's legacy graphics keep it, not the pixels). */
    private static float scale(Bitmap b, int index) {
        // Reads one of the nine matrix values, for example MSCALE_X, where -1 means mirrored left
        // to right.
        float[] values = new float[9];
        shadowOf(b).getCreatedFromMatrix().getValues(values);
        return values[index];
    }

    @Test
    public void imagePanelFlipsTurnsFadesAndFilters() {
        Views v = addFirstSticker(R.id.rLayLine, R.id.layLine);
        Bitmap original = v.getImagebitmap();
        // A line sticker starts 380 wide and 95 high.
        assertEquals(380, v.getRlwidth());
        assertEquals(95, v.getRlheight());

        find(editor.rlManageImage, R.id.rl_flip_horizontal).performClick();
        Bitmap flipped = ((BitmapDrawable) v.getIv().getDrawable()).getBitmap();
        // The flipped bitmap replaces the stored one as well as the shown one, so later edits
        // start from it.
        assertEquals(v.getImagebitmap(), flipped);
        assertEquals(-1f, scale(flipped, Matrix.MSCALE_X), 0f);
        find(editor.rlManageImage, R.id.rl_flip_vertial).performClick();
        assertEquals(-1f, scale(v.getImagebitmap(), Matrix.MSCALE_Y), 0f);
        assertEquals(v.getImagebitmap(), ((BitmapDrawable) v.getIv().getDrawable()).getBitmap());

        find(editor.rlManageImage, R.id.rl_rotate_right).performClick();
        // Rotating a quarter turn swaps the layout size to 95 by 380 and gives the bitmap the
        // original's height as its width.
        assertEquals(95, v.getRl().getLayoutParams().width);
        assertEquals(380, v.getRl().getLayoutParams().height);
        assertEquals(original.getHeight(), v.getImagebitmap().getWidth());
        find(editor.rlManageImage, R.id.rl_rotate_left).performClick();
        // Turning back left restores 380 by 95.
        assertEquals(380, v.getRlwidth());
        assertEquals(95, v.getRl().getLayoutParams().height);

        // opacity 0..100 is applied as alpha 0..1
        SeekBar opacity = (SeekBar) find(editor.rlManageImage, R.id.sb_image_opacity);
        // The listener is called directly with fromUser true, as a drag by the user would call it.
        editor.mManageImage.onProgressChanged(opacity, 40, true);
        assertEquals(40, v.getOpacity());
        assertEquals(0.4f, v.getIv().getAlpha(), 0.001f);

        find(editor.rlManageImage, R.id.rl_color_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) editor.getFragmentManager().findFragmentByTag("color-picker-dialog");
        // Argument id 4 marks an image colour-filter request, so the pick is routed back with 4.
        assertEquals(4, picker.getArguments().getInt("id"));
        assertTrue(picker.getDialog().isShowing());
        editor.onColorSelected(4, Color.BLUE);
        assertEquals(Color.BLUE, v.getColorFilter());
        // The chosen colour is stored on the layer and applied as a filter on its image view.
        assertTrue(v.getIv().getColorFilter() != null);
    }

    @Test
    public void stickerWithoutAPictureReturnsToTheTemplates() {
        // Selecting a sticker with no picture leaves the editor for the template screen instead of
        // adding a layer.
        editor.mEmojiList.onSelectEmoji(null);
        assertEquals(BackgroundActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void zoomHandleResizesAnImageKeepingItsAspectRatio() {
        Views v = addFirstSticker(R.id.rLayLine, R.id.layLine);
        View rl = v.getRl();
        int w = rl.getWidth(), h = rl.getHeight();
        // Width and height must differ, or the two cases below could not tell which side leads.
        assertNotEquals(w, h);
        View zoom = v.getImgZoom();
        // Moves are measured from this down point, not from the previous move.
        zoom.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // x leads: the height follows the width
        zoom.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 150, 110, 0));
        // A move of 50 across and 10 down lets x lead: if w were 380 and h 95, the width becomes
        // 430 and the height (int) 107.5, that is 107.
        assertEquals(w + 50, rl.getLayoutParams().width);
        assertEquals((int) (h * ((w + 50f) / w)), rl.getLayoutParams().height);
        // y leads: the width follows the height
        zoom.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 110, 140, 0));
        // From the same start, 10 across and 40 down lets y lead: with 380 by 95 the height
        // becomes 135 and the width 540.
        assertEquals(h + 40, rl.getLayoutParams().height);
        assertEquals((int) (w * ((h + 40f) / h)), rl.getLayoutParams().width);
        // Running queued work lets the new layout size take effect before the finger lifts.
        shadowOf(Looper.getMainLooper()).idle();
        zoom.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 110, 140, 0));
        // On lift the stored size is taken from the laid-out view.
        assertEquals(rl.getWidth(), v.getRlwidth());
        assertEquals(rl.getHeight(), v.getRlheight());
    }
}
