/*
 * Sends requests to the HTTP API at AppConfig.API_URL with a session taken from login cookies, and
 * turns the JSON replies into StoryItem, Highlight and AccountInfo objects. saveCookies copies the
 * ds_user_id and sessionid values into static fields and preferences, and each request sends them
 * back in a Cookie header. Four of the request methods reload those fields from preferences while
 * they are null; the others use them as they stand. Every request body goes through readResponse.
 * The story, reel and highlight lists are static and reused, so each fetch clears and refills the
 * list an earlier caller received, and saveCurrentAccount also writes the logged-in profile to the
 * accounts table.
 */
package com.velsatia.instastorysaver.storydownloaderforinstagram;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All members are static, so the session values, result lists and database handles are shared by
 * every caller in the process.
 */
public class InstagramApi {
    /**
     * fetchUserStories returns this list itself, not a copy; the next call clears it, so a caller
     * that keeps the reference sees its contents change.
     */
    public static ArrayList<StoryItem> userStories = new ArrayList<>();
    /**
     * Filled and returned by fetchReelsMedia under the same sharing rule as userStories.
     */
    public static ArrayList<StoryItem> reelsMedia = new ArrayList<>();
    /**
     * Value of the sessionid cookie. It is null until saveCookies, setSessionId or a preference
     * reload sets it, and a request built while it is null sends the text null, as string
     * concatenation does.
     */
    private static String sessionId;
    /**
     * Holds the last sorting preference read by sortUsers, which rereads it on every call.
     */
    static String sortOrder;
    /**
     * The database handle, accountValues and accountCursor are used only by saveCurrentAccount;
     * accountValues is one ContentValues reused across calls, each call overwriting the same six
     * keys.
     */
    static DatabaseHelper database;
    static ContentValues accountValues;
    static Cursor accountCursor;
    /**
     * Filled and returned by fetchHighlights and shared with every caller in the same way as
     * userStories.
     */
    static ArrayList<Highlight> highlights;
    /**
     * Value of the ds_user_id cookie, set and sent in the same way as sessionId.
     */
    private static String dsUserId;

    static {
        // Starts with an empty sort order and empty containers, so the shared lists can be cleared
        // before the first fetch.
        InstagramApi.sortOrder = "";
        InstagramApi.accountValues = new ContentValues();
        InstagramApi.highlights = new ArrayList<Highlight>();
    }

    /**
     * Reads the whole body into one string. readLine strips line endings and nothing is added
     * between lines, so the lines run together. getInputStream throws for error statuses such as
     * 404, so the caller's catch decides what a failed request returns.
     */
    public static String readResponse(HttpURLConnection con) throws Exception {
        BufferedReader in = null;
        InputStream is = con.getInputStream();
        in = new BufferedReader(new InputStreamReader(is), 1024);
        // The plain reader is replaced when the server reports gzip. Both wrap the same stream,
        // and nothing is read through the first one before the switch.
        if ("gzip".equals(con.getContentEncoding())) {
            in = new BufferedReader(new InputStreamReader(new GZIPInputStream(is)));
        }
        String inputLine;
        final StringBuffer response = new StringBuffer();
        while ((inputLine = in.readLine()) != null) {
            response.append(inputLine);
        }
        // Closing the reader also closes the connection's input stream.
        in.close();
        return response.toString();
    }

