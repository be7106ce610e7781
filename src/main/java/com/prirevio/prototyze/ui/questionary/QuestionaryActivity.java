/*
 * Runs a three-page sign-up questionnaire: page one takes gender, page two a date of birth and a
 * "city, state, country" text, and page three height and weight. The forward button validates the
 * current page before page1, page2 or page3 swaps the open section, stepper icons and texts, and
 * currentPage is shared by onClick and onBackPressed to pick the next step. Answers are saved to
 * SharedPreferenceManager and the MobiefitRun static fields as each page passes. On the last page
 * doAPICall builds a JSON body with height in centimetres and weight in kilograms and sends it
 * through LifeStyleManager, whose callback opens the next screen. Alongside, a GoogleApiClient
 * connected in onStart and disconnected in onStop reverse-geocodes the device location into the
 * city field, and PlacesTask loads city suggestions over HTTP once three characters are typed.
 */
package com.prirevio.prototyze.ui.questionary;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextSwitcher;

import com.android.mobiefit.sdk.manager.LifeStyleManager;
import com.android.mobiefit.sdk.model.CommonParser;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.android.mobiefit.sdk.utils.Utilities;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.application.MobiefitRun;
import com.prirevio.prototyze.ui.home.HomeActivity;
import com.prirevio.prototyze.ui.home.profile.ConnectGoogleFitActivity;
import com.prirevio.prototyze.ui.home.profile.ProfilePresenter;
import com.prirevio.prototyze.ui.utils.CustomToast;
import com.prirevio.prototyze.utils.AppAnalyticsHelper;
import com.prirevio.prototyze.utils.CommonUtilities;
import com.prirevio.prototyze.utils.FetchAddressIntentService;
import com.prirevio.prototyze.utils.NetworkDialogClickListener;
import com.prirevio.prototyze.utils.Utils;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, upload-result, location-settings, connection and location
 * listener, so one instance receives every event; GoogleApiClient and the fused location API hold
 * it as a listener between onStart and onStop.
 */
