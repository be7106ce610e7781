/*
 * Inflates three layouts through DataBindingUtil with a Robolectric-built activity and checks that
 * each binding's view fields are the very instances found by id under its root, including fields
 * reached through included layouts. setUp rebuilds the activity, inflater and parent before every
 * test, so the tests share no views.
 */
package com.prirevio.prototyze.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.databinding.DataBindingUtil;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;

import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.home.slidinguppanelhelper.SlidingUpPanelLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Binding classes map the views of their inflated layouts (root tag "layout/<name>_0"), through
 * DataBindingUtil and the app's DataBinderMapper, included layouts too.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingInflationTest {

    private AppCompatActivity activity;
    private LayoutInflater inflater;
    private FrameLayout parent;

    @Before
    public void setUp() {
        // setup() drives the activity through its lifecycle. The inflater below is taken from this
        // activity after the theme is set, so views it inflates resolve their attributes against
        // that theme.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme_NoActionBar);
        inflater = LayoutInflater.from(activity);
        // The parent only supplies layout params: every inflate passes attachToRoot false, so the
        // binding's root is never added to it.
        parent = new FrameLayout(activity);
    }

    @Test
    public void sessionLayoutMapsItsViews() {
        SessionLayoutBinding binding = DataBindingUtil.inflate(inflater, R.layout.session_layout, parent, false);

        assertNotNull(binding);
        // The field named root and getRoot() must be the same view.
        assertSame(binding.getRoot(), binding.root);
        assertSame(binding.sessionName, binding.getRoot().findViewById(R.id.session_name));
        assertSame(binding.customSeekBarTrainNow, binding.getRoot().findViewById(R.id.custom_seek_bar_train_now));
        assertSame(binding.goToMoveScreen, binding.getRoot().findViewById(R.id.go_to_move_screen));
        // getBinding on the root returns the same object, so the binding stays reachable from its
        // root view.
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
    }

    @Test
    public void dailyStepsBindsItsTwoIncludedLayouts() {
        ActivityDailyStepsBinding binding = DataBindingUtil.inflate(inflater, R.layout.activity_daily_steps, parent, false);

        SlidingUpPanelLayout panelLayout = binding.slidingLayout;
        // Exactly two children, in include order: the daily steps layout first, the set goal
        // layout second.
        assertEquals(2, panelLayout.getChildCount());
        assertSame(binding.includeDailySteps.getRoot(), panelLayout.getChildAt(0));
        assertSame(binding.includeSetGoal.getRoot(), panelLayout.getChildAt(1));
        // findViewById from the outer root reaches into included layouts, so these ids must stay
        // unique across the whole tree.
        assertSame(binding.includeSetGoal.fluidSlider, binding.getRoot().findViewById(R.id.fluid_slider));
        assertSame(binding.includeDailySteps.progressBar, binding.getRoot().findViewById(R.id.progress_bar));
        assertSame(binding.toolbar, binding.getRoot().findViewById(R.id.toolbar));
    }

    @Test
    public void homeBindsTheDrawerMenuAndTheBottomTabs() {
        ActivityHomeBinding binding = DataBindingUtil.inflate(inflater, R.layout.activity_home, parent, false);

        assertNotNull(binding.sideMenu);
        assertSame(binding.sideMenu.navView, binding.getRoot().findViewById(R.id.nav_view));
        assertSame(binding.sideMenu.txtVersion, binding.getRoot().findViewById(R.id.txt_version));
        // The drawer view is the layout's root itself.
        assertSame(binding.homeDrawer, binding.getRoot());
        Menu tabs = binding.bottomNavigation.getMenu();
        // Four tabs are expected, but only the ids of the first and the last are checked.
        assertEquals(4, tabs.size());
        assertEquals(R.id.action_run, tabs.getItem(0).getItemId());
        assertEquals(R.id.action_content, tabs.getItem(3).getItemId());
        // findItem searches the drawer menu by id wherever the item sits in it.
        assertNotNull(binding.sideMenu.navView.getMenu().findItem(R.id.nav_freerun));
        assertNotNull(binding.sideMenu.navView.getMenu().findItem(R.id.nav_gopro_walk));
        assertEquals(0x7f0c00ca, R.layout.left_drawer_side_menu);
    }

}
