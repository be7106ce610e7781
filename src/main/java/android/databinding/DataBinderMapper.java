/*
 * Maps Android layout resources to their data-binding classes and back. A view's tag string
 * becomes a layout resource id through getLayoutId. That id becomes a binding object through
 * getDataBinder, which hands the view and the binding component to the static bind method of the
 * matching binding class. The class keeps no instance state; its only shared data is the constant
 * table in InnerBrLookup, which convertBrIdToString reads to turn a small integer id into a name.
 * Unknown tags give 0, while unknown layout ids, the multi-view overload and out-of-range ids give
 * null, so callers have to handle those results.
 */
package android.databinding;

import android.view.View;

/**
 * Package-private, so only code in android.databinding can create or call it; each lookup depends
 * only on its arguments and on compile-time constants.
 */
class DataBinderMapper {
  final static int TARGET_MIN_SDK = 18;

  /**
   * Takes no arguments and sets nothing, because every method reads only its parameters and static
   * data; one instance serves as well as many.
   */
  public DataBinderMapper() {
  }

  /**
   * Returns the binding for a single root view by switching on layoutId alone; the view is never
   * inspected here, so it should be the root of the layout named by layoutId. The bindingComponent
   * is passed through unchanged to bind, so whatever it supplies reaches the new binding.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Java requires each case label to be a compile-time constant, so these R.layout fields are
    // constants. Adding a layout means adding a case here and a matching tag case in getLayoutId
    // for the same resource, or the two lookups disagree.
    switch(layoutId) {
      case com.prirevio.prototyze.R.layout.activity_about_us:
        return com.prirevio.prototyze.databinding.ActivityAboutUsBinding.bind(view, bindingComponent);
      case com.prirevio.prototyze.R.layout.activity_audio_instruction:
        return com.prirevio.prototyze.databinding.ActivityAudioInstructionBinding.bind(view, bindingComponent);
      case com.prirevio.prototyze.R.layout.activity_daily_steps:
        return com.prirevio.prototyze.databinding.ActivityDailyStepsBinding.bind(view, bindingComponent);
      case com.prirevio.prototyze.R.layout.activity_download_audio_files:
        return com.prirevio.prototyze.databinding.ActivityDownloadAudioFilesBinding.bind(view, bindingComponent);
      case com.prirevio.prototyze.R.layout.activity_fr_carousel:
        return com.prirevio.prototyze.databinding.ActivityFrCarouselBinding.bind(view, bindingComponent);
      case com.prirevio.prototyze.R.layout.activity_fr_challenge_detail:
        return com.prirevio.prototyze.databinding.ActivityFrChallengeDetailBinding.bind(view, bindingComponent);
      case com.prirevio.prototyze.R.layout.activity_fr_challenge_leaderboard:
        return com.prirevio.prototyze.databinding.ActivityFrChallengeLeaderboardBinding.bind(view, bindingComponent);
      case com.prirevio.prototyze.R.layout.activity_home:
        return com.prirevio.prototyze.databinding.ActivityHomeBinding.bind(view, bindingComponent);
      case com.prirevio.prototyze.R.layout.activity_notification:
        return com.prirevio.prototyze.databinding.ActivityNotificationBinding.bind(view, bindingComponent);
      case com.prirevio.prototyze.R.layout.activity_program_detail:
        return com.prirevio.prototyze.databinding.ActivityProgramDetailBinding.bind(view, bindingComponent);
      case com.prirevio.prototyze.R.layout.activity_program_landing:
        return com.prirevio.prototyze.databinding.ActivityProgramLandingBinding.bind(view, bindingComponent);
      case com.prirevio.prototyze.R.layout.activity_program_purchase:
        return com.prirevio.prototyze.databinding.ActivityProgramPurchaseBinding.bind(view, bindingComponent);
      case com.prirevio.prototyze.R.layout.activity_program_selection:
        return com.prirevio.prototyze.databinding.ActivityProgramSelectionBinding.bind(view, bindingComponent);
      case com.prirevio.prototyze.R.layout.activity_rating:
        return com.prirevio.prototyze.databinding.ActivityRatingBinding.bind(view, bindingComponent);
      case com.prirevio.prototyze.R.layout.activity_reset_password:
        return com.prirevio.prototyze.databinding.ActivityResetPasswordBinding.bind(view, bindingComponent);
      case com.prirevio.prototyze.R.layout.activity_settings:
        return com.prirevio.prototyze.databinding.ActivitySettingsBinding.bind(view, bindingComponent);
      case com.prirevio.prototyze.R.layout.activity_summary:
        return com.prirevio.prototyze.databinding.ActivitySummaryBinding.bind(view, bindingComponent);
      case com.prirevio.prototyze.R.layout.activity_trainer_detail:
        return com.prirevio.prototyze.databinding.ActivityTrainerDetailBinding.bind(view, bindingComponent);
      case com.prirevio.prototyze.R.layout.activity_trainer_selection:
        return com.prirevio.prototyze.databinding.ActivityTrainerSelectionBinding.bind(view, bindingComponent);
      case com.prirevio.prototyze.R.layout.fragment_fr_challenge_list:
        return com.prirevio.prototyze.databinding.FragmentFrChallengeListBinding.bind(view, bindingComponent);
      case com.prirevio.prototyze.R.layout.fragment_more:
        return com.prirevio.prototyze.databinding.FragmentMoreBinding.bind(view, bindingComponent);
      case com.prirevio.prototyze.R.layout.fragment_run:
        return com.prirevio.prototyze.databinding.FragmentRunBinding.bind(view, bindingComponent);
      case com.prirevio.prototyze.R.layout.get_workout_programs:
        return com.prirevio.prototyze.databinding.GetWorkoutProgramsBinding.bind(view, bindingComponent);
      case com.prirevio.prototyze.R.layout.include_daily_steps:
        return com.prirevio.prototyze.databinding.IncludeDailyStepsBinding.bind(view, bindingComponent);
      case com.prirevio.prototyze.R.layout.include_set_goal:
        return com.prirevio.prototyze.databinding.IncludeSetGoalBinding.bind(view, bindingComponent);
      case com.prirevio.prototyze.R.layout.item_pager_program_progress:
        return com.prirevio.prototyze.databinding.ItemPagerProgramProgressBinding.bind(view, bindingComponent);
      case com.prirevio.prototyze.R.layout.item_program_header:
        return com.prirevio.prototyze.databinding.ItemProgramHeaderBinding.bind(view, bindingComponent);
      case com.prirevio.prototyze.R.layout.item_program_selection:
        return com.prirevio.prototyze.databinding.ItemProgramSelectionBinding.bind(view, bindingComponent);
      case com.prirevio.prototyze.R.layout.item_trainer_detail_inspired_list:
        return com.prirevio.prototyze.databinding.ItemTrainerDetailInspiredListBinding.bind(view, bindingComponent);
      case com.prirevio.prototyze.R.layout.item_vp_carousel_fragment:
        return com.prirevio.prototyze.databinding.ItemVpCarouselFragmentBinding.bind(view, bindingComponent);
      case com.prirevio.prototyze.R.layout.item_vp_just_run_fragment:
        return com.prirevio.prototyze.databinding.ItemVpJustRunFragmentBinding.bind(view, bindingComponent);
      case com.prirevio.prototyze.R.layout.item_vp_select_program_fragment:
        return com.prirevio.prototyze.databinding.ItemVpSelectProgramFragmentBinding.bind(view, bindingComponent);
      case com.prirevio.prototyze.R.layout.item_vp_trainer_fragment:
        return com.prirevio.prototyze.databinding.ItemVpTrainerFragmentBinding.bind(view, bindingComponent);
      case com.prirevio.prototyze.R.layout.left_drawer_side_menu:
        return com.prirevio.prototyze.databinding.LeftDrawerSideMenuBinding.bind(view, bindingComponent);
      case com.prirevio.prototyze.R.layout.partial_smiley:
        return com.prirevio.prototyze.databinding.PartialSmileyBinding.bind(view, bindingComponent);
      case com.prirevio.prototyze.R.layout.row_item_challenge_list:
        return com.prirevio.prototyze.databinding.RowItemChallengeListBinding.bind(view, bindingComponent);
      case com.prirevio.prototyze.R.layout.row_item_groupleaderboard_list:
        return com.prirevio.prototyze.databinding.RowItemGroupleaderboardListBinding.bind(view, bindingComponent);
      case com.prirevio.prototyze.R.layout.row_item_leaderboard_list:
        return com.prirevio.prototyze.databinding.RowItemLeaderboardListBinding.bind(view, bindingComponent);
      case com.prirevio.prototyze.R.layout.session_layout:
        return com.prirevio.prototyze.databinding.SessionLayoutBinding.bind(view, bindingComponent);
    }
    // Reached when layoutId matches none of the cases, including 0 as returned by getLayoutId for
    // a null or unrecognised tag, since Android resource ids are never 0; an unknown tag therefore
    // ends as null here.
    return null;
  }

  /**
   * Multi-root overload: always returns null, whatever the views or layoutId, so a layout whose
   * content spans several root views gets no binding from this mapper.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }

  /**
   * Turns a view tag of the form "layout/<name>_0" into that layout's resource id. It first
   * switches on the tag's String.hashCode, then confirms the match with equals, so a tag that
   * merely shares a hash with a known one still ends at 0. For example, "layout/fragment_run_0"
   * selects the case holding that exact string and returns R.layout.fragment_run, while
   * "layout/fragment_run_1" finds no equal string and returns 0.
   */
  int getLayoutId(String tag) {
    // A null tag returns 0 here, before hashCode is called, which would otherwise throw a
    // NullPointerException.
    if (tag == null) {
      return 0;
    }
    // String.hashCode depends only on the characters, so each case label below has to be the hash
    // of the exact string compared inside it. Renaming a layout or changing its suffix needs the
    // label and the string changed together.
    final int code = tag.hashCode();
    switch(code) {
      // The equals check guards against hash collisions: two different tags can share this hash
      // value, and only the exact string is accepted.
      case -2127618631: {
        if(tag.equals("layout/activity_fr_carousel_0")) {
          return com.prirevio.prototyze.R.layout.activity_fr_carousel;
        }
        // break leaves the switch and reaches the final return 0, instead of falling into the next
        // case's block and testing an unrelated string.
        break;
      }
      case -2047301434: {
        if(tag.equals("layout/activity_fr_challenge_detail_0")) {
          return com.prirevio.prototyze.R.layout.activity_fr_challenge_detail;
        }
        break;
      }
      case -1967586233: {
        if(tag.equals("layout/activity_daily_steps_0")) {
          return com.prirevio.prototyze.R.layout.activity_daily_steps;
        }
        break;
      }
      case -1911437842: {
        if(tag.equals("layout/row_item_groupleaderboard_list_0")) {
          return com.prirevio.prototyze.R.layout.row_item_groupleaderboard_list;
        }
        break;
      }
      case -1815814526: {
        if(tag.equals("layout/item_vp_carousel_fragment_0")) {
          return com.prirevio.prototyze.R.layout.item_vp_carousel_fragment;
        }
        break;
      }
      case -1754007257: {
        if(tag.equals("layout/activity_notification_0")) {
          return com.prirevio.prototyze.R.layout.activity_notification;
        }
        break;
      }
      case -1578265133: {
        if(tag.equals("layout/activity_download_audio_files_0")) {
          return com.prirevio.prototyze.R.layout.activity_download_audio_files;
        }
        break;
      }
      case -1540280278: {
        if(tag.equals("layout/item_vp_just_run_fragment_0")) {
          return com.prirevio.prototyze.R.layout.item_vp_just_run_fragment;
        }
        break;
      }
      case -1417414393: {
        if(tag.equals("layout/activity_reset_password_0")) {
          return com.prirevio.prototyze.R.layout.activity_reset_password;
        }
        break;
      }
      case -1408939092: {
        if(tag.equals("layout/activity_summary_0")) {
          return com.prirevio.prototyze.R.layout.activity_summary;
        }
        break;
      }
      case -1053588329: {
        if(tag.equals("layout/activity_program_selection_0")) {
          return com.prirevio.prototyze.R.layout.activity_program_selection;
        }
        break;
      }
      case -972699216: {
        if(tag.equals("layout/fragment_more_0")) {
          return com.prirevio.prototyze.R.layout.fragment_more;
        }
        break;
      }
      case -938748355: {
        if(tag.equals("layout/left_drawer_side_menu_0")) {
          return com.prirevio.prototyze.R.layout.left_drawer_side_menu;
        }
        break;
      }
      case -895147647: {
        if(tag.equals("layout/item_vp_select_program_fragment_0")) {
          return com.prirevio.prototyze.R.layout.item_vp_select_program_fragment;
        }
        break;
      }
      case -858713994: {
        if(tag.equals("layout/include_daily_steps_0")) {
          return com.prirevio.prototyze.R.layout.include_daily_steps;
        }
        break;
      }
      case -507884675: {
        if(tag.equals("layout/include_set_goal_0")) {
          return com.prirevio.prototyze.R.layout.include_set_goal;
        }
        break;
      }
      case -496777304: {
        if(tag.equals("layout/activity_program_detail_0")) {
          return com.prirevio.prototyze.R.layout.activity_program_detail;
        }
        break;
      }
      case -442227118: {
        if(tag.equals("layout/fragment_run_0")) {
          return com.prirevio.prototyze.R.layout.fragment_run;
        }
        break;
      }
      case -439635817: {
        if(tag.equals("layout/activity_trainer_detail_0")) {
          return com.prirevio.prototyze.R.layout.activity_trainer_detail;
        }
        break;
      }
      case -419383958: {
        if(tag.equals("layout/activity_fr_challenge_leaderboard_0")) {
          return com.prirevio.prototyze.R.layout.activity_fr_challenge_leaderboard;
        }
        break;
      }
      case -415786017: {
        if(tag.equals("layout/activity_settings_0")) {
          return com.prirevio.prototyze.R.layout.activity_settings;
        }
        break;
      }
      case -360263271: {
        if(tag.equals("layout/activity_rating_0")) {
          return com.prirevio.prototyze.R.layout.activity_rating;
        }
        break;
      }
      case 2755867: {
        if(tag.equals("layout/item_program_selection_0")) {
          return com.prirevio.prototyze.R.layout.item_program_selection;
        }
        break;
      }
      case 293647131: {
        if(tag.equals("layout/activity_home_0")) {
          return com.prirevio.prototyze.R.layout.activity_home;
        }
        break;
      }
      case 441401672: {
        if(tag.equals("layout/activity_trainer_selection_0")) {
          return com.prirevio.prototyze.R.layout.activity_trainer_selection;
        }
        break;
      }
      case 454744288: {
        if(tag.equals("layout/item_program_header_0")) {
          return com.prirevio.prototyze.R.layout.item_program_header;
        }
        break;
      }
      case 545632444: {
        if(tag.equals("layout/item_pager_program_progress_0")) {
          return com.prirevio.prototyze.R.layout.item_pager_program_progress;
        }
        break;
      }
      case 671934168: {
        if(tag.equals("layout/activity_program_purchase_0")) {
          return com.prirevio.prototyze.R.layout.activity_program_purchase;
        }
        break;
      }
      case 879633634: {
        if(tag.equals("layout/activity_program_landing_0")) {
          return com.prirevio.prototyze.R.layout.activity_program_landing;
        }
        break;
      }
      case 915059024: {
        if(tag.equals("layout/get_workout_programs_0")) {
          return com.prirevio.prototyze.R.layout.get_workout_programs;
        }
        break;
      }
      case 1018757388: {
        if(tag.equals("layout/activity_about_us_0")) {
          return com.prirevio.prototyze.R.layout.activity_about_us;
        }
        break;
      }
      case 1064671124: {
        if(tag.equals("layout/fragment_fr_challenge_list_0")) {
          return com.prirevio.prototyze.R.layout.fragment_fr_challenge_list;
        }
        break;
      }
      case 1406229545: {
        if(tag.equals("layout/session_layout_0")) {
          return com.prirevio.prototyze.R.layout.session_layout;
        }
        break;
      }
      case 1408790669: {
        if(tag.equals("layout/row_item_challenge_list_0")) {
          return com.prirevio.prototyze.R.layout.row_item_challenge_list;
        }
        break;
      }
      case 1504133961: {
        if(tag.equals("layout/item_vp_trainer_fragment_0")) {
          return com.prirevio.prototyze.R.layout.item_vp_trainer_fragment;
        }
        break;
      }
      case 1638708999: {
        if(tag.equals("layout/item_trainer_detail_inspired_list_0")) {
          return com.prirevio.prototyze.R.layout.item_trainer_detail_inspired_list;
        }
        break;
      }
      case 1840456627: {
        if(tag.equals("layout/row_item_leaderboard_list_0")) {
          return com.prirevio.prototyze.R.layout.row_item_leaderboard_list;
        }
        break;
      }
      case 2108861221: {
        if(tag.equals("layout/partial_smiley_0")) {
          return com.prirevio.prototyze.R.layout.partial_smiley;
        }
        break;
      }
      case 2110681003: {
        if(tag.equals("layout/activity_audio_instruction_0")) {
          return com.prirevio.prototyze.R.layout.activity_audio_instruction;
        }
        break;
      }
    }
    // Not-found result, shared with the null-tag case above; passed on to getDataBinder, 0 matches
    // no case and yields null.
    return 0;
  }

  /**
   * Looks up a name by index in InnerBrLookup.sKeys. The bounds check turns any negative or
   * too-large id into null instead of an ArrayIndexOutOfBoundsException: with one entry, localId 0
   * gives "_all" and localId 1 or -1 gives null.
   */
  String convertBrIdToString(int localId) {
    if (localId >= 0 && localId < InnerBrLookup.sKeys.length) {
        return InnerBrLookup.sKeys[localId];
    }
    return null;
  }

  /**
   * Nested holder, so Java creates the key table when convertBrIdToString first reads sKeys rather
   * than when DataBinderMapper itself is loaded.
   */
  private static class InnerBrLookup {
    /**
     * The index is the id: position 0 holds "_all", and the array length is the upper bound
     * convertBrIdToString checks, so a name appended here becomes reachable at the next index with
     * no other change.
     */
    static String[] sKeys = new String[]{
      "_all"};
  }
}
