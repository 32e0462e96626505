/*
 * Text view that replaces its typeface with a font bundled in the app assets as soon as it is
 * built.
 */
package com.velsatia.instastorysaver.storydownloaderforinstagram.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextview extends TextView {


    public CustomTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont();
    }

    public void applyCustomFont() {
        // Each call loads a new Typeface from the assets rather than reusing one.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "pgfont.ttf"));
    }
}
