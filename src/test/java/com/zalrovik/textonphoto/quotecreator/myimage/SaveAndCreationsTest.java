/*
 * Drives the editor, the after-save screen and My Creations under Robolectric, using real files in
 * the app's external downloads folder. Each test starts with a fresh QuotesCreator on template 0.
 * It saves through the save button or the back dialog and finds the result through
 * PhotoKEY.finalSavedPath, the icon file inside a per-design folder next to quotedata.json. The
 * helpers check that the editor's next started activity is AfterSaveActivity, and that sharing
 * wraps a content URI from the app's provider in a chooser.
 */
package com.zalrovik.textonphoto.quotecreator.myimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalrovik.textonphoto.quotecreator.GalleryCropTest;
import com.zalrovik.textonphoto.quotecreator.Home;
import com.zalrovik.textonphoto.quotecreator.QuotesCreator;
import com.zalrovik.textonphoto.quotecreator.R;
import com.zalrovik.textonphoto.quotecreator.dao.Views;
import com.zalrovik.textonphoto.quotecreator.dao.ViewsData;
import com.zalrovik.textonphoto.quotecreator.utils.Constants;
import com.zalrovik.textonphoto.quotecreator.utils.Functions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** Save a design, list it in My Creations, share and delete it. */
@RunWith(RobolectricTestRunner.class)
public class SaveAndCreationsTest {

    /**
     * Both fields are set again in setUp before every test.
     */
    Application app;
    QuotesCreator editor;

    @Before
    public void setUp() throws Exception {
        GalleryCropTest.resetFileProviderRoots();
        app = RuntimeEnvironment.getApplication();
        // setUp builds the editor without an intent. savedDesignReadsBackAndRebuilds expects
        // template index 0, which comes from this value.
        Constants.tmpBackground = 0;
        editor = Robolectric.buildActivity(QuotesCreator.class).setup().get();
    }

