/*
 * Tests of StoryActivity, which lists a user's stories and highlights, or one highlight's reel.
 * The screen is opened either from a home tray row or directly with userid and username extras.
 * Each story row opens a picture in ImageViewActivity or a video in an outside player. Highlights
 * reuse the same screen, with the highlight id passed as the user id.
 */
package com.velsatia.instastorysaver.storydownloaderforinstagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class StoryTest extends AppTestCase {

    /** Opens a user's stories from the home tray, as a tap on the row does. */
    private StoryActivity openFromHome(int position) {
        MainActivity home = openHome();
        // A row click in home only records the StoryActivity intent, which is then launched as a
        // real activity.
        row(home.findViewById(R.id.recycler_view_user_list), position).performClick();
        return launch(StoryActivity.class, startedActivity());
    }

    private static View story(StoryActivity screen, int position) {
        return row(screen.findViewById(R.id.story_list), position);
    }

    @Test
    public void aUsersScreenListsTheStoriesAndHighlights() {
        // Tray row 1 is alice_travels in the default order.
        StoryActivity alice = openFromHome(1);
        assertEquals("alice_travels", alice.getSupportActionBar().getTitle());
        assertEquals(2, ((RecyclerView) alice.findViewById(R.id.story_list)).getAdapter().getItemCount());
        assertEquals("1 hour ago", ((TextView) story(alice, 0).findViewById(R.id.story_time)).getText().toString());
        RecyclerView highlights = alice.findViewById(R.id.highlight_list);
        assertEquals(View.VISIBLE, highlights.getVisibility());
        assertEquals("Trips", ((TextView) row(highlights, 0).findViewById(R.id.highlight_text)).getText().toString());
        assertEquals(View.GONE, alice.findViewById(R.id.txt_no_story).getVisibility());
    }

    @Test
    public void aHighlightOpensItsReel() {
        StoryActivity alice = openFromHome(1);
        row(alice.findViewById(R.id.highlight_list), 1).performClick();
        Intent intent = startedActivity();
        // The highlight id travels in the userid extra, so StoryActivity loads it as a reel.
        assertEquals("highlight:17890002", intent.getStringExtra("userid"));
        StoryActivity food = launch(StoryActivity.class, intent);
        assertEquals("Food", food.getSupportActionBar().getTitle());
        assertEquals(1, ((RecyclerView) food.findViewById(R.id.story_list)).getAdapter().getItemCount());
        // A highlight's screen hides the highlight list and shows only its reel.
        assertEquals(View.GONE, food.findViewById(R.id.highlight_list).getVisibility());
    }

    @Test
    public void storiesOpenInTheViewerOrTheVideoPlayer() {
        StoryActivity alice = openFromHome(1);
        story(alice, 0).performClick();
        Intent viewer = startedActivity();
        assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        // A picture story passes its image URL and the username to the viewer.
        assertTrue(viewer.getStringExtra("url").endsWith("/media/orange.png"));
        assertEquals("alice_travels", viewer.getStringExtra("username"));

        story(alice, 1).performClick();
        Intent video = startedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("video/*", video.getType());
        assertTrue(video.getData().toString().endsWith("/media/clip.mp4"));
    }

    @Test
    public void aUserWithoutStoriesSaysSo() {
        // This user is opened directly rather than through home, so sign-in is done by hand.
        signIn(VIEWER, VIEWER_SESSION);
        Intent intent = new Intent(app, StoryActivity.class).putExtra("userid", "2005").putExtra("username", "erin_quiet");
        StoryActivity erin = launch(StoryActivity.class, intent);
        assertEquals(View.VISIBLE, erin.findViewById(R.id.txt_no_story).getVisibility());
    }
}
