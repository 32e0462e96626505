/*
 * Main screen that loads the Instagram story tray, marks the entries saved as favourites, and
 * shows them sorted in a RecyclerView with a navigation drawer. On create it prepares the
 * database, then starts LoadStoriesTask (fetch, mark favourites, bind a new UserAdapter) and
 * LoadNavTask (save the current account, fill the drawer header). Each task posts showList 500 ms
 * after it finishes, and the list appears only after the second call. The sort choice is stored as
 * the "sorting" preference and read again on every sort. A version check can open a
 * non-dismissable update dialog.
 */
package com.velsatia.instastorysaver.storydownloaderforinstagram;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.kobakei.ratethisapp.RateThisApp;
import com.velsatia.instastorysaver.storydownloaderforinstagram.textview.CustomTextview;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MainActivity extends AppCompatActivity
        implements NavigationView
        .OnNavigationItemSelectedListener {

    WrapContentLinearLayoutManager layoutManager;
    ProgressBar progressBar;
    TextView usernameText;
    RelativeLayout mainLayout;
    RecyclerView recyclerView;
    /**
     * Last value read from the "sorting" preference; an empty string means nothing was saved and
     * is sorted like "recent".
     */
    String sortOrder = "";
    /**
     * Counts loads that returned no stories; reset only when the activity is recreated.
     */
    int emptyCount = 0;
    DatabaseHelper dbHelper;
    /**
     * Reused by markFavourites for each query and closed before that method returns.
     */
    Cursor favCursor;
    boolean refreshing;
    CustomTextview refreshText;
    ImageView profileImage;
    DrawerLayout drawerLayout;
    private String appVersion;
    NavigationView navigationView;
    public static Activity instance;
    UserAdapter adapter;
    /**
     * Two-step gate for showList: false until the first loading task reports, then true so the
     * second call reveals the list.
     */
    boolean listShown = false;
    /**
     * Replaced, not cleared, by each LoadStoriesTask run, so the adapter built afterwards must be
     * given the new list.
     */
    List<AccountInfo> stories = new ArrayList<>();
    /**
     * Scratch list of session ids kept at the same indexes as stories, so indexOf on an id gives
     * the matching story position.
     */
    List<String> storyIds = new ArrayList<>();
    /**
     * Same index-parallel scratch list as storyIds, rebuilt in onActivityResult.
     */
    List<String> selectedIds = new ArrayList<>();
    /**
     * Radio button whose label text is saved as the sort preference when OK is pressed.
     */
    RadioButton sortRadio;

    /**
     * The "sorting" values handled by sortStories are "recent", "oldest", "a to z" and "z to a"
     * (compared ignoring case). Because OK saves the checked button's text, the button labels must
     * spell these values for a choice to take effect.
     */
    private void showSortDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.story_dialog_sort, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomDialogTheme);
        builder.setView(dialoglayout);
        RadioGroup radioGroup = dialoglayout.findViewById(R.id.radioSort);
        // Maps the saved value back to a button. A value matching none of the cases leaves nothing
        // checked, so sortRadio is null and OK saves nothing.
        sortOrder = PrefsHelper.getPreference(this, "sorting");
        if (sortOrder.equalsIgnoreCase("")) {
            radioGroup.check(R.id.radioNewest);
        } else if (sortOrder.equalsIgnoreCase("recent")) {
            radioGroup.check(R.id.radioNewest);
        } else if (sortOrder.equalsIgnoreCase("oldest")) {
            radioGroup.check(R.id.radioOldest);
        } else if (sortOrder.equalsIgnoreCase("a to z")) {
            radioGroup.check(R.id.radioaz);
        } else if (sortOrder.equalsIgnoreCase("z to a")) {
            radioGroup.check(R.id.radioza);
        }
        // Starts from the shown selection, not a choice left from an earlier cancelled dialog.
        sortRadio = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
        // Tracks each change so OK saves the last button the user picked.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, final int checkedId) {
                sortRadio = group.findViewById(checkedId);
            }
        });
        builder.setTitle("Sort By");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AdsHandler.loadFacebookInterstitial(MainActivity.this);
                try {
                    // A null sortRadio throws here; the catch keeps the old preference and the
                    // dialog still closes.
                    PrefsHelper.savePreference(MainActivity.this, String.valueOf(sortRadio.getText()), "sorting");
                } catch (Exception e) {
                }
                // With no loaded stories there is nothing to reorder, so the new value only takes
                // effect on the next sort.
                if (stories.size() > 0) {
                    sortStories();
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        // A failure to show the dialog is swallowed, so the menu tap simply does nothing.
        try {
            builder.create().show();
        } catch (Exception e) {
        }
    }

    /**
     * The toggle ties the toolbar's home button to the drawer; syncState sets the icon to match
     * the drawer's current open or closed state.
     */
    private void setupDrawer() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
    }

    /**
     * Runs on the LoadStoriesTask background thread. It only ever sets stories to selected and
     * never clears a flag; onActivityResult does the clearing.
     */
    public void markFavourites() {

        String myId = PrefsHelper.getPreference(MainActivity.this, "userid");
        if (dbHelper != null) {
            // Only rows whose status equals this device's saved "userid" count, so favourites
            // saved under another account are not marked.
            favCursor = dbHelper.rawQuery("select * from fav where status = " + DatabaseUtils.sqlEscapeString(String.valueOf(myId)));

            if (favCursor != null && favCursor.getCount() > 0) {
                favCursor.moveToFirst();
                // Rebuilds the index-parallel id list, because stories may have been replaced
                // since the last call.
                if (storyIds.size() > 0) {
                    storyIds.clear();
                }
                for (int i = 0; i < stories.size(); i++) {
                    storyIds.add(stories.get(i).getSessionId());
                }

                // For each favourite row whose uid is in the tray, the first story with that id
                // gets selected and takes the row's "id" as its account id. Example: ids [a, b, c]
                // and rows with uid b and x mark only index 1.
                for (int i = 0; i < favCursor.getCount(); i++) {
                    String uid = favCursor.getString(favCursor.getColumnIndex("uid"));
                    if (storyIds.contains(uid)) {
                        stories.get(storyIds.indexOf(uid)).setSelected(true);
                        stories.get(storyIds.indexOf(uid)).setAccountId(favCursor.getInt(favCursor.getColumnIndex("id")));
                    }
                    favCursor.moveToNext();
                }
            }
            // The cursor is closed even when it had no rows.
            if (favCursor != null && !favCursor.isClosed()) {
                favCursor.close();
            }
        }
    }

    /**
     * Sorts stories in place according to the saved preference and refreshes the adapter. An
     * unrecognised value leaves the order as it is, but the adapter is still notified.
     */
    public void sortStories() {
        sortOrder = PrefsHelper.getPreference(MainActivity.this, "sorting");
        if (sortOrder.equalsIgnoreCase("")) {
            Collections.sort(stories, new Comparator<AccountInfo>() {
                @Override
                public int compare(AccountInfo lhs, AccountInfo rhs) {
                    // Descending by position: positions 1, 5, 3 come out as 5, 3, 1.
                    return rhs.getPosition() - lhs.getPosition();
                }
            });
        } else if (sortOrder.equalsIgnoreCase("recent")) {
            Collections.sort(stories, new Comparator<AccountInfo>() {
                @Override
                public int compare(AccountInfo lhs, AccountInfo rhs) {
                    return rhs.getPosition() - lhs.getPosition();
                }
            });
        } else if (sortOrder.equalsIgnoreCase("oldest")) {
            Collections.sort(stories, new Comparator<AccountInfo>() {
                @Override
                public int compare(AccountInfo lhs, AccountInfo rhs) {
                    // Ascending by position: positions 1, 5, 3 come out as 1, 3, 5.
                    return lhs.getPosition() - rhs.getPosition();
                }
            });
        } else if (sortOrder.equalsIgnoreCase("a to z")) {
            Collections.sort(stories, new Comparator<AccountInfo>() {
                @Override
                public int compare(AccountInfo lhs, AccountInfo rhs) {
                    // Alphabetical order of getProfilePic values using String.compareTo, so
                    // uppercase letters sort before lowercase ones.
                    return lhs.getProfilePic().compareTo(rhs.getProfilePic());
                }
            });
        } else if (sortOrder.equalsIgnoreCase("z to a")) {
            Collections.sort(stories, new Comparator<AccountInfo>() {
                @Override
                public int compare(AccountInfo lhs, AccountInfo rhs) {
                    return rhs.getProfilePic().compareTo(lhs.getProfilePic());
                }
            });
        }
        // The adapter is null until the first LoadStoriesTask finishes.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds the views and starts the first load. The refresh text is hidden at start and shown
     * again only when there is no network or a load returns nothing.
     */
    private void setupViews() {
        usernameText = findViewById(R.id.txt_username);
        profileImage = findViewById(R.id.img_user_profile);
        refreshText = findViewById(R.id.txt_refresh);
        mainLayout = findViewById(R.id.activity_main);
        progressBar = findViewById(R.id.progressbar);
        recyclerView = findViewById(R.id.recycler_view_user_list);
        recyclerView.setHasFixedSize(true);
        layoutManager = new WrapContentLinearLayoutManager(MainActivity.this);
        recyclerView.setLayoutManager(layoutManager);

        // Retry hides the list and resets listShown, so the list stays hidden until both restarted
        // tasks have called showList again.
        refreshText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshText.setVisibility(View.GONE);
                if (PrefsHelper.isNetworkConnected(MainActivity.this)) {
                    refreshing = false;
                    listShown = false;
                    progressBar.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    // Both tasks must be started, because showList waits for two calls.
                    new LoadStoriesTask().execute(false);
                    new LoadNavTask().execute();
                } else {
                    recyclerView.setVisibility(View.GONE);
                    refreshText.setVisibility(View.VISIBLE);
                    PrefsHelper.showToast(MainActivity.this, getString(R.string.no_internet), Toast.LENGTH_LONG);
                }
            }
        });
        refreshText.setVisibility(View.GONE);
        if (PrefsHelper.isNetworkConnected(MainActivity.this)) {
            listShown = false;
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            new LoadStoriesTask().execute(false);
            new LoadNavTask().execute();
        } else {
            recyclerView.setVisibility(View.GONE);
            refreshText.setVisibility(View.VISIBLE);
            PrefsHelper.showToast(MainActivity.this, getString(R.string.no_internet), Toast.LENGTH_LONG);
        }
    }

    /**
     * The drawer is closed before acting so it does not stay open over the next screen. Ids not
     * listed fall through and still report the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (drawerLayout != null
                && drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }
        switch (item.getItemId()) {
            case R.id.favourite:
                AdsHandler.loadFacebookInterstitial(MainActivity.this);
                // Request code 100 is the value onActivityResult checks to receive the ids that
                // FavouriteActivity returns.
                startActivityForResult(new Intent(MainActivity.this, FavouriteActivity.class), 100);
                return true;
            case R.id.action_share:
                shareApp();
                return true;
            case R.id.action_rate:
                openPlayStore(getPackageName());
                return true;
            case R.id.accounts:
                startActivity(new Intent(MainActivity.this, AccountsActivity.class));
                return true;
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Uses the "ids" list returned by FavouriteActivity to clear the favourite mark on
        // matching loaded stories, because markFavourites only ever sets marks.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> refreshIds = data.getStringArrayListExtra("ids");
            if (refreshIds.size() > 0) {
                if (selectedIds.size() > 0) {
                    selectedIds.clear();
                }
                // Index-parallel ids, so each returned id maps to its story position through
                // indexOf. Only the first story with a given id is cleared.
                for (int i = 0; i < stories.size(); i++) {
                    selectedIds.add(stories.get(i).getSessionId());
                }
                for (int j = 0; j < refreshIds.size(); j++) {
                    if (selectedIds.contains(refreshIds.get(j))) {
                        stories.get(selectedIds.indexOf(refreshIds.get(j))).setSelected(false);
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.story_main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Search opens a separate screen after an interstitial ad is requested. Sort opens the dialog,
     * and any other item is passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_search:
                AdsHandler.loadFacebookInterstitial(MainActivity.this);
                startActivity(new Intent(MainActivity.this, SearchUsersActivity.class));
                return true;
            case R.id.action_sort:
                showSortDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.story_activity_main);
        // RateThisApp shows its prompt once the configured thresholds of 5 install days and 3
        // launches are met.
        RateThisApp.init(new RateThisApp.Config(5, 3));
        RateThisApp.onCreate(this);
        RateThisApp.showRateDialogIfNeeded(this, R.style.CustomDialogTheme);
        AdsHandler.loadFacebookNativeBanner(MainActivity.this);
        instance = this;
        // The database must be prepared before setupViews, because the stories task it starts
        // reads favourites through dbHelper. A failure is only logged.
        dbHelper = DatabaseHelper.getInstance(MainActivity.this);
        try {
            dbHelper.prepareDatabase();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        setupViews();
        // The drawer toggle is set up here, but item clicks work only after LoadNavTask attaches
        // the listener in onPostExecute.
        setupDrawer();
        checkForUpdate();
    }

    // Shows the list only once both loading tasks have called this.
    public void showList() {
        // First call: listShown is still false, so it is only set to true. Second call: the list
        // is revealed and the progress bar hidden.
        if (listShown) {
            recyclerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
        listShown = true;
    }

    /**
     * Saves the signed-in account in the background, then fills the drawer header and registers
     * this activity as the drawer's item listener.
     */
    private class LoadNavTask extends AsyncTask<Boolean, String, String> {
        String message;
        boolean loggedIn;

        @Override
        public void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        public String doInBackground(Boolean... params) {

            try {
                // An exception leaves loggedIn false, so the header keeps its layout defaults.
                loggedIn = InstagramApi.saveCurrentAccount(MainActivity.this);
            } catch (Exception e) {
            }

            return message;
        }

        @Override
        public void onPostExecute(String result) {
            // Set here rather than in onCreate, so drawer taps before this point are not handled.
            navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(MainActivity.this);

            View headerView = navigationView.getHeaderView(0);
            if (loggedIn) {
                TextView tvNavUser = (TextView) headerView.findViewById(R.id.usernames);
                String userName = PrefsHelper.getPreference(MainActivity.this, "username");
                tvNavUser.setText(userName);
                TextView fullName = (TextView) headerView.findViewById(R.id.txt_fullname);
                String fullname = PrefsHelper.getPreference(MainActivity.this, "fullname");
                fullName.setText(fullname);
                ImageView icvDp = (ImageView) headerView.findViewById(R.id.imageView);
                // The image is loaded only when the saved "profilepic" value is not blank after
                // trimming; load errors are swallowed.
                if (!PrefsHelper.getPreference(MainActivity.this, "profilepic").trim().equals("")) {
                    try {
                        com.bumptech.glide.Glide.with(MainActivity.this).load(PrefsHelper.getPreference(MainActivity.this, "profilepic")).into(icvDp);
                    } catch (Exception e) {

                    }
                }
            }
            // The 500 ms delay applies to both tasks, so the list appears about half a second
            // after the slower one finishes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showList();
                }
            }, 500);
        }

    }

    /**
     * Shown from LoadStoriesTask once three or more loads in this activity instance have returned
     * no stories. Both buttons only close the dialog.
     */
    public void showNoStoryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("If the app can't find any story or suddenly stop working, please try to remove your account by long click on account, then re-login to check story in app (First Check in your Instagram App, if you have any story then do this steps, also check internet connection )");
        builder.setTitle("No Story Found");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        try {
            builder.create().show();
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Fetches the story tray off the main thread, marks favourites there, then binds a new adapter
     * and reports to showList.
     */
    private class LoadStoriesTask extends AsyncTask<Boolean, String, String> {
        String result;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public String doInBackground(Boolean... params) {
            // stories is replaced either way by the fetch result on the next line, so any adapter
            // still holding the old list keeps showing stale data until a new adapter is set.
            if (stories.size() > 0) {
                stories = new ArrayList<>();
            }
            stories = InstagramApi.fetchReelsTray(MainActivity.this);
            // Runs before onPostExecute, so the adapter is built from stories whose favourite
            // flags are already set.
            markFavourites();
            return result;
        }

        @Override
        public void onPostExecute(String result) {
            // A new adapter is created for every load because stories is now a different list
            // object.
            adapter = new UserAdapter(MainActivity.this, stories, profileImage, mainLayout, usernameText, dbHelper);
            recyclerView.setAdapter(adapter);
            if (stories.size() == 0) {
                refreshText.setVisibility(View.VISIBLE);
                // emptyCount is 0 and then 1 on the first two empty loads, so the dialog first
                // appears on the third empty load and again on every one after it.
                if (emptyCount >= 2) {
                    showNoStoryDialog();
                }
                emptyCount++;
            } else {
                refreshText.setVisibility(View.GONE);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showList();
                }
            }, 500);
        }
    }

    /**
     * Tries the store app's market scheme first and falls back to the web page on
     * ActivityNotFoundException when no app handles that scheme.
     */
    public void openPlayStore(String packageName) {
        Intent theIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + packageName));
        // NEW_DOCUMENT together with MULTIPLE_TASK opens the store in its own task, and NO_HISTORY
        // keeps it off the back stack.
        theIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(theIntent);
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Builds a plain-text share message that ends with a Play Store link for this package and
     * shows the system chooser. Any failure is swallowed.
     */
    public void shareApp() {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody;
            String shareSubject = getString(R.string.app_name);
            shareBody = "\nDownload Instagram Story, Highlights, Profile Photo, Photo/Video/IGTV By One App\n";
            shareBody = shareBody + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName();
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Choose one"));
        } catch (Exception e) {

        }
    }

    /**
     * Versions are compared part by part as numbers, so a versionName of 1.5 against a configured
     * 1.6 shows the prompt and 1.10 against 1.2 does not. A null or non-numeric value throws, gets
     * logged, and no dialog appears.
     */
    public void checkForUpdate() {
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    getPackageName(), 0);
            appVersion = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {

            // If versionName could not be read, appVersion is null and split throws into the catch
            // below, so no dialog is shown.
            String[] versionCurrent = appVersion.split("\\.");
            String[] versionLive = AppConfig.APP_VERSION.split("\\.");
            int compare = 0;
            // The loop stops at the first unequal part, and a missing part counts as 0. Example:
            // "2" against "2.0.1" compares 2 with 2, then 0 with 0, then 0 with 1, giving -1.
            for (int i = 0; compare == 0 && i < Math.max(versionCurrent.length, versionLive.length); i++) {
                compare = Integer.compare(i < versionCurrent.length ? Integer.parseInt(versionCurrent[i]) : 0, i < versionLive.length ? Integer.parseInt(versionLive[i]) : 0);
            }
            // Only a negative result, meaning the installed version is older than
            // AppConfig.APP_VERSION, shows the prompt.
            if (compare < 0) {
                final SweetAlertDialog updateAppDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                // The dialog cannot be dismissed. Its only button opens this app's market URL
                // (AppConfig.MARKET_URL_PREFIX + package name) and finishes this activity.
                updateAppDialog.setCanceledOnTouchOutside(false);
                updateAppDialog.setCancelable(false);
                updateAppDialog.setTitleText("Update App!");
                updateAppDialog.setContentText("New Update Available Please update App!!");
                updateAppDialog.setConfirmText("Update Now");
                updateAppDialog.showCancelButton(false);
                updateAppDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog kDialog) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.MARKET_URL_PREFIX + getPackageName())));
                        kDialog.cancel();
                        finish();
                    }
                });
                updateAppDialog.show();

            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Back closes the open drawer first, then hides mainLayout while profileImage is visible, and
     * only otherwise leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else if (profileImage.isShown()) {
            mainLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
