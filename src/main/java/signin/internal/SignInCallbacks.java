/*
 * Callback interface with one method that receives a SignInResponse.
 */
package signin.internal;

import android.os.IInterface;

public interface SignInCallbacks extends IInterface {
    void onResponse(SignInResponse signInResponse);
}
