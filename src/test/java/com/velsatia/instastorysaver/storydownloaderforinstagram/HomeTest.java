/*
 * Robolectric tests of the home screen, MainActivity, as the signed-in user sees it. The screen
 * lists the story tray from InstagramApi and marks entries saved in the fav table. It handles
 * being offline, an empty tray, drawer navigation, the rate link and a forced-update dialog. The
 * tests also cover the picture preview overlay and back handling, and a sort order kept in
 * preferences. Most tests start from openHome; the ones that need another account or a changed
 * version call signIn or set the state first and then launch MainActivity directly.
 */
package com.velsatia.instastorysaver.storydownloaderforinstagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class HomeTest extends AppTestCase {

    @Test
    public void homeListsTheTrayNewestFirstWithFavouritesAndTheAccountInTheDrawer() throws Exception {
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        // The database is prepared before the raw insert, so the fav table exists when the row
        // goes in. The row's uid 2001 is alice_travels's pk, so she becomes the favourite entry.
        db.prepareDatabase();
        db.execSql("insert into fav(name, uid, username, dp, status) values ('Alice Travels', '2001', 'alice_travels', 'dp', '1001')");
        MainActivity home = openHome();

        // Tray order bob_cooks, alice_travels, carol_private is the default order, the same one
        // InstagramApiTest expects from fetchReelsTray.
        assertEquals(List.of("bob_cooks", "alice_travels", "carol_private"), usernames(home.stories));
        // Only the entry whose id matches the fav row's uid is selected; the other two stay
        // unselected.
        assertEquals(List.of(false, true, false), List.of(home.stories.get(0).isSelected(), home.stories.get(1).isSelected(), home.stories.get(2).isSelected()));
        RecyclerView list = home.findViewById(R.id.recycler_view_user_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Row 1 is alice_travels, and its name field shows the full name rather than the username.
        assertEquals("Alice Travels", ((TextView) row(list, 1).findViewById(R.id.txtname)).getText().toString());
        // The drawer header is expected to show the signed-in account's username and full name.
        View header = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("story_viewer", ((TextView) header.findViewById(R.id.usernames)).getText().toString());
        assertEquals("Story Viewer", ((TextView) header.findViewById(R.id.txt_fullname)).getText().toString());
    }

    @Test
    public void offlineShowsTheRefreshTextAndAToast() {
        // A null active network makes the connectivity check see no connection. It is set before
        // the activity opens because the check runs on the first load.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity home = openHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.txt_refresh).getVisibility());
        // The toast is compared with the string resource, so the check does not depend on the
        // wording.
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyTrayShowsTheNoStoryDialogFromTheThirdLoad() {
        // Account 1003 gets an empty tray here. MainActivity is launched directly instead of
        // through openHome so that this account is used.
        signIn("1003", "session-1003");
        MainActivity home = launch(MainActivity.class, new Intent());
        View refresh = home.findViewById(R.id.txt_refresh);
        // The launch counts as the first load, and with nothing to list the refresh text is shown.
        assertEquals(View.VISIBLE, refresh.getVisibility());
        refresh.performClick();
        idle();
        // The first click makes the second load, which still shows no dialog. The next click makes
        // the third load, and that is where the dialog is expected.
        assertNull(ShadowDialog.getLatestDialog());
        refresh.performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Only part of the message is matched, so the rest of the text can change without breaking
        // the test.
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("can't find any story"));
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        MainActivity home = openHome();
        android.view.Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        // Calling onNavigationItemSelected directly skips opening the drawer; the handler only
        // needs the menu item.
        home.onNavigationItemSelected(menu.findItem(R.id.favourite));
        org.robolectric.shadows.ShadowActivity.IntentForResult forResult = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(FavouriteActivity.class.getName(), forResult.intent.getComponent().getClassName());
        // Favourites is started for a result with request code 100, unlike the other drawer
        // screens.
        assertEquals(100, forResult.requestCode);

        home.onNavigationItemSelected(menu.findItem(R.id.action_share));
        // Share goes through a chooser, whose EXTRA_INTENT holds the actual send intent carrying
        // the Play Store link.
        Intent share = startedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=" + app.getPackageName()));

        home.onNavigationItemSelected(menu.findItem(R.id.accounts));
        // Accounts is started as a plain activity, not for a result.
        assertEquals(AccountsActivity.class.getName(), startedActivity().getComponent().getClassName());
    }

    @Test
    public void rateOpensTheMarketOrElseTheWebPage() {
        MainActivity home = openHome();
        android.view.MenuItem rate = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.action_rate);
        Intent web = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://play.google.com/store/apps/details?id=" + app.getPackageName()));
        // Only the web URL gets a resolver at first. With checkActivities(true), Robolectric
        // throws ActivityNotFoundException for any intent nothing resolves, so the market intent
        // fails and home falls back to the web page.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new android.content.pm.ResolveInfo());
        shadowOf(app).checkActivities(true);
        home.onNavigationItemSelected(rate);
        assertEquals(web.getData(), startedActivity().getData());

        Intent market = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=" + app.getPackageName()));
        // Once the market URL resolves too, the same item opens it, which shows that market is
        // tried before the web page.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, new android.content.pm.ResolveInfo());
        home.onNavigationItemSelected(rate);
        assertEquals(market.getData(), startedActivity().getData());
    }

    @Test
    public void anOlderVersionIsAskedToUpdate() {
        openHome();
        // At the app's own version no update dialog is shown; a null latest dialog also passes,
        // since instanceof is false for null.
        assertFalse(ShadowDialog.getLatestDialog() instanceof cn.pedant.SweetAlert.SweetAlertDialog);

        // APP_VERSION is the version home compares with the installed versionName. Setting it to
        // 1.2 makes the installed version older, so home asks for an update.
        AppConfig.APP_VERSION = "1.2";
        MainActivity home = launch(MainActivity.class, new Intent());
        cn.pedant.SweetAlert.SweetAlertDialog update = (cn.pedant.SweetAlert.SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        // The dialog cannot be cancelled, so back does not dismiss it.
        assertFalse(shadowOf(update).isCancelable());
        update.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Confirming opens the market page for the fixed package name and finishes home.
        assertEquals("market://details?id=com.velsatia.instastorysaver.storydownloaderforinstagram",
                startedActivity().getData().toString());
        assertTrue(home.isFinishing());

        // Version parts compare as numbers: 1.10 is newer than 1.2.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.10";
        // Resetting drops the earlier dialog, so the next check sees only what this launch shows.
        ShadowDialog.reset();
        launch(MainActivity.class, new Intent());
        assertFalse(ShadowDialog.getLatestDialog() instanceof cn.pedant.SweetAlert.SweetAlertDialog);
    }

    @Test
    public void aPictureOpensThePreviewWhichOpensTheHdPicture() {
        MainActivity home = openHome();
        // The view with id activity_main is the preview overlay, which stays hidden until a
        // picture is clicked.
        View preview = home.findViewById(R.id.activity_main);
        // Clicking the picture, not the row, opens the preview instead of the story screen.
        row(home.findViewById(R.id.recycler_view_user_list), 1).findViewById(R.id.img_user).performClick();
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals("alice_travels", ((TextView) home.findViewById(R.id.txt_username)).getText().toString());

        home.findViewById(R.id.img_user_profile).performClick();
        Intent viewer = startedActivity();
        assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The HD picture opens ImageViewActivity in profile-picture mode, identified by user id
        // and username rather than by a URL.
        assertTrue(viewer.getBooleanExtra("isDp", false));
        assertEquals("2001", viewer.getStringExtra("userid"));
        assertEquals("alice_travels", viewer.getStringExtra("username"));

        // The first back press only hides the preview; only the second one finishes home.
        home.onBackPressed();
        assertEquals(View.GONE, preview.getVisibility());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /**
     * Opens the sort dialog from the options menu, checks the given radio button and confirms. It
     * then idles so the reload finishes. It takes the latest dialog, so the sort dialog must be
     * the last one shown.
     */
    private void sortBy(MainActivity home, int radio) {
        shadowOf(home).clickMenuItem(R.id.action_sort);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(radio).performClick();
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void sortingReordersTheListAndIsKeptForTheNextLoad() {
        MainActivity home = openHome();
        sortBy(home, R.id.radioOldest);
        // The choice is stored under the preference key sorting as Oldest.
        assertEquals("Oldest", PrefsHelper.getPreference(app, "sorting"));
        // Oldest reverses the default order.
        assertEquals(List.of("carol_private", "alice_travels", "bob_cooks"), usernames(home.stories));
        sortBy(home, R.id.radioaz);
        assertEquals(List.of("alice_travels", "bob_cooks", "carol_private"), usernames(home.stories));
        sortBy(home, R.id.radioza);
        assertEquals(List.of("carol_private", "bob_cooks", "alice_travels"), usernames(home.stories));

        // fetchReelsTray reads the sorting preference itself, so a later load keeps z-a. Saving an
        // empty value under sorting brings back the default order.
        assertEquals(List.of("carol_private", "bob_cooks", "alice_travels"), usernames(InstagramApi.fetchReelsTray(app)));
        PrefsHelper.savePreference(app, "", "sorting");
        assertEquals(List.of("bob_cooks", "alice_travels", "carol_private"), usernames(InstagramApi.fetchReelsTray(app)));
    }
}
