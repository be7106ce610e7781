/*
 * Displays one slide. newInstance stores the model as a parcelable in the fragment arguments and
 * onCreateView reads it back, so the model survives the system recreating the fragment.
 */
package com.prirevio.prototyze.ui.loginCarousel;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirevio.prototyze.R;
import com.prirevio.prototyze.databinding.ItemVpCarouselFragmentBinding;

public class FrCarouselFragment extends Fragment {

    ItemVpCarouselFragmentBinding binding;
    CarouselContentModel contentModel;

    /**
     * The framework recreates fragments through this no-argument constructor, which is why the
     * model goes in the arguments rather than a constructor parameter.
     */
    public FrCarouselFragment() {
        // Required empty public constructor
    }

    public static FrCarouselFragment newInstance(CarouselContentModel contentModel) {
        Bundle args = new Bundle();
        args.putParcelable("carousel_content_model", contentModel);
        FrCarouselFragment fragment = new FrCarouselFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.item_vp_carousel_fragment, container, false);
        // Assumes creation through newInstance; without arguments contentModel stays null and the
        // lines below throw.
        if (getArguments() != null) {
            contentModel = getArguments().getParcelable("carousel_content_model");
        }
        binding.imgBackgroundImage.setImageResource(contentModel.getImageResourceId());
        binding.tvTitle.setText(contentModel.getTitletext());
        binding.tvDescription.setText(contentModel.getTitleDesc());

        return binding.getRoot();
    }
}
