/*
 * Holds one stored account: the fields of AccountInfo, plus a username that only this class keeps.
 */
package com.velsatia.instastorysaver.storydownloaderforinstagram;

/**
 * A row of the accounts table: AccountInfo with the account's username.
 */
public class StoryAccount extends AccountInfo {
    private String username;

    public StoryAccount(int id, String uid, String name, String username, String dp, String sessionId) {
        // The parent constructor takes its arguments in another order (id, sessionId, uid, dp,
        // name) from this one, and the last flag is always false here.
        super(id, sessionId, uid, dp, name, false);
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
