/*
 * Feeds PhoneTools fixed SIM and device-contact tables through a test ContentProvider registered
 * under the icc and com.android.contacts authorities, then checks the lists it builds. SIM
 * contacts are returned directly, while device contacts arrive through a callback that the helper
 * waits on. The second test registers no provider and expects null from both reads.
 */
package com.pelmerio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.pelmerio.pokeinfo.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhoneToolsTest {

    /** The SIM (icc/adn) and the device contacts (contacts, data/phones), as the phone's providers serve them. */
    public static class Contacts extends ContentProvider {
        /**
         * Row 0 of each table is its column names; the SIM names carry stray spaces so the test
         * can see them trimmed.
         */
        private static final String[][] SIM = { { "name", "number" }, { "Misty ", "555-0002" }, { " Brock", "555-0001" } };
        /**
         * Bob is flagged with no phone number, so of these four rows only ids 1 and 4 are expected
         * in the result.
         */
        private static final String[][] CONTACTS = { { "_id", "display_name", "has_phone_number" },
            { "1", "Zoe", "1" }, { "2", "Ann", "1" }, { "3", "Bob", "0" }, { "4", " Ann ", "1" } };
        // Ann (2) has no usable number.
        private static final String[][] PHONES = { { "contact_id", "data1" }, { "1", "555-1234" }, { "2", "(555) 1" },
            { "4", "+1 555 77" } };

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One provider serves every URI: the path /adn picks the SIM table, /contacts the
            // contact list, and any other path the phone rows.
            String[][] table = uri.getPath().equals("/adn") ? SIM : uri.getPath().equals("/contacts") ? CONTACTS : PHONES;
            MatrixCursor c = new MatrixCursor(table[0]);
            for (int i = 1; i < table.length; i++) {
                // With selection arguments, only rows whose first column equals args[0] are
                // returned, so a phone query for contact 4 yields just "+1 555 77"; the selection
                // text itself is ignored.
                if (args == null || table[i][0].equals(args[0])) c.addRow(table[i]);
            }
            return c;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static ArrayList<PhoneTools.ContactInfo> readContacts(Application app) {
        final List<ArrayList<PhoneTools.ContactInfo>> result = new ArrayList<>();
        // readContacts hands its list to the callback instead of returning it.
        PhoneTools.readContacts(app, result::add);
        TestApp.waitFor(() -> !result.isEmpty());
        return result.get(0);
    }

    @Test
    public void readsSimAndDeviceContactsSortedByNameWithUsableNumbers() {
        Robolectric.setupContentProvider(Contacts.class, "icc");
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        Application app = RuntimeEnvironment.getApplication();

        // SIM rows come back sorted by trimmed name, with the number stored under the key "phone".
        ArrayList<HashMap<String, String>> sim = PhoneTools.getSIMContacts(app);
        assertEquals(2, sim.size());
        assertEquals("Brock", sim.get(0).get("name"));
        assertEquals("555-0001", sim.get(0).get("phone"));
        assertEquals("Misty", sim.get(1).get("name"));

        List<PhoneTools.ContactInfo> device = readContacts(app);
        assertEquals(2, device.size());
        assertEquals("Ann", device.get(0).name);
        // The kept Ann is id 4, the padded " Ann ", trimmed to "Ann".
        assertEquals("4", device.get(0).id);
        assertEquals("+1 555 77", device.get(0).phones.get(0));
        assertEquals("Zoe", device.get(1).name);
    }

    @Test
    public void givesNullWithoutProviders() {
        Application app = RuntimeEnvironment.getApplication();
        // With no provider for either authority, both reads give null rather than an empty list.
        assertNull(PhoneTools.getSIMContacts(app));
        assertNull(readContacts(app));
    }
}
