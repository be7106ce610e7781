/*
 * Runs the setup screen shown before a run starts, using a program level that arrives split over
 * three intent extras which onCreate joins back together and checks. It hides the treadmill
 * controls for the freerun program and shows the level's goal distance in the stored units. While
 * the screen is resumed, a local broadcast receiver and the resume step keep a GPS status label
 * current and ask for fine-location permission when GPS is on. The begin button forwards the same
 * three extras to CounterActivity, and a "don't show" checkbox writes the dontShowRunSetup
 * preference through a confirmation dialog.
 */
package com.prirevio.prototyze.ui.home.run

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.location.LocationManager
import android.support.v4.content.ContextCompat
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.text.Html
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import com.android.mobiefit.sdk.model.internal.Program
import com.android.mobiefit.sdk.model.internal.ProgramLevel
import com.android.mobiefit.sdk.model.internal.ProgramSegment
import com.android.mobiefit.sdk.storage.SharedPreferenceManager
import com.dmplayer.activities.DMPlayerBaseActivity
import com.prirevio.prototyze.R
import com.prirevio.prototyze.application.MobiefitRun
import com.prirevio.prototyze.ui.home.HomeActivity
import com.prirevio.prototyze.ui.home.more.SettingsActivity
import com.prirevio.prototyze.utils.CommonUtilities
import com.prirevio.prototyze.utils.PermissionUtils
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStatusCodes
import kotlinx.android.synthetic.main.activity_run_setup.*

import java.math.RoundingMode
import java.text.DecimalFormat

