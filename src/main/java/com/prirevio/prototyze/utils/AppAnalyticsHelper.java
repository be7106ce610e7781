/*
 * Turns each user action into calls to the analytics backends. Every public action method names a
 * screen and an event, sometimes with a text label or a number, and passes them to one of three
 * private log overloads. Each overload sends the action to EventBaseLogger under the shared
 * category and then to ClevertapLogger, with the screen and the label or value as properties when
 * there are any. The numeric overload also sends a Bundle straight to FirebaseLogger. The class
 * holds no state besides its single instance, so calls may come in any order.
 */
package com.prirevio.prototyze.utils;

import android.os.Bundle;
import android.util.Log;

import com.android.mobiefit.sdk.logger.ClevertapLogger;
import com.android.mobiefit.sdk.logger.EventBaseLogger;
import com.android.mobiefit.sdk.logger.FirebaseLogger;

import java.util.HashMap;

/**
 * The app's analytics events. Each action hands on to the SDK's loggers: EventBaseLogger (the
 * screen and action to Analytics and Firebase) and ClevertapLogger (the event with its
 * properties). Event names keep to Firebase's rules (letters, digits and underscores). Logging
 * never throws into the caller.
 */
public class AppAnalyticsHelper {

    /**
     * Tag of the warnings written when a backend rejects an event.
     */
    private static final String TAG = "AppAnalyticsHelper";

    /**
     * Category of every action; the screen tells them apart.
     */
    private static final String CATEGORY = "user_action";

    /**
     * Created on the first call to singleton(); null until then.
     */
    private static AppAnalyticsHelper sSingleton;

    /**
     * Synchronized so that two threads calling at once for the first time still share one
     * instance; later calls return the stored one.
     */
    public static synchronized AppAnalyticsHelper singleton() {
        if (sSingleton == null) {
            sSingleton = new AppAnalyticsHelper();
        }
        return sSingleton;
    }

    /**
     * Private so that instances come only from singleton().
     */
    private AppAnalyticsHelper() {
    }

