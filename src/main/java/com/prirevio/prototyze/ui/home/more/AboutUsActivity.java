/*
 * Shows the about screen, opens two store pages from image buttons, and turns the tail of a
 * description string into a tappable web link. Each link is a resource string, read through the
 * cached Resources and opened with an ACTION_VIEW intent, so the device picks the app that handles
 * the URI. The toolbar's navigation icon acts as the back button.
 */
package com.prirevio.prototyze.ui.home.more;

import android.content.Intent;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import com.prirevio.prototyze.R;
import com.prirevio.prototyze.databinding.ActivityAboutUsBinding;

/**
 * About us page with store and web links
 */
public class AboutUsActivity extends AppCompatActivity implements View.OnClickListener {

    private String TAG = AboutUsActivity.class.getSimpleName();
    ActivityAboutUsBinding binding;
    /**
     * Cached in onCreate before any listener is attached, so the click handlers and the span can
     * read link strings later.
     */
    private Resources mResources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_about_us);
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mResources = getResources();

        binding.aboutUsBodyGooglePlayImgBtn.setOnClickListener(this);
        binding.aboutUsWalkGooglePlayImgBtn.setOnClickListener(this);
        SpannableString textToLink = new SpannableString(getString(R.string.about_us_mf_option_desc));
        // Tapping the spanned part opens the web link from resources in whatever app handles that
        // URI.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mResources
                        .getString(R.string.about_us_mf_web_link)));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the view's link color, then only the underline is turned off.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

        };

        // The link runs from character index 20 to the end, so the description string must be at
        // least 20 characters long or setSpan throws. For example, in a 30-character string,
        // characters 20 to 29 become clickable.
        textToLink.setSpan(clickableSpan, 20, textToLink.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        binding.aboutUsMfLinkTextView.setText(textToLink);
        // Without LinkMovementMethod the ClickableSpan would be drawn but would never receive
        // taps.
        binding.aboutUsMfLinkTextView.setMovementMethod(LinkMovementMethod.getInstance());

        binding.aboutUsMfLinkTextView.setLinkTextColor(mResources.getColor(R.color
                .color_light_blue));

        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each store button opens its own resource URI with ACTION_VIEW. Ids other than the two
        // registered buttons match no case and are ignored.
        switch (v.getId()) {
            case R.id.about_us_body_google_play_imgBtn:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mResources.getString
                        (R.string.about_us_vb_google_play_link)));
                startActivity(intent);
                break;
            case R.id.about_us_walk_google_play_imgBtn:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mResources.getString(R.string
                        .about_us_walk_google_play_link)));
                startActivity(intent);
                break;
        }
    }


}
