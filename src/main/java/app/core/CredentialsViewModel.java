/*
 * Holds the current credentials as LiveData in a ViewModel, so they survive configuration changes
 * and observers see each new value.
 */
package app.core;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.auth.Credentials;

public class CredentialsViewModel extends ViewModel {
    private MutableLiveData<Credentials> credentials = new MutableLiveData<>();

    public MutableLiveData<Credentials> getCredentials() {
        return credentials;
    }

    public void setCredentials(Credentials credentials) {
        TagLogger.log(getClass().getSimpleName(),
                "UsernamePasswordCredentials set to " +
                        (credentials == null ? "null" : credentials.getSummary()));
        // setValue has to be called on the main thread.
        this.credentials.setValue(credentials);
    }
}