    /**
     * Each action method is one line: the first argument is the screen, the second is the event
     * name, and any argument passed on becomes the label (text) or value (number) of the event.
     */
    public void actionAboutUsMoreSc() { log("More", "about_us"); }
    public void actionApplyCoupon(String shortCode) { log("Go Pro", "apply_coupon", shortCode); }
    public void actionArticleBlog(String channelName) { log("Content", "open_article", channelName); }
    public void actionAudioCues() { log("Train", "audio_cues"); }
    public void actionBottomNavigationContent() { log("Home", "tab_content"); }
    public void actionBottomNavigationProfile() { log("Home", "tab_profile"); }
    public void actionBottomSkipTraining(String shortCode) { log("Go Pro", "skip_training_bottom", shortCode); }
    public void actionBuyNow(String shortCode) { log("Go Pro", "buy_now", shortCode); }
    public void actionCarrierBill(String operatorName) { log("Go Pro", "carrier_billing", operatorName); }
    public void actionChangeProgram() { log("Train", "change_program"); }
    public void actionChat(String shortCode) { log("Go Pro", "chat", shortCode); }
    public void actionCloseButton() { log("Promo", "promo_close"); }
    public void actionConnectCorpListingPg() { log("Corporate Verification", "connect_corporate"); }
    public void actionConnectWearable(String deviceName) { log("Devices", "connect_wearable", deviceName); }
    public void actionDevicesMoreSc() { log("More", "devices"); }
    public void actionDietButtonClicked() { log("Train", "diet_plan"); }
    public void actionDisonnectWearable(String deviceName) { log("Devices", "disconnect_wearable", deviceName); }
    public void actionDownloadFile() { log("Diet Plan", "download_diet_file"); }
    public void actionFullSchedule() { log("Train", "full_schedule"); }
    public void actionGenderSelFemale() { log("Questionary", "gender_female"); }
    public void actionGenderSelMale() { log("Questionary", "gender_male"); }
    public void actionGetWorkoutPrograms() { log("More", "get_workout_programs"); }
    public void actionJRHomeMusicPlayer() { log("Just Run", "free_run_music"); }
    public void actionJRHomeSettings() { log("Just Run", "free_run_settings"); }
    public void actionJRHomeStartRun() { log("Just Run", "free_run_start"); }
    public void actionJRMoveMapView() { log("Free Run Move", "free_run_map"); }
    public void actionJRMoveMusicPlayer() { log("Free Run Move", "free_run_move_music"); }
    public void actionJRMovePlayPause() { log("Free Run Move", "free_run_play_pause"); }
    /**
     * The run time goes out as a number rather than text, so it takes the overload that also
     * writes to FirebaseLogger.
     */
    public void actionJRMoveStop(long seconds) { log("Free Run Move", "free_run_stop", seconds); }
    public void actionJoinChallenge(String challengeName) { log("Challenges", "join_challenge", challengeName); }
    public void actionJoinChallengeLeaderboardPg(String challengeName) { log("Leaderboard", "join_challenge_leaderboard", challengeName); }
    public void actionJoinCorpChallenge(String challengeName) { log("Leaderboard", "join_corporate_challenge", challengeName); }
    public void actionLeftRightOnboarding() { log("Onboarding", "onboarding_swipe"); }
    public void actionLetsBeginOnboarding() { log("Onboarding", "onboarding_begin"); }
    public void actionLoginOnboarding() { log("Onboarding", "onboarding_login"); }
    public void actionNonVegDiet() { log("Program Detail", "diet_non_veg"); }
    public void actionProfilePicClick() { log("Photo Upload", "profile_picture"); }
    public void actionProgProgress() { log("Train", "program_progress"); }
    public void actionRatingFeedback() { log("Rating", "rating_feedback"); }
    public void actionRewardsLeaderboardPg(String challengeName) { log("Leaderboard", "challenge_rewards", challengeName); }
    public void actionRunningTrainingPrograms() { log("More", "running_programs"); }
    public void actionSearchFitnessFeed() { log("Content", "search_feed"); }
    public void actionSel10kEliteProg() { log("Programs", "select_10k_elite"); }
    public void actionSel10kStarterProg() { log("Programs", "select_10k_starter"); }
    public void actionSel21kEliteProg() { log("Programs", "select_21k_elite"); }
    public void actionSel21kStarterProg() { log("Programs", "select_21k_starter"); }
    public void actionSel5kEliteProg() { log("Programs", "select_5k_elite"); }
    public void actionSel5kStarterProg() { log("Programs", "select_5k_starter"); }
    public void actionSelProgLanding() { log("Program Landing", "show_programs"); }
    public void actionSelTrainer() { log("Train", "select_trainer"); }
    public void actionSettingsMoreSc() { log("More", "settings"); }
    public void actionShareChallengeLeaderboardPg(String challengeName) { log("Leaderboard", "share_challenge_leaderboard", challengeName); }
    public void actionShareChallengeListingPg(String challengeName) { log("Challenges", "share_challenge", challengeName); }
    public void actionShareInsideBlog(String postUrl) { log("Content", "share_article", postUrl); }
    public void actionShareVideoArticle(String postUrl) { log("Video", "share_video", postUrl); }
    public void actionSignOut() { log("Settings", "sign_out"); }
    public void actionSkipTrainingLanding() { log("Program Landing", "skip_training_landing"); }
    public void actionStartRunLeaderboardPg(String challengeName) { log("Leaderboard", "start_run_leaderboard", challengeName); }
    public void actionSuccessfulCoupon(String shortCode) { log("Go Pro", "coupon_applied", shortCode); }
    /**
     * Both parts are joined into one label with a slash, so "abc" and "3" give "abc/3"; a null
     * part appears as the text "null" through string concatenation.
     */
    public void actionSummaryCancelRun(String programShortCode, String level) { log("Summary", "summary_discard_run", programShortCode + "/" + level); }
    public void actionSummaryDone() { log("Summary", "summary_done"); }
    public void actionSummaryNotes() { log("Summary", "summary_notes"); }
    public void actionSummarySelectMood() { log("Summary", "summary_mood"); }
    public void actionSummaryShareButton() { log("Summary", "summary_share"); }
    public void actionTNHomeMusicPlayer() { log("Train Now", "train_music"); }
    public void actionTNMoveMapView() { log("Program Move", "program_run_map"); }
    public void actionTNMoveMusicPlayer() { log("Program Move", "program_run_music"); }
    public void actionTNMoveNextPrevSegment() { log("Program Move", "program_run_segment_skip"); }
    public void actionTNMovePlayPause() { log("Program Move", "program_run_play_pause"); }
    /**
     * Same path as actionJRMoveStop, under the program run's screen.
     */
    public void actionTNMoveStop(long seconds) { log("Program Move", "program_run_stop", seconds); }
    public void actionTNMoveThreadmillOn() { log("Program Move", "treadmill_on"); }
    public void actionTopBuyNow(String shortCode) { log("Program Detail", "buy_now_top", shortCode); }
    public void actionTopSkipTraining() { log("Select Program", "skip_training_top"); }
    public void actionViewDetailsLeaderboardPg(String challengeName) { log("Leaderboard", "challenge_details", challengeName); }
    public void actionWatchVideo(String channelName) { log("Video", "watch_video", channelName); }

