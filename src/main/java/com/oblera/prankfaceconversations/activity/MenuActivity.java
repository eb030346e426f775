/*
 * Builds the app's menu screen, with navigation, sharing, rating, a more-apps entry and several ad
 * slots. onCreate sets up the Facebook SDK and AddOptimization and binds views through bindview.
 * It then loads the field nativeAd, which onAdLoaded renders into the BannerContainer frame.
 * bindview starts three more independent flows: a two-second poll of Common.commonAllAppsArrayList
 * that fills a four-column grid, a second native ad inflated into native_ad_container, and a
 * Facebook banner with an AdMob fallback. Leaving this screen always pairs finish with
 * startActivity: Card_Start opens MainActivity, back opens DefaultActivity, and more-apps goes
 * either to CommonUtilities.moreApps or to SettingActivity.
 */
package com.oblera.prankfaceconversations.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.appevents.AppEventsLogger;
import com.oblera.prankfaceconversations.R;
import com.oblera.prankfaceconversations.Utils.AddOptimization;
import com.oblera.prankfaceconversations.Utils.CommonUtilities;
import com.oblera.prankfaceconversations.exit.SettingActivity;
import com.oblera.prankfaceconversations.exit.adapter.AllAppsAdapter;
import com.oblera.prankfaceconversations.exit.services.Common;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu screen. It is the click listener for all its buttons and the ad listener for the native ad
 * kept in its field.
 */
