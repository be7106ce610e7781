/*
 * Shows one image page for a pager. newInstance stores a drawable resource id in the arguments
 * under "screen", onCreate reads it back, and onCreateView inflates the layout and sets that
 * image.
 */
package com.prirevio.prototyze.ui.gopropurchase

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.prirevio.prototyze.R

class GPScreenItemFragment : Fragment() {
    private var imageRes: Int = 0

    lateinit var rootview: View
    lateinit var iv_screen: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the fragment was built without arguments. A Bundle with no "screen" key
        // yields 0.
        imageRes = arguments!!.getInt("screen")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // With a null parent, the layout's root is inflated without params from any container.
        rootview = inflater.inflate(R.layout.vp_screen_fragment, null)
        iv_screen=rootview.findViewById(R.id.imageView)
        iv_screen.setImageResource(imageRes)
        return rootview
    }

    companion object {
        fun newInstance(imageRes: Int): GPScreenItemFragment {
            val f = GPScreenItemFragment()
            val b = Bundle()
            b.putInt("screen", imageRes)
            f.arguments = b
            return f
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
