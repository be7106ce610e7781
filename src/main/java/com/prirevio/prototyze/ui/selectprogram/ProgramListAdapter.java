/*
 * Binds a list of SDK Program objects to rows of the program picker and sends a tap on a row to
 * the next screen. Each row shows a Glide-loaded banner, text from ProgramUtils and the program
 * meta, and a status icon chosen from the paid flag and the active shortcode held here. A tap
 * fires a per-shortcode analytics event. It then either opens the upgrade screen directly or goes
 * through SelectProgramPresenter.checkFetchAndPersistProgram, which starts the target activity
 * only once the program's levels are stored. The list and the active shortcode can both be
 * replaced later, and each replacement rebinds every row.
 */
package com.prirevio.prototyze.ui.selectprogram;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.mobiefit.sdk.manager.ProgramManager;
import com.android.mobiefit.sdk.model.Program;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.gopropurchase.GoProActivity;
import com.prirevio.prototyze.ui.home.HomeActivity;
import com.prirevio.prototyze.ui.programenrollment.ProgramPurchaseDetailActivity;
import com.prirevio.prototyze.ui.selecttrainer.SelectTrainerActivity;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;
import com.prirevio.prototyze.utils.AppAnalyticsHelper;
import com.prirevio.prototyze.utils.ProgramUtils;

import java.util.List;

public class ProgramListAdapter extends RecyclerView.Adapter<ProgramListAdapter.ViewHolder> {


    /**
     * The backing list is held by reference and swapped whole by updateDataset, so rows always
     * read whatever list was last handed in.
     */
    private List<Program> mProgramList;
    private Context mContext;
    /**
     * Shortcode of the running program, possibly null; it decides both the active status icon and
     * whether a tap takes the trainer/home route.
     */
    private String mActiveProgramShortCode;

