/*
 * Tests of SearchUsersActivity, opened from the home menu. A submitted query is searched through
 * InstagramApi, and users already saved as favourites are marked selected. A query with no results
 * shows the no-story toast, and an empty query never builds an adapter.
 */
package com.velsatia.instastorysaver.storydownloaderforinstagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class SearchTest extends AppTestCase {

    private SearchUsersActivity search(String query) {
        MainActivity home = openHome();
        // The search screen is opened from home's menu item; its recorded intent is then launched
        // as a real activity.
        org.robolectric.Shadows.shadowOf(home).clickMenuItem(R.id.action_search);
        SearchUsersActivity search = launch(SearchUsersActivity.class, startedActivity());
        // Passing true submits the query, which starts the search; idle lets the results arrive.
        search.searchView.setQuery(query, true);
        idle();
        return search;
    }

    @Test
    public void aQueryListsTheUsersItMayOpenWithFavouritesMarked() {
        // A favourite for carol_private saved under VIEWER marks her row selected in the results.
        DatabaseHelper.getInstance(app).insertFavorite(FavouritesTest.favourite("2003", "carol_private", VIEWER));
        SearchUsersActivity search = search("a");
        assertEquals(List.of("alice_travels", "carol_private"), usernames(search.users));
        assertTrue(search.users.get(1).isSelected());
        assertEquals(2, ((RecyclerView) search.findViewById(R.id.recycler_view_user_list)).getAdapter().getItemCount());
    }

    @Test
    public void noMatchSaysSo() {
        search("nobody");
        // No match reuses the no_story_msg string for its toast.
        assertEquals(app.getString(R.string.no_story_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyQuerySearchesNothing() {
        SearchUsersActivity search = search("");
        // An empty query runs no search, so the adapter is never created.
        assertNull(search.adapter);
    }
}