    /**
     * Sorts the list in place by the sorting preference and returns the same list. An empty value
     * and recent both put the largest position first, and oldest puts the smallest first. For
     * example, positions 100, 300 and 200 become 300, 200, 100 under recent and 100, 200, 300
     * under oldest. Any other value leaves the list in the order it came.
     */
    private static List<AccountInfo> sortUsers(final Context context, final List<AccountInfo> users) {
        InstagramApi.sortOrder = PrefsHelper.getPreference(context, "sorting");
        if (InstagramApi.sortOrder.equalsIgnoreCase("")) {
            Collections.sort(users, new Comparator<AccountInfo>() {
                public int compare(final AccountInfo o1, final AccountInfo o2) {
                    return o2.getPosition() - o1.getPosition();
                }
            });
        } else if (InstagramApi.sortOrder.equalsIgnoreCase("recent")) {
            Collections.sort(users, new Comparator<AccountInfo>() {
                public int compare(final AccountInfo o1, final AccountInfo o2) {
                    return o2.getPosition() - o1.getPosition();
                }
            });
        } else if (InstagramApi.sortOrder.equalsIgnoreCase("oldest")) {
            Collections.sort(users, new Comparator<AccountInfo>() {
                public int compare(final AccountInfo o1, final AccountInfo o2) {
                    return o1.getPosition() - o2.getPosition();
                }
            });
        } else if (InstagramApi.sortOrder.equalsIgnoreCase("a to z")) {
            // The alphabetical orders compare getProfilePic. In the lists built here that field
            // holds the username, because fetchReelsTray and searchUsers pass the username to
            // setProfilePic.
            Collections.sort(users, new Comparator<AccountInfo>() {
                public int compare(final AccountInfo o1, final AccountInfo o2) {
                    return o1.getProfilePic().compareTo(o2.getProfilePic());
                }
            });
        } else if (InstagramApi.sortOrder.equalsIgnoreCase("z to a")) {
            Collections.sort(users, new Comparator<AccountInfo>() {
                public int compare(final AccountInfo o1, final AccountInfo o2) {
                    return o2.getProfilePic().compareTo(o1.getProfilePic());
                }
            });
        }
        return users;
    }

    /**
     * Keeps only the mid, s_network, csrftoken, sessionid and ds_user_id cookies. It copies the
     * last two values into the static fields, then saves both to preferences under userid and
     * sessionid, where the other methods reload them.
     */
    public static void saveCookies(final String cookieString, final loginWithFb loginWithFb) {
        final StringBuilder customCookieString = new StringBuilder();
        final String[] split = cookieString.split(";");
        for (final String c : split) {
            // Each piece was already split on the same separator, so this inner loop sees one
            // cookie per piece.
            final String[] customCookieStrings = c.split(";");
            for (final String cookie : customCookieStrings) {
                // Trimming drops the space after each semicolon, so the prefix checks below see
                // the cookie name at the start.
                final String customCookie = cookie.trim();
                if (customCookie.startsWith("mid") || customCookie.startsWith("s_network") || customCookie.startsWith("csrftoken") || customCookie.startsWith("sessionid") || customCookie.startsWith("ds_user_id")) {
                    customCookieString.append(customCookie);
                    customCookieString.append("; ");
                    if (customCookie.startsWith("sessionid")) {
                        // A value is taken only when the cookie splits into exactly two parts.
                        // sessionid=abc gives abc, while an empty value or one that itself
                        // contains = falls back to the fixed text below.
                        final String[] split2 = customCookie.split("=");
                        if (split2.length == 2) {
                            InstagramApi.sessionId = split2[1];
                        } else {
                            InstagramApi.sessionId = "1.4";
                        }
                    }
                    if (customCookie.startsWith("ds_user_id")) {
                        final String[] split3 = customCookie.split("=");
                        if (split3.length == 2) {
                            InstagramApi.dsUserId = split3[1];
                        } else {
                            InstagramApi.dsUserId = "1.4";
                        }
                    }
                }
            }
        }
        // If the string held no ds_user_id or sessionid cookie, the field keeps its previous
        // value, possibly null, and that value is what gets saved.
        PrefsHelper.savePreference(loginWithFb, getDsUserId(), "userid");
        PrefsHelper.savePreference(loginWithFb, getSessionId(), "sessionid");
    }