public class MenuActivity extends AppCompatActivity implements View.OnClickListener, AdListener {
    /**
     * Each screen builds its own ad in onCreate and destroys it in onDestroy.
     */
    public NativeAd nativeAd;
    /**
     * Created with the screen on the UI thread, so the app list poll runs on the main looper and
     * may touch views. onDestroy removes the pending poll.
     */
    Handler handler = new Handler();
    /**
     * Grid for the app list, which is filled only once the poll finds a non-empty list.
     */
    RecyclerView AllApps_recycler_view;
    CardView card_view, Card_IPLPhotoAD, Card_Share, Card_Start, my_album;
    ImageView imgButtonImage;
    RelativeLayout RL_Options;
    LinearLayout native_ad_container;
    FrameLayout frameLayout;
    TextView txt_RateUs, txt_Share, txt_MoreApps, txt_Privacy;
    /**
     * Visibility state of RL_Options: 0 means hidden and 1 means shown. Only the imgButtonImage
     * click toggles it.
     */
    int Counter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        // Runs before AppEventsLogger.activateApp and the ad calls, which use the initialized SDK.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        // The new instance is not stored. Only its constructor runs before the static
        // loadAudienceNetworkAd call.
        new AddOptimization(this);
        AddOptimization.loadAudienceNetworkAd();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must run before the ad code below. It looks up every view the click handler and ad
        // listeners use, and it starts the poll and the other two ad loads.
        bindview();
        // Catches exceptions from the lookup, the construction and the loadAd call, so a failure
        // here doesn't stop onCreate. Load failures that arrive later go to onError instead.
        try {
            // Assigned before loadAd, so onAdLoaded has a container to add the rendered view to.
            frameLayout = (FrameLayout) findViewById(R.id.BannerContainer);
            nativeAd = new NativeAd(this, CommonUtilities.BG_Native_KEY);
            nativeAd.setAdListener(this);
            nativeAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindview() {
        Card_Start = (CardView) findViewById(R.id.Card_Start);
        Card_Start.setOnClickListener(this);
        my_album = (CardView) findViewById(R.id.my_album);
        Card_Share = (CardView) findViewById(R.id.Card_Share);
        my_album.setOnClickListener(this);
        Card_Share.setOnClickListener(this);
        AllApps_recycler_view = (RecyclerView) findViewById(R.id.AllApps_recycler_view);
        native_ad_container = (LinearLayout) findViewById(R.id.native_ad_container);
        card_view = (CardView) findViewById(R.id.card_view);
        Card_IPLPhotoAD = (CardView) findViewById(R.id.Card_IPLPhotoAD);
        imgButtonImage = (ImageView) findViewById(R.id.imgButtonImage);
        txt_RateUs = (TextView) findViewById(R.id.txt_RateUs);
        txt_Share = (TextView) findViewById(R.id.txt_Share);
        txt_MoreApps = (TextView) findViewById(R.id.txt_MoreApps);
        txt_Privacy = (TextView) findViewById(R.id.txt_Privacy);
        RL_Options = (RelativeLayout) findViewById(R.id.RL_Options);
        // Hidden on every launch, although it still gets a click listener below.
        txt_Privacy.setVisibility(View.GONE);
        imgButtonImage.setOnClickListener(this);
        txt_RateUs.setOnClickListener(this);
        txt_Share.setOnClickListener(this);
        txt_MoreApps.setOnClickListener(this);
        txt_Privacy.setOnClickListener(this);
        Card_IPLPhotoAD.setOnClickListener(this);

        // All three calls only start asynchronous work and return at once. Their results reach the
        // views later, through the handler or the ad listeners.
        AllAppWithoutBanner();
        CustomNativeAdd();
        BannerAdd();
    }

    /**
     * Left empty, so a failed field ad leaves the BannerContainer frame empty.
     */
    @Override
    public void onError(Ad ad, AdError error) {
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main1, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True for the three ids handled here. For any other id, it takes the result of the
        // superclass.
        boolean flag = true;
        int id = item.getItemId();
        switch (id) {
            case R.id.add_rateus:
                CommonUtilities.ratingDialog(this);
                break;
            case R.id.add_share:
                shareImage();
                break;
            case R.id.add_moreapp:
                // Opens the more-apps screen only if at least one of the four Common lists has
                // entries. If all four are empty, it falls back to CommonUtilities.moreApps. The
                // same branch appears twice in onClick, so keep the three copies in step.
                if (Common.allAppsArrayList.size() == 0 && Common.withBannersArrayList.size() == 0 && Common.commonAllAppsArrayList.size() == 0 && Common.withoutBannersArrayList.size() == 0) {
                    CommonUtilities.moreApps(this);
                } else {
                    Intent intent = new Intent(this, SettingActivity.class);
                    intent.putExtra("Exit Dialog", "OnClick");
                    startActivity(intent);
                    // Placed right after startActivity so the slide animation applies to this
                    // transition. finish then removes the menu from the back stack.
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    finish();
                }
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Only this screen's nativeAd reports here, because CustomNativeAdd's ad has its own
        // listener.
        if (ad.getPlacementId().equals(CommonUtilities.BG_Native_KEY)) {
            // Uses the 300-high built-in template instead of a custom layout.
            View adView = NativeAdView.render(this, nativeAd, NativeAdView.Type.HEIGHT_300);
            Log.e("Native Ad", "Loaded");
            // Added without clearing the frame first.
            frameLayout.addView(adView);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    private void BannerAdd() {
        // Declared final so the anonymous listeners can reach the container.
        final RelativeLayout RL_BannerAd = (RelativeLayout) findViewById(R.id.adViewContainer);
        final AdView adView = new AdView(this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                // Fall back to an AdMob banner when the Facebook banner fails
                if (ad.getPlacementId().equals(CommonUtilities.BG_BANNER_ON_HOME)) {
                    // Inside this block, adView names this AdMob view, not the outer Facebook one.
                    final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(MenuActivity.this);
                    adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                    adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                    // The request is tagged with the test device id from CommonUtilities.
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
                    adView.loadAd(adRequest);
                    adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            try {
                                // Clears any earlier content before the AdMob banner goes in.
                                // Exceptions from the container are logged and ignored.
                                RL_BannerAd.removeAllViews();
                                RL_BannerAd.addView(adView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The Facebook banner is added directly, with no clearing step.
                RL_BannerAd.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // Starts the asynchronous load. The outcome arrives only through the listener above.
        adView.loadAd();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgButtonImage:
                // Works as a two-state toggle: each tap flips RL_Options between visible and gone.
                if (Counter == 0) {
                    RL_Options.setVisibility(View.VISIBLE);
                    Counter = 1;
                } else {
                    RL_Options.setVisibility(View.GONE);
                    Counter = 0;
                }
                break;
            case R.id.Card_Start:
                // Finishing first removes the menu from the back stack, so back from MainActivity
                // does not return here.
                finish();
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.my_album:
                if (Common.allAppsArrayList.size() == 0 && Common.withBannersArrayList.size() == 0 && Common.commonAllAppsArrayList.size() == 0 && Common.withoutBannersArrayList.size() == 0) {
                    CommonUtilities.moreApps(this);
                } else {
                    Intent intent = new Intent(this, SettingActivity.class);
                    intent.putExtra("Exit Dialog", "OnClick");
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    finish();
                }
                break;
            case R.id.Card_Share:
                shareImage();
                break;
            // This card is shown only after the custom native ad fails, and it shares the app just
            // like Card_Share.
            case R.id.Card_IPLPhotoAD:
                shareImage();
                break;
            case R.id.txt_RateUs:
                CommonUtilities.ratingDialog(this);
                break;
            case R.id.txt_Share:
                shareImage();
                break;
            case R.id.txt_MoreApps:
                if (Common.allAppsArrayList.size() == 0 && Common.withBannersArrayList.size() == 0 && Common.commonAllAppsArrayList.size() == 0 && Common.withoutBannersArrayList.size() == 0) {
                    CommonUtilities.moreApps(this);
                } else {
                    Intent intent = new Intent(this, SettingActivity.class);
                    intent.putExtra("Exit Dialog", "OnClick");
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    finish();
                }
                break;
        }
    }

    /**
     * Uses its own NativeAd instance, separate from the field. On failure it swaps the ad
     * container for Card_IPLPhotoAD.
     */
    public void CustomNativeAdd() {
        // Declared final so the listener can use it. Inside this method the name refers to this
        // local, not to the field.
        final NativeAd nativeAd = new NativeAd(MenuActivity.this, CommonUtilities.BG_Native_KEY);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                // On failure, the promo card takes the place of the ad container.
                Card_IPLPhotoAD.setVisibility(View.VISIBLE);
                native_ad_container.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Card_IPLPhotoAD.setVisibility(View.GONE);
                native_ad_container.setVisibility(View.VISIBLE);
                if (nativeAd != null) {
                    // Clears any earlier view registration before native_ad_container is
                    // registered below.
                    nativeAd.unregisterView();
                }

                LayoutInflater inflater = LayoutInflater.from(MenuActivity.this);
                // Inflated without attaching, so it picks up the container's layout params, then
                // added explicitly on the next line.
                CardView adView = (CardView) inflater.inflate(R.layout.netive_add, native_ad_container, false);
                native_ad_container.addView(adView);

                ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                //  download and display the image
                NativeAd.Image adIcon = nativeAd.getAdIcon();
                // The icon is downloaded by the SDK and loads into the view asynchronously.
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
                // Add the Ad choices icon
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(MenuActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);
                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Only the title and the call-to-action button trigger ad clicks; the rest of the
                // container does not.
                nativeAd.registerViewForInteraction(native_ad_container, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }

    // Polls every 2 seconds until the app list is available, then shows it
    private void AllAppWithoutBanner() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // There is no retry limit: it reschedules itself for as long as the list stays
                // empty and the screen lives.
                if (Common.commonAllAppsArrayList.size() > 0) {
                    card_view.setVisibility(View.VISIBLE);//Applistcontainer
                    AllAppsAdapter allAppsAdapter = new AllAppsAdapter(Common.commonAllAppsArrayList, MenuActivity.this);
                    // Four columns per row.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(MenuActivity.this, 4);
                    AllApps_recycler_view.setLayoutManager(gridLayoutManager);
                    AllApps_recycler_view.setAdapter(allAppsAdapter);
                } else {
                    card_view.setVisibility(View.GONE);//Applistcontainer
                    AllAppWithoutBanner();
                }
            }
        }, 2000L);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending post on this handler, which cancels the app list
        // poll.
        handler.removeCallbacksAndMessages(null);
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        // Called last, after the screen's own cleanup.
        super.onDestroy();
    }

    //Getting apps
    public void getApp(String appPackage) {
        // Uses the market: URI scheme. With no app to handle it, startActivity throws
        // ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage));
        startActivity(intent);
    }

    private void shareImage() {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            // Shares a text message that holds a store link built from this app's package name.
            // The chooser lets the user pick the target app.
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, "Download App From here : https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(share, "Share Image!"));
        } catch (Exception e) {
            // A failed chooser launch is logged instead of crashing the screen.
            e.printStackTrace();
        }
    }

    //Press back
    @Override
    public void onBackPressed() {
        // Swaps this screen for DefaultActivity in place of the normal back navigation.
        finish();
        startActivity(new Intent(this, DefaultActivity.class));
    }
}
