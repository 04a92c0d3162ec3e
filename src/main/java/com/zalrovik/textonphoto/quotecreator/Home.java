/*
 * Main menu that routes to the template grid, the saved creations, or the favorite quotes, after
 * checking the storage-write permission. Each tile sets type and calls permission(). On API 23 and
 * above, the actual navigation in createIntent may run later, from onRequestPermissionsResult. The
 * two middle destinations show a loaded interstitial first and request a new one afterwards. The
 * template grid never shows an ad here. A preference counter records that the permission has been
 * asked for once, which lets later denials offer a dialog leading to the app settings. Rate-us
 * opens the store page, and the policy text opens a web page.
 */
package com.zalrovik.textonphoto.quotecreator;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.zalrovik.textonphoto.quotecreator.dao.QuotesData;
import com.zalrovik.textonphoto.quotecreator.myimage.MyCollectionActivity;
import com.zalrovik.textonphoto.quotecreator.utils.Constants;
import com.zalrovik.textonphoto.quotecreator.utils.Functions;

import org.greenrobot.eventbus.EventBus;

public class Home extends Activity implements OnClickListener {
	ImageView imgTextOnPhoto, imgMyCreations, imgFavorite, imgRateUs;
	TextView tvPolicy;
	/**
	 * Selection made by the last tile tap: 0 templates, 1 my creations, 2 favorites. It is set
	 * before permission() because createIntent reads it, possibly later from the permission
	 * callback.
	 */
	int type = 0;
	/**
	 * Holds Constants.PREF_APP_COUNT, which is 0 until the first permission result arrives and 1
	 * afterwards.
	 */
	SharedPreferences mPref;

