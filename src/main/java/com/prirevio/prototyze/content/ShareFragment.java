/*
 * A dialog fragment that shows share buttons over a transparent, full-size window. Each button
 * sends an ACTION_SEND plain-text intent carrying the "message" argument, restricted to one app
 * package. If no activity handles the intent, a "Not Installed" toast is shown. The close button
 * and taps on the parent layout both dismiss the dialog.
 */
package com.prirevio.prototyze.content;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.prirevio.prototyze.R;
import com.prirevio.prototyze.application.MobiefitRun;
import com.prirevio.prototyze.content.utillities.SocialShareClickListener;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;

public class ShareFragment extends DialogFragment {


    TextViewWithFont mFacebook;
    TextViewWithFont mGooglePlus;
    TextViewWithFont mTwitter;
    TextViewWithFont mWhatsApp;
    TextViewWithFont mInstagram;
    TextViewWithFont mClose;
    RelativeLayout mParent;
    /**
     * Message taken from the "message" argument; it stays null when no arguments were set, and a
     * null text is then put into the intent.
     */
    private String text;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.fragment_share,container,false);

        mClose=(TextViewWithFont) view.findViewById(R.id.cancel_button);
        mFacebook=(TextViewWithFont) view.findViewById(R.id.facebook_button);
        mGooglePlus=(TextViewWithFont) view.findViewById(R.id.googlePlus_button);
        mTwitter=(TextViewWithFont) view.findViewById(R.id.twitter_button);
        mWhatsApp=(TextViewWithFont) view.findViewById(R.id.whatsapp_button);
        mInstagram=(TextViewWithFont) view.findViewById(R.id.instagram_button);
        mParent=(RelativeLayout) view.findViewById(R.id.parent);

        MobiefitRun sApplication = (MobiefitRun)getActivity().getApplication();

        // Relies on the fragment being shown as a dialog, because getDialog returns null
        // otherwise.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setGravity(Gravity.FILL);
        // A transparent window background lets the layout's own background and the parent tap area
        // show across the whole window.
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Match-parent in both directions makes the dialog window fill the screen.
        window.setLayout(width, height);

        Resources res = getResources();
        Bundle bundle = getArguments();
        if (bundle != null) {
            text=bundle.getString("message");
        }
        // All share listeners follow the same pattern and differ only in the target package.
        // setPackage limits resolution to that app, which is why a missing app raises
        // ActivityNotFoundException.
        mWhatsApp.setOnClickListener(new SocialShareClickListener(getActivity(), ShareFragment.class) {
            @Override
            public void onClick(View v) {
                Intent shareIntent =
                        new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.setPackage("com.whatsapp");
                shareIntent.putExtra(Intent.EXTRA_TEXT,text);
                try {
                    startActivity(shareIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getContext(),"Not Installed", Toast.LENGTH_SHORT).show();
                }

            }


        });
        mFacebook.setOnClickListener(new SocialShareClickListener(getActivity(), ShareFragment.class) {

            @Override
            public void onClick(View v) {

                Intent shareIntent =
                        new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.setPackage("com.facebook.katana");
                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                try {
                    startActivity(shareIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getContext(),"Not Installed", Toast.LENGTH_SHORT).show();
                }

            }
        });
        mTwitter.setOnClickListener(new SocialShareClickListener(getActivity(), ShareFragment.class) {

            @Override
            public void onClick(View v) {

                Intent shareIntent =
                        new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.setPackage("com.twitter.android");
                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                try {
                    startActivity(shareIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getContext(),"Not Installed", Toast.LENGTH_SHORT).show();
                }

            }
        });
        mGooglePlus.setOnClickListener(new SocialShareClickListener(getActivity(), ShareFragment.class) {

            @Override
            public void onClick(View v) {

                Intent shareIntent =
                        new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.setPackage("com.google.android.apps.plus");
                shareIntent.putExtra(Intent.EXTRA_TEXT,text);
                try {
                    startActivity(shareIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getContext(),"Not Installed", Toast.LENGTH_SHORT).show();
                }


            }


        });

        mInstagram.setOnClickListener(new SocialShareClickListener(getActivity(), ShareFragment.class) {

            @Override
            public void onClick(View v) {

                Intent shareIntent =
                        new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.setPackage("com.instagram.android");
                shareIntent.putExtra(Intent.EXTRA_TEXT,text);
                try {
                    startActivity(shareIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getContext(),"Not Installed", Toast.LENGTH_SHORT).show();
                }

            }


        });
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // A tap on the parent layout, outside the buttons, dismisses the dialog just like the
        // close button.
        mParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style is set before super.onCreateDialog so that the dialog it creates uses the
        // no-frame style and this theme.
        setStyle(DialogFragment.STYLE_NO_FRAME, com.dmplayer.R.style.Theme_AppCompat_NoActionBar);
        return super.onCreateDialog(savedInstanceState);
    }
}
