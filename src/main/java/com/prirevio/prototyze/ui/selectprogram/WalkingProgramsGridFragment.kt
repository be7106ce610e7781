/*
 * Shows the walking program card. When its view is created it requests the program list from
 * SelectProgramPresenter. On success it reads the first walking program to set mIsPaid, loads that
 * program's banner with Glide, and sets the status icon and texts to one of three states.
 * checkAndNavigate, called from both click targets, uses the same three states: paid with a stored
 * "program" containing "W2W" passes that program to the presenter, paid otherwise opens
 * WalkProgramDetail, and unpaid opens GoProActivity with "isWalk".
 */
package com.prirevio.prototyze.ui.selectprogram

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import com.android.mobiefit.sdk.storage.SharedPreferenceManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.prirevio.prototyze.R
import com.prirevio.prototyze.model.ProgramsListModel
import com.prirevio.prototyze.ui.gopropurchase.GoProActivity
import com.prirevio.prototyze.ui.programenrollment.WalkProgramDetail
import com.prirevio.prototyze.ui.utils.TextViewWithFont
import com.prirevio.prototyze.utils.CommonUtilities

class WalkingProgramsGridFragment : Fragment(), View.OnClickListener, SelectProgramPresenter.FetchProgramListListener {
    /**
     * Stays false until onRequestSuccess reads userPaid, so a click before a successful response
     * goes to the purchase screen.
     */
    private var mIsPaid = false
    private val TAG = "WalkingProgramsGridFragment"

    /**
     * The card root and the buy-now layout both lead to the same navigation; clicks on any other
     * id do nothing.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.buyNowLayout -> {
                checkAndNavigate()
            }
            R.id.rootLayout -> {
                checkAndNavigate()
            }
        }
    }

    private fun checkAndNavigate() {
        if (mIsPaid && SharedPreferenceManager.singleton().getString("program").contains("W2W")) {
            SelectProgramPresenter.singleton().checkAndSelectProgram(SharedPreferenceManager.singleton().getString("program"), activity)
        } else {
            if (mIsPaid) {
                startActivity(Intent(activity, WalkProgramDetail::class.java))
            } else {
                startActivity(Intent(activity,GoProActivity::class.java).putExtra("isWalk",true))
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With a true "isHome" argument the bottom layout is hidden. This runs here because view
        // is only available after onCreateView has returned.
        if (arguments != null && arguments?.getBoolean("isHome", false) == true)
            view!!.findViewById<RelativeLayout>(R.id.bottomLayout).visibility = View.GONE
        setOnClicks()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_walking_programs_grid, container, false)
        // The response handlers read this fragment's view, so they can only update the card once
        // onCreateView has returned it.
        SelectProgramPresenter.singleton()
                .fetchProgramList(this@WalkingProgramsGridFragment, activity)
        return view
    }

    private fun setOnClicks() {
        view!!.findViewById<ConstraintLayout>(R.id.rootLayout).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.buyNowLayout).setOnClickListener(this)
    }

    override fun onRequestSuccess(model: ProgramsListModel?) {
        try {
            // Only index 0 of mWalkProgramList is used, and an empty list leaves the card
            // unchanged. Any exception in this block, including one from a null model or list, is
            // caught and dropped, so the card keeps its layout defaults.
            if (model!!.mWalkProgramList!!.isNotEmpty()) {
                mIsPaid = model.mWalkProgramList[0].userPaid
                // The banner loads only when CommonUtilities.isValidContextForGlide accepts the
                // activity; gradient_bg shows while loading and on error.
                if (CommonUtilities.isValidContextForGlide(activity))
                    Glide.with(activity)
                            .load(model.mWalkProgramList[0].meta.bannerImageUrlV2)
                            .crossFade()
                            .placeholder(R.drawable.gradient_bg)
                            .error(R.drawable.gradient_bg)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                            .fitCenter()
                            .into(view!!.findViewById<ImageView>(R.id.walkProgramBanner))
                // Paid and the stored program is a walking one: the purchased icon is shown, the
                // button reads start now without its drawable, and the text offers to continue the
                // program.
                if (mIsPaid && SharedPreferenceManager.singleton().getString("program").contains("W2W")) {
                    view!!.findViewById<ImageView>(R.id.programStatus)?.setImageResource(R.drawable.ic_purchased)
                    view!!.findViewById<TextViewWithFont>(R.id.subscribeNowText).setText(R.string.start_now)
                    view!!.findViewById<TextViewWithFont>(R.id.subscribeNowText)
                            .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    view!!.findViewById<TextViewWithFont>(R.id.get_access_to_all_pgms).setText(R.string.continue_activated_walk_program)
                } else {
                    // Paid, but the stored program is not a walking one: the started icon is shown
                    // instead, with the same texts as the branch above.
                    if (mIsPaid) {
                        view!!.findViewById<ImageView>(R.id.programStatus)?.setImageResource(R.drawable.ic_started)
                        view!!.findViewById<TextViewWithFont>(R.id.subscribeNowText).setText(R.string.start_now)
                        view!!.findViewById<TextViewWithFont>(R.id.subscribeNowText)
                                .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                        view!!.findViewById<TextViewWithFont>(R.id.get_access_to_all_pgms).setText(R.string.continue_activated_walk_program)
                    } else {
                        // Unpaid: the purchase icon and the access-all text are shown, and
                        // subscribeNowText keeps the text and drawable from the layout.
                        view!!.findViewById<ImageView>(R.id.programStatus)?.setImageResource(R.drawable.ic_purchase)
                        view!!.findViewById<TextViewWithFont>(R.id.get_access_to_all_pgms).text = getString(R.string.get_access_all_pgms)
                    }
                }
            }
        } catch (e: Exception) {

        }
    }

    @SuppressLint("LongLogTag")
    override fun onRequestFailure(throwable: Throwable?, errorMessage: String?) {
        // The stack-trace line below requires a non-null throwable, and the toast is shown only
        // while the fragment still has an activity.
        Log.i(TAG, "errorMessage: $errorMessage")
        (throwable as java.lang.Throwable).printStackTrace()
        if (activity != null) {
            Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show()
        }
    }
}
