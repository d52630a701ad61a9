package app.profile;

/**
 * Allows access to the profile information of the current profile.
 */
public interface ProfileInfo {
    /**
     * Implemented by ProfileInfoImpl; one instance is shared through the application cache until
     * the cache is cleared.
     */
    String getKey();
    String getLastLoginDate();
    String getPictureUrl();
    String getUserName();
    boolean isActionRequired();
}
