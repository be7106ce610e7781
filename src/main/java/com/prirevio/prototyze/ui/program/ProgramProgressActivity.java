/*
 * Shows training progress for one or more programs in a swipeable pager, with a title above it
 * naming the program on the current page. onCreate collects program codes from the launching
 * intent (a single code or a list), hides the page indicator when there is no list or exactly one
 * code, and passes the codes to setViewPager. setViewPager builds a TrainingProgressPagerAdapter
 * over the codes and keeps the title in step with the selected page through a page-change
 * listener.
 */
package com.prirevio.prototyze.ui.program;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.BaseActivity;
import com.prirevio.prototyze.ui.home.profile.TrainingProgressPagerAdapter;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;
import com.prirevio.prototyze.utils.ProgramUtils;

import java.util.ArrayList;
import java.util.List;

public class ProgramProgressActivity extends BaseActivity{

    /**
     * Bound to the main looper; the page listener posts its title updates through it.
     */
    private Handler mUiHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_program_progress);
        initToolbar(null);
        mUiHandler = new Handler(getMainLooper());
        List<String> codes = new ArrayList<>();
        // A single code takes precedence, and the list extra is read only when it is absent; if
        // neither extra is present, codes ends up null.
        String programShortCode = getIntent().getStringExtra("PROGRAM_SHORT_CODE");
        if(programShortCode == null){
            codes = getIntent().getStringArrayListExtra("short_code_list");
        } else {
            codes.add(programShortCode);
        }
        // An empty list does not match this test, so its indicator stays visible.
        if(codes == null || codes.size() == 1){
            findViewById(R.id.pageIndicatorView).setVisibility(View.GONE);
        }
        setViewPager(codes);
    }
    private void setViewPager(List<String> codes){
        // With a null or empty list the pager gets no adapter and the title keeps its layout text.
        if(codes != null && codes.size() > 0){
            final TextViewWithFont programType = findViewById(R.id.programType);
            programType.setText(ProgramUtils.getProgramVisibleName(this, codes.get(0)));
            final ViewPager pager = findViewById(R.id.viewPager);
            TrainingProgressPagerAdapter adapter = new TrainingProgressPagerAdapter(getSupportFragmentManager(), codes);
            adapter.setPagerContents(codes);
            // The limit equals the code count, so with 3 codes all 3 pages stay attached while
            // swiping.
            pager.setOffscreenPageLimit(codes.size());
            pager.setAdapter(adapter);
            // Captured by the listener to map a selected page position back to its program code.
            final List<String> finalCodes = codes;
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(final int position) {
                    // The title change is posted, so it runs on a later pass of the main loop
                    // rather than inside the selection callback.
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            programType.setText(ProgramUtils.getProgramVisibleName(ProgramProgressActivity.this, finalCodes.get(position)));
                        }
                    });
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

    }
}
