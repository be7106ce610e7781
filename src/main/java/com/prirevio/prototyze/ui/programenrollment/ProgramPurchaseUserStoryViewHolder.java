/*
 * Builds the user-story carousel on the program purchase screen. The constructor reads the short
 * code from the hosting ProgramPurchaseDetailActivity, picks a fixed set of stories from string
 * and drawable resources, and hands that list to a UserStoryPagerAdapter on the ViewPager.
 * setValues then sizes and styles the PageIndicatorView from the same list and keeps its selected
 * dot in step with the pager's current page. The holder and the adapter share one list instance.
 * The context passed in must be that activity, because the constructor casts it.
 */
package com.prirevio.prototyze.ui.programenrollment;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.mobiefit.sdk.model.Program;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.model.UserStoryModel;
import com.rd.PageIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class ProgramPurchaseUserStoryViewHolder extends RecyclerView.ViewHolder {
    private Context mContext;
    private PageIndicatorView pageIndicatorView;
    private ViewPager vpPager;
    /**
     * Copied from the hosting activity once, in the constructor, and used only to choose which
     * stories fill the list.
     */
    private String shortCode;
    private Program programObj;
    // Create a list of model and initialized.
    private List<UserStoryModel> userStoryModels;
    private UserStoryPagerAdapter adapterViewPager;

    public ProgramPurchaseUserStoryViewHolder(View itemView, Context mContext) {
        super(itemView);
        this.mContext = mContext;
        userStoryModels = new ArrayList<>();
        pageIndicatorView = (PageIndicatorView) itemView.findViewById(R.id.pageIndicatorView);
        vpPager = (ViewPager) itemView.findViewById(R.id.viewPager_stories);

        // Casting fails with a ClassCastException if the context is any other type. shortCode must
        // also be non-null, because equals is called on it just below.
        shortCode = ((ProgramPurchaseDetailActivity) mContext).shortCode;
        programObj = Program.getOne(shortCode);

        // Each plain code and its _Pro variant load the same stories. C25K gets stories 1 and 2,
        // C210K gets 4 and 5, C221K gets 3 and 6, and C242K gets three stories, 7, 8 and 9. Any
        // other code leaves the list empty, which gives a pager with no pages and an indicator
        // with zero dots.
        if (shortCode.equals("C25K")) {
            // UserStoryModel takes a name, a header, a description and a drawable id, in that
            // order. This first story uses the story_start_running string as its description.
            userStoryModels.add(new UserStoryModel(mContext.getResources().getString(R.string.paid_story_1_name), mContext.getResources().getString(R.string.paid_story_1_header), mContext.getResources().getString(R.string.story_start_running), R.drawable.paid_story_user_1));
            userStoryModels.add(new UserStoryModel(mContext.getResources().getString(R.string.paid_story_2_name), mContext.getResources().getString(R.string.paid_story_2_header), mContext.getResources().getString(R.string.paid_story_2_desc), R.drawable.paid_story_user_2));
        } else if (shortCode.equals("C25K_Pro")) {
            userStoryModels.add(new UserStoryModel(mContext.getResources().getString(R.string.paid_story_1_name), mContext.getResources().getString(R.string.paid_story_1_header), mContext.getResources().getString(R.string.story_start_running), R.drawable.paid_story_user_1));
            userStoryModels.add(new UserStoryModel(mContext.getResources().getString(R.string.paid_story_2_name), mContext.getResources().getString(R.string.paid_story_2_header), mContext.getResources().getString(R.string.paid_story_2_desc), R.drawable.paid_story_user_2));
        } else if (shortCode.equals("C210K")) {
            userStoryModels.add(new UserStoryModel(mContext.getResources().getString(R.string.paid_story_4_name), mContext.getResources().getString(R.string.paid_story_4_header), mContext.getResources().getString(R.string.paid_story_4_desc), R.drawable.paid_story_user_4));
            userStoryModels.add(new UserStoryModel(mContext.getResources().getString(R.string.paid_story_5_name), mContext.getResources().getString(R.string.paid_story_5_header), mContext.getResources().getString(R.string.paid_story_5_desc), R.drawable.paid_story_user_5));
        } else if (shortCode.equals("C210K_Pro")) {
            userStoryModels.add(new UserStoryModel(mContext.getResources().getString(R.string.paid_story_4_name), mContext.getResources().getString(R.string.paid_story_4_header), mContext.getResources().getString(R.string.paid_story_4_desc), R.drawable.paid_story_user_4));
            userStoryModels.add(new UserStoryModel(mContext.getResources().getString(R.string.paid_story_5_name), mContext.getResources().getString(R.string.paid_story_5_header), mContext.getResources().getString(R.string.paid_story_5_desc), R.drawable.paid_story_user_5));
        } else if (shortCode.equals("C221K")) {
            userStoryModels.add(new UserStoryModel(mContext.getResources().getString(R.string.paid_story_3_name), mContext.getResources().getString(R.string.paid_story_3_header), mContext.getResources().getString(R.string.paid_story_3_desc), R.drawable.paid_story_user_3));
            userStoryModels.add(new UserStoryModel(mContext.getResources().getString(R.string.paid_story_6_name), mContext.getResources().getString(R.string.paid_story_6_header), mContext.getResources().getString(R.string.paid_story_6_desc), R.drawable.paid_story_user_6));
        } else if (shortCode.equals("C221K_Pro")) {
            userStoryModels.add(new UserStoryModel(mContext.getResources().getString(R.string.paid_story_3_name), mContext.getResources().getString(R.string.paid_story_3_header), mContext.getResources().getString(R.string.paid_story_3_desc), R.drawable.paid_story_user_3));
            userStoryModels.add(new UserStoryModel(mContext.getResources().getString(R.string.paid_story_6_name), mContext.getResources().getString(R.string.paid_story_6_header), mContext.getResources().getString(R.string.paid_story_6_desc), R.drawable.paid_story_user_6));
        } else if (shortCode.equals("C242K")) {
            userStoryModels.add(new UserStoryModel(mContext.getResources().getString(R.string.paid_story_7_name), mContext.getResources().getString(R.string.paid_story_7_header), mContext.getResources().getString(R.string.paid_story_7_desc), R.drawable.paid_story_user_7));
            userStoryModels.add(new UserStoryModel(mContext.getResources().getString(R.string.paid_story_8_name), mContext.getResources().getString(R.string.paid_story_8_header), mContext.getResources().getString(R.string.paid_story_8_desc), R.drawable.paid_story_user_8));
            userStoryModels.add(new UserStoryModel(mContext.getResources().getString(R.string.paid_story_9_name), mContext.getResources().getString(R.string.paid_story_9_header), mContext.getResources().getString(R.string.paid_story_9_desc), R.drawable.paid_story_user_9));
        }

        // The adapter keeps this same list instance, so its page count is whatever
        // userStoryModels.size() is when the pager asks for it.
        adapterViewPager = new UserStoryPagerAdapter(((ProgramPurchaseDetailActivity) mContext).getSupportFragmentManager(), userStoryModels);
        vpPager.setAdapter(adapterViewPager);
    }

    /**
     * Call this after the constructor. Each call registers one more page change listener on the
     * pager, in addition to any added before.
     */
    public void setValues() {
        // One dot per loaded story, so C242K shows three dots and C25K shows two.
        pageIndicatorView.setCount(userStoryModels.size()); // specify total count of indicators
        // Resets the indicator to the first dot whatever page the pager is currently on.
        pageIndicatorView.setSelection(0);
        pageIndicatorView.setUnselectedColor(ContextCompat.getColor(mContext, R.color.placeholder_grey));
        pageIndicatorView.setSelectedColor(ContextCompat.getColor(mContext, R.color.story_dot_selected));

        pageIndicatorView.setInteractiveAnimation(true);
        pageIndicatorView.setRadius(4);
        pageIndicatorView.setPadding(12);

        /*****************************
         * add event to fire change color
         ****************************/

        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only onPageSelected updates the indicator. The scroll and state callbacks do
                // nothing, so the dot changes once a page is selected.
                pageIndicatorView.setSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
