/*
 * Builds a fixed vertical sequence of seven purchase cards for the run mode, with its own view
 * type, layout and holder class at each position. getItemViewType maps a position to a type, and
 * onCreateViewHolder inflates the matching layout and constructs the holder, passing "run" to the
 * holders that take a mode. onBindViewHolder then refreshes the holders that expose setValues.
 * getItemCount's constant must stay equal to the number of mapped positions.
 */
package com.prirevio.prototyze.ui.gopropurchase

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.prirevio.prototyze.R

class GoProRunRecyclerViewAdapter(private var mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Must equal the count of positions handled in getItemViewType (0 to 6); a larger value
         * would render extra buy-now cards through the fallback.
         */
        private val NUMBER_OF_CARDS = 7

        /**
         * Each type id equals its card's position, so position 4 yields TYPE_HOW_IT_WORKS and
         * therefore the how-it-works holder.
         */
        private val TYPE_BUY_NOW = 0
        private val TYPE_WHAT_YOU_GET = 1
        private val TYPE_RUNNING_JOURNEY = 2
        private val TYPE_CUSTOM_DIETS = 3
        private val TYPE_HOW_IT_WORKS = 4
        private val TYPE_USER_STORY = 5
        private val TYPE_PAYMENT = 6
    }

    override fun getItemViewType(position: Int): Int {

        when (position) {
            0 -> return TYPE_BUY_NOW
            1 -> return TYPE_WHAT_YOU_GET
            2 -> return TYPE_RUNNING_JOURNEY
            3 -> return TYPE_CUSTOM_DIETS
            4 -> return TYPE_HOW_IT_WORKS
            5 -> return TYPE_USER_STORY
            6 -> return TYPE_PAYMENT
        }
        // Any position outside 0..6 falls back to the buy-now type.
        return TYPE_BUY_NOW
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_BUY_NOW) {
            // attachToRoot is false because RecyclerView attaches the item view itself; parent is
            // still passed so the layout params from the XML are applied.
            val v = LayoutInflater.from(parent.context).inflate(R.layout.go_pro_buy_now, parent, false)
            return GoProBuyNowViewHolder(v, mContext)
        } else if (viewType == TYPE_WHAT_YOU_GET) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.go_pro_what_you_get, parent, false)
            return GoProYouGetViewHolder(v, mContext, "run")
        } else if (viewType == TYPE_RUNNING_JOURNEY) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.go_pro_running_journey, parent, false)
            return GoProRunningJourneyViewHolder(v, mContext, "run")
        } else if (viewType == TYPE_CUSTOM_DIETS) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.go_pro_custom_diets, parent, false)
            return GoProCustDietsViewHolder(v, mContext)
        } else if (viewType == TYPE_HOW_IT_WORKS) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.go_pro_how_it_works, parent, false)

            // With "run", the holder shows the coloured screenshots and the default descriptions
            // rather than the walk set.
            return GoProHowItWorksViewHolder(v, mContext, "run")
        } else if (viewType == TYPE_USER_STORY) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.go_pro_user_story, parent, false)

            return GoProUserStoryViewHolder(v, mContext)
        } else if (viewType == TYPE_PAYMENT) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.go_pro_payment_pane, parent, false)

            return GoProPaymentViewHolder(v, mContext, "run")
        } else {
            // Cannot be reached with the type ids above; it ensures every viewType still returns a
            // holder.
            val v = LayoutInflater.from(parent.context).inflate(R.layout.go_pro_buy_now, parent, false)
            return GoProBuyNowViewHolder(v, mContext)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The buy-now and custom-diets holders get no bind step here.
        if (holder is GoProBuyNowViewHolder) {

        } else if (holder is GoProYouGetViewHolder) {
            holder.setValues()
        } else if (holder is GoProRunningJourneyViewHolder) {
            holder.setValues()
        } else if (holder is GoProCustDietsViewHolder) {

        } else if (holder is GoProHowItWorksViewHolder) {
            // This holder already ran setValues in its init, and binding runs it again, resetting
            // its dots and text to page 0.
            holder.setValues()
        } else if (holder is GoProUserStoryViewHolder) {
            holder.setValues()
        } else if (holder is GoProPaymentViewHolder) {
            holder.setValues()
        }
    }

    override fun getItemCount(): Int {
        return NUMBER_OF_CARDS
    }
}
