/*
 * Shows a two-tab pager where the user picks a running or a walking program. The tab content and
 * the starting tab are chosen from paid statuses read from UserProgramDAO. onCreate loads those
 * statuses before building the pager, because both the choice of run fragment and the default tab
 * read mRunPaidStatus and mWalkPaidStatus. When the user is logged in, it asks Firebase Dynamic
 * Links for a link on the launching intent and only logs the result; otherwise it starts
 * LoginActivity.
 */
package com.prirevio.prototyze.ui.selectprogram

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.Log
import android.view.MenuItem
import android.widget.Toast

import com.android.mobiefit.sdk.common.LogoutHandler
import com.android.mobiefit.sdk.common.MobieFitSdkBaseActivity
import com.android.mobiefit.sdk.dao.UserProgramDAO
import com.android.mobiefit.sdk.dao.UserProgramDAO.UserPaidStatus
import com.android.mobiefit.sdk.storage.SharedPreferenceManager
import com.prirevio.prototyze.R
import com.prirevio.prototyze.fcm.FcmUtilis
import com.prirevio.prototyze.ui.auth.LoginActivity
import com.prirevio.prototyze.ui.home.HomeActivity
import com.prirevio.prototyze.utils.AppAnalyticsHelper
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import kotlinx.android.synthetic.main.activity_select_program.*

class SelectProgramActivity : MobieFitSdkBaseActivity() {

