/*
 * Drives text layers of the real QuotesCreator activity under Robolectric: adding one, editing its
 * text in the edit box, styling it from the text panel, keeping its size between 4 and 200,
 * deleting with confirmation and reindexing the rest, and duplicating with styling. Each test
 * starts from a fresh editor that already holds one text layer, the selected layer being the one
 * the panel controls change.
 */
package com.zalrovik.textonphoto.quotecreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.zalrovik.textonphoto.quotecreator.dao.Views;
import com.zalrovik.textonphoto.quotecreator.utils.Constants;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Text layers in the editor, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class EditorTextLayersTest {
    /**
     * Rebuilt before each test with one text layer added and selected.
     */
    QuotesCreator editor;

    @Before
    public void openEditorWithOneTextLayer() {
        // Static state is reset before building so tests do not affect each other's starting
        // background.
        Constants.tmpBackground = 0;
        editor = Robolectric.buildActivity(QuotesCreator.class).setup().get();
        editor.findViewById(R.id.layAddText).performClick();
        // Lets queued main-thread work run so the new layer is fully set up.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View text(int id) {
        return editor.rlManageText.findViewById(id);
    }

    /**
     * Layers are held in alViews in the order they sit on the canvas.
     */
    private Views layer(int i) {
        return editor.alViews.get(i);
    }

    @Test
    public void addTextThenEditHandleDoneAndClose() {
        assertEquals(1, editor.rlMainView.getChildCount());
        assertEquals(editor.getString(R.string.str_default_text), layer(0).getTv().getText().toString());
        assertEquals(View.VISIBLE, editor.rlManageText.getVisibility());

        View editBox = editor.findViewById(R.id.rl_edit_quote);
        EditText field = editor.findViewById(R.id.edt_quote);
        // The rotate handle opens the edit box, and a layer still showing the default text opens
        // with an empty field.
        layer(0).getRl().findViewById(R.id.rotate).performClick();
        assertEquals(View.VISIBLE, editBox.getVisibility());
        assertEquals("", field.getText().toString());

        // Text of spaces only is refused with a toast and the box stays open.
        field.setText("   ");
        editor.findViewById(R.id.rl_done_edit_quote).performClick();
        assertEquals("Enter Quote", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, editBox.getVisibility());

        // Accepted text is trimmed before it is stored and shown.
        field.setText("  Be kind  ");
        editor.findViewById(R.id.rl_done_edit_quote).performClick();
        assertEquals(View.GONE, editBox.getVisibility());
        assertEquals("Be kind", layer(0).getText());
        assertEquals("Be kind", layer(0).getTv().getText().toString());

        layer(0).getRl().findViewById(R.id.rotate).performClick();
        assertEquals("Be kind", field.getText().toString());
        // Closing rather than confirming drops the typed text and keeps the stored one.
        field.setText("dropped");
        editor.findViewById(R.id.rl_close_edit_quote).performClick();
        assertEquals(View.GONE, editBox.getVisibility());
        assertEquals("Be kind", layer(0).getText());

        // tapping the empty canvas deselects: panel closed, handles hidden
        editor.rlMainView.performClick();
        assertEquals(View.GONE, editor.rlManageText.getVisibility());
        assertEquals(View.INVISIBLE, layer(0).getImgZoom().getVisibility());
    }

    @Test
    public void secondTextLayerShowsTheSizeItsLayerHolds() {
        // The size slider starts at 20 for the first layer.
        assertEquals(20, ((SeekBar) text(R.id.sb_font_size)).getProgress());
        editor.findViewById(R.id.layAddText).performClick();
        float sp = editor.getResources().getDisplayMetrics().scaledDensity;
        // Sizes are kept in sp, so the view's pixel size is the stored size times the scaled
        // density.
        assertEquals(layer(1).getTextsize() * sp, layer(1).getTv().getTextSize(), 0.01f);
    }

    @Test
    public void doubleTapOpensEditBox() {
        View rl = layer(0).getRl();
        long t = android.os.SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        // Two down and up pairs 150 ms apart count as a double tap; each pair carries its own down
        // time.
        long[] times = {t, t + 50, t + 150, t + 200};
        for (int i = 0; i < 4; i++) {
            rl.dispatchTouchEvent(MotionEvent.obtain(i < 2 ? t : t + 150, times[i], actions[i], 20, 20, 0));
        }
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rl_edit_quote).getVisibility());
    }

    @Test
    public void textPanelControlsChangeTheLayer() {
        Views v = layer(0);
        ((ViewGroup) text(R.id.ll_font_style_list)).getChildAt(2).performClick();
        // Row 2 of the font list sets style index 2 and the matching typeface on the view.
        assertEquals(2, v.getTextstyleindex());
        assertEquals(v.getTextstyle(), v.getTv().getTypeface());

        ((ViewGroup) text(R.id.ll_font_color_list)).getChildAt(3).performClick();
        // Colour rows map by position to Constants.alColors.
        assertEquals(Color.parseColor(Constants.alColors[3]), v.getTv().getCurrentTextColor());

        text(R.id.rl_align_right).performClick();
        assertEquals(Gravity.RIGHT, v.getTv().getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        text(R.id.rl_underline).performClick();
        assertTrue((v.getTv().getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        // A second underline tap switches it off again.
        text(R.id.rl_underline).performClick();
        assertFalse(v.isTextunderline());

        text(R.id.sw_highlight).performClick();
        assertTrue(v.isHighlight());
        // The highlight colour becomes the view's background and its colour control appears.
        assertEquals(v.getTextHighlightColor(), ((ColorDrawable) v.getTv().getBackground()).getColor());
        assertEquals(View.VISIBLE, text(R.id.tv_highlight_color).getVisibility());
        text(R.id.sw_stroke).performClick();
        assertTrue(v.isStroke());
        text(R.id.sw_shadow).performClick();
        assertTrue(v.isShadow());
        ((SeekBar) text(R.id.sb_shadow_x)).setProgress(7);
        // The slider value becomes the shadow offset unchanged.
        assertEquals(7, (int) v.getShadowX());

        ((SeekBar) text(R.id.sb_rotate)).setProgress(45);
        assertEquals(45f, v.getRl().getRotation(), 0f);
        ((SeekBar) text(R.id.sb_line_space)).setProgress(12);
        assertEquals(12f, v.getTv().getLineSpacingExtra(), 0f);

        float x = v.getRlx();
        text(R.id.rl_move_left).performClick();
        text(R.id.rl_move_bottom).performClick();
        // Left moves x by 5 px while bottom leaves x alone, and the stored position follows the
        // view.
        assertEquals(x - 5, v.getRl().getX(), 0f);
        assertEquals(x - 5, v.getRlx(), 0f);
        text(R.id.rl_horizontal_align_center).performClick();
        // Centring uses integer halves of the canvas width and the measured layer width.
        assertEquals(editor.width / 2 - v.getRl().getMeasuredWidth() / 2, v.getRl().getX(), 0f);
    }

    @Test
    public void everyBundledFontHasARowBesideASavedFontFolder() throws Exception {
        // A saved font folder holding one font file exists before a new editor is built.
        File folder = new File(editor.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + Constants.directory_saved_fonts, "mine");
        folder.mkdirs();
        new File(folder, "a.ttf").createNewFile();
        QuotesCreator next = Robolectric.buildActivity(QuotesCreator.class).setup().get();
        ViewGroup rows = next.rlManageText.findViewById(R.id.ll_font_style_list);
        // The row count equals the bundled fonts, so the saved folder adds no row.
        assertEquals(Constants.alFonts.length, rows.getChildCount());
        // Row tags are indexes into Constants.alFonts, the last row holding the last index.
        assertEquals(Constants.alFonts.length - 1, rows.getChildAt(rows.getChildCount() - 1).getTag());
    }

    @Test
    public void customColourOpensPickerAndPickReachesLayer() {
        text(R.id.rl_select_custom_color).performClick();
        idle();
        DialogFragment picker = (DialogFragment) editor.getFragmentManager().findFragmentByTag("color-picker-dialog");
        assertNotNull(picker);
        assertTrue(picker.getDialog().isShowing());
        // Argument id 0 marks a text colour request; the pick sent with 0 reaches the selected
        // layer.
        assertEquals(0, picker.getArguments().getInt("id"));

        editor.onColorSelected(0, Color.GREEN);
        assertEquals(Color.GREEN, layer(0).getTextcolor());
        assertEquals(Color.GREEN, layer(0).getTv().getCurrentTextColor());
    }

    @Test
    public void sizeStaysWithin4And200AlsoWhileHeld() {
        View plus = text(R.id.iv_increase_text_size);
        View minus = text(R.id.iv_decrease_text_size);
        layer(0).setTextsize(190);
        // Holding the plus button keeps raising the size; two seconds of queued repeats start from
        // 190 but stop at 200.
        plus.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(200, layer(0).getTextsize());
        // Lifting the finger ends the repeats, and a further tap still cannot pass 200.
        plus.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        plus.performClick();
        assertEquals(200, layer(0).getTextsize());

        layer(0).setTextsize(6);
        // Four taps down from 6 stop at 4, the lowest size allowed.
        for (int i = 0; i < 4; i++) minus.performClick();
        assertEquals(4, layer(0).getTextsize());
        assertEquals(4f * editor.getResources().getDisplayMetrics().scaledDensity, layer(0).getTv().getTextSize(), 0.01f);
    }

    @Test
    public void deleteAsksThenRemovesAndReindexes() {
        editor.findViewById(R.id.layAddText).performClick();
        editor.findViewById(R.id.layAddText).performClick();
        Views second = layer(1), third = layer(2);
        // Each delete first asks in a dialog; the negative button keeps all three layers.
        second.getRl().findViewById(R.id.close).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(3, editor.alViews.size());

        second.getRl().findViewById(R.id.close).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button removes the layer from both the list and the canvas.
        assertEquals(2, editor.alViews.size());
        assertEquals(2, editor.rlMainView.getChildCount());
        assertEquals(third.getRl(), editor.rlMainView.getChildAt(1));
        // The layer that moved up takes index 1 on both its frame and its remove handle, the tags
        // used to find it later.
        assertEquals(1, third.getRl().getTag());
        assertEquals(1, third.getImgRemove().getTag());

        // the shifted layer is now edited and deleted under its new index
        third.getRl().findViewById(R.id.rotate).performClick();
        ((EditText) editor.findViewById(R.id.edt_quote)).setText("third");
        editor.findViewById(R.id.rl_done_edit_quote).performClick();
        assertEquals("third", third.getText());
        third.getImgRemove().performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, editor.alViews.size());
        // After both deletes only the first layer remains, at child 0.
        assertEquals(layer(0).getRl(), editor.rlMainView.getChildAt(0));
    }

    @Test
    public void duplicateCopiesTheStyling() {
        Views v = layer(0);
        ((ViewGroup) text(R.id.ll_font_color_list)).getChildAt(5).performClick();
        text(R.id.rl_align_center).performClick();
        text(R.id.rl_underline).performClick();
        text(R.id.sw_shadow).performClick();
        ((SeekBar) text(R.id.sb_rotate)).setProgress(30);
        // Duplicating copies text, colour, alignment, underline, shadow, rotation and size into a
        // new layer.
        text(R.id.ll_duplicate_layer).performClick();

        assertEquals(2, editor.rlMainView.getChildCount());
        Views copy = layer(1);
        // The copy becomes the selected layer, so panel controls now act on it.
        assertEquals(1, editor.indexView);
        assertEquals(v.getText(), copy.getTv().getText().toString());
        assertEquals(v.getTextcolor(), copy.getTv().getCurrentTextColor());
        assertEquals(Gravity.CENTER_HORIZONTAL, copy.getTv().getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertTrue((copy.getTv().getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        assertTrue(copy.isShadow());
        assertEquals(30f, copy.getRl().getRotation(), 0f);
        assertEquals(v.getTextsize(), copy.getTextsize());
        // the stored position is where the copy shows, so a nudge moves it by 5 px
        idle();
        // After layout the copy sits 20 px right of the original's stored x.
        assertEquals(v.getRlx() + 20, copy.getRl().getX(), 0f);
        text(R.id.rl_move_right).performClick();
        // A right nudge moves the copy by 5 px from where it shows, so its stored position matches
        // its shown one.
        assertEquals(v.getRlx() + 25, copy.getRl().getX(), 0f);
    }
}
