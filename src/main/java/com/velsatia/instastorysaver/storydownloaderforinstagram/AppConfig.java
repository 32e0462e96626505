package com.velsatia.instastorysaver.storydownloaderforinstagram;

import android.os.Environment;

import java.util.UUID;

/**
 * Global variables and data setting
 */

public class AppConfig {
    public static String BASE_URL = "http://backend.example/"; // base server  url address
    public static String API_URL = "https://i.instagram.com/api/v1/"; // Instagram API url address
    public static String MARKET_URL_PREFIX = "market://details?id="; // prefix for my market url
    /**
     * The counter runs from 1 up to ADS_THRESHOLD. When it reaches the threshold, an ad is acted
     * on and the counter resets to 1. All ad types share it.
     */
    public static int ADS_THRESHOLD = 5; // ad show counter threshold rate
    public static int ADS_COUNTER = 1; // Counter Variable Hold show AD count

    public static String APP_VERSION="1.1";

    /* storage data paths, built but not stored */
    static {
        String videoPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Download/VideoDownloader/";
        String dpPath = "InstaDP/"+ UUID.randomUUID().toString().substring(0, 10)+".jpg";
    }
}