class RunSetupActivity : AppCompatActivity(), View.OnClickListener,
        ResultCallback<LocationSettingsResult> {
    /**
     * Fires on the local "INTENT_GPS_STATUS_CHANGE" broadcast, which it only receives between
     * onResume and onPause, and re-reads the GPS provider state.
     */
    private var mGpsStatusReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            setGpsStatusChange()
        }
    }

    /**
     * Request code passed to startResolutionForResult when the location settings need to be
     * changed.
     */
    private val REQUEST_CHECK_SETTINGS = 1

    /**
     * Assigned only after the extras pass the null check in onCreate, and read by
     * setGpsStatusChange.
     */
    private lateinit var mLocationManager: LocationManager

    /**
     * Holds the level from the intent, with its segments and program replaced by separate extras,
     * and onClick sends it on unchanged.
     */
    private lateinit var pgmLevel: ProgramLevel

    /**
     * Created only when the level has a non-zero goal distance, so it stays null otherwise.
     */
    private var df2: DecimalFormat? = null

    /**
     * Replaced each time showAlertDialog runs, and its two buttons close it.
     */
    private lateinit var mydialog: AlertDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_run_setup)
        setupToolBar()
        setClickListeners()
        // extras!! throws if the intent carries no extras at all.
        pgmLevel = intent.extras!!.getParcelable<ProgramLevel>("currentLevel")
        // Segments and program travel as their own extras and are attached to the level here, and
        // a missing list stays null so the check below catches it.
        pgmLevel.segments = intent.getParcelableArrayListExtra<ProgramSegment>("segments") as ArrayList<ProgramSegment>?
        pgmLevel.program = intent.extras!!.getParcelable<Program>("program")
        // A missing list or program sends the user to HomeActivity instead, and finish() inside
        // onCreate ends the activity without onResume running, so mLocationManager is never read
        // while unset.
        if (pgmLevel.segments == null || pgmLevel.program == null) {
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
            return
        }
        mLocationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only the exact, case-sensitive shortcode "freerun" hides the treadmill toggle and its
        // labels.
        if(pgmLevel.program.shortcode.equals("freerun")){
            tv_treadmill.visibility = View.GONE
            toggleButton.visibility = View.GONE
            textViewWithFont12.visibility = View.GONE

        }
        // A goal distance of 0 means the level has no distance target, so both the hint and the
        // value are hidden.
        if (pgmLevel.levelGoalDistance == 0) {
            distance_target_hint.visibility = View.GONE
            distance_target.visibility = View.GONE
        } else {
            // "0.0" with RoundingMode.DOWN truncates to one decimal: a converted 3.19 shows as
            // "3.1" rather than "3.2", and 0.05 shows as "0.0".
            df2 = DecimalFormat("0.0")
            df2!!.roundingMode = RoundingMode.DOWN
            // An empty stored units string falls back to "Km", and any stored value other than
            // exactly "Km" takes the miles branch.
            val unit = if (SharedPreferenceManager.singleton().getString("units").length == 0) "Km" else SharedPreferenceManager.singleton().getString("units")
            if (unit == "Km") {
                distance_target.text =
                        df2!!.format(CommonUtilities.convertMetersToKilometers(pgmLevel.levelGoalDistance)) + " KM"
            } else {
                distance_target.text =
                        df2!!.format(CommonUtilities.convertMetersToMiles(pgmLevel.levelGoalDistance)) + " MI"
            }
        }
    }

    /**
     * Every listener registered here goes to this activity, and onClick then tells the views apart
     * by their id.
     */
    private fun setClickListeners() {

        begin_button.setOnClickListener(this)
        tv_gps_signal_strength.setOnClickListener(this)
        tv_settings.setOnClickListener(this)
        tv_music.setOnClickListener(this)
        tv_music_track_selected.setOnClickListener(this)
        dont_show_checkbox.setOnClickListener(this)
    }

    /**
     * Uses the layout toolbar as the action bar with a back arrow, and presses on that arrow
     * arrive as android.R.id.home in onOptionsItemSelected.
     */
    private fun setupToolBar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.colorAccent)))
    }

    /**
     * Picks the label only from whether the GPS provider is enabled: enabled shows the
     * accent-colored text and goes on to the permission check, while disabled shows the grey
     * prompt.
     */
    private fun setGpsStatusChange() {
        if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            tv_gps_signal_strength.text = getString(R.string.gps_has_strong_signal)
            tv_gps_signal_strength.setTextColor(ContextCompat.getColor(MobiefitRun.getInstance(), R.color.colorAccent))
            checkForGpsPermission()
        } else {
            tv_gps_signal_strength.text = getString(R.string.turn_on_gps_services)
            tv_gps_signal_strength.setTextColor(ContextCompat.getColor(MobiefitRun.getInstance(), R.color.grey))
        }
    }

    /**
     * Runs on every resume and broadcast while GPS is enabled, so the request is made again each
     * time as long as the permission is not granted.
     */
    fun checkForGpsPermission() {
        // This only asks when fine location is not already granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            PermissionUtils.requestPermission(
                    this, 1,
                    Manifest.permission.ACCESS_FINE_LOCATION, true
            )
        }
    }


    /**
     * Only delegates to the superclass, so the grant result does not change anything on this
     * screen.
     */
    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>, grantResults: IntArray
    ) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * The up arrow behaves like the back button, and every other item is left to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == android.R.id.home) {
            onBackPressed()
        } else
            return super.onOptionsItemSelected(item)


        return true
    }

    /**
     * v!! throws if the callback arrives with a null view.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            // Passes on the level, segments and program under the same keys this activity read,
            // and adds the freerun and treadmill flags only when they are true.
            R.id.begin_button -> {
                val intent = Intent(this, CounterActivity::class.java)
                if(pgmLevel.program.shortcode.equals("freerun")) {
                    intent.putExtra("isFreeRun", true)
                }
                if(toggleButton.isChecked){
                    intent.putExtra("isTreadmillOn", true)
                }
                intent.putExtra("currentLevel", pgmLevel)
                intent.putParcelableArrayListExtra("segments", pgmLevel.segments as ArrayList<ProgramSegment>)
                intent.putExtra("program", pgmLevel.program)
                startActivity(intent)
            }
            R.id.tv_gps_signal_strength -> CommonUtilities.turnGpsOn(this)
            R.id.tv_music, R.id.tv_music_track_selected -> startActivity(Intent(this, DMPlayerBaseActivity::class.java))
            R.id.tv_settings -> startActivity(Intent(this, SettingsActivity::class.java))
            // Checking the box opens the confirmation dialog, and the preference becomes true only
            // when OK is tapped there, while unchecking saves false right away.
            R.id.dont_show_checkbox -> if (dont_show_checkbox.isChecked) {
                val title = getString(R.string.label_title_treadmill_dialog)
                val desc = getString(R.string.label_desc_treadmill_dialog)
                showAlertDialog(title, desc)
            } else {
                //show this screen from now onwards
                SharedPreferenceManager.singleton().save("dontShowRunSetup", false)
            }
        }
    }

    /**
     * Reloads the chosen song name from "mobiefit_preferences" and falls back to the select-a-song
     * prompt. It then refreshes the GPS label before registering the receiver, so the label is
     * current even if no broadcast arrives.
     */
    override fun onResume() {
        super.onResume()
        val sharedPref = getSharedPreferences("mobiefit_preferences", Context.MODE_PRIVATE)
        val song_selected_name =
                sharedPref.getString("song_name", getString(R.string.select_a_song))
        tv_music_track_selected.text = song_selected_name
        setGpsStatusChange()
        LocalBroadcastManager.getInstance(this).registerReceiver(
                mGpsStatusReceiver,
                IntentFilter("INTENT_GPS_STATUS_CHANGE")
        )
    }

    /**
     * Unregisters before super.onPause(), matching the registration in onResume, so no broadcast
     * reaches the label while the screen is paused.
     */
    override fun onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mGpsStatusReceiver)
        super.onPause()
    }

    /**
     * Acts only on RESOLUTION_REQUIRED by opening the system dialog for changing location
     * settings, and every other status is left alone.
     */
    override fun onResult(locationSettingsResult: LocationSettingsResult) {
        val status = locationSettingsResult.status
        if (status.statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
            try {
                status.startResolutionForResult(this, REQUEST_CHECK_SETTINGS)
            } catch (e: IntentSender.SendIntentException) {
            }

        }
    }

    /**
     * The dialog cannot be cancelled by back or by an outside touch, so only OK or UNDO close it.
     * UNDO unchecks the box without saving, which leaves dontShowRunSetup as it was.
     */
    private fun showAlertDialog(title: String, desc: String) {
        val convertView = LayoutInflater.from(this@RunSetupActivity)
                .inflate(R.layout.popup_layout, null)
        val builder = AlertDialog.Builder(this@RunSetupActivity)
        builder.setView(convertView)
        val yesButton = convertView.findViewById<View>(R.id.positive_click) as TextView
        val noButton = convertView.findViewById<View>(R.id.negative_click) as TextView
        val tv_title = convertView.findViewById<View>(R.id.title_dialog) as TextView
        val tv_desc = convertView.findViewById<View>(R.id.desc_dialog) as TextView
        tv_title.text = title
        // The description goes through Html.fromHtml, so markup inside the string resource is
        // rendered.
        tv_desc.text = Html.fromHtml(desc)
        mydialog = builder.create()
        mydialog.setCancelable(false)
        mydialog.setCanceledOnTouchOutside(false)
        mydialog.show()

        // The button labels are set after show(), which works because these are the same inflated
        // views the dialog is displaying.
        yesButton.text = "OK"
        noButton.text = "UNDO"
        noButton.visibility = View.VISIBLE
        yesButton.setOnClickListener {
            SharedPreferenceManager.singleton().save("dontShowRunSetup", true)
            //dont show this screen from now onwards
            mydialog.dismiss()
        }

        noButton.setOnClickListener {
            dont_show_checkbox.isChecked = false
            mydialog.dismiss()
        }
    }
}
