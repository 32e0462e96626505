/*
 * Search screen that looks up Instagram users by a typed query and lists them through the shared
 * UserAdapter, with favourites marked. The query field tracks every keystroke; submitting it or
 * tapping the done item runs SearchTask when the query is non-empty. SearchTask hides the list,
 * fetches users in the background, checks each one against the fav table, then binds a new adapter
 * and shows a toast if nothing was found. Back first closes the profile image overlay, and
 * collapsing the search field is routed through the same back handling.
 */
package com.velsatia.instastorysaver.storydownloaderforinstagram;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SearchUsersActivity extends AppCompatActivity {
    ProgressBar progressBar;
    UserAdapter adapter;
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    TextView usernameText;
    MenuItem searchItem;
    SearchView searchView;
    ImageView profileImage;
    RelativeLayout mainLayout;
    /**
     * Updated on every text change, so submit and done both search the latest typed text.
     */
    String query = "";
    DatabaseHelper dbHelper;
    Cursor favCursor;
    /**
     * Replaced by each search result; each new adapter is given the current list.
     */
    List<AccountInfo> users;

    private void setupViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        users = new ArrayList<>();
        usernameText = findViewById(R.id.txt_username);
        profileImage = findViewById(R.id.img_user_profile);
        mainLayout = findViewById(R.id.activity_main);
        progressBar = findViewById(R.id.progressbar);
        recyclerView = findViewById(R.id.recycler_view_user_list);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(SearchUsersActivity.this);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Runs in the background once per search with one query per user, filtered by this device's
     * "userid" and the user's id. Users without a matching row are set unselected, so flags from
     * earlier results do not carry over. An exception stops the loop, and later users keep
     * whatever flags the search returned.
     */
    public void markFavourites() {
        try {
            String myId = PrefsHelper.getPreference(SearchUsersActivity.this, "userid");
            if (dbHelper != null) {
                for (int i = 0; i < users.size(); i++) {
                    favCursor = dbHelper.rawQuery("select * from fav where status  = " + DatabaseUtils.sqlEscapeString(String.valueOf(myId)) + " and uid = " + DatabaseUtils.sqlEscapeString(String.valueOf(users.get(i).getSessionId())));
                    if (favCursor != null && favCursor.getCount() > 0) {
                        favCursor.moveToFirst();
                        // Guards against a row whose uid differs, which sets the user unselected.
                        if (users.get(i).getSessionId().equals(favCursor.getString(favCursor.getColumnIndex("uid")))) {
                            users.get(i).setSelected(true);
                            users.get(i).setAccountId(favCursor.getInt(favCursor.getColumnIndex("id")));
                        } else {
                            users.get(i).setSelected(false);
                        }
                    } else {
                        users.get(i).setSelected(false);
                    }
                    // Each per-user cursor is closed before the next query reuses the field.
                    if (favCursor != null && !favCursor.isClosed()) {
                        favCursor.close();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.story_search_menu, menu);
        searchItem = menu.findItem(R.id.action_search);
        // Expanded at creation so the search field is open as soon as the screen appears.
        searchItem.expandActionView();
        searchView = (SearchView) androidx.core.view.MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                searchView.clearFocus();
                if (query.length() > 0) {
                    new SearchTask().execute();
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                query = newText;
                // Returning false leaves SearchView's own handling of text changes in place.
                return false;
            }
        });
        // Collapsing the field behaves like pressing back.
        androidx.core.view.MenuItemCompat.setOnActionExpandListener(searchItem, new SearchCollapseListener());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The done item runs the same search as submit, for users who tap it instead of the
            // keyboard action.
            case R.id.action_done:
                if (query.length() > 0) {
                    searchView.clearFocus();
                    new SearchTask().execute();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.story_activity_userlisting);
        AdsHandler.loadFacebookNativeBanner(SearchUsersActivity.this);
        // The database is prepared before any search can run markFavourites; a failure is only
        // logged.
        dbHelper = DatabaseHelper.getInstance(SearchUsersActivity.this);
        try {
            dbHelper.prepareDatabase();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        setupViews();

    }

    @Override
    public void onBackPressed() {
        // While the profile image overlay is showing, back hides it instead of leaving the screen.
        if (profileImage.isShown()) {
            mainLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    class SearchCollapseListener implements androidx.core.view.MenuItemCompat.OnActionExpandListener {
        @Override
        public boolean onMenuItemActionExpand(MenuItem item) {
            return true;
        }

        /**
         * Calls the activity's back handling, then returns false, which tells the menu item not to
         * collapse. The search field therefore stays open whether back hid the overlay or finished
         * the activity.
         */
        @Override
        public boolean onMenuItemActionCollapse(MenuItem item) {
            SearchUsersActivity.this.onBackPressed();
            return false;
        }
    }

    private class SearchTask extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The list stays hidden behind the progress bar until onPostExecute.
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... params) {
            List<AccountInfo> locUsers = new ArrayList<>();
            try {
                // If the search throws, users becomes the empty list, not the previous results.
                users = InstagramApi.searchUsers(query);
            } catch (Exception e) {
                users = locUsers;
                try {
                    e.printStackTrace();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
            markFavourites();
            // result is never assigned, so this returns null; onPostExecute reads only users.
            return result;
        }

        @Override
        public void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // A new adapter is bound because users now refers to a different list object.
            adapter = new UserAdapter(SearchUsersActivity.this, users, profileImage, mainLayout, usernameText, dbHelper);
            recyclerView.setAdapter(adapter);
            if (users.size() == 0) {
                PrefsHelper.showToast(SearchUsersActivity.this, getString(R.string.no_story_msg), Toast.LENGTH_LONG);
            }
        }

        String result;
    }

}
