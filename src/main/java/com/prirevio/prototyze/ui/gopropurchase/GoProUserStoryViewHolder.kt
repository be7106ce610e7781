/*
 * Builds a paged carousel of four fixed user stories inside a RecyclerView row and keeps a page
 * indicator in step with it. The init block reads each story's title, subtitle and description
 * from resources into a list. It hands that list to a pager adapter backed by the hosting
 * activity's fragment manager, then calls setValues to style the indicator and listen for page
 * changes. The indicator count is taken from the same list the adapter shows, so dots and pages
 * stay matched.
 */
package com.prirevio.prototyze.ui.gopropurchase

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.prirevio.prototyze.R
import com.prirevio.prototyze.model.UserStoryModel
import com.rd.PageIndicatorView

import java.util.ArrayList

/**
 * mContext must be a GoProActivity; any other context makes the cast in init throw.
 */
class GoProUserStoryViewHolder(itemView: View?, private val mContext: Context) :
        RecyclerView.ViewHolder(itemView) {
    /**
     * A null itemView throws here, before init runs.
     */
    private val vpPager = itemView!!.findViewById<View>(R.id.viewPager_stories) as ViewPager
    private val userStoryModels: MutableList<UserStoryModel> = ArrayList()
    private val adapterViewPager: GPUserStoryPagerAdapter
    val pageIndicatorView: PageIndicatorView

    init {
        pageIndicatorView = itemView!!.findViewById<View>(R.id.pageIndicatorView) as PageIndicatorView

        // The three locals are reused for each story. Each add call copies the current values into
        // a new model, so later reassignment does not change earlier entries.
        var userStoryTitle = mContext.resources.getString(R.string.g_pro_user_story_1_title)
        var userStorySubTitle = mContext.resources.getString(R.string.g_pro_user_story_1_subtitle)
        var desc = mContext.resources.getString(R.string.g_pro_user_story_1_desc)
        userStoryModels.add(UserStoryModel(userStoryTitle, userStorySubTitle, desc, R.drawable.g_pro_user_story_image));

        userStoryTitle = mContext.resources.getString(R.string.g_pro_user_story_2_title)
        userStorySubTitle = mContext.resources.getString(R.string.g_pro_user_story_2_subtitle)
        desc = mContext.resources.getString(R.string.g_pro_user_story_2_desc)
        userStoryModels.add(UserStoryModel(userStoryTitle, userStorySubTitle, desc, R.drawable.g_pro_story_2));

        userStoryTitle = mContext.resources.getString(R.string.g_pro_user_story_3_title)
        userStorySubTitle = mContext.resources.getString(R.string.g_pro_user_story_3_subtitle)
        desc = mContext.resources.getString(R.string.g_pro_user_story_3_desc)
        userStoryModels.add(UserStoryModel(userStoryTitle, userStorySubTitle, desc, R.drawable.g_pro_story_3));

        userStoryTitle = mContext.resources.getString(R.string.g_pro_user_story_4_title)
        userStorySubTitle = mContext.resources.getString(R.string.g_pro_user_story_4_subtitle)
        desc = mContext.resources.getString(R.string.g_pro_user_story_4_desc)
        userStoryModels.add(UserStoryModel(userStoryTitle, userStorySubTitle, desc, R.drawable.g_pro_story_4));

        // Each holder instance creates its own adapter over the activity's fragment manager.
        adapterViewPager = GPUserStoryPagerAdapter((mContext as GoProActivity).supportFragmentManager, userStoryModels)
        vpPager.adapter = adapterViewPager

        // setValues is run here once; any further call adds another page-change listener alongside
        // the first.
        setValues()
    }

    fun setValues() {
        // With the four stories above, the count is 4. Selection starts at 0 to match the pager's
        // first page.
        pageIndicatorView.count = userStoryModels.size
        pageIndicatorView.selection = 0
        pageIndicatorView.setUnselectedColor(ContextCompat.getColor(mContext, R.color.manatee))
        pageIndicatorView.setSelectedColor(ContextCompat.getColor(mContext, R.color.amaranth))
        pageIndicatorView.setInteractiveAnimation(true)
        pageIndicatorView.radius = 4
        pageIndicatorView.setPadding(12)

        vpPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            // Only a completed page selection moves the indicator; the scroll callbacks are left
            // empty.
            override fun onPageSelected(position: Int) {
                pageIndicatorView.selection = position
            }
        })
    }
}