    public ProgramListAdapter(List<Program> programList, Context context, String activeProgramShortCode) {
        this.mProgramList = programList;
        this.mContext = context;
        this.mActiveProgramShortCode = activeProgramShortCode;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_program_list, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Log.i("ProgramListAdapter", mProgramList.get(position).name);
        // The same grey colour is used while loading and when loading fails; DiskCacheStrategy.ALL
        // keeps both the source image and the resized result on disk.
        Glide.with(holder.imgProgramBackground.getContext())
                .load(mProgramList.get(position).meta.bannerImageUrlV2)
                .crossFade()
                .placeholder(R.color.placeholder_grey)
                .error(R.color.placeholder_grey)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .fitCenter()
                .into(holder.imgProgramBackground);

        holder.tvProgramType.setText(ProgramUtils.getProgramType(mContext, mProgramList.get(position).shortcode));
        holder.tvProgramName.setText(ProgramUtils.getProgramName(mProgramList.get(position).shortcode));
        // Appending an empty string turns the value into text, so the CharSequence overload of
        // setText is used rather than an int resource-id overload.
        holder.tvProgramIntensity.setText(mProgramList.get(position).meta.programIntensity + "");
        // Week count followed by a localized unit, e.g. totalWeeks 8 gives "8 " followed by the
        // program_weeks string.
        holder.tvProgramDuration.setText(mProgramList.get(position).totalWeeks + " " + mContext.getString(R.string.program_weeks));
        holder.tvDescription.setText(mProgramList.get(position).meta.nutritionPlan);

        // A paid program whose shortcode matches the active one, ignoring case, shows the active
        // icon; other paid ones show paid, unpaid ones show locked. Every branch sets an image, so
        // a recycled row never keeps the previous row's icon.
        if (mProgramList.get(position).userPaid) {
            if (mActiveProgramShortCode != null && mActiveProgramShortCode.equalsIgnoreCase(mProgramList.get(position).shortcode))
                holder.imgProgramStatus.setImageResource(R.drawable.program_status_active);
            else
                holder.imgProgramStatus.setImageResource(R.drawable.program_status_paid);
        } else {
            holder.imgProgramStatus.setImageResource(R.drawable.program_status_locked);
        }

        // A new listener replaces the one from the row's previous use on every bind; it reads the
        // program from the current list at click time using the bound position.
        holder.mRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Analytics event for the selected program
                if (mProgramList.get(position).shortcode.equals("C25K"))
                    AppAnalyticsHelper.singleton().actionSel5kStarterProg();
                else if (mProgramList.get(position).shortcode.equals("C25K_Pro"))
                    AppAnalyticsHelper.singleton().actionSel5kEliteProg();
                else if (mProgramList.get(position).shortcode.equals("C210K"))
                    AppAnalyticsHelper.singleton().actionSel10kStarterProg();
                else if (mProgramList.get(position).shortcode.equals("C210K_Pro"))
                    AppAnalyticsHelper.singleton().actionSel10kEliteProg();
                else if (mProgramList.get(position).shortcode.equals("C221K"))
                    AppAnalyticsHelper.singleton().actionSel21kStarterProg();
                else if (mProgramList.get(position).shortcode.equals("C221K_Pro"))
                    AppAnalyticsHelper.singleton().actionSel21kEliteProg();

                // The active paid program (exact, case-sensitive match) goes to trainer selection
                // when a trainer or the audio language is still needed, otherwise home. A paid
                // program that is not active goes to the purchase detail screen. An unpaid program
                // opens the upgrade screen at once without fetching anything.
                if (mActiveProgramShortCode != null && mActiveProgramShortCode.equals(mProgramList.get(position).shortcode)
                        && mProgramList.get(position).userPaid) {
                    if (SelectProgramPresenter.singleton().needsToSelectTrainer() ||
                            SelectProgramPresenter.singleton().needsToSelectLanguage(mProgramList.get(position).shortcode)) {
                        // The extras pass the shortcode and a backEnabled flag on; the activity is
                        // started by checkFetchAndPersistProgram once the program's levels are
                        // stored, not here.
                        Intent intent = new Intent(mContext, SelectTrainerActivity.class);
                        intent.putExtra("shortcode", mProgramList.get(position).shortcode);
                        intent.putExtra("backEnabled", true);
                        SelectProgramPresenter.singleton().checkFetchAndPersistProgram(mContext, mProgramList.get(position).shortcode, intent);
                    } else {
                        Intent intent = new Intent(mContext, HomeActivity.class);
                        // Diet plan visibility is refreshed for this program before going home,
                        // the same call the presenter makes after a new selection.
                        ProgramManager.getInstance().updateDietPlanVisibilityStatus(mProgramList.get(position).shortcode, null);
                        SelectProgramPresenter.singleton().checkFetchAndPersistProgram(mContext, mProgramList.get(position).shortcode, intent);
                    }
                } else if (mProgramList.get(position).userPaid) {
                    // Paid but not active: the detail screen gets the same two extras and is
                    // likewise started only after the level check.
                    Intent intent = new Intent(mContext, ProgramPurchaseDetailActivity.class);
                    intent.putExtra("shortcode", mProgramList.get(position).shortcode);
                    intent.putExtra("backEnabled", true);
                    SelectProgramPresenter.singleton().checkFetchAndPersistProgram(mContext, mProgramList.get(position).shortcode, intent);
                } else
                    mContext.startActivity(new Intent(mContext, GoProActivity.class));
            }
        });

    }

    @Override
    public int getItemCount() {
        // Reads the current list each time, so the count follows updateDataset.
        return mProgramList.size();
    }

    /**
     * Replaces the list reference and redraws every row; no per-item change events are sent, so
     * rows are not animated.
     */
    public void updateDataset(List<Program> programList) {
        this.mProgramList = programList;
        notifyDataSetChanged();
    }

    /**
     * Only the status icons and click routing depend on this value, but every row is rebound.
     */
    public void updateActiveProgram(String activeProgramShortCode) {
        this.mActiveProgramShortCode = activeProgramShortCode;
        notifyDataSetChanged();
    }

    /**
     * Looks up each child view once, when the row is inflated, so binding does not search the
     * hierarchy again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout mRootLayout;
        private ImageView imgProgramBackground;
        private TextViewWithFont tvProgramType, tvProgramName, tvProgramIntensity, tvProgramDuration, tvDescription;
        private ImageView imgProgramStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            imgProgramBackground = itemView.findViewById(R.id.program_banner);
            tvProgramIntensity = itemView.findViewById(R.id.program_intensity);
            tvProgramDuration = itemView.findViewById(R.id.program_duration_in_weeks);
            tvDescription = itemView.findViewById(R.id.item_desc);
            // The program type text goes into the first name part and the program name into the
            // second.
            tvProgramType = itemView.findViewById(R.id.program_name_part_one);
            tvProgramName = itemView.findViewById(R.id.program_name_part_two);
            imgProgramStatus = itemView.findViewById(R.id.program_status);
            mRootLayout = itemView.findViewById(R.id.root_layout);
        }

    }
}
