/*
 * Shows the user's profile in an editable form and sends the edited values back when the screen
 * stops. On create, the form is filled from two LifeStyleManager requests: one for the user
 * details and one for the corporate link status. A picked photo is checked for size, scaled,
 * rotated from its EXIF orientation, written to a temporary PNG and read into bytes that go up
 * with the profile. Alongside this, a Google Play services client checks location settings, takes
 * one location fix and turns it into an address through FetchAddressIntentService. Tapping the
 * location field pastes that address. On a successful save, onRequestCompleted copies the sent
 * fields into shared preferences.
 */
package com.prirevio.prototyze.ui.home.profile;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.manager.LifeStyleManager;
import com.android.mobiefit.sdk.model.CommonParser;
import com.android.mobiefit.sdk.model.UserCorporateCheckModel;
import com.android.mobiefit.sdk.model.UserDetails;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.android.mobiefit.sdk.utils.Utilities;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.application.MobiefitRun;
import com.prirevio.prototyze.challenges.FrCorporateAccVerificationActivity;
import com.prirevio.prototyze.ui.BaseActivity;
import com.prirevio.prototyze.ui.imagepicker.IPicker;
import com.prirevio.prototyze.ui.utils.CustomToast;
import com.prirevio.prototyze.ui.utils.EditTextWithFont;
import com.prirevio.prototyze.utils.CommonUtilities;
import com.prirevio.prototyze.utils.FetchAddressIntentService;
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
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the listener for view clicks, the profile update response,
 * GoogleApiClient connection events, the location settings check and location fixes, so all of
 * these callbacks land in the methods below.
 */
