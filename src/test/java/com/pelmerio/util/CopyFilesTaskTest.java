/*
 * Runs CopyFilesTask as a caller would, on a single file, on a folder tree and on failing sources,
 * and reads the outcome through its listener. Since execute() returns before the copy ends, the
 * helper waits until the listener has fired and returns its first report. The progress dialog is
 * then checked for its title, percentage and byte counter, and for being closed.
 */
package com.pelmerio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.pelmerio.pokeinfo.R;
import com.pelmerio.pokeinfo.TestApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CopyFilesTaskTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    /** Copies as a caller would, and gives what the listener was told. */
    private static boolean copy(Activity activity, File source, File destination) {
        final List<Boolean> result = new ArrayList<>();
        // Source, destination and listener are all set before execute(), the order a caller
        // follows.
        CopyFilesTask task = new CopyFilesTask(activity);
        task.setSource(source);
        task.setDestination(destination);
        task.setOnTaskListener(result::add);
        task.execute();
        // Blocks until the listener has added a result, so result.get(0) below cannot hit an empty
        // list.
        TestApp.waitFor(() -> !result.isEmpty());
        return result.get(0);
    }

    @Test
    public void copiesAFileAndAFolderTreeWithProgress() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File src = tmp.newFolder("src");
        Files.write(new File(src, "a.txt").toPath(), "alpha".getBytes("UTF-8"));
        new File(src, "sub").mkdir();
        Files.write(new File(src, "sub/b.txt").toPath(), "beta".getBytes("UTF-8"));

        File single = new File(tmp.getRoot(), "copy.txt");
        assertEquals(true, copy(activity, new File(src, "a.txt"), single));
        assertEquals("alpha", read(single));
        // The latest dialog is the task's progress dialog; "alpha" is 5 bytes, so the counter
        // reads 5 B of 5 B at 100%.
        Dialog preloader = ShadowDialog.getLatestDialog();
        assertEquals("Copying files", ((TextView) preloader.findViewById(R.id.TVTitle)).getText().toString());
        assertEquals("100%", ((TextView) preloader.findViewById(R.id.TVPercent)).getText().toString());
        assertEquals("5 B/5 B", ((TextView) preloader.findViewById(R.id.TVCounter)).getText().toString());
        // Once the copy has reported, the dialog is no longer showing.
        assertFalse(preloader.isShowing());

        // Neither dest nor tree exists yet, so copying the folder must create missing parents as
        // well as the nested sub folder.
        File tree = new File(tmp.getRoot(), "dest/tree");
        assertEquals(true, copy(activity, src, tree));
        assertEquals("alpha", read(new File(tree, "a.txt")));
        assertEquals("beta", read(new File(tree, "sub/b.txt")));
    }

    @Test
    public void aMissingSourceOrAFolderThatCannotBeListedIsReportedAsAFailedCopy() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File destination = new File(tmp.getRoot(), "copy.txt");
        // A missing source reports false and leaves no destination file behind.
        assertEquals(false, copy(activity, new File(tmp.getRoot(), "missing.txt"), destination));
        assertFalse(destination.exists());

        // Folder rights do not stop root from listing, so this folder answers as an unreadable one does.
        File unreadable = new File(tmp.newFolder("unreadable").getPath()) {
            @Override
            public File[] listFiles() {
                return null;
            }
        };
        // A folder whose listing comes back null fails the copy instead of being copied as an
        // empty folder.
        assertEquals(false, copy(activity, unreadable, new File(tmp.getRoot(), "dest")));
    }
}
