/*
 * Shows 22 background templates from the app's assets in a grid and passes the tapped one on to
 * QuotesCreator. onCreate starts an interstitial load, decodes every template into orignalImage,
 * then sets the adapter and a tap listener on the grid. The tapped position goes into the static
 * Constants.tmpBackground and into the intent's "image" extra. mInterstitialAd is written by the
 * load callback and read by the tap listener. When it is set at tap time, the ad is shown first
 * and the screen opens once the ad is dismissed or fails to show.
 */
package com.zalrovik.textonphoto.quotecreator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.zalrovik.textonphoto.quotecreator.adapter.CustomAdapter;
import com.zalrovik.textonphoto.quotecreator.utils.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class BackgroundActivity extends Activity {

	GridView gridNature;
	private InterstitialAd mInterstitialAd;
	/**
	 * Filled in template order, so index 0 holds img_template1 and a grid position maps back to
	 * template number position + 1.
	 */
	private List<Drawable> orignalImage = new ArrayList<Drawable>();

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.background_activity);


		ManageAds.loadBanner(BackgroundActivity.this,(LinearLayout) findViewById(R.id.banner_container));


		// The load is asynchronous. Taps made before onAdLoaded runs, or after a failed load, open
		// QuotesCreator directly.
		fullscreenAdmob();
		try {
			// Loads img_template1.png through img_template22.png. Changing the number of assets
			// means changing the bound 22.
			for (int l = 1; l <= 22; l++) {
				InputStream inputStream = getResources()
								.getAssets()
								.open("templates/img_template" + l
										+ ".png");
				Drawable drawable = Drawable.createFromStream(inputStream, null);
				inputStream.close();

				orignalImage.add(drawable);
			}
		} catch (IOException e) {
			Log.e("error-->>", e.toString());
			return;
		}

		gridNature = (GridView) findViewById(R.id.gridNature);
		CustomAdapter adapter = new CustomAdapter(getApplicationContext(), orignalImage);
		gridNature.setAdapter(adapter);

		gridNature.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				final Intent intent = new Intent(BackgroundActivity.this, QuotesCreator.class);
				Log.e("IMG--", "" + position);
				// The same index is stored twice: in static shared state and in the intent extra.
				Constants.tmpBackground = position;
				intent.putExtra("image", position);
				if (mInterstitialAd != null) {
					mInterstitialAd.show(BackgroundActivity.this);
					// Exactly one of the dismissed or failed-to-show callbacks starts the intent,
					// so the editor opens once per tap that shows an ad.
					mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
						@Override
						public void onAdDismissedFullScreenContent() {
							// Called when fullscreen content is dismissed.
							startActivity(intent);
							mInterstitialAd = null;
						}

						@Override
						public void onAdFailedToShowFullScreenContent(AdError adError) {
							// Called when fullscreen content failed to show.
							super.onAdFailedToShowFullScreenContent(adError);
							startActivity(intent);
							mInterstitialAd = null;
						}

						// No new ad is requested in this activity, so after one ad is shown, every
						// later tap here skips straight to QuotesCreator.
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
					startActivity(intent);
				}

			}
		});
	}
	/**
	 * Requests one interstitial. mInterstitialAd ends up holding it on success or null on failure.
	 */
	private void fullscreenAdmob() {
		AdRequest adRequest = new AdRequest.Builder().build();
		InterstitialAd.load(this,getResources().getString(R.string.ad_int_id), adRequest, new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
				super.onAdLoaded(interstitialAd);
				mInterstitialAd = interstitialAd;
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				mInterstitialAd = null;
			}
		});
	}

}
