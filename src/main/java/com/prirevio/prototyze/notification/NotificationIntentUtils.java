/*
 * Turns a received push notification into the Intent that CallingIntentActivity starts.
 * returnAppNaviIntent switches on the notification's app identifier to open the Play Store, a
 * social or video app, or a browser; when the target app is missing, it falls back to a plain
 * ACTION_VIEW of the link. returnInAppIntent switches on the activity name to pick a screen of
 * this app by class name, adding extras such as a screen index, an id or a coupon. For in-app
 * targets it also reads the session token and the stored paid status.
 */
package com.prirevio.prototyze.notification;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.android.mobiefit.sdk.common.Session;
import com.android.mobiefit.sdk.dao.UserProgramDAO;
import com.android.mobiefit.sdk.model.NotificationFCM;
import com.prirevio.prototyze.utils.ProgramUtils;

import java.util.Arrays;
import java.util.List;

public class NotificationIntentUtils {

    private static final String TAG = NotificationIntentUtils.class.getSimpleName();

    /**
     * Find intent to open the app or link mapped with the push notification.
     *
     * @param notificationFCM, push notification received
     * @return Intent to be used.
     */
    public static Intent returnAppNaviIntent(NotificationFCM notificationFCM, Context context) {
        // Stays null when no case assigns it, so an unknown identifier, or a Facebook app that is
        // installed but disabled, returns null.
        Intent webIntent = null;
        Intent backIntent;
        // Switching on a String throws NullPointerException for null, so callers must pass a
        // notification whose appIdentifier is set.
        switch (notificationFCM.appIdentifier) {
            case "playstore":
                // Targets the store app's URL handler activity directly, with this app's store
                // page as data.
                backIntent = context.getPackageManager().getLaunchIntentForPackage("com.android.vending");
                ComponentName cn = new ComponentName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity");
                // Every branch sets FLAG_ACTIVITY_NEW_TASK so the intent can also be started from
                // a non-activity context.
                backIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                backIntent.setComponent(cn);
                backIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.prirevio.prototyze"));
                webIntent = backIntent;
                break;
            case "youtube_channel":
                try {
                    webIntent = new Intent(Intent.ACTION_VIEW);
                    webIntent.setPackage("com.google.android.youtube");
                    webIntent.setData(Uri.parse(notificationFCM.appLink));
                    webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // A missing YouTube app is turned into ActivityNotFoundException, so the catch
                    // builds one generic view intent that any handler of the link can take.
                    if (webIntent.resolveActivity(context.getPackageManager()) == null) {
                        throw new ActivityNotFoundException();
                    }
                } catch (ActivityNotFoundException ex) {
                    webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(notificationFCM.appLink));
                    webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                break;
            case "instagram":
                try {
                    // getPackageInfo throws NameNotFoundException when Instagram is not installed,
                    // which routes to the plain view intent in the catch.
                    if (context.getPackageManager().getPackageInfo("com.instagram.android", 0) != null) {
                        webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(notificationFCM.appLink));
                        webIntent.setPackage("com.instagram.android");
                        webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Log.d("Instagram", "in try");
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(notificationFCM.appLink));
                    webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Log.d("Instagram", "in catch");
                }
                break;
            case "facebook":
                try {
                    ApplicationInfo info = context.getPackageManager().
                            getApplicationInfo("com.facebook.katana", 0);
                    // An installed, enabled app gets the link wrapped in its facewebmodal scheme;
                    // an absent app falls to the catch and gets a plain view intent.
                    if (info.enabled) {
                        webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + notificationFCM.appLink));
                        webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(notificationFCM.appLink));
                    webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                break;
            case "browser":
                /*
                * Make sure this appLink contains http:// or https:// to make a webIntent
                * */
                if (!notificationFCM.appLink.startsWith("http://") && !notificationFCM.appLink.startsWith("https://"))
                    notificationFCM.appLink = "http://" + notificationFCM.appLink;
                webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(notificationFCM.appLink));
                webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case "mobiefit_event":
                webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(notificationFCM.appLink));
                webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            default:
                Log.i(TAG, "default value");
                break;
        }
        return webIntent;
    }

    /**
     * Find intent to run the app mapped with the push notification.
     *
     * @param notificationFCM, push notification received
     * @return Intent to be used.
     */
    public static Intent returnInAppIntent(NotificationFCM notificationFCM, Context context) {
        // Starts empty and always gets a class name: a failed check or an unknown name falls back
        // to SplashActivity.
        Intent pushIntent = new Intent();
        // In-app screens are chosen only when an activity name is present and the session holds a
        // non-empty access token; otherwise the splash screen opens.
        if (notificationFCM.activityName != null && Session.singleton().getAccessToken() != null && !"".equals(Session.singleton().getAccessToken())) {
            // Names match only in all lowercase or with a capital first letter, so "HOME" falls to
            // default. Class names are plain strings, so a renamed or missing class fails only
            // when the intent is started.
            switch (notificationFCM.activityName) {
                case "home":
                case "Home":
                    pushIntent.setClassName(context, "com.prirevio.prototyze.ui.home.HomeActivity");
                    // Several names reuse HomeActivity and differ only in the screen extra: home
                    // 0, challenges 1, profile 2, content and feed 3.
                    pushIntent.putExtra("screen", 0);
                    break;

                case "chat":
                case "Chat":
                    pushIntent.setClassName(context, "com.zopim.android.sdk.prechat.ZopimChatActivity");
                    break;

                case "login":
                case "Login":
                    pushIntent.setClassName(context, "com.prirevio.prototyze.ui.auth.LoginActivity");
                    break;

                case "challenges":
                case "Challenges":
                    pushIntent.setClassName(context, "com.prirevio.prototyze.ui.home.HomeActivity");
                    pushIntent.putExtra("screen", 1);
                    break;

                case "leaderboard":
                case "Leaderboard":
                    pushIntent.setClassName(context, "com.prirevio.prototyze.challenges.FrChallengeLeaderboardActivity");
                    // The notification's activityId is passed under the challenge_id key here and
                    // for blog and video.
                    pushIntent.putExtra("challenge_id", notificationFCM.activityId);
                    break;

                case "content":
                case "Content":
                case "feed":
                case "Feed":
                    pushIntent.setClassName(context, "com.prirevio.prototyze.ui.home.HomeActivity");
                    pushIntent.putExtra("screen", 3);
                    break;

                case "profile":
                case "Profile":
                    pushIntent.setClassName(context, "com.prirevio.prototyze.ui.home.HomeActivity");
                    pushIntent.putExtra("screen", 2);
                    break;
                case "wearable":
                case "Wearable":
                    pushIntent.setClassName(context, "com.prirevio.prototyze.ui.dravafen.DravaFenConnectActivity");
                    break;
                case "blog":
                case "Blog":
                    pushIntent.setClassName(context, "com.prirevio.prototyze.content.BlogActivity");
                    pushIntent.putExtra("challenge_id", notificationFCM.activityId);
                    break;

                case "video":
                case "Video":
                    pushIntent.setClassName(context, "com.prirevio.prototyze.content.VideoListActivity");
                    pushIntent.putExtra("challenge_id", notificationFCM.activityId);
                    break;

                case "audiodownload":
                case "Audiodownload":
                    pushIntent.setClassName(context, "com.prirevio.prototyze.ui.audio.AudioInstructionActivity");
                    break;
                case "selectprogram":
                case "Selectprogram":
                    pushIntent.setClassName(context, "com.prirevio.prototyze.ui.selectprogram.SelectProgramActivity");
                    // Here the same id is passed as viewPagerPosition instead.
                    pushIntent.putExtra("viewPagerPosition", notificationFCM.activityId);
                    break;
                case "programdetail":
                case "Programdetail":
                    // Only activity ids 0 through 7 get the paid-status routing; contains compares
                    // with equals, so any other id, or null, opens the splash screen.
                    Integer programIsKahunaOrb[] = {0, 1, 2, 3, 4, 5, 6, 7};
                    if (Arrays.asList(programIsKahunaOrb).contains(notificationFCM.activityId)) {
                        List<UserProgramDAO.UserPaidStatus> userPaidStatus = UserProgramDAO.getUserPaidStatus();
                        UserProgramDAO.UserPaidStatus orbPaidStatus;
                        UserProgramDAO.UserPaidStatus kahunaPaidStatus;
                        // Index 0 of the stored list feeds orbPaidStatus and index 1 feeds
                        // kahunaPaidStatus; a null or empty list counts both as NOT_PAID.
                        if (userPaidStatus != null && !userPaidStatus.isEmpty()) {
                            orbPaidStatus = userPaidStatus.get(0);
                            kahunaPaidStatus = userPaidStatus.get(1);
                        } else {
                            orbPaidStatus = UserProgramDAO.UserPaidStatus.NOT_PAID;
                            kahunaPaidStatus = UserProgramDAO.UserPaidStatus.NOT_PAID;
                        }
                        // A short code containing W2W is checked against kahunaPaidStatus, and any
                        // other against orbPaidStatus. FULL_PAID opens the detail screen, and
                        // every other status opens GoProActivity with the coupon code. For
                        // example, with an empty status list, id 2 always reaches GoProActivity,
                        // with isWalk true only on the W2W path.
                        if (ProgramUtils.getProgramShortCodeFromId(notificationFCM.activityId).contains("W2W")) {
                            if (kahunaPaidStatus.equals(UserProgramDAO.UserPaidStatus.FULL_PAID)) {
                                pushIntent.setClassName(context, "com.prirevio.prototyze.ui.programenrollment.WalkProgramDetail");
                            } else {
                                pushIntent.setClassName(context, "com.prirevio.prototyze.ui.gopropurchase.GoProActivity");
                                pushIntent.putExtra("couponcode", notificationFCM.couponCode);
                                pushIntent.putExtra("isWalk", true);
                            }
                        } else {
                            if (orbPaidStatus.equals(UserProgramDAO.UserPaidStatus.FULL_PAID)) {
                                pushIntent.setClassName(context, "com.prirevio.prototyze.ui.programenrollment.ProgramPurchaseDetailActivity");
                                // Only this detail screen also gets the program short code as an
                                // extra.
                                pushIntent.putExtra("shortcode", ProgramUtils.getProgramShortCodeFromId(notificationFCM.activityId.intValue()));
                            } else {
                                pushIntent.setClassName(context, "com.prirevio.prototyze.ui.gopropurchase.GoProActivity");
                                pushIntent.putExtra("couponcode", notificationFCM.couponCode);
                            }
                        }
                    } else {
                        pushIntent.setClassName(context, "com.prirevio.prototyze.ui.splash.SplashActivity");
                    }
                    break;
                case "steps":
                case "Steps":
                    pushIntent.setClassName(context, "com.prirevio.prototyze.ui.home.profile.DailyStepsActivity");
                    break;
                case "rating":
                case "Rating":
                    pushIntent.setClassName(context, "com.prirevio.prototyze.ui.home.more.RatingActivity");
                    break;
                default:
                    pushIntent.setClassName(context, "com.prirevio.prototyze.ui.splash.SplashActivity");
                    break;
            }
        } else {
            pushIntent.setClassName(context, "com.prirevio.prototyze.ui.splash.SplashActivity");
        }
        return pushIntent;
    }
}
