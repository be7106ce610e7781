/*
 * Shows a challenge's detail screen: it sets up the toolbar through BaseActivity, then copies the
 * overview, rewards and additional-info texts passed as intent extras into their text views.
 */
package com.prirevio.prototyze.challenges;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.prirevio.prototyze.R;
import com.prirevio.prototyze.databinding.ActivityFrChallengeDetailBinding;
import com.prirevio.prototyze.ui.BaseActivity;

public class FrChallengeDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityFrChallengeDetailBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_fr_challenge_detail);
        initToolbar(binding.toolbar);

        // A missing extra yields null, which a TextView displays as empty text.
        Intent intent = getIntent();
        binding.tvAddtionalInfoDesc.setText(intent.getStringExtra("additional_info"));
        binding.tvRewardsDesc.setText(intent.getStringExtra("rewards_text"));
        binding.tvOverviewDescription.setText(intent.getStringExtra("overview"));
    }
}
