/*
 * Hosts the challenge list screen: it sets up the action bar with a back arrow and title, reads
 * "user_id" from the private "mydata" preferences, and places a new FrChallengeListFragment into
 * its container. Both the up arrow and the back key finish the activity.
 */
package com.prirevio.prototyze.challenges;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.prirevio.prototyze.R;

/**
 * Displays the challenge's list screen
 */
public class FrChallengesActivity extends AppCompatActivity {
    private String TAG = FrChallengesActivity.class.getName();
    private SharedPreferences mydata;
    ActionBar actionBar;
    String userId = "";
    public String challengeResponse = "";

    public static boolean fromBackPress = true;


    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fr_challenge);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.back_arrow_icon);
            actionBar.setTitle(getString(R.string.select_challenge));

        }

        mydata = getSharedPreferences("mydata",
                Context.MODE_PRIVATE);
        userId = mydata.getString("user_id", "");

        setChallengeFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow goes through onBackPressed, which finishes the activity instead of
            // popping any fragment back stack.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    protected void setChallengeFragment() {
        FrChallengeListFragment fragment = new FrChallengeListFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Runs on every onCreate, so a recreated activity replaces any restored fragment with a
        // fresh one tagged "ChallengeFragment".
        transaction.replace(R.id.frame_container_challenge, fragment, "ChallengeFragment");
        transaction.commit();
    }

}
