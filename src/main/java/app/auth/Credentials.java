package app.auth;

/**
 * The signed-in user's login identity: the user name sent at login and the session token the bank
 * returned. Basic auth to the bank API uses the pair (user name, token).
 */
public class Credentials {

    private final String userName;
    private final String token;

    public Credentials(String userName, String token) {
        this.userName = userName;
        this.token = token;
    }

    public String getUsername() {
        return userName;
    }

    public String getUserName() {
        return userName;
    }

    /** The user id as entered at login (quick-balance ids carry an "L" prefix). */
    public String getUserId() {
        return userName;
    }

    /** The key the bank knows the user by: the user id as entered at login. */
    public String getKey() {
        return userName;
    }

    /** The name shown for the signed-in user. */
    public String getName() {
        return userName;
    }

    /** The user ids this login covers (one): stored fingerprint and quick-balance ids match it. */
    public String getAccountIds() {
        return userName;
    }

    public String getRuids() {
        return userName;
    }

    /** The Basic-auth password: the session token. */
    public String getPassword() {
        return token;
    }

    public String getToken() {
        return token;
    }

    /** Sent as "security-key" when the web session is logged out. */
    public String getSecurityKey() {
        return token;
    }

    /**
     * Safe for logs: the user name with all but its last 2 characters masked, and whether a
     * token is held.
     */
    public String getSummary() {
        String masked;
        if (userName == null) {
            masked = "null";
        } else if (userName.length() <= 2) {
            masked = "**";
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < userName.length() - 2; i++) {
                sb.append('*');
            }
            masked = sb.append(userName.substring(userName.length() - 2)).toString();
        }
        return "user=" + masked + ", token=" + (token != null && !token.isEmpty() ? "set" : "none");
    }

    @Override
    public String toString() {
        return "Credentials[" + getSummary() + "]";
    }
}
