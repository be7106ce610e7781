/*
 * Shows one user story card. newInstance puts a parcelable UserStoryModel in the arguments under
 * "userStory", and onCreate reads it back. onCreateView then inflates the layout, binds views in
 * init and fills them in setValues. init must run first, because setValues uses the views it
 * assigns.
 */
package com.prirevio.prototyze.ui.gopropurchase

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.prirevio.prototyze.R
import com.prirevio.prototyze.model.UserStoryModel
import com.prirevio.prototyze.ui.utils.TextViewWithFont
import de.hdodenhof.circleimageview.CircleImageView

class GPUserStoryItemFragment : Fragment() {

    lateinit var txt_user_header: TextViewWithFont
    lateinit var txt_user_desc: TextViewWithFont
    lateinit var txt_user_info: TextViewWithFont
    lateinit var img_user: CircleImageView
    lateinit var rel: RelativeLayout
    lateinit var rootview: View

    private var userStoryModel: UserStoryModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws when the fragment has no arguments, as when it is not built through
        // newInstance.
        userStoryModel = arguments!!.getParcelable("userStory")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootview = inflater.inflate(R.layout.user_story_fragment, null)
        init()
        setValues()
        return rootview
    }

    fun init() {
        rel = rootview.findViewById(R.id.rel)
        txt_user_header = rootview.findViewById(R.id.txt_user_header)
        txt_user_desc = rootview.findViewById(R.id.txt_user_desc)
        txt_user_info = rootview.findViewById(R.id.txt_user_info)
        img_user = rootview.findViewById(R.id.img_user)
        // Asks the ancestors of rel in the inflated layout not to intercept its touch events.
        rel.requestDisallowInterceptTouchEvent(true)
    }

    fun setValues() {
        // Each !! throws if no model was read. The header view shows userName, the description
        // view shows storyHeader, and the info view shows storyDesc.
        txt_user_header.text = userStoryModel!!.userName
        txt_user_desc.text = userStoryModel!!.storyHeader
        txt_user_info.text = userStoryModel!!.storyDesc
        // userPic is used directly as a drawable resource id.
        img_user.setImageResource(userStoryModel!!.userPic)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(userStoryModel: UserStoryModel): GPUserStoryItemFragment {
            val f = GPUserStoryItemFragment()
            val b = Bundle()
            b.putParcelable("userStory", userStoryModel)
            f.arguments = b
            return f

        }
    }
}
