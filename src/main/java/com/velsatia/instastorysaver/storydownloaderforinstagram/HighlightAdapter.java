/*
 * Shows Highlight items as a title plus a cover image loaded with Glide. Tapping an item opens
 * StoryActivity with the highlight's title and id and the adapter-wide isHighlight flag. The
 * adapter only reads its list.
 */
package com.velsatia.instastorysaver.storydownloaderforinstagram;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

class HighlightAdapter extends RecyclerView.Adapter<HighlightAdapter.HighlightViewHolder> {
    public final Activity activity;
    public ArrayList<Highlight> highlights;
    /**
     * Fixed at construction and forwarded unchanged in every click's intent, so one adapter
     * instance always opens StoryActivity in the same mode.
     */
    public boolean isHighlight;

    class HighlightViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView coverImage;
        LinearLayout frameLayout;
        public TextView titleText;

        HighlightViewHolder(View view) {
            super(view);
            this.coverImage = (ImageView) view.findViewById(R.id.highlight_image);
            this.titleText = (TextView) view.findViewById(R.id.highlight_text);
            this.frameLayout = (LinearLayout) view.findViewById(R.id.framelayout);
            // Only the inner layout gets the listener, so taps elsewhere in the item view do
            // nothing; onClick still checks the id before acting.
            this.frameLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (R.id.framelayout == view.getId()) {
                AdsHandler.loadFacebookInterstitial(HighlightAdapter.this.activity);
                Intent intent = new Intent(HighlightAdapter.this.activity, StoryActivity.class);
                intent.putExtra("isHighlight", HighlightAdapter.this.isHighlight);
                // Title goes under "username" and id under "userid", the same keys FavUserAdapter
                // fills from an account.
                intent.putExtra("username", HighlightAdapter.this.highlights.get(getAdapterPosition()).getTitle());
                intent.putExtra("userid", HighlightAdapter.this.highlights.get(getAdapterPosition()).getId());
                HighlightAdapter.this.activity.startActivity(intent);
            }
        }
    }

    HighlightAdapter(Activity activity, ArrayList<Highlight> highlights, boolean isHighlight) {
        this.highlights = highlights;
        this.activity = activity;
        this.isHighlight = isHighlight;
    }

    @Override
    public int getItemCount() {
        return this.highlights.size();
    }

    @Override
    public HighlightViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new HighlightViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.story_raw_highlightstory, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(HighlightViewHolder highlightViewHolder, int i) {
        // Uses the holder's adapter position rather than the index argument.
        Highlight highlight = this.highlights.get(highlightViewHolder.getAdapterPosition());
        highlightViewHolder.titleText.setText(highlight.getTitle());
        // Only URLs starting with "http" are loaded. Otherwise the recycled ImageView is cleared.
        // getImageUrl() must not return null here.
        if (highlight.getImageUrl().startsWith("http")) {
            // A Glide exception is only printed, and the cover keeps whatever image the recycled
            // view last held.
            try {
                com.bumptech.glide.Glide.with(this.activity).load(highlight.getImageUrl()).into(highlightViewHolder.coverImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            com.bumptech.glide.Glide.clear(highlightViewHolder.coverImage);
        }
    }
}
