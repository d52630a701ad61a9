/*
 * Reads the device address book through the Android contacts provider and turns contacts into JSON
 * objects carrying an id, a name, phone and email arrays and an optional Base64 photo.
 * listContacts walks the contacts table and, for each row, fills per-contact maps through
 * loadPhones and loadEmails, then keeps only contacts that have a name and at least one phone or
 * email, up to a caller-given cap. getContactFromUri resolves one contact id from a URI and hands
 * it to buildContactJson, which runs separate queries for the name, phones, emails and stored
 * photo. Each query closes its cursor in a finally block or a try-with-resources block.
 */
package app.contacts;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.zenrador.digitalpayments.sdk.core.BridgeException;

import app.bridge.JsonUtils;
import app.bridge.ParseUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All names, emails and phone numbers pass through one validation rule per kind. Names and emails
 * are HTML-escaped, so "Tom & Jerry" is sent as "Tom &amp; Jerry".
 */
class ContactsBridge {
        /**
         * One phone row as collected by loadPhones: the number exactly as stored, with its
         * formatting, plus a localized type label; listContacts turns each entry into a {"type",
         * "number"} object.
         */
        class PhoneEntry {
                /**
                 * Arguments come as number first, then label, which is the reverse of the order
                 * the fields are declared in.
                 */
                public PhoneEntry(String n, String t) {
                        number = n;
                        typeLabel = t;
                }
                String typeLabel;
                String number;
        }

