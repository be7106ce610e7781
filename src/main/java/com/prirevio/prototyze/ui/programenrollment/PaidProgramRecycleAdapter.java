package com.prirevio.prototyze.ui.programenrollment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirevio.prototyze.R;

/**
 * For the paid program section IMPORTANT: Here one or more viewholder is
 * present for paid section <BR>
 * - viewType 0 : Show the BUY NOW <BR>
 * - viewType 1 : Show with calendar layout <BR>
 * - viewType 2 : Show the UserStory <BR>
 * - viewType 3 : Show the Dietary Preference <BR>
 * - viewType 4 : Show the Start Program <BR>
 *
 */
public class PaidProgramRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Variable for the context
     **/
    private Context mContext;
    /**
     * Passed only to the start-program section.
     */
    private String mProgramShortCode;


    /**
     * @param mContext context used by the view holders
     * @param shortCode short code of the program being shown
     */
    public PaidProgramRecycleAdapter(Context mContext, String shortCode) {
        super();
        this.mContext = mContext;
        this.mProgramShortCode = shortCode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        View v;
        // Layout and holder are chosen by view type, following the section list in the class
        // comment.
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.program_purchase_buy_now, parent, false);
                vh = new ProgramPurchaseBuyNowViewHolder(v,mContext);
                break;

            case 1:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.program_purchase_calendar, parent, false);
                vh = new ProgramPurchaseCalendarViewHolder(v,mContext);
                break;

            case 2:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.program_purchase_user_story, parent, false);
                vh = new ProgramPurchaseUserStoryViewHolder(v,mContext);
                break;

            case 3:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.program_purchase_dietary_pref, parent, false);
                vh = new ProgramPurchaseDietaryPrefViewHolder(v,mContext);
                break;
            case 4:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.program_purchase_start_program, parent, false);
                // Only this holder gets the parent's context and the program short code.
                vh = new ProgramPurchaseStartProgramViewHolder(v,parent.getContext(), mProgramShortCode);
                break;

            // Unknown view types fall back to the buy-now section.
            default:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.program_purchase_buy_now, parent, false);
                vh = new ProgramPurchaseBuyNowViewHolder(v,mContext);
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Each holder fills its own content from setValues(); the position is not passed on.
        if (viewHolder instanceof ProgramPurchaseBuyNowViewHolder) {
            ((ProgramPurchaseBuyNowViewHolder) viewHolder).setValues();
        }
        if (viewHolder instanceof ProgramPurchaseCalendarViewHolder) {
            ((ProgramPurchaseCalendarViewHolder) viewHolder).setValues();
        }
        if (viewHolder instanceof ProgramPurchaseUserStoryViewHolder) {
            ((ProgramPurchaseUserStoryViewHolder) viewHolder).setValues();

        }
        if (viewHolder instanceof ProgramPurchaseDietaryPrefViewHolder) {
            ((ProgramPurchaseDietaryPrefViewHolder) viewHolder).setValues();

        }

        if (viewHolder instanceof ProgramPurchaseStartProgramViewHolder){
            ((ProgramPurchaseStartProgramViewHolder) viewHolder).setValues();
        }
    }

    /*
     * This method can declares how many sections for the viewholder below
	 * <BR>
	 * Check the number of block for the UI screen
	 */
    @Override
    public int getItemCount() {
        // Fixed at five sections, one for each view type from 0 to 4.
        return 5;
    }

    /**
     * This method used to help for the proceed the type section below <BR>
     * IMPORTANT: FOR PAID SECTION USER CAN SHOW ONLY {@link #getItemCount()}
     * SECTION BELOW
     **/
    @Override
    public int getItemViewType(int viewType) {
        // The position maps straight to the view type, so the sections appear in order 0 to 4. Any
        // other position gets the buy-now type.
        switch (viewType) {
            case 0:
                return 0;

            case 1:
                return 1;

            case 2:
                return 2;

            case 3:
                return 3;

            case 4:
                return 4;

            default:
                return 0;
        }
    }
}
