package com.velsatia.instastorysaver.storydownloaderforinstagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class HomeTest extends AppTestCase {

    static List<String> usernames(List<AccountInfo> users) {
        List<String> names = new ArrayList<>();
        for (AccountInfo user : users) {
            names.add(user.getProfilePic());
        }
        return names;
    }

    @Test
    public void homeListsTheTrayNewestFirstWithTheAccountInTheDrawer() {
        signIn(VIEWER, VIEWER_SESSION);
        MainActivity home = launch(MainActivity.class, new Intent());

        assertEquals(List.of("bob_cooks", "alice_travels", "carol_private"), usernames(home.stories));
        RecyclerView list = home.findViewById(R.id.recycler_view_user_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(3, list.getAdapter().getItemCount());
        View header = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("story_viewer", ((TextView) header.findViewById(R.id.usernames)).getText().toString());
        assertEquals("Story Viewer", ((TextView) header.findViewById(R.id.txt_fullname)).getText().toString());
    }
}
