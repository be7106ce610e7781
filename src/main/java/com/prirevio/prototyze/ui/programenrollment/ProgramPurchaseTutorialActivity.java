package com.prirevio.prototyze.ui.programenrollment;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.prirevio.prototyze.R;
import com.prirevio.prototyze.databinding.ActivityProgramPurchaseBinding;

/**
 * Shows the steps of paying through the mobile operator. Started for result (request 2) by the
 * payment card with the extras "sku", "shortcode" and "operatorName".
 * <p>
 * Operator billing is a payment service that is not available here, so the pay button tells the
 * user so and returns RESULT_CANCELED: no purchase is ever made or reported from this screen.
 */
public class ProgramPurchaseTutorialActivity extends AppCompatActivity {

    private ActivityProgramPurchaseBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_program_purchase);

        String operatorName = getIntent().getStringExtra("operatorName");
        binding.operatorName.setText(String.format(getResources().getString(R.string.carrier_billing_operator),
                operatorName == null ? "" : operatorName));
        binding.textViewWithFont2.setText(R.string.carrier_billing_steps);

        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        binding.paymentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(ProgramPurchaseTutorialActivity.this, R.string.carrier_billing_unavailable, Toast.LENGTH_LONG).show();
                // The presenter goes on only for RESULT_OK with "Payment done"; this is neither.
                setResult(Activity.RESULT_CANCELED, new Intent().putExtra("key", "Payment cancelled"));
                finish();
            }
        });
    }
}
