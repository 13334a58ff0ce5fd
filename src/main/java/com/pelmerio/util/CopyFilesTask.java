/*
 * Copies a file, a directory tree or a supplied input stream to a destination on a background
 * thread, while a PreloaderDialog shows byte progress. onPreExecute sizes the job and shows the
 * dialog, and doInBackground recurses through copyFiles and writeFile. Each chunk written bumps
 * byteCount and calls publishProgress, so onProgressUpdate redraws from the shared byteCount and
 * totalBytes fields. onPostExecute closes the dialog and reports success to the optional listener.
 * Source, destination, stream and title must be set before execute, because onPreExecute already
 * reads them.
 */
package com.pelmerio.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.format.Formatter;

import com.pelmerio.app.PreloaderDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyFilesTask extends AsyncTask<Void, Integer, Boolean> {
    private Context context;
    private File source, destination;
    private InputStream inputStreamSource;
    /**
     * Shared between two threads: the worker thread updates byteCount, and the UI thread reads
     * both fields for the dialog.
     */
    private long totalBytes = 0, byteCount = 0;
    private OnTaskListener onTaskListener = null;
    private PreloaderDialog preloader;
    private String title = null;

    public interface OnTaskListener {
        public void onCompleted(boolean result);
    }

    public CopyFilesTask(Context context) {
        this.context = context;
        this.preloader = new PreloaderDialog(context);
    }

    private void writeFile(File src, File dst) throws IOException, InterruptedException {
        InputStream is;
        // When a stream source is set it is read instead of src, and it is closed after one copy.
        if (this.inputStreamSource != null) {
            is = this.inputStreamSource;
        } else {
            is = new FileInputStream(src);
        }

        OutputStream os = null;
        // Copies in 4 KB chunks. read returns -1 at end of stream, which ends the loop.
        byte[] buf = new byte[4096];
        int len;

        try {
            os = new FileOutputStream(dst);
            while ((len = is.read(buf)) > 0) {
                os.write(buf, 0, len);
                this.byteCount += len;
                // Progress is published with no values; onProgressUpdate reads the counters directly.
                this.publishProgress();
            }

            os.flush();
        } finally {
            // Both streams are closed also when a read or write fails.
            if (os != null) os.close();
            is.close();
        }
        // Final update, so the dialog shows the completed count after the streams close.
        this.publishProgress();
    }

    private void copyFiles(File src, File dst) throws IOException, InterruptedException {
        // && binds tighter than ||, so this takes the single-write path either for a stream with
        // no source file or for a plain file.
        if (src == null && this.inputStreamSource != null || src.isFile()) {
            this.writeFile(src, dst);
        } else if (src.isDirectory()) {
            // Destination directories are created on demand, including missing parents.
            if (!dst.isDirectory()) {
                dst.mkdirs();
            }

            File[] files = src.listFiles();
            // listFiles gives null for a folder that cannot be read.
            if (files == null) throw new IOException("cannot list " + src.getPath());
            for (File f : files) {
                if (f.isDirectory()) {
                    // Child paths join the parent path and the name with a slash, mirroring the
                    // source tree.
                    this.copyFiles(f, new File(dst.getPath() + "/" + f.getName()));
                } else if (f.isFile()) {
                    this.writeFile(f, new File(dst.getPath() + "/" + f.getName()));
                }
            }
        } else {
            throw new FileNotFoundException(src.getPath());
        }
    }

    private void calculateTotalSize(File src, boolean reset) throws FileNotFoundException {
        // Only the outer call resets. Recursive calls pass false so that sizes accumulate across
        // subdirectories.
        if (reset)
            this.totalBytes = this.byteCount = 0;

        if (src == null && this.inputStreamSource != null) {
            try {
                // For a stream, available() gives the size estimate. If it fails, the total stays
                // 0.
                this.totalBytes = this.inputStreamSource.available();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } else if (!src.exists()) {
            // This reaches onPreExecute, which logs it and still shows the dialog with zero
            // totals.
            throw new FileNotFoundException();
        } else {
            if (src.isDirectory()) {
                File[] files = src.listFiles();
                if (files == null) throw new FileNotFoundException(src.getPath());
                for (File f : files) {
                    if (f.isDirectory()) {
                        this.calculateTotalSize(f, false);
                    } else if (f.isFile()) {
                        this.totalBytes += f.length();
                    }
                }
            } else if (src.isFile()) {
                // A single file replaces the total rather than adding to it.
                this.totalBytes = src.length();
            }
        }
    }

    protected Boolean doInBackground(Void... params) {
        boolean result = true;
        try {
            this.copyFiles(this.source, this.destination);
        } catch (IOException ex) {
            ex.printStackTrace();
            result = false;
        } catch (InterruptedException ex) {
            ex.printStackTrace();
            result = false;
        }
        // Any I/O or interruption failure becomes false. Files already written before the failure
        // are left in place.
        return Boolean.valueOf(result);
    }

    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        this.preloader.close();

        if (this.onTaskListener != null) {
            this.onTaskListener.onCompleted(result.booleanValue());
        }
    }

    protected void onPreExecute() {
        super.onPreExecute();

        // Falls back to the copying_files string resource. If that resource is absent,
        // getStringByResID turns the id into "Copying files".
        this.preloader.setTitle((this.title != null) ? this.title : StringUtils.getStringByResID(this.context, "copying_files"));
        try {
            this.calculateTotalSize(this.source, true);

            this.preloader.setProgress(this.byteCount, this.totalBytes);
            this.preloader.setCounter(Formatter.formatFileSize(this.context, this.byteCount) + "/" + Formatter.formatFileSize(this.context, this.totalBytes));
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }

        this.preloader.show();
    }

    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        this.preloader.setProgress(this.byteCount, this.totalBytes);
        this.preloader.setCounter(Formatter.formatFileSize(this.context, this.byteCount) + "/" + Formatter.formatFileSize(this.context, this.totalBytes));
    }

    public File getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = new File(source);
    }

    public File getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = new File(destination);
    }

    public void setSource(File source) {
        this.source = source;
    }

    public void setDestination(File destination) {
        this.destination = destination;
    }

    public InputStream getInputStreamSource() {
        return inputStreamSource;
    }

    public void setInputStreamSource(InputStream inputStreamSource) {
        this.inputStreamSource = inputStreamSource;
    }

    public void setOnTaskListener(OnTaskListener onTaskListener) {
        this.onTaskListener = onTaskListener;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