public class EditProfileActivity extends BaseActivity implements View.OnClickListener,
        LifeStyleManager.LifeStyleResponseListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        ResultCallback<LocationSettingsResult>, LocationListener {
    /**
     * Requested together in onConnected with request code 1. Location work goes ahead once either
     * of the two is granted.
     */
    private static String[] PERMISSIONS_LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    boolean accessLocation = false;
    /**
     * Built in onStop and read again in onRequestCompleted, so the saved preferences match exactly
     * what was sent.
     */
    JSONObject editProfileObj = null;
    /**
     * Set only when the user details load succeeds. onStop checks it, so a form still holding
     * spinner defaults after a failed load is never sent.
     */
    private boolean mUserDetailsLoaded = false;
    private ImageView mAddProfilePic;
    private Spinner mGender;
    private Spinner mHeight;
    private Spinner mWeight;
    private RelativeLayout mImageLayout;
    private CircleImageView mImageView;
    private EditTextWithFont mName;
    private EditTextWithFont mDob;
    private AutoCompleteTextView mLocation;
    private ArrayList<String> mSelectPictures = new ArrayList<>();
    private List<String> mGenderList = new ArrayList<>();
    /**
     * Bytes of the processed picture from getImageBytes. It stays null when no new picture was
     * read, and is passed as is to updateQuestionaryData.
     */
    private byte[] fileInBytes = null;
    private DatePickerDialog datePickerDialog;
    private SimpleDateFormat dateFormatter;
    private EditTextWithFont mCorporateEmail;

    /**
     * Last address string delivered to AddressResultReceiver. It is only copied into the location
     * field when the user taps that field.
     */
    protected String mAddressOutput;
    protected boolean mAddressRequested;
    /**
     * Boxed Boolean, so it must be assigned in onCreate before onStart unboxes it in its
     * condition.
     */
    protected Boolean mRequestingLocationUpdates;
    protected Location mCurrentLocation;
    protected GoogleApiClient mGoogleApiClient;
    protected LocationRequest mLocationRequest;
    protected LocationSettingsRequest mLocationSettingsRequest;
    /**
     * Created anew for each location fix in updateLocationUI and passed to the address service,
     * which reports back through it.
     */
    private AddressResultReceiver mResultReceiver;
    protected String mLastUpdateTime;

    /**
     * Rotates the whole bitmap by the matrix with filtering on. A 90 or 270 degree turn swaps
     * width and height, so a 300x200 bitmap becomes 200x300.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        initToolbar(null);
        // Views must be looked up before listeners, adapters and the picker callback use them.
        initViews();
        setClickListener();
        setImageToImage();
        setSpinnerData();
        // Both spinner adapters must exist before the user details arrive, because setData only
        // moves their selection to an index.
        populateSpinnerHeightCentimeter();
        populateSpinnerWeightInKg();
        // Both requests below hide this dialog when they finish, so whichever returns first
        // dismisses it.
        CommonUtilities.showProgressDialog(this);
        getUserDetails();
        getCorporateStatus();

        mRequestingLocationUpdates = false;
        mLastUpdateTime = "";
        // Runs before locationcall, so restored flags and location overwrite the defaults just
        // set.
        updateValuesFromBundle(savedInstanceState);
        // Builds the client, location request and settings request here so that onStart can
        // connect and check settings right away.
        locationcall();

        // Focus also opens the date picker, so reaching the field by keyboard or by the first tap
        // shows the dialog without a separate click.
        mDob.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showDatePicker();
                }
            }
        });
    }

    /**
     * Order matters: the settings request embeds mLocationRequest, so createLocationRequest must
     * run before buildLocationSettingsRequest.
     */
    private void locationcall() {
        buildGoogleApiClient();
        createLocationRequest();
        buildLocationSettingsRequest();
    }

    /**
     * Fills the corporate account field. Tapping that field later opens the verification screen.
     */
    private void getCorporateStatus() {
        LifeStyleManager.singleton().
                checkForCorporateConnection(new GenericCallback<UserCorporateCheckModel>() {
                    @Override
                    public void onRequestSuccess(UserCorporateCheckModel data) {
                        CommonUtilities.hideProgressDialog();
                        // Only the exact status "non_corporate" shows the placeholder text. Any
                        // other status shows the email from the response.
                        if (data.status.equals("non_corporate")) {
                            mCorporateEmail.setText(R.string.corporate_account_none);
                        } else {
                            mCorporateEmail.setText(data.email);
                        }
                    }

                    @Override
                    public void onRequestFailure(Throwable error, String message) {
                        Log.i("EditProfileActivity", "checkForCorporateConnectionFailure");
                        customToast("Error:", message);
                        CommonUtilities.hideProgressDialog();
                    }
                });
    }

    /**
     * On success the form is filled, and from then on onStop is allowed to send the profile. On
     * failure the user sees a toast and the flag stays false.
     */
    private void getUserDetails() {
        final LifeStyleManager lifeStyleManager = LifeStyleManager.singleton();
        lifeStyleManager.getUserDetails(new GenericCallback<UserDetails>() {
            @Override
            public void onRequestSuccess(UserDetails data) {
                CommonUtilities.hideProgressDialog();
                setData(data);
                mUserDetailsLoaded = true;
            }

            @Override
            public void onRequestFailure(Throwable error, String errorData) {
                customToast("Error:", errorData);
                CommonUtilities.hideProgressDialog();
            }
        });
    }

    /**
     * Index 0 is Male and index 1 is Female. getListIndex returns positions in this order, and
     * onStop lowercases the selected label before sending it.
     */
    private void setSpinnerData() {
        mGenderList.add("Male");
        mGenderList.add("Female");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(EditProfileActivity.this, R.layout.spinner_gender_item, mGenderList);
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mGender.setAdapter(dataAdapter);
    }

    private void setData(final UserDetails data) {
        // The first and last names are joined by one space. onStop splits them again at the first
        // space through getNames.
        mName.setText(data.firstname + " " + data.lastname);
        mDob.setText(CommonUtilities.getDateFromISO(data.birthDate));
        mGender.setSelection(getListIndex(data.gender));
        mLocation.setText(getCity(data));
        mHeight.setSelection(getHeightPosition(data.mHeight));
        mWeight.setSelection(getWeigtPosition(data.mWeight));

        // A picture is loaded only when the value is non-null, not the literal text "null", not
        // blank, and contains "http". Otherwise the view keeps its layout image.
        if (data.image != null && !data.image.equals("null") &&
                !data.image.trim().equals("") && data.image.contains("http")) {
            // First tries Picasso's cache only. If that fails, onError loads the same URL again
            // without the offline policy so it can come from the network.
            Picasso.with(this).load(data.image).networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(R.drawable.ic_loading_placeholder).error(R.drawable.avatar_placeholder)
                    .into(mImageView, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {
                            Picasso.with(EditProfileActivity.this).load(data.image).placeholder(R.drawable.ic_loading_placeholder).error(R.drawable.avatar_placeholder).into(mImageView);
                        }
                    });
        }
    }

    /**
     * Builds the "city, state, country" text that getLocation later splits by comma position. A
     * null city or state still leaves an empty part when a later part follows, and a trailing
     * null part is left out along with its separator.
     */
    private CharSequence getCity(UserDetails data) {
        // Worked case: city null, state "Rhone", country "France" gives ", Rhone, France".
        // getLocation later returns "" for the city, "Rhone" for the state and "France" for the
        // country.
        String address = "";
        address += (data.city == null) ? ((data.state == null && data.country == null) ? "" : ", ") : data.city + ", ";
        address += (data.state == null) ? ((data.country == null) ? "" : ", ") : data.state + ", ";
        address += (data.country == null) ? "" : data.country;
        return address;
    }

    /**
     * Maps a stored weight to an index in the weight spinner, whose index 0 is "20 kgs". Empty or
     * null input gives index 0.
     */
    private int getWeigtPosition(String mWeight) {
        int pos = 0;
        if (mWeight != null && !mWeight.equalsIgnoreCase("")) {
            // Drops the last four characters when the text is longer than four, so a label such as
            // "70 kgs" becomes "70".
            String newWeight = method(mWeight, 4);
            double weight = 0;
            try {
                weight = CommonUtilities.convertStringToDouble(newWeight);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
                return 0;
            }
            // Index is weight minus 20, truncated. "70" gives 50, which is the "70 kgs" entry.
            // Values of 20 or less give 0.
            pos = (weight > 20) ? (int) weight - 20 : 0;
        }
        return pos;
    }

    /**
     * Height is parsed without trimming. The spinner starts at 91 cm, so the index is height minus
     * 91. "170" gives 79, the "170 cm" entry, and 91 or below gives 0.
     */
    private int getHeightPosition(String mHeight) {
        int pos = 0;
        if (mHeight != null && !mHeight.equalsIgnoreCase("")) {
            double height = 0;
            try {
                height = CommonUtilities.convertStringToDouble(mHeight);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
                return 0;
            }
            pos = (height > 91) ? (int) height - 91 : 0;
        }
        return pos;
    }

    /**
     * Removes the last count characters only when the text is longer than count. Shorter text,
     * text of exactly that length, and null are returned unchanged.
     */
    private String method(String str, int count) {
        if (str != null && str.length() > count) {
            str = str.substring(0, str.length() - count);
        }
        return str;
    }

    /**
     * Returns 0 for "male" (any case) or an empty string, and 1 for every other non-null value. A
     * null gender throws inside the try, which is caught, and 0 is returned.
     */
    private int getListIndex(String gender) {
        try {
            if (gender.equalsIgnoreCase("male") || "".equalsIgnoreCase(gender))
                return 0;
            do {
                return 1;
            } while (true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Sets up the shared picker for a single picture without cropping, and registers the callback
     * that start() eventually triggers.
     */
    private void setImageToImage() {
        IPicker.setLimit(1);
        IPicker.setCropEnable(false);
        IPicker.setOnSelectedListener(new IPicker.OnSelectedListener() {
            @Override
            public void onSelected(final List<String> pathList) {
                mSelectPictures.clear();
                mSelectPictures.addAll(pathList);
                // Only the first path is used, matching the limit of one set above.
                final String imageURL = mSelectPictures.get(0);
                if (!(imageURL).equals("")) {
                    final File imgFile = new File(imageURL);
                    //Checking image is with in given limits 1kb - 2mb
                    long fileSizeInMB = imgFile.length();
                    if (fileSizeInMB > 0)
                        fileSizeInMB = fileSizeInMB / 1024;
                    if (fileSizeInMB < 1 || fileSizeInMB > 2048) {
                        customToast("Error:", "Please select valid image below 2MB");
                        return;
                    }
                    // The raw picked path is stored under "image" as soon as the size check
                    // passes, before any processing.
                    SharedPreferenceManager.singleton().save("image", imageURL);
                    // Shows the picked file at once, trying Picasso's cache first and falling back
                    // to a normal load. getImage below then sets the processed bitmap on the same
                    // view.
                    Picasso.with(MobiefitRun.mInstance).load("file://" + imageURL).networkPolicy(NetworkPolicy.OFFLINE).into(mImageView, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            Picasso.with(MobiefitRun.mInstance).load("file://" + imageURL).into(mImageView);
                        }
                    });
                    // Produces the upload bytes. The file is passed for decoding, and the path for
                    // reading EXIF data.
                    getImage(imgFile, imageURL);
                }
            }
        });
    }

    /**
     * Decodes the full file, scales it to the current size of the image view, applies the EXIF
     * rotation, saves it and reads it back into fileInBytes. The rotated bitmap is then shown.
     */
    private void getImage(File imgFile, final String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
        // Scaling uses the view's laid-out width and height, so the uploaded picture has the
        // on-screen size of the avatar.
        myBitmap = Bitmap.createScaledBitmap(myBitmap, mImageView.getWidth(), mImageView.getHeight(), true);
        // Rotation reads EXIF from the original path, because the decoded bitmap carries no
        // orientation tag.
        myBitmap = rotateBitmap(myBitmap, path);
        File tempFile = getTempFile(myBitmap);
        if (tempFile != null)
            getImageBytes(tempFile.getAbsolutePath());
        mImageView.setImageBitmap(myBitmap);
    }

    /**
     * Writes the bitmap PNG-encoded. For PNG the quality value 90 is ignored by Android, since the
     * format is lossless.
     */
    private File getTempFile(Bitmap finalBitmap) {
        File pictureFile = getOutputMediaFile();
        if (pictureFile == null)
            return null;
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            Log.d("EditProfileActivity", "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d("EditProfileActivity", "Error accessing file: " + e.getMessage());
        }
        // The file object is returned even when the write failed. getImageBytes then gets an open
        // failure and returns early, leaving fileInBytes as it was.
        return pictureFile;
    }

    /**
     * Returns a file in a Files folder under the app's directory on external storage, creating the
     * folder first. It returns null only when the folder is missing and cannot be made.
     */
    private File getOutputMediaFile() {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/"
                + getApplicationContext().getPackageName() + "/Files");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // The timestamp only goes down to the minute, so two pictures processed in the same minute
        // share one name, and the later write replaces the earlier file.
        String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmm").format(new Date());
        File mediaFile;
        String mImageName = "MI_" + timeStamp + ".jpg";
        mediaFile = new File(mediaStorageDir.getPath() + File.separator + mImageName);
        return mediaFile;
    }

    /**
     * Rotates clockwise by 90, 180 or 270 degrees for the matching EXIF orientation. Undefined,
     * normal and mirrored values, as well as an unreadable file, leave the bitmap unchanged.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, String path) {
        try {
            ExifInterface ei = new ExifInterface(path);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap = EditProfileActivity.rotateImage(bitmap, 90);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap = EditProfileActivity.rotateImage(bitmap, 180);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmap = EditProfileActivity.rotateImage(bitmap, 270);
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Reads a local file into fileInBytes. Null, the text "null", empty paths and anything
     * containing "http" are skipped, so a remote image URL is never read as a file.
     */
    private void getImageBytes(final String path) {
        if (path != null && !path.equals("null") && !path.equals("") && !path.contains("http")) {
            InputStream iStream = null;
            try {
                iStream = getContentResolver().openInputStream(Uri.parse("file://" + path));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // On an open failure the method returns early, so fileInBytes keeps any earlier
                // value.
                return;
            } catch (NullPointerException e) {
                e.printStackTrace();
                return;
            }
            try {
                // The stream is closed in the finally block whether or not reading succeeds.
                fileInBytes = Utilities.getBytes(iStream);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (iStream != null) {
                    try {
                        iStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * The picture area, its image and the add icon all route to the same picker case in onClick.
     */
    private void setClickListener() {
        mImageLayout.setOnClickListener(this);
        mImageView.setOnClickListener(this);
        mAddProfilePic.setOnClickListener(this);
        mDob.setOnClickListener(this);
        mLocation.setOnClickListener(this);
        mCorporateEmail.setOnClickListener(this);
    }

    private void initViews() {
        // Format of the date field as set by the picker, for example "05 Mar, 2001". onStop passes
        // this text to changeFormatOfDateBackend.
        dateFormatter = new SimpleDateFormat("dd MMM, yyyy", Locale.US);
        mImageLayout = findViewById(R.id.edit_profile_image);
        mAddProfilePic = findViewById(R.id.ic_add_profilepic);
        mImageView = findViewById(R.id.edit_profile_profilepic);
        mName = findViewById(R.id.edit_profile_name);
        mDob = findViewById(R.id.edit_profile_dob);
        mGender = findViewById(R.id.edit_profile_gender);
        mLocation = findViewById(R.id.edit_profile_location);
        mHeight = findViewById(R.id.edit_profile_height);
        mWeight = findViewById(R.id.edit_profile_weight);
        mCorporateEmail = findViewById(R.id.edit_profile_corporate_account);
    }

    /**
     * Opens the picker with the current selection list. The result arrives in the listener
     * registered in setImageToImage.
     */
    public void start() {
        IPicker.open(MobiefitRun.mInstance, mSelectPictures);
    }

    private void showDatePicker() {
        final Calendar c = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(EditProfileActivity.this,
                AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // DatePicker months are zero-based, like Calendar's, so the values can be passed
                // straight to set.
                newDate.set(year, monthOfYear, dayOfMonth);
                mDob.setText(dateFormatter.format(newDate.getTime()));
            }

        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        // Users must be at least 13 years old
        Calendar newCalendar = Calendar.getInstance();
        // The limit is today's date moved back 13 years, and it is the latest day the picker
        // allows.
        newCalendar.set(newCalendar.get(Calendar.YEAR) - 13, newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMaxDate(newCalendar.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Builds 281 labels from "20 kgs" to "300 kgs", so index = kilograms - 20. getWeigtPosition
     * and onStop both depend on this layout.
     */
    private void populateSpinnerWeightInKg() {
        String[] weight = new String[281];
        int pos = 0;
        for (int i = 20; i < 301; i++) {
            weight[pos] = String.valueOf(i) + " kgs";
            pos++;
        }
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, weight);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        mWeight.setAdapter(spinnerArrayAdapter);
        mWeight.setSelection(0);
    }

    /**
     * Builds 154 labels from "91 cm" to "244 cm", so index = centimetres - 91. getHeightPosition
     * depends on this offset.
     */
    private void populateSpinnerHeightCentimeter() {
        String[] height = new String[154];
        int pos = 0;
        for (int i = 91; i < 245; i++) {
            height[pos] = String.valueOf(i) + " cm";
            pos++;
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, height);
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        mHeight.setAdapter(dataAdapter);
        mHeight.setSelection(0);
    }

    /**
     * Does nothing while the activity is finishing, so a late network callback does not attach a
     * toast to a view hierarchy that is going away.
     */
    private void customToast(final String status, String message) {
        if (isFinishing())
            return;
        ViewGroup viewGroup = findViewById(R.id.root_view);
        CustomToast.make(viewGroup, status, message);
        CustomToast.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_add_profilepic:
            case R.id.edit_profile_image:
            case R.id.edit_profile_profilepic:
                start();
                break;
            case R.id.edit_profile_dob:
                showDatePicker();
                break;
            case R.id.edit_profile_location:
                // Fills the field only when an address lookup has already returned a non-empty
                // string. Otherwise the tap leaves the text as typed.
                if (!(mAddressOutput == null || mAddressOutput.isEmpty()))
                    mLocation.setText(mAddressOutput);
                break;
            case R.id.edit_profile_corporate_account:
                Intent intent = new Intent(this, FrCorporateAccVerificationActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * The profile is sent every time the screen stops once the user details have loaded, with no
     * separate save action. fileInBytes
     * stays null unless a new picture was picked and read in this session.
     */
    @Override
    public void onStop() {
        super.onStop();
        // A new object is built on every stop, replacing the one onRequestCompleted would
        // otherwise read.
        editProfileObj = new JSONObject();
        try {

            // org.json removes a key when its value is null, so the request carries no image
            // field, and the picture travels only as fileInBytes.
            editProfileObj.put("image", null);
            // Cutting four characters turns "70 kgs" into "70", and cutting three turns "170 cm"
            // into "170".
            editProfileObj.put("weight", method(String.valueOf(mWeight.getSelectedItem()), 4));
            editProfileObj.put("height", method(String.valueOf(mHeight.getSelectedItem()), 3));
            // The location text is split three times by comma position into city, state and
            // country.
            editProfileObj.put("city", getLocation(mLocation.getText().toString(), 1));
            editProfileObj.put("state", getLocation(mLocation.getText().toString(), 2));
            editProfileObj.put("country", getLocation(mLocation.getText().toString(), 3));
            // The name field is split at its first space into first and last name.
            editProfileObj.put("firstname", getNames(mName.getText().toString(), 1));
            editProfileObj.put("lastname", getNames(mName.getText().toString(), 2));
            editProfileObj.put("gender", String.valueOf(mGender.getSelectedItem()).toLowerCase());
            editProfileObj.put("birthDate", CommonUtilities.changeFormatOfDateBackend(mDob.getText().toString()));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The listener is this activity, so the server reply arrives in onRequestCompleted.
        if (mUserDetailsLoaded)
            LifeStyleManager.singleton().updateQuestionaryData(this, fileInBytes, editProfileObj, this);
        // The client is disconnected only here. onPause only stops updates, and onStart
        // reconnects.
        mGoogleApiClient.disconnect();

    }

    /**
     * Type 1 returns the first comma part, or the whole text when there is no comma. Type 2
     * returns the second part, and any other type the third. A missing part gives "".
     */
    private String getLocation(String city, int type) {
        String name = "";
        if (city == null || city.equals(""))
            return name;
        if (type == 1) {
            if (city.contains(",")) {
                // "Lyon, Rhone, France" splits into "Lyon", " Rhone" and " France". Each part is
                // trimmed before it is returned.
                List<String> items = Arrays.asList(city.split(","));
                if (!items.isEmpty()) {
                    name = items.get(0).trim();
                    return name;
                }
            } else
                return city;
            return city;
        }
        if (type == 2) {
            if (city.contains(",")) {
                List<String> items = Arrays.asList(city.split(","));
                if (!items.isEmpty() && items.size() >= 2) {
                    name = items.get(1).trim();
                    return name;
                }

            } else
                return name;
            return name;
        }
        if (city.contains(",")) {
            List<String> items = Arrays.asList(city.split(","));
            if (!items.isEmpty() && items.size() >= 3) {
                name = items.get(2).trim();
                return name;
            }
        } else
            return name;
        return name;
    }

    /**
     * Type 1 returns the first space-separated word and any other type returns everything after
     * the first space. "Ana Maria Lopez" gives "Ana" and "Maria Lopez". A single word is the
     * first name, and the last name is then empty.
     */
    private String getNames(String value, int type) {
        String name = "";
        if (value == null || value.equals(""))
            return name;
        if (type == 1) {
            if (value.contains(" ")) {
                List<String> items = Arrays.asList(value.split(" "));
                if (items.size() != 0)
                    name = items.get(0).trim();
                else
                    name = value;
                return name;
            } else
                return value;
        } else {
            if (value.contains(" ")) {
                List<String> items = Arrays.asList(value.split(" "));
                if (!items.isEmpty() && items.size() >= 2) {
                    // Takes the text after the first space instead of rejoining the split words,
                    // so any inner spacing in the last name is kept.
                    name = value.substring(value.indexOf(" ") + 1).trim();
                    return name;
                }
            } else
                return name;
        }
        return name;
    }

    /**
     * Each value is restored only when its key exists in the bundle, so any missing key keeps the
     * default from onCreate.
     */
    private void updateValuesFromBundle(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restore the value of mRequestingLocationUpdates from the Bundle.
            if (savedInstanceState.keySet().contains("requesting-location-updates")) {
                mRequestingLocationUpdates = savedInstanceState.getBoolean(
                        "requesting-location-updates");
            }

            // Restore the value of mCurrentLocation from the Bundle.
            if (savedInstanceState.keySet().contains("location")) {
                mCurrentLocation = savedInstanceState.getParcelable("location");
            }

            // Restore the value of mLastUpdateTime from the Bundle and update the UI.
            if (savedInstanceState.keySet().contains("last-updated-time-string")) {
                mLastUpdateTime = savedInstanceState.getString("last-updated-time-string");
            }
            updateUI();
        }
    }

    /**
     * The client is only built here. It connects in onStart, and its connection events come back
     * to onConnected, onConnectionSuspended and onConnectionFailed.
     */
    protected synchronized void buildGoogleApiClient() {
        Log.i("EditProfileActivity", "Building GoogleApiClient");
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Asks for fixes about every 10 seconds, but no faster than every 5 seconds, at high accuracy.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    protected void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }

    /**
     * The answer arrives asynchronously in onResult(LocationSettingsResult).
     */
    protected void checkLocationSettings() {
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient,
                        mLocationSettingsRequest);
        result.setResultCallback(this);
    }

    /**
     * SUCCESS starts updates right away. RESOLUTION_REQUIRED shows the system dialog, whose answer
     * comes to onActivityResult. If the settings cannot be changed, only a log entry is written.
     */
    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
        final Status status = locationSettingsResult.getStatus();
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                Log.i("EditProfileActivity", "All location settings are satisfied.");
                startLocationUpdates();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                Log.i("EditProfileActivity", "Location settings are not satisfied. Show the user a dialog to" +
                        "upgrade location settings ");
                try {
                    // Request code 1 ties this dialog to the case 1 branch in onActivityResult.
                    status.startResolutionForResult(EditProfileActivity.this, 1);
                } catch (IntentSender.SendIntentException e) {
                    Log.i("EditProfileActivity", "PendingIntent unable to execute request.");
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                Log.i("EditProfileActivity", "Location settings are inadequate, and cannot be fixed here. Dialog " +
                        "not created.");
                break;
        }
    }

    /**
     * Only request code 1, the location settings dialog, is handled. Agreement starts updates, and
     * cancelling leaves location off.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Log.i("EditProfileActivity", "User agreed to make required location settings changes.");
                        startLocationUpdates();
                        break;
                    case Activity.RESULT_CANCELED:
                        Log.i("EditProfileActivity", "User chose not to make required location settings changes.");
                        break;
                }
                break;
        }
    }

    /**
     * Stops location updates through stopLocationUpdates.
     */
    public void stopUpdatesButtonHandler() {
        stopLocationUpdates();
    }

    /**
     * On Android 6 and later it returns silently when neither location permission is granted.
     * Asking for the permissions happens only in onConnected.
     */
    protected void startLocationUpdates() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check Permissions Now
            if (ActivityCompat.checkSelfPermission(this,
                    android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(this,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Nothing is requested, so mRequestingLocationUpdates stays as it was.
                return;
            }
        }
        try {
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient,
                    mLocationRequest,
                    this
            ).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {
                    // Set whenever the request returns, whatever the status inside the result.
                    mRequestingLocationUpdates = true;
                    setButtonsEnabledState();
                }
            });
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void setButtonsEnabledState() {

    }

    /**
     * Refreshes state after a restore. With a restored location it starts the address lookup and
     * stops updates.
     */
    private void updateUI() {
        setButtonsEnabledState();
        updateLocationUI();
    }

    /**
     * A single fix is enough: it starts the address lookup and then removes further updates. A
     * null location, for example when no last location was known, does nothing.
     */
    private void updateLocationUI() {
        if (mCurrentLocation != null) {
            Log.e("updateLocationUI", mCurrentLocation.getLatitude() + " ** " + mCurrentLocation.getLongitude() + " ** " + mLastUpdateTime);
            // The Handler is made on the calling thread, so results are delivered on that thread's
            // looper.
            mResultReceiver = new AddressResultReceiver(new Handler());
            fetchAddressButtonHandler();
            stopUpdatesButtonHandler();
        }
    }

    /**
     * Removal is attempted only while connected. Any exception is printed, and the method does not
     * throw.
     */
    protected void stopLocationUpdates() {
        try {
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(
                        mGoogleApiClient, this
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

    /**
     * connect() returns before the connection is made, so the isConnected check right after it
     * only holds if the client was already connected. The settings check runs every time the
     * screen starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
        if (mGoogleApiClient.isConnected() && mRequestingLocationUpdates) {
            startLocationUpdates();
        }
        checkLocationSettings();
    }

    /**
     * Updates are removed, but the client stays connected, so onStart can resume without building
     * a new connection.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Stop location updates, but don't disconnect the GoogleApiClient object.
        if (mGoogleApiClient.isConnected()) {
            stopLocationUpdates();
        }
    }

    /**
     * Runs only while no location is known. It asks for permission if needed, otherwise takes the
     * last known location and passes it to updateLocationUI.
     */
    @Override
    public void onConnected(Bundle bundle) {
        Log.i("EditProfileActivity", "Connected to GoogleApiClient");
        if (mCurrentLocation == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Check Permissions Now
                if (ActivityCompat.checkSelfPermission(this,
                        android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(this,
                                android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // The answer arrives in onRequestPermissionsResult. This call returns, and the
                    // rest of this method does not run.
                    ActivityCompat.requestPermissions(EditProfileActivity.this,
                            PERMISSIONS_LOCATION,
                            1
                    );
                    return;
                }
            }
            // This can be null when the device has no recent fix. updateLocationUI then does
            // nothing and waits for onLocationChanged.
            mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
            updateLocationUI();
        }
    }

    /**
     * Only a granted fine location permission continues here. It starts updates and, if still
     * missing, takes the last known location. All exceptions are caught and printed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (ActivityCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            try {
                startLocationUpdates();
                if (mCurrentLocation == null) {
                    mCurrentLocation = LocationServices.FusedLocationApi
                            .getLastLocation(mGoogleApiClient);
                    mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                    updateLocationUI();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each fix records the time and goes through updateLocationUI, which starts an address lookup
     * and removes updates.
     */
    @Override
    public void onLocationChanged(Location location) {
        mCurrentLocation = location;
        mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
        updateLocationUI();
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.i("EditProfileActivity", "Connection suspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.i("EditProfileActivity", "Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
    }

    /**
     * Response to the update sent from onStop. Only status 200 copies the sent values into shared
     * preferences.
     */
    @Override
    public void onRequestCompleted(int statusCode, CommonParser data, String errorBody) {
        // If any expected key is missing, getString throws JSONException, and the saves after that
        // key are skipped.
        if (statusCode == 200 && editProfileObj != null) {
            try {
                SharedPreferenceManager.singleton().save("weight", editProfileObj.getString("weight"));
                SharedPreferenceManager.singleton().save("height", editProfileObj.getString("height"));
                SharedPreferenceManager.singleton().save("city", editProfileObj.getString("city"));
                SharedPreferenceManager.singleton().save("state", editProfileObj.getString("state"));
                SharedPreferenceManager.singleton().save("country", editProfileObj.getString("country"));
                SharedPreferenceManager.singleton().save("firstname", editProfileObj.getString("firstname"));
                SharedPreferenceManager.singleton().save("lastname", editProfileObj.getString("lastname"));
                SharedPreferenceManager.singleton().save("gender", editProfileObj.getString("gender"));
                SharedPreferenceManager.singleton().save("birthDate", editProfileObj.getString("birthDate"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The service starts only when the client is connected and a location exists, yet the request
     * flag is set either way. AddressResultReceiver clears it.
     */
    public void fetchAddressButtonHandler() {
        if (mGoogleApiClient.isConnected() && mCurrentLocation != null) {
            startIntentService();
        }
        mAddressRequested = true;
    }

    /**
     * The receiver and location go to the service as extras under the keys it reads. The address
     * returns through mResultReceiver.
     */
    protected void startIntentService() {
        Intent intent = new Intent(this, FetchAddressIntentService.class);
        intent.putExtra("com.prirevio.prototyze.RECEIVER", mResultReceiver);
        intent.putExtra("com.prirevio.prototyze.LOCATION_DATA_EXTRA", mCurrentLocation);
        startService(intent);
    }

    /**
     * Inner receiver that writes the looked-up address into the activity's fields on the thread of
     * the Handler it was built with.
     */
    class AddressResultReceiver extends ResultReceiver {
        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // The address is stored for every result code, and result code 0 is also logged. The
            // flag is cleared after any result.
            mAddressOutput = resultData.getString("com.prirevio.prototyze.RESULT_DATA_KEY");
            if (resultCode == 0) {
                Log.e("mAddressOutput", "" + mAddressOutput);
            }
            mAddressRequested = false;
        }
    }
}
