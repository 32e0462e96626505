/*
 * Lays out the home list; it adds nothing to LinearLayoutManager.
 */
package com.velsatia.instastorysaver.storydownloaderforinstagram;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The layout manager of the home list.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        // Calling super(context) gives a vertical list that is not reversed.
        super(context);
    }
}
