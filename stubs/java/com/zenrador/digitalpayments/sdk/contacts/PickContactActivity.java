// Stand-in for the payments SDK's (com.zenrador.digitalpayments.sdk, not published) contact picker
// activity: opens the system contact picker and hands the picked contact uri to the result receiver
// passed in the extra PICK_CONTACT_RESULT_RECEIVER.
package com.zenrador.digitalpayments.sdk.contacts;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.provider.ContactsContract;

public class PickContactActivity extends Activity {

    private static final String CONTACT_URI = "CONTACT_URI";

    public static Uri getContactUri(Bundle resultData) {
        return resultData != null ? (Uri) resultData.getParcelable(CONTACT_URI) : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ResultReceiver receiver = getIntent().getParcelableExtra("PICK_CONTACT_RESULT_RECEIVER");
        if (receiver != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(CONTACT_URI, data != null ? data.getData() : null);
            receiver.send(resultCode, bundle);
        }
        finish();
    }
}
