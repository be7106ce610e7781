/*
 * Links the signed-in user to a corporate account in two steps: the user enters an email, which is
 * posted to fetch that company's departments (request code 42), then picks a department and posts
 * the link request (request code 43). The connect button's click handler picks the step by which
 * of the email and department panels is visible. onTaskCompleted sends each reply, by its request
 * code, to the parser for that step. depMap is filled while the departments reply is parsed and is
 * read when the link request is built, and errors appear as a toast on the root view.
 */
package com.prirevio.prototyze.challenges;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.android.mobiefit.sdk.MobieFitSdkApplication;
import com.android.mobiefit.sdk.common.Session;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.manager.UserManager;
import com.prirevio.prototyze.network.NetworkRequest;
import com.prirevio.prototyze.network.OnTaskCompleted;
import com.prirevio.prototyze.ui.BaseActivity;
import com.prirevio.prototyze.ui.utils.ButtonWithFont;
import com.prirevio.prototyze.ui.utils.CustomToast;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;
import com.prirevio.prototyze.utils.AppAnalyticsHelper;
import com.prirevio.prototyze.utils.CommonUtilities;
import com.prirevio.prototyze.utils.Constants;
import com.prirevio.prototyze.utils.NetworkDialogClickListener;
import com.prirevio.prototyze.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrCorporateAccVerificationActivity extends BaseActivity implements View.OnClickListener, OnTaskCompleted, NetworkDialogClickListener {

    /**
     * Base server URL, read once when the class loads; each request appends its endpoint path to
     * it.
     */
    private static final String SERVER_URL = MobieFitSdkApplication.singleton().getAppDelegate().getAppBuildConfig().mBuildConfig.mServerUrl;

    private TextViewWithFont tv_info;
    private ButtonWithFont bt_connect;
    private TextInputEditText etEmail;
    private RelativeLayout rel_email, rel_department;
    private Spinner spinner_department;
    /**
     * Maps each department name shown in the spinner to its server id, rebuilt on every
     * departments reply; if two departments share a name, the later id wins.
     */
    private HashMap<String, Integer> depMap;

    /**
     * Created in initComponent and reused for both requests, with this activity as the callback,
     * so initComponent must run before any click.
     */
    private NetworkRequest req;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corporate_verification);

        initToolbar(null);
        // On KitKat and later the status bar is made translucent and the keyboard pans the window
        // instead of resizing it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        initComponent();
        // The button starts as the verify-email action; popullateDepartments relabels it once
        // departments arrive.
        bt_connect.setText(R.string.corporate_verify_email);
    }


    /**
     * Makes the view visible first, then shifts it right by its own width over 500 ms; fill-after
     * keeps it at the end position when the animation ends.
     */
    public void slideToRight(View view) {
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animate = new TranslateAnimation(0, view.getWidth(), 0, 0);
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    /**
     * Starts a 500 ms shift left by the view's width, then sets it GONE, which is the state
     * onClick checks to tell which step is active.
     */
    public void slideToLeft(View view) {
        TranslateAnimation animate = new TranslateAnimation(0, -view.getWidth(), 0, 0);
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
        view.setVisibility(View.GONE);
    }

    public void initComponent() {
        bt_connect = findViewById(R.id.bt_connect);
        rel_email = findViewById(R.id.rel_email);
        rel_department = findViewById(R.id.rel_department);
        etEmail = findViewById(R.id.etEmail);
        spinner_department = findViewById(R.id.spinner_department);
        tv_info = findViewById(R.id.tv_info);

        bt_connect.setOnClickListener(this);
        findViewById(R.id.terms_service).setOnClickListener(this);
        findViewById(R.id.privacy_policy).setOnClickListener(this);
        req = new NetworkRequest(this);
    }

    public void navigateToPrivacyPolicy() {
        Intent privacyPolicy = new Intent(Intent.ACTION_VIEW, Uri.parse("http://vendor.example/privacy-policy.pdf"));
        startActivity(privacyPolicy);
    }

    public void navigateToTermsCondition() {
        Intent termsNCondition = new Intent(Intent.ACTION_VIEW, Uri.parse("http://vendor.example/terms-and-conditions.pdf"));
        startActivity(termsNCondition);
    }

    public void setValidationError(String title, String error_text) {
        // The toast is attached to the rootView container of this layout.
        CustomToast.make((ViewGroup) findViewById(R.id.rootView), title, error_text);
        CustomToast.show();
    }

    public void verifyEmail() {
        // The email is checked locally first, so an invalid address shows an error and sends no
        // request.
        if (UserManager.checkIfValidEmail(etEmail.getText().toString())) {
            try {
                JSONObject requestObject = new JSONObject();
                requestObject.put("email", etEmail.getText().toString());
                String api = SERVER_URL + "user/corporate/getdepartments_v2";

                JSONObject reqJson = new JSONObject();
                // 1 = POST
                reqJson.put("method", 1);
                reqJson.put("url", api);
                reqJson.put("requestObject", requestObject);
                reqJson.put("accessToken", Session.singleton().getAccessToken());
                reqJson.put("x-product-name", "firstrun");
                // Request code 42 makes onTaskCompleted pass the reply to popullateDepartments.
                reqJson.put("requestCode", 42);
                reqJson.put("progDialogToBeShown", true);
                req.networkCall(reqJson, this);
            } catch (Exception e) {
                Log.e("Corp_Email", e.getMessage());
                CommonUtilities.showToast(Constants.TRY_AGAIN_LATER, false);
                Log.v("Corp_Email", e.getMessage());
            }
        } else {
            setValidationError("Error", "Please enter a valid email");
        }
    }

    public void connectToCorporate() {
        try {
            AppAnalyticsHelper.singleton().actionConnectCorpListingPg();
            JSONObject requestObject = new JSONObject();
            requestObject.put("email", etEmail.getText().toString());
            // The selected spinner label is looked up in depMap, so with Sales mapped to 7,
            // choosing Sales sends department_id 7; a failure here is caught below and shows the
            // retry toast.
            requestObject.put("department_id", depMap.get(spinner_department.getSelectedItem().toString()));

            String api = SERVER_URL + "user/linkaccount";

            JSONObject reqJson = new JSONObject();
            // 1 = POST
            reqJson.put("method", 1);
            reqJson.put("url", api);
            reqJson.put("requestObject", requestObject);
            reqJson.put("accessToken", Session.singleton().getAccessToken());
            reqJson.put("x-product-name", "firstrun");
            // Request code 43 makes onTaskCompleted pass the reply to
            // onCorporateAccountConnection.
            reqJson.put("requestCode", 43);
            reqJson.put("progDialogToBeShown", true);
            req.networkCall(reqJson, this);
        } catch (Exception e) {
            Log.e("Corp_Email_Connect", e.getMessage());
            CommonUtilities.showToast(Constants.TRY_AGAIN_LATER, false);
            Log.v("Corp_Email_Connect", e.getMessage());
        }
    }

    public void popullateDepartments(String response) {
        try {
            List<String> department = new ArrayList<>();
            depMap = new HashMap<>();
            JSONObject obj = new JSONObject(response);
            JSONArray jsonArray;
            // Success needs statusCode "200" and the message to match ignoring case; a 200 with
            // any other message falls to the else branch and, as it is not 500 to 502, shows the
            // generic retry text.
            if (obj.getString("statusCode").equals("200") && obj.getString("statusMessage").equalsIgnoreCase("Fetched Succesfully")) {
                bt_connect.setText(R.string.corporate_connect_account);
                // Hiding the email panel and showing the department panel switches the next button
                // click to the connect step.
                slideToLeft(findViewById(R.id.rel_email));
                slideToRight(findViewById(R.id.rel_department));
                tv_info.setVisibility(View.INVISIBLE);
                jsonArray = obj.getJSONArray("departments");
                // Each department adds its name to the spinner list and its name-to-id pair to
                // depMap, e.g. [{"name":"Sales","id":7}] gives one spinner item and Sales→7.
                for (int i = 0; i < jsonArray.length(); i++) {
                    department.add(jsonArray.getJSONObject(i).getString("name"));
                    depMap.put(jsonArray.getJSONObject(i).getString("name"), jsonArray.getJSONObject(i).getInt("id"));
                }
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(FrCorporateAccVerificationActivity.this, R.layout.department_spinner_item, department);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_department.setAdapter(dataAdapter);
            } else {
                // Codes 500, 501 and 502 show the server's own message; any other failure code
                // shows the generic retry text.
                if (obj.getString("statusCode").equals("500"))
                    setValidationError("Error", obj.getString("statusMessage"));
                else if (obj.getString("statusCode").equals("501"))
                    setValidationError("Error", obj.getString("statusMessage"));
                else if (obj.getString("statusCode").equals("502"))
                    setValidationError("Error", obj.getString("statusMessage"));
                else
                    setValidationError("Error", Constants.TRY_AGAIN_LATER);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CommonUtilities.showToast(Constants.TRY_AGAIN_LATER, false);
        }
    }

    public void onCorporateAccountConnection(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            if (obj.getString("statusCode").equals("200")) {
                // On success a true flag is saved under has_user_challenge_changed, then a dialog
                // asks the user to open the verification link sent to the corporate email.
                SharedPreferenceManager.singleton().save("has_user_challenge_changed", true);
                CommonUtilities.showLocationDialog(this, "Verification Email Sent", "Please click on the verification link sent to your corporate email id to verify your account.", true,false);
            } else {
                // Only a 404 shows the server's message; every other failure shows the generic
                // retry text.
                if (obj.getString("statusCode").equals("404"))
                    setValidationError("Error", obj.getString("statusMessage"));
                else
                    setValidationError("Error", Constants.TRY_AGAIN_LATER);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            setValidationError("Error", Constants.TRY_AGAIN_LATER);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_connect:
                if (CommonUtilities.haveNetworkConnection()) {
                    // Email panel visible with department panel gone runs the email step, the
                    // reverse runs the connect step, and any other mix of visibility does nothing.
                    if (rel_email.getVisibility() == View.VISIBLE && rel_department.getVisibility() == View.GONE) {
                        CommonUtilities.hideSoftKeyboard(this);
                        verifyEmail();
                    } else if (rel_department.getVisibility() == View.VISIBLE && rel_email.getVisibility() == View.GONE) {
                        connectToCorporate();
                    }
                } else {
                    // Without a connection no request is sent and the no-network dialog is shown
                    // with this activity as its retry listener.
                    Utils.showNoNetworkDialog(this, this, null, null);
                }
                break;
            case R.id.privacy_policy:
                navigateToPrivacyPolicy();
                break;
            case R.id.terms_service:
                navigateToTermsCondition();
                break;
        }
    }

    @Override
    public void onTaskCompleted(String response, int requestCode) {
        // Replies are routed by the request code put in the request JSON; codes other than 42 and
        // 43 are ignored.
        switch (requestCode) {
            case 42:
                popullateDepartments(response);
                break;
            case 43:
                onCorporateAccountConnection(response);
                break;
        }
    }

    @Override
    public void onError(String errorString, int requestCode) {

    }

    @Override
    public void onNetworkDialogRetry() {

    }
}
