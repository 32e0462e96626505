/*
 * Robolectric tests that keep the favourite mark in step between home's user tray and
 * FavouriteActivity. Toggling on home adds or removes the fav row, and a stored favourite is
 * already marked when home loads. The favourites screen lists only rows whose status is the
 * signed-in uid. Unfavouriting there returns the uid in an "ids" result, which home uses to clear
 * its mark.
 */
package com.velsatia.instastorysaver.storydownloaderforinstagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

public class FavouritesTest extends AppTestCase {

    private FavouriteActivity openFavourites() {
        return launch(FavouriteActivity.class, new Intent());
    }

    private static void toggleFavourite(RecyclerView list, int position) {
        row(list, position).findViewById(R.id.img_fav).performClick();
    }

    @Test
    public void favouritingFromHomeListsTheUserAndUnfavouritingRemovesThem() {
        MainActivity home = openHome();
        RecyclerView list = home.findViewById(R.id.recycler_view_user_list);
        // Position 1 of the tray that the replacement serves is alice_travels. The click must both
        // mark the item and insert the fav row.
        toggleFavourite(list, 1);
        // The tray's data is home.stories, so its selected flag is the mark.
        assertTrue(home.stories.get(1).isSelected());

        // A new FavouriteActivity reads the table again, so it shows the row just inserted.
        FavouriteActivity favourites = openFavourites();
        RecyclerView favouriteList = favourites.findViewById(R.id.userList);
        assertEquals(1, favouriteList.getAdapter().getItemCount());
        assertEquals("alice_travels", ((TextView) row(favouriteList, 0).findViewById(R.id.txtusername)).getText().toString());

        // A second click on the same row removes both the mark and the stored row.
        toggleFavourite(list, 1);
        assertFalse(home.stories.get(1).isSelected());
        assertEquals(View.VISIBLE, openFavourites().findViewById(R.id.no_fav).getVisibility());
    }

    @Test
    public void aFavouriteMarkedOnLoadCanBeUnfavouritedFromHome() {
        // The row is inserted before home opens, so the mark must come from the load. bob_cooks is
        // at tray position 0.
        DatabaseHelper.getInstance(app).insertFavorite(favourite("2002", "bob_cooks", VIEWER));
        MainActivity home = openHome();
        assertTrue(home.stories.get(0).isSelected());
        toggleFavourite(home.findViewById(R.id.recycler_view_user_list), 0);
        // Toggling a mark set at load must delete the stored row, not just clear the flag.
        assertEquals(View.VISIBLE, openFavourites().findViewById(R.id.no_fav).getVisibility());
    }

    @Test
    public void theScreenListsOnlyTheSignedInUsersFavourites() {
        // Signing in without opening home means the tray adds nothing to the table.
        signIn(VIEWER, VIEWER_SESSION);
        assertEquals(View.VISIBLE, openFavourites().findViewById(R.id.no_fav).getVisibility());
        DatabaseHelper.getInstance(app).insertFavorite(favourite("2001", "alice_travels", VIEWER));
        // The status field ties bob_cooks to account 1002, so it must not appear for VIEWER.
        DatabaseHelper.getInstance(app).insertFavorite(favourite("2002", "bob_cooks", "1002"));
        FavouriteActivity favourites = openFavourites();
        assertEquals(View.GONE, favourites.findViewById(R.id.no_fav).getVisibility());
        assertEquals(List.of("alice_travels"), usernames(favourites.favourites));
    }

    @Test
    public void unfavouritingThereUnmarksTheUserAtHome() {
        DatabaseHelper.getInstance(app).insertFavorite(favourite("2001", "alice_travels", VIEWER));
        MainActivity home = openHome();
        assertTrue(home.stories.get(1).isSelected());
        // Opening favourites from the drawer starts it for a result. The request is captured so
        // the round trip can be replayed by hand.
        home.onNavigationItemSelected(((com.google.android.material.navigation.NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.favourite));
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();

        // The screen is launched with the same intent home sent, so its result answers that
        // request.
        FavouriteActivity favourites = launch(FavouriteActivity.class, request.intent);
        toggleFavourite(favourites.findViewById(R.id.userList), 0);
        favourites.onBackPressed();
        // Going back sets the result, which lists the uid of every user unfavourited on this
        // screen.
        assertEquals(List.of("2001"), shadowOf(favourites).getResultIntent().getStringArrayListExtra("ids"));

        // The two activities were built separately, so the result is delivered to home by hand.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(favourites).getResultIntent());
        assertFalse(home.stories.get(1).isSelected());
    }

    /**
     * Builds a fav row: name and username both take the username, dp is empty, and status is the
     * owner's uid.
     */
    static android.content.ContentValues favourite(String uid, String username, String status) {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("uid", uid);
        values.put("name", username);
        values.put("username", username);
        values.put("dp", "");
        values.put("status", status);
        return values;
    }
}
