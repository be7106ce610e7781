/*
 * Shows a Snackbar styled like a toast, with a colored title, a colored message and a dismiss
 * action. make creates the snackbar and stores the title and message in static fields, and show
 * reads those fields to style and display it. All state is static and shared between callers, so
 * make has to run before show, and a later make replaces the snackbar and text that the previous
 * one set up.
 */
package com.prirevio.prototyze.ui.utils;

import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevio.prototyze.R;

public class CustomToast {
    /**
     * Holds the snackbar from the most recent make; show and both action listeners act on this one
     * instance.
     */
    public static Snackbar snackbar;
    static String backgroundColor = "#ffffff";
    static String msg;
    static String title;
    static String msgColor = "#575757";
    static String titleColor = "#ff3366";
    static String actionTextColor = "#909090";
    static String actionMsg;
    static boolean useActionText = true;
    static int actionImage;
    static boolean useActionImage;

    public static void make(ViewGroup parent, String title, String msg) {
        snackbar = Snackbar.make(parent, "", Snackbar.LENGTH_LONG);
        CustomToast.msg = msg;
        // The separator is added here so the rendered text reads "Title: message", for example
        // title "Error" becomes "Error: ".
        CustomToast.title = title + ": ";
        actionMsg = "X";
    }


    /**
     * The color is static, so it also applies to every later show; Color.parseColor must accept it
     * (for example "#ff3366") or show throws IllegalArgumentException.
     */
    public static void setTitleColor(String titleColor) {
        CustomToast.titleColor = titleColor;
    }

    public static void show() {
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        layout.setBackgroundColor(Color.parseColor(backgroundColor));
        TextView tv = (TextView) layout.findViewById(R.id.snackbar_text);
        // Each part goes in its own font tag so Html.fromHtml can give the title and the message
        // different colors inside the single snackbar TextView.
        String coloredText = " <font color='" + titleColor + "'>" + title + "</font>";
        String tailColoredText = " <font color='" + msgColor + "'>" + msg + "</font>";
        tv.setText(Html.fromHtml(coloredText + tailColoredText));
        // Lets the text wrap to up to five lines.
        tv.setMaxLines(5);
        // useActionText starts out true, so the "X" text action is used and the image-only branch
        // runs only when the text action is turned off.
        if (useActionText) {
            snackbar.setActionTextColor(Color.parseColor(actionTextColor));
            // The action only dismisses the shared snackbar; it takes no other action.
            snackbar.setAction(actionMsg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar.dismiss();

                }
            });
            TextView textView = (TextView) layout.findViewById(R.id.snackbar_action);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(actionImage);

        } else if (useActionImage) {
            snackbar.setActionTextColor(Color.parseColor(actionTextColor));
            snackbar.setAction("", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar.dismiss();

                }
            });

            TextView textView = (TextView) layout.findViewById(R.id.snackbar_action);
            textView.setBackgroundResource(actionImage);
        }

        snackbar.show();
    }
}