    /**
     * Event without label: the screen reaches only EventBaseLogger, while ClevertapLogger gets the
     * bare event name.
     */
    private void log(String screen, String event) {
        try {
            // If this call throws, the ClevertapLogger call below is skipped, so a failure here
            // loses the event on both backends.
            EventBaseLogger.singleton().logAction(screen, CATEGORY, event);
            ClevertapLogger.singleton().logEvents(event);
        } catch (RuntimeException e) {
            // Only RuntimeException is caught; the warning names the event so that a lost one can
            // be traced in the log.
            Log.w(TAG, "event " + event + " not logged", e);
        }
    }

    /**
     * Labelled event: the label goes to EventBaseLogger as its fourth argument and to
     * ClevertapLogger as the "label" property.
     */
    private void log(String screen, String event, String label) {
        try {
            EventBaseLogger.singleton().logAction(screen, CATEGORY, event, label);
            // A fresh map is made for each call; the keys "screen" and "label" are the property
            // names ClevertapLogger receives, so renaming them changes the reported properties.
            HashMap<String, Object> properties = new HashMap<>();
            properties.put("screen", screen);
            properties.put("label", label);
            ClevertapLogger.singleton().logEventsProperties(event, properties);
        } catch (RuntimeException e) {
            Log.w(TAG, "event " + event + " not logged", e);
        }
    }

    /**
     * Numeric event, sent to three places in order: EventBaseLogger, then FirebaseLogger, then
     * ClevertapLogger. An exception in one skips those after it.
     */
    private void log(String screen, String event, long value) {
        try {
            EventBaseLogger.singleton().logAction(screen, CATEGORY, event, value);
            // The Bundle carries the screen under FirebaseLogger's own key and the number under
            // "value"; for example, a free run stopped after 30 minutes gives screen "Free Run
            // Move" and value 1800.
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseLogger.SCREEN_NAME, screen);
            bundle.putLong("value", value);
            FirebaseLogger.singleton().logEvent(event, bundle);
            HashMap<String, Object> properties = new HashMap<>();
            properties.put("screen", screen);
            // Boxed to Long here, so ClevertapLogger gets the number, not its text.
            properties.put("value", value);
            ClevertapLogger.singleton().logEventsProperties(event, properties);
        } catch (RuntimeException e) {
            Log.w(TAG, "event " + event + " not logged", e);
        }
    }
}
