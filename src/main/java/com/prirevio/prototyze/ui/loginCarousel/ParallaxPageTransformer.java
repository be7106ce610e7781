/*
 * Gives each pager page a parallax slide: while a page is within one page width of centre, its
 * background and text shift in opposite directions by up to half the page width.
 */
package com.prirevio.prototyze.ui.loginCarousel;

import android.databinding.DataBindingUtil;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.prirevio.prototyze.databinding.ItemVpCarouselFragmentBinding;

public class ParallaxPageTransformer implements ViewPager.PageTransformer {

    ItemVpCarouselFragmentBinding binding;

    @Override
    public void transformPage(View page, float position) {
        binding = DataBindingUtil.getBinding(page);
        int pageWidth = page.getWidth();

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            page.setAlpha(1);

        } else if (position <= 1) { // [-1,1]
            // Example: width 1000 and position 0.5 give background -250 and both texts +250; at
            // position 0 every offset is zero.
            binding.imgBackgroundImage.setTranslationX((float) (-position * (pageWidth * 0.5)));
            binding.tvTitle.setTranslationX((float) (position * (pageWidth * 0.5)));
            binding.tvDescription.setTranslationX((float) (position * (pageWidth * 0.5)));

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            page.setAlpha(1);
        }
    }
}
