/*
 * Full-screen viewer for a single image, with buttons to save it to storage, share it, or send it
 * to Instagram. onCreate reads the url, userid, username and isDp extras, then either loads url
 * straight away (initViews) or first resolves a profile picture URL in FetchDpTask and loads that.
 * Every successful load stores the result in bitmap, and all three button handlers do nothing but
 * show a wait message until it is set. Saving writes a JPEG to external or internal storage.
 * Sharing and reposting write a temporary JPEG to dataDir and hand it out through a FileProvider
 * URI. Download taps also load and show a Facebook interstitial, falling back to StartApp if it
 * fails.
 */
package com.velsatia.instastorysaver.storydownloaderforinstagram;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.target.Target;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.startapp.sdk.adsbase.StartAppAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageViewActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Static, so one ad object is shared by every instance of this screen. It is replaced on each
     * download tap and destroyed in onBackPressed and onDestroy; onDestroy also sets it to null.
     */
    public static InterstitialAd interstitialAd;
    public String url;
    public String username;
    /**
     * Holds the decoded image once a Glide load succeeds and stays null until then. Download,
     * share and repost all check it and show the wait_loading_msg toast while it is null.
     */
    Bitmap bitmap;
    TextView downloadButton;
    TouchImageView fullImage;
    ProgressBar progressBar;
    TextView repostButton;
    TextView shareButton;
    /**
     * Set from the "isDp" extra. When true, url is ignored and the image comes from the URL that
     * FetchDpTask resolves from userid.
     */
    boolean isDp = false;
    /**
     * Cache folder for the temporary JPEGs used by share and repost. It is assigned in onCreate
     * after the click listeners are set, but before any click can arrive.
     */
    public File dataDir;

    /**
     * Must run after setContentView and after username, url and isDp are read, because it uses all
     * of them. Both load targets ask for Target.SIZE_ORIGINAL, so the bitmap keeps the source
     * resolution rather than being scaled to the view.
     */
    private void initViews() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(username);
        fullImage = (TouchImageView) findViewById(R.id.full_image);
        progressBar = (ProgressBar) findViewById(R.id.progressbar_image);
        downloadButton = (TextView) findViewById(R.id.txt_download);
        shareButton = (TextView) findViewById(R.id.txt_share);
        repostButton = (TextView) findViewById(R.id.txt_repost);
        // With isDp set, nothing is loaded here; the progress bar keeps spinning until
        // FetchDpTask's load callbacks hide it.
        if (!isDp) {
            com.bumptech.glide.Glide.with(this).load(url).asBitmap().into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    // Retry the load once before reporting the failure
                    com.bumptech.glide.Glide.with(ImageViewActivity.this).load(url).asBitmap().into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            PrefsHelper.showToast(ImageViewActivity.this, "Problem occured while fetching dp, go back and try again", Toast.LENGTH_LONG);
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation glideAnimation) {
                            // Assigning bitmap is what makes the download, share and repost
                            // buttons work.
                            bitmap = resource;
                            fullImage.setImageBitmap(resource);
                            progressBar.setVisibility(View.GONE);
                        }
                    });

                }

                @Override
                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation glideAnimation) {
                    bitmap = resource;
                    fullImage.setImageBitmap(resource);
                    progressBar.setVisibility(View.GONE);
                }
            });
        }

    }

    /**
     * Runs the profile-picture lookup off the main thread. FetchDpTask then starts the Glide load
     * in onPostExecute.
     */
    private void fetchDp(String userid) {
        new FetchDpTask().execute(userid);
    }

    private void setupClickListeners() {
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new interstitial is built and loaded on every download tap, once the previous
                // one is destroyed. The save below runs at once without waiting for it, so the ad
                // can appear after the image is already saved.
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                }
                interstitialAd = new InterstitialAd(ImageViewActivity.this, getString(R.string.fb_interstitial_ad));
                // Create listeners for the Interstitial Ad
                InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial ad displayed callback
                        Log.e("TAG", "Interstitial ad displayed.");
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                        Log.e("TAG", "Interstitial ad dismissed.");
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        Log.e("TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
                        // If the Facebook interstitial fails to load, a StartApp ad is shown
                        // instead, so a download tap can still lead to an ad.
                        StartAppAd.showAd(ImageViewActivity.this);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed
                        Log.d("TAG", "Interstitial ad is loaded and ready to be displayed!");
                        // The ad is shown as soon as it loads, over whatever screen is active at
                        // that moment.
                        interstitialAd.show();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                        Log.d("TAG", "Interstitial ad clicked!");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                        Log.d("TAG", "Interstitial ad impression logged!");
                    }
                };

                interstitialAd.loadAd(
                        interstitialAd.buildLoadAdConfig()
                                .withAdListener(interstitialAdListener)
                                .build());

                // With no bitmap yet, only the wait message appears. The ad request above has
                // already been sent anyway.
                if (bitmap != null) {

                    try {
                        // The file already exists when this returns on the external-storage path;
                        // on the internal path the FileOutputStream creates it.
                        File file = createOutputFile();
                        try (FileOutputStream outStream = new FileOutputStream(file)) {
                            // JPEG at quality 90 of 100. try-with-resources closes the stream even
                            // if compress or flush throws.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
                            outStream.flush();
                        }
                        PrefsHelper.showToast(ImageViewActivity.this, "Saved", Toast.LENGTH_LONG);
                        // From KitKat on, the single file is scanned so it shows up in gallery
                        // apps; older versions get a media-mounted broadcast for the file instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            MediaScannerConnection.scanFile(ImageViewActivity.this, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });
                        } else {
                            ImageViewActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file)));
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        PrefsHelper.showToast(ImageViewActivity.this, "Error while saving", Toast.LENGTH_LONG);
                    } catch (IOException e2) {
                        e2.printStackTrace();
                        PrefsHelper.showToast(ImageViewActivity.this, "Error while saving", Toast.LENGTH_LONG);
                    }
                } else {
                    PrefsHelper.showToast(ImageViewActivity.this, getString(R.string.wait_loading_msg), Toast.LENGTH_LONG);
                }
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bitmap != null) {
                    // The name is the current time in milliseconds, so two taps within the same
                    // millisecond map to the same file. In that case the existing file is reused
                    // without being rewritten.
                    File file = createImageFile(String.valueOf(System.currentTimeMillis()));
                    if (!file.exists()) {
                        try (FileOutputStream outStream = new FileOutputStream(file)) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
                            outStream.flush();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                    // If getExternalCacheDir() returned null, the string concatenation in onCreate
                    // produces a dataDir path starting with "null/.data". This check refuses to
                    // share such a file, and it also refuses when writing failed and the file does
                    // not exist.
                    if (file.exists() && !file.getAbsolutePath().contains("null")) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpg");
                        // The authority is the package name plus ".provider"; getUriForFile throws
                        // unless a FileProvider with that authority covers dataDir. The read-grant
                        // flag lets the receiving app open the content URI.
                        shareIntent.putExtra(Intent.EXTRA_STREAM, androidx.core.content.FileProvider.getUriForFile(ImageViewActivity.this, getApplicationContext().getPackageName() + ".provider", file));
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(shareIntent, "Share"));
                        return;
                    }
                    PrefsHelper.showToast(ImageViewActivity.this, "Error while sharing", Toast.LENGTH_LONG);
                    return;
                }
                PrefsHelper.showToast(ImageViewActivity.this, getString(R.string.wait_loading_msg), Toast.LENGTH_LONG);
            }
        });
        repostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bitmap != null) {
                    // Same temporary-file scheme as share, but the result goes only to Instagram.
                    File file = createImageFile(String.valueOf(System.currentTimeMillis()));
                    if (!file.exists()) {
                        try (FileOutputStream outStream = new FileOutputStream(file)) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
                            outStream.flush();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                    // This call is not guarded by the exists check that share uses, so a file that
                    // failed to write is still passed on.
                    Uri fileUri = androidx.core.content.FileProvider.getUriForFile(ImageViewActivity.this, getApplicationContext().getPackageName() + ".provider", file);
                    if (fileUri != null) {
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        share.putExtra(Intent.EXTRA_STREAM, fileUri);
                        share.setType("image/*");
                        // setPackage restricts the chooser to the Instagram app. If Instagram is
                        // not installed, the chooser has no targets.
                        share.setPackage("com.instagram.android");
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(share, "Share this story to Instagram.."));
                        return;
                    }
                    PrefsHelper.showToast(ImageViewActivity.this, "Cant share to Instagram! Error!", Toast.LENGTH_LONG);
                    return;
                }
                PrefsHelper.showToast(ImageViewActivity.this, getString(R.string.wait_loading_msg), Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Builds dataDir/<uniqueID>.jpg without creating the file; callers write it themselves. It
     * returns null only if an exception is thrown while the directory is checked or the path is
     * built.
     */
    public File createImageFile(String uniqueID) {
        File imageFile;
        try {
            // mkdir creates only the last path level, so this relies on the parent cache directory
            // already existing.
            if (!this.dataDir.exists()) {
                this.dataDir.mkdir();
            }
            imageFile = new File(this.dataDir.getAbsolutePath() + "/" + uniqueID + ".jpg");

        } catch (Exception e) {
            return null;
        }
        return imageFile;
    }

    /**
     * The name is username, an underscore and a 14-digit timestamp from the yyyyMMddHHmmss
     * pattern, with a .jpg suffix. A null username puts "null_" at the start, and two saves within
     * the same second get the same name and overwrite.
     */
    public File createOutputFile() throws IOException {
        File file = null;
        String imageFileName = username + "_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // With external storage mounted, the image goes to a folder named after app_name at
            // the storage root.
            File imageDir = new File(Environment.getExternalStorageDirectory() + "/" + getString(
                    R.string.app_name));
            file = new File(imageDir.getAbsolutePath() + "/" + imageFileName);
            if (!imageDir.exists()) {
                // mkdir creates only that one folder, which is enough because the storage root
                // already exists.
                imageDir.mkdir();
            }
            if (!file.exists()) {
                file.createNewFile();
            }

        } else {
            // Fallback under the app's private files directory. mkdirs creates the app_name folder
            // if it is missing.
            file = new File(getFilesDir(), getString(R.string.app_name) + "/" + imageFileName);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            }
        }
        return file;
    }

    /**
     * Destroys the current interstitial before leaving, then asks AdsHandler to load another
     * Facebook interstitial with this activity as context.
     */
    public void onBackPressed() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onBackPressed();
        AdsHandler.loadFacebookInterstitial(ImageViewActivity.this);
        finish();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.story_activity_imageview);
        AdsHandler.loadFacebookNativeBanner(ImageViewActivity.this);
        // A shared static counter in PrefsHelper goes up by one each time this screen is created;
        // nothing here decrements it.
        PrefsHelper.maxPending = PrefsHelper.maxPending + 1;
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        String userid = intent.getStringExtra("userid");
        username = intent.getStringExtra("username");
        isDp = intent.getBooleanExtra("isDp", false);
        initViews();
        setupClickListeners();
        // Picks the external cache when external storage is mounted, otherwise internal cache;
        // either way the temporary files live under a hidden ".data" folder.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            this.dataDir = new File(getExternalCacheDir() + "/.data");
        } else {
            this.dataDir = new File(getCacheDir() + "/.data");
        }
        // Only the profile-picture path fetches the URL and preloads an interstitial at startup.
        if (isDp) {
            fetchDp(userid);

            AdsHandler.loadFacebookInterstitial(ImageViewActivity.this);


        }


    }

    /**
     * Clears the static ad reference so a later instance starts without an ad object.
     */
    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        super.onDestroy();
        finish();
    }

    /**
     * The toolbar Up arrow goes through onBackPressed, so it runs the same ad cleanup; any other
     * item goes to the default handling.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }

    /**
     * Input is the user id, output is the resolved image URL. result stays null when the lookup
     * throws.
     */
    class FetchDpTask extends AsyncTask<String, String, String> {
        String result;

        public String doInBackground(String... strArr) {
            try {
                // Runs on the background thread. Only the URL string is returned, and the image is
                // loaded later on the main thread.
                result = InstagramApi.fetchHdProfilePic(ImageViewActivity.this, strArr[0]);
            } catch (Exception e) {

                PrefsHelper.showToast(ImageViewActivity.this, "Problem occured while fetching dp, go back and try again", Toast.LENGTH_LONG);
            }
            return result;
        }

        /**
         * Starts the same load-then-retry-once sequence as initViews, but with the resolved URL.
         * The catch below handles only exceptions thrown while the request is set up, not load
         * failures, which arrive through onLoadFailed.
         */
        public void onPostExecute(String s) {
            try {
                final String imageUrl = s;

                com.bumptech.glide.Glide.with(ImageViewActivity.this).load(imageUrl).asBitmap().into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        com.bumptech.glide.Glide.with(ImageViewActivity.this).load(imageUrl).asBitmap().into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                PrefsHelper.showToast(ImageViewActivity.this, "Problem occured while fetching dp, go back and try again", Toast.LENGTH_LONG);
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation glideAnimation) {
                                bitmap = resource;
                                fullImage.setImageBitmap(resource);
                                progressBar.setVisibility(View.GONE);
                            }
                        });

                    }

                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation glideAnimation) {
                        bitmap = resource;
                        fullImage.setImageBitmap(resource);
                        progressBar.setVisibility(View.GONE);
                    }
                });


            } catch (Exception e) {
                // Hides the spinner so the screen does not stay in a loading state after a setup
                // error.
                progressBar.setVisibility(View.GONE);
                PrefsHelper.showToast(ImageViewActivity.this, "Problem occured while fetching dp, go back  try again", Toast.LENGTH_LONG);
            }
        }

        public void onPreExecute() {
            super.onPreExecute();
        }
    }
}
