/*
 * Shows the saved accounts in a list and loads a Facebook interstitial ad when opened. onCreate
 * starts the ad load, sets up the RecyclerView, prepares the shared DatabaseHelper and then starts
 * AccountLoader. AccountLoader reads every row of the accounts table off the main thread, then
 * builds an AccountListAdapter over that list. The ad is kept in a static field so that
 * onBackPressed and onDestroy can destroy it. The menu closes the database on Up and opens
 * LoginActivity to add an account.
 */
package com.velsatia.instastorysaver.storydownloaderforinstagram;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.startapp.sdk.adsbase.StartAppAd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AccountsActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Static, so it outlives a single activity instance; each onCreate replaces it with a new ad.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Set to the newest AccountsActivity in onCreate.
     */
    public static Activity activeActivity;
    /**
     * Holds the last row built by AccountLoader and is written from the background thread.
     */
    StoryAccount currentAccount;
    /**
     * Filled on the worker thread in doInBackground and handed to the adapter only in
     * onPostExecute, after loading has finished.
     */
    ArrayList<StoryAccount> accounts;
    DatabaseHelper dbHelper;
    RecyclerView accountList;

    private void loadAccounts() {
        new AccountLoader(new WeakReference<Activity>(this)).execute(new String[0]);
    }
    @Override
    public void onBackPressed() {
        // Destroys the ad first. The database is closed after super.onBackPressed has started
        // finishing the activity.
        if(interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onBackPressed();
        if(this.dbHelper != null) {
            this.dbHelper.close();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.story_activity_account);
        AdsHandler.loadFacebookNative(this);
        activeActivity = this;
        // The placement id comes from the fb_interstitial_ad string resource.
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial_ad));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("TAG", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("TAG", "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
                // When Facebook has no ad to show, a StartApp ad is shown in its place.
                StartAppAd.showAd(AccountsActivity.this);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("TAG", "Interstitial ad is loaded and ready to be displayed!");
                // Shows the ad as soon as it loads, so it appears over the account list right
                // after opening.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("TAG", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("TAG", "Interstitial ad impression logged!");
            }
        };
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Accounts");
        }
        accountList = (RecyclerView)findViewById(R.id.account_list);
        accountList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        accountList.setLayoutManager(linearLayoutManager);
        accounts = new ArrayList<>();
        dbHelper = DatabaseHelper.getInstance(this);
        // A failure in prepareDatabase is only logged and loading still goes ahead; doInBackground
        // treats a null cursor as no rows.
        try {
            dbHelper.prepareDatabase();
        } catch(Exception exception) {
            exception.printStackTrace();
        }
        loadAccounts();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.story_add_account, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        if(interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Up closes the database and then finishes, like back. action_add opens LoginActivity, and
        // any other item goes to the superclass.
        if(itemId == android.R.id.home) {
            if(this.dbHelper != null) {
                this.dbHelper.close();
            }
            finish();
            return true;
        } else if(itemId != R.id.action_add) {
            return super.onOptionsItemSelected(menuItem);
        } else {
            // Loading happens only in onCreate, so an account added in LoginActivity shows up only
            // when this activity is created again.
            startActivity(new Intent(this,LoginActivity.class));
            return true;
        }
    }

    /**
     * Works on the outer accounts field rather than returning the list. The Boolean result only
     * signals that doInBackground has finished, and the adapter is then built on the main thread.
     */
    public class AccountLoader extends AsyncTask<String, String, Boolean> {
        private WeakReference<Activity> activityRef;

        AccountLoader(WeakReference<Activity> activityWeakReference) {
            this.activityRef = activityWeakReference;
        }

        @Override
        public Boolean doInBackground(String... strs) {
            // Each row becomes a StoryAccount from the id, uid, name, username, dp and sessionid
            // columns, in cursor order; with zero rows, accounts stays empty.
            Cursor cursorSelectQuery = dbHelper.rawQuery("select * from accounts");
            if (cursorSelectQuery != null && cursorSelectQuery.getCount() > 0) {
                cursorSelectQuery.moveToFirst();
                for (int i = 0; i < cursorSelectQuery.getCount(); i++) {
                    int id = cursorSelectQuery.getInt(cursorSelectQuery.getColumnIndex("id"));
                    String uid = cursorSelectQuery.getString(cursorSelectQuery.getColumnIndex("uid"));
                    String name = cursorSelectQuery.getString(cursorSelectQuery.getColumnIndex("name"));
                    String username = cursorSelectQuery.getString(cursorSelectQuery.getColumnIndex("username"));
                    String dp = cursorSelectQuery.getString(cursorSelectQuery.getColumnIndex("dp"));
                    String sessionid = cursorSelectQuery.getString(cursorSelectQuery.getColumnIndex("sessionid"));

                    currentAccount = new StoryAccount(id, uid, name, username, dp, sessionid);
                    accounts.add(currentAccount);
                    cursorSelectQuery.moveToNext();
                }
            }
            if (cursorSelectQuery != null && !cursorSelectQuery.isClosed()) {
                cursorSelectQuery.close();
            }
            return true;
        }

        @Override
        public void onPostExecute(Boolean bool) {
            super.onPostExecute(bool);
            // activityRef.get() returns null once the activity has been collected, and the adapter
            // receives that value as it is.
            RecyclerView.Adapter<AccountListAdapter.AccountViewHolder> usersAdapter = new AccountListAdapter(activityRef.get(), accounts, dbHelper);
            accountList.setAdapter(usersAdapter);
            usersAdapter.notifyDataSetChanged();
        }
    }
}
