package com.prirevio.prototyze.content;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.BaseActivity;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;

/**
 * Comments screen of a post. The comment service is not part of the app, so the screen shows the
 * post's title and comment URL and opens that URL in the browser.
 */
public class FaceBookCommentActivity extends BaseActivity {

    /**
     * Intent extra keys; the list adapters put them directly.
     */
    public static final String URL = "url";
    public static final String TITLE = "title";

    private String mUrl;

    /**
     * Opens the comments of the post whose comment URL and title are given.
     */
    public static void show(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, FaceBookCommentActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook_comment);
        initToolbar((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.post_comments_title);

        mUrl = getIntent().getStringExtra(URL);
        ((TextViewWithFont) findViewById(R.id.comment_post_title)).setText(getIntent().getStringExtra(TITLE));
        ((TextViewWithFont) findViewById(R.id.comment_post_url)).setText(mUrl);

        Button openButton = (Button) findViewById(R.id.comment_open_button);
        // Without a URL there is nothing to open.
        openButton.setEnabled(!TextUtils.isEmpty(mUrl));
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInBrowser();
            }
        });
    }

    /**
     * Hands the comment URL to whichever app views web pages.
     */
    private void openInBrowser() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.post_comments_no_browser), Toast.LENGTH_SHORT).show();
        }
    }
}
