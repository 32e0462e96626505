/*
 * Shows AccountInfo entries as rows with a Glide-loaded picture, two text fields and a favourite
 * button. Tapping a row opens StoryActivity for that account with isHighlight false. Tapping the
 * button toggles the favourite: it deletes the fav row or inserts one through DatabaseHelper. It
 * then updates the entry's selected flag and account id in the shared users list and adds or
 * removes the session id in the caller's favIds list. Each holder's isFav flag mirrors the entry's
 * selected state and decides which branch a tap takes.
 */
package com.velsatia.instastorysaver.storydownloaderforinstagram;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

class FavUserAdapter extends RecyclerView.Adapter<FavUserAdapter.UserViewHolder> {
    ArrayList<String> favIds;
    /**
     * One ContentValues is reused for every insert; each insert overwrites the same five keys, so
     * nothing from an earlier tap leaks into the next row.
     */
    ContentValues favValues;
    DatabaseHelper favDb;
    public final Activity activity;
    public List<AccountInfo> users;

    class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView favButton = ((ImageView) this.itemView.findViewById(R.id.img_fav));
        ImageView userImage = ((ImageView) this.itemView.findViewById(R.id.img_user));
        TextView nameText = ((TextView) this.itemView.findViewById(R.id.txtname));
        /**
         * Set from AccountInfo.isSelected() on each bind and flipped by every toggle, so the
         * favourite click branches on it without rereading the list.
         */
        boolean isFav = false;
        TextView usernameText = ((TextView) this.itemView.findViewById(R.id.txtusername));

        UserViewHolder(View view) {
            super(view);
            this.itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition() is read at click time, so both extras come from the entry
            // currently shown in this row.
            AdsHandler.loadFacebookInterstitial(FavUserAdapter.this.activity);
            Intent intent = new Intent(FavUserAdapter.this.activity, StoryActivity.class);
            // The getProfilePic() value travels under the "username" extra and getSessionId()
            // under "userid", the keys StoryActivity receives from HighlightAdapter too.
            intent.putExtra("username", FavUserAdapter.this.users.get(getAdapterPosition()).getProfilePic());
            intent.putExtra("userid", FavUserAdapter.this.users.get(getAdapterPosition()).getSessionId());
            intent.putExtra("isHighlight", false);
            FavUserAdapter.this.activity.startActivity(intent);
        }
    }

    FavUserAdapter(Activity activity, List<AccountInfo> users, DatabaseHelper dbHelper, ArrayList<String> favIds) {
        this.favValues = new ContentValues();
        this.users = users;
        this.activity = activity;
        this.favIds = favIds;
        this.favDb = dbHelper;
    }

    @Override
    public int getItemCount() {
        return this.users.size();
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new UserViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.story_raw_user_listing, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final UserViewHolder holder, int i) {
        // Captured by the favourite listener below, which uses this bind-time position for every
        // read and write of the list.
        final int position = holder.getAdapterPosition();
        holder.nameText.setText(this.users.get(position).getUserId());
        holder.usernameText.setText(this.users.get(position).getProfilePic());
        com.bumptech.glide.Glide.with(this.activity.getApplicationContext()).load(this.users.get(position).getDpUrl()).into(holder.userImage);
        // Read once per bind from the "userid" preference and written to the "status" column when
        // a favourite is inserted.
        final String status = PrefsHelper.getPreference(this.activity, "userid");
        if (this.users.get(position).isSelected()) {
            holder.isFav = true;
            holder.favButton.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this.activity, R.drawable.ic_fav_checked));
        } else {
            holder.isFav = false;
            holder.favButton.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this.activity, R.drawable.ic_fav_unchecked));
        }
        // Toggles the favourite state: removes the row from the fav table or inserts a new one
        holder.favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdsHandler.loadFacebookInterstitial(FavUserAdapter.this.activity);
                if (holder.isFav) {
                    // favIds gains the session id when a favourite is removed and loses it again
                    // on insert, so repeated toggles keep adding and removing the same value.
                    FavUserAdapter.this.favIds.add(FavUserAdapter.this.users.get(position).getSessionId());
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("delete from fav where id = '");
                    // The delete is keyed by account id, which an insert sets to the returned row
                    // id; e.g. insertFavorite returns 7, setAccountId(7), and the next tap runs
                    // "delete from fav where id = '7'".
                    stringBuilder.append(FavUserAdapter.this.users.get(position).getAccountId());
                    stringBuilder.append("'");
                    FavUserAdapter.this.favDb.execSql(stringBuilder.toString());
                    FavUserAdapter.this.users.get(position).setSelected(false);
                    holder.isFav = false;
                    holder.favButton.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(FavUserAdapter.this.activity, R.drawable.ic_fav_unchecked));
                    // Ends the remove branch so the insert steps below run only when the row was
                    // not a favourite.
                    return;
                }
                FavUserAdapter.this.favValues.put("uid", FavUserAdapter.this.users.get(position).getSessionId());
                FavUserAdapter.this.favValues.put("name", FavUserAdapter.this.users.get(position).getUserId());
                FavUserAdapter.this.favValues.put("username", FavUserAdapter.this.users.get(position).getProfilePic());
                FavUserAdapter.this.favValues.put("dp", FavUserAdapter.this.users.get(position).getDpUrl());
                FavUserAdapter.this.favValues.put("status", status);
                int insertFavorite = (int) FavUserAdapter.this.favDb.insertFavorite(FavUserAdapter.this.favValues);
                FavUserAdapter.this.users.get(position).setSelected(true);
                // Stores the new row id so the next un-favourite deletes exactly this row.
                FavUserAdapter.this.users.get(position).setAccountId(insertFavorite);
                holder.isFav = true;
                holder.favButton.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(FavUserAdapter.this.activity, R.drawable.ic_fav_checked));
                // List.remove(Object) drops only the first equal entry; if the id is absent the
                // list is left unchanged.
                FavUserAdapter.this.favIds.remove(FavUserAdapter.this.users.get(position).getSessionId());
            }
        });
    }
}
