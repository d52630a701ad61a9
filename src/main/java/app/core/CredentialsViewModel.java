package app.core;

import androidx.lifecycle.F;
import androidx.lifecycle.r_2;

import app.auth.Credentials;

public class CredentialsViewModel extends F {
    private r_2<Credentials> credentials = new r_2<>();

    public r_2<Credentials> getCredentials() {
        return credentials;
    }

    public void setCredentials(Credentials credentials) {
        // Only the summary is logged, never the credentials object itself; null is logged as
        // "null".
        TagLogger.log(getClass().getSimpleName(),
                "UsernamePasswordCredentials set to " +
                        (credentials == null ? "null" : credentials.getSummary()));
        this.credentials.o(credentials);
    }
}
