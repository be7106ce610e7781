package com.prirevio.prototyze.ui.gopropurchase

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

class GPScreenPagerAdapter(fm: FragmentManager?, private val imageList:IntArray): FragmentStatePagerAdapter(fm)  {

    override fun getItem(position: Int): Fragment {
        // Position runs from 0 until imageList.size. Each call creates a fresh fragment, and pages
        // that leave the screen may be destroyed.
        return GPScreenItemFragment.newInstance(imageList[position])
    }

    override fun getCount(): Int {
        return imageList.size
    }

    // Each page is slightly narrower than the pager so the next one peeks in
    override fun getPageWidth(position: Int): Float {
        // For a 1000px pager, each page is 920px, leaving 80px of the next one visible.
        return 0.92f
    }
}
