/*
 * Shows the training screen by inflating fragment_train into the container that the fragment
 * manager supplies, and declares itself as a listener for toolbar menu items and for
 * network-dialog retries.
 */
package com.prirevio.prototyze.ui.home.Train

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.prirevio.prototyze.R
import com.prirevio.prototyze.utils.NetworkDialogClickListener

 class TrainFragment : Fragment(), Toolbar.OnMenuItemClickListener, NetworkDialogClickListener {
    override fun onNetworkDialogRetry() {
        TODO("not implemented")
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        TODO("not implemented")
    }

    /**
     * Passes false for attachToRoot because the fragment manager adds the returned view to the
     * container itself, so the container here only supplies layout parameters.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_train, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
