/*
 * Entry screen offering two login routes, both leading to loginWithFb with a "type" extra of
 * "instagram" or "fb". onCreate loads a publisher banner ad, stores itself in a static field,
 * wires the buttons and prepares the database through DatabaseHelper. On back, the helper is
 * closed only when the accounts table has rows.
 */
package com.velsatia.instastorysaver.storydownloaderforinstagram;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class LoginActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Static reference to the most recently created instance, set in onCreate and never cleared
     * here.
     */
    public static Activity currentActivity;
    DatabaseHelper dbHelper;
    TextView loginButton;
    TextView loginFbButton;
    private PublisherAdView adView;

    private void setupButtons() {
        getSupportActionBar().hide();
        loginButton = (TextView) findViewById(R.id.txt_login);
        loginFbButton = (TextView) findViewById(R.id.txt_login_fb);
        loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // loginWithFb opens for both buttons; only the "type" extra tells the two routes
                // apart.
                Intent intent = new Intent(LoginActivity.this, loginWithFb.class);
                intent.putExtra("type", "instagram");
                startActivity(intent);
            }
        });
        loginFbButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, loginWithFb.class);
                intent.putExtra("type", "fb");
                startActivity(intent);
            }
        });
    }

    public void onBackPressed() {
        // The helper is closed only when accounts has rows. With a null or empty cursor the screen
        // just goes back.
        Cursor cursor = this.dbHelper.rawQuery("select * from accounts");
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            super.onBackPressed();
            return;
        }
        // The cursor is closed before the helper so the query's resources are released first.
        cursor.close();
        if (this.dbHelper != null) {
            this.dbHelper.close();
        }
        super.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.story_activity_login);
        // Applies a default request configuration before the first ad request is made.
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().build());
        adView = (PublisherAdView) findViewById(R.id.publisherAdView);
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();

        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void A() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Log.e("skerror", String.valueOf(error));
            }

            @Override
            public void I() {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void P() {
            }

            @Override
            public void p() {
            }

        });
        // Set before the buttons and database are set up, so it is already assigned if setup
        // fails.
        currentActivity = this;
        setupButtons();
        this.dbHelper = DatabaseHelper.getInstance(this);
        try {
            // Failures are only printed, so the screen still opens; onBackPressed later queries
            // accounts on the same helper.
            this.dbHelper.prepareDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
