/*
 * Shows a swipeable four-page walkthrough: a ViewPager of screenshots, a row of indicator dots and
 * a description line that follows the selected page. The constructor's mode string picks the set
 * to show: "walk" uses the grey images and walk descriptions, and any other value uses the default
 * ones. init builds the pager adapter and then calls setValues, which resets the dots and text to
 * page 0 and installs the page listener and scaling transformer.
 */
package com.prirevio.prototyze.ui.gopropurchase

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.prirevio.prototyze.R
import com.prirevio.prototyze.ui.utils.TextViewWithFont
import com.rd.PageIndicatorView

/**
 * mContext must be a GoProActivity, because init casts it to reach its fragment manager; any other
 * Context throws ClassCastException.
 */
class GoProHowItWorksViewHolder(view: View?, private val mContext: Context, mtype: String) : RecyclerView.ViewHolder(view) {
    private lateinit var vpPager: ViewPager

    /**
     * Each image array pairs by index with the description array of the same mode, and all hold
     * four entries, so a selected page position from 0 to 3 indexes the text directly.
     */
    private var myImageList: IntArray = intArrayOf(R.drawable.id_screen5, R.drawable.id_screen4, R.drawable.id_screen3, R.drawable.id_screen2)
    private var myImageListWalk: IntArray = intArrayOf(R.drawable.id_screen5_grey, R.drawable.id_screen4_grey, R.drawable.id_screen3_grey, R.drawable.id_screen2_grey)

    val myDescList: Array<String> = arrayOf(mContext.resources.getString(R.string.go_pro_user_story_desc1), mContext.resources.getString(R.string.go_pro_user_story_desc2), mContext.resources.getString(R.string.go_pro_user_story_desc3), mContext.resources.getString(R.string.go_pro_user_story_desc4))
    val myDescListWalk: Array<String> = arrayOf(mContext.resources.getString(R.string.go_pro_walk_user_story_desc1), mContext.resources.getString(R.string.go_pro_walk_user_story_desc2), mContext.resources.getString(R.string.go_pro_walk_user_story_desc3), mContext.resources.getString(R.string.go_pro_walk_user_story_desc4))

    lateinit var txt_user_story_desc1: TextViewWithFont

    private lateinit var adapterViewPager: GPScreenPagerAdapter
    val mtype = mtype
    val pageIndicatorView: PageIndicatorView

    init {
        // A null view throws at the !! before any field is set.
        vpPager = view!!.findViewById(R.id.viewPager_screen) as ViewPager

        txt_user_story_desc1 = view.findViewById(R.id.txt_user_story_desc1) as TextViewWithFont

        pageIndicatorView = view.findViewById(R.id.pageIndicatorView) as PageIndicatorView

        // Only the exact string "walk" selects the grey set; "run" or anything else takes the
        // default branch.
        if (mtype == "walk") {
            adapterViewPager = GPScreenPagerAdapter((mContext as GoProActivity).supportFragmentManager, myImageListWalk)
        } else {
            adapterViewPager = GPScreenPagerAdapter((mContext as GoProActivity).supportFragmentManager, myImageList)
        }

        vpPager.adapter = adapterViewPager

        setValues()
    }

    fun setValues() {
        // Moves the indicator to the first dot so it matches the text set from index 0 just below.
        pageIndicatorView.setSelection(0)
        if (mtype == "walk") {
            pageIndicatorView.count = myImageListWalk.size // specify total count of indicators

            txt_user_story_desc1.text = myDescListWalk[0]
        } else {
            pageIndicatorView.count = myImageList.size // specify total count of indicators
            txt_user_story_desc1.text = myDescList[0]
        }
        pageIndicatorView.unselectedColor = ContextCompat.getColor(mContext, R.color.gp_dots)
        pageIndicatorView.selectedColor = ContextCompat.getColor(mContext, R.color.gp_white_txt_color)
        pageIndicatorView.setInteractiveAnimation(true)
        pageIndicatorView.setRadius(4)
        pageIndicatorView.setPadding(12)

        vpPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Keeps the dot and the description in step with the pager; the position comes
                // from the pager adapter, so it must stay below four to index the description
                // arrays.
                pageIndicatorView.selection = position
                if (mtype == "walk") {
                    txt_user_story_desc1.text = myDescListWalk[position]
                } else {
                    txt_user_story_desc1.text = myDescList[position]
                }

            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        vpPager.setPageTransformer(false, object : ViewPager.PageTransformer {
            private val MIN_SCALE = 0.75f
            override fun transformPage(view: View, position: Float) {
                // distance from the nearest neighbouring page slot: 1 when centred, 0 when one page away
                val absPosition2 = Math.abs(Math.abs(position) - 1)

                // Worked values: the centred page (position 0) gives 1 / 2 + 0.57 = 1.07, half a
                // page off gives 0.82, and one page off gives 0.57, which is raised to MIN_SCALE
                // 0.75.
                view.scaleY = Math.max(MIN_SCALE, absPosition2 / 2 + .57f)
                // With the pivot on the bottom edge, pages shrink toward their base instead of
                // about their centre.
                view.pivotY = view.height.toFloat()
            }
        })
    }

}
