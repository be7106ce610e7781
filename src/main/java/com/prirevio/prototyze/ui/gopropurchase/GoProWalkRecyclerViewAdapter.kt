/*
 * Shows a fixed sequence of nine cards in a RecyclerView, one card per position 0 to 8.
 * getItemCount fixes the number of positions, and getItemViewType turns each position into a type
 * constant. onCreateViewHolder inflates that type's layout and wraps it in its own holder class.
 * onBindViewHolder then calls setValues on the holders that have one. Four of the holders get the
 * type string "walk", which selects walk-specific content inside them.
 */
package com.prirevio.prototyze.ui.gopropurchase

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.prirevio.prototyze.R

class GoProWalkRecyclerViewAdapter(private val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each position maps to the type constant of the same value, so position 3 gives
     * TYPE_WHAT_YOU_GET, which is 3. Any other position falls back to the buy-now type, though
     * getItemCount keeps positions within 0 to 8.
     */
    override fun getItemViewType(position: Int): Int {
        when (position) {
            0 -> return TYPE_BUY_NOW
            1 -> return TYPE_GOAL
            2 -> return TYPE_SCHEDULE
            3 -> return TYPE_WHAT_YOU_GET
            4 -> return TYPE_RUNNING_JOURNEY
            5 -> return TYPE_VIDEO
            6 -> return TYPE_CUSTOM_DIETS
            7 -> return TYPE_HOW_IT_WORKS
            8 -> return TYPE_PAYMENT
            else -> return TYPE_BUY_NOW
        }
    }

    /**
     * Inflation uses the parent's context with attachToRoot false, because the RecyclerView
     * attaches the view itself. Each holder receives mContext for resource lookups.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v1: View
        if (viewType == TYPE_BUY_NOW) {
            v1 = LayoutInflater.from(parent.context).inflate(R.layout.gopro_buy_now, parent, false)
            return GoProBuyNowViewHolder(v1, mContext)
        } else if (viewType == TYPE_GOAL) {
            v1 = LayoutInflater.from(parent.context).inflate(R.layout.gopro_goal, parent, false)
            return GoProGoal(v1, mContext)
        } else if (viewType == TYPE_SCHEDULE) {
            v1 = LayoutInflater.from(parent.context).inflate(R.layout.gopro_schedule, parent, false)
            return GoProSchedule(v1, mContext)
        } else if (viewType == TYPE_WHAT_YOU_GET) {
            v1 = LayoutInflater.from(parent.context).inflate(R.layout.gopro_you_get, parent, false)
            // Passing "walk" makes this holder show all seven description rows with the walk
            // strings when it is bound.
            return GoProYouGetViewHolder(v1, mContext, "walk")
        } else if (viewType == TYPE_RUNNING_JOURNEY) {
            v1 = LayoutInflater.from(parent.context).inflate(R.layout.gopro_running_journey, parent, false)
            return GoProRunningJourneyViewHolder(v1, mContext, "walk")
        } else if (viewType == TYPE_VIDEO) {
            v1 = LayoutInflater.from(parent.context).inflate(R.layout.gopro_video, parent, false)
            return GoProVideoViewHolder(v1, mContext)
        } else if (viewType == TYPE_CUSTOM_DIETS) {
            v1 = LayoutInflater.from(parent.context).inflate(R.layout.gopro_customize_diets, parent, false)
            return GoProCustDietsViewHolder(v1, mContext)
        } else if (viewType == TYPE_HOW_IT_WORKS) {
            v1 = LayoutInflater.from(parent.context).inflate(R.layout.gopro_how_it_works, parent, false)
            return GoProHowItWorksViewHolder(v1, mContext, "walk")
        } else if (viewType == TYPE_PAYMENT) {
            v1 = LayoutInflater.from(parent.context).inflate(R.layout.gopro_payment, parent, false)
            return GoProPaymentViewHolder(v1, mContext, "walk")
        }
        // An unmatched viewType falls through to the buy-now layout and holder, which mirrors the
        // fallback in getItemViewType.
        v1 = LayoutInflater.from(parent.context).inflate(R.layout.gopro_buy_now, parent, false)
        return GoProBuyNowViewHolder(v1, mContext)
    }

    /**
     * Each safe cast yields null unless the holder is that exact class, so only one branch runs
     * per bind. The buy-now, goal, schedule and custom-diets holders are cast but get no call
     * here. The position argument is not used, because each holder fills itself from its own type
     * string.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val pentaPlate = holder as? GoProBuyNowViewHolder
        val pentaPlate1 = holder as? GoProGoal
        val pentaPlate2 = holder as? GoProSchedule
        val pentaPlate3 = holder as? GoProYouGetViewHolder
        if (pentaPlate3 != null) {
            pentaPlate3.setValues()
        }
        val pentaPlate4 = holder as? GoProRunningJourneyViewHolder
        if (pentaPlate4 != null) {
            pentaPlate4.setValues()
        }
        val pentaPlate5 = holder as? GoProVideoViewHolder
        if (pentaPlate5 != null) {
            pentaPlate5.setValues()
        }
        val pentaPlate6 = holder as? GoProCustDietsViewHolder
        val pentaPlate7 = holder as? GoProHowItWorksViewHolder
        if (pentaPlate7 != null) {
            pentaPlate7.setValues()
        }
        val pentaPlate8 = holder as? GoProPaymentViewHolder
        if (pentaPlate8 != null) {
            pentaPlate8.setValues()
        }
    }

    override fun getItemCount(): Int {
        return NUMBER_OF_CARDS
    }

    /**
     * The type values equal the positions that produce them. NUMBER_OF_CARDS must stay equal to
     * the number of positions handled in getItemViewType, or extra positions would show the
     * buy-now fallback.
     */
    companion object {
        private val NUMBER_OF_CARDS = 9
        private val TYPE_BUY_NOW = 0
        private val TYPE_GOAL = 1
        private val TYPE_SCHEDULE = 2
        private val TYPE_WHAT_YOU_GET = 3
        private val TYPE_RUNNING_JOURNEY = 4
        private val TYPE_VIDEO = 5
        private val TYPE_CUSTOM_DIETS = 6
        private val TYPE_HOW_IT_WORKS = 7
        private val TYPE_PAYMENT = 8
    }
}
