package com.velsatia.instastorysaver.storydownloaderforinstagram;

import android.text.format.DateUtils;

/**
 * Formats a story's taken_at (seconds since the epoch) as the time since then, "3 hours ago".
 */
public class TimeAgoFormatter {

    public static String timeAgo(long takenAtSeconds) {
        return DateUtils.getRelativeTimeSpanString(takenAtSeconds * 1000, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
