package com.velsatia.instastorysaver.storydownloaderforinstagram;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;
import com.startapp.sdk.ads.banner.bannerstandard.BannerStandard;
import com.startapp.sdk.adsbase.StartAppAd;

import java.util.ArrayList;

/**
 * Static helpers that load ads and chain fallbacks. A failed Facebook native banner falls back to
 * an AdMob banner, and a failed AdMob banner falls back to a StartApp banner. Facebook
 * interstitial events feed the shared counter and fall back to AdMob, then StartApp.
 */
public class AdsHandler {

    /**
     * These static fields hold only the most recently created instance, and each load call
     * replaces it.
     */
    public static InterstitialAd interstitialAd;
    private static PublisherAdView publisherAdView;
    private static PublisherInterstitialAd publisherInterstitial;

    /**
     * Show facebook native banner ad
     * @param nativeBannerAd ad instance
     * @param adContainer container view
     * @param activity instance of activity
     */
    public static void showFacebookNativeBanner(NativeBannerAd nativeBannerAd, NativeAdLayout adContainer, Activity activity) {
        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflate the Ad view.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.facebook_native_banner, adContainer, false);
        // The ad view is appended, not swapped in, so two calls for the same container stack two
        // ad views.
        adContainer.addView(adView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = (RelativeLayout) adView.findViewById(R.id.ad_choices_container);
        // Any icon left from an earlier ad is cleared before the new one goes in at index 0.
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeBannerAd, adContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = (MediaView) adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Only the title and the button are registered as clickable.
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }

