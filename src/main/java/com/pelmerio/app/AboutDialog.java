/*
 * Builds and shows an about box entirely in code, with no layout file. show lays a right-aligned
 * launcher icon and a vertical text column into a RelativeLayout. It fills the column top to
 * bottom with the app name, the version, a separator, the developer heading, name and web link,
 * and, when a description is given, a second separator and that text. The result becomes the
 * content of a titleless Dialog with a drawable background, shown at once.
 */
package com.pelmerio.app;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmerio.globallib.R;
import com.pelmerio.util.StringUtils;

import java.util.Calendar;

public class AboutDialog {

    /**
     * Appends a horizontal rule to the column: a plain View tinted light grey, one pixel tall and
     * full width, with 10 pixels of space above and below. The double-brace anonymous subclasses
     * run these setters during construction.
     */
    public static void createViewSeparator(LinearLayout ll) {
        View view = new View(ll.getContext()) {
            {
                setBackgroundColor(0xffC0C0C0);
            }
        };
        ll.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1) {
            {
                setMargins(0, 10, 0, 10);
            }
        });
    }

    public static void show(Context context) {
        // A null description makes show skip the trailing separator and text.
        show(context, null);
    }

    public static void show(Context context, final String description) {

        RelativeLayout rLayout = new RelativeLayout(context);

        rLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Padding is in raw pixels, not density-independent units.
        rLayout.setPadding(16, 16, 16, 16);

        ImageView ivIcon = new ImageView(context);

        // The drawable is looked up by name in the package that owns the given context, so the
        // icon comes from whichever app calls this rather than from this library's own resources.
        ivIcon.setImageResource(context.getResources().getIdentifier("ic_launcher", "drawable", context.getPackageName()));

        rLayout.addView(ivIcon, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
            {
                addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
        });

        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);

        // One params object is shared by every TextView below: full width, with height fitting the
        // text.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ll.setLayoutParams(params);
        // No rules are set on the column, so it starts at the top-left while the icon sits at the
        // top-right of the same RelativeLayout.
        rLayout.addView(ll);

        TextView textView = new TextView(context) {
            {
                setLayoutParams(params);
                setTextSize(20);
                setTypeface(null, Typeface.BOLD);
                setText(StringUtils.getStringByResID(context, "app_name"));
            }
        };

        ll.addView(textView);

        try {
            // If the package lookup throws, the version line is left out and only a stack trace is
            // printed; the rest of the box still builds.
            final PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            textView = new TextView(context) {
                {
                    setLayoutParams(params);
                    setTextSize(16);
                    setTextColor(0xff808080);
                    // The app_version string is used as a format pattern with versionName as its
                    // only argument; a pattern such as "Version %s" with versionName "1.2" gives
                    // "Version 1.2".
                    setText(String.format(StringUtils.getStringByResID(context, "app_version"), pInfo.versionName));
                }
            };

            ll.addView(textView);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        createViewSeparator(ll);

        textView = new TextView(context) {
            {
                setLayoutParams(params);
                setTextSize(14);
                setTypeface(null, Typeface.BOLD);
                setText(StringUtils.getStringByResID(context, "developed_by"));
            }
        };

        ll.addView(textView);

        textView = new TextView(context) {
            {
                setLayoutParams(params);
                setTextSize(14);
                setText(context.getString(R.string.dev_name));
            }
        };

        ll.addView(textView);

        textView = new TextView(context) {
            {
                setLayoutParams(params);
                setTextSize(14);
                setLinkTextColor(0xff4A6475);
                // A transparent highlight hides the tint that would otherwise flash when a link is
                // tapped.
                setHighlightColor(Color.TRANSPARENT);
                setAutoLinkMask(Linkify.WEB_URLS);
                setText("http://" + context.getString(R.string.dev_site));
            }
        };

        ll.addView(textView);

        if (description != null) {
            createViewSeparator(ll);

            textView = new TextView(context) {
                {
                    setLayoutParams(params);
                    setTextSize(14);
                    // Every #CURRENT_YEAR# token in the description is replaced with the year from
                    // the device clock; the pattern holds no regex metacharacters, so replaceAll
                    // matches it literally.
                    setText(description.replaceAll("#CURRENT_YEAR#", String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
                }
            };

            ll.addView(textView);
        }

        final Dialog alert = new Dialog(context);
        // requestWindowFeature has to come before setContentView, because Android throws once
        // content has been added.
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);

        final Window alertWindow = alert.getWindow();

        alertWindow.setBackgroundDrawableResource(R.drawable.dialog_background);

        alert.setContentView(rLayout);
        alert.show();
    }
}
