/*
 * Lists quotes handed over through EventBus sticky events rather than intent extras. A sticky
 * String, when present, becomes the upper-cased header, otherwise the header is "QUOTES". A sticky
 * QuotesData supplies the list, which is shown with QuotesListAdapter in the layout shared with
 * ListOfCategoryActivity. A caller must post both events before starting this activity. On a final
 * destroy only the QuotesData event is removed, while the String stays for the next opening.
 */
package com.zalrovik.textonphoto.quotecreator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrovik.textonphoto.quotecreator.adp.QuotesListAdapter;
import com.zalrovik.textonphoto.quotecreator.dao.Quotes;
import com.zalrovik.textonphoto.quotecreator.dao.QuotesData;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class QuoteListCategoryActivity extends Activity implements OnClickListener {
    RecyclerView rvQuotes;
    TextView tvHeaderTitle;
    LinearLayout layBack;
    Context mContext;

    QuotesListAdapter adapter;
    /**
     * Rebuilt by init on every onCreate, so it is filled from whatever sticky event exists at that
     * moment.
     */
    ArrayList<Quotes> alQuotes = null;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Same layout as the category list, so the same ids (rv_category, layBack, tvHeaderTitle)
        // are looked up.
        setContentView(R.layout.activity_category_list);

        ManageAds.loadBanner(QuoteListCategoryActivity.this, (LinearLayout) findViewById(R.id.banner_container));

        mContext = this;
        layBack = (LinearLayout) findViewById(R.id.layBack);
        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        rvQuotes = (RecyclerView) findViewById(R.id.rv_category);
        rvQuotes.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(QuoteListCategoryActivity.this);
        rvQuotes.setLayoutManager(layoutManager);
        rvQuotes.setItemAnimator(new DefaultItemAnimator());


        layBack.setOnClickListener(this);

        // Takes the most recent sticky String posted by any caller. For example, Home posts
        // "Favorite", which gives the header FAVORITE.
        if (EventBus.getDefault().getStickyEvent(String.class) != null) {
            tvHeaderTitle.setText(EventBus.getDefault().getStickyEvent(String.class).toUpperCase());
        } else {
            tvHeaderTitle.setText("Quotes".toUpperCase());
        }

        init();

    }

    @Override
    public void onBackPressed() {
        // Finishes directly, so back and the on-screen back layout behave the same.
        finish();
    }
    public void init() {
        alQuotes = new ArrayList<Quotes>();
        if (EventBus.getDefault().getStickyEvent(QuotesData.class) != null) {
            // The quotes are copied into this activity's own list. With no sticky QuotesData, the
            // adapter gets an empty list.
            alQuotes.addAll(EventBus.getDefault().getStickyEvent(QuotesData.class).getAlQuotes());
        }
        adapter = new QuotesListAdapter(mContext, alQuotes);
        rvQuotes.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layBack) {
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only QuotesData is removed, and not when the screen is recreated (a rotation), which
        // reads it again. A later opening without a fresh post shows an empty list instead of the
        // old quotes.
        if (!isChangingConfigurations()) {
            EventBus.getDefault().removeStickyEvent(QuotesData.class);
        }
    }
}