    // Filled by getUserPaidStatus, which reads index 0 as the run status and index 1 as the walk
    // status.
    lateinit var mPaidStatusList: List<UserPaidStatus>
    lateinit var mRunPaidStatus: UserPaidStatus
    lateinit var mWalkPaidStatus: UserPaidStatus


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_program)
        // Must run before setUpViewPagerAdapter, which reads the lateinit statuses; reading them
        // before they are assigned would throw.
        getUserPaidStatus()
        setUpViewPagerAdapter()
        setSupportActionBar(select_program_toolbar)
        select_program_toolbar.title = getString(R.string.select_your_preferred_program)
        FirebaseAnalytics.getInstance(this)
        if (LogoutHandler.isLoggedIn()) {
            FirebaseDynamicLinks.getInstance()
                    .getDynamicLink(intent)
                    .addOnSuccessListener(this, OnSuccessListener<PendingDynamicLinkData> { pendingDynamicLinkData ->
                        var deepLink: Uri? = null
                        // Null data means the intent carried no dynamic link, so deepLink stays
                        // null and the no-link message is logged.
                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink()
                        }
                        if (deepLink != null)
                            Log.e("deepLink", deepLink.toString())
                        else
                            Log.d("nolink", "getDynamicLink: no link found")
                    })
                    .addOnFailureListener(this, OnFailureListener { e ->
                        Log.e("nolink", "getDynamicLink:onFailure", e)
                    })
        } else {
            // Not logged in: LoginActivity is started, but this activity is not finished, so it
            // stays on the back stack beneath it.
            startActivity(Intent(this, LoginActivity::class.java))
        }
    }

    private fun getUserPaidStatus() {
        mPaidStatusList = UserProgramDAO.getUserPaidStatus()
        // A non-empty list is read as run status then walk status, so it needs at least two
        // entries; an empty list sets both to NOT_PAID.
        if (mPaidStatusList.isNotEmpty()) {
            mRunPaidStatus = mPaidStatusList[0]
            mWalkPaidStatus = mPaidStatusList[1]
        } else {
            mRunPaidStatus = UserProgramDAO.UserPaidStatus.NOT_PAID
            mWalkPaidStatus = UserProgramDAO.UserPaidStatus.NOT_PAID
        }
    }

    private fun setUpViewPagerAdapter() {
        val adapter = SelectProgramVIewPagerAdapter(supportFragmentManager)
        // The order of addFragment fixes the tab positions: Running is 0 and Walking is 1, and the
        // position values used below depend on this.
        adapter.addFragment(getRunFragment(), "Running")
        adapter.addFragment(getWalkFragment(), "Walking")
        selectProgramViewPager.adapter = adapter
        selectProgramTabLayout.setupWithViewPager(selectProgramViewPager)
        // An explicit "viewPagerPosition" extra takes priority over the paid-status rule in
        // setCurrentFragmentPosition.
        if (intent.extras != null && intent.extras.containsKey("viewPagerPosition")) {
            selectProgramViewPager.currentItem = intent.extras.getInt("viewPagerPosition")
        } else {
            setCurrentFragmentPosition()
        }

        later_tv.setOnClickListener {
            AppAnalyticsHelper.singleton().actionTopSkipTraining()
            FcmUtilis.showDiscountNotification(this)
            val intent = Intent(this@SelectProgramActivity, HomeActivity::class.java)
            // NEW_TASK combined with CLEAR_TASK empties the task so HomeActivity becomes its only
            // activity, and finish() also closes this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.putExtra("isJustRun", true)
            startActivity(intent)
            finish()
        }
    }

    // The branches are tried top to bottom, and the first match picks tab 0 (running) or tab 1
    // (walking). For example, run NOT_PAID with walk FULL_PAID skips the first three branches and
    // shows walking. Run PARTIAL_PAID with walk NOT_PAID reaches the else branch and shows
    // running.
    private fun setCurrentFragmentPosition() {
        when {
            mRunPaidStatus == UserPaidStatus.NOT_PAID && mWalkPaidStatus == UserPaidStatus.NOT_PAID -> selectProgramViewPager.currentItem = 0
            // When the run program is fully paid, the stored "program" string decides: if it
            // contains "W2W" the walking tab opens, otherwise running.
            mRunPaidStatus == UserPaidStatus.FULL_PAID -> {
                val currentProgram = SharedPreferenceManager.singleton().getString("program")
                if (currentProgram.contains("W2W"))
                    selectProgramViewPager.currentItem = 1
                else
                    selectProgramViewPager.currentItem = 0
            }
            mRunPaidStatus == UserPaidStatus.PARTIAL_PAID && mWalkPaidStatus == UserPaidStatus.FULL_PAID -> {
                val currentProgram = SharedPreferenceManager.singleton().getString("program")

                if (currentProgram.contains("W2W"))
                    selectProgramViewPager.currentItem = 1
                else
                    selectProgramViewPager.currentItem = 0
            }
            // Reached only when run is NOT_PAID or has some other status that is not PARTIAL_PAID,
            // and walk is FULL_PAID.
            mRunPaidStatus != UserPaidStatus.PARTIAL_PAID && mWalkPaidStatus == UserPaidStatus.FULL_PAID -> selectProgramViewPager.currentItem = 1
            else -> selectProgramViewPager.currentItem = 0
        }
    }

    private fun getRunProgramListFragment(): Fragment {
        return ProgramListFragment()
    }

    private fun getRunProgramGridFragment(): Fragment {
        return ProgramsGridListFragment()
    }

    private fun getWalkProgramGridFragment(): Fragment {
        return WalkingProgramsGridFragment()
    }

    // Either paid run state gets the list fragment; any other status gets the grid fragment.
    private fun getRunFragment(): Fragment {
        return when (mRunPaidStatus) {
            UserPaidStatus.FULL_PAID -> getRunProgramListFragment()
            UserPaidStatus.PARTIAL_PAID -> getRunProgramListFragment()
            else -> getRunProgramGridFragment()
        }
    }

    private fun getWalkFragment(): Fragment {
        return getWalkProgramGridFragment()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    // This method never calls super.onBackPressed, so back never finishes this screen here. With
    // "isError" set, only a toast is shown. Otherwise HomeActivity is started on top of this
    // screen.
    override fun onBackPressed() {
        if (intent.hasExtra("isError")) {
            Toast.makeText(this, getString(R.string.press_again_to_quit), Toast.LENGTH_LONG).show()
        } else {
            startActivity(Intent(this, HomeActivity::class.java))
        }
    }

}
