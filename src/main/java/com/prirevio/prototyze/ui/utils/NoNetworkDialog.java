/*
 * Builds a dialog with no title bar from the dialog_no_network layout, with a title, a description
 * and two buttons. DialogBuilder holds the activity, the listener and the texts. create inflates
 * the layout, creates the dialog with the NoNetworkDialog style, sets the content and then wires
 * the texts and buttons through setDialogDetails. Cancel only dismisses the dialog, while try
 * again first calls the listener's retry callback and then dismisses.
 */
package com.prirevio.prototyze.ui.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.prirevio.prototyze.R;
import com.prirevio.prototyze.utils.NetworkDialogClickListener;

public class NoNetworkDialog extends Dialog {

    public NoNetworkDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class DialogBuilder {

        private String title;
        private String description;
        private Activity activity;
        private NetworkDialogClickListener listener;

        /**
         * The listener, title and description may each be null; a null text keeps whatever the
         * layout defines.
         */
        public DialogBuilder(Activity activity, NetworkDialogClickListener listener, String title, String description) {
            this.title = title;
            this.description = description;
            this.activity = activity;
            this.listener = listener;
        }

        /**
         * Expects the layout to have title, description, cancel and tryAgain views of type
         * TextViewWithFont, otherwise the casts fail.
         */
        private void setDialogDetails(View customView, final NoNetworkDialog dialog) {
            TextViewWithFont title, description;
            TextViewWithFont cancelButton, tryAgainButton;
            title = (TextViewWithFont) customView.findViewById(R.id.title);
            description = (TextViewWithFont) customView.findViewById(R.id.description);
            cancelButton = (TextViewWithFont) customView.findViewById(R.id.cancel);
            tryAgainButton = (TextViewWithFont) customView.findViewById(R.id.tryAgain);
            // Both buttons are made visible whatever visibility the layout gives them.
            tryAgainButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);

            if (this.title != null)
                title.setText(this.title);
            if (this.description != null)
                description.setText(this.description);


            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            tryAgainButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry callback runs before the dismiss, and with no listener the button
                    // only closes the dialog.
                    if (listener != null)
                        listener.onNetworkDialogRetry();
                    dialog.dismiss();
                }
            });
        }

        public NoNetworkDialog create() {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the layout's root view gets no layout params from a
            // container.
            final View customView = inflater.inflate(R.layout.dialog_no_network, null);
            final NoNetworkDialog dialog = new NoNetworkDialog(activity, R.style.NoNetworkDialog);

            // Must come before setContentView, since Android refuses window features after content
            // has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(customView);
            // Cancelable, so the back key closes the dialog without calling the retry callback.
            dialog.setCancelable(true);
            setDialogDetails(customView, dialog);

            return dialog;
        }
    }
}
