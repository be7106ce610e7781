/*
 * Shows a list of nutrition plans in a RecyclerView, one row per plan, with its label,
 * description, a thumbnail chosen from the plan's segment, and an icon that tells whether the
 * plan's PDF is already stored locally. For each row, getFileUrl picks the PDF URL, and
 * URLUtil.guessFileName turns it into a file name. That same name is used to check for the file in
 * the "pdf" folder and to download or view it, so the icon and the tap behaviour agree. A tap
 * downloads or opens the file through DietPlanManager. Both outcomes rebind every row, so each
 * icon is recomputed. updateData replaces the whole list and refreshes it.
 */
package com.prirevio.prototyze.ui.dietplandetails;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.manager.DietPlanManager;
import com.android.mobiefit.sdk.model.ProgramNutritionPlanModel;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;
import com.prirevio.prototyze.utils.AppAnalyticsHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class DietPlanListAdapter extends RecyclerView.Adapter<DietPlanListAdapter.MyViewHolder> {

    /**
     * Held by reference and indexed by position in binding, item count and click handling, so it
     * must not be null.
     */
    private List<ProgramNutritionPlanModel.NutritionPlan> mNutritionPlanList;
    /**
     * Used by the click handler to download and view the PDF and to show the failure toast.
     */
    private Context mContext;

    public DietPlanListAdapter(List<ProgramNutritionPlanModel.NutritionPlan> nutritionPlanList, Context context) {
        this.mNutritionPlanList = nutritionPlanList;
        this.mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_diet_plan, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(itemView);
        // The holder is stored as the row view's tag so the click listener can get it back from
        // the clicked view.
        itemView.setTag(myViewHolder);
        return myViewHolder;
    }

	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {

		holder.mDietPlanName.setText(mNutritionPlanList.get(position).label);
		holder.mDietPlanDescription.setText(mNutritionPlanList.get(position).description);

		holder.mThumbnail.setImageResource(getImageAddress(mNutritionPlanList.get(position).segment));

		// The name is guessed with no content disposition or MIME type, exactly as in the click
		// handler, so the icon shows the view drawable only when a tap would find the file already
		// present.
		if (DietPlanManager.singleton()
				.isPdfPresent("pdf",
						URLUtil.guessFileName(getFileUrl(mNutritionPlanList.get(position).pdf.common,
								mNutritionPlanList.get(position).pdf.veg, mNutritionPlanList.get(position).pdf.nonVeg),
								null, null))) {
			holder.mDownLoadIcon.setImageResource(R.drawable.diet_plan_view);
		} else {
			holder.mDownLoadIcon.setImageResource(R.drawable.diet_plan_download);
		}
	}

   /*
   method for getting thumbnail for plans
   * */
    private int getImageAddress(String segment) {
        // Matching is case-insensitive, so "Strength" gets the strength image; null, empty and any
        // unrecognised segment all fall back to the meal image.
        if (segment != null && !segment.isEmpty()) {
            if (segment.equalsIgnoreCase("strength")) {
                return R.drawable.diet_plan_strength;
            } else if (segment.equalsIgnoreCase("meal")) {
                return R.drawable.diet_plan_meal;
            } else if (segment.equalsIgnoreCase("starter")) {
                return R.drawable.diet_plan_starter;
            } else {
                return R.drawable.diet_plan_meal;
            }
        }
        return R.drawable.diet_plan_meal;
    }

    @Override
    public int getItemCount() {
        return mNutritionPlanList.size();
    }

    // method to update list
    public void updateData(List<ProgramNutritionPlanModel.NutritionPlan> nutritionPlanList) {
        this.mNutritionPlanList = nutritionPlanList;
        // The list is swapped wholesale with no diff, so every row is rebound.
        notifyDataSetChanged();
    }

    /*view holder for a diet plan item*/
    public class MyViewHolder extends RecyclerView.ViewHolder {


        protected CircleImageView mThumbnail;
        protected ImageView mDownLoadIcon;
        protected TextViewWithFont mDietPlanName;
        protected TextViewWithFont mDietPlanDescription;

        public MyViewHolder(final View view) {

            super(view);
            mThumbnail = (CircleImageView) view.findViewById(R.id.diet_plan_profilepic);
            mDownLoadIcon = (ImageView) view.findViewById(R.id.diet_plan_download_icon);
            mDietPlanName = (TextViewWithFont) view.findViewById(R.id.text_diet_plan_name);
            mDietPlanDescription = (TextViewWithFont) view.findViewById(R.id.text_diet_plan_short_desc);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retrieves the holder that onCreateViewHolder stored as this view's tag.
                    final MyViewHolder myViewHolder = (MyViewHolder) view.getTag();

                    // The position is NO_POSITION while the row is being removed or a layout is
                    // pending; returning here keeps list.get from being called with -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    final String dietFileUrl = getFileUrl(mNutritionPlanList.get(getAdapterPosition()).pdf.common,
                            mNutritionPlanList.get(getAdapterPosition()).pdf.veg,
                            mNutritionPlanList.get(getAdapterPosition()).pdf.nonVeg);

                    if (!DietPlanManager.singleton()
                            .isPdfPresent("pdf", URLUtil.guessFileName(dietFileUrl, null, null))) {
                        // The loading placeholder is shown only when a download is needed; it is
                        // replaced on the next bind, which both callbacks trigger through
                        // notifyDataSetChanged.
                        myViewHolder.mDownLoadIcon.setImageResource(R.drawable.ic_loading_placeholder);
                    }

                    AppAnalyticsHelper.singleton().actionDownloadFile();
                    DietPlanManager.singleton().downloadOrViewPdf(dietFileUrl, "pdf", URLUtil.guessFileName(dietFileUrl, null, null),
                            mContext, "com.mobiefit.run.fileprovider", new GenericCallback<String>() {
                                @Override
                                public void onRequestSuccess(String val) {
                                    // Rebinding lets the row switch to the view icon now that the
                                    // file is present, before the PDF is opened.
                                    notifyDataSetChanged();
                                    DietPlanManager.singleton().viewPdf("pdf",
                                            URLUtil.guessFileName(dietFileUrl, null, null), mContext, "com.mobiefit.run.fileprovider");

                                }

                                @Override
                                public void onRequestFailure(Throwable throwable, String val) {
                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                                    notifyDataSetChanged();
                                }
                            });
                }
            });
        }
    }

    /**
     * Returns the first non-null URL in the order common, veg, nonVeg; for example (null, "a.pdf",
     * "b.pdf") gives "a.pdf", and all three null gives null, which is then passed to
     * guessFileName.
     */
    private String getFileUrl(String common, String veg, String nonVeg) {
        if (common != null) {
            return common;

        }
        if (veg != null) {
            return veg;
        }

        if (nonVeg != null) {
            return nonVeg;
        } else {
            return null;
        }
    }

}
