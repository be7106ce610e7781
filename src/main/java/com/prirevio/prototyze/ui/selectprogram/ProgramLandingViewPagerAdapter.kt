/*
 * Supplies the carousel pages by inflating one layout resource per position from the given array,
 * so the page count equals the array length. Each inflated view is added to the container and also
 * serves as its own page key. isViewFromObject therefore matches by identity, and destroyItem
 * removes that same view.
 */
package com.prirevio.prototyze.ui.selectprogram

import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class ProgramLandingViewPagerAdapter(programLandingActivity: ProgramLandingActivity, layouts: IntArray) : PagerAdapter() {

    private var mLayouts: IntArray = intArrayOf()
    private val mInflater: LayoutInflater
    private var mContext: ProgramLandingActivity

    init {
        mContext = programLandingActivity
        mLayouts = layouts
        mInflater = LayoutInflater.from(mContext)
    }

    override fun getCount(): Int {
        return mLayouts.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflates with attachToRoot false and then adds the view explicitly; position must lie
        // within mLayouts, which getCount guarantees.
        val view = mInflater.inflate(mLayouts[position], container, false)
        container.addView(view, 0)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, _object: Any) {
        val view = _object as View
        container.removeView(view)
    }

    override fun isViewFromObject(view: View, _object: Any): Boolean {
        return view === _object
    }

}
