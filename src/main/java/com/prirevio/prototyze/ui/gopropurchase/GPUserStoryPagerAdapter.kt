/*
 * Feeds a pager one story fragment per list entry. getCount returns the list size, and getItem
 * builds a new fragment from the model at that position.
 */
package com.prirevio.prototyze.ui.gopropurchase

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.prirevio.prototyze.model.UserStoryModel

class GPUserStoryPagerAdapter(fragmentManager: FragmentManager,private val userStoryModels: List<UserStoryModel>): FragmentStatePagerAdapter(fragmentManager) {


    override fun getCount(): Int {
        return userStoryModels.size
    }

    override fun getItem(position: Int): Fragment {
        return GPUserStoryItemFragment.newInstance(
            userStoryModels[position]
        )
    }

}
