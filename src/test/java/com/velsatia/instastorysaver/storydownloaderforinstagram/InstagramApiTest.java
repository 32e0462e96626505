/*
 * Tests of InstagramApi's static calls against the API at AppConfig.API_URL, signed in as VIEWER
 * before each test. They check how JSON answers map into AccountInfo, StoryItem and Highlight
 * values. A session that does not match gives empty results. readResponse inflates gzip bodies.
 */
package com.velsatia.instastorysaver.storydownloaderforinstagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class InstagramApiTest extends AppTestCase {

    @Before
    public void signedIn() {
        InstagramApi.setDsUserId(VIEWER);
        InstagramApi.setSessionId(VIEWER_SESSION);
    }

    @Test
    public void searchKeepsPrivateAccountsOnlyWhenFollowed() {
        List<AccountInfo> found = InstagramApi.searchUsers("a");
        // Searching a gives only these two accounts, in this order.
        assertEquals(List.of("alice_travels", "carol_private"), usernames(found));
        // In AccountInfo, getSessionId gives the user's pk and getUserId gives the full name.
        assertEquals("2001", found.get(0).getSessionId());
        assertEquals("Alice Travels", found.get(0).getUserId());
        assertTrue(found.get(0).getDpUrl().endsWith("/media/green.png"));
    }

    @Test
    public void reelsTrayHoldsTheFollowedUsersWithStories() {
        List<AccountInfo> tray = InstagramApi.fetchReelsTray(app);
        assertEquals(List.of("bob_cooks", "alice_travels", "carol_private"), usernames(tray));
        // The first tray entry has the larger position, so the default tray order runs from high
        // position to low.
        assertTrue(tray.get(0).getPosition() > tray.get(1).getPosition());
    }

    @Test
    public void userStoriesHoldImagesAndVideosWithTheirTime() {
        ArrayList<StoryItem> stories = InstagramApi.fetchUserStories("2001", app);
        assertEquals(2, stories.size());
        assertTrue(stories.get(0).getImageUrl().endsWith("/media/orange.png"));
        assertFalse(stories.get(0).isVideo());
        // Times are shown as relative text such as 1 hour ago.
        assertEquals("1 hour ago", stories.get(0).getTakenAtText());
        assertTrue(stories.get(1).getVideoUrl().endsWith("/media/clip.mp4"));
        assertTrue(stories.get(1).getThumbUrl().endsWith("/media/teal.png"));
        assertEquals("5 hours ago", stories.get(1).getTakenAtText());
    }

    @Test
    public void highlightsAndTheirReels() {
        ArrayList<Highlight> highlights = InstagramApi.fetchHighlights("2001");
        assertEquals(2, highlights.size());
        // Highlight ids keep their highlight: prefix, and fetchReelsMedia takes the same id as a
        // reel id.
        assertEquals("highlight:17890001", highlights.get(0).getId());
        assertEquals("Trips", highlights.get(0).getTitle());
        assertTrue(highlights.get(0).getImageUrl().endsWith("/media/amber.png"));

        ArrayList<StoryItem> reel = InstagramApi.fetchReelsMedia("highlight:17890001");
        assertEquals(2, reel.size());
        assertEquals("1 week ago", reel.get(0).getTakenAtText());
    }

    @Test
    public void hdProfilePicture() {
        assertTrue(InstagramApi.fetchHdProfilePic(app, "2002").endsWith("/media/brown.png"));
    }

    @Test
    public void aWrongSessionGivesTheEmptyResults() {
        // session-1002 is not VIEWER's session, so every request is refused. Each call still
        // returns an empty list, an empty string or false instead of throwing.
        InstagramApi.setSessionId("session-1002");
        assertTrue(InstagramApi.searchUsers("a").isEmpty());
        assertTrue(InstagramApi.fetchReelsTray(app).isEmpty());
        assertEquals("", InstagramApi.fetchHdProfilePic(app, "2002"));
        // saveCurrentAccount uses the signed-in values stored by signIn, not the fields set above.
        signIn(VIEWER, "session-1002");
        assertFalse(InstagramApi.saveCurrentAccount(app));
    }

    @Test
    public void aGzipBodyIsRead() throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(AppConfig.API_URL + "users/2001/info/").openConnection();
        // The request asks for gzip, and HttpURLConnection does not inflate the body on its own,
        // so readResponse has to.
        con.setRequestProperty("accept-encoding", "gzip");
        con.setRequestProperty("Cookie", "ds_user_id=" + VIEWER + "; sessionid=" + VIEWER_SESSION + ";");
        assertEquals("gzip", con.getContentEncoding());
        assertEquals("alice_travels", new JSONObject(InstagramApi.readResponse(con)).getJSONObject("user").getString("username"));
    }
}
