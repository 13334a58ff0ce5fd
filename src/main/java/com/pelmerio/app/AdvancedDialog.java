/*
 * Builds dialogs on one inflated layout that has an optional icon, a header title, a message or
 * custom content, and up to three footer buttons. Builder records the settings, and create
 * inflates R.layout.advanced_dialog and hides every part that was not set. Each shown button calls
 * its DialogInterface listener and then dismisses the dialog unless dismissOnClick is off. The
 * static show helpers go through build, which turns a BUTTON_* constant into button labels and
 * reports clicks as RESULT_* codes. showPrompt puts an EditText in the content area and leaves
 * closing to its own handlers.
 */
package com.pelmerio.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmerio.globallib.R;
import com.pelmerio.util.StringUtils;

public class AdvancedDialog extends Dialog {
    /**
     * Codes the helpers pass to OnClickListener.onClick; RESULT_CANCEL comes from the Cancel
     * button in both OKCANCEL and YESNOCANCEL mode.
     */
    public static final int RESULT_CANCEL = 0;
    public static final int RESULT_OK = 1;
    public static final int RESULT_YES = 2;
    public static final int RESULT_NO = -1;

    /**
     * Button sets for build: BUTTON_OK shows only OK, BUTTON_OKCANCEL adds Cancel as the negative
     * button, BUTTON_YESNO shows Yes and No, and BUTTON_YESNOCANCEL adds Cancel as the neutral
     * button. Any other value adds no buttons, so the footer is hidden.
     */
    public static final int BUTTON_OK = 1;
    public static final int BUTTON_YESNO = 2;
    public static final int BUTTON_YESNOCANCEL = 3;
    public static final int BUTTON_OKCANCEL = 4;

    /**
     * Single callback for the helper dialogs, receiving one RESULT_* code per click.
     */
    public interface OnClickListener {
        public void onClick(int result);
    }

    /**
     * onConfirm gets the trimmed, non-empty input and returns true to close the prompt or false to
     * keep it open; onCancel runs before the prompt closes.
     */
    public interface OnPromptListener {
        public boolean onConfirm(String value, EditText editText);

        public void onCancel(EditText editText);
    }

    /**
     * Text fields stay null until set, and a button whose text is null is hidden by create.
     */
    public static class Builder {
        private Context context;
        private String message;
        private String title;
        private String btNegativeText;
        private String btPositiveText;
        private String btNeutralText;
        /**
         * Zero or less means no icon, and create then hides the icon view.
         */
        private int icon = 0;
        private boolean cancelable = true;
        /**
         * When true, each button's wrapper dismisses the dialog after its listener runs;
         * showPrompt turns it off.
         */
        private boolean dismissOnClick = true;
        private DialogInterface.OnClickListener btNegativeOnClickListener;
        private DialogInterface.OnClickListener btPositiveOnClickListener;
        private DialogInterface.OnClickListener btNeutralOnClickListener;
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = context.getString(message);
            return this;
        }

