/*
 * Shows category names in a RecyclerView and opens the quote list for a tapped category, with an
 * interstitial ad in between when one is loaded. A load starts when the adapter is built. Its
 * callback stores the ad in mInterstitialAd, or stores null on failure, and showing the ad clears
 * the field again. On a click, the category's quotes and name are posted as sticky EventBus events
 * before QuoteListCategoryActivity starts. A new load begins after the ad is dismissed or fails to
 * show, but the path without an ad does not start one.
 */
package com.zalrovik.textonphoto.quotecreator.adp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.zalrovik.textonphoto.quotecreator.ListOfCategoryActivity;
import com.zalrovik.textonphoto.quotecreator.QuoteListCategoryActivity;
import com.zalrovik.textonphoto.quotecreator.R;
import com.zalrovik.textonphoto.quotecreator.dao.Category;
import com.zalrovik.textonphoto.quotecreator.dao.QuotesData;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.MyViewHolder> {

    ArrayList<Category> dataSet;
    Context mContext;
    /**
     * Null until a load succeeds, after a failed load, and once an ad has been shown; the click
     * handler uses null to choose the path without an ad.
     */
    private InterstitialAd mInterstitialAd;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        RelativeLayout rlContainer;
        ImageView ivArrow;


        public MyViewHolder(View itemView) {
            super(itemView);
            this.tvName = (TextView) itemView.findViewById(R.id.tv_name);
            this.rlContainer = (RelativeLayout) itemView.findViewById(R.id.rl_container);
            this.ivArrow = (ImageView) itemView.findViewById(R.id.iv_arrow);
        }
    }

    public CategoryListAdapter(Context context,ArrayList<Category> alData) {
        this.dataSet = alData;
        this.mContext = context;

        // Starting the load here lets an ad arrive before the first tap; taps before it arrives
        // take the path without an ad.
        fullscreenAdmob();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_category_list, parent, false);

        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int listPosition) {
        holder.tvName.setTypeface(Typeface.SANS_SERIF);
        holder.tvName.setText(dataSet.get(listPosition).getName().toUpperCase());

        // The position is kept as the view's tag and read back with Integer.parseInt in the click
        // callbacks, which may run long after binding.
        holder.itemView.setTag(listPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mInterstitialAd != null) {
                    // The cast requires the constructor's context to be a ListOfCategoryActivity,
                    // since show needs an Activity.
                    mInterstitialAd.show((ListOfCategoryActivity) mContext);
                    // The callback is attached right after show; its methods decide what happens
                    // once the ad leaves the screen or cannot appear.
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {

                            // The category comes from the tag, e.g. a row bound at position 2
                            // selects dataSet.get(2) for both its quotes and its name.
                            int quotesPos = Integer.parseInt(v.getTag().toString());
                            QuotesData quotesData = new QuotesData();
                            quotesData.setAlQuotes(dataSet.get(quotesPos).getAlQuotes());


                            // Both posts are sticky, so a subscriber that registers after the
                            // activity starts still receives the QuotesData and the name, which is
                            // posted as a plain String.
                            EventBus.getDefault().postSticky(quotesData);
                            EventBus.getDefault().postSticky(dataSet.get(quotesPos).getName());
                            mContext.startActivity(new Intent(mContext, QuoteListCategoryActivity.class));
                            // Loads the next ad so that a later tap can show one.
                            fullscreenAdmob();

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);

                            // Same navigation as on dismissal, so the user still reaches the
                            // category when the ad cannot be displayed.
                            int quotesPos = Integer.parseInt(v.getTag().toString());
                            QuotesData quotesData = new QuotesData();
                            quotesData.setAlQuotes(dataSet.get(quotesPos).getAlQuotes());


                            EventBus.getDefault().postSticky(quotesData);
                            EventBus.getDefault().postSticky(dataSet.get(quotesPos).getName());
                            mContext.startActivity(new Intent(mContext, QuoteListCategoryActivity.class));
                            fullscreenAdmob();

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            // Make sure to set your reference to null so you don't
                            // show it a second time.
                            mInterstitialAd = null;
                            Log.d("TAG", "The ad was shown.");
                        }
                    });
                } else {


                    // With no loaded ad the category opens at once, and no load is started from
                    // this branch.
                    int quotesPos = Integer.parseInt(v.getTag().toString());
                    QuotesData quotesData = new QuotesData();
                    quotesData.setAlQuotes(dataSet.get(quotesPos).getAlQuotes());


                    EventBus.getDefault().postSticky(quotesData);
                    EventBus.getDefault().postSticky(dataSet.get(quotesPos).getName());
                    mContext.startActivity(new Intent(mContext, QuoteListCategoryActivity.class));
                }

            }
        });
    }


    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    private void fullscreenAdmob() {

        AdRequest adRequest = new AdRequest.Builder().build();

        // The ad unit id comes from the ad_int_id string resource; the result arrives later
        // through one of the two callbacks below.
        InterstitialAd.load(mContext, mContext.getResources().getString(R.string.ad_int_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded( InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        super.onAdLoaded(interstitialAd);
                        // Replaces any earlier reference, so the next click shows this ad.
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad( LoadAdError loadAdError) {
                        // A failed load leaves the field null, so clicks navigate directly until a
                        // later load succeeds.
                        mInterstitialAd = null;
                    }
                });
    }

}