public class QuestionaryActivity extends AppCompatActivity implements View.OnClickListener, LifeStyleManager.LifeStyleResponseListener,
        NetworkDialogClickListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        ResultCallback<LocationSettingsResult>,
        LocationListener {

    private LinearLayout activity_questionary;
    private ImageView img_btn_back, img_btn_page_one, img_stepper_one, img_stepper_two, img_stepper_three;
    private ExpandableRelativeLayout page_one_expendableLayout, page_two_expendableLayout, page_three_expendableLayout;
    private TextSwitcher tv_view_title, tv_heading, tv_description;
    /**
     * Holds 1, 2 or 3. It is written only by page1, page2 and page3 and read by onClick and
     * onBackPressed, so the page shown and this value always change together.
     */
    private int currentPage = 1;

    private RadioButton radio_male, radio_female;
    private RadioGroup radio_group_gender;
    private DatePickerDialog datePickerDialog;
    private EditText ed_dob;
    private SimpleDateFormat dateFormatter;
    private AutoCompleteTextView ed_city;

    private Spinner spinner_category;
    private LinearLayout linear_feet_inch, linear_centimeter;
    private Spinner spinner_feet, spinner_inch, spinner_centimeter;
    private String DEPARTMENT = "department";
    private Spinner spinner_weight, spinner_kg_lbs;

    /**
     * Empty suggestion list put into the city field's adapter to clear suggestions when the text
     * is under three characters or the server returns an empty array.
     */
    private static final String[] COUNTRIESNULL = new String[]{};
    /**
     * Latest suggestions from PlacesTask. It is filled in onPostExecute and read by the Runnable
     * that onPostExecute then runs.
     */
    private String[] stringarray;
    private RelativeLayout relative_progressbar;
    /**
     * The comma parts of the location text, set by splitLocationAccordingToBackEndFormat, both
     * directly and through updateLocationUI. A later text with fewer parts leaves the earlier
     * values in place, and doAPICall sends only the parts that are not empty.
     */
    private String city = null, state = null, country = null;
    //For gps location fetching
    /*  Permissions  */
    private static String[] PERMISSIONS_LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Built once in onCreate by createLocationRequest and used both for the settings check and for
     * the update request, so both use the same interval and priority.
     */
    protected LocationRequest mLocationRequest;
    protected LocationSettingsRequest mLocationSettingsRequest;
    protected String mLastUpdateTime;
    /**
     * A Boolean that becomes true once the request for updates returns and false once removal
     * returns. onStart restarts updates from it only when the client is already connected.
     */
    protected Boolean mRequestingLocationUpdates;
    /**
     * Receives the text sent back by the address service; updateLocationUI does not read it.
     */
    protected String mAddressOutput;
    /**
     * Set true whenever fetchAddressButtonHandler runs and reset to false when the receiver gets a
     * result.
     */
    protected boolean mAddressRequested;
    /**
     * The last known or latest fix. Null until onConnected, a permission result, a location update
     * or a restored bundle sets it; updateLocationUI does nothing while it is null.
     */
    protected Location mCurrentLocation;
    protected GoogleApiClient mGoogleApiClient;
    /**
     * Created only in updateLocationUI's fallback, just before startIntentService puts it into the
     * service intent.
     */
    private AddressResultReceiver mResultReceiver;
    /* Spinner value conversion kg to llbs, ft to cmt and vice versa**/
    private int feetPart = 0, inchesPart = 0;
    private String TAG = "QuestionaryActivity";
    boolean accessLocation = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionary);
        initView();
        // Needs the views found by initView; it fills gender, city and date of birth before page1
        // shows the first page.
        checkWhetherValuesAreAvailableFromBackEnd();
        page1();
        // Starts false so onStart does not begin updates on its own; a restored bundle may then
        // override it, and the settings check in onStart is what normally starts them.
        mRequestingLocationUpdates = false;
        mLastUpdateTime = "";
        updateValuesFromBundle(savedInstanceState);
        buildGoogleApiClient();
        // createLocationRequest must run before buildLocationSettingsRequest, which wraps
        // mLocationRequest, and both must run before onStart calls checkLocationSettings.
        createLocationRequest();
        buildLocationSettingsRequest();
        // Log the completed registration event outside development builds
        if (!CommonUtilities.isDevelopment()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(this);
            logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION);
        }
    }

    /**
     * Finds every view, then attaches the listeners. The gender and city listeners stay attached
     * for the life of the activity.
     */
    private void initView() {

        //Date Formatter
        dateFormatter = new SimpleDateFormat("dd MMM, yyyy", Locale.US);
        //Id Initialization
        activity_questionary = (LinearLayout) findViewById(R.id.activity_questionary);
        relative_progressbar = (RelativeLayout) findViewById(R.id.relative_progressbar);
        // The progress overlay stays hidden until doAPICall shows it; onRequestCompleted hides it
        // again.
        relative_progressbar.setVisibility(View.GONE);
        page_one_expendableLayout = (ExpandableRelativeLayout) findViewById(R.id.page_one_expendableLayout);
        page_two_expendableLayout = (ExpandableRelativeLayout) findViewById(R.id.page_two_expendableLayout);
        page_three_expendableLayout = (ExpandableRelativeLayout) findViewById(
                R.id.page_three_expendableLayout);
        img_btn_page_one = (ImageView) findViewById(R.id.img_btn_page_one);
        img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
        img_stepper_one = (ImageView) findViewById(R.id.img_stepper_one);
        img_stepper_two = (ImageView) findViewById(R.id.img_stepper_two);
        img_stepper_three = (ImageView) findViewById(R.id.img_stepper_three);
        ed_dob = (EditText) findViewById(R.id.ed_dob);
        ed_city = (AutoCompleteTextView) findViewById(R.id.ed_city);
        radio_male = (RadioButton) findViewById(R.id.radio_male);
        radio_female = (RadioButton) findViewById(R.id.radio_female);
        radio_group_gender = (RadioGroup) findViewById(R.id.radio_group_gender);
        tv_heading = (TextSwitcher) findViewById(R.id.tv_heading);
        tv_description = (TextSwitcher) findViewById(R.id.tv_description);
        tv_view_title = (TextSwitcher) findViewById(R.id.tv_view_title);
        linear_feet_inch = (LinearLayout) findViewById(R.id.linear_feet_inch);
        linear_centimeter = (LinearLayout) findViewById(R.id.linear_centimeter);
        spinner_feet = (Spinner) findViewById(R.id.spinner_feets);
        spinner_inch = (Spinner) findViewById(R.id.spinner_inch);
        spinner_centimeter = (Spinner) findViewById(R.id.spinner_centimeter);
        spinner_category = (Spinner) findViewById(R.id.spinner_category);
        spinner_weight = (Spinner) findViewById(R.id.spinner_weight);
        spinner_kg_lbs = (Spinner) findViewById(R.id.spinner_kg_lbs);

        //Listeners
        img_btn_page_one.setOnClickListener(this);
        img_btn_back.setOnClickListener(this);
        ed_dob.setOnClickListener(this);
        // A tap on the root layout goes to onClick, which hides the soft keyboard.
        activity_questionary.setOnClickListener(this);

        // Checking a gender logs an analytics event and calls checkButtonState, which sets
        // MobiefitRun.selectedGender; validateGender later saves that field. A RadioGroup checked
        // by checkButtonState also reaches this listener.
        radio_group_gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.radio_female:
                        AppAnalyticsHelper.singleton().actionGenderSelFemale();
                        checkButtonState("female");
                        break;
                    case R.id.radio_male:
                        AppAnalyticsHelper.singleton().actionGenderSelMale();
                        checkButtonState("male");
                        break;
                }
            }
        });

        ed_city.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // From three characters on, each keystroke starts a new PlacesTask, and each task
                // that finishes replaces the adapter. With no network nothing is fetched and the
                // current suggestions stay.
                if (charSequence.length() >= 3) {
                    // The typed text is passed through Uri.encode so spaces and commas survive in
                    // the query string, and the base address can be replaced through the
                    // places.url system property.
                    if (CommonUtilities.haveNetworkConnection()) {
                        // logic to fetch from server
                        PlacesTask placesTask = new PlacesTask();

                        // Invocation of execute method of PlacesTask class
                        placesTask.execute(new String[]{
                                System.getProperty("places.url", "http://gd.geobytes.com/") + "AutoCompleteCity?q=" + Uri.encode(charSequence.toString())});

                    }
                } else if (charSequence.length() < 3) {
                    // Below three characters an empty adapter replaces the old one, so earlier
                    // suggestions stop showing.
                    ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(QuestionaryActivity.this,
                            R.layout.spinner_item, COUNTRIESNULL);
                    ed_city.setAdapter(countryAdapter);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        ed_city.setFocusableInTouchMode(true);
        ed_city.setOnFocusChangeListener (new View.OnFocusChangeListener() {
            @Override
                    public void onFocusChange(View view, boolean hasFocus) {

            }
        });

    }

    /**
     * Shows page one. The back arrow is hidden because there is no earlier page, and onBackPressed
     * leaves the activity from here.
     */
    private void page1() {
        currentPage = 1;
        img_btn_back.setVisibility(View.GONE);
        img_btn_page_one.setImageResource(R.drawable.questionary_next);
        tv_view_title.setText(getString(R.string.questionary_page_one_title));
        tv_heading.setText(getString(R.string.questionary_page_one_heading));
        tv_description.setText(getString(R.string.questionary_page_one_desc));

        img_stepper_one.setImageDrawable(getResources().getDrawable(R.drawable.questionary_step_active));
        img_stepper_two.setImageDrawable(getResources().getDrawable(R.drawable.questionary_step_inactive));
        img_stepper_three.setImageDrawable(getResources().getDrawable(R.drawable.questionary_step_inactive));
        // Page one is expanded and any other open section is collapsed, so exactly one page
        // section stays visible.
        page_one_expendableLayout.setExpanded(true);
        if (page_two_expendableLayout.isExpanded()) {
            page_two_expendableLayout.collapse();
        }
        if (page_three_expendableLayout.isExpanded()) {
            page_three_expendableLayout.collapse();
        }
    }

    /**
     * Shows page two. It is reached forward from page one or backward from page three, so it
     * resets the forward icon to "next" after page three set it to "done", and it shows the back
     * arrow.
     */
    private void page2() {
        currentPage = 2;
        img_btn_page_one.setImageResource(R.drawable.questionary_next);
        img_btn_back.setVisibility(View.VISIBLE);
        tv_view_title.setText(getString(R.string.questionary_page_two_title));
        tv_heading.setText(getString(R.string.questionary_page_two_heading));
        tv_description.setText(getString(R.string.questionary_page_two_desc));

        img_stepper_one.setImageDrawable(getResources().getDrawable(R.drawable.questionary_step_inactive));
        img_stepper_two.setImageDrawable(getResources().getDrawable(R.drawable.questionary_step_active));
        img_stepper_three.setImageDrawable(getResources().getDrawable(R.drawable.questionary_step_inactive));
        if (page_one_expendableLayout.isExpanded()) {
            page_one_expendableLayout.collapse();
        }
        if (page_three_expendableLayout.isExpanded()) {
            page_three_expendableLayout.collapse();
        }
        page_two_expendableLayout.setExpanded(true);

    }

    /**
     * Shows page three with the "done" icon. Its forward tap submits instead of moving on.
     */
    private void page3() {
        currentPage = 3;
        img_btn_page_one.setImageResource(R.drawable.questionary_done);
        tv_view_title.setText(getString(R.string.questionary_page_three_title));
        tv_heading.setText(getString(R.string.questionary_page_three_heading));
        tv_description.setText(getString(R.string.questionary_page_three_desc));

        img_stepper_one.setImageDrawable(getResources().getDrawable(R.drawable.questionary_step_inactive));
        img_stepper_two.setImageDrawable(getResources().getDrawable(R.drawable.questionary_step_inactive));
        img_stepper_three.setImageDrawable(getResources().getDrawable(R.drawable.questionary_step_active));
        if (page_one_expendableLayout.isExpanded()) {
            page_one_expendableLayout.collapse();
        }
        if (page_two_expendableLayout.isExpanded()) {
            page_two_expendableLayout.collapse();
        }
        page_three_expendableLayout.setExpanded(true);
        // Each visit rebuilds the unit spinners and selects their first entries, so coming back
        // from page two resets the units. Setting the adapters fires their item-selected listeners
        // at layout, and those build the value spinners.
        populateSpinnerCategory();
        populateSpinnerWeight_category();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_btn_page_one:
                // Each forward step validates first. On failure validation shows a toast and
                // currentPage stays the same.
                if (currentPage == 1) {
                    if (validateGender()) {
                        page2();
                    }
                } else if (currentPage == 2) {
                    if (validateDOBCITY()) {
                        //Hide keyboard
                        CommonUtilities.hideSoftKeyboard(QuestionaryActivity.this);
                        page3();
                    }

                } else if (currentPage == 3) {
                    // doAPICall shows the progress overlay and sends the answers; with no network
                    // it shows a dialog instead.
                    doAPICall();
                    Log.e("currentpage", "" + currentPage);
                }
                break;

            // The back arrow steps backward like onBackPressed but never leaves the activity; it
            // is hidden on page one.
            case R.id.img_btn_back:
                if (currentPage == 3) {
                    page2();
                } else if (currentPage == 2) {
                    page1();
                }
                break;
            case R.id.ed_dob:
                showDatePicker();
                break;

            case R.id.activity_questionary:
                CommonUtilities.hideSoftKeyboard(QuestionaryActivity.this);
                break;

            default:
                break;
        }
    }

    /**
     * Passes when either radio is checked and saves MobiefitRun.selectedGender under "gender". The
     * spinner builders on page three read that key back, so this save must happen before page
     * three is shown.
     */
    private boolean validateGender() {

        if (radio_male.isChecked() || radio_female.isChecked()) {
            SharedPreferenceManager.singleton().save("gender", MobiefitRun.selectedGender);
            Log.d("save_gender", SharedPreferenceManager.singleton().getString("gender"));
            return true;
        } else {
            customToast(getString(R.string.alert_title_oops), getString(R.string.questionary_gender_required));
            return false;
        }
    }

    /**
     * Both fields must be non-blank and must not be the literal text "null". Date of birth is
     * checked first, so only one toast appears per tap.
     */
    private boolean validateDOBCITY() {

        String user_dob = ed_dob.getText().toString();
        String user_city = ed_city.getText().toString();


        if (user_dob.trim().equalsIgnoreCase("null") || user_dob.trim().equals("")) {
            customToast(getString(R.string.alert_title_oops), getString(R.string.questionary_dob_required));
            return false;
        } else if (user_city.trim().equalsIgnoreCase("null") || user_city.trim().equals("")) {
            customToast(getString(R.string.alert_title_oops), getString(R.string.questionary_city_required));
            return false;
        } else {
            // Saves the date text exactly as shown in the field, in the "dd MMM, yyyy" form from
            // the picker or the slash form from stored data. MobiefitRun.user_dob is what
            // doAPICall later reformats for the server.
            SharedPreferenceManager.singleton().save("birthDate", String.valueOf(user_dob));
            MobiefitRun.user_dob = user_dob;
            // Splits the text on commas, then saves each part that is not empty after trimming.
            // For example, "A, B, C" saves "A", "B" and "C" under city, state and country.
            splitLocationAccordingToBackEndFormat(user_city);
            if (city != null && !city.equals("")) {
                SharedPreferenceManager.singleton().save("city", city.trim());
            }
            if (country != null && !country.equals("")) {
                SharedPreferenceManager.singleton().save("country", country.trim());
            }
            if (state != null && !state.equals("")) {
                SharedPreferenceManager.singleton().save("state", state.trim());
            }
            return true;
        }
    }

    /**
     * Every validation and upload-failure message goes through here, shown over the root layout.
     */
    private void customToast(String aTitle, String message) {

        CustomToast.make((ViewGroup) activity_questionary, aTitle, message);
        CustomToast.show();

    }

    /**
     * System back walks through the pages in reverse and leaves the activity only from page one.
     */
    @Override
    public void onBackPressed() {
        if (currentPage == 3) {
            page2();
        } else if (currentPage == 2) {
            page1();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Fills the fields from stored values so a returning user sees earlier answers. A stored text
     * "null" is treated as missing.
     */
    private void checkWhetherValuesAreAvailableFromBackEnd() {

        if (SharedPreferenceManager.singleton().getString("gender") != null &&
                !SharedPreferenceManager.singleton().getString("gender").equals("null")) {
            // checkButtonState also sets MobiefitRun.selectedGender, so validateGender passes
            // without a new tap.
            checkButtonState(SharedPreferenceManager.singleton().getString("gender"));
        }
        // The location is shown only when city, state and country are all present, not empty and
        // not "null", as "city, state, country".
        if (SharedPreferenceManager.singleton().getString("city") != null &&
                SharedPreferenceManager.singleton().getString("state") != null &&
                SharedPreferenceManager.singleton().getString("country") != null &&
                !SharedPreferenceManager.singleton().getString("city").equals("null") && !SharedPreferenceManager.singleton().getString("state").equals("null") &&
                !SharedPreferenceManager.singleton().getString("country").equals("null") &&
                !SharedPreferenceManager.singleton().getString("city").equals("") && !SharedPreferenceManager.singleton().getString("state").equals("") &&
                !SharedPreferenceManager.singleton().getString("country").equals("")) {
            ed_city.setText(SharedPreferenceManager.singleton().getString("city") + ", "
                    + SharedPreferenceManager.singleton().getString("state") + ", "
                    + SharedPreferenceManager.singleton().getString("country"));
        }
        if (SharedPreferenceManager.singleton().getString("birthDate") != null) {
            String dateAvailableInBackEnd = SharedPreferenceManager.singleton().getString("birthDate");
            // A date stored with hyphens is shown with slashes, e.g. "x-y-z" becomes "x/y/z";
            // other stored text is shown unchanged.
            if (dateAvailableInBackEnd.contains("-")) {
                dateAvailableInBackEnd = dateAvailableInBackEnd.replaceAll("-", "/");
            }
            ed_dob.setText(dateAvailableInBackEnd);
        }
    }

    /**
     * Matches the text case-insensitively. Any other text leaves both the radios and
     * selectedGender unchanged.
     */
    private void checkButtonState(String gender) {

        if (gender.equalsIgnoreCase("male")) {
            radio_male.setChecked(true);
            MobiefitRun.selectedGender = "male";
        } else if (gender.equalsIgnoreCase("female")) {
            radio_female.setChecked(true);
            MobiefitRun.selectedGender = "female";
        }

    }

    /**
     * Opens a picker that starts at today's date, and the chosen date replaces the field text.
     */
    private void showDatePicker() {

        Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(this, 3, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                // Formats with dateFormatter's "dd MMM, yyyy" pattern in the US locale, so month
                // names stay in English whatever the device language.
                ed_dob.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        Calendar newDate = Calendar.getInstance();
        // Subtracts 13 from the year and keeps the month and day, so the latest birth date allowed
        // is exactly thirteen years before today.
        newDate.set(newDate.get(Calendar.YEAR) - 13, newDate.get(Calendar.MONTH), newDate.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMaxDate(newDate.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Fills the height-unit spinner from a string resource and switches panels when the unit
     * changes. The cases match the entry texts "cm" and "ft in"; any other text changes nothing.
     */
    private void populateSpinnerCategory() {

        ArrayAdapter<String> string_adapter = new ArrayAdapter<>(QuestionaryActivity.this, R.layout.spinner_item, getResources().getStringArray(R.array.questionary_height_units));
        string_adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_category.setAdapter(string_adapter);
        spinner_category.setSelection(0);
        spinner_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                switch (spinner_category.getSelectedItem().toString()) {
                    case "cm":
                        // Switching to centimetres converts the current feet and inches choice
                        // inside populateSpinnerHeight_Centimeter before the panel is shown.
                        populateSpinnerHeight_Centimeter();
                        linear_centimeter.setVisibility(View.VISIBLE);
                        linear_feet_inch.setVisibility(View.GONE);
                        break;
                    case "ft in":
                        linear_centimeter.setVisibility(View.GONE);
                        linear_feet_inch.setVisibility(View.VISIBLE);
                        // Switching to feet converts the centimetre choice into feetPart and
                        // inchesPart before the feet list is rebuilt. On first show the centimetre
                        // spinner has no adapter, getSelectedItem returns null and no conversion
                        // happens.
                        try {

                            if (spinner_centimeter.getSelectedItem() != null && !spinner_centimeter.equals("null") && !spinner_centimeter.equals("")) {
                                Log.e("centimeter.getSelectedI", "" + spinner_centimeter.getSelectedItem());
                                double after_conversion = CommonUtilities.convertStringToDouble(String.valueOf(spinner_centimeter.getSelectedItem()));
                                // For example, 190 cm gives feetPart 3, which selects the "6"
                                // entry. 170 cm gives feetPart 2, so the default index 2 ("5") is
                                // used instead.
                                convertCentimeterToHeight(after_conversion);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Rebuilding the feet list fires its listener, which then rebuilds the
                        // inch list.
                        populateSpinnerHeight_Feet();
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * The feet list runs from 3 to 8, so an index is the number of feet minus 3.
     */
    private void populateSpinnerHeight_Feet() {

        String[] string_array = new String[]{"3", "4", "5", "6", "7", "8"};
        ArrayAdapter<String> string_adapter = new ArrayAdapter<>(QuestionaryActivity.this, R.layout.spinner_item, string_array);
        string_adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_feet.setAdapter(string_adapter);

        Log.e("populateSpinnerHeight", "feetPart: " + feetPart);
        // feetPart above 2 means a converted height of 6 ft or more. Lower values fall through to
        // the gender default, which is index 2 ("5") for both genders. With no stored gender the
        // spinner keeps index 0 ("3").
        if (feetPart > 2) {
            spinner_feet.setSelection(feetPart);
        } else if (SharedPreferenceManager.singleton().getString("gender") != null &&
                !SharedPreferenceManager.singleton().getString("gender").equals("null")) {
            if (SharedPreferenceManager.singleton().getString("gender").equalsIgnoreCase("male")) {
                Log.d("get_save_gender", SharedPreferenceManager.singleton().getString("gender"));
                spinner_feet.setSelection(2);
            } else {
                spinner_feet.setSelection(2);
                Log.d("get_save_gender", SharedPreferenceManager.singleton().getString("gender"));
            }
        }

        // Each feet change rebuilds the inch list; "8" gets a single-entry list.
        spinner_feet.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                populateSpinnerHeight_Inch(spinner_feet.getSelectedItem().toString().equals("8"));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * For 8 ft the list holds one value, "5" for male and "0" otherwise. Any other feet value gets
     * 0 to 12, with inchesPart reset to the gender default: 5 for male, 0 otherwise. The "gender"
     * key must already be saved, which validateGender does before page three.
     */
    private void populateSpinnerHeight_Inch(boolean isFeetSelected8) {

        String[] string_array;
        spinner_feet.getSelectedItem().toString();
        if (isFeetSelected8) {
            if (SharedPreferenceManager.singleton().getString("gender").equalsIgnoreCase("male")) {
                Log.e("selectedgender2", SharedPreferenceManager.singleton().getString("gender"));
                string_array = new String[]{"5"};
            } else {

                Log.e("selectedgende3r", SharedPreferenceManager.singleton().getString("gender"));
                string_array = new String[]{"0"};
            }

        } else {
            // Thirteen entries, "0" to "12", so an index equals the number of inches.
            string_array = new String[13];
            for (int i = 0; i < 13; i++) {
                string_array[i] = String.valueOf(i);
                Log.e("selectedgender1", SharedPreferenceManager.singleton().getString("gender"));
            }
            if (SharedPreferenceManager.singleton().getString("gender").equalsIgnoreCase("male")) {
                inchesPart = 5;
            } else {
                inchesPart = 0;
            }
        }

        ArrayAdapter<String> string_adapter = new ArrayAdapter<>(QuestionaryActivity.this, R.layout.spinner_item, string_array);
        string_adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_inch.setAdapter(string_adapter);
        // A single-entry list can only select index 0.
        if (string_array.length == 1) {
            Log.e("selectedgender4", SharedPreferenceManager.singleton().getString("gender"));
            spinner_inch.setSelection(0);
        } else {
            spinner_inch.setSelection(inchesPart);
            Log.d("inches_part", String.valueOf(inchesPart));
        }
    }

    /**
     * Builds the 91 to 244 cm list and selects the height converted from the current feet and
     * inches, at index cm − 91. For example, 5 ft 5 in is 152.4 + 12.7 = 165.1, rounded to 165,
     * which gives index 74.
     */
    private void populateSpinnerHeight_Centimeter() {

        double user_converted_height = 0.0;
        if (spinner_feet != null && spinner_inch != null) {
            String user_height_feet = String.valueOf(spinner_feet.getSelectedItem());
            String user_height_inch = String.valueOf(spinner_inch.getSelectedItem());
            Log.e("feet_inch", "feet: " + user_height_feet + " inch: " + user_height_inch);
            user_converted_height = Math.round(convertFeetandInchesToCentimeter(user_height_feet, user_height_inch));
            Log.e("converted_cm", "" + user_converted_height);
        }

        String[] string_array = new String[154];
        int pick_value = 91;
        int h = 0;
        // Fills all 154 slots, "91" to "244", in order.
        for (int i = pick_value; i < 245; i++) {
            string_array[h] = String.valueOf(i);
            h++;
        }

        ArrayAdapter<String> string_adapter = new ArrayAdapter<>(QuestionaryActivity.this, R.layout.spinner_item, string_array);
        string_adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_centimeter.setAdapter(string_adapter);

        // Heights of 91 cm or less select the first entry.
        if (user_converted_height > 91) {
            spinner_centimeter.setSelection((int) (user_converted_height - 91));
        } else {
            spinner_centimeter.setSelection(0);
        }
    }

    /**
     * Fills the weight-unit spinner from a string resource. A switch between "kg" and "lbs"
     * rebuilds the weight list, posted as a later main-thread message instead of running inside
     * the selection callback.
     */
    private void populateSpinnerWeight_category() {

        ArrayAdapter<String> string_adapter = new ArrayAdapter<>(QuestionaryActivity.this, R.layout.spinner_item, getResources().getStringArray(R.array.questionary_weight_units));
        string_adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_kg_lbs.setAdapter(string_adapter);
        spinner_kg_lbs.setSelection(0);
        spinner_kg_lbs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                switch (spinner_kg_lbs.getSelectedItem().toString()) {

                    case "kg":
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                populateSpinnerWeight_Data(true);
                            }
                        });
                        break;
                    case "lbs":
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                populateSpinnerWeight_Data(false);
                            }
                        });
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Builds the weight list for the chosen unit, with index = value − start. The default index
     * comes from gender: 40 for male (60 kg or 84 lbs) and 25 otherwise (45 kg or 69 lbs). The
     * "gender" key must already be saved.
     */
    private void populateSpinnerWeight_Data(boolean is_kg) {
        String[] string_array;
        int myposition = 0;
        if (SharedPreferenceManager.singleton().getString("gender").equalsIgnoreCase("male")) {
            myposition = 40;
            Log.e("selectedgender", SharedPreferenceManager.singleton().getString("gender"));
        } else {

            Log.e("selectedgender", SharedPreferenceManager.singleton().getString("gender"));
            myposition = 25;
        }
        if (is_kg) {
            int j = 0;
            int pick_value = 20;
            // When switching to kg from the lbs list, the weight currently selected is read as pounds and converted.
            // Example: 150 lbs is about 68 kg, giving index 48. The first time the list is built
            // there is no adapter yet, getSelectedItem() is null, and the gender default is kept.
            if (spinner_weight.getSelectedItem() != null && !spinner_weight.getSelectedItem().equals("null") && !spinner_weight.getSelectedItem().equals("") && spinner_weight.getCount() == 662 - 44) {
                int convertedKg = CommonUtilities.getIntValue(String.valueOf(Math.round(CommonUtilities.convertStringToFloat(convertLBStoKGS(String.valueOf(spinner_weight.getSelectedItem()))))));
                Log.e("convertedKG", " -20: " + convertedKg);

                if (convertedKg > 20) {
                    myposition = convertedKg - 20;
                    Log.e("convertedmyposition", " -20: " + myposition);

                } else {
                    myposition = 0;
                    Log.e("else_myposition", " 0: " + myposition);

                }

            }
            // 281 entries, "20" to "300".
            string_array = new String[301 - 20];
            for (int i = pick_value; i < 301; i++) {

                string_array[j] = String.valueOf(i);
                j++;
            }
        } else {

            int j = 0;
            int pick_value = 44;
            // Switching to pounds reads the current entry as kilograms and converts it. For
            // example, if kgsToLbs turns 68 into about 150, the index is 150 − 44 = 106. On the
            // very first build getSelectedItem is null and the gender default stays.
            if (spinner_weight.getSelectedItem() != null && !spinner_weight.getSelectedItem().equals("null") && !spinner_weight.getSelectedItem().equals("")) {
                int convertedLbs = CommonUtilities.getIntValue(String.valueOf(Math.round(CommonUtilities.convertStringToFloat(convertKGStoLBS(String.valueOf(spinner_weight.getSelectedItem()))))));
                Log.e("convertedlbs", "" + convertedLbs);
                if (convertedLbs > 44) {
                    myposition = convertedLbs - 44;
                    Log.e("convertedlbs", "-44: " + myposition);

                } else {
                    myposition = 0;
                }
            }
            // 618 entries, "44" to "661".
            string_array = new String[662 - 44];
            for (int i = pick_value; i < 662; i++) {
                string_array[j] = String.valueOf(i);
                j++;
            }
        }
        Log.e("myposition", "" + myposition);
        ArrayAdapter<String> string_adapter = new ArrayAdapter<>(QuestionaryActivity.this, R.layout.spinner_item, string_array);
        string_adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_weight.setAdapter(string_adapter);
        spinner_weight.setSelection(myposition);
        Log.e("spinner_myposition", " 00: " + myposition);
    }

    /**
     * Returns feet × 30.48 + inches × 2.54, rounded to whole centimetres and held as a double. A
     * null or blank part counts as 0, so ("6", "") gives 182.88, rounded to 183.
     */
    public double convertFeetandInchesToCentimeter(String feet, String inch) {
        double inches = 0.0, foot = 0.0;
        try {
            if (feet != null && feet.trim().length() != 0) {
                foot = CommonUtilities.convertStringToDouble(feet);
            }


            if (inch != null && inch.trim().length() != 0) {
                inches = CommonUtilities.convertStringToDouble(inch);
            }
        } catch (NumberFormatException e) {
            // Parts that could not be parsed count as zero
        }
        return Math.round(((inches * 2.54) + (foot * 30.48)));
    }

    /**
     * Returns nothing; it leaves its result in the fields. feetPart becomes an index into the feet
     * list and inchesPart is the remainder rounded up. For example, 190 cm is 74.8 in: floor(74.8
     * / 12) = 6 ft, ceil(2.8) = 3 in, and feetPart becomes 3.
     */
    public void convertCentimeterToHeight(double centimeter) {

        double inches, cm;
        String value = String.valueOf(centimeter);
        if (value != null && value.trim().length() != 0) {
            cm = centimeter;
            inches = cm / 2.54;
            feetPart = (int) Math.floor(inches / 12);
            inchesPart = (int) Math.ceil(inches - feetPart * 12);
            // Feet spinner starts at 3
            feetPart = feetPart - 3;
        }

    }

    /**
     * Both converters parse the spinner text as a float and return the string from
     * CommonUtilities; callers parse it again and round to whole numbers.
     */
    public String convertKGStoLBS(String weight_in_kgs) {
        return CommonUtilities.kgsToLbs(CommonUtilities.convertStringToFloat(weight_in_kgs));
    }

    public String convertLBStoKGS(String weight_in_lbs) {
        return CommonUtilities.lbsToKgs(CommonUtilities.convertStringToFloat(weight_in_lbs));
    }

    /***
     * Splitting the location to City, State and Country
     **/
    private void splitLocationAccordingToBackEndFormat(String user_city) {
        // Parts beyond the third are ignored, and missing parts leave earlier values in place.
        // Parts keep their spaces, which callers trim when saving. For example, "A, B" sets city
        // "A" and state " B" and leaves country as it was.
        if (user_city != null && !user_city.trim().equalsIgnoreCase("")) {
            String[] arrayOfString = user_city.split(",");
            for (int i = 0; i < arrayOfString.length; i++) {
                if (i == 0) {
                    city = arrayOfString[i];
                } else if (i == 1) {
                    state = arrayOfString[i];
                } else if (i == 2) {
                    country = arrayOfString[i];
                }
            }

        }
    }

    /**
     * Method is used to do the API call for sending information to back end
     **/
    private void doAPICall() {
        // Needs a network; without one it shows the no-network dialog and sends nothing.
        if (CommonUtilities.haveNetworkConnection()) {
            relative_progressbar.setVisibility(View.VISIBLE);
            JSONObject params = new JSONObject();
            JSONObject body = new JSONObject();
            byte[] imageInByteForm = null;


            // The "image" key holds a local file path unless it contains "http". A local file is
            // read into bytes that travel beside the JSON body.
            String encoded_string = SharedPreferenceManager.singleton().getString("image");
            try {
                Log.v("date", "dob" + MobiefitRun.user_dob);
                if (encoded_string != null && !encoded_string.equals("null") && !encoded_string.equals("") && !encoded_string.contains("http")) {

                    /* Converting image to bytes */

                    InputStream iStream = null;
                    try {
                        iStream = getContentResolver().openInputStream(Uri.parse("file://" + encoded_string));
                    } catch (FileNotFoundException e1) {
                        e1.printStackTrace();
                    }
                    try {
                        if (iStream != null)
                            imageInByteForm = Utilities.getBytes(iStream);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // With org.json, put with a null value removes any "image" key, so the picture
                    // goes only as bytes.
                    body.put("image", null);
                }

                /** Converting height to centimeters(cm) **/
                if (spinner_category.getSelectedItem().toString().equals("cm")) {
                    body.put("height", spinner_centimeter.getSelectedItem().toString());
                    SharedPreferenceManager.singleton().save("height", spinner_centimeter.getSelectedItem().toString());
                } else {
                    // In feet mode the height is converted: 5 ft 10 in gives 152.4 + 25.4 = 177.8,
                    // which is sent as 178.0. If either spinner has nothing selected, no height is
                    // put.
                    if (spinner_feet != null && spinner_inch != null && spinner_feet.getSelectedItem() != null && spinner_inch.getSelectedItem() != null) {
                        double user_converted_height = Math.round(convertFeetandInchesToCentimeter(String.valueOf(spinner_feet.getSelectedItem()), String.valueOf(spinner_inch.getSelectedItem())));
                        Log.e("converted_cm", "" + user_converted_height);
                        body.put("height", user_converted_height);
                        SharedPreferenceManager.singleton().save("height", String.valueOf(user_converted_height));
                    }
                }

                /** Converting weight to kilograms(kgs) **/
                if (spinner_kg_lbs.getSelectedItem().toString().equals("kg")) {

                    body.put("weight", String.valueOf(spinner_weight.getSelectedItem()));
                    SharedPreferenceManager.singleton().save("weight", String.valueOf(spinner_weight.getSelectedItem()));
                } else {

                    // Pound weights are converted and rounded to whole kilograms for both the
                    // request and the saved value, so "weight" holds kilograms in either unit.
                    body.put("weight", String.valueOf(Math.round(CommonUtilities.convertStringToFloat(convertLBStoKGS(String.valueOf(spinner_weight.getSelectedItem()))))));
                    SharedPreferenceManager.singleton().save("weight", String.valueOf(Math.round(CommonUtilities.convertStringToFloat(convertLBStoKGS(String.valueOf(spinner_weight.getSelectedItem()))))));
                }

                if (city != null && !city.equals("")) {
                    body.put("city", city.trim());
                }
                if (state != null && !state.equals("")) {
                    body.put("state", state.trim());
                }
                if (country != null && !country.equals("")) {
                    body.put("country", country.trim());
                }

                // The birth date comes from MobiefitRun.user_dob, set by validateDOBCITY, and
                // CommonUtilities converts it to the server's format.
                body.put("birthDate", CommonUtilities.changeFormatOfDateBackend(MobiefitRun.user_dob));
                body.put("gender", MobiefitRun.selectedGender);


            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after the try block, so the request carries whatever fields were put before any
            // JSONException. The result comes back through onRequestCompleted.
            LifeStyleManager.singleton().updateQuestionaryData(getApplicationContext(), imageInByteForm, body, this);
        } else {
            Utils.showNoNetworkDialog(this, this, null, null);
        }
    }

    /**
     * Hides the overlay whatever the outcome. Any code other than HTTP 200 shows an upload-failed
     * toast and leaves the user on page three to try again.
     */
    @Override
    public void onRequestCompleted(int statusCode, CommonParser dataObject, String errorMessage) {

        relative_progressbar.setVisibility(View.GONE);
        if (statusCode == HttpURLConnection.HTTP_OK) {
            // Marks the answers as uploaded before leaving, so other screens can read
            // isUserMetaUploaded.
            SharedPreferenceManager.singleton().save("isUserMetaUploaded", true);
            ProfilePresenter.singleton().isGoogleFitConnected(QuestionaryActivity.this, new ProfilePresenter
                                          .IsGoogleFitConnectionListener() {
                                              @Override
                                              public void onResponse(boolean isConnected) {
                                                  if (isConnected) {
                                                      Intent intent = new Intent(QuestionaryActivity.this, HomeActivity.class);
                                                      // NEW_TASK together with CLEAR_TASK starts a fresh
                                                      // task, so this activity and everything under it
                                                      // leave the back stack and back cannot return here.
                                                      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                              | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                      startActivity(intent);
                                                  } else {
                                                      Intent intent = new Intent(QuestionaryActivity.this, ConnectGoogleFitActivity.class);
                                                      // Tells the next screen it was opened from the
                                                      // questionnaire.
                                                      intent.putExtra("isFromQuestionary", true);
                                                      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                              | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                      startActivity(intent);
                                                  }

                                              }
                                          }
            );
        } else {
            customToast(getString(R.string.alert_title_oops), getString(R.string.questionary_upload_failed));
        }
    }

    /*************** gps location call ******************/
    private void updateValuesFromBundle(Bundle savedInstanceState) {
        // With a null bundle, as on a fresh start, nothing changes. Otherwise each key is restored
        // only if present, and updateUI then geocodes any restored location.
        if (savedInstanceState != null) {
            // Update the value of mRequestingLocationUpdates from the Bundle.
            if (savedInstanceState.keySet().contains("requesting-location-updates")) {
                mRequestingLocationUpdates = savedInstanceState.getBoolean("requesting-location-updates");
            }

            // Update the value of mCurrentLocation from the Bundle and update the UI to show the
            // correct latitude and longitude.
            if (savedInstanceState.keySet().contains("location")) {
                mCurrentLocation = savedInstanceState.getParcelable("location");
            }

            // Update the value of mLastUpdateTime from the Bundle and update the UI.
            if (savedInstanceState.keySet().contains("last-updated-time-string")) {
                mLastUpdateTime = savedInstanceState.getString("last-updated-time-string");
            }
            updateUI();
        }
    }

    /**
     * Registers this activity for connection callbacks and adds the location API. connect is
     * called in onStart and disconnect in onStop.
     */
    protected synchronized void buildGoogleApiClient() {
        Log.i(TAG, "Building GoogleApiClient");
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * High-accuracy updates every 10 s, and never faster than every 5 s even when other apps ask
     * for more.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(10000L);
        mLocationRequest.setFastestInterval(5000L);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Wraps mLocationRequest for the settings check, so createLocationRequest must already have
     * run.
     */
    protected void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }

    /**
     * Asks whether device settings can serve mLocationRequest; the answer arrives in onResult on
     * this activity.
     */
    protected void checkLocationSettings() {
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(
                        mGoogleApiClient,
                        mLocationSettingsRequest
                );
        result.setResultCallback(this);
    }


    /**
     * SUCCESS starts updates. RESOLUTION_REQUIRED shows the system dialog with request code 1,
     * answered in onActivityResult. SETTINGS_CHANGE_UNAVAILABLE only logs, so no location is
     * fetched and the user types the city.
     */
    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
        final Status status = locationSettingsResult.getStatus();
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                Log.i(TAG, "All location settings are satisfied.");
                startLocationUpdates();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                Log.i(TAG, "Location settings are not satisfied. Show the user a dialog to" +
                        "upgrade location settings ");

                try {
                    // Show the dialog by calling startResolutionForResult(), and check the result
                    // in onActivityResult().
                    status.startResolutionForResult(QuestionaryActivity.this, 1);
                } catch (IntentSender.SendIntentException e) {
                    Log.i(TAG, "PendingIntent unable to execute request.");
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                Log.i(TAG, "Location settings are inadequate, and cannot be fixed here. Dialog " +
                        "not created.");
                break;
        }
    }

    /**
     * Request code 1 matches the settings dialog started in onResult. Only RESULT_OK starts
     * updates; a cancel leaves location off until the next onStart.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent requestdata) {
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Log.i(TAG, "User agreed to make required location settings changes.");
                        startLocationUpdates();
                        break;
                    case Activity.RESULT_CANCELED:
                        Log.i(TAG, "User chose not to make required location settings changes.");
                        break;
                }
                break;

        }
    }


    /**
     * Called by updateLocationUI after each handled fix.
     */
    public void stopUpdatesButtonHandler() {
        stopLocationUpdates();
    }

    protected void startLocationUpdates() {
        // Begin by checking if the device has the necessary location permissions.
        // Android M Permission check
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When neither permission is held it asks for both with code 1 and returns.
            // onRequestPermissionsResult starts updates again if fine location is granted.
            if (ActivityCompat.checkSelfPermission(QuestionaryActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(QuestionaryActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(QuestionaryActivity.this, PERMISSIONS_LOCATION, 1);
                return;
            }
        }
        // This activity is the LocationListener. The flag turns true only when the result callback
        // arrives, whatever its status.
        LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient,
                mLocationRequest,
                this
        ).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                mRequestingLocationUpdates = true;
                setButtonsEnabledState();
            }
        });
    }

    private void setButtonsEnabledState() {
    }

    /**
     * Runs after state is restored, so a restored location is geocoded into the city field.
     */
    private void updateUI() {
        setButtonsEnabledState();
        updateLocationUI();
    }


    /**
     * Reverse-geocodes mCurrentLocation to one address and fills the city field from it. Nothing
     * happens while the location is null.
     */
    private void updateLocationUI() {
        if (mCurrentLocation != null) {
            Log.e("updateLocationUI", mCurrentLocation.getLatitude() + " ** " + mCurrentLocation.getLongitude() + " ** " + mLastUpdateTime);
            try {
                Geocoder gCoder = new Geocoder(getApplicationContext());
                // A fix at exactly (0, 0) is treated as no fix and skipped.
                if (mCurrentLocation.getLatitude() != 0.0 || mCurrentLocation.getLongitude() != 0.0) {
                    List<Address> addresses = gCoder.getFromLocation(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(), 1);
                    String add = addresses.get(0).getAddressLine(0);
                    country = addresses.get(0).getAddressLine(1);

                    if (add != null && !add.equals("null") && !add.equals("")
                            && country != null && !country.equals("null") && !country.equals("")) {
                        splitLocationAccordingToBackEndFormat(add + "," + country);
                        Log.e("country", "" + country);
                        String location_separated_by_space = "" + country;
                        // A country part with more than two whitespace-separated tokens is
                        // rejoined with single spaces; the trim on save removes spaces at the
                        // ends.
                        String[] arrayOfString = location_separated_by_space.split("\\s+");
                        if (arrayOfString.length > 2) {
                            country = TextUtils.join(" ", arrayOfString);
                        }
                        Log.e("countryarrayOfString", "" + country);
                        if (arrayOfString.length > 1) {
                            Log.e("arrayOfString", "" + arrayOfString[1]);
                        }
                        if (city != null && !city.equals("")) {
                            SharedPreferenceManager.singleton().save("city", city.trim());
                        }
                        if (country != null && !country.equals("")) {
                            SharedPreferenceManager.singleton().save("country", country.trim());
                        }
                        if (state != null && !state.equals("")) {
                            SharedPreferenceManager.singleton().save("state", state.trim());
                        }
                        // The field shows the stored values, so a part that this lookup did not
                        // set shows the one stored earlier.
                        ed_city.setText(SharedPreferenceManager.singleton().getString("city") + ", "
                                + SharedPreferenceManager.singleton().getString("state") + ", "
                                + SharedPreferenceManager.singleton().getString("country"));

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Falls back to the address service only when all three parts are empty strings; null
            // parts skip it.
            if (city != null && city.equals("") &&
                    country != null && country.equals("") &&
                    state != null && state.equals("")) {
                mResultReceiver = new AddressResultReceiver(new Handler());
                fetchAddressButtonHandler();

            }
            // Updates stop after each handled fix. They start again only from onStart, a settings
            // result or a permission result.
            stopUpdatesButtonHandler();
        }
    }

    protected void stopLocationUpdates() {
        // It is a good practice to remove location requests when the activity is in a paused or
        // stopped state. Doing so helps battery performance and is especially
        // recommended in applications that request frequent location updates.
        try {

            // Removal needs a connected client; the outer catch absorbs any error if the client
            // goes away mid-call.
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(
                        mGoogleApiClient,
                        this
                ).setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        mRequestingLocationUpdates = false;
                        setButtonsEnabledState();
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // connect is asynchronous, so isConnected is normally still false on the next line and
        // updates then start from the settings check.
        mGoogleApiClient.connect();
        if (mGoogleApiClient.isConnected() && mRequestingLocationUpdates) {
            startLocationUpdates();
        }
        checkLocationSettings();
    }

    @Override
    protected void onPause() {
        // Updates stop on pause, and onStop then disconnects the client.
        super.onPause();
        if (mGoogleApiClient.isConnected()) {
            stopLocationUpdates();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        mGoogleApiClient.disconnect();
    }

    /**
     * Only fetches when no location is known yet. After the permission check it takes the last
     * known location, which can be null; updateLocationUI then does nothing.
     */
    @Override
    public void onConnected(Bundle bundle) {
        Log.i(TAG, "Connected to GoogleApiClient");
        if (mCurrentLocation == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(QuestionaryActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(QuestionaryActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(QuestionaryActivity.this, PERMISSIONS_LOCATION, 1);
                    return;
                }
            }
            mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
            updateLocationUI();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Ignores the request code and the result arrays and checks fine location directly, so a
        // grant of coarse location alone does nothing here.
        if (ActivityCompat.checkSelfPermission(QuestionaryActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            try {
                startLocationUpdates();
                if (mCurrentLocation == null) {
                    mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                    mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                    updateLocationUI();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        mCurrentLocation = location;
        mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
        updateLocationUI();
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.i(TAG, "Connection suspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A failed connection only logs, so no location is fetched and the city must be typed.
        Log.i(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
    }

    @Override
    public void onNetworkDialogRetry() {

    }

    public void fetchAddressButtonHandler() {
        // We only start the service to fetch the address if GoogleApiClient is connected.
        if (mGoogleApiClient.isConnected() && mCurrentLocation != null) {
            startIntentService();
        }
        // Marks that an address lookup has been requested.
        mAddressRequested = true;
    }

    protected void startIntentService() {
        // Create an intent for passing to the intent service responsible for fetching the address.
        Intent intent = new Intent(this, FetchAddressIntentService.class);

        // Pass the result receiver as an extra to the service.
        intent.putExtra("com.prirevio.prototyze.RECEIVER", mResultReceiver);

        // Pass the location data as an extra to the service.
        intent.putExtra("com.prirevio.prototyze.LOCATION_DATA_EXTRA", mCurrentLocation);

        // Start the service.
        startService(intent);
    }

    // Class used to receive results from FetchAddressIntentService
    class AddressResultReceiver extends ResultReceiver {
        /**
         * The Handler given here is created in updateLocationUI and binds to the looper of the
         * thread that created it, so results are delivered on that thread.
         */
        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        //  Receives data sent from FetchAddressIntentService and updates the location UI of this activity.
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {

            // Keep the address string or an error message sent from the intent service.
            mAddressOutput = resultData.getString("com.prirevio.prototyze.RESULT_DATA_KEY");
            // Result code 0 runs updateLocationUI again, which geocodes mCurrentLocation rather
            // than using mAddressOutput.
            if (resultCode == 0) {
                Log.e("mAddressOutput", "" + mAddressOutput);
                updateLocationUI();
            }

            // Reset the request flag.
            mAddressRequested = false;
        }
    }
    // Fetches city suggestions for the autocomplete field

    private class PlacesTask extends AsyncTask<String, Void, JSONArray> {
        /**
         * Runs on a background thread: it reads the first URL and parses the body as a JSON array.
         * A non-200 code or any failure returns the empty array it started with, never null.
         */
        @Override
        protected JSONArray doInBackground(String... url) {

            JSONArray result = new JSONArray();
            HttpURLConnection connection = null;
            try {
                URL urlObj = new URL(url[0]);
                connection = (HttpURLConnection) urlObj.openConnection();

                int ResponseCode = connection.getResponseCode();
                Log.w("CatalogClient", "Response code:" + ResponseCode);

                if (ResponseCode == HttpURLConnection.HTTP_OK) {
                    String responseStream = readStream(connection.getInputStream());
                    result = new JSONArray(responseStream);
                } else
                    Log.v("CatalogClient", "Response code:" + ResponseCode);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }

            }
            return result;
        }

        /**
         * Joins lines with no separator between them, which is harmless for JSON. A null stream
         * gives an empty string.
         */
        private String readStream(InputStream is) {
            if (is != null) {
                StringBuffer sb = new StringBuffer();
                String line;
                BufferedReader r1 = null;
                try {
                    r1 = new BufferedReader(new InputStreamReader(is));
                    while ((line = r1.readLine()) != null) {
                        sb.append(line);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (r1 != null) {
                        try {
                            r1.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return sb.toString();
            } else {
                return "";
            }
        }

        /**
         * Runs on the main thread, so the runOnUiThread blocks below run at once. An array whose
         * first entry is empty text leaves the current suggestions, while an empty array clears
         * them.
         */
        @Override
        protected void onPostExecute(final JSONArray result) {
            super.onPostExecute(result);
            try {
                if (result.length() > 0) {
                    if (!result.getString(0).equalsIgnoreCase("")) {
                        stringarray = new String[result.length()];
                        for (int i = 0; i < result.length(); i++) {
                            stringarray[i] = result.getString(i);
                            Log.v("result.length()", "result.length():" + stringarray[i]);
                        }
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Log.v("stringarray.length", "stringarray.length:" + stringarray.length);
                                ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(QuestionaryActivity.this,
                                        R.layout.spinner_item, stringarray);
                                ed_city.setAdapter(countryAdapter);
                                // the field filters the new list by its text and shows it, without waiting for another letter
                                countryAdapter.getFilter().filter(ed_city.getText(), ed_city);
                                ed_city.setFilterTouchesWhenObscured(false);
                            }
                        });
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(QuestionaryActivity.this,
                                    R.layout.spinner_item, COUNTRIESNULL);
                            ed_city.setAdapter(countryAdapter);
                        }
                    });

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
