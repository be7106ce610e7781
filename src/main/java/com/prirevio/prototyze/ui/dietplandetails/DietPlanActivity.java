/*
 * Shows the diet plans of one program in a RecyclerView. The adapter starts with an empty list so
 * the screen can draw before any data exists, and loadDietPlans then fills it through updateData.
 * A failure leaves the list as it was and shows the error message as a toast.
 */
package com.prirevio.prototyze.ui.dietplandetails;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.manager.DietPlanManager;
import com.android.mobiefit.sdk.model.ProgramNutritionPlanModel;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.BaseActivity;
import com.prirevio.prototyze.utils.CommonUtilities;

import java.util.ArrayList;

/**
 * Lists the diet plans of the program whose short code comes in the "shortcode" extra. A row
 * downloads its plan, or opens it once downloaded.
 */
public class DietPlanActivity extends BaseActivity {

    private DietPlanListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diet_plan);
        initToolbar(null);

        RecyclerView recyclerView = findViewById(R.id.diet_plan_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DietPlanListAdapter(new ArrayList<ProgramNutritionPlanModel.NutritionPlan>(), this);
        recyclerView.setAdapter(mAdapter);

        loadDietPlans(getIntent().getStringExtra("shortcode"));
    }

    /**
     * The stored list arrives first when there is one, then the server's list replaces it.
     */
    private void loadDietPlans(String shortCode) {
        // Shown before the request; both callbacks hide it.
        CommonUtilities.showProgressDialog(this);
        DietPlanManager.singleton().fetchDietPlansList(shortCode, new GenericCallback<ProgramNutritionPlanModel>() {
            @Override
            public void onRequestSuccess(ProgramNutritionPlanModel nutritionPlanModel) {
                CommonUtilities.hideProgressDialog();
                // Each success replaces the rows with the model's list, so the server's list
                // overwrites the stored one rather than being added to it.
                mAdapter.updateData(nutritionPlanModel.nutritionPlanList);
            }

            @Override
            public void onRequestFailure(Throwable error, String errorMessage) {
                CommonUtilities.hideProgressDialog();
                Toast.makeText(DietPlanActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
