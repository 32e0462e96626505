/*
 * Robolectric tests for AccountsActivity, the list of stored accounts. They cover listing with the
 * current account checked, switching accounts by tapping a row, removing with a confirmation, and
 * the add menu item. Two accounts are stored first: 1002 through saveCurrentAccount, then the
 * replacement's VIEWER by opening home.
 */
package com.velsatia.instastorysaver.storydownloaderforinstagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AccountsTest extends AppTestCase {

    /** Both accounts sign in and open home, which stores each in the accounts table. */
    private AccountsActivity openAccountsWithTwoSignedIn() {
        // Account 1002 is stored first by saving its session straight from the preferences.
        signIn("1002", "session-1002");
        assertTrue(InstagramApi.saveCurrentAccount(app));
        // These static fields would otherwise keep 1002's session across screens, so clearing them
        // lets openHome sign in as VIEWER instead.
        InstagramApi.setDsUserId(null);
        InstagramApi.setSessionId(null);
        openHome();
        return launch(AccountsActivity.class, new Intent());
    }

    private static android.view.View row(AccountsActivity accounts, int position) {
        // The inherited row helper lays the list out first, so the holder exists.
        return row(accounts.findViewById(R.id.account_list), position);
    }

    @Test
    public void theStoredAccountsAreListedWithTheCurrentOneChecked() {
        AccountsActivity accounts = openAccountsWithTwoSignedIn();
        // There is one row per stored account.
        assertEquals(2, ((RecyclerView) accounts.findViewById(R.id.account_list)).getAdapter().getItemCount());
        // Account 1002 ("Second Viewer") is listed first and is unchecked. The current account,
        // VIEWER ("Story Viewer"), comes second and is checked.
        assertEquals("Second Viewer", ((TextView) row(accounts, 0).findViewById(R.id.fname)).getText().toString());
        assertFalse(((RadioButton) row(accounts, 0).findViewById(R.id.radio)).isChecked());
        assertEquals("Story Viewer", ((TextView) row(accounts, 1).findViewById(R.id.fname)).getText().toString());
        assertTrue(((RadioButton) row(accounts, 1).findViewById(R.id.radio)).isChecked());
    }

    @Test
    public void pickingTheOtherAccountSwitchesTheSession() {
        AccountsActivity accounts = openAccountsWithTwoSignedIn();
        // Tapping the unchecked row must put 1002 into both the preferences and InstagramApi,
        // start home and finish the list.
        row(accounts, 0).performClick();
        assertEquals("1002", PrefsHelper.getPreference(app, "userid"));
        assertEquals("session-1002", PrefsHelper.getPreference(app, "sessionid"));
        assertEquals("session-1002", InstagramApi.getSessionId());
        assertEquals(MainActivity.class.getName(), startedActivity().getComponent().getClassName());
        assertTrue(accounts.isFinishing());
    }

    @Test
    public void removingAsksFirstAndTheLastOneSignsOut() {
        AccountsActivity accounts = openAccountsWithTwoSignedIn();
        // Row 1 is the current account, so removing it also tests the switch to the remaining one.
        row(accounts, 1).findViewById(R.id.img_remove).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Only the dialog has appeared so far; both rows must still exist before the positive
        // button is pressed.
        assertEquals(2, DatabaseHelper.getInstance(app).rawQuery("select * from accounts").getCount());
        ((androidx.appcompat.app.AlertDialog) confirm).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The idle call runs the work that the confirmation queued on the main looper before the
        // table is checked.
        idle();
        assertEquals(1, DatabaseHelper.getInstance(app).rawQuery("select * from accounts").getCount());
        // With the current account gone, the remaining 1002 becomes current and home is started
        // again.
        assertEquals("1002", PrefsHelper.getPreference(app, "userid"));
        assertEquals(MainActivity.class.getName(), startedActivity().getComponent().getClassName());

        // A new list screen shows only 1002, now at position 0.
        accounts = launch(AccountsActivity.class, new Intent());
        row(accounts, 0).findViewById(R.id.img_remove).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, DatabaseHelper.getInstance(app).rawQuery("select * from accounts").getCount());
        // Removing the last account empties userid and sends the user to LoginActivity instead of
        // home.
        assertEquals("", PrefsHelper.getPreference(app, "userid"));
        assertEquals(LoginActivity.class.getName(), startedActivity().getComponent().getClassName());
    }

    @Test
    public void plusOpensTheSignIn() {
        // No account is signed in here, which shows that the add item opens sign-in even on a
        // fresh install.
        AccountsActivity accounts = launch(AccountsActivity.class, new Intent());
        shadowOf(accounts).clickMenuItem(R.id.action_add);
        assertEquals(LoginActivity.class.getName(), startedActivity().getComponent().getClassName());
    }
}
