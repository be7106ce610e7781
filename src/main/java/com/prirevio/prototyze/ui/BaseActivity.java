package com.prirevio.prototyze.ui;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

/**
 * Base of the screens that show their own Toolbar with a back arrow.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private static final String TAG = "BaseActivity";

    /**
     * Makes the toolbar the action bar, with the back arrow shown. A null toolbar means the one
     * with id toolbar in the content view; without any toolbar nothing happens. Back (arrow or
     * the home item) finishes through onBackPressed.
     */
    protected void initToolbar(Toolbar toolbar) {
        if (toolbar == null) {
            View view = findViewById(com.android.mobiefit.sdk.R.id.toolbar);
            if (view instanceof Toolbar) {
                toolbar = (Toolbar) view;
            }
        }
        if (toolbar == null) {
            return;
        }
        try {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
            }
        } catch (IllegalStateException e) {
            // The window already has an action bar (a theme with one); the toolbar then only
            // carries the back arrow.
            Log.w(TAG, "theme has an action bar; toolbar kept as a plain view", e);
            toolbar.setNavigationIcon(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
