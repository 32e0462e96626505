/*
 * Walks the real start-up path once and prints each screen's visible content to standard output.
 * It covers LoginActivity, the web sign-in that its login button starts, and the MainActivity that
 * the sign-in starts. The print method walks the view tree depth-first, indents each level by two
 * more spaces and skips hidden subtrees.
 */
package com.velsatia.instastorysaver.storydownloaderforinstagram;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command: opens the launcher activity under Robolectric against the Instagram
 * API replacement and prints what the screen holds; then signs in as the replacement's account
 * the way the sign-in page does, and prints the home screen it opens.
 */
public class AppLauncher extends AppTestCase {

    @Test
    public void start() {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        print(login);
        login.findViewById(R.id.txt_login).performClick();
        // The web screen is built from the intent that the login click started, so that intent's
        // type extra decides which page loads.
        loginWithFb web = Robolectric.buildActivity(loginWithFb.class, startedActivity()).setup().get();
        // This sets the two cookies the page check looks for and fires onPageFinished, which saves
        // them and starts home.
        finishPage(web, "ds_user_id=" + VIEWER + "; sessionid=" + VIEWER_SESSION);
        MainActivity home = launch(MainActivity.class, startedActivity());
        // The tray's rows only exist after layout, so without this the home printout would have no
        // rows.
        layOut(home.findViewById(R.id.recycler_view_user_list));
        print(home);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // A hidden view's children are skipped as well, since the walk stops here.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view without an id prints with an empty name.
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        // A text view with text prints that text, and any other leaf prints only if it has an id.
        // A group prints nothing for itself, only its children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + id + " \"" + ((TextView) view).getText() + "\"");
        } else if (!id.isEmpty() && !(view instanceof ViewGroup)) {
            System.out.println(indent + id + " (" + view.getClass().getSimpleName() + ")");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
