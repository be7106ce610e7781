/*
 * Shows the running programs as a vertical list and keeps their status icons in step with the
 * active program. Once the view exists it shows a progress card and asks SelectProgramPresenter
 * for both the active program and the program list; the answers arrive on the listener methods
 * here. A list result builds or refreshes ProgramListAdapter. An active-program result refreshes
 * the adapter if one exists. Both read the active shortcode from the saved "program" preference. A
 * failed list load hides the progress card and shows a toast.
 */
package com.prirevio.prototyze.ui.selectprogram;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.model.ProgramsListModel;
import com.prirevio.prototyze.ui.utils.SimpleRecyclerViewItemDecoration;

public class ProgramListFragment extends Fragment implements
        SelectProgramPresenter.ActiveProgramListener,
        SelectProgramPresenter.FetchProgramListListener {

    private String mActivieProgram;
    private RecyclerView mProgramsListView;
    private RelativeLayout mPaceHolder;

    /**
     * Kept across list results so later results only swap the data instead of building a new
     * adapter.
     */
    private ProgramListAdapter mProgramAdapter;
    private LinearLayoutManager mLayoutManager;
    private CardView mProgressView;


    public ProgramListFragment() {

    }

    public static ProgramListFragment newInstance() {
        return new ProgramListFragment();
    }

    /**
     * Runs after onCreateView, so initViews has already found the progress card; both requests
     * start each time the view is created.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mProgressView.setVisibility(View.VISIBLE);
        SelectProgramPresenter.singleton().getActiveProgram(this);

        // getActivity supplies the Context the presenter reads the device language from for the
        // request.
        SelectProgramPresenter.singleton().fetchProgramList(this,getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_program_list,container,false);

        initViews(view);
        return view;
    }


    /**
     * Finds the views in the inflated layout; called from onCreateView, before onViewCreated uses
     * them.
     */
    private void initViews(View view){

        mPaceHolder =(RelativeLayout) view.findViewById(R.id.relative_placeholder);
        mProgramsListView = (RecyclerView) view.findViewById(R.id.rv_programs);
        mProgressView = (CardView) view.findViewById(R.id.program_list_custom_progress_view);

    }

    @Override
    public void onRequestSuccess(ProgramsListModel programListModel) {

        // Hidden before the activity check, so the progress card also goes away when the fragment
        // is no longer attached.
        mProgressView.setVisibility(View.GONE);

        // A result for a detached fragment is dropped, since building the adapter and showing a
        // toast need the Activity as Context.
        if (getActivity() == null) {
            return;
        }

        // The first success for a view builds the layout manager, decoration and adapter. Later
        // successes only swap the data, so the decoration is added once. Only the running-program
        // list is shown here.
        if(mProgramAdapter!=null && mProgramsListView.getAdapter()==mProgramAdapter)
            mProgramAdapter.updateDataset(programListModel.mRunProgramList);

        else {
            mLayoutManager = new LinearLayoutManager
                    (getActivity(), LinearLayoutManager.VERTICAL, false);

            mProgramsListView.setLayoutManager(mLayoutManager);
            SimpleRecyclerViewItemDecoration simpleRecyclerViewItemDecoration = new SimpleRecyclerViewItemDecoration(0);
            simpleRecyclerViewItemDecoration.setSectionType(0);
            mProgramsListView.addItemDecoration(simpleRecyclerViewItemDecoration);
            mProgramsListView.setHasFixedSize(true);

            // The initial active shortcode is read from the saved "program" preference at this
            // moment.
            mProgramAdapter = new ProgramListAdapter(programListModel.mRunProgramList,getActivity(),SharedPreferenceManager.singleton().getString("program"));
            mProgramsListView.setAdapter(mProgramAdapter);
        }
    }

    @Override
    public void onRequestFailure(Throwable throwable, String errorMessage) {

        mProgressView.setVisibility(View.GONE);

        if (getActivity() == null) {
            return;
        }
        // Only a generic message is shown; the error text and throwable are not displayed.
        Toast.makeText(getActivity(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestResponse(String activeProgram) {
        this.mActivieProgram = activeProgram;
        // If the list has not arrived yet there is no adapter and nothing is refreshed; the
        // adapter reads the preference itself when it is built. The refresh uses the preference
        // value, not the received shortcode.
        if(mProgramAdapter!=null){
            mProgramAdapter.updateActiveProgram(SharedPreferenceManager.singleton().getString("program"));
        }
    }

}
