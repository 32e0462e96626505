/*
 * Holds one stored account as plain fields (id, display name, user id, session id, picture string,
 * list position and a selected flag), each read and set through getters and setters with no
 * checks. getDpUrl returns the name field, the same value as getName.
 */
package com.velsatia.instastorysaver.storydownloaderforinstagram;

/**
 * DataModel class for Account information
 */

public class AccountInfo {

    long accountId;
    private String name;
    private String userId;
    private String sessionId;
    private String profilePic;
    /**
     * Both constructors leave this at 0; only setPosition changes it.
     */
    int position;
    /**
     * Stays false unless the full constructor passes true or setSelected changes it.
     */
    private boolean selected = false;
    public long getAccountId() {
        return accountId;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }

    public int getPosition()
    {
        return position;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getProfilePic() {
        return profilePic;
    }

    // The lists fill name with the picture URL (see InstagramApi's crossed setters)
    public String getDpUrl() {
        return name;
    }

    // True if this account is selected
    public boolean isSelected() {
        return selected;
    }

    /**
     * Every string stays null, position 0 and selected false until the setters fill them.
     */
    public AccountInfo() {
    }

    /**
     * The int id widens into the long field. Position is not set here.
     */
    public AccountInfo(int accountId, String sessionId, String userId, String profilePic, String name, boolean selected) {
        this.accountId = accountId;
        this.sessionId = sessionId;
        this.userId = userId;
        this.profilePic = profilePic;
        this.name = name;
        this.selected = selected;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setSelected(boolean isSelected) {
        this.selected = isSelected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }
}
