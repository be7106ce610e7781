/*
 * Fills a list card of up to seven description rows, choosing its text and which rows show from
 * the type string fixed at construction. All views are looked up once, when the holder is built,
 * and setValues writes to them later, when the adapter binds the card. With "walk", rows 6 and 7
 * and their icons show and all seven rows get walk strings. Any other value hides those two rows
 * and uses the general strings for rows 1 to 5.
 */
package com.prirevio.prototyze.ui.gopropurchase

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.prirevio.prototyze.R
import com.prirevio.prototyze.ui.utils.TextViewWithFont

class GoProYouGetViewHolder(view: View?, private val mContext: Context, private val mType: String)
    : RecyclerView.ViewHolder(view) {

    /**
     * Each lookup is cast to a non-null type, so building the holder throws if the inflated layout
     * lacks any of these ids.
     */
    private val tv_desc1 = itemView.findViewById(R.id.tv_desc1) as TextViewWithFont
    private val tv_desc2 = itemView.findViewById(R.id.tv_desc2) as TextViewWithFont
    private val tv_desc3 = itemView.findViewById(R.id.tv_desc3) as TextViewWithFont
    private val tv_desc4 = itemView.findViewById(R.id.tv_desc4) as TextViewWithFont
    private val tv_desc5 = itemView.findViewById(R.id.tv_desc5) as TextViewWithFont
    private val tv_desc6 = itemView.findViewById(R.id.tv_desc6) as TextViewWithFont
    private val tv_desc7 = itemView.findViewById(R.id.tv_desc7) as TextViewWithFont
    private val iv_6 = itemView.findViewById(R.id.iv_6) as ImageView
    private val iv_7 = itemView.findViewById(R.id.iv_7) as ImageView

    fun setValues() {
        // The match is exact and case-sensitive, so only the literal "walk" takes the first
        // branch.
        when (mType) {
            "walk" -> {
                // Visibility is set explicitly in both branches, so each bind leaves rows 6 and 7
                // in a known state.
                tv_desc6.visibility = View.VISIBLE
                iv_6.visibility = View.VISIBLE
                tv_desc7.visibility = View.VISIBLE
                iv_7.visibility = View.VISIBLE
                tv_desc1.text = mContext.resources.getString(R.string.walk_you_get_desc1)
                tv_desc2.text = mContext.resources.getString(R.string.walk_you_get_desc2)
                tv_desc3.text = mContext.resources.getString(R.string.walk_you_get_desc3)
                tv_desc4.text = mContext.resources.getString(R.string.walk_you_get_desc4)
                tv_desc5.text = mContext.resources.getString(R.string.walk_you_get_desc5)
                tv_desc6.text = mContext.resources.getString(R.string.walk_you_get_desc6)
                tv_desc7.text = mContext.resources.getString(R.string.walk_you_get_desc7)

            }
            else -> {
                // GONE also removes the rows' space from the layout. Rows 6 and 7 keep whatever
                // text they had, since they are not shown.
                tv_desc6.visibility = View.GONE
                iv_6.visibility = View.GONE
                tv_desc7.visibility = View.GONE
                iv_7.visibility = View.GONE
                tv_desc1.text = mContext.resources.getString(R.string.you_get_desc1)
                tv_desc2.text = mContext.resources.getString(R.string.you_get_desc2)
                tv_desc3.text = mContext.resources.getString(R.string.you_get_desc3)
                tv_desc4.text = mContext.resources.getString(R.string.you_get_desc4)
                tv_desc5.text = mContext.resources.getString(R.string.you_get_desc5)
            }
        }
    }
}
