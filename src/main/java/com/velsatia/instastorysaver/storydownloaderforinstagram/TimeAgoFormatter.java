/*
 * Turns epoch seconds into the largest whole unit of time that has passed since then, from years
 * down to minutes.
 */
package com.velsatia.instastorysaver.storydownloaderforinstagram;

/**
 * Formats a story's taken_at (seconds since the epoch) as the time since then, "3 hours ago".
 */
public class TimeAgoFormatter {
    /**
     * The units are approximate: a month is 30 days and a year is 365, so 60 days reads as "2
     * months ago".
     */
    private static final long[] UNIT_SECONDS = {365L * 24 * 3600, 30L * 24 * 3600, 7L * 24 * 3600, 24L * 3600, 3600, 60};
    private static final String[] UNIT_NAMES = {"year", "month", "week", "day", "hour", "minute"};

    public static String timeAgo(long takenAtSeconds) {
        long seconds = System.currentTimeMillis() / 1000 - takenAtSeconds;
        // For example, 7,500 seconds ago gives 0 for every unit from year to day, then 7500/3600 =
        // 2, so the result is "2 hours ago".
        for (int i = 0; i < UNIT_SECONDS.length; i++) {
            long count = seconds / UNIT_SECONDS[i];
            if (count > 0) {
                return count + " " + UNIT_NAMES[i] + (count > 1 ? "s" : "") + " ago";
            }
        }
        // This is reached for anything under a minute, and also for a future time, whose negative
        // difference never gives a count above 0.
        return "just now";
    }
}
