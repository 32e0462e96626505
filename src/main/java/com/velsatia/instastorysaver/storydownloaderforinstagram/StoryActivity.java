/*
 * Shows either a user's current stories below a horizontal strip of their highlights, or, when the
 * intent's isHighlight flag is set, the media that InstagramApi.fetchReelsMedia returns for the
 * userid extra. onCreate reads the extras, sets up both lists and starts LoadStoriesTask. The task
 * fetches on a background thread and replaces the stories and highlights fields with copies. Its
 * onPostExecute then runs on the main thread, attaches the adapters and switches the empty-state
 * views. StoryAdapter reads the activity's stories field on every call, so it is only built after
 * the task has replaced that list.
 */
package com.velsatia.instastorysaver.storydownloaderforinstagram;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A user's stories with the user's highlights above them, or, with "isHighlight", the reel of
 * one highlight. A story opens in ImageViewActivity, or a video in the system's viewer.
 */
public class StoryActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Both come from the starting intent: the id is handed to InstagramApi, and the name is the
     * action-bar title and is passed on to ImageViewActivity.
     */
    String userid;
    String username;
    boolean isHighlight;
    /**
     * Both start empty and are replaced whole by LoadStoriesTask. In highlight mode, highlights is
     * never reassigned, so it stays empty and the strip is hidden.
     */
    ArrayList<StoryItem> stories = new ArrayList<>();
    ArrayList<Highlight> highlights = new ArrayList<>();
    RecyclerView highlightList;
    RecyclerView storyList;
    ProgressBar progressBar;
    TextView noStoryText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.story_activity_story);
        userid = getIntent().getStringExtra("userid");
        username = getIntent().getStringExtra("username");
        isHighlight = getIntent().getBooleanExtra("isHighlight", false);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(username);
        }
        highlightList = findViewById(R.id.highlight_list);
        // Highlights scroll sideways in one row, while stories use the default vertical list.
        highlightList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        storyList = findViewById(R.id.story_list);
        storyList.setLayoutManager(new LinearLayoutManager(this));
        progressBar = findViewById(R.id.progressbar);
        noStoryText = findViewById(R.id.txt_no_story);
        // Neither list has an adapter until onPostExecute, so both show nothing while the progress
        // bar is visible.
        new LoadStoriesTask().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the action bar's up arrow is handled here, and it acts as back rather than opening
        // a parent screen.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }

    /**
     * Fetches in doInBackground and touches views only in onPostExecute, because views may only be
     * changed on the main thread.
     */
    private class LoadStoriesTask extends AsyncTask<String, String, Boolean> {

        /**
         * Only fetches and assigns fields here; the branch decides whether highlights are fetched
         * at all.
         */
        @Override
        public Boolean doInBackground(String... strs) {
            // InstagramApi refills its shared lists on every call, so this screen keeps copies.
            if (isHighlight) {
                stories = new ArrayList<>(InstagramApi.fetchReelsMedia(userid));
            } else {
                stories = new ArrayList<>(InstagramApi.fetchUserStories(userid, StoryActivity.this));
                highlights = new ArrayList<>(InstagramApi.fetchHighlights(userid));
            }
            // Always returns true, and onPostExecute does not read the value.
            return true;
        }

        @Override
        public void onPostExecute(Boolean bool) {
            progressBar.setVisibility(View.GONE);
            // The strip is hidden when there are no highlights, which is always the case in
            // highlight mode.
            highlightList.setVisibility(highlights.isEmpty() ? View.GONE : View.VISIBLE);
            highlightList.setAdapter(new HighlightAdapter(StoryActivity.this, highlights, true));
            // The adapter is created only now, after stories has been replaced, because it reads
            // the field directly rather than holding its own list.
            storyList.setAdapter(new StoryAdapter());
            // The "no story" text shows only when the fetch returned no stories.
            noStoryText.setVisibility(stories.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Binds rows of the activity's stories field, showing the time text and a picture for each,
     * and opens the story on a tap.
     */
    class StoryAdapter extends RecyclerView.Adapter<StoryAdapter.StoryViewHolder> {

        class StoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            /**
             * These initializers run right after super(view) has set itemView, so the lookups find
             * views in the inflated row.
             */
            ImageView storyImage = itemView.findViewById(R.id.story_image);
            TextView timeText = itemView.findViewById(R.id.story_time);

            StoryViewHolder(View view) {
                super(view);
                // The holder is its own click listener, so each row needs no listener object of
                // its own.
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // The position is read at click time rather than stored at bind time, so it
                // follows the row after any rebinding.
                StoryItem story = stories.get(getAdapterPosition());
                if (story.isVideo()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(story.getVideoUrl()), "video/*");
                    startActivity(intent);
                    return;
                }
                Intent intent = new Intent(StoryActivity.this, ImageViewActivity.class);
                intent.putExtra("url", story.getImageUrl());
                intent.putExtra("username", username);
                startActivity(intent);
            }
        }

        @Override
        public int getItemCount() {
            return stories.size();
        }

        @Override
        public StoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Passing false for attachToRoot lets RecyclerView add the row itself, while the
            // parent still supplies the layout params.
            return new StoryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.story_raw_story, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(StoryViewHolder storyViewHolder, int i) {
            StoryItem story = stories.get(i);
            storyViewHolder.timeText.setText(story.getTakenAtText());
            // A video row shows its thumbnail and an image row shows the image itself. Glide ties
            // the load to this activity's lifecycle.
            com.bumptech.glide.Glide.with(StoryActivity.this).load(story.isVideo() ? story.getThumbUrl() : story.getImageUrl()).into(storyViewHolder.storyImage);
        }
    }
}
