/*
 * Builds a two-tab Running/Walking program picker: once the activity exists it reads the user's
 * paid statuses, fills a ViewPager with one fragment per tab, links the TabLayout, picks the
 * starting tab and hands the toolbar to HomeToolBar. The statuses held in mRunPaidStatus and
 * mWalkPaidStatus decide both which Running screen is shown and which tab opens first, so they
 * must be set before the pager is built. The preferences opened in onCreateView supply the saved
 * program type used when choosing the tab.
 */
package com.prirevio.prototyze.ui.selectprogram

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.android.mobiefit.sdk.dao.UserProgramDAO
import com.android.mobiefit.sdk.storage.SharedPreferenceManager
import com.prirevio.prototyze.R
import com.prirevio.prototyze.ui.home.Train.HomeToolBar
import com.prirevio.prototyze.ui.utils.TextViewWithFont

class RunFragmentV2 : Fragment() {

    private val MyPREF = "mypref"
    /**
     * Opened in onCreateView; setCurrentFragmentPosition dereferences it with !!, relying on
     * onCreateView running before onActivityCreated.
     */
    private var activeSharedPreference: SharedPreferences? = null
    lateinit var mPaidStatusList: List<UserProgramDAO.UserPaidStatus>
    lateinit var mRunPaidStatus: UserProgramDAO.UserPaidStatus
    lateinit var mWalkPaidStatus: UserProgramDAO.UserPaidStatus

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Must come first: getRunFragment and setCurrentFragmentPosition, reached through
        // setUpViewPagerAdapter, read the lateinit paid statuses and would throw if they were
        // still unset.
        getUserPaidStatus()
        setUpViewPagerAdapter()
        HomeToolBar.mInstance.setToolBar(
            view!!.findViewById<Toolbar>(R.id.toolbar_fragment_run),
            view!!.findViewById<TextViewWithFont>(R.id.toolbar_id),
            activity!! as Activity
        )

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(
            R.layout.fragment_run,
            container,
            false
        )

        activeSharedPreference = activity!!.getSharedPreferences(MyPREF, Context.MODE_PRIVATE)



        return rootView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

    }

    override fun onDetach() {
        super.onDetach()

    }


    private fun setUpViewPagerAdapter() {

        val adapter = SelectProgramVIewPagerAdapter(childFragmentManager)
        // Insertion order fixes the page indices, Running at 0 and Walking at 1, which the index
        // chosen in setCurrentFragmentPosition depends on.
        adapter.addFragment(getRunFragment(), "Running")
        adapter.addFragment(getWalkFragment(), "Walking")
        view!!.findViewById<ViewPager>(R.id.viewpager_fragment_run).adapter = adapter
        view!!.findViewById<TabLayout>(R.id.tab_layout_fragment_run).setupWithViewPager(
            view!!.findViewById<ViewPager>(R.id.viewpager_fragment_run)
        )
        // Runs after the adapter is attached so the chosen index points at an existing page.
        setCurrentFragmentPosition()
    }

    private fun getRunProgramListFragment(): Fragment {
        return ProgramListFragment()
    }
    private fun getRunProgramGridFragment(): Fragment {

        val runFragment = ProgramsGridListFragment()
        val bundle = Bundle()
        bundle.putBoolean("isHome", true)
        runFragment.arguments = bundle
        return runFragment


    }

    private fun getWalkProgramGridFragment(): Fragment {
        val walkFragment = WalkingProgramsGridFragment()
        val bundle = Bundle()
        bundle.putBoolean("isHome", true)
        walkFragment.arguments = bundle
        return walkFragment

    }

    private fun getRunFragment(): Fragment {
        val runPaidStatus =
            UserProgramDAO.getUserPaidStatus()


        // A full or partial Running status shows the list screen; NOT_PAID or any other value gets
        // the grid, so PARTIAL_PAID gives ProgramListFragment.
        return when (mRunPaidStatus) {
            UserProgramDAO.UserPaidStatus.FULL_PAID -> getRunProgramListFragment()
            UserProgramDAO.UserPaidStatus.PARTIAL_PAID -> getRunProgramListFragment()
            else -> getRunProgramGridFragment()
        }
    }

    private fun getWalkFragment(): Fragment {

        return getWalkProgramGridFragment()


    }


    // Opens the Walking tab (1) or the Running tab (0) from the saved program type and the paid status
    private fun setCurrentFragmentPosition() {

        val programName =
            activeSharedPreference!!.getString("program_type", null)


        // A missing program type or the value "na" always opens Running.
        val ret = if (programName != null && programName != "na") {


            // With neither program paid, only a saved type of exactly "walking" opens Walking.
            if (mRunPaidStatus == UserProgramDAO.UserPaidStatus.NOT_PAID && mWalkPaidStatus == UserProgramDAO.UserPaidStatus.NOT_PAID) {

                programName.equals("walking")

            } else if (mRunPaidStatus == UserProgramDAO.UserPaidStatus.FULL_PAID) {


                // This choice reads "program" from the SharedPreferenceManager store rather than
                // the local program_type; a value containing W2W opens Walking.
                val program = SharedPreferenceManager.singleton()
                    .getString(
                        "program"
                    )

                program.contains("W2W")


            } else if (mRunPaidStatus == UserProgramDAO.UserPaidStatus.PARTIAL_PAID && mWalkPaidStatus == UserProgramDAO.UserPaidStatus.FULL_PAID) {


                val program = SharedPreferenceManager.singleton()
                    .getString(
                        "program"
                    )



                program.contains("W2W")
            } else if (mRunPaidStatus != UserProgramDAO.UserPaidStatus.FULL_PAID && mRunPaidStatus != UserProgramDAO.UserPaidStatus.PARTIAL_PAID && (mWalkPaidStatus == UserProgramDAO.UserPaidStatus.FULL_PAID || programName.equals(
                    "walking"
                ))
            ) {

                true
            } else {

                false
            }


        } else {

            false
        }


        // compareTo(false) turns the flag into a page index: true gives 1 (Walking), false gives 0
        // (Running).
        view!!.findViewById<ViewPager>(R.id.viewpager_fragment_run).currentItem =
            ret.compareTo(false)


    }



    private fun getUserPaidStatus() {

        mPaidStatusList =
            UserProgramDAO.getUserPaidStatus()
        // With no statuses returned, both programs count as NOT_PAID.
        if (mPaidStatusList == null || mPaidStatusList.isEmpty()) {
            mRunPaidStatus = UserProgramDAO.UserPaidStatus.NOT_PAID
            mWalkPaidStatus = UserProgramDAO.UserPaidStatus.NOT_PAID
        } else {

            // The list is read by position: index 0 is taken as the Running status and index 1 as
            // the Walking status.
            mRunPaidStatus = mPaidStatusList[0]
            mWalkPaidStatus = mPaidStatusList[1]
        }
    }

}
