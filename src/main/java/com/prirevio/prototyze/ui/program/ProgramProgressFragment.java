/*
 * Fills one page of program progress for the program code in the fragment arguments. It makes four
 * requests to UserProgramManager, for completed session count, distance, time spent and the
 * session list, and each result updates only its own view. Every result is posted to a main-looper
 * handler and dropped if the hosting activity is gone or finishing, so late callbacks touch no
 * views. The distance unit comes from the "units" preference, read once in onViewCreated, and the
 * session list is shown through a ProgramProgressListAdapter.
 */
package com.prirevio.prototyze.ui.program;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.manager.UserProgramManager;
import com.android.mobiefit.sdk.model.ProgramSegmentModel;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.databinding.ItemPagerProgramProgressBinding;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;
import com.prirevio.prototyze.utils.CommonUtilities;

import java.util.ArrayList;

public class ProgramProgressFragment extends Fragment{

    private TextViewWithFont mSessionCompleted, mDurationSpent, mDistanceCovered, mDistanceLabel;
    private RecyclerView mRecyclerView;
    /**
     * Created in onViewCreated before getUserProgramInfo runs, so it already exists when any
     * callback posts through it.
     */
    private Handler mHandler;
    private ItemPagerProgramProgressBinding binding;
    /**
     * Either "Km" or the stored units string; any value other than exactly "Km" is displayed as
     * miles.
     */
    private String mMilesOrKms;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.item_pager_program_progress, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHandler = new Handler(getActivity().getMainLooper());
        mSessionCompleted = binding.sessionsCompleted;
        mDurationSpent = binding.timeCompleted;
        mDistanceCovered = binding.distanceCompleted;
        mRecyclerView = binding.recyclerView;
        mDistanceLabel = binding.distanceLabel;
        // An empty preference falls back to "Km".
        mMilesOrKms = (SharedPreferenceManager.singleton().getString("units").isEmpty())? "Km": SharedPreferenceManager.singleton().getString("units");
        // When the code is absent no requests are made and the views keep their layout defaults.
        String programShortCode = (String) getArguments().getSerializable("PROGRAM_SHORT_CODE");
        if (programShortCode != null) {
            getUserProgramInfo(programShortCode);
        }
    }

    /**
     * The four requests are independent, so their results may arrive in any order. Every failure
     * callback is empty, so a failed request leaves its view unchanged.
     */
    private void getUserProgramInfo(String shortCode) {
        UserProgramManager.instance.getCompletedSessionCount(shortCode, new GenericCallback<Integer>() {
            @Override
            public void onRequestSuccess(Integer integer) {
                setDoneSessionCountInView(integer);
            }

            @Override
            public void onRequestFailure(Throwable throwable, String errorMessage) {

            }
        });
        UserProgramManager.instance.getDistanceCovered(shortCode, new GenericCallback<Float>() {
            @Override
            public void onRequestSuccess(Float aFloat) {
                setDistanceCoveredInView(aFloat);
            }

            @Override
            public void onRequestFailure(Throwable throwable, String errorMessage) {

            }
        });
        UserProgramManager.instance.getTimeSpent(shortCode, new GenericCallback<Float>() {
            @Override
            public void onRequestSuccess(Float aFloat) {
                setTimeSpentInView(aFloat);
            }

            @Override
            public void onRequestFailure(Throwable throwable, String errorMessage) {

            }
        });
        UserProgramManager.instance.getAllMySessions(shortCode, new GenericCallback<ArrayList<ProgramSegmentModel>>() {
            @Override
            public void onRequestSuccess(ArrayList<ProgramSegmentModel> programSegmentModels) {
                setAllProgramsInView(programSegmentModels);
            }

            @Override
            public void onRequestFailure(Throwable throwable, String errorMessage) {

            }
        });
    }

    private void setDoneSessionCountInView(final Integer sessionDoneCount) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Skips the update once the activity is detached or finishing, because the views
                // and getActivity() would no longer be usable.
                if (getActivity() == null || getActivity().isFinishing()) return;

                mSessionCompleted.setText(sessionDoneCount.toString());
            }
        });
    }

    private void setDistanceCoveredInView(final Float distance) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) return;
                double value;
                // The distance is in meters: 12345 gives 12.345 km before CommonUtilities.round
                // cuts it to two places; otherwise it is converted to miles and rounded the same
                // way.
                if (mMilesOrKms.equals("Km")){
                    value = CommonUtilities.round((distance / 1000), 2);
                    // An exact zero shows as "0" instead of the rounded value.
                    mDistanceCovered.setText((distance == 0f)? "0" : String.valueOf(value));
                    mDistanceLabel.setText(getActivity().getString(R.string.km));
                } else {
                    value = CommonUtilities.round((CommonUtilities.convertMetersToMiles(distance)), 2);
                    mDistanceCovered.setText((distance == 0f)? "0" : String.valueOf(value));
                    mDistanceLabel.setText(getActivity().getString(R.string.miles_label));
                }

            }
        });
    }

    private void setTimeSpentInView(final Float timeSpent) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) return;

                // Divides by 60 and rounds to the nearest whole number, so 150 becomes 2.5 and
                // then 3.
                mDurationSpent.setText(String.valueOf(Math.round(timeSpent / 60)));
            }
        });
    }

    private void setAllProgramsInView(final ArrayList<ProgramSegmentModel> segmentList) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) return;

                // A new adapter and layout manager are set each time a list result arrives.
                ProgramProgressListAdapter adapter = new ProgramProgressListAdapter(getActivity(), segmentList);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                mRecyclerView.setAdapter(adapter);
            }
        });
    }

}
