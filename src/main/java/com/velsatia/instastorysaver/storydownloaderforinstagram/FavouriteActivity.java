/*
 * Lists favourite accounts stored in the fav table for the saved user and hands the chosen ids
 * back to the caller. onCreate sets up the list and database and starts FavouriteLoader.
 * FavouriteLoader reads the matching rows off the main thread into favourites, then builds a
 * FavUserAdapter that shares the selectedIds list. Back and Up both end the activity with
 * RESULT_OK and that list under the key ids.
 */
package com.velsatia.instastorysaver.storydownloaderforinstagram;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsatia.instastorysaver.storydownloaderforinstagram.textview.CustomTextview;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FavouriteActivity extends androidx.appcompat.app.AppCompatActivity {
    AccountInfo currentFavourite;
    ArrayList<AccountInfo> favourites;
    DatabaseHelper dbHelper;
    RecyclerView favouriteList;
    /**
     * The same list object is given to FavUserAdapter and put into the result intent. It starts
     * empty, so the result can carry no ids at all.
     */
    ArrayList<String> selectedIds = new ArrayList<>();
    CustomTextview noFavouritesView;

    private void loadFavourites() {
        new FavouriteLoader(new WeakReference<>(this)).execute(new String[0]);
    }
    /**
     * Does not call super. It sets the result and then finishes, so the caller always gets
     * RESULT_OK, even when nothing was selected.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Callers read the result under the key "ids".
        intent.putStringArrayListExtra("ids", this.selectedIds);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.story_activity_bookmark);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Favourite");
        }
        AdsHandler.loadFacebookNativeBanner(this);
        noFavouritesView = (CustomTextview)findViewById(R.id.no_fav);
        favouriteList = (RecyclerView)findViewById(R.id.userList);
        favouriteList.setHasFixedSize(true);
        favouriteList.setLayoutManager(new LinearLayoutManager(this));
        favourites = new ArrayList<>();
        dbHelper = DatabaseHelper.getInstance(this);
        try {
            dbHelper.prepareDatabase();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        loadFavourites();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        // Up takes the back path, so the result is set the same way in both cases.
        onBackPressed();
        return true;
    }

    public class FavouriteLoader extends AsyncTask<String, String, Boolean> {
        private WeakReference<Activity> activityRef;

        FavouriteLoader(WeakReference<Activity> activityWeakReference) {
            this.activityRef = activityWeakReference;
        }

        @Override
        public Boolean doInBackground(String... strs) {
            // Only rows whose status equals the saved userid preference are loaded. The value is
            // placed into the query text as it is.
            String str = PrefsHelper.getPreference(FavouriteActivity.this, "userid");
            Cursor cursorSelectQuery = dbHelper.rawQuery("select * from fav where status = " + str);
            if (cursorSelectQuery != null && cursorSelectQuery.getCount() > 0) {
                cursorSelectQuery.moveToFirst();
                for (int i = 0; i < cursorSelectQuery.getCount(); i++) {
                    int id = cursorSelectQuery.getInt(cursorSelectQuery.getColumnIndex("id"));
                    String uid = cursorSelectQuery.getString(cursorSelectQuery.getColumnIndex("uid"));
                    String name = cursorSelectQuery.getString(cursorSelectQuery.getColumnIndex("name"));
                    String username = cursorSelectQuery.getString(cursorSelectQuery.getColumnIndex("username"));
                    String dp = cursorSelectQuery.getString(cursorSelectQuery.getColumnIndex("dp"));
                    // Reads the id, uid, name, username and dp columns of each row; the last
                    // argument is true for every row loaded here.
                    currentFavourite = new AccountInfo(id, uid, name, username, dp, true);
                    favourites.add(currentFavourite);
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
            // The empty-state text is shown only when favourites is empty. For example, zero
            // matching rows hide nothing and make no_fav visible.
            if (favourites.size() > 0) {
                FavouriteActivity.this.noFavouritesView.setVisibility(View.GONE);
            } else {
                FavouriteActivity.this.noFavouritesView.setVisibility(View.VISIBLE);
            }
            // The adapter gets the shared selectedIds list and whatever activityRef.get() returns,
            // which is null if the activity has been collected.
            RecyclerView.Adapter<FavUserAdapter.UserViewHolder> usersAdapter = new FavUserAdapter(this.activityRef.get(), favourites, dbHelper, selectedIds);
            favouriteList.setAdapter(usersAdapter);
            usersAdapter.notifyDataSetChanged();
        }
    }
}