        public Builder setTitle(int title) {
            this.title = context.getString(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public boolean getCancelable() {
            return cancelable;
        }

        /**
         * Unlike the other setters, setCancelable and setDismissOnClick return void, so they
         * cannot be chained.
         */
        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        /**
         * Used only when no message is set, because a message takes priority over the content
         * view.
         */
        public Builder setContentView(View v) {
            contentView = v;
            return this;
        }

        public boolean getDismissOnClick() {
            return dismissOnClick;
        }

        public void setDismissOnClick(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
        }

        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            this.btPositiveText = context.getString(text);
            this.btPositiveOnClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.btPositiveText = text;
            this.btPositiveOnClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            this.btNegativeText = context.getString(text);
            this.btNegativeOnClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.btNegativeText = text;
            this.btNegativeOnClickListener = listener;
            return this;
        }

        public Builder setNeutralButton(int text, DialogInterface.OnClickListener listener) {
            this.btNeutralText = context.getString(text);
            this.btNeutralOnClickListener = listener;
            return this;
        }

        public Builder setNeutralButton(String text, DialogInterface.OnClickListener listener) {
            this.btNeutralText = text;
            this.btNeutralOnClickListener = listener;
            return this;
        }

        /**
         * Parts left unset are hidden rather than removed, so every id looked up here must exist
         * in the inflated layout or the casts and calls fail.
         */
        public AdvancedDialog create() {
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final AdvancedDialog dialog = new AdvancedDialog(context, R.style.AdvancedDialog);

            dialog.setCancelable(cancelable);

            final View layout = inflater.inflate(R.layout.advanced_dialog, null);

            dialog.addContentView(layout, new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Only a positive resource id shows the icon, which is set as the view's background.
            if (icon > 0)
                ((ImageView) layout.findViewById(R.id.IVIcon)).setBackgroundResource(icon);
            else
                ((ImageView) layout.findViewById(R.id.IVIcon)).setVisibility(View.GONE);


            // A null or empty title hides the whole header, not just the title text.
            if (title != null && !title.equals(""))
                ((TextView) layout.findViewById(R.id.TVTitle)).setText(title);
            else
                layout.findViewById(R.id.LLHeader).setVisibility(View.GONE);

            boolean showFooter = false;

            final Button btPositive = (Button) layout.findViewById(R.id.BTPositive);

            if (this.btPositiveText != null) {
                showFooter = true;
                btPositive.setText(this.btPositiveText);
                // The handlers read the listener and dismissOnClick from this Builder at click
                // time rather than when create ran, so a setter called after create still changes
                // how an existing dialog's buttons behave.
                btPositive.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The listener runs first and gets this dialog with BUTTON_POSITIVE, so it
                        // can still read the dialog's views before any dismiss.
                        if (btPositiveOnClickListener != null)
                            btPositiveOnClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);

                        if (dismissOnClick)
                            dialog.dismiss();
                    }
                });
            } else
                btPositive.setVisibility(View.GONE);

            final Button btNegative = (Button) layout.findViewById(R.id.BTNegative);

            if (this.btNegativeText != null) {
                showFooter = true;
                btNegative.setText(this.btNegativeText);
                btNegative.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (btNegativeOnClickListener != null)
                            btNegativeOnClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);

                        if (dismissOnClick)
                            dialog.dismiss();
                    }
                });
            } else
                btNegative.setVisibility(View.GONE);

            final Button btNeutral = (Button) layout.findViewById(R.id.BTNeutral);

            if (this.btNeutralText != null) {
                showFooter = true;
                btNeutral.setText(this.btNeutralText);
                btNeutral.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (btNeutralOnClickListener != null)
                            btNeutralOnClickListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);

                        if (dismissOnClick)
                            dialog.dismiss();
                    }
                });
            } else
                btNeutral.setVisibility(View.GONE);

            // The footer is hidden only when all three button texts are null.
            if (!showFooter)
                layout.findViewById(R.id.LLFooter).setVisibility(View.GONE);

            // A message wins over a content view; with neither set, the message view keeps
            // whatever the layout gives it.
            if (message != null)
                ((TextView) layout.findViewById(R.id.TVMessage)).setText(message);
            else if (contentView != null) {
                LinearLayout llContent = ((LinearLayout) layout.findViewById(R.id.LLContent));
                // Clears everything the inflated layout put in the content area, the message view
                // included, before the custom view is added.
                llContent.removeAllViews();
                llContent.addView(contentView);
            }

            dialog.setContentView(layout);

            return dialog;
        }
    }

    protected AdvancedDialog(Context context) {
        super(context);
    }

    public AdvancedDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Shared by every show helper. A null title hides the header, and the icon is skipped unless
     * positive, so show passes 0 for a dialog without one. Each handler ignores its
     * DialogInterface arguments and passes on only a RESULT_* code, doing nothing when event is
     * null; dismissal still comes from the Builder's default dismissOnClick.
     */
    private static AdvancedDialog build(Context context, String title, int icon, String message, int buttons, final OnClickListener event) {
        Builder adBuilder = new Builder(context);

        adBuilder.setTitle(title);
        adBuilder.setMessage(message);

        if (icon > 0)
            adBuilder.setIcon(icon);

        if (buttons == BUTTON_OK || buttons == BUTTON_OKCANCEL) {
            adBuilder.setPositiveButton(StringUtils.getStringByResID(context, "ok"), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (event != null)
                        event.onClick(RESULT_OK);
                }
            });

            if (buttons == BUTTON_OKCANCEL)
                adBuilder.setNegativeButton(StringUtils.getStringByResID(context, "cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (event != null)
                            event.onClick(RESULT_CANCEL);
                    }
                });
        }

        if (buttons == BUTTON_YESNO || buttons == BUTTON_YESNOCANCEL) {
            adBuilder.setPositiveButton(StringUtils.getStringByResID(context, "yes"), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (event != null)
                        event.onClick(RESULT_YES);
                }
            });

            adBuilder.setNegativeButton(StringUtils.getStringByResID(context, "no"), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (event != null)
                        event.onClick(RESULT_NO);
                }
            });

            // Here Cancel takes the neutral slot because No holds the negative one; it still
            // reports RESULT_CANCEL, like the negative Cancel in OKCANCEL mode.
            if (buttons == BUTTON_YESNOCANCEL)
                adBuilder.setNeutralButton(StringUtils.getStringByResID(context, "cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (event != null)
                            event.onClick(RESULT_CANCEL);
                    }
                });
        }

        return adBuilder.create();
    }

    public static void show(Context context, String title, String message, int buttons, OnClickListener event) {
        AdvancedDialog alertDialog = build(context, title, 0, message, buttons, event);

        alertDialog.show();
    }

    /**
     * Shorthand for a single OK button with no callback; the other kinds except questions follow
     * the same pattern.
     */
    public static void show(Context context, String title, String message) {
        show(context, title, message, BUTTON_OK, null);
    }

    public static void showInformation(Context context, String title, String message, int buttons, OnClickListener event) {
        AdvancedDialog alertDialog = build(context, title, R.drawable.icon_dg_info, message, buttons, event);

        alertDialog.show();
    }

    public static void showInformation(Context context, String title, String message) {
        showInformation(context, title, message, BUTTON_OK, null);
    }

    public static void showWarning(Context context, String title, String message, int buttons, OnClickListener event) {
        AdvancedDialog alertDialog = build(context, title, R.drawable.icon_dg_warning, message, buttons, event);

        alertDialog.show();
    }

    public static void showWarning(Context context, String title, String message) {
        showWarning(context, title, message, BUTTON_OK, null);
    }

    public static void showError(Context context, String title, String message, int buttons, OnClickListener event) {
        AdvancedDialog alertDialog = build(context, title, R.drawable.icon_dg_error, message, buttons, event);

        alertDialog.show();
    }

    public static void showError(Context context, String title, String message) {
        showError(context, title, message, BUTTON_OK, null);
    }

    /**
     * Unlike the other kinds, showQuestion has no shorthand overload, so the button set and
     * callback are always given.
     */
    public static void showQuestion(Context context, String title, String message, int buttons, OnClickListener event) {
        AdvancedDialog alertDialog = build(context, title, R.drawable.icon_dg_question, message, buttons, event);

        alertDialog.show();
    }

    /**
     * Shows a text prompt and returns its EditText so the caller can prefill or read it while the
     * dialog is open. dismissOnClick is off, so the Builder's wrappers never close this dialog;
     * the OK and Cancel handlers below decide that themselves and hide the keyboard first.
     */
    public static EditText showPrompt(final Context context, String title, final OnPromptListener listener) {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        Builder adBuilder = new Builder(context);

        adBuilder.setTitle(title);
        adBuilder.setDismissOnClick(false);

        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Margins are raw pixels and stay on these LinearLayout params when the Builder adds the
        // view to its content area.
        params.setMargins(15, 15, 15, 10);

        layout.setLayoutParams(params);

        final EditText editText = new EditText(context);

        // Text input, with sentences capitalised.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        layout.addView(editText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        adBuilder.setContentView(layout);

        adBuilder.setPositiveButton(StringUtils.getStringByResID(context, "ok"), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // OK closes the dialog only when a listener exists, the trimmed text is non-empty
                // and onConfirm returns true. Input of "   " trims to "" and leaves the dialog
                // open without calling the listener; with a null listener OK never closes it.
                if (listener != null) {
                    String result = editText.getText().toString().trim();

                    if (!result.equals("")) {
                        boolean btnClosePressed = listener.onConfirm(result, editText);

                        if (btnClosePressed) {
                            if (imm != null)
                                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

                            dialog.dismiss();
                        }
                    }
                }
            }
        });
        // Cancel always closes the dialog, after calling onCancel if a listener is set.
        adBuilder.setNegativeButton(StringUtils.getStringByResID(context, "cancel"), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null)
                    listener.onCancel(editText);

                if (imm != null)
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

                dialog.dismiss();
            }
        });

        adBuilder.create().show();

        // The keyboard is forced open after show so the user can type at once; SHOW_FORCED keeps
        // it up until it is hidden explicitly, which both handlers do before dismissing.
        if (imm != null)
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        return editText;
    }
}
