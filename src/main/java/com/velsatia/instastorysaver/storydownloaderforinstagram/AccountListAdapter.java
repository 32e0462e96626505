/*
 * Lists StoryAccount rows and lets the user switch to or remove an account. Binding loads the
 * picture with Glide, sets the name and checks the radio button of the row whose user id matches
 * the stored "userid" preference. Tapping a row or its radio calls selectAccount. That method
 * stores the account's user id and session id in preferences and InstagramApi, finishes this
 * activity and MainActivity.instance, then starts MainActivity. The remove button asks for
 * confirmation and then deletes rows by username.
 */
package com.velsatia.instastorysaver.storydownloaderforinstagram;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

class AccountListAdapter extends RecyclerView.Adapter<AccountListAdapter.AccountViewHolder> {
    public final DatabaseHelper databaseHelper;
    public ArrayList<StoryAccount> accounts;
    public final Activity activity;
    /**
     * -1 means no row has been picked in this adapter; selectAccount sets it before restarting.
     */
    private int selectedPosition = -1;

    /**
     * Looks up the row's views once, when a story_raw_item_account layout is inflated, so binding
     * makes no findViewById calls.
     */
    class AccountViewHolder extends RecyclerView.ViewHolder {
        public ImageView removeButton ;
        public ImageView profileImage;
        public TextView nameText;
        public RadioButton radioButton;
        LinearLayout cardView;

        AccountViewHolder(View view) {
            super(view);
            removeButton = (ImageView) view.findViewById(R.id.img_remove);
            profileImage = (ImageView) view.findViewById(R.id.prf_pic);
            nameText = (TextView) view.findViewById(R.id.fname);
            radioButton = (RadioButton) view.findViewById(R.id.radio);
            cardView = (LinearLayout) view.findViewById(R.id.card_view);
        }
    }

    AccountListAdapter(Activity activity, ArrayList<StoryAccount> accounts, DatabaseHelper databaseHelper) {
        this.accounts = accounts;
        this.activity = activity;
        this.databaseHelper = databaseHelper;
    }

    @Override
    public int getItemCount() {
        return this.accounts.size();
    }

    /**
     * Nothing changes until YES is pressed. The username is the key matched in the accounts table,
     * and displayName appears only in the message.
     */
    public void removeAccount(final Activity activity, final String username, String displayName) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setMessage("Are you sure want to remove " + displayName + " ?");
        builder.setTitle("Remove");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                // Escape quotes so the username stays a single string literal
                AccountListAdapter.this.databaseHelper.execSql("delete from accounts where username = '" + String.valueOf(username).replace("'", "''") + "'");
                Cursor cursor = AccountListAdapter.this.databaseHelper.rawQuery("select * from accounts");
                // rawQuery returns null on any failure, so a failed read takes the same login path
                // as an empty table.
                if (cursor == null || cursor.getCount() <= 0) {
                    // With no account left, the table and all preferences are wiped before login
                    // is shown.
                    AccountListAdapter.this.databaseHelper.deleteAccounts();
                    PrefsHelper.clearPreferences(activity);
                    activity.finish();
                    if (MainActivity.instance != null) {
                        MainActivity.instance.finish();
                    }
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    // The first remaining row becomes the active account. Its uid and sessionid
                    // columns go into both preferences and InstagramApi, so the stored session and
                    // the in-memory session agree.
                    cursor.moveToFirst();
                    String userId = cursor.getString(cursor.getColumnIndex("uid"));
                    String sessionId = cursor.getString(cursor.getColumnIndex("sessionid"));
                    PrefsHelper.savePreference(activity, userId, "userid");
                    PrefsHelper.savePreference(activity, sessionId, "sessionid");
                    InstagramApi.setDsUserId(userId);
                    InstagramApi.setSessionId(sessionId);
                    activity.finish();
                    if (MainActivity.instance != null) {
                        MainActivity.instance.finish();
                    }
                    activity.startActivity(new Intent(activity, MainActivity.class));
                }
                // finish() does not stop this method, so the cursor is still closed here in both
                // branches.
                if (cursor != null) {
                    cursor.close();
                }
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * The stored userid is compared ignoring case, and picking the account that is already active
     * only closes this screen. An unset preference reads as "" and so matches no non-empty id.
     */
    public void selectAccount(int i) {
        if (PrefsHelper.getPreference(this.activity, "userid").equalsIgnoreCase(this.accounts.get(i).getUserId())) {
            this.activity.finish();
            return;
        }
        // Otherwise the user id and session id go into preferences and InstagramApi before the
        // screens restart, in the same order removeAccount uses.
        this.selectedPosition = i;
        PrefsHelper.savePreference(this.activity, this.accounts.get(i).getUserId(), "userid");
        PrefsHelper.savePreference(this.activity, this.accounts.get(i).getSessionId(), "sessionid");
        InstagramApi.setDsUserId(this.accounts.get(i).getUserId());
        InstagramApi.setSessionId(this.accounts.get(i).getSessionId());
        this.activity.finish();
        if (MainActivity.instance != null) {
            MainActivity.instance.finish();
        }
        this.activity.startActivity(new Intent(this.activity, MainActivity.class));
    }

    @Override
    public void onBindViewHolder(AccountViewHolder accountViewHolder, final int i) {
        StoryAccount storyAccount = this.accounts.get(i);
        // Only strings starting with http are passed to Glide; any other value leaves the image
        // view unchanged. Load exceptions are caught and dropped.
        if (storyAccount.getProfilePic().startsWith("http")) {
            try {
                com.bumptech.glide.Glide.with(this.activity).load(storyAccount.getProfilePic()).into(accountViewHolder.profileImage);
            } catch (Exception e) {
                e.getStackTrace();
            }
        }
        accountViewHolder.nameText.setText(storyAccount.getName());
        String preference = PrefsHelper.getPreference(this.activity, "userid");
        boolean checked = false;
        if (i == this.selectedPosition) {
            checked = true;
        }
        accountViewHolder.radioButton.setChecked(checked);
        // This check sets the final radio state: the row is checked only when its user id equals
        // the stored userid.
        if (storyAccount.getUserId().equals(preference)) {
            accountViewHolder.radioButton.setChecked(true);
        } else {
            accountViewHolder.radioButton.setChecked(false);
        }
        // The listeners capture i from this bind, and a rebound row gets new listeners.
        accountViewHolder.radioButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AccountListAdapter.this.selectAccount(i);
            }
        });
        accountViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
              AccountListAdapter.this.selectAccount(i);
            }
        });

        accountViewHolder.removeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Passes the row's username as the deletion key and its name for the confirmation
                // text.
                AccountListAdapter.this.removeAccount(AccountListAdapter.this.activity, AccountListAdapter.this.accounts.get(i).getUsername(), AccountListAdapter.this.accounts.get(i).getName());
            }
        });
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new AccountViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.story_raw_item_account, viewGroup, false));
    }
}
