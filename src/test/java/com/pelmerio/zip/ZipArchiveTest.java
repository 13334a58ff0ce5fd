/*
 * Round-trips files through ZipArchive and checks extraction of archives built by hand with
 * ZipOutputStream. The extract callback is told each file written, by name and in archive order,
 * which the tests use to see what was created or skipped. Failures surface as IOException from
 * both compress and extract.
 */
package com.pelmerio.zip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipArchiveTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static File write(File file, String text) throws Exception {
        // Creates missing parent folders so nested paths such as a/b/c.txt can be written.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    private static List<String> extract(File zip, File out) throws Exception {
        final List<String> told = new ArrayList<>();
        new ZipArchive().extract(out, zip, file -> told.add(file.getName()));
        return told;
    }

    @Test
    public void compressesAFolderTreeAndExtractsItAgain() throws Exception {
        File src = tmp.newFolder("src");
        write(new File(src, "a/b/c.txt"), "deep");
        File top = write(new File(tmp.getRoot(), "top.txt"), "top");
        File zip = new File(tmp.getRoot(), "out.zip");
        // A folder and a file side by side; each is stored under its own name at the archive root,
        // so the folder's files keep the src prefix.
        new ZipArchive().compress(new File[] { src, top }, zip);

        File out = tmp.newFolder("out");
        List<String> told = extract(zip, out);
        assertEquals("deep", read(new File(out, "src/a/b/c.txt")));
        assertEquals("top", read(new File(out, "top.txt")));
        // Only files are reported, not the folders a and b, in the order they were stored.
        assertEquals(Arrays.asList("c.txt", "top.txt"), told);
    }

    @Test
    public void extractsFilesWithoutFolderEntriesAndSkipsOnesOutsideTheDestination() throws Exception {
        File zip = new File(tmp.getRoot(), "plain.zip");
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
            // x/y/z.txt has no folder entries before it, and ../evil.txt would land beside the
            // destination if its path were followed.
            for (String name : new String[] { "x/y/z.txt", "../evil.txt" }) {
                zos.putNextEntry(new ZipEntry(name));
                // Each entry holds its own name as content, which the read below checks.
                zos.write(name.getBytes("UTF-8"));
            }
        }
        File out = tmp.newFolder("dest");
        List<String> told = extract(zip, out);
        assertEquals("x/y/z.txt", read(new File(out, "x/y/z.txt")));
        // The entry reaching above dest is neither written nor reported.
        assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
        assertEquals(Arrays.asList("z.txt"), told);
    }

    @Test
    public void aFileThatCannotBeReadOrWrittenOrAMissingArchiveFailsTheCall() throws Exception {
        File zip = new File(tmp.getRoot(), "out.zip");
        // Compressing a file that does not exist throws IOException.
        assertThrows(IOException.class, () -> new ZipArchive().compress(new File[] { new File(tmp.getRoot(), "missing.txt") }, zip));
        assertThrows(IOException.class, () -> extract(new File(tmp.getRoot(), "missing.zip"), tmp.newFolder("none")));

        new ZipArchive().compress(new File[] { write(new File(tmp.getRoot(), "top.txt"), "top") }, zip);
        File out = tmp.newFolder("out");
        new File(out, "top.txt").mkdir(); // a folder stands where the file is to be written
        List<String> told = new ArrayList<>();
        // Writing onto a folder fails the whole extraction, and the callback is never told of
        // top.txt.
        assertThrows(IOException.class, () -> new ZipArchive().extract(out, zip, file -> told.add(file.getName())));
        assertEquals(0, told.size());
    }
}
