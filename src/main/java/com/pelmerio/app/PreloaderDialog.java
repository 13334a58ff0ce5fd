/*
 * Shows a progress dialog, either indeterminate with its title inside the layout, or determinate
 * with a counter, percent text and progress bar. The indeterminate flag, title and cancel button
 * are read once when create builds the dialog, which show and setProgress trigger on first use, so
 * set them before either. A static instance lets makeAndShow and destroy manage one shared loading
 * dialog across callers.
 */
package com.pelmerio.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmerio.globallib.R;
import com.pelmerio.util.StringUtils;

/**
 * A preloader.
 *
 */
public class PreloaderDialog {
    private Context context = null;
    private AdvancedDialog dialog = null;
    private boolean indeterminate = false;
    private boolean created = false;
    private String title = "";
    private TextView tvCounter, tvPercent;
    private ProgressBar progressBar;
    private OnCancelListener onCancelListener;
    private boolean showCancelButton = false;
    /**
     * Holds only the instance made by makeAndShow; dialogs built with the constructor are not
     * tracked here, and destroy does not close them.
     */
    private static PreloaderDialog preloaderDialog;

    /**
     * Class constructor.
     *
     * @param context
     */
    public PreloaderDialog(Context context) {
        this.context = context;
    }

    private void create() {
        AdvancedDialog.Builder adBuilder = new AdvancedDialog.Builder(context);
        adBuilder.setCancelable(false);

        if (showCancelButton) {
            adBuilder.setPositiveButton(StringUtils.getStringByResID(context, "cancel"),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int result) {
                            // The dialog is dismissed before the listener runs, and the listener
                            // receives the AdvancedDialog rather than this wrapper.
                            close();
                            if (onCancelListener != null) onCancelListener.onCancel(PreloaderDialog.this.dialog);
                        }
                    });
        }

        View view;

        // The indeterminate layout shows the title in its own TextView; the determinate branch
        // puts it in the dialog title and keeps the counter, percent and bar views for later
        // updates.
        if (indeterminate) {
            view = LayoutInflater.from(context).inflate(R.layout.preloader_dialog_indeterminate, null);
            ((TextView) view.findViewById(R.id.TVTitle)).setText(title);
        } else {
            adBuilder.setTitle(title);
            view = LayoutInflater.from(context).inflate(R.layout.preloader_dialog, null);
            tvCounter = (TextView) view.findViewById(R.id.TVCounter);
            tvPercent = (TextView) view.findViewById(R.id.TVPercent);
            progressBar = (ProgressBar) view.findViewById(R.id.ProgressBar);
        }

        adBuilder.setContentView(view);

        dialog = adBuilder.create();
        created = true;
    }

    public void setCounter(String value) {
        // tvCounter is set only by create in determinate mode, so call this after show or
        // setProgress.
        if (!indeterminate) {
            tvCounter.setText(value);
        }
    }

    public void setProgress(long index, long total) {
        if (!created) {
            // Builds the dialog if needed but does not show it.
            this.create();
        }

        if (!indeterminate) {
            // Float division keeps the fraction before scaling: for index 3 and total 8, 3/8 is
            // 0.375, times 100 is 37.5, and the int cast truncates it to 37.
            int progress = (int) (((float) index / total) * 100);
            tvPercent.setText(progress + "%");
            progressBar.setProgress(progress);
        }
    }

    public boolean getIndeterminate() {
        return indeterminate;
    }

    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void show() {
        if (!created) {
            create();
        }

        dialog.show();
    }

    public void close() {
        try {
            // The isShowing check makes repeated close calls harmless, and any exception from
            // dismiss is printed rather than thrown.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public OnCancelListener getOnCancelListener() {
        return onCancelListener;
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public boolean getShowCancelButton() {
        return showCancelButton;
    }

    public void setShowCancelButton(boolean showCancelButton) {
        this.showCancelButton = showCancelButton;
    }

    public static PreloaderDialog makeAndShow(Context context) {
        // Closing the previous shared dialog first keeps at most one loading dialog tracked.
        PreloaderDialog.destroy();
        preloaderDialog = new PreloaderDialog(context);
        preloaderDialog.setIndeterminate(true);
        preloaderDialog.setTitle(StringUtils.getStringByResID(context, "loading"));
        preloaderDialog.show();
        return preloaderDialog;
    }

    public static void destroy() {
        if (preloaderDialog != null) {
            preloaderDialog.close();
            preloaderDialog = null;
        }
    }

    public interface OnCancelListener {
        void onCancel(AdvancedDialog dialog);
    }
}
