/*
 * Robolectric tests of AdsHandler's fallback chain and of how native ads are rendered. They expect
 * the Facebook and AdMob loads to fail in this environment, so each chain ends with a StartApp
 * Banner. The assertions check which container ends up holding which view.
 */
package com.velsatia.instastorysaver.storydownloaderforinstagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.startapp.sdk.ads.banner.Banner;

import org.junit.Test;

public class AdsTest extends AppTestCase {

    @Test
    public void aFailedNativeBannerFallsBackToAdMobThenStartApp() {
        FavouriteActivity screen = launch(FavouriteActivity.class, new Intent());
        ViewGroup startApp = screen.findViewById(R.id.startapp_banner);
        // There must be exactly one child: the chain adds a single StartApp banner, not one for
        // each network that failed.
        assertEquals(1, startApp.getChildCount());
        assertTrue(startApp.getChildAt(0) instanceof Banner);
    }

    @Test
    public void aFailedNativeAdPutsAStartAppBannerInItsOwnContainer() {
        AccountsActivity screen = launch(AccountsActivity.class, new Intent());
        ViewGroup startApp = screen.findViewById(R.id.startapp_banner1);
        assertTrue(startApp.getChildAt(0) instanceof Banner);
        // The StartApp banner goes into its own startapp_banner1, and the native container is left
        // empty.
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.native_ad_container)).getChildCount());
    }

    @Test
    public void interstitialFailuresCountUpToTheThresholdBeforeAdMobIsAsked() {
        LoginActivity screen = launch(LoginActivity.class, new Intent());
        // The counter starts at 1 (see freshInstall), and each failure below the threshold adds
        // one. For example, with a threshold of 3, the first two calls raise it to 2 and then 3.
        for (int i = 1; i < AppConfig.ADS_THRESHOLD; i++) {
            AdsHandler.loadFacebookInterstitial(screen);
            // The idle call delivers the failure callback posted to the main looper before the
            // counter is read.
            idle();
            assertEquals(i + 1, AppConfig.ADS_COUNTER);
        }
        AdsHandler.loadFacebookInterstitial(screen);
        idle();
        // Reset to 1, then AdMob's own failure counts once.
        assertEquals(2, AppConfig.ADS_COUNTER);
    }

    @Test
    public void nativeAdsFillTheirLayouts() {
        AccountsActivity screen = launch(AccountsActivity.class, new Intent());
        NativeAdLayout container = screen.findViewById(R.id.native_ad_container);
        // The ad is built directly and shown without loading. It must fill the screen's
        // native_ad_container and put an AdOptionsView into ad_choices_container1.
        AdsHandler.showFacebookNativeAd(new NativeAd(screen, "id"), screen);
        assertEquals(1, container.getChildCount());
        assertTrue(((ViewGroup) screen.findViewById(R.id.ad_choices_container1)).getChildAt(0) instanceof AdOptionsView);

        NativeAdLayout bannerContainer = new NativeAdLayout(screen, null);
        // The banner variant takes any container, so a detached one is enough; the inflated banner
        // becomes its first child.
        AdsHandler.showFacebookNativeBanner(new NativeBannerAd(screen, "id"), bannerContainer, screen);
        ViewGroup banner = (ViewGroup) bannerContainer.getChildAt(0);
        assertTrue(((ViewGroup) banner.findViewById(R.id.ad_choices_container)).getChildAt(0) instanceof AdOptionsView);
        assertEquals("Sponsored", ((android.widget.TextView) banner.findViewById(R.id.native_ad_sponsored_label)).getText().toString());
    }
}
