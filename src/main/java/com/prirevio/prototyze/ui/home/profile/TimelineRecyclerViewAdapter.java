/*
 * Binds each profile feed entry into a timeline card: it picks an icon and header by whether the
 * entry is a free or wearable run, a program task or a challenge, builds a share text, and shows
 * distance, time and calories in the unit stored in preferences. Entries with GPS text get a
 * lite-mode map fragment placed into a container given a fresh view id, with the parsed route
 * stored under a running route number. When the map is ready, setUpMap draws the route and keeps
 * the GoogleMap under that number. trackingMap links each adapter position to its route number, so
 * a share tap can find the map, snapshot it, stack the metric view below it, write a PNG to the
 * external cache and open a share chooser. onCreateViewHolder must run before a bind, since it
 * sets the unit string the bind reads.
 */
package com.prirevio.prototyze.ui.home.profile;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.mobiefit.sdk.dao.ProgramDAO;
import com.android.mobiefit.sdk.model.UserProfileFeed;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.android.mobiefit.sdk.utils.DateTimeUtility;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.summary.SummaryActivity;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;
import com.prirevio.prototyze.ui.dravafen.DravaFenConnectActivity;
import com.prirevio.prototyze.utils.CommonUtilities;
import com.prirevio.prototyze.utils.ProgramUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

public class TimelineRecyclerViewAdapter extends RecyclerView.Adapter<TimelineRecyclerViewAdapter.ViewHolder> {

    /**
     * Used for resources, Picasso, starting activities and, for GPS rows, cast to
     * AppCompatActivity to reach its support fragment manager, so it must be that kind of activity
     * whenever a row with a route is bound.
     */
    private Context mContext;
    private FragmentManager mFragmentManager;
    /**
     * Held by reference, so getItemCount and every bind read the caller's list as it is at that
     * moment.
     */
    private List<UserProfileFeed> mTimelineList;
    /**
     * Replaced by a new list on each GPS bind and that same list is then stored in latLngMap, so
     * this field only points at the most recently parsed route.
     */
    private List<LatLng> mLatitudeLongitudeList;
    /**
     * Either "Km" or the stored "units" preference; binds compare it to "Km" exactly, and any
     * other value selects miles.
     */
    private String milesOrKms;
    /**
     * Counts map-ready callbacks across all rows.
     */
    private int cnt;

    /**
     * Route number to parsed points; entries are only added, so a row rebound after scrolling
     * stores its route again under a new number.
     */
    private HashMap<Integer, List<LatLng>> latLngMap;
    /**
     * Next route number, starting at 0 and rising by one per GPS bind. Example: the first three
     * GPS rows get 0, 1 and 2; scrolling back and rebinding the first row gives it 3.
     */
    private int count = 0;

    private HashMap<Integer, Bitmap> bitmapMap;
    /**
     * Adapter position to route number; each bind first writes -1 and only GPS rows overwrite it,
     * and captureMapScreen reads it to find the row's map.
     */
    private HashMap<Integer, Integer> trackingMap;
    private int cntmap;
    /**
     * Route number to the ready GoogleMap, filled by setUpMap only when the route has at least one
     * point.
     */
    private HashMap<Integer, GoogleMap> bitmapMapGoogleMap;

    /**
     * Starts every counter at zero with empty maps; the list is stored, not copied.
     */
    public TimelineRecyclerViewAdapter(Context context, FragmentManager fragmentManager, List<UserProfileFeed> mTimelineList) {
        this.cnt = 0;
        this.cntmap = 0;

        this.mContext = context;
        this.mTimelineList = mTimelineList;
        this.mFragmentManager = fragmentManager;
        this.latLngMap = new HashMap<>();
        this.bitmapMap = new HashMap<>();
        this.trackingMap = new HashMap<>();
        this.bitmapMapGoogleMap = new HashMap<>();
    }

