/*
 * Reads phone contacts in two ways. getSIMContacts synchronously queries the SIM content provider
 * into name/phone maps. readContacts starts ReadContactsTask to load device contacts off the UI
 * thread and hand a sorted list to a callback. The task keeps only contacts with at least one
 * usable number, drops repeated display names and sorts by name. Both paths turn any exception
 * into a null result, so callers must handle null as well as an empty list.
 */
package com.pelmerio.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class PhoneTools {
    /**
     * Content URI that getSIMContacts queries for SIM-stored contacts.
     */
    public static String SIM_URI = "content://icc/adn";

    public static class ContactInfo {
        public final String name;
        public final String id;
        /**
         * Holds only numbers made of digits, hyphens, plus signs and spaces. ReadContactsTask
         * never builds an entry with this list empty.
         */
        public final ArrayList<String> phones;

        public ContactInfo(String name, String id, ArrayList<String> phones) {
            this.name = name;
            this.id = id;
            this.phones = phones;
        }
    }

    public interface ContactListCallback {
        public void onComplete(ArrayList<ContactInfo> contacts);
    }

    private static class ReadContactsTask extends AsyncTask<Void, Void, ArrayList<ContactInfo>> {
        private Context context;

        /**
         * May be null, in which case results are discarded.
         */
        private ContactListCallback callback = null;

        public ReadContactsTask(Context context, ContactListCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        protected ArrayList<ContactInfo> doInBackground(Void... params) {
            ArrayList<ContactInfo> contacts = null;
            try {
                ContentResolver cr = this.context.getContentResolver();
                Cursor c = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
                contacts = new ArrayList<ContactInfo>();
                ArrayList<String> namesAdded = new ArrayList<String>();

                while (c.moveToNext()) {
                    // HAS_PHONE_NUMBER is read as a string and parsed. Rows marked 0 are skipped
                    // without a second query.
                    if (Integer.parseInt(c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                        String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)).trim();
                        String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));

                        // Names are trimmed before the duplicate check, so entries differing only
                        // by surrounding spaces count as one.
                        if (namesAdded.contains(name))
                            continue;

                        // The parameterised selection binds the contact id, so only that contact's
                        // phone rows are fetched.
                        Cursor phoneCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);

                        ArrayList<String> phones = new ArrayList<String>();
                        while (phoneCur.moveToNext()) {
                            String value = phoneCur.getString(phoneCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            // Numbers with any other characters, such as parentheses or letters,
                            // are dropped.
                            if (value != null && value.matches("[0-9\\-\\+ ]+"))
                                phones.add(value);
                        }
                        phoneCur.close();

                        // The name is recorded only after a contact qualifies. A later contact
                        // with the same name can still be added if this one had no usable number.
                        if (phones.size() == 0)
                            continue;

                        namesAdded.add(name);
                        contacts.add(new ContactInfo(name, id, phones));
                    }
                }
                c.close();
                // Sorting uses String.compareTo, so ordering is case-sensitive and upper-case
                // initials come before lower-case ones.
                Collections.sort(contacts, new ContactInfoComparator());
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any failure, including a missing column, yields null rather than a partial list.
                contacts = null;
            }
            return contacts;
        }

        protected void onPostExecute(ArrayList<ContactInfo> contacts) {
            // Runs on the UI thread, so the callback can touch views.
            if (this.callback != null)
                this.callback.onComplete(contacts);
        }
    }

    /**
     * Read the SIM memory data
     *
     * @param context Application context
     * @return Array of HashMaps(name, phone), or null on failure
     */
    public static ArrayList<HashMap<String, String>> getSIMContacts(Context context) {
        ArrayList<HashMap<String, String>> contacts = null;
        try {
            Uri uri = Uri.parse(PhoneTools.SIM_URI);
            Cursor c = context.getContentResolver().query(uri, null, null, null, null);
            contacts = new ArrayList<HashMap<String, String>>();
            while (c.moveToNext()) {
                String name = c.getString(c.getColumnIndex("name"));
                String phone = c.getString(c.getColumnIndex("number"));
                HashMap<String, String> map = new HashMap<String, String>();
                // Only the name is trimmed; the number is kept as stored.
                map.put("name", name.trim());
                map.put("phone", phone);
                contacts.add(map);
            }
            c.close();
            Collections.sort(contacts, new HashMapComparator("name"));
        } catch (Exception ex) {
            ex.printStackTrace();
            contacts = null;
        }
        return contacts;
    }

    /**
     * Read the contacts saved at device
     *
     * @param context  Application context
     * @param callback Callback method for get returned array list of contacts
     */
    public static void readContacts(Context context, ContactListCallback callback) {
        new ReadContactsTask(context, callback).execute();
    }

    /**
     * Comparator for sort ContactInfo array by name
     */
    private static class ContactInfoComparator implements Comparator<ContactInfo> {
        /**
         * Orders by raw name with String.compareTo; names were already trimmed when the
         * ContactInfo objects were built.
         */
        public int compare(ContactInfo object1, ContactInfo object2) {
            String value1 = object1.name;
            String value2 = object2.name;

            return value1.compareTo(value2);
        }
    }
}
