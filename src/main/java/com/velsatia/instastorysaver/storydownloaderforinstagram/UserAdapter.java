/*
 * Adds a profile preview to FavUserAdapter's rows. Tapping a row's picture loads that user into
 * views owned by the hosting screen and shows them. It then sets the preview picture to open
 * ImageViewActivity for that user.
 */
package com.velsatia.instastorysaver.storydownloaderforinstagram;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of FavUserAdapter for the home tray and the search results. Tapping a row's picture
 * opens the profile preview (mainLayout), whose picture opens the HD profile picture.
 */
class UserAdapter extends FavUserAdapter {
    /**
     * These are views of the hosting screen, not of a row, so every row's tap writes into the same
     * three views.
     */
    private final ImageView profileImage;
    private final RelativeLayout mainLayout;
    private final TextView usernameText;

    UserAdapter(Activity activity, List<AccountInfo> users, ImageView profileImage, RelativeLayout mainLayout, TextView usernameText, DatabaseHelper dbHelper) {
        super(activity, users, dbHelper, new ArrayList<String>());
        this.profileImage = profileImage;
        this.mainLayout = mainLayout;
        this.usernameText = usernameText;
    }

    @Override
    public void onBindViewHolder(UserViewHolder userViewHolder, int i) {
        // The parent binds the row first; this override only adds the behaviour of tapping the
        // picture.
        super.onBindViewHolder(userViewHolder, i);
        // The user is read by the holder's adapter position, which equals i at bind time, and is
        // captured as final for the listeners below.
        final AccountInfo user = this.users.get(userViewHolder.getAdapterPosition());
        userViewHolder.userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.bumptech.glide.Glide.with(activity).load(user.getDpUrl()).into(profileImage);
                // The text comes from getProfilePic, the same getter that AppTestCase.usernames
                // reads to compare usernames.
                usernameText.setText(user.getProfilePic());
                mainLayout.setVisibility(View.VISIBLE);
                // The listener is replaced on each tap, so the preview picture always opens the
                // user tapped last.
                profileImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, ImageViewActivity.class);
                        // The isDp flag goes along with the values that getSessionId and
                        // getProfilePic return for this user.
                        intent.putExtra("isDp", true);
                        intent.putExtra("userid", user.getSessionId());
                        intent.putExtra("username", user.getProfilePic());
                        activity.startActivity(intent);
                    }
                });
            }
        });
    }
}