	private InterstitialAd mInterstitialAd;


	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.home);

		mPref = PreferenceManager.getDefaultSharedPreferences(this);
		findId();

		ManageAds.loadAdmobNative(Home.this, (LinearLayout) findViewById(R.id.layNativeGoogle));

		fullscreenAdmob();
		imgTextOnPhoto.setOnClickListener(this);
		imgMyCreations.setOnClickListener(this);
		imgFavorite.setOnClickListener(this);
		imgRateUs.setOnClickListener(this);

		// This replaces the listener set just above, so tapping rate-us calls rateUs() and does
		// not reach onClick.
		imgRateUs.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				rateUs();
			}
		});
		tvPolicy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// If no app can open the link, the exception is swallowed and nothing happens on
				// screen.
				try {
					Intent policyLink = new Intent(Intent.ACTION_VIEW);
					policyLink.setData(Uri.parse("https://quoteapp-policy.example/privacy"));
					startActivity(policyLink);
				} catch (Exception e) {
				}
			}
		});

	}

	private void findId() {
		imgTextOnPhoto = (ImageView) findViewById(R.id.imgTextOnPhoto);
		imgMyCreations = (ImageView) findViewById(R.id.imgMyCreations);
		imgFavorite = (ImageView) findViewById(R.id.imgFavorite);
		imgRateUs = (ImageView) findViewById(R.id.imgRateUs);
		tvPolicy = (TextView) findViewById(R.id.tvPolicy);
	}
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.imgTextOnPhoto) {
			type = 0;
			permission();
		} else if (view.getId() == R.id.imgMyCreations) {
			type = 1;
			permission();
		} else if (view.getId() == R.id.imgFavorite) {
			type = 2;
			permission();
		}
	}
	public void permission() {
		// Runtime permission checks apply only above API 22. Older devices navigate at once.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			// Read before the request is made. It is false both on the very first ask and after
			// "don't ask again", and the pref counter tells those two cases apart.
			boolean showRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);

			if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				// createIntent is not called on this branch. Navigation waits for a grant to
				// arrive in onRequestPermissionsResult with code 100.
				requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);

				// Example: second denial with "don't ask again", so showRationale is false and the
				// count is 1. The settings dialog appears alongside the request call.
				if (!showRationale && mPref.getInt(Constants.PREF_APP_COUNT, 0) > 0) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
					alertDialogBuilder
							.setMessage(getResources().getString(R.string.str_permission_msg))
							.setCancelable(false)
							.setPositiveButton(getResources().getString(R.string.str_yes_take_me_there), new permissionSettings())
							.setNegativeButton(getResources().getString(R.string.str_rate_us_no), new permissionClose());

					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				}
			} else {
				createIntent();
			}
		} else {
			createIntent();
		}
	}
	/**
	 * Navigates according to type. It only runs once the permission is held or was just granted.
	 */
	public void createIntent() {
		if (type == 0) {
			startActivity(new Intent(Home.this, BackgroundActivity.class));
		} else if (type == 1) {
			if (mInterstitialAd != null) {
				mInterstitialAd.show(this);
				mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
					@Override
					public void onAdDismissedFullScreenContent() {
						// Called when fullscreen content is dismissed.
						startActivity(new Intent(Home.this, MyCollectionActivity.class));
						// A new load after dismissal restores an ad for the next tap, because
						// onAdShowedFullScreenContent has cleared the reference.
						fullscreenAdmob();
					}

					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError) {
						// Called when fullscreen content failed to show.
						super.onAdFailedToShowFullScreenContent(adError);
						startActivity(new Intent(Home.this, MyCollectionActivity.class));
						fullscreenAdmob();
					}

					// Cleared as soon as the ad shows, so a second tap during the ad cannot show
					// it again.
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
				startActivity(new Intent(Home.this, MyCollectionActivity.class));
			}
		} else if (type == 2) {
			// The favorites screen reads its data from EventBus sticky events, not from intent
			// extras. Both posts therefore have to happen before startActivity.
			if (mInterstitialAd != null) {
				mInterstitialAd.show(this);
				mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
					@Override
					public void onAdDismissedFullScreenContent() {
						// Called when fullscreen content is dismissed.
						EventBus.getDefault().postSticky("Favorite");
						QuotesData quotesData = new QuotesData();
						quotesData.setAlQuotes(Functions.getFavoriteQuotes(Home.this));
						EventBus.getDefault().postSticky(quotesData);
						Intent intent = new Intent(Home.this, QuoteListCategoryActivity.class);
						startActivity(intent);
						fullscreenAdmob();
					}

					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError) {
						// Called when fullscreen content failed to show.
						super.onAdFailedToShowFullScreenContent(adError);
						EventBus.getDefault().postSticky("Favorite");
						QuotesData quotesData = new QuotesData();
						quotesData.setAlQuotes(Functions.getFavoriteQuotes(Home.this));
						EventBus.getDefault().postSticky(quotesData);
						Intent intent = new Intent(Home.this, QuoteListCategoryActivity.class);
						startActivity(intent);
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
				// Same hand-off as the ad callbacks, but without reloading, because no ad was
				// consumed.
				EventBus.getDefault().postSticky("Favorite");
				QuotesData quotesData = new QuotesData();
				quotesData.setAlQuotes(Functions.getFavoriteQuotes(Home.this));
				EventBus.getDefault().postSticky(quotesData);
				Intent intent = new Intent(Home.this, QuoteListCategoryActivity.class);
				startActivity(intent);
			}

		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Written on every result, granted or not. From now on, a denial without a rationale shows
		// the go-to-settings dialog.
		mPref.edit().putInt(Constants.PREF_APP_COUNT, 1).apply();
		switch (requestCode) {
			case 100:
				// grantResults is empty when the request was interrupted. Nothing navigates in
				// that case.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					String[] perms = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
						// Code 300 has no case in this switch, so its result only updates the pref
						// counter. createIntent runs immediately without waiting for it.
						requestPermissions(perms, 300);
					}
					createIntent();
				}
				break;

			case 200:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					String[] perms = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
						requestPermissions(perms, 300);
					}
					createIntent();
				}
				break;

		}
	}
	/**
	 * Closes the dialog only. No navigation follows, and the tile must be tapped again.
	 */
	class permissionClose implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
		}
	}
	/**
	 * Opens this app's details page in system settings so the permission can be granted by hand.
	 */
	class permissionSettings implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.fromParts("package", getPackageName(), null));
			startActivityForResult(intent, 200);
		}
	}


	/**
	 * Tries the store app's market scheme first. If no activity handles it, it falls back to the
	 * store's web page.
	 */
	public void rateUs() {
		final String appPackageName = getPackageName();
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
		}
	}
	/**
	 * Asynchronously sets mInterstitialAd to the loaded ad, or to null on failure. It is called
	 * from onCreate and after each ad this screen shows.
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

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