    /**
     * Show facebook native ad view
     * @param nativeAd ad instance
     * @param activity instance of activity
     */
    public static void showFacebookNativeAd(NativeAd nativeAd, Activity activity) {
        // Unregister last ad
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        NativeAdLayout nativeAdLayout = activity.findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflate the Ad view.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.ad_facebook, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = activity.findViewById(R.id.ad_choices_container1);
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE keeps the button's space, matching the native banner.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews
        );
    }

    /**
     * load facebook interstitial
     */
    public static void loadFacebookInterstitial(Activity activity) {
        // Instantiate an InterstitialAd object.
        interstitialAd = new InterstitialAd(activity, activity.getResources().getString(R.string.fb_interstitial_ad));
        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e("AdsHandler", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("AdsHandler", "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("AdsHandler", "Interstitial ad failed to load: " + adError.getErrorMessage());
                // On AD loading fail switches to AdMob
                if (AppConfig.ADS_THRESHOLD == AppConfig.ADS_COUNTER) {
                    AppConfig.ADS_COUNTER = 1;
                    loadAdMobInterstitial(activity);
                } else {
                    AppConfig.ADS_COUNTER++;
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                // Check if interstitialAd has been loaded successfully
                if (AppConfig.ADS_THRESHOLD == AppConfig.ADS_COUNTER) {
                    AppConfig.ADS_COUNTER = 1;
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    }
                } else {
                    AppConfig.ADS_COUNTER++;
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("AdsHandler", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("AdsHandler", "Interstitial ad impression logged!");
            }
        };

        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    /**
     * Load banner ad
     * @param activity reference of activity
     */
    public static void loadStartAppBanner(final Activity activity) {
        // The container becomes visible only once an ad is received, and a failure leaves its
        // visibility unchanged.
        final RelativeLayout bannerLayout;
        bannerLayout = activity.findViewById(R.id.startapp_banner);
        // Each call adds one more banner to the same container.
        BannerStandard banner = new Banner(activity);
        RelativeLayout.LayoutParams bannerParameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bannerLayout.addView(banner, bannerParameters);
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onReceiveAd(View view) {
                bannerLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailedToReceiveAd(View view) {
            }

            @Override
            public void onClick(View view) {
            }

            @Override
            public void onImpression(View view) {
            }
        });
    }

    /**
     * load admob banner
     * @param activity reference of activity
     */
    public static void loadAdMobBanner(final Activity activity) {
        // Find the AdView as defined in the corresponding XML layout
        publisherAdView = activity.findViewById(R.id.publisherAdView);
        // Create an ad request.
        final PublisherAdRequest publisherAdRequest = new PublisherAdRequest.Builder()
                .build();
        // Start loading the ad
        publisherAdView.loadAd(publisherAdRequest);
        // Only two callbacks do work. One reveals the view, and the other falls back to the
        // StartApp banner.
        publisherAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // on AD loaded show the banner view
                publisherAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void A() {

            }

            @Override
            public void p() {

            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // On Ad load Failure switch to StartApp Banner
                loadStartAppBanner(activity);
            }

            @Override
            public void P() {

            }
        });
    }

    /**
     * load admob interstitial
     * @param activity reference of activity
     */
    public static void loadAdMobInterstitial(final Activity activity) {
        publisherInterstitial = new PublisherInterstitialAd(activity);
        // This ad unit id is fixed in code, while the Facebook ids come from string resources.
        publisherInterstitial.setAdUnitId("/00000000/YOUR_INTERSTITIAL_AD_UNIT_ID");
        // Create ad request.
        final PublisherAdRequest publisherAdRequest = new PublisherAdRequest.Builder().build();
        // Begin loading your interstitial.
        publisherInterstitial.loadAd(publisherAdRequest);
        // Shows the ad as soon as it loads, with no counter check. The counter is consulted only
        // on failure, where every ADS_THRESHOLD-th failure shows a StartApp ad.
        publisherInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Check if interstitialAd has been loaded successfully
                if (publisherInterstitial.isLoaded()) {
                    publisherInterstitial.show();
                }
            }

            @Override
            public void A() {

            }

            @Override
            public void p() {

            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // on ERROR load StartApp AD
                if (AppConfig.ADS_THRESHOLD == AppConfig.ADS_COUNTER) {
                    AppConfig.ADS_COUNTER = 1;
                    StartAppAd.showAd(activity);
                } else {
                    AppConfig.ADS_COUNTER++;
                }
            }

            @Override
            public void I() {

            }

            @Override
            public void P() {

            }
        });
    }

    /**
     * Load facebook native banner ad
     * @param activity reference of activity
     */
    public static void loadFacebookNativeBanner(final Activity activity) {
        // The ad id comes from R.string.fb_native_banner_ad, and the activity layout must contain
        // fb_native_banner_ad_container.
        final NativeBannerAd nativeBannerAd = new NativeBannerAd(activity, activity.getResources().getString(R.string.fb_native_banner_ad));
        final NativeAdLayout adContainer = activity.findViewById(R.id.fb_native_banner_ad_container);
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Any error falls straight back to the AdMob banner, with no retry of this ad.
                Log.e("AdsHandler", "onError: " + adError.getErrorMessage());
                // On Ad loading fail load Admob
                loadAdMobBanner(activity);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignore callbacks for other ad instances
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // The container is made visible before the ad views are inflated into it.
                adContainer.setVisibility(View.VISIBLE);
                // On Ad Loader show Ad
                showFacebookNativeBanner(nativeBannerAd, adContainer, activity);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        // load the ad
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * Load facebook Native ad
     * @param activity reference of activity
     */
    public static void loadFacebookNative(Activity activity) {
        // Instantiate a NativeAd object.
        NativeAd nativeAd = new NativeAd(activity, activity.getResources().getString(R.string.fb_native_ad));

        // Set a listener to get notified when the ad was loaded.
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e("AdsHandler", "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e("AdsHandler", "Native ad failed to load: " + adError.getErrorMessage());
                // A failure shows a StartApp banner in startapp_banner1, a different container
                // from the one loadStartAppBanner uses.
                final RelativeLayout bannerLayout;
                bannerLayout = activity.findViewById(R.id.startapp_banner1);
                BannerStandard banner = new Banner(activity);
                RelativeLayout.LayoutParams bannerParameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
                bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                bannerLayout.addView(banner, bannerParameters);
                banner.setBannerListener(new BannerListener() {
                    @Override
                    public void onReceiveAd(View view) {
                        bannerLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailedToReceiveAd(View view) {
                    }

                    @Override
                    public void onClick(View view) {
                    }

                    @Override
                    public void onImpression(View view) {
                    }
                });
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d("AdsHandler", "Native ad is loaded and ready to be displayed!");
                // Ignore callbacks for other ad instances
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                showFacebookNativeAd(nativeAd, activity);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d("AdsHandler", "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d("AdsHandler", "Native ad impression logged!");
            }
        };

        // Request an ad
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

}