    /**
     * Besides inflating the row, refreshes milesOrKms from the "units" preference, falling back to
     * "Km" when it is empty; the field is shared, so every row bound afterwards uses the value
     * read here.
     */
    @Override
    public TimelineRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_timeline, parent, false);

        milesOrKms = SharedPreferenceManager.singleton().getString("units").isEmpty() ?
                "Km" : SharedPreferenceManager.singleton().getString("units");
        return new ViewHolder(view);
    }

    /**
     * Sets every part of a recycled row from one feed entry: icon, header, share text, date,
     * device, GPS map, metrics, banner and the two click handlers, in that order.
     */
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Stays empty when no branch below sets it, for example when the free-run branch throws
        // and its catch swallows the error.
        String shareMessage = "";
        final UserProfileFeed userProfileFeed = mTimelineList.get(position);

        // Set Program/Challenge completed Icon
        if (userProfileFeed.mProgramShortCode != null && (userProfileFeed.mProgramShortCode.equalsIgnoreCase("freerun") ||
                userProfileFeed.mProgramShortCode.equalsIgnoreCase("mobiefit_wearables"))) {
            // Reached for the free-run and wearable short codes, compared ignoring case; any other
            // non-null code gets the program icon and a null code, which is a challenge entry,
            // gets the workout icon.
            viewHolder.img_icon.setImageResource(R.drawable.ic_freerun_completed);
        } else if (userProfileFeed.mProgramShortCode != null && !userProfileFeed.mProgramShortCode.equalsIgnoreCase("freerun") &&
                !userProfileFeed.mProgramShortCode.equalsIgnoreCase("mobiefit_wearables")) {
            viewHolder.img_icon.setImageResource(R.drawable.ic_program_completed);
        } else {
            viewHolder.img_icon.setImageResource(R.drawable.ic_workout_complete);
        }

        // Holders are recycled, so every optional section is hidden first and later steps show
        // only what this entry needs; otherwise a previous row's map, metrics or banner would stay
        // visible.
        viewHolder.frame_map.setVisibility(View.GONE);
        viewHolder.linear_run_metric.setVisibility(View.GONE);
        viewHolder.txt_fraud.setVisibility(View.GONE);
        viewHolder.linear_challenge_metric.setVisibility(View.GONE);
        viewHolder.img_challenge_banner.setVisibility(View.GONE);

        Log.e("TimelineRecycler", "onBindViewHolder: "+position);
        // -1 means this position has no stored map until a route is registered further down.
        trackingMap.put(position,-1);

        // Cleans the GPS text into one JSON array: every "[]" and "[gps]" token is removed, then
        // adjacent arrays are joined. Example: "[{a}][][{b}]" loses "[]" to become "[{a}][{b}]",
        // then "][" turns into ",", giving "[{a},{b}]". A value of just "[]" ends as "", which
        // keeps the map hidden.
        if(userProfileFeed.mGps!=null && userProfileFeed.mGps.contains("[]"))
        {
            userProfileFeed.mGps = userProfileFeed.mGps.replaceAll("\\[]","");
        }
        if(userProfileFeed.mGps!=null && userProfileFeed.mGps.contains("[gps]"))
        {
            userProfileFeed.mGps = userProfileFeed.mGps.replaceAll("\\[gps]","");
        }

        if (userProfileFeed.mGps != null) {
            // The cleaned text is written back into the feed entry, so later binds and both click
            // handlers see it rather than the raw value.
            userProfileFeed.mGps = userProfileFeed.mGps.trim();

            userProfileFeed.mGps = userProfileFeed.mGps.replaceAll("\\]\\[", ",");
        }

        // A non-null short code means a program task or a free or wearable run; a null code is
        // treated as a challenge entry.
        if (userProfileFeed.mProgramShortCode != null) {
            if (!userProfileFeed.mProgramShortCode.equals("freerun") && !userProfileFeed.mProgramShortCode.equals("mobiefit_wearables")) {
                ProgramDAO.fetchProgramMeta(userProfileFeed.mProgramShortCode);
                int week, day;
                int level;
                level = userProfileFeed.mLevel;

                // For C242K the shown day is computed by ProgramUtils.getDay from the stored week
                // and day; other programs show the stored week and day unchanged.
                if (userProfileFeed.mProgramShortCode.equals("C242K")) {
                    week = userProfileFeed.mWeek;
                    day = ProgramUtils.getDay(userProfileFeed.mWeek, userProfileFeed.mDay);
                } else {
                    week = userProfileFeed.mWeek;
                    day = userProfileFeed.mDay;
                }
                //Set Header
                viewHolder.txt_header.setText(getFormatedText(String.format(mContext.getResources().getString(R.string.timeline_task), week, day,
                        ProgramUtils.getProgramVisibleName(mContext, userProfileFeed.mProgramShortCode))));
                //Set SHare Message
                shareMessage = String.format(mContext.getResources().getString(R.string.share_program_task), week, day,
                        ProgramUtils.getProgramVisibleName(mContext, userProfileFeed.mProgramShortCode));
            } else {
                // Free and wearable runs get a header from the weekday and time of the timestamp;
                // any exception, such as a timestamp that cannot be parsed, is swallowed and
                // leaves shareMessage empty.
                try {
                    // "EEEE" gives the full weekday name in the device's default locale.
                    SimpleDateFormat formatter = new SimpleDateFormat("EEEE");

                    String str_iogDay;
                    Date date = DateTimeUtility.stringToDateSafe(userProfileFeed.mTimeStamp);
                    // Name of the weekday
                    str_iogDay = formatter.format(date);

                    // The three windows are checked in order and each match overwrites headerText
                    // and the header, so when a time falls in two windows the later one decides.
                    String startTime = "00:05:00";
                    String endTime = "12:00:00";
                    String headerText = "";

                    DateFormat f = new SimpleDateFormat("HH:mm:ss");
                    if (CommonUtilities.isTimeBetweenTwoTime(startTime, endTime, f.format(date).toString())) {
                        headerText = String.format(mContext.getResources().getString(R.string.morning_run), str_iogDay);
                        viewHolder.txt_header.setText(getFormatedText(headerText));
                    }
                    startTime = "12:00:00";
                    endTime = "15:00:00";
                    if (CommonUtilities.isTimeBetweenTwoTime(startTime, endTime, f.format(date).toString())) {
                        headerText = String.format(mContext.getResources().getString(R.string.lunch_run), str_iogDay);
                        viewHolder.txt_header.setText(getFormatedText(headerText));

                    }
                    startTime = "15:00:00";
                    endTime = "23:59:00";
                    if (CommonUtilities.isTimeBetweenTwoTime(startTime, endTime, f.format(date).toString())) {
                        headerText = String.format(mContext.getResources().getString(R.string.evening_run), str_iogDay);
                        viewHolder.txt_header.setText(getFormatedText(headerText));

                    }

                    // 3600 is the cut between the minutes and hours labels: 1800 gives
                    // "(minutes)", while 3600 or more gives "(hours)".
                    String unit = "";

                    if (userProfileFeed.mDuration < 3600) {
                        unit = "(minutes)";
                    } else {
                        unit = "(hours)";
                    }

                    // The share text uses only the quoted part of the header via getSubStringText,
                    // and always shows distance in kilometres with two decimals, whatever unit
                    // preference the card shows.
                    if (userProfileFeed.mProgramShortCode.equals("freerun")) {
                        shareMessage = String.format(mContext.getResources().getString(R.string.share_free_run_duration),
                                getSubStringText(headerText), String.format("%.02f", CommonUtilities.convertMetersToKilometers(userProfileFeed.mDistance)),
                                (CommonUtilities.getHourOrMinutesSeconds(userProfileFeed.mDuration)),
                                unit, String.format("%.1f", userProfileFeed.mCalories));

                    } else {
                        shareMessage = String.format(mContext.getResources().getString(R.string.share_wearable_run_duration),
                                getSubStringText(headerText), String.format("%.02f", CommonUtilities.convertMetersToKilometers(userProfileFeed.mDistance)),
                                (CommonUtilities.getHourOrMinutesSeconds(userProfileFeed.mDuration)),
                                unit, String.format("%.1f", userProfileFeed.mCalories));
                    }

                } catch (Exception ex) {

                }
            }

        } else {
            // Challenge entries: the unit label is needed only for the completed-challenge share
            // text.
            String unit = "";
            if (userProfileFeed.mDuration < 3600) {
                unit = "(minutes)";
            } else {
                unit = "(hours)";
            }

            // A joined challenge shows only its name and banner; its share text names the
            // challenge without any metrics.
            if (userProfileFeed.mIsChallengeJoin) {
                viewHolder.txt_header.setText(getFormatedText(String.format(mContext.getResources().getString(R.string.completed_joined_challenge), userProfileFeed.mChallengeName)));

                if (userProfileFeed.mChallengeBannerUrl != null) {
                    viewHolder.img_challenge_banner.setVisibility(View.VISIBLE);
                    Picasso.with(mContext).load(userProfileFeed.mChallengeBannerUrl).into(viewHolder.img_challenge_banner);
                }

                shareMessage = String.format(mContext.getResources().getString(R.string.share_join_challenge), userProfileFeed.mChallengeName);
            } else {
                viewHolder.txt_header.setText(getFormatedText(String.format(mContext.getResources().getString(R.string.completed_challenge), userProfileFeed.mChallengeName)));

                // A completed challenge's share text carries distance in km, duration with its
                // unit label, calories to one decimal and the rank.
                shareMessage = String.format(mContext.getResources().getString(R.string.share_challenge), userProfileFeed.mChallengeName, String.format("%.02f", CommonUtilities.convertMetersToKilometers(userProfileFeed.mDistance)),
                        (CommonUtilities.getHourOrMinutesSeconds(userProfileFeed.mDuration)), unit, String.format("%.1f", userProfileFeed.mCalories), userProfileFeed.mRank);

            }
        }

        // Formats the timestamp as abbreviated month, two-digit day and four-digit year; on
        // failure the stack trace is printed and the date text is not set in this bind.
        DateFormat targetFormat = new SimpleDateFormat("MMM dd, yyyy");
        Date date2;
        String finalDateStr = "";
        try {
            date2 = DateTimeUtility.stringToDateSafe(userProfileFeed.mTimeStamp);
            finalDateStr = targetFormat.format(date2);
            viewHolder.txt_date.setText(finalDateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without a wearable name the device line shows the app's own run label.
        if (userProfileFeed.mWearableName != null) {
            viewHolder.txt_device.setText(String.format(mContext.getResources().getString(R.string.from), userProfileFeed.mWearableName));
        } else {
            viewHolder.txt_device.setText(mContext.getResources().getString(R.string.mobiefit_run));
        }

        //Set FraudValue
        if (userProfileFeed.mIsFraudActivity) {
            viewHolder.txt_fraud.setVisibility(View.VISIBLE);
        } else {
            viewHolder.txt_fraud.setVisibility(View.GONE);
        }
        // The map and run metrics appear only when cleaned GPS text is non-empty.
        if (userProfileFeed.mGps != null && !userProfileFeed.mGps.equals("")) {
            viewHolder.frame_map.setVisibility(View.VISIBLE);
            viewHolder.linear_run_metric.setVisibility(View.VISIBLE);
            // Lite mode renders the map as a static image, and useViewLifecycleInFragment ties the
            // map's lifecycle to the fragment's view.
            GoogleMapOptions options = new GoogleMapOptions();
            options.liteMode(true);
            options.useViewLifecycleInFragment(true);

            final SupportMapFragment mapFragment = SupportMapFragment.newInstance(options);

            FragmentManager fragmentManager = ((AppCompatActivity) mContext).getSupportFragmentManager();

            // A map fragment left in this holder's container by an earlier bind is removed before
            // the container gets a new id, so a recycled row does not keep the previous route's
            // map.
            Fragment mfragment = fragmentManager.findFragmentById(viewHolder.map_container.getId());
            if (mfragment != null) {
                fragmentManager.beginTransaction().remove(mfragment).commit();
            }

            final int mapId = GetUniqueID();

            // A new id gives each bind its own container id for the fragment transaction. The id
            // comes from a counter that only increases.
            viewHolder.map_container.setId(mapId);

            // Expects an array of objects with latitude and longitude; a JSON error stops parsing,
            // keeps the points read so far, and the map is still added.
            mLatitudeLongitudeList = new ArrayList<LatLng>();
            try {
                String gpsString = userProfileFeed.mGps;
                JSONArray arr = new JSONArray(gpsString);
                for (int i = 0; i < arr.length(); i++) {
                    mLatitudeLongitudeList.add(new LatLng(arr.getJSONObject(i).getDouble("latitude"),
                            arr.getJSONObject(i).getDouble("longitude")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The transaction is committed asynchronously, and getMapAsync below reports through
            // the callback once the map can be used.
            fragmentManager.beginTransaction().replace(viewHolder.map_container.getId(), mapFragment).commit();

            // Links this position to the route number so a share tap can find the map drawn for
            // it.
            trackingMap.put(position,count);

            latLngMap.put(count, mLatitudeLongitudeList);
            // Copied into a final local because the callback runs later, after count has moved on
            // for other rows.
            final int routeNo = count;
            count++;

            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {

                    // Each map draws the route stored under this row's number, whatever order
                    // the maps become ready in.
                    setUpMap(googleMap, latLngMap.get(routeNo), routeNo, viewHolder);

                    cnt++;

                }
            });

            // Distance uses two decimals in the unit from milesOrKms, and the label below pairs
            // the distance word with that unit on a second line.
            if (milesOrKms.equals("Km")) {
                viewHolder.summary_metric_distance.setText(String.format("%.02f", CommonUtilities.convertMetersToKilometers(userProfileFeed.mDistance)));
                viewHolder.distanceUnit.setText(mContext.getResources().getString(R.string.distance) + "\n" + mContext.getResources().getString(R.string.km));
            } else {
                viewHolder.summary_metric_distance.setText(String.format("%.02f", CommonUtilities.convertMetersToMiles(userProfileFeed.mDistance)));
                viewHolder.distanceUnit.setText(mContext.getResources().getString(R.string.distance) + "\n" + mContext.getResources().getString(R.string.miles));
            }

            // The time label switches to hours from 3600 up, matching the format from
            // getHourOrMinutesSeconds.
            if (userProfileFeed.mDuration < 3600) {
                viewHolder.durationUnits.setText(mContext.getResources().getString(R.string.time) + "\n" + mContext.getResources().getString(R.string.mins));
            } else {
                viewHolder.durationUnits.setText(mContext.getResources().getString(R.string.time) + "\n" + mContext.getResources().getString(R.string.hrs));
            }

            viewHolder.summary_metric_duration.setText(CommonUtilities.getHourOrMinutesSeconds(userProfileFeed.mDuration));
            // Calories of 100 or more show as a whole number, lower values with one decimal: 123.6
            // shows "124" and 45.27 shows "45.3".
            if (userProfileFeed.mCalories >= 100) {
                viewHolder.summary_metric_calories.setText(String.format("%.0f", userProfileFeed.mCalories));
            } else {
                viewHolder.summary_metric_calories.setText(String.format("%.1f", userProfileFeed.mCalories));
            }
        } else {
            // Hides the map for entries without a route, even though both sections were already
            // hidden at the start of the bind.
            viewHolder.frame_map.setVisibility(View.GONE);
            viewHolder.linear_run_metric.setVisibility(View.GONE);
        }

        // Program and free-run entries without a route still show run metrics, with the same
        // formatting as the map rows but no map.
        if ((userProfileFeed.mGps == null || userProfileFeed.mGps.equals("")) && userProfileFeed.mProgramShortCode != null) {
            viewHolder.linear_run_metric.setVisibility(View.VISIBLE);
            if (milesOrKms.equals("Km")) {
                viewHolder.summary_metric_distance.setText(String.format("%.02f", CommonUtilities.convertMetersToKilometers(userProfileFeed.mDistance)));
                viewHolder.distanceUnit.setText(mContext.getResources().getString(R.string.distance) + "\n" + mContext.getResources().getString(R.string.km));
            } else {
                viewHolder.summary_metric_distance.setText(String.format("%.02f", CommonUtilities.convertMetersToMiles(userProfileFeed.mDistance)));
                viewHolder.distanceUnit.setText(mContext.getResources().getString(R.string.distance) + "\n" + mContext.getResources().getString(R.string.miles));
            }
            if (userProfileFeed.mDuration < 3600) {
                viewHolder.durationUnits.setText(mContext.getResources().getString(R.string.time) + "\n" + mContext.getResources().getString(R.string.mins));
            } else {
                viewHolder.durationUnits.setText(mContext.getResources().getString(R.string.time) + "\n" + mContext.getResources().getString(R.string.hrs));
            }
            viewHolder.summary_metric_duration.setText(CommonUtilities.getHourOrMinutesSeconds(userProfileFeed.mDuration));
            if (userProfileFeed.mCalories >= 100) {
                viewHolder.summary_metric_calories.setText(String.format("%.0f", userProfileFeed.mCalories));
            } else {
                viewHolder.summary_metric_calories.setText(String.format("%.1f", userProfileFeed.mCalories));
            }
        }
        // The challenge block with distance and rank is shown only for completed challenges, which
        // have no short code and are not joined.
        if (userProfileFeed.mIsChallengeJoin || userProfileFeed.mProgramShortCode != null) {
            viewHolder.linear_challenge_metric.setVisibility(View.GONE);
        } else {
            viewHolder.linear_challenge_metric.setVisibility(View.VISIBLE);
            if (milesOrKms.equals("Km")) {
                viewHolder.challenge_metric_distance.setText(String.format("%.02f", CommonUtilities.convertMetersToKilometers(userProfileFeed.mDistance)));
                viewHolder.chlgdistanceUnit.setText(mContext.getResources().getString(R.string.distance) + "\n" + mContext.getResources().getString(R.string.km));
            } else {
                viewHolder.challenge_metric_distance.setText(String.format("%.02f", CommonUtilities.convertMetersToMiles(userProfileFeed.mDistance)));
                viewHolder.chlgdistanceUnit.setText(mContext.getResources().getString(R.string.distance) + "\n" + mContext.getResources().getString(R.string.miles));
            }
            viewHolder.challenge_metric_rank.setText(String.valueOf(userProfileFeed.mRank));
        }

        // The banner is decided here only by the banner URL, for every kind of entry, so this step
        // overrides the banner handling in the joined-challenge branch.
        if (userProfileFeed.mChallengeBannerUrl != null) {
            viewHolder.img_challenge_banner.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(userProfileFeed.mChallengeBannerUrl).into(viewHolder.img_challenge_banner);
        } else {
            viewHolder.img_challenge_banner.setVisibility(View.GONE);
        }

        // A final copy so both listeners can read the share text built during this bind.
        final String shMsg = shareMessage;
        viewHolder.img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the map and run metrics are visible, shares a composite image; otherwise
                // shares plain text through a chooser.
                if(viewHolder.frame_map.getVisibility() == View.VISIBLE && viewHolder.linear_run_metric.getVisibility() == View.VISIBLE)
                {
                    captureMapScreen(viewHolder,position,shMsg);
                }else {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "From mobiefitRun");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shMsg);
                    mContext.startActivity(Intent.createChooser(shareIntent, "Share via"));
                }
            }
        });

        // Tapping a program or run entry without a wearable opens the summary screen with its
        // metrics, share text and route when present; an entry with a wearable opens the connect
        // screen; a challenge entry with no short code does nothing.
        viewHolder.relative_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userProfileFeed.mProgramShortCode != null && userProfileFeed.mWearableName == null) {
                    Intent intent = new Intent(mContext, SummaryActivity.class);
                    intent.putExtra("distance", userProfileFeed.mDistance);
                    intent.putExtra("duration", userProfileFeed.mDuration);
                    intent.putExtra("calories", userProfileFeed.mCalories);
                    intent.putExtra("programShortcode", userProfileFeed.mProgramShortCode);
                    intent.putExtra("timestamp", userProfileFeed.mTimeStamp);
                    intent.putExtra("share", shMsg);
                    if (userProfileFeed.mGps != null && !userProfileFeed.mGps.equals("")) {
                        intent.putExtra("gps", userProfileFeed.mGps);
                    }
                    mContext.startActivity(intent);
                } else if (userProfileFeed.mProgramShortCode != null && userProfileFeed.mWearableName != null) {
                    mContext.startActivity(new Intent(mContext, DravaFenConnectActivity.class));
                }
            }
        });

    }
    /**
     * Static, so every adapter instance draws container ids from the same counter.
     */
    private static int sNextMapId = 0;

    /**
     * Pre-increment makes the first id 1, and each later id is one higher than the one before.
     */
    public int GetUniqueID() {
        int id = ++sNextMapId;

        return id;

    }

    /**
     * One row per feed entry.
     */
    @Override
    public int getItemCount() {
        return mTimelineList.size();
    }

    /**
     * Looks up each row's views once per inflated layout; the adapter reads the fields directly
     * during binds and shares.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_icon, img_share, img_challenge_banner;
        private TextViewWithFont txt_header, txt_date, txt_device, txt_fraud, summary_metric_distance, summary_metric_duration,
                summary_metric_calories, challenge_metric_distance, challenge_metric_rank, distanceUnit, durationUnits, chlgdistanceUnit;
        private LinearLayout map_container, linear_challenge_metric, linear_run_metric;
        private FrameLayout frame_map;
        private RelativeLayout relative_root;

        public ViewHolder(View view) {
            super(view);
            img_icon = (ImageView) view.findViewById(R.id.img_icon);
            txt_header = (TextViewWithFont) view.findViewById(R.id.txt_header);
            txt_date = (TextViewWithFont) view.findViewById(R.id.txt_date);
            img_share = (ImageView) view.findViewById(R.id.img_share);
            txt_device = (TextViewWithFont) view.findViewById(R.id.txt_device);
            frame_map = (FrameLayout) view.findViewById(R.id.frame_map);
            img_challenge_banner = (ImageView) view.findViewById(R.id.img_challenge_banner);
            linear_run_metric = (LinearLayout) view.findViewById(R.id.linear_run_metric);
            txt_fraud = (TextViewWithFont) view.findViewById(R.id.txt_fraud_msg);

            linear_challenge_metric = (LinearLayout) view.findViewById(R.id.linear_challenge_metric);

            // Once a GPS bind replaces this view's id, findViewById with the layout id no longer
            // finds it, so the holder's reference is the only way back to the container.
            map_container = (LinearLayout) view.findViewById(R.id.map_container);

            //Metrics
            summary_metric_distance = (TextViewWithFont) view.findViewById(R.id.summary_metric_distance);
            summary_metric_duration = (TextViewWithFont) view.findViewById(R.id.summary_metric_duration);
            summary_metric_calories = (TextViewWithFont) view.findViewById(R.id.summary_metric_calories);
            //Challenge
            challenge_metric_distance = (TextViewWithFont) view.findViewById(R.id.challenge_metric_distance);
            challenge_metric_rank = (TextViewWithFont) view.findViewById(R.id.challenge_metric_rank);

            distanceUnit = (TextViewWithFont) view.findViewById(R.id.distanceUnit);
            durationUnits = (TextViewWithFont) view.findViewById(R.id.durationUnits);
            chlgdistanceUnit = (TextViewWithFont) view.findViewById(R.id.chlgdistanceUnit);

            relative_root = (RelativeLayout) view.findViewById(R.id.relative_root);

        }
    }

    /**
     * Bolds the first single-quoted phrase that sits at the start or after whitespace and ends at
     * the end or before whitespace, including the surrounding whitespace the pattern matched.
     * Example: "Did 'Week 2' today" bolds " 'Week 2' ". With no match, matched is empty, indexOf
     * gives 0 and the span covers nothing, so no text turns bold.
     */
    public SpannableString getFormatedText(String content) {

        Pattern pattern = Pattern.compile("(?:^|\\s)'([^']*?)'(?:$|\\s)", Pattern.MULTILINE);
        Matcher matcher = pattern.matcher(content);

        String matched = "";
        if (matcher.find()) {
            matched = matcher.group();
        }

        SpannableString spanString = new SpannableString(content);
        // The bold range starts at the first occurrence of the matched text, which is where the
        // match itself lies unless the same text appears earlier.
        spanString.setSpan(new StyleSpan(Typeface.BOLD), content.indexOf(matched),
                content.indexOf(matched) + matched.length(), 0);
        return spanString;

    }

    /**
     * Returns the same quoted match that getFormatedText bolds, quotes and surrounding whitespace
     * included; with no match, the empty match makes the substring empty.
     */
    public String getSubStringText(String content) {

        Pattern pattern = Pattern.compile("(?:^|\\s)'([^']*?)'(?:$|\\s)", Pattern.MULTILINE);
        Matcher matcher = pattern.matcher(content);

        String matched = "";
        if (matcher.find()) {
            matched = matcher.group();
        }
        content = content.substring(content.indexOf(matched),
                content.indexOf(matched) + matched.length());
        return content;
    }
    /**
     * Draws one route on a ready map and registers the map for sharing; cnt here is the route
     * number passed in, not the field.
     */
    private void setUpMap(final GoogleMap googleMap, List<LatLng> runningCoordinates, final int cnt, final ViewHolder viewHolder) {
        try {
            Log.e("TimelineRecycler", "onMapReady: "+cnt);
            // After these two calls every gesture is off, because disabling all gestures also
            // turns off rotation.
            googleMap.getUiSettings().setRotateGesturesEnabled(true);
            googleMap.getUiSettings().setAllGesturesEnabled(false);

            // Map taps are forwarded to the row's root so tapping the map acts like tapping the
            // card.
            googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    viewHolder.relative_root.performClick();
                }
            });
            // A null or empty route draws nothing and leaves the map unregistered, so a share for
            // that row finds no map.
            if (runningCoordinates != null && runningCoordinates.size() > 0) {
                PolylineOptions rectOptions = new PolylineOptions();
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (int i = 0; i < runningCoordinates.size(); i++) {
                    rectOptions.add(runningCoordinates.get(i));
                    builder.include(runningCoordinates.get(i));
                }
                rectOptions.width(5f);
                rectOptions.color(mContext.getResources().getColor(R.color.app_yellow));
                googleMap.addPolyline(rectOptions);

                //Add Marker on Path
                googleMap.addMarker(new MarkerOptions()
                        .title("Run Started")
                        .position(runningCoordinates.get(0))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_running_start_marker)));
                // The stop marker goes on the last point; a one-point route places both markers at
                // the same spot.
                googleMap.addMarker(new MarkerOptions()
                        .title("Run Stopped")
                        .position(runningCoordinates.get(runningCoordinates.size() - 1))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_running_stop_marker)));
                // Stored under the route number that trackingMap holds for the row's position.
                bitmapMapGoogleMap.put(cnt,googleMap);
                // Fits the camera to all route points with 50 pixels of padding on each side.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
            }

        } catch (Exception e) {
            // Any failure while drawing is printed, and the map stays as far as it got.
            e.printStackTrace();
        }
    }

    /**
     * Registers the image file in the shared media store by its path, then shares the returned
     * content URI with the text through a chooser; a null file does nothing.
     */
    public void openShareImageDialog(File localBitmapUri, String description) {
        if (localBitmapUri != null) {
            ContentValues values = new ContentValues(2);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DATA, localBitmapUri.getAbsolutePath());
            Uri uri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_SUBJECT, "From mobiefitRun");
            intent.putExtra(Intent.EXTRA_TEXT, description);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            mContext.startActivity(Intent.createChooser(intent, "Share Image"));
        }
    }

    /**
     * Finds the row's map via position to route number to GoogleMap, waits for the map-loaded
     * callback, then takes a snapshot and shares it; if no map is stored for the row, the null
     * lookup makes the calls below throw, and the catch only prints it.
     */
    public void captureMapScreen(final ViewHolder viewHolder, final int index, final String shareMsg) {
        try {
            final View mapView = viewHolder.frame_map;
            final View runMetricView  = viewHolder.linear_run_metric;
            final LinearLayout challengeMetricView = viewHolder.linear_challenge_metric;
            GoogleMap mMapMy;
            mMapMy = bitmapMapGoogleMap.get(trackingMap.get(index));

            final GoogleMap.SnapshotReadyCallback callback = new GoogleMap.SnapshotReadyCallback() {

                @Override
                public void onSnapshotReady(Bitmap snapshot) {
                    Bitmap combined = null;
                    Bitmap[] tempbit = new Bitmap[0];
                    // Map snapshot on top, run metrics below it
                    if(mapView.getVisibility() == View.VISIBLE && runMetricView.getVisibility() == View.VISIBLE){
                        mapView.setDrawingCacheEnabled(true); //map
                        runMetricView.setDrawingCacheEnabled(true); //runMetricView
                        tempbit = new Bitmap[]{snapshot, runMetricView.getDrawingCache()};
                    }
                    FileOutputStream out = null;
                    // The first pass stacks the snapshot over the metric bitmap, the second is
                    // skipped because that bitmap is already used, and any further entries would
                    // be stacked below the result.
                    for (int i = 0; i < tempbit.length; i++) {
                        if (i == 0) {
                            combined = combineImages(tempbit[i], tempbit[i + 1]);
                        } else if (i == 1) {
                            continue;
                        } else {
                            combined = combineImages(combined, tempbit[i]);
                        }
                    }
                    // The screenshot directory under the external cache is deleted and recreated
                    // on each share, so only the newest screenshot file remains, named with the
                    // current time in milliseconds.
                    File DIR = new File(mContext.getApplicationContext().getExternalCacheDir().getAbsolutePath() + "/assets/MapScreenShot/");
                    deleteDir(DIR);
                    if (!DIR.exists()) {
                        DIR.mkdirs();
                    }
                    File localBitmapUri = new File(DIR.getAbsolutePath(), "/MapScreenShot" + System.currentTimeMillis() + ".png");
                    try {
                        out = new FileOutputStream(localBitmapUri);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // PNG is lossless, so the quality value 90 has no effect on the output.
                    combined.compress(Bitmap.CompressFormat.PNG, 90, out);
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    openShareImageDialog(localBitmapUri, shareMsg);
                }
            };
            // The snapshot is requested only from the map-loaded callback, so it captures the map
            // after loading completes.
            mMapMy.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

                @Override
                public void onMapLoaded() {
                    mMapMy.snapshot(callback);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stacks fg below bgd on a canvas as wide as bgd and as tall as both together. Example:
     * 1080x600 over 1080x300 gives 1080x900 with fg starting at y=600; any part of fg wider than
     * bgd is cut off.
     */
    public Bitmap combineImages(Bitmap bgd, Bitmap fg) {
        int width = bgd.getWidth();
        int height = bgd.getHeight() + fg.getHeight();
        Bitmap cs = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas comboImage = new Canvas(cs);
        comboImage.drawBitmap(bgd, 0f, 0f, null);
        comboImage.drawBitmap(fg, 0f, bgd.getHeight(), null);
        return cs;
    }
    /**
     * Deletes children before the directory itself, because File.delete fails on a non-empty
     * directory; it stops and returns false at the first child that fails, and a missing path
     * returns false from the final delete.
     */
    public static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteDir(new File(dir, children[i]));
                    if (!success) {
                        return false;
                    }
                }
            }
        }
        return dir.delete();
    }

}