    /**
     * Searches accounts by the given text and returns only those the logged-in user can view:
     * public accounts, and private accounts they follow. It sends the session fields as they stand
     * and does not reload them from preferences. A failed request or an unreadable body gives an
     * empty list.
     */
    public static List<AccountInfo> searchUsers(final String subject) {
        URL obj = null;
        try {
            obj = new URL(AppConfig.API_URL + "users/search?q=" + subject);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        URLConnection conn = null;
        try {
            conn = obj.openConnection();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        final HttpURLConnection con = (HttpURLConnection) conn;
        try {
            con.setRequestMethod("GET");
        } catch (ProtocolException e3) {
            e3.printStackTrace();
        }
        con.setRequestProperty("accept-encoding", "gzip, deflate, br");
        con.setRequestProperty("x-ig-capabilities", "3w==");
        con.setRequestProperty("Accept-Language", "en-GB,en-US;q=0.8,en;q=0.6");
        con.setRequestProperty("User-Agent", "Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+");
        con.setRequestProperty("Accept", "*/*");
        con.setRequestProperty("Referer", "https://www.instagram.com/");
        con.setRequestProperty("authority", "i.instagram.com/");
        con.setRequestProperty("Cookie", "ds_user_id=" + getDsUserId() + "; sessionid=" + getSessionId() + ";");
        try {
            // Only sends the request; the status is not checked, and a failure shows up when the
            // body is read.
            con.getResponseCode();
        } catch (IOException e4) {
            e4.printStackTrace();
        }
        String response = null;
        try {
            response = readResponse(con);
        } catch (Exception e5) {
            e5.printStackTrace();
        }
        final List<AccountInfo> searchResults = new ArrayList<AccountInfo>();
        try {
            // If the body could not be read, response is null and parsing throws; the catch then
            // leaves the list empty. A bad entry partway through keeps the entries already added.
            final JSONArray objects = new JSONObject(response).getJSONArray("users");
            for (int i = 0; i < objects.length(); ++i) {
                final boolean isPrivate = objects.getJSONObject(i).getBoolean("is_private");
                final boolean isFollowing = objects.getJSONObject(i).getJSONObject("friendship_status").getBoolean("following");
                // The same as skipping private accounts the user does not follow.
                if (!isPrivate || (isPrivate && isFollowing)) {
                    final AccountInfo singleAccount = new AccountInfo();
                    final String profilePic = objects.getJSONObject(i).get("profile_pic_url").toString();
                    final String fullName = objects.getJSONObject(i).get("full_name").toString();
                    final String username = objects.getJSONObject(i).get("username").toString();
                    final String pk = objects.getJSONObject(i).get("pk").toString();
                    // Values go to the setters by position: the picture URL to setName, the full
                    // name to setUserId, the username to setProfilePic and the pk to setSessionId.
                    // fetchReelsTray uses this same mapping.
                    singleAccount.setName(profilePic);
                    singleAccount.setUserId(fullName);
                    singleAccount.setProfilePic(username);
                    singleAccount.setSessionId(pk);
                    searchResults.add(singleAccount);
                }
            }
        } catch (Exception e6) {
            System.out.println(e6);
        }
        return searchResults;
    }

    public static String getDsUserId() {
        return InstagramApi.dsUserId;
    }

    /**
     * Loads a user's highlight tray and returns the shared highlights list, with one Highlight per
     * tray entry holding its id, title, cover image URL and owner's username.
     */
    public static ArrayList<Highlight> fetchHighlights(final String userId) {
        // Lifts StrictMode's checks on this thread so the blocking network call does not throw
        // when made from the main thread. The relaxed policy stays on the thread after the method
        // returns.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        final StringBuilder url = new StringBuilder().append(AppConfig.API_URL).append("highlights/").append(userId).append("/highlights_tray/");
        try {
            // The shared list is cleared before the request, so a failure never returns another
            // profile's highlights.
            InstagramApi.highlights.clear();
            final URL obj = new URL(url.toString());
            final HttpURLConnection con = (HttpURLConnection) obj.openConnection();
            con.setRequestProperty("Accept", "*/*");
            con.setRequestMethod("GET");
            con.setRequestProperty("accept-encoding", "gzip, deflate, br");
            con.setRequestProperty("x-ig-capabilities", "3w==");
            con.setRequestProperty("Accept-Language", "en-GB,en-US;q=0.8,en;q=0.6");
            con.setRequestProperty("User-Agent", "Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+");
            con.setRequestProperty("Referer", "https://www.instagram.com/");
            con.setRequestProperty("authority", "i.instagram.com/");
            // Sends the session fields as they stand; this method never reloads them from
            // preferences.
            con.setRequestProperty("Cookie", "ds_user_id=" + getDsUserId() + "; sessionid=" + getSessionId() + ";");
            final String response = readResponse(con);
            final JSONArray node = new JSONObject(response).getJSONArray("tray");
            for (int i = 0; i < node.length(); ++i) {
                // An entry missing any of these keys throws and ends the loop, and the entries
                // already added stay in the list.
                final String imgUrl = node.getJSONObject(i).getJSONObject("cover_media").getJSONObject("cropped_image_version").getString("url");
                final String title = node.getJSONObject(i).getString("title");
                InstagramApi.highlights.add(new Highlight(node.getJSONObject(i).getString("id"), title, imgUrl, node.getJSONObject(i).getJSONObject("user").getString("username")));
            }
        } catch (Exception e) {
            e.getStackTrace();
            return InstagramApi.highlights;
        }
        return InstagramApi.highlights;
    }

    public static String getSessionId() {
        return InstagramApi.sessionId;
    }

    /**
     * Returns the shared reelsMedia list, cleared before the request. On failure it holds only the
     * items read before the error, possibly none.
     */
    public static ArrayList<StoryItem> fetchReelsMedia(final String reelId) {
        // Clearing comes first, so a failure at any later step, including building the URL, still
        // returns the emptied list.
        try {
            InstagramApi.reelsMedia.clear();
            // The same relaxed thread policy as in fetchHighlights, applied after the list is
            // cleared.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
            // The id goes into the query as user_ids and is also the key read under reels in the
            // response, so it must match the id the server echoes back.
            final URL obj = new URL(AppConfig.API_URL + "feed/reels_media?user_ids=" + reelId);
            final HttpURLConnection con = (HttpURLConnection) obj.openConnection();
            con.setRequestMethod("GET");
            con.setRequestProperty("accept-encoding", "gzip, deflate, br");
            con.setRequestProperty("x-ig-capabilities", "3w==");
            con.setRequestProperty("Accept-Language", "en-GB,en-US;q=0.8,en;q=0.6");
            con.setRequestProperty("User-Agent", "Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+");
            con.setRequestProperty("Accept", "*/*");
            con.setRequestProperty("Referer", "https://www.instagram.com/");
            con.setRequestProperty("authority", "i.instagram.com/");
            con.setRequestProperty("Cookie", "ds_user_id=" + getDsUserId() + "; sessionid=" + getSessionId() + ";");
            final String response = readResponse(con);
            final JSONArray node = new JSONObject(response).getJSONObject("reels").getJSONObject(reelId).getJSONArray("items");
            for (int i = 0; i < node.length(); ++i) {
                // taken_at is parsed twice: as a long for the relative-time label and as an int
                // stored with the item. Text that is not a number throws and stops the loop.
                final String taken_at_str = TimeAgoFormatter.timeAgo(Long.parseLong(node.getJSONObject(i).getString("taken_at")));
                final int taken_at = Integer.parseInt(node.getJSONObject(i).getString("taken_at"));
                String videoUrl = "";
                String imageUrl = "";
                String thumbUrl = "";
                // A video takes the first video_versions URL and the last image candidate as its
                // thumbnail, and a photo takes the first image candidate. An item with neither key
                // is still added, with three empty URLs.
                if (node.getJSONObject(i).has("video_versions")) {
                    videoUrl = node.getJSONObject(i).getJSONArray("video_versions").getJSONObject(0).getString("url");
                    final JSONArray imageArrayNode = node.getJSONObject(i).getJSONObject("image_versions2").getJSONArray("candidates");
                    thumbUrl = imageArrayNode.getJSONObject(imageArrayNode.length() - 1).getString("url");
                } else if (node.getJSONObject(i).has("image_versions2")) {
                    imageUrl = node.getJSONObject(i).getJSONObject("image_versions2").getJSONArray("candidates").getJSONObject(0).getString("url");
                }
                InstagramApi.reelsMedia.add(new StoryItem(imageUrl, videoUrl, thumbUrl, taken_at_str, taken_at));
            }
        } catch (Exception e) {
            e.getStackTrace();
            return InstagramApi.reelsMedia;
        }
        return InstagramApi.reelsMedia;
    }

    /**
     * Fetches one user's current stories into the shared userStories list and returns it. Null
     * session fields are filled from preferences first, so the call works when the static fields
     * are empty but login values were saved. It does not relax StrictMode, so on a thread whose
     * policy forbids network access the request throws and the empty list comes back.
     */
    public static ArrayList<StoryItem> fetchUserStories(final String userId, final Context context) {
        try {
            // Cleared before the request. A failure leaves this shared list empty or partly filled,
            // never with the previous call's stories.
            InstagramApi.userStories.clear();
            final HttpURLConnection con = (HttpURLConnection) new URL(AppConfig.API_URL + "feed/user/" + userId + "/reel_media/").openConnection();
            con.setRequestMethod("GET");
            con.setRequestProperty("accept-encoding", "gzip, deflate, br");
            con.setRequestProperty("x-ig-capabilities", "3w==");
            con.setRequestProperty("Accept-Language", "en-GB,en-US;q=0.8,en;q=0.6");
            con.setRequestProperty("User-Agent", "Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+");
            con.setRequestProperty("Accept", "*/*");
            con.setRequestProperty("Referer", "https://www.instagram.com/");
            con.setRequestProperty("authority", "i.instagram.com/");
            // Preferences are read only while a field is null, so a value set by saveCookies or a
            // setter takes precedence over the stored one.
            if (getDsUserId() == null) {
                setDsUserId(PrefsHelper.getPreference(context, "userid"));
            }
            if (getSessionId() == null) {
                setSessionId(PrefsHelper.getPreference(context, "sessionid"));
            }
            con.setRequestProperty("Cookie", "ds_user_id=" + getDsUserId() + "; sessionid=" + getSessionId() + ";");
            con.getResponseCode();
            final String response = readResponse(con);
            // This inner catch covers parsing only. An item that fails stops the loop, and the
            // stories already added are kept.
            try {
                final JSONArray node = new JSONObject(response).getJSONArray("items");
                for (int i = 0; i < node.length(); ++i) {
                    final JSONObject singleStory = node.getJSONObject(i);
                    final String taken_at_str = TimeAgoFormatter.timeAgo(Long.parseLong(singleStory.getString("taken_at")));
                    final int taken_at = Integer.parseInt(singleStory.getString("taken_at"));
                    String imageUrl = "";
                    String videoUrl = "";
                    String thumbUrl = "";
                    // optJSONArray returns null when the key is absent, so any item without videos
                    // is treated as a photo. Unlike fetchReelsMedia, a photo without
                    // image_versions2 throws here instead of being added with empty URLs.
                    final JSONArray videoURLS = singleStory.optJSONArray("video_versions");
                    if (videoURLS != null) {
                        videoUrl = videoURLS.getJSONObject(0).getString("url");
                        final JSONArray imageArrayNode = singleStory.getJSONObject("image_versions2").getJSONArray("candidates");
                        thumbUrl = imageArrayNode.getJSONObject(imageArrayNode.length() - 1).getString("url");
                    } else {
                        imageUrl = singleStory.getJSONObject("image_versions2").getJSONArray("candidates").getJSONObject(0).getString("url");
                    }
                    InstagramApi.userStories.add(new StoryItem(imageUrl, videoUrl, thumbUrl, taken_at_str, taken_at));
                }
            } catch (Exception e3) {
                System.out.println(e3);
            }
        } catch (Exception e4) {
            System.out.println(e4);
        }
        return InstagramApi.userStories;
    }

    /**
     * Returns the URL in hd_profile_pic_url_info from the user's info endpoint. It returns an
     * empty string when the response lacks that key or when reading or parsing the reply throws.
     * context is used only to reload null session fields from preferences.
     */
    public static String fetchHdProfilePic(final Context context, final String userId) {
        String hd_url = "";
        URL obj = null;
        try {
            obj = new URL(AppConfig.API_URL + "users/" + userId + "/info/");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        URLConnection conn = null;
        try {
            conn = obj.openConnection();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        final HttpURLConnection con = (HttpURLConnection) conn;
        try {
            con.setRequestMethod("GET");
        } catch (ProtocolException e3) {
            e3.printStackTrace();
        }
        con.setRequestProperty("accept-encoding", "gzip, deflate, br");
        con.setRequestProperty("x-ig-capabilities", "3w==");
        con.setRequestProperty("Accept-Language", "en-GB,en-US;q=0.8,en;q=0.6");
        con.setRequestProperty("User-Agent", "Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+");
        con.setRequestProperty("Accept", "*/*");
        con.setRequestProperty("Referer", "https://www.instagram.com/");
        con.setRequestProperty("authority", "i.instagram.com/");
        if (getDsUserId() == null) {
            setDsUserId(PrefsHelper.getPreference(context, "userid"));
        }
        if (getSessionId() == null) {
            setSessionId(PrefsHelper.getPreference(context, "sessionid"));
        }
        con.setRequestProperty("Cookie", "ds_user_id=" + getDsUserId() + "; sessionid=" + getSessionId() + ";");
        try {
            con.getResponseCode();
            final String response = readResponse(con);
            final JSONObject node = new JSONObject(response).getJSONObject("user");
            // Only this nested key is read; the plain profile_pic_url is never used as a fallback.
            if (node.has("hd_profile_pic_url_info")) {
                hd_url = node.getJSONObject("hd_profile_pic_url_info").getString("url");
            }
            return hd_url;
        } catch (ProtocolException e) {
            e.printStackTrace();
            return "";
        } catch (MalformedURLException e4) {
            e4.printStackTrace();
            return "";
        } catch (IOException e5) {
            e5.printStackTrace();
            return "";
        } catch (Exception e6) {
            e6.printStackTrace();
            return "";
        }
    }

    /**
     * Fetches the logged-in account's profile, saves its username, full name and picture URL to
     * preferences, then updates the account's row in the accounts table or inserts a new one.
     * Returns true once the row is written, and false when the request, parsing or a database call
     * inside the main try throws.
     */
    public static boolean saveCurrentAccount(final Context context) {
        InstagramApi.database = DatabaseHelper.getInstance(context);
        try {
            // A failure here is only printed; the method carries on, and the later database calls
            // decide the result.
            InstagramApi.database.prepareDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The profile fetched is the one stored under userid, which saveCookies writes at login.
        final String userId = PrefsHelper.getPreference(context, "userid");
        URL obj = null;
        try {
            obj = new URL(AppConfig.API_URL + "users/" + userId + "/info/");
        } catch (MalformedURLException e2) {
            e2.printStackTrace();
        }
        URLConnection conn = null;
        try {
            conn = obj.openConnection();
        } catch (IOException e3) {
            e3.printStackTrace();
        }
        final HttpURLConnection con = (HttpURLConnection) conn;
        try {
            con.setRequestMethod("GET");
        } catch (ProtocolException e4) {
            e4.printStackTrace();
        }
        con.setRequestProperty("accept-encoding", "gzip, deflate, br");
        con.setRequestProperty("x-ig-capabilities", "3w==");
        con.setRequestProperty("Accept-Language", "en-GB,en-US;q=0.8,en;q=0.6");
        con.setRequestProperty("User-Agent", "Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+");
        con.setRequestProperty("Accept", "*/*");
        con.setRequestProperty("Referer", "https://www.instagram.com/");
        con.setRequestProperty("authority", "i.instagram.com/");
        if (getDsUserId() == null) {
            setDsUserId(PrefsHelper.getPreference(context, "userid"));
        }
        if (getSessionId() == null) {
            setSessionId(PrefsHelper.getPreference(context, "sessionid"));
        }
        con.setRequestProperty("Cookie", "ds_user_id=" + getDsUserId() + "; sessionid=" + getSessionId() + ";");
        try {
            con.getResponseCode();
            final String response = readResponse(con);
            final JSONObject node = new JSONObject(response).getJSONObject("user");
            String pk = "";
            String fullName = "";
            String profilePic = "";
            String username = "";
            // Each key that is missing leaves an empty string, so the row can still be written
            // with blank fields.
            if (node.has("pk")) {
                pk = node.getString("pk");
            }
            if (node.has("username")) {
                username = node.getString("username");
                PrefsHelper.savePreference(context, username, "username");
            }
            if (node.has("full_name")) {
                fullName = node.getString("full_name");
                PrefsHelper.savePreference(context, fullName, "fullname");
            }
            if (node.has("profile_pic_url")) {
                profilePic = node.getString("profile_pic_url");
                PrefsHelper.savePreference(context, profilePic, "profilepic");
            }
            // The same pk goes into both uid and status. The lookup below selects rows by status
            // and then checks uid.
            InstagramApi.accountValues.put("name", fullName);
            InstagramApi.accountValues.put("username", username);
            InstagramApi.accountValues.put("uid", pk);
            InstagramApi.accountValues.put("dp", profilePic);
            InstagramApi.accountValues.put("status", pk);
            InstagramApi.accountValues.put("sessionid", getSessionId());
            // the value comes from the server response, so it is quoted as a literal
            final String query = "select * from accounts where status = " + DatabaseUtils.sqlEscapeString(pk);
            InstagramApi.accountCursor = InstagramApi.database.rawQuery(query);
            // Walks the matching rows looking for one whose uid equals pk, and the first match is
            // updated by its id. For example, pk 42 with a stored row whose status and uid are
            // both 42 updates that row and returns true; with no such row, a new row is inserted.
            if (InstagramApi.accountCursor != null && InstagramApi.accountCursor.getCount() > 0) {
                InstagramApi.accountCursor.moveToFirst();
                for (int i = 0; i < InstagramApi.accountCursor.getCount(); ++i) {
                    final int id = InstagramApi.accountCursor.getInt(InstagramApi.accountCursor.getColumnIndex("id"));
                    final String storedUid = InstagramApi.accountCursor.getString(InstagramApi.accountCursor.getColumnIndex("uid"));
                    if (storedUid.equals(pk)) {
                        InstagramApi.database.updateAccount(InstagramApi.accountValues, id);
                        // The cursor and the database are closed before each successful return, on
                        // both the update path and the insert path.
                        if (InstagramApi.accountCursor != null && !InstagramApi.accountCursor.isClosed()) {
                            InstagramApi.accountCursor.close();
                        }
                        if (InstagramApi.database != null) {
                            InstagramApi.database.close();
                        }
                        return true;
                    }
                    InstagramApi.accountCursor.moveToNext();
                }
            }
            InstagramApi.database.insertAccount(InstagramApi.accountValues);
            if (InstagramApi.accountCursor != null && !InstagramApi.accountCursor.isClosed()) {
                InstagramApi.accountCursor.close();
            }
            if (InstagramApi.database != null) {
                InstagramApi.database.close();
            }
            return true;
        } catch (ProtocolException e) {
            e.printStackTrace();
            return false;
        } catch (MalformedURLException e6) {
            e6.printStackTrace();
            return false;
        } catch (IOException e7) {
            e7.printStackTrace();
            return false;
        } catch (Exception e8) {
            e8.printStackTrace();
            return false;
        }
    }

    /**
     * Lists the accounts shown in the logged-in user's story tray. Each entry's latest_reel_media
     * becomes its position, and the list is returned sorted by the sorting preference.
     */
    public static List<AccountInfo> fetchReelsTray(final Context context) {
        URL obj = null;
        try {
            obj = new URL(AppConfig.API_URL + "feed/reels_tray/");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        URLConnection conn = null;
        try {
            conn = obj.openConnection();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        final HttpURLConnection con = (HttpURLConnection) conn;
        try {
            con.setRequestMethod("GET");
        } catch (ProtocolException e3) {
            e3.printStackTrace();
        }
        con.setRequestProperty("accept-encoding", "gzip, deflate, br");
        con.setRequestProperty("x-ig-capabilities", "3w==");
        con.setRequestProperty("Accept-Language", "en-GB,en-US;q=0.8,en;q=0.6");
        con.setRequestProperty("User-Agent", "Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+");
        con.setRequestProperty("Accept", "*/*");
        con.setRequestProperty("Referer", "https://www.instagram.com/");
        con.setRequestProperty("authority", "i.instagram.com/");
        if (getDsUserId() == null) {
            setDsUserId(PrefsHelper.getPreference(context, "userid"));
        }
        if (getSessionId() == null) {
            setSessionId(PrefsHelper.getPreference(context, "sessionid"));
        }
        con.setRequestProperty("Cookie", "ds_user_id=" + getDsUserId() + "; sessionid=" + getSessionId() + ";");
        try {
            // Only sends the request. A failure is printed, and reading the body then fails too,
            // so the list comes back empty.
            con.getResponseCode();
        } catch (IOException e4) {
            e4.printStackTrace();
        }
        String response = null;
        try {
            response = readResponse(con);
        } catch (Exception e5) {
            e5.printStackTrace();
        }
        final List<AccountInfo> reelsTray = new ArrayList<AccountInfo>();
        try {
            final JSONArray objects = new JSONObject(response).getJSONArray("tray");
            for (int i = 0; i < objects.length(); ++i) {
                // latest_reel_media is parsed as an int, and text that is not a number throws.
                // With the catch below, the list then holds only the entries read before that
                // point.
                final int latestReelMedia = Integer.parseInt(objects.getJSONObject(i).get("latest_reel_media").toString());
                String profilePic = "";
                String fullName = "";
                String username = "";
                String pk = "";
                final AccountInfo usersObj = new AccountInfo();
                final JSONObject user = objects.getJSONObject(i).getJSONObject("user");
                profilePic = user.get("profile_pic_url").toString();
                fullName = user.get("full_name").toString();
                username = user.get("username").toString();
                pk = user.get("pk").toString();
                // The same setter mapping as in searchUsers, which the alphabetical orders in
                // sortUsers depend on.
                usersObj.setName(profilePic);
                usersObj.setUserId(fullName);
                usersObj.setProfilePic(username);
                usersObj.setSessionId(pk);
                // This position drives the recent and oldest orders; for example, entries with
                // 1700 and 1800 come back with 1800 first under the default order.
                usersObj.setPosition(latestReelMedia);
                reelsTray.add(usersObj);
            }
        } catch (Exception e6) {
            System.out.println(e6);
        }
        // Sorting runs even after a parse failure, over whichever entries were read.
        sortUsers(context, reelsTray);
        return reelsTray;
    }

    /**
     * Replaces the value sent in the Cookie header. The methods that reload from preferences do so
     * only while the field is null, so setting null makes the next such call reload it.
     */
    public static void setDsUserId(final String dsUserId) {
        InstagramApi.dsUserId = dsUserId;
    }

    /**
     * Same rule as setDsUserId, for the sessionid cookie value.
     */
    public static void setSessionId(final String sessionId) {
        InstagramApi.sessionId = sessionId;
    }
}
