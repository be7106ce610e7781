/*
 * Runs a landing carousel of four slide layouts that auto-advances every two seconds until the
 * user touches it. A java.util.Timer thread posts a Runnable through a main-thread Handler, and
 * that Runnable moves the ViewPager forward using mCurrentIndex. A page-change listener keeps the
 * index in step with the page actually shown. One button opens SelectProgramActivity. The skip
 * link shows a discount notification and restarts the app at HomeActivity in a fresh task. The
 * timer is cancelled on first touch or in onDestroy, whichever comes first.
 */
package com.prirevio.prototyze.ui.selectprogram

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

import com.prirevio.prototyze.PageIndicator.CirclePageIndicator
import com.prirevio.prototyze.R
import com.prirevio.prototyze.fcm.FcmUtilis
import com.prirevio.prototyze.ui.home.HomeActivity
import com.prirevio.prototyze.ui.utils.ButtonWithFont
import com.prirevio.prototyze.ui.utils.TextViewWithFont
import com.prirevio.prototyze.utils.AppAnalyticsHelper

import java.util.Timer
import java.util.TimerTask

class ProgramLandingActivity : AppCompatActivity() {

    private lateinit var mViewPager: ViewPager
    private val mLayouts = intArrayOf(R.layout.program_landing_page_one, R.layout.program_landing_page_two, R.layout.program_landing_page_three, R.layout.program_landing_page_four)
    private lateinit var mViewPagerAdapter: ProgramLandingViewPagerAdapter
    private lateinit var mSeeAllPrograms: ButtonWithFont
    private lateinit var mSkipPrograms: TextViewWithFont
    /**
     * Index of the slide shown last; both the timer Runnable and the page listener write to it on
     * the main thread.
     */
    private var mCurrentIndex: Int = 0
    private var mTimer: Timer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_program_landing)
        // The translucent status-bar flag exists only from KitKat on, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        initViews()
        setAdapter()

        mSeeAllPrograms.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                AppAnalyticsHelper.singleton().actionSelProgLanding()
                checkUserPaidStatusAndNavigate()
            }

        })
        mSkipPrograms.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        FcmUtilis.showDiscountNotification(this@ProgramLandingActivity)
                        AppAnalyticsHelper.singleton().actionSkipTrainingLanding()
                        val intent = Intent(this@ProgramLandingActivity, HomeActivity::class.java)
                        // NEW_TASK together with CLEAR_TASK clears the existing back stack, so
                        // HomeActivity becomes the only activity and back cannot return here;
                        // finish also closes this screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        // Tells HomeActivity that the user skipped program selection.
                        intent.putExtra("isJustRun", true)
                        startActivity(intent)
                        finish()
                    }

                }
        )
    }

    /**
     * Only starts SelectProgramActivity and does not finish this activity, so back returns to the
     * carousel.
     */
    private fun checkUserPaidStatusAndNavigate() {
        startActivity(Intent(this@ProgramLandingActivity, SelectProgramActivity::class.java))
    }

    private fun setAdapter() {
        mViewPagerAdapter = ProgramLandingViewPagerAdapter(this, mLayouts)
        mViewPager.adapter = mViewPagerAdapter
        val indicator = findViewById<CirclePageIndicator>(R.id.indicator)
        indicator.setViewPager(mViewPager)

        /**
         * advances the pager to the next slide, wrapping around after the last one;
         * posted to the main thread by the timer below
         */
        val handler = Handler()
        val update = Runnable {
            // With four layouts the counter moves to the next slide and wraps after the last one,
            // so slides cycle 0, 1, 2, 3, 0.
            if (mCurrentIndex >= mLayouts.size - 1) {
                // At index 3, the last of four slides, the counter is set to -1 so the
                // pre-increment below moves to 0.
                mCurrentIndex = -1
            }
            mViewPager.setCurrentItem(++mCurrentIndex, true)
        }

        val timer = Timer()
        mTimer = timer
        // Both the first run and the interval are 2000 ms, and run executes on the timer's own
        // thread, which is why it posts to the handler instead of touching the pager.
        timer.schedule(object : TimerTask() {
            override fun run() {
                handler.post(update)
            }
        }, 2000, 2000)

        // when user touches the view, timer gets cancelled and the view is freezed.
        mViewPager.setOnTouchListener(object : View.OnTouchListener {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // Returning false leaves the touch unconsumed, so the pager still handles the
                // swipe after the timer stops.
                timer.cancel()
                return false
            }
        })


        indicator.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Keeps the index equal to the page actually selected, whether the timer or a
                // swipe changed it.
                mCurrentIndex = position
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    override fun onDestroy() {
        // Stops the timer if no touch cancelled it earlier, so the handler gets no more posts
        // after the activity is gone.
        mTimer?.cancel()
        super.onDestroy()
    }

    private fun initViews() {
        mViewPager = findViewById(R.id.view_pager)
        mSeeAllPrograms = findViewById(R.id.btnShowPrograms)
        mSkipPrograms = findViewById(R.id.tvStartJustRUn)
    }
}
