/*
 * Reads the bundled quotes JSON asset and lists its categories in a RecyclerView. The file is a
 * top-level array of arrays. Each inner array becomes one Category, and each object in it becomes
 * one Quotes built from its "quote" and "author" fields. The category name is taken from the first
 * object's "category" field. The back layout finishes the screen.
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

import com.zalrovik.textonphoto.quotecreator.adp.CategoryListAdapter;
import com.zalrovik.textonphoto.quotecreator.dao.Category;
import com.zalrovik.textonphoto.quotecreator.dao.Quotes;
import com.zalrovik.textonphoto.quotecreator.utils.Functions;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListOfCategoryActivity extends Activity implements OnClickListener {
    RecyclerView rvCategory;
    TextView tvHeaderTitle;
    LinearLayout layBack;
    Context mContext;

    CategoryListAdapter adapter;
    ArrayList<Category> alCategory = null;
    /**
     * Used as a scratch list while parsing. It is replaced for every category, so after init it
     * refers only to the last category's quotes.
     */
    ArrayList<Quotes> alQuotes = null;


    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_category_list);



        ManageAds.loadBanner(ListOfCategoryActivity.this,(LinearLayout) findViewById(R.id.banner_container));

        mContext = this;
        layBack = (LinearLayout) findViewById(R.id.layBack);
        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        rvCategory = (RecyclerView) findViewById(R.id.rv_category);
        rvCategory.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(ListOfCategoryActivity.this);
        rvCategory.setLayoutManager(layoutManager);
        rvCategory.setItemAnimator(new DefaultItemAnimator());


        layBack.setOnClickListener(this);
        // The header is fixed here, unlike QuoteListCategoryActivity, which takes its title from a
        // sticky event.
        tvHeaderTitle.setText("Category".toUpperCase());

        init();

    }

    public void init() {
        alCategory = new ArrayList<>();


        try {
            // Example: [[{"category":"Life","quote":"q1","author":"a1"},{...}],[...]] yields two
            // categories, the first named Life holding two quotes.
            String jsonStr = Functions.readJson(mContext, "json/quotesjson.json");
            JSONArray jsonParentArray = new JSONArray(jsonStr);

            for (int i = 0; i < jsonParentArray.length(); i++) {
                JSONArray jsonChildArray = jsonParentArray.getJSONArray(i);
                // A fresh list per category. Reusing one list would make every category show every
                // quote.
                alQuotes = new ArrayList<>();
                Category mCategory = new Category();
                for (int j = 0; j < jsonChildArray.length(); j++) {
                    JSONObject jsonObject = jsonChildArray.getJSONObject(j);

                    // Only the first object's category is read, so later objects may omit that
                    // field. An empty inner array still adds a Category with no name and no quote
                    // list set.
                    if(j == 0)
                        mCategory.setName(jsonObject.getString("category"));

                    Quotes mQuotes = new Quotes();
                    mQuotes.setQuotes(jsonObject.getString("quote"));
                    mQuotes.setAuthor(jsonObject.getString("author"));
                    alQuotes.add(mQuotes);

                    mCategory.setAlQuotes(alQuotes);
                }
                alCategory.add(mCategory);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        adapter = new CategoryListAdapter(mContext, alCategory);
        rvCategory.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layBack) {
            finish();
        }
    }
}
