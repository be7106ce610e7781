/*
 * Lets the user pick a profile photo before going on to the questionnaire. On creation it shows
 * any saved image and a greeting with the saved first name. It also sets IPicker, through static
 * calls, to a single uncropped pick and registers a listener. Tapping the avatar or its icon logs
 * an analytics event and opens the picker. The listener accepts the chosen file only if its size
 * is between 1 KB and 2048 KB, then saves its path under "image" in SharedPreferenceManager and
 * displays it. The submit button opens QuestionaryActivity whether or not a photo was chosen.
 */
package com.prirevio.prototyze.ui.questionary;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.imagepicker.IPicker;
import com.prirevio.prototyze.ui.utils.ButtonWithFont;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;
import com.prirevio.prototyze.utils.AppAnalyticsHelper;
import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoUploadActivity extends AppCompatActivity implements View.OnClickListener {
    ButtonWithFont btn_submit;
    ImageView ic_add_profilepic;
    CircleImageView img_add_profilepic;
    TextViewWithFont txt_photoupload_username;
    /**
     * Holds the latest selection and is handed back to IPicker.open on each launch.
     */
    private ArrayList<String> selectPictures = new ArrayList<>();
    private int REQUEST_CODE_PICKER = 2000;
    private int REQUEST_CODE_CAPTURE = 2004;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_upload);
        initView();
    }

    private void initView() {
        img_add_profilepic = (CircleImageView) findViewById(R.id.img_add_profilepic);
        ic_add_profilepic = (ImageView) findViewById(R.id.ic_add_profilepic);
        btn_submit = (ButtonWithFont) findViewById(R.id.btn_submit);
        txt_photoupload_username = (TextViewWithFont) findViewById(R.id.txt_photoupload_username);

        img_add_profilepic.setOnClickListener(this);
        ic_add_profilepic.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

        initProfileImage();
        initUsername();

        // These settings must be in place before start() opens the picker.
        IPicker.setLimit(1);
        IPicker.setCropEnable(false);

        IPicker.setOnSelectedListener(new IPicker.OnSelectedListener() {

            @Override
            public void onSelected(List<String> photos) {
                // The list is replaced rather than appended to, so index 0 is always the newest
                // pick.
                selectPictures.clear();
                selectPictures.addAll(photos);

                // Throws if the picker reports an empty list.
                final String imageURL = selectPictures.get(0);
                if (!imageURL.equals("")) {
                    // File.length() returns 0 for a missing file, which the size check below then
                    // rejects.
                    long imageSize = new File(imageURL).length();
                    if (imageSize > 0)
                        imageSize = imageSize / 1024;

                    // The size is in whole kilobytes, truncated. A 1500-byte file gives 1 and
                    // passes, while 900 bytes gives 0 and fails. 2,097,152 bytes gives 2048 and
                    // passes, while 2,098,176 bytes gives 2049 and fails.
                    if (!(imageSize < 1) && imageSize <= 2048) {
                        SharedPreferenceManager.singleton().save("image", imageURL);
                        // First tries Picasso with NetworkPolicy.OFFLINE. onError repeats the load
                        // without that policy.
                        Picasso.with(getApplicationContext()).load("file://" + imageURL).networkPolicy(NetworkPolicy.OFFLINE).into(img_add_profilepic, new Callback() {

                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {
                                Picasso.with(getApplicationContext()).load("file://" + imageURL).into(img_add_profilepic);
                            }
                        });
                    } else
                        Toast.makeText(getApplicationContext(), "Please select valid image below 2MB", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initUsername() {
        // Used when the saved first name is null, the literal text "null", or empty.
        String name = getResources().getString(R.string.photo_upload_default_name);
        Gson gson = new Gson();


        String fName = SharedPreferenceManager.singleton().getString("firstname");

        if (fName != null && !fName.equals("null") && !fName.equals("")) {
            name = fName;
        }
        // The photo_upload_intro resource is a format string that receives the chosen name as its
        // argument.
        String intro = String.format(getResources().getString(R.string.photo_upload_intro), name);
        txt_photoupload_username.setText(intro);
    }

    private void initProfileImage() {
        String imageURL = SharedPreferenceManager.singleton().getString("image");
        // With no usable saved path, nothing is loaded and the view keeps its layout image.
        if (imageURL == null || imageURL.equals("null") || imageURL.trim().equals("")) {

        } else {
            if (!imageURL.contains("http")) {
                imageURL = ("file://" + imageURL);
            }


            final String finalLocalImageURL = imageURL;
            // The avatar placeholder shows while loading and on failure of either attempt.
            Picasso.with(getApplicationContext()).load(imageURL).placeholder(R.drawable.avatar_placeholder).error(R.drawable.avatar_placeholder).networkPolicy(NetworkPolicy.OFFLINE).into(img_add_profilepic, new Callback() {

                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    Picasso.with(getApplicationContext()).load(finalLocalImageURL).placeholder(R.drawable.avatar_placeholder).error(R.drawable.avatar_placeholder).into(img_add_profilepic);
                }
            });
        }
    }

    public void start() {
        // Opens the picker with the application context and the current selection list.
        IPicker.open(getApplicationContext(), selectPictures);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_add_profilepic:
            case R.id.ic_add_profilepic:
                AppAnalyticsHelper.singleton().actionProfilePicClick();
                start();
                break;
            case R.id.btn_submit:
                // Starts the questionnaire with no check that a photo was saved.
                Intent quesIntent = new Intent(PhotoUploadActivity.this, QuestionaryActivity.class);
                startActivity(quesIntent);
                break;

        }
    }
}