        /**
         * Base Contacts table URI: getDisplayName filters it by _ID, and getPhotoBase64 appends
         * the contact id and the photo directory to it.
         */
        private final Uri contactsUri;
        /**
         * Only buildContactJson uses phonesKey and emailsKey; listContacts writes the literal
         * "phones" and "emails", and hasContactData reads those literals, so changing only these
         * values would make the two output shapes differ.
         */
        private final String phonesKey;
        private final String emailsKey;
        private final static Pattern emailPattern = Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,64}");

        ContactsBridge() {
                contactsUri = ContactsContract.Contacts.CONTENT_URI;
                phonesKey = "phones";
                emailsKey = "emails";
        }

        /**
         * The "phones", "emails" and "photo" keys are written only when their helper returns
         * non-null. The phone and email helpers return null only for a missing or empty cursor. If
         * rows exist but none pass validation, they return an empty array, and the key is present
         * with [].
         */
        private JSONObject buildContactJson(String id, Context context) throws BridgeException {
                JSONObject result = new JSONObject();

                JsonUtils.putJsonValue(result, "id", id);
                JsonUtils.putJsonValue(result, "name", getDisplayName(id, context));
                JSONArray phones = getPhonesJson(id, context);
                if (phones != null) {
                        JsonUtils.putJsonValue(result, phonesKey, phones);
                }
                JSONArray emails = getEmailsJson(id, context);
                if (emails != null) {
                        JsonUtils.putJsonValue(result, emailsKey, emails);
                }
                // getPhotoBase64 parses the id with Long.parseLong, so the id must be a numeric
                // string for this step to get through.
                String encodedPhoto = getPhotoBase64(id, context);
                if (encodedPhoto != null) {
                        JsonUtils.putJsonValue(result, "photo", encodedPhoto);
                }

                return result;
        }

        /**
         * Decodes the full image at photoUri into a Bitmap, re-encodes it, and returns the Base64
         * text. It returns null when the URI is null or reading it throws IOException, so
         * listContacts then leaves out "photo".
         */
        private String encodeBitmapToBase64(Context context, String photoUri) {
                Bitmap imgDataAsBitmap = null;

                if (photoUri != null) {
                        try {
                                imgDataAsBitmap = MediaStore.Images.Media.getBitmap(
                                        context.getContentResolver(), Uri.parse(photoUri));
                        } catch (IOException e) {
                                // If we can't read the photo, just skip it
                                imgDataAsBitmap = null;
                        }
                }
                if (imgDataAsBitmap != null) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // Quality 95 produces a fresh JPEG, so the output bytes differ from the
                        // stored image even when the source was already a JPEG.
                        imgDataAsBitmap.compress(Bitmap.CompressFormat.JPEG, 95, baos);
                        // NO_WRAP keeps the Base64 text on one line, with no embedded newlines, so
                        // it can be stored directly as a JSON string value.
                        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
                } else {
                        return null;
                }
        }

        /**
         * Appends each valid, escaped address of contactId to the list stored under that key. The
         * list is created only on the first valid address, so a contact with none leaves no key,
         * get returns null, and listContacts omits "emails". Unlike loadPhones, this method does
         * not skip repeated addresses.
         */
        private void loadEmails(Context context, Map<Long, List<String>> emailsMap, Long contactId) {
                try (Cursor emailCursor = context.getContentResolver().query(
                        ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.Email.CONTACT_ID, ContactsContract
                                .CommonDataKinds.Email.DATA},
                        ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                        new String[]{String.valueOf(contactId)}, null)) {
                        // The projection has exactly two columns, so the column-count test keeps
                        // the index 1 reads below in range; the loop stops at the first row that
                        // fails any of these tests.
                        while (emailCursor != null && emailCursor.moveToNext() && emailCursor
                                .getColumnCount() > 1) {
                                // A null address becomes "", which cannot match the pattern, so
                                // the row is skipped rather than added as an empty entry.
                                String emailAddress = emailCursor.isNull(1) ? "" : TextUtils.htmlEncode(emailCursor
                                        .getString(1));
                                if (isValidEmail(emailAddress)) {
                                        List<String> emailList;
                                        if (!emailsMap.containsKey(contactId)) {
                                                emailList = new ArrayList<>();
                                                emailsMap.put(contactId, emailList);
                                        } else {
                                                emailList = emailsMap.get(contactId);
                                        }
                                        if (emailList != null) {
                                                emailList.add(emailAddress);
                                        }
                                }
                        }
                }
        }

        /**
         * Produces one {"address": ...} object per row whose escaped address passes isValidEmail.
         * It returns null when the cursor is null or has zero rows, and an empty array when rows
         * exist but none pass.
         */
        private JSONArray getEmailsJson(String id, Context context) throws BridgeException {
                Cursor contactEmail = null;
                JSONArray resultArray = null;
                try {
                        String projection[] = {ContactsContract.CommonDataKinds.Email.CONTACT_ID,
                                ContactsContract.CommonDataKinds.Email.DATA};
                        contactEmail = context.getContentResolver().query(
                                ContactsContract.CommonDataKinds.Email.CONTENT_URI, projection,
                                ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                                new String[]{id}, null);
                        if (contactEmail != null && contactEmail.getCount() > 0) {
                                if (contactEmail.moveToFirst()) {
                                        resultArray = new JSONArray();
                                        do {
                                                JSONObject resultObject = new JSONObject();

                                                // The DATA column is looked up by name on each row
                                                // rather than by position; a missing column, index
                                                // -1, skips the row.
                                                int emailDataIndex = contactEmail.getColumnIndex(
                                                        ContactsContract
                                                                .CommonDataKinds.Email.DATA);
                                                if (emailDataIndex > -1) {
                                                        String emailData = contactEmail.getString(emailDataIndex);
                                                        if (emailData != null) {
                                                                emailData = TextUtils.htmlEncode(emailData);
                                                                if (isValidEmail(emailData)) {
                                                                        JsonUtils.putJsonValue(resultObject, "address",
                                                                                emailData);
                                                                        resultArray.put(resultObject);
                                                                }
                                                        }
                                                }
                                        } while (contactEmail.moveToNext());
                                }
                        }
                } finally {
                        if (contactEmail != null) {
                                contactEmail.close();
                        }
                }
                return resultArray;
        }

        /**
         * Looks up one Contacts row by _ID and returns its HTML-escaped DISPLAY_NAME. It returns
         * null when there is no row, no such column, or a null name; the name is never checked
         * against a pattern.
         */
        private String getDisplayName(String id, Context context) {
                Cursor fromCursor = null;
                String nameTo = null;
                try {
                        String[] projection = {ContactsContract.Contacts.DISPLAY_NAME};
                        fromCursor = context.getContentResolver().query(contactsUri, projection,
                                ContactsContract.Contacts._ID + " = ?", new String[]{id}, null);

                        if ((fromCursor != null) && (fromCursor.getCount() > 0) && fromCursor.moveToFirst()) {
                                int idx = fromCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                                if (idx > -1) {
                                        nameTo = fromCursor.getString(idx);
                                        if (nameTo != null)
                                                nameTo = TextUtils.htmlEncode(nameTo);
                                }
                        }
                } finally {
                        if (fromCursor != null) {
                                fromCursor.close();
                        }
                }

                return nameTo;
        }


        /**
         * Returns true only when "name" can be read and at least one of the "phones" or "emails"
         * arrays is non-empty. When "name" is absent, getString throws JSONException, which is
         * caught, and the contact is reported as empty.
         */
        private boolean hasContactData(JSONObject c) {
                try {
                        if (c != null) {
                                if (c.getString("name") != null) {
                                        JSONArray a = c.optJSONArray("phones");
                                        if (a != null)
                                                if (a.length() > 0)
                                                        return true;

                                        a = c.optJSONArray("emails");
                                        if (a != null)
                                                if (a.length() > 0)
                                                        return true;
                                }
                        }
                } catch (JSONException e) {
                        //ignore
                }
                return false;
        }

        private boolean isValidEmail(String email) {
                return emailPattern.matcher(email).matches();
        }

        /**
         * Counts only digits after removing every other character and accepts 7 to 11 of them. "+1
         * (555) 010-4567" becomes "15550104567", 11 digits, and passes; "+44 20 7946 0000" becomes
         * 12 digits and fails; "555-12" has 5 and fails.
         */
        private boolean isValidPhoneNumber(String phoneNumber) {
                if (phoneNumber != null) {
                        String numbers = phoneNumber.replaceAll("[^0-9]", "");
                        if (numbers.length() >= 7 && numbers.length() <= 11) {
                                return true;
                        }
                }
                return false;
        }

        /**
         * Collects valid phone numbers under the CONTACT_ID read from column 0, which matches
         * contactId because of the selection. A number is skipped when its digits-only form equals
         * one already listed, so "555-010-4567" followed by "(555) 0104567" keeps only the first,
         * with its formatting and type label.
         */
        private void loadPhones(Context context, Map<Long, List<PhoneEntry>> phonesMap, Long contactId) {
                try (Cursor phoneCursor = context.getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                                ContactsContract.CommonDataKinds.Phone.NUMBER,
                                ContactsContract.CommonDataKinds.Phone.TYPE},
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                        new String[]{String.valueOf(contactId)}, null)) {
                        while (phoneCursor != null && phoneCursor.moveToNext()) {
                                Long phoneContactID = phoneCursor.getLong(0);
                                String phoneNumber = phoneCursor.getString(1);
                                if (isValidPhoneNumber(phoneNumber)) {
                                        CharSequence typeLabel;
                                        try {
                                                // TYPE is read as a string and parsed. A null or
                                                // non-numeric value throws into the catch block,
                                                // which sets the label to "Custom". getTypeLabel
                                                // receives "" as the custom label text.
                                                int type = Integer.parseInt(phoneCursor.getString(2));
                                                typeLabel = ContactsContract.CommonDataKinds.Phone.
                                                        getTypeLabel(context.getResources(), type, "");
                                        } catch (Exception e) {
                                                typeLabel = "Custom";
                                        }
                                        List<PhoneEntry> phonesList;
                                        boolean phoneExists = false;
                                        if (!phonesMap.containsKey(phoneContactID)) {
                                                phonesList = new ArrayList<>();
                                                phonesMap.put(phoneContactID, phonesList);
                                        } else {
                                                phonesList = phonesMap.get(phoneContactID);
                                                if (phonesList != null)
                                                        for (PhoneEntry pe : phonesList) {
                                                                // Every existing entry is compared, because the loop
                                                                // does not stop at the first match; both sides are
                                                                // reduced to digits on each pass.
                                                                String pe_n = pe.number.replaceAll("[^0-9]", "");
                                                                String phoneNum = phoneNumber.replaceAll("[^0-9]", "");
                                                                if (pe_n.equals(phoneNum))
                                                                        phoneExists = true;
                                                        }
                                        }
                                        // The first sighting of a digit sequence wins; a later
                                        // duplicate's type label is discarded.
                                        if (!phoneExists && phonesList != null)
                                                phonesList.add(new PhoneEntry(phoneNumber, typeLabel.toString()));
                                }
                        }
                }
        }

        /**
         * Builds {"type", "number"} objects straight from the cursor for one contact id. Unlike
         * loadPhones, it does not remove duplicates, so a number stored twice appears twice in
         * buildContactJson's output. It has the same null versus empty-array rule as
         * getEmailsJson.
         */
        private JSONArray getPhonesJson(String contactId, Context context) throws BridgeException {
                Cursor phones = null;
                JSONArray resultArray = null;
                try {
                        String[] projection = {ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                                ContactsContract.CommonDataKinds.Phone.TYPE,
                                ContactsContract.CommonDataKinds.Phone.NUMBER};

                        phones = context.getContentResolver().query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                projection, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                new String[]{contactId}, null);
                        if (phones != null && phones.getCount() > 0) {
                                if (phones.moveToFirst()) {
                                        resultArray = new JSONArray();
                                        do {
                                                JSONObject p = new JSONObject();
                                                String number = null;

                                                // In ContactsContract, Phone.NUMBER is an alias for
                                                // DATA1 and Phone.TYPE for DATA2, so these lookups
                                                // find the projected columns by their generic names.
                                                int indexOfType = phones
                                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1);
                                                if (indexOfType > -1) {
                                                        number = phones.getString(indexOfType);
                                                }
                                                if (number != null) {
                                                        if (isValidPhoneNumber(number)) {
                                                                CharSequence typeLabel = null;

                                                                try {
                                                                        // indexOfType is reused here for the type column;
                                                                        // the number has already been read, so overwriting
                                                                        // it is harmless.
                                                                        indexOfType = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA2);
                                                                        if (indexOfType > -1) {
                                                                                int type = Integer.parseInt(phones.getString(indexOfType));
                                                                                typeLabel = ContactsContract.CommonDataKinds.Phone.
                                                                                        getTypeLabel(context.getResources(), type, "");
                                                                        }
                                                                } catch (Exception e) {
                                                                        typeLabel = "Custom";
                                                                }

                                                                // "type" is left out only when the DATA2 column is
                                                                // missing; a value that cannot be parsed gives
                                                                // "Custom" instead.
                                                                if (typeLabel != null)
                                                                        JsonUtils.putJsonValue(p,
                                                                                "type", typeLabel);

                                                                JsonUtils.putJsonValue(p, "number", number);
                                                                resultArray.put(p);
                                                        }
                                                }
                                        } while (phones.moveToNext());
                                }
                        }
                } finally {
                        if (phones != null) {
                                phones.close();
                        }
                }
                return resultArray;
        }

        /**
         * Reads the photo blob stored in the contact's photo directory and Base64-encodes the raw
         * bytes without decoding or re-compressing them, unlike encodeBitmapToBase64. It returns
         * null when no row or no blob exists.
         */
        private String getPhotoBase64(String id, Context context) {
                String photoBase64 = null;
                Cursor photoCursor = null;
                try {
                        Uri contactUri = ContentUris.withAppendedId(contactsUri, Long.parseLong(id));
                        Uri photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
                        photoCursor = context.getContentResolver().query(photoUri, new String[]{ContactsContract.Contacts.Photo.PHOTO}, null, null, null);
                        if (photoCursor != null && photoCursor.getCount() > 0 && photoCursor.moveToFirst()) {
                                byte[] imgbarr = photoCursor.getBlob(0);
                                if (imgbarr != null)
                                        photoBase64 = Base64.encodeToString(imgbarr, Base64.NO_WRAP);
                        }
                } finally {
                        if (photoCursor != null) {
                                photoCursor.close();
                        }
                }
                return photoBase64;
        }

        /**
         * Both limits arrive as strings and are parsed by ParseUtils. The loop ends when the
         * cursor runs out or the array reaches maxContacts. Contacts rejected by hasContactData do
         * not count toward the cap, so with a cap of 2 and contacts A (no phone or email), B and
         * C, the result holds B and C.
         */
        JSONObject listContacts(Context context, String maxContactsS, String includePhotoS)
                throws BridgeException {
                JSONObject result = new JSONObject();
                JSONArray contactsArray = new JSONArray();

                Integer maxContacts = ParseUtils.parseInteger(maxContactsS);
                boolean includePhoto = ParseUtils.parseBoolean(includePhotoS);

                try (Cursor contactsCursor = context.getContentResolver().query(
                        ContactsContract.Contacts.CONTENT_URI,
                        new String[]{ContactsContract.Contacts._ID,
                                ContactsContract.Contacts.DISPLAY_NAME,
                                ContactsContract.Contacts.PHOTO_URI
                        },
                        null, null, null)) {
                        // moveToNext is evaluated before the length test, so the cursor advances
                        // one extra row on the final check; that row is not read.
                        while (contactsCursor != null && contactsCursor.moveToNext() &&
                                contactsArray.length() < maxContacts) {
                                // Positions 0, 1 and 2 follow the projection order _ID,
                                // DISPLAY_NAME, PHOTO_URI.
                                long contactRawID = contactsCursor.getLong(0);
                                String contactName = contactsCursor.getString(1);
                                String contactPhoto64 = null;
                                String contactPhotoURI = contactsCursor.getString(2);

                                // The photo is decoded before the contact is filtered, so the
                                // decoding cost is also paid for contacts that hasContactData
                                // later drops.
                                if (includePhoto) {
                                        contactPhoto64 = encodeBitmapToBase64(context, contactPhotoURI);
                                }

                                // New maps are made for each contact, and each map can hold at
                                // most the one key for contactRawID.
                                Map<Long, List<PhoneEntry>> phonesMap = new HashMap<>();
                                Map<Long, List<String>> emailsMap = new HashMap<>();
                                loadPhones(context, phonesMap, contactRawID);
                                List<PhoneEntry> phones = phonesMap.get(contactRawID);
                                List<String> emails;
                                loadEmails(context, emailsMap, contactRawID);
                                emails = emailsMap.get(contactRawID);

                                JSONObject contact = new JSONObject();
                                // Here "id" is written from a long, while getContactFromUri's path
                                // writes the string read from the cursor, so the id's JSON type
                                // depends on which entry point built the object.
                                JsonUtils.putJsonValue(contact, "id", contactRawID);
                                // The name is HTML-escaped here, the same way getDisplayName
                                // escapes it, but it is not validated.
                                JsonUtils.putJsonValue(contact, "name", contactName !=
                                        null ? TextUtils.htmlEncode(contactName) : null);
                                if (phones != null) {
                                        JSONArray phonesarr = new JSONArray();
                                        for (PhoneEntry pe : phones) {
                                                JSONObject p = new JSONObject();
                                                JsonUtils.putJsonValue(p, "type", pe.typeLabel);
                                                JsonUtils.putJsonValue(p, "number", pe.number);
                                                phonesarr.put(p);
                                        }
                                        JsonUtils.putJsonValue(contact, "phones", phonesarr);
                                }
                                if (emails != null) {
                                        JSONArray emailsarr = new JSONArray();
                                        for (String e : emails) {
                                                JSONObject p = new JSONObject();
                                                JsonUtils.putJsonValue(p, "address", e);
                                                emailsarr.put(p);
                                        }
                                        JsonUtils.putJsonValue(contact, "emails", emailsarr);
                                }
                                if (contactPhoto64 != null)
                                        JsonUtils.putJsonValue(contact, "photo", contactPhoto64);

                                // Only contacts with a readable name and at least one phone or
                                // email are kept, and only kept ones count toward maxContacts.
                                if (hasContactData(contact))
                                        contactsArray.put(contact);
                        }
                }
                // "contacts" is written even when nothing passed the filter, giving an empty
                // array.
                JsonUtils.putJsonValue(result, "contacts", contactsArray);
                return result;
        }

        /**
         * Reads _ID from the first row the given URI returns and builds that contact's full
         * object, wrapped under the key "contact".
         */
        JSONObject getContactFromUri(Uri contactUri, Context context) throws BridgeException {
                String contactId = null;
                Cursor c = null;

                try {
                        c = context.getContentResolver().query(contactUri,
                                new String[]{ContactsContract.Contacts._ID},
                                null, null, null);
                        if (c != null && c.getCount() > 0 && c.moveToFirst()) {
                                int idx = c.getColumnIndex(ContactsContract.Contacts._ID);
                                if (idx > -1)
                                        contactId = c.getString(idx);
                        }
                } finally {
                        if (c != null) {
                                c.close();
                        }
                }

                JSONObject result = new JSONObject();
                // contactId is still null here when the URI returned no row or lacked an _ID
                // column; buildContactJson then receives null.
                JSONObject contact = buildContactJson(contactId, context);
                JsonUtils.putJsonValue(result, "contact", contact);
                return result;
        }

}
