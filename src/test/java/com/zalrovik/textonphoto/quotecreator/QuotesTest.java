/*
 * Robolectric tests that walk the quote screens: editor to category list to one category, and Home
 * to favourites. start checks that a started intent names the expected activity, then builds that
 * activity from the intent and drains the looper. list forces a 1080x4000 measure and layout so
 * the RecyclerView binds view holders the tests can click. Storage permission is granted and
 * sticky events are cleared in setUp, so each walk starts from the same state. Favourites persist
 * between activities, which the toggle test checks by reopening screens.
 */
package com.zalrovik.textonphoto.quotecreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrovik.textonphoto.quotecreator.utils.Functions;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Quote categories and their actions, and favourites. */
@RunWith(RobolectricTestRunner.class)
public class QuotesTest {
    /**
     * Copied and shared text is quote + "\n- " + author + this suffix + package name.
     */
    private static final String STORE = "\n\nvia https://play.google.com/store/apps/details?id=";

    @Before
    public void setUp() {
        EventBus.getDefault().removeAllStickyEvents();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static <T extends Activity> T start(Class<T> cls, Intent started) {
        assertEquals(cls.getName(), started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView list(Activity activity) {
        RecyclerView rv = activity.findViewById(R.id.rv_category);
        // Without an explicit measure and layout, no holders are bound and
        // findViewHolderForAdapterPosition returns null. 4000 px is tall enough for rows 0 to 2.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    private static View row(Activity activity, int position) {
        // The position must be laid out, otherwise the holder is null and this throws.
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Editor > Add Quotes > the second category. */
    private static QuoteListCategoryActivity openCourage() {
        QuotesCreator editor = Robolectric.buildActivity(QuotesCreator.class).setup().get();
        editor.findViewById(R.id.layAddQuotes).performClick();
        ListOfCategoryActivity categories = start(ListOfCategoryActivity.class, shadowOf(editor).getNextStartedActivity());
        assertEquals("CATEGORY", text(categories.getWindow().getDecorView(), R.id.tvHeaderTitle));
        // There are four categories, and row 0 is KINDNESS. Clicking row 1 opens the category the
        // tests check as COURAGE.
        assertEquals(4, list(categories).getAdapter().getItemCount());
        assertEquals("KINDNESS", text(row(categories, 0), R.id.tv_name));
        row(categories, 1).performClick();
        return start(QuoteListCategoryActivity.class, shadowOf(categories).getNextStartedActivity());
    }

    /** Home > Favorite, with the header checked. */
    private static QuoteListCategoryActivity openFavorites() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.imgFavorite).performClick();
        QuoteListCategoryActivity favorites = start(QuoteListCategoryActivity.class, shadowOf(home).getNextStartedActivity());
        assertEquals("FAVORITE", text(favorites.getWindow().getDecorView(), R.id.tvHeaderTitle));
        return favorites;
    }

    @Test
    public void categoryQuotesCopyShareAndEdit() {
        QuoteListCategoryActivity quotes = openCourage();
        assertEquals("COURAGE", text(quotes.getWindow().getDecorView(), R.id.tvHeaderTitle));
        assertEquals(4, list(quotes).getAdapter().getItemCount());
        View first = row(quotes, 0);
        String quote = text(first, R.id.tv_quote);
        assertEquals("Start before you feel ready.", quote);
        assertEquals("Unknown", text(first, R.id.tv_author));
        // For example: "Start before you feel ready.\n- Unknown", then the store suffix, then the
        // package name.
        String shared = quote + "\n- Unknown" + STORE + quotes.getPackageName();

        first.findViewById(R.id.rl_copy_content).performClick();
        ClipboardManager clipboard = (ClipboardManager) quotes.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shared, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copy puts the full shared text on the clipboard and shows a "copied" toast.
        assertEquals("copied", ShadowToast.getTextOfLatestToast());

        first.findViewById(R.id.rl_share).performClick();
        Intent chooser = shadowOf(quotes).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Share wraps an ACTION_SEND with the same text in a chooser.
        assertEquals(shared, send.getStringExtra(Intent.EXTRA_TEXT));

        first.findViewById(R.id.rl_edit_quotes).performClick();
        QuotesCreator editor = start(QuotesCreator.class, shadowOf(quotes).getNextStartedActivity());
        // Edit opens the editor with a single type-0 layer holding the quote and author line but
        // not the store suffix.
        assertEquals(1, editor.alViews.size());
        assertEquals(0, editor.alViews.get(0).getType());
        assertEquals(quote + "\n- Unknown", editor.alViews.get(0).getTv().getText().toString());
    }

    @Test
    public void quotesStayShownWhenTheListIsRecreated() {
        QuoteListCategoryActivity quotes = openCourage();
        // The list is rebuilt from the same intent and then recreated. It must still show all four
        // quotes.
        ActivityController<QuoteListCategoryActivity> controller =
                Robolectric.buildActivity(QuoteListCategoryActivity.class, quotes.getIntent()).setup();
        controller.recreate();
        assertEquals(4, list(controller.get()).getAdapter().getItemCount());
    }

    @Test
    public void favoriteIsKeptAcrossScreensUntilToggledOff() {
        QuoteListCategoryActivity quotes = openCourage();
        // Position 2 is favourited. The toast uses the favourite string resource.
        row(quotes, 2).findViewById(R.id.rl_favorite_quotes).performClick();
        assertEquals(quotes.getString(R.string.favorite_string), ShadowToast.getTextOfLatestToast());
        String quote = text(row(quotes, 2), R.id.tv_quote);

        // Reopened, the category still shows it as a favourite.
        QuoteListCategoryActivity again = openCourage();
        // A freshly opened category shows row 2 with the large favourite icon, so the state
        // outlived the first activity.
        ImageView icon = row(again, 2).findViewById(R.id.iv_favorite_quotes);
        assertEquals(R.drawable.ic_favorite_large, shadowOf(icon.getDrawable()).getCreatedFromResId());

        QuoteListCategoryActivity favorites = openFavorites();
        // The favourites list holds exactly the quote toggled above, with its author.
        assertEquals(1, list(favorites).getAdapter().getItemCount());
        assertEquals(quote, text(row(favorites, 0), R.id.tv_quote));
        assertEquals("Unknown", text(row(favorites, 0), R.id.tv_author));

        // Toggling off from the favourites list empties the stored favourites, and a reopened
        // favourites list shows no rows.
        row(favorites, 0).findViewById(R.id.rl_favorite_quotes).performClick();
        assertEquals(quotes.getString(R.string.unfavorite_string), ShadowToast.getTextOfLatestToast());
        assertTrue(Functions.getFavoriteQuotes(favorites).isEmpty());
        assertEquals(0, list(openFavorites()).getAdapter().getItemCount());
    }

    @Test
    public void favoritesStartEmpty() {
        QuoteListCategoryActivity favorites = openFavorites();
        // This relies on the app's storage starting empty in each Robolectric test.
        assertEquals(0, list(favorites).getAdapter().getItemCount());
    }
}
