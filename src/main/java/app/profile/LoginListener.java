package app.profile;

/**
 * Told when the logged-in user's profile has been loaded (ProfileLoadTask).
 */
public interface LoginListener {
    /**
     * @param profile the loaded profile, or null when the load failed
     */
    void onProfileLoaded(ProfileInfo profile);
}
