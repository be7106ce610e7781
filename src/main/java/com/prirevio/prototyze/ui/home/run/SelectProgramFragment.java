/*
 * Deprecated landing page that leads to program selection. Its body text runs two animations in
 * turn. The first message plays the fade_out_slow animation over 5 seconds; when that ends, the
 * listener switches to the second message and plays fade_in_slow over 3 seconds. The button logs
 * an analytics event and opens SelectProgramActivity.
 */
package com.prirevio.prototyze.ui.home.run;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.prirevio.prototyze.R;
import com.prirevio.prototyze.databinding.ItemVpSelectProgramFragmentBinding;
import com.prirevio.prototyze.ui.selectprogram.SelectProgramActivity;
import com.prirevio.prototyze.utils.AppAnalyticsHelper;

@Deprecated
public class
SelectProgramFragment extends Fragment implements View.OnClickListener {

    private ItemVpSelectProgramFragmentBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.item_vp_select_program_fragment, container, false);
        View view = binding.getRoot();

        binding.textProgramLandingBody.setText(getString(R.string.program_landing_first));

        // Despite the variable name, this loads fade_out_slow; the duration set just below
        // overrides the resource's duration.
        final Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out_slow);

        fadeIn.setDuration(5000);

        binding.textProgramLandingBody.startAnimation(fadeIn);

        // Only the end callback does work: it chains the second message and animation, so the text
        // changes once the first animation has finished.
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                binding.textProgramLandingBody.setText(getString(R.string.program_landing_second));
                // The second animation gets no listener, so the sequence stops after it.
                Animation fadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_slow);
                fadeOut.setDuration(3000);
                binding.textProgramLandingBody.startAnimation(fadeOut);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        binding.btnShowPrograms.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // This listener is registered only on this button, so no other id reaches the switch.
            case R.id.btnShowPrograms:
                AppAnalyticsHelper.singleton().actionSelProgLanding();
                startActivity(new Intent(getActivity(), SelectProgramActivity.class));
                break;
        }
    }


}
