/*
 * Asks SelectProgramPresenter for the program list once the view exists and shows the run programs
 * in a two-column grid. The fragment itself is the presenter's listener, so results come back
 * through onRequestSuccess or onRequestFailure. The progress bar shows from the request until
 * either callback. The adapter is built once; later results update it in place.
 */
package com.prirevio.prototyze.ui.selectprogram;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.model.ProgramsListModel;
import com.prirevio.prototyze.ui.gopropurchase.GoProActivity;

/**
 * Grid of the running programs, the run counterpart of WalkingProgramsGridFragment, shown while
 * no running program is paid. Cards tap through as in ProgramListAdapter. The "isHome" argument
 * hides the upgrade bar at the bottom.
 */
public class ProgramsGridListFragment extends Fragment implements SelectProgramPresenter.FetchProgramListListener {

    private RecyclerView mProgramsGrid;
    private ProgressBar mProgress;
    private ProgramListAdapter mProgramAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_programs_grid_list, container, false);
        mProgramsGrid = (RecyclerView) view.findViewById(R.id.programs_grid_recycler);
        mProgress = (ProgressBar) view.findViewById(R.id.programs_grid_progress);
        mProgramsGrid.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        View bottomLayout = view.findViewById(R.id.programs_grid_bottom_layout);
        // With isHome the bar is GONE, so it takes no taps even though the listener below is still
        // attached.
        if (getArguments() != null && getArguments().getBoolean("isHome", false)) {
            bottomLayout.setVisibility(View.GONE);
        }
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upgrade bar leads to GoProActivity.
                startActivity(new Intent(getActivity(), GoProActivity.class));
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mProgress.setVisibility(View.VISIBLE);
        // The fragment may have left its activity by the time the callbacks arrive, which is why
        // both callbacks check getActivity before using it.
        SelectProgramPresenter.singleton().fetchProgramList(this, getActivity());
    }

    @Override
    public void onRequestSuccess(ProgramsListModel programListModel) {
        mProgress.setVisibility(View.GONE);
        if (getActivity() == null) {
            return;
        }
        // The list may come twice, from the local copy first and then from the server
        if (mProgramAdapter != null && mProgramsGrid.getAdapter() == mProgramAdapter) {
            // A second delivery refreshes the existing adapter instead of replacing it. The
            // identity check makes sure the grid still holds this adapter.
            mProgramAdapter.updateDataset(programListModel.mRunProgramList);
        } else {
            // Besides the run programs, the adapter gets the stored "program" shortcode.
            mProgramAdapter = new ProgramListAdapter(programListModel.mRunProgramList, getActivity(),
                    SharedPreferenceManager.singleton().getString("program"));
            mProgramsGrid.setAdapter(mProgramAdapter);
        }
    }

    @Override
    public void onRequestFailure(Throwable throwable, String errorMessage) {
        mProgress.setVisibility(View.GONE);
        // A toast needs a live activity; the presenter's message is shown as given.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
        }
    }
}
