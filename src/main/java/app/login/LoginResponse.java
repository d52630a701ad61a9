package app.login;

/**
 * Answer of the limited-access-token login (POST api-auth-lat, NetworkTokenBroker.authenticate).
 */
public class LoginResponse {
    private final String token;
    private final int statusCode;
    private final String loginKey;

    /**
     * @param token      the session token on success; the HTTP response message on a non-200 status
     * @param statusCode HTTP status, or the "code" the body gave
     * @param loginKey   the login key the body gave, or null
     * @param gps        whether location parameters were sent with the request (not kept)
     */
    public LoginResponse(String token, int statusCode, String loginKey, boolean gps) {
        this.token = token;
        this.statusCode = statusCode;
        this.loginKey = loginKey;
    }

    public String getToken() {
        return token;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getLoginKey() {
        return loginKey;
    }
}