    File savedRoot() {
        // The constant is joined to the folder path as a string, so it has to begin with a path
        // separator to name a subfolder.
        return new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + Constants.directory_saved_quotes);
    }

    AfterSaveActivity openAfterSave() {
        // getNextStartedActivity consumes the intent. Call this once after each save, before the
        // next one.
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(AfterSaveActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AfterSaveActivity.class, next).setup().get();
    }

    /** Shares through Constants.shareFile: a chooser around a send whose stream is the provider's. */
    void assertSharedPicture(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(app.getPackageName() + ".provider", stream.getAuthority());
    }

    @Test
    public void saveWritesTheDesignAndShowsIt() {
        editor.findViewById(R.id.layAddText).performClick();
        editor.findViewById(R.id.laySave).performClick();
        AfterSaveActivity after = openAfterSave();

        File icon = new File(PhotoKEY.finalSavedPath.getPath());
        // The saved root is two levels up, so the layout is root/designFolder/icon.
        assertEquals(savedRoot(), icon.getParentFile().getParentFile());
        assertTrue(icon.exists());
        assertTrue(new File(icon.getParentFile(), "quotedata.json").exists());
        assertNotNull(((ImageView) after.findViewById(R.id.iv_saved_image)).getDrawable());

        after.findViewById(R.id.tv_share).performClick();
        assertSharedPicture(shadowOf(after).getNextStartedActivity());
        after.findViewById(R.id.tv_home).performClick();
        Intent home = shadowOf(after).getNextStartedActivity();
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        // Home is started with FLAG_ACTIVITY_CLEAR_TOP, and the after-save screen finishes itself.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(after.isFinishing());

        MyCollectionActivity creations = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        // The one new design is the only entry, and it is listed by its icon path.
        assertEquals(Arrays.asList(icon.getPath()), creations.alImages);
    }

    /** Back with the edit box closed asks whether to save, and this answers it. */
    void answerBack(int button) {
        editor.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Save Quote Design before exit?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Idling lets work posted by the button's handler run before the caller checks the
        // outcome.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backAsksToSaveExitOrCancel() {
        // Neutral cancels: nothing is started and the editor stays open.
        answerBack(DialogInterface.BUTTON_NEUTRAL);
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());

        // Positive saves and opens AfterSaveActivity, the same way the save button does.
        answerBack(DialogInterface.BUTTON_POSITIVE);
        openAfterSave();
        assertTrue(new File(PhotoKEY.finalSavedPath.getPath()).exists());

        // Negative finishes the editor.
        answerBack(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void savedDesignReadsBackAndRebuilds() {
        editor.findViewById(R.id.layAddText).performClick();
        editor.findViewById(R.id.layStickers).performClick();
        ViewGroup typography = (ViewGroup) editor.findViewById(R.id.layTypography);
        typography.getChildAt(0).performClick();
        typography.getChildAt(1).performClick();
        // These clicks leave three layers, checked below: the default text at index 0 and image
        // layers at 1 and 2.
        editor.findViewById(R.id.laySave).performClick();
        openAfterSave();

        File json = new File(new File(PhotoKEY.finalSavedPath.getPath()).getParentFile(), "quotedata.json");
        // The saved JSON is read back into a ViewsData without using the editor.
        ViewsData back = Functions.loadSavedDesignData(app, Functions.readJsonFromSdcard(json.getPath()), 1f);
        assertEquals(3, back.getAlViews().size());
        assertEquals(app.getString(R.string.str_default_text), back.getAlViews().get(0).getText());
        assertEquals(1, back.getmBackground().getTemplatetype());
        // Index 0 matches the tmpBackground value set in setUp.
        assertEquals(0, back.getmBackground().getTemplateIndex());
        assertFalse(back.getmShape().isEnable() || back.getmMask().isEnable() || back.getmBorder().isEnable());
        // Each image layer keeps its own picture file.
        Bitmap second = back.getAlViews().get(2).getImagebitmap();
        assertNotNull(second);
        assertFalse(second.sameAs(back.getAlViews().get(1).getImagebitmap()));

        // Rebuilding into a bare container adds one child per layer, in list order, and binds each
        // Views to the views it creates.
        RelativeLayout container = new RelativeLayout(app);
        Functions.setSavedDesignData(app, container, new ImageView(app), new RelativeLayout(app),
                back.getmBackground(), back.getAlViews());
        assertEquals(3, container.getChildCount());
        Views text = back.getAlViews().get(0);
        assertEquals(container.getChildAt(0), text.getRl());
        assertEquals(text.getText(), text.getTv().getText().toString());
        // Bitmap does not override equals, so this passes only if the image view shows the very
        // bitmap that was loaded.
        assertEquals(second, ((BitmapDrawable) back.getAlViews().get(2).getIv().getDrawable()).getBitmap());
    }

    File savedIcon(String folder) {
        // Writes a blank 20x20 icon at root/folder/icon, the layout a real save produces, without
        // going through the editor.
        File icon = new File(savedRoot(), folder + "/icon");
        icon.getParentFile().mkdirs();
        Functions.saveBitmap(icon.getPath(), Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        return icon;
    }

    @Test
    public void myCreationsListsSharesAndDeletes() {
        File older = savedIcon("1000");
        File newer = savedIcon("2000");
        // A design folder with no icon must be left out of the list.
        new File(savedRoot(), "1500").mkdirs(); // a design whose picture was deleted
        MyCollectionActivity creations = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        // The newer folder is listed first, and folder 1500 is absent.
        assertEquals(Arrays.asList(newer.getPath(), older.getPath()), creations.alImages);
        GridView grid = (GridView) creations.findViewById(R.id.gridCollection);
        // Two children means the grid laid out one cell per listed icon.
        assertEquals(2, grid.getChildCount());

        // Full screen from a tap, and its delete
        grid.getChildAt(0).findViewById(R.id.imgIcon).performClick();
        Dialog full = ShadowDialog.getLatestDialog();
        assertNotNull(((ImageView) full.findViewById(R.id.imgDisplay)).getDrawable());
        // Delete in the full-screen dialog removes the file, closes the dialog and shrinks the
        // adapter straight away.
        full.findViewById(R.id.imgDelete).performClick();
        assertFalse(newer.exists());
        assertFalse(full.isShowing());
        assertEquals(1, grid.getAdapter().getCount());

        // Idling before the row is read lets the grid rebuild from the one remaining entry, the
        // older design.
        shadowOf(Looper.getMainLooper()).idle();
        View row = grid.getChildAt(0);
        row.findViewById(R.id.imgShare).performClick();
        assertSharedPicture(shadowOf(creations).getNextStartedActivity());
        // WhatsApp and Instagram are not installed
        shadowOf(app).checkActivities(true);
        row.findViewById(R.id.imgWhatsApp).performClick();
        assertEquals("App is not install", ShadowToast.getTextOfLatestToast());
        // The toast is cleared so the Instagram check cannot pass on the WhatsApp toast.
        ShadowToast.reset();
        row.findViewById(R.id.imgInsta).performClick();
        assertEquals("App is not install", ShadowToast.getTextOfLatestToast());

        row.findViewById(R.id.imgDelete).performClick();
        assertFalse(older.exists());
        assertEquals(0, grid.getAdapter().getCount());
        // Deleting the last entry empties the adapter and shows the empty-list toast.
        assertEquals("No Image Found..", ShadowToast.getTextOfLatestToast());
    }
}
