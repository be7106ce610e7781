/*
 * Shows one user story as a single pager page. newInstance stores the model in the fragment's
 * arguments under "userStory", and onCreate reads it back. onCreateView then inflates the layout,
 * finds the views in init and fills them in setValues. Because the model lives in the arguments
 * bundle, a fragment the framework recreates still gets its data.
 */
package com.prirevio.prototyze.ui.programenrollment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prirevio.prototyze.R;
import com.prirevio.prototyze.model.UserStoryModel;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserStoryItemFragment extends Fragment implements View.OnClickListener {
    private RelativeLayout rel;
    private View rootview;
    private UserStoryModel userStoryModel;
    private TextViewWithFont txt_user_header, txt_user_desc, txt_user_info;
    private CircleImageView img_user;

    public static UserStoryItemFragment newInstance(UserStoryModel userStoryModel) {
        UserStoryItemFragment fragment = new UserStoryItemFragment();
        Bundle args = new Bundle();
        // Requires UserStoryModel to be Parcelable. The key must match the one read back in
        // onCreate.
        args.putParcelable("userStory", userStoryModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null for an instance built without newInstance, and this line would
        // then throw a NullPointerException.
        userStoryModel = getArguments().getParcelable("userStory");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the layout is not attached to the container here; the pager
        // attaches the returned view itself.
        rootview = inflater.inflate(R.layout.user_story_fragment, null);
        init();
        setValues();
        return rootview;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    private void init() {
        rel = (RelativeLayout) rootview.findViewById(R.id.rel);
        txt_user_header = (TextViewWithFont) rootview.findViewById(R.id.txt_user_header);
        txt_user_desc = (TextViewWithFont) rootview.findViewById(R.id.txt_user_desc);
        txt_user_info = (TextViewWithFont) rootview.findViewById(R.id.txt_user_info);
        img_user = (CircleImageView) rootview.findViewById(R.id.img_user);
        rel.requestDisallowInterceptTouchEvent(true);

    }

    /**
     * Must run after init, since it writes into the views init looked up.
     */
    private void setValues() {
        // The fields are mapped across: userName goes to the header view, storyHeader to the desc
        // view, and storyDesc to the info view.
        txt_user_header.setText(userStoryModel.userName);
        txt_user_desc.setText(userStoryModel.storyHeader);
        txt_user_info.setText(userStoryModel.storyDesc);
        // userPic is a drawable resource id, not a path or URL.
        img_user.setImageResource(userStoryModel.userPic);

    }

    @Override
    public void onClick(View view) {

    }

}
