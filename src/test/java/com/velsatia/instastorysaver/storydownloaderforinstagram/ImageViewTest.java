/*
 * Robolectric tests of ImageViewActivity. It loads a picture from a URL or, in profile-picture
 * mode, from a user id, and then offers download, share and repost. A download writes a JPEG into
 * a folder named after the app under external storage. Share and repost hand the file on through a
 * content URI. While no bitmap is loaded, every button only shows a wait message. Loading is
 * asynchronous, so tests poll with waitFor before they click anything.
 */
package com.velsatia.instastorysaver.storydownloaderforinstagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

public class ImageViewTest extends AppTestCase {

    private ImageViewActivity open(String picture) throws InterruptedException {
        // Replacing api/v1/ with media/ in API_URL points the URL at the media path of the server
        // InstagramApi uses.
        Intent intent = new Intent(app, ImageViewActivity.class)
                .putExtra("url", AppConfig.API_URL.replace("api/v1/", "media/") + picture)
                .putExtra("username", "alice_travels");
        return launch(ImageViewActivity.class, intent);
    }

    private ImageViewActivity openLoaded() throws InterruptedException {
        // External storage must be reported mounted before the viewer opens, or there is nowhere
        // to save the picture.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ImageViewActivity viewer = open("orange.png");
        // The bitmap loads off the main thread; waitFor polls until the field is set.
        waitFor(() -> viewer.bitmap != null);
        return viewer;
    }

    @Test
    public void downloadSavesAJpegUnderTheAppFolder() throws Exception {
        ImageViewActivity viewer = openLoaded();
        viewer.findViewById(R.id.txt_download).performClick();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name)).listFiles();
        assertEquals(1, saved.length);
        // The name is the username, an underscore, 14 digits and .jpg.
        assertTrue(saved[0].getName().matches("alice_travels_\\d{14}\\.jpg"));
        try (FileInputStream in = new FileInputStream(saved[0])) {
            // 0xFF 0xD8 is the JPEG start-of-image marker, so the PNG source was re-encoded as
            // JPEG.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }

    @Test
    public void aDownloadThatCannotBeWrittenSaysSo() throws Exception {
        ImageViewActivity viewer = openLoaded();
        // A file already holds the app folder's name, so the picture can't be written under it.
        new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name)).createNewFile();
        viewer.findViewById(R.id.txt_download).performClick();
        assertEquals("Error while saving", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAndRepostHandOnAContentUri() throws Exception {
        ImageViewActivity viewer = openLoaded();
        viewer.findViewById(R.id.txt_share).performClick();
        Intent share = startedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The authority is the package name plus .provider, the FileProvider through which other
        // apps can read the file.
        assertEquals(app.getPackageName() + ".provider", uri.getAuthority());

        viewer.findViewById(R.id.txt_repost).performClick();
        Intent repost = startedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Repost goes through a chooser like share, but its inner intent is bound to the Instagram
        // app's package.
        assertEquals("com.instagram.android", repost.getPackage());
        assertNotNull(repost.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aPictureThatFailsTwiceSaysSoAndTheButtonsWait() throws Exception {
        ImageViewActivity viewer = open("missing.png");
        String problem = "Problem occured while fetching dp, go back and try again";
        // The toast comes asynchronously, so the test polls for it.
        waitFor(() -> problem.equals(ShadowToast.getTextOfLatestToast()));
        for (int button : new int[] {R.id.txt_download, R.id.txt_share, R.id.txt_repost}) {
            // Clearing toasts before each click means each check sees only that click's toast.
            ShadowToast.reset();
            viewer.findViewById(button).performClick();
            assertEquals(app.getString(R.string.wait_loading_msg), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void theProfilePictureModeLoadsTheHdPicture() throws Exception {
        // Profile-picture mode first asks the API for the HD URL, so a signed-in session is
        // needed.
        signIn(VIEWER, VIEWER_SESSION);
        Intent intent = new Intent(app, ImageViewActivity.class).putExtra("isDp", true).putExtra("userid", "2002").putExtra("username", "bob_cooks");
        ImageViewActivity viewer = launch(ImageViewActivity.class, intent);
        waitFor(() -> viewer.bitmap != null);
    }
}
