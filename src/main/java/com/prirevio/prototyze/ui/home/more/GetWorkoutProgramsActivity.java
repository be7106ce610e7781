/*
 * Sets up a toolbar with an up arrow and fills the promotion texts from string resources. When the
 * download button is pressed, it opens the store link from a string resource as an ACTION_VIEW
 * intent.
 */
package com.prirevio.prototyze.ui.home.more;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.prirevio.prototyze.R;
import com.prirevio.prototyze.databinding.GetWorkoutProgramsBinding;

/**
 * Promotes the workout programs of the companion body-training app; its download button opens
 * that app's store page.
 */
public class GetWorkoutProgramsActivity extends AppCompatActivity implements View.OnClickListener {

    GetWorkoutProgramsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.get_workout_programs);
        // The toolbar becomes the action bar so the up arrow appears; its click is routed to
        // onBackPressed below, closing this screen.
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        binding.headerText.setText(R.string.workout_programs_header);
        binding.promotionDescription.setText(R.string.workout_programs_description);
        binding.downloadBody.setOnClickListener(this);

        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the download button is registered with this listener, so no other id arrives here.
        switch (v.getId()) {
            case R.id.downloadBody:
                // With no app able to view the link, startActivity throws
                // ActivityNotFoundException.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources()
                        .getString(R.string.about_us_vb_google_play_link))));
                break;
        }
    }
}
