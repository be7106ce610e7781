/*
 * Shows a fixed list of seven purchase cards in a RecyclerView. Each adapter position maps to one
 * view type, and each view type inflates its own card layout into a matching holder. Binding calls
 * setValues only on the how-it-works, user-story and payment holders. The Context given to the
 * adapter is passed to every holder, while inflation uses the parent's context.
 */
package com.prirevio.prototyze.ui.gopropurchase

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.prirevio.prototyze.R
import com.prirevio.prototyze.ui.programenrollment.ProgramPurchasePaymentViewHolder

class GoProRecyclerViewAdapter(private var mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_BUY_NOW = 0
        private var TYPE_WHAT_YOU_GET = 1
        private var TYPE_RUNNING_JOURNEY = 2
        private var TYPE_CUSTOM_DIETS = 3
        private var TYPE_HOW_IT_WORKS = 4
        private var TYPE_USER_STORY = 5
        private var TYPE_PAYMENT = 6
        /**
         * Must stay one more than the highest type value. getItemCount returns it, and each
         * position below it has its own type.
         */
        private var NUMBER_OF_CARDS = 7
    }

    /**
     * Position and view type are equal here: position 4 gives TYPE_HOW_IT_WORKS, which is 4. Any
     * position outside 0 to 6 falls back to the buy-now card.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> TYPE_BUY_NOW
            1 -> TYPE_WHAT_YOU_GET
            2 -> TYPE_RUNNING_JOURNEY
            3 -> TYPE_CUSTOM_DIETS
            4 -> TYPE_HOW_IT_WORKS
            5 -> TYPE_USER_STORY
            6 -> TYPE_PAYMENT
            else -> TYPE_BUY_NOW
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return when {
            // Inflating with attachToRoot false leaves attaching the card to the RecyclerView
            // itself.
            viewType == TYPE_BUY_NOW -> GoProBuyNowViewHolder(LayoutInflater.from(parent!!.context).inflate(R.layout.go_pro_card_buy_now, parent, false), mContext)
            // Three holders also receive the string "run" as an extra argument.
            viewType == TYPE_WHAT_YOU_GET -> GoProYouGetViewHolder(LayoutInflater.from(parent!!.context).inflate(R.layout.go_pro_card_what_you_get, parent, false), mContext, "run")
            viewType == TYPE_RUNNING_JOURNEY -> GoProRunningJourneyViewHolder(LayoutInflater.from(parent!!.context).inflate(R.layout.go_pro_card_running_journey, parent, false), mContext, "run")
            viewType == TYPE_CUSTOM_DIETS -> GoProCustDietsViewHolder(LayoutInflater.from(parent!!.context).inflate(R.layout.go_pro_card_cust_diets, parent, false), mContext)
            viewType == TYPE_HOW_IT_WORKS -> GoProHowItWorksViewHolder(LayoutInflater.from(parent!!.context).inflate(R.layout.go_pro_card_how_it_works, parent, false), mContext, "run")
            viewType == TYPE_USER_STORY -> GoProUserStoryViewHolder(LayoutInflater.from(parent!!.context).inflate(R.layout.go_pro_card_user_story, parent, false), mContext)
            viewType == TYPE_PAYMENT -> ProgramPurchasePaymentViewHolder(LayoutInflater.from(parent!!.context).inflate(R.layout.program_purchase_payment, parent, false), mContext)
            else -> GoProYouGetViewHolder(LayoutInflater.from(parent!!.context).inflate(R.layout.go_pro_card_buy_now, parent, false), mContext, "run")
        }
    }

    /**
     * The position is ignored, so a holder is refilled the same way whichever slot it is recycled
     * into.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? GoProBuyNowViewHolder)
        (holder as? GoProYouGetViewHolder)
        (holder as? GoProRunningJourneyViewHolder)
        (holder as? GoProCustDietsViewHolder)
        (holder as? GoProHowItWorksViewHolder)?.setValues()
        (holder as? GoProUserStoryViewHolder)?.setValues()
        (holder as? ProgramPurchasePaymentViewHolder)?.setValues()
    }

    /**
     * Returns the constant seven, so the list never grows or shrinks.
     */
    override fun getItemCount(): Int {
        return NUMBER_OF_CARDS
    }
}
