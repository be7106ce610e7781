/*
 * Fills one journey card in a RecyclerView row with a background image and a fixed set of
 * localized strings, choosing between two sets by the type string given at construction. The
 * constructor looks up all eighteen child views once. setValues then writes the image, header,
 * description and fifteen labels in one pass. Calling it again rewrites the same content, because
 * the type never changes. Any type other than exactly "walk" gets the running set.
 */
package com.prirevio.prototyze.ui.gopropurchase

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.prirevio.prototyze.R
import com.prirevio.prototyze.ui.utils.TextViewWithFont

/**
 * mType is fixed for the life of the holder, so a recycled instance always shows the same variant.
 * The context is only used to read string resources.
 */
class GoProRunningJourneyViewHolder internal constructor(itemView: View?, private val mContext: Context,
                                                         private val mType: String) : RecyclerView.ViewHolder(itemView) {

    /**
     * A null itemView, or a missing or differently typed view, makes the cast throw while the
     * holder is being built, not later in setValues.
     */
    private val iv_bg = itemView?.findViewById<View>(R.id.iv_bg) as ImageView
    private val headerText = itemView?.findViewById<View>(R.id.txt_run_journey_header) as TextViewWithFont
    private val headerDesc = itemView?.findViewById<View>(R.id.txt_run_journey_desc) as TextViewWithFont
    /**
     * The fields number the five labels 0 to 4 in order, while their view ids differ: tv_day1 to
     * tv_day4 hold the views tv_week9, tv_week22, tv_week36 and tv_week52.
     */
    private val tv_day0 = itemView?.findViewById<View>(R.id.tv_day0) as TextViewWithFont
    private val tv_day1 = itemView?.findViewById<View>(R.id.tv_week9) as TextViewWithFont
    private val tv_day2 = itemView?.findViewById<View>(R.id.tv_week22) as TextViewWithFont
    private val tv_day3 = itemView?.findViewById<View>(R.id.tv_week36) as TextViewWithFont
    private val tv_day4 = itemView?.findViewById<View>(R.id.tv_week52) as TextViewWithFont
    /**
     * The five h labels and five d labels are each filled in setValues from the string resource
     * with the same number.
     */
    private val tv_h1 = itemView?.findViewById<View>(R.id.tv_h1) as TextViewWithFont
    private val tv_h2 = itemView?.findViewById<View>(R.id.tv_h2) as TextViewWithFont
    private val tv_h3 = itemView?.findViewById<View>(R.id.tv_h3) as TextViewWithFont
    private val tv_h4 = itemView?.findViewById<View>(R.id.tv_h4) as TextViewWithFont
    private val tv_h5 = itemView?.findViewById<View>(R.id.tv_h5) as TextViewWithFont
    private val tv_d1 = itemView?.findViewById<View>(R.id.tv_d1) as TextViewWithFont
    private val tv_d2 = itemView?.findViewById<View>(R.id.tv_d2) as TextViewWithFont
    private val tv_d3 = itemView?.findViewById<View>(R.id.tv_d3) as TextViewWithFont
    private val tv_d4 = itemView?.findViewById<View>(R.id.tv_d4) as TextViewWithFont
    private val tv_d5 = itemView?.findViewById<View>(R.id.tv_d5) as TextViewWithFont

    /**
     * Strings are read from resources on every call rather than cached. The day labels take the
     * even-numbered resources in order; for example, tv_day3, the fourth label, gets day_6.
     */
    fun setValues() {
        // The comparison is exact and case-sensitive, so "Walk" or " walk" falls through to the
        // running branch.
        if (mType == "walk") {
            iv_bg.setImageResource(R.drawable.g_pro_run_image)
            headerText.text = mContext.resources.getString(R.string.g_pro_walk_journey_header)
            headerDesc.text = mContext.resources.getString(R.string.g_pro_walk_journey_desc)
            tv_day0.text = mContext.resources.getString(R.string.g_pro_walk_day_0)
            tv_day1.text = mContext.resources.getString(R.string.g_pro_walk_day_2)
            tv_day2.text = mContext.resources.getString(R.string.g_pro_walk_day_4)
            tv_day3.text = mContext.resources.getString(R.string.g_pro_walk_day_6)
            tv_day4.text = mContext.resources.getString(R.string.g_pro_walk_day_8)
            tv_h1.text = mContext.resources.getString(R.string.g_pro_walk_h_1)
            tv_h2.text = mContext.resources.getString(R.string.g_pro_walk_h_2)
            tv_h3.text = mContext.resources.getString(R.string.g_pro_walk_h_3)
            tv_h4.text = mContext.resources.getString(R.string.g_pro_walk_h_4)
            tv_h5.text = mContext.resources.getString(R.string.g_pro_walk_h_5)
            tv_d1.text = mContext.resources.getString(R.string.g_pro_walk_d_1)
            tv_d2.text = mContext.resources.getString(R.string.g_pro_walk_d_2)
            tv_d3.text = mContext.resources.getString(R.string.g_pro_walk_d_3)
            tv_d4.text = mContext.resources.getString(R.string.g_pro_walk_d_4)
            tv_d5.text = mContext.resources.getString(R.string.g_pro_walk_d_5)
        } else {
            // The running branch fills the same views in the same order as the walk branch, so
            // both variants fully overwrite whatever a previous bind left.
            iv_bg.setImageResource(R.drawable.g_pro_running_journey_execise)
            headerText.text = mContext.resources.getString(R.string.g_pro_run_journey_header)
            headerDesc.text = mContext.resources.getString(R.string.g_pro_run_journey_desc)
            tv_day0.text = mContext.resources.getString(R.string.g_pro_run_day_0)
            tv_day1.text = mContext.resources.getString(R.string.g_pro_run_day_2)
            tv_day2.text = mContext.resources.getString(R.string.g_pro_run_day_4)
            tv_day3.text = mContext.resources.getString(R.string.g_pro_run_day_6)
            tv_day4.text = mContext.resources.getString(R.string.g_pro_run_day_8)
            tv_h1.text = mContext.resources.getString(R.string.g_pro_run_h_1)
            tv_h2.text = mContext.resources.getString(R.string.g_pro_run_h_2)
            tv_h3.text = mContext.resources.getString(R.string.g_pro_run_h_3)
            tv_h4.text = mContext.resources.getString(R.string.g_pro_run_h_4)
            tv_h5.text = mContext.resources.getString(R.string.g_pro_run_h_5)
            tv_d1.text = mContext.resources.getString(R.string.g_pro_run_d_1)
            tv_d2.text = mContext.resources.getString(R.string.g_pro_run_d_2)
            tv_d3.text = mContext.resources.getString(R.string.g_pro_run_d_3)
            tv_d4.text = mContext.resources.getString(R.string.g_pro_run_d_4)
            tv_d5.text = mContext.resources.getString(R.string.g_pro_run_d_5)
        }
    }
}
