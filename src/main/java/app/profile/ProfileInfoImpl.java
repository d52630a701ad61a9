/*
 * Holds the profile fields behind ProfileInfo. Public getters serve readers, and package-private
 * setters let NetworkProfileBroker fill the object field by field.
 */
package app.profile;

public class ProfileInfoImpl implements ProfileInfo {
    private String userName;
    private String lastLoginDate;
    private String pictureUrl;
    /**
     * Stays false until it is set, just as each String field stays null.
     */
    private boolean actionRequired;
    private String key;

    @Override
    public boolean isActionRequired() {
        return actionRequired;
    }

    @Override
    public String getPictureUrl() {
        return pictureUrl;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public String getLastLoginDate() {
        return lastLoginDate;
    }

    /**
     * Setters are package-private, so code outside app.profile can only read the object through
     * its getters.
     */
    void setActionRequired(boolean actionRequired) {
        this.actionRequired= actionRequired;
    }

    void setKey(String key) {
        this.key= key;
    }

    void setLastLoginDate(String lastLoginDate) {
        this.lastLoginDate= lastLoginDate;
    }

    @Override
    public String getKey() {
        return key;
    }

    void setPictureUrl(String pictureUrl) {
        this.pictureUrl= pictureUrl;
    }

    void setUserName(String userName) {
        this.userName= userName;
    }
}
