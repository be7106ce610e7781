/*
 * Holds the program-selection logic used by the program list screens, as one lazily created
 * instance with no other state of its own. It fetches the program list through ProgramManager,
 * drops hidden programs, and orders paid programs before unpaid ones with the saved active program
 * first. It splits the result into running and other programs for FetchProgramListListener.
 * Selecting a program first decides from SharedPreferenceManager values whether a trainer or audio
 * language still has to be chosen. Each route to a next screen in this class goes through
 * checkFetchAndPersistProgram, which starts the target activity only once the program's levels are
 * stored.
 */
package com.prirevio.prototyze.ui.selectprogram;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.mobiefit.sdk.audio.AudioPlayer;
import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.dao.UserProgramDAO;
import com.android.mobiefit.sdk.manager.ProgramManager;
import com.android.mobiefit.sdk.manager.UserProgramManager;
import com.android.mobiefit.sdk.model.GooglePurchase;
import com.android.mobiefit.sdk.model.Program;
import com.android.mobiefit.sdk.network.NetworkUtils;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.model.ProgramsListModel;
import com.prirevio.prototyze.ui.audio.AudioInstructionActivity;
import com.prirevio.prototyze.ui.home.HomeActivity;
import com.prirevio.prototyze.ui.selecttrainer.SelectTrainerActivity;
import com.prirevio.prototyze.utils.CommonUtilities;
import com.prirevio.prototyze.utils.ProgramUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectProgramPresenter {

    /**
     * Created on the first call to singleton(); the method is synchronized so concurrent first
     * calls still get one instance.
     */
    private static SelectProgramPresenter sSingleton;

    public static synchronized SelectProgramPresenter singleton() {

        if (sSingleton == null) {
            sSingleton = new SelectProgramPresenter();
        }

        return sSingleton;
    }

    /**
     * The device language picks "hi" or "en" content. A successful list is split by
     * divideProgramList before the listener sees it, and failures are passed straight to the
     * listener.
     */
    public void fetchProgramList(final FetchProgramListListener callBack, Context context) {

        ProgramManager.getInstance().fetchProgramList(new GenericCallback<List<Program>>() {

            @Override
            public void onRequestSuccess(List<Program> response) {
                divideProgramList(callBack, response);
            }

            @Override
            public void onRequestFailure(Throwable throwable, String errorMessage) {
                Log.i("SelectProgramPresenter", errorMessage);
                Log.i("SelectProgramPresenter", errorMessage, throwable);
                callBack.onRequestFailure(throwable, errorMessage);
            }
        }, getCurrentDeviceLang(context), 128);
    }

    /**
     * Hidden programs are removed first. Paid programs keep their order, except that the one
     * matching the saved "program" shortcode goes to the front, and unpaid ones follow in their
     * own order. Example: paid B, paid A (active), unpaid C gives A, B, C.
     */
    private void divideProgramList(final FetchProgramListListener callBack, List<Program> response) {

        List<Program> paidProgramsList = new ArrayList<>();
        List<Program> unPaidProgramsList = new ArrayList<>();

        List<Program> progList = removeNonUsedPrograms(response);

        for (Program program : progList) {
            if (program.userPaid) {

                if (program.shortcode.equals(SharedPreferenceManager.singleton().getString("program")))
                    paidProgramsList.add(0, program);
                else
                    paidProgramsList.add(program);
            } else {
                unPaidProgramsList.add(program);
            }
        }

        callBack.onRequestSuccess(dividePrograms(paidProgramsList, unPaidProgramsList));

    }

    /**
     * Concatenates paid then unpaid and splits by meta.programType. Exactly "RUN" goes to the
     * running list, any other non-null type to the second list, and a null type is left out of
     * both. Both lists keep the paid-first order.
     */
    private ProgramsListModel dividePrograms(
            List<Program> paidProgramsList, List<Program> unPaidProgramsList) {

        List<Program> AllPrograms = new ArrayList<>();

        List<Program> runningProgramList = new ArrayList<>();
        List<Program> fitAtHomeList = new ArrayList<>();

        AllPrograms.addAll(paidProgramsList);
        AllPrograms.addAll(unPaidProgramsList);

        for (Program program : AllPrograms) {
            if (program.meta.programType == null)
                continue;

            if (program.meta.programType.equals("RUN"))
                runningProgramList.add(program);
            else
                fitAtHomeList.add(program);
        }

        return new ProgramsListModel(runningProgramList, fitAtHomeList);

    }

    private List<Program> removeNonUsedPrograms(
            List<Program> progList) {

        // Removes through the iterator, so the given list itself shrinks and is returned. A null
        // showStatus counts as visible; only an explicit false removes the program.
        Iterator<Program> itr = progList.iterator();

        while (itr.hasNext()) {
            Program program = itr.next();
            if (program.showStatus != null && !program.showStatus) {
                itr.remove();
            }
        }
        return  progList;
    }


    /**
     * Every path answers through the callback. It returns the program when its meta is stored
     * locally, or when a fresh list fetch contains its shortcode. It returns null when the fetch
     * lacks it, the fetched list is null, or there is no network. onRequestFailure is used only
     * when the local check or the fetch fails.
     */
    public void getProgramMeta(final String shortcode, Activity activityObj, final GenericCallback callback) {

        ProgramManager.getInstance().isProgramMetaPresent(shortcode, new GenericCallback<Boolean>() {
            @Override
            public void onRequestSuccess(Boolean response) {
                if (response)
                    callback.onRequestSuccess(Program.getOne(shortcode));
                else {
                    if(CommonUtilities.haveNetworkConnection()) {
                        ProgramManager.getInstance().fetchProgramList(new GenericCallback<List<Program>>() {
                            @Override
                            public void onRequestSuccess(List<Program> programList) {
                                if (programList != null) {
                                    for (Program program : programList) {
                                        if (program.shortcode.equals(shortcode)) {
                                            // The match only confirms that the program exists; the
                                            // returned object is read again with Program.getOne
                                            // rather than taken from the fetched list.
                                            callback.onRequestSuccess(Program.getOne(shortcode));
                                            return;
                                        }
                                    }
                                }
                                callback.onRequestSuccess(null);
                            }

                            @Override
                            public void onRequestFailure(Throwable throwable, String errorMessage) {
                                callback.onRequestFailure(throwable, errorMessage);
                            }
                        }, getCurrentDeviceLang(activityObj), 128);
                    } else
                        callback.onRequestSuccess(null);
                }
            }

            @Override
            public void onRequestFailure(Throwable throwable, String errorMessage) {
                callback.onRequestFailure(throwable, errorMessage);
            }
        });
    }

    /**
     * Only Hindi is passed through; any other device language, e.g. "fr", falls back to "en".
     */
    private String getCurrentDeviceLang( Context context) {

        Log.i("SelectProgramPresenter", context.getResources().getConfiguration().locale.getLanguage());

        if (context.getResources().getConfiguration().locale.getLanguage()
                .equals("hi"))
            return context.getResources().getConfiguration().locale.getLanguage();
        else
            return "en";
    }

    /**
     * A failure is reported as a null shortcode, so listeners have one method and must accept
     * null.
     */
    public void getActiveProgram(final ActiveProgramListener callBack) {

        ProgramManager.getInstance().getActiveProgramShortCode
                (new GenericCallback<String>() {
                    @Override
                    public void onRequestSuccess(String response) {
                        callBack.onRequestResponse(response);

                    }

                    @Override
                    public void onRequestFailure(Throwable throwable, String errorMessage) {
                        callBack.onRequestResponse(null);
                    }
                });

    }

    /**
     * Shows a progress dialog, then compares the stored level count with
     * ProgramUtils.getTotalSessions for the shortcode. Equal counts start the intent at once; a
     * different count or a failed count goes to loadProgram to fetch and store the program first.
     * Every path that ends hides the dialog.
     */
    public void checkFetchAndPersistProgram(final Context mContext, final String shortcode,
                                            final Intent intent) {
        CommonUtilities.showProgressDialog(mContext);
        ProgramManager.getInstance().getProgramLevelCount(new GenericCallback<Integer>() {
            @Override
            public void onRequestSuccess(Integer response) {
                if (response == ProgramUtils.getTotalSessions(shortcode)) {
                    CommonUtilities.hideProgressDialog();
                    mContext.startActivity(intent);
                } else
                    loadProgram(mContext, shortcode, intent);
            }

            @Override
            public void onRequestFailure(Throwable throwable, String errorMessage) {
                Log.i("SelectProgramPresenter", errorMessage);
                throwable.printStackTrace();
                loadProgram(mContext, shortcode, intent);
            }
        }, shortcode);
    }

    /**
     * The intent is started only after fetchProgramAndPersist succeeds; on failure the user stays
     * on the current screen and sees a toast.
     */
    private void loadProgram(final Context mContext, final String shortcode, final Intent intent) {
        ProgramManager.getInstance().fetchProgramAndPersist(shortcode, new GenericCallback() {

            @Override
            public void onRequestSuccess(Object response) {
                CommonUtilities.hideProgressDialog();
                mContext.startActivity(intent);
            }

            @Override
            public void onRequestFailure(Throwable throwable, String errorMessage) {
                CommonUtilities.hideProgressDialog();
                Toast.makeText(mContext, mContext.getResources().getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Non-walk programs check the trainer before the language, so a missing trainer leads to
     * trainer selection even when the language is missing too. When nothing is needed,
     * selectProgram registers the program directly. Because needsToSelectTrainer treats
     * default_run as unset, a non-walk selection made after a walk program asks for a trainer
     * again.
     */
    public void checkAndSelectProgram(String shortcode, Context mContext) {

        // Walk programs use the default run trainer and only need the audio language
        if (shortcode.contains("W2W")) {
            SharedPreferenceManager.singleton().save("trainer_shortcode", "default_run");
            if (needsToSelectLanguage(shortcode)) {
                Intent intent = new Intent(mContext, AudioInstructionActivity.class);
                intent.putExtra("program", shortcode);
                intent.putExtra("backEnabled", true);
                intent.putExtra("isWalk", true);
                singleton().checkFetchAndPersistProgram(mContext, shortcode, intent);
            } else
                selectProgram(shortcode, mContext);
        } else {
            boolean needsTrainer = needsToSelectTrainer();
            boolean needsLanguage = needsToSelectLanguage(shortcode);
            if (needsTrainer) {
                Intent intent = new Intent(mContext, SelectTrainerActivity.class);
                intent.putExtra("shortcode", shortcode);
                intent.putExtra("backEnabled", true);
                singleton().checkFetchAndPersistProgram(mContext, shortcode, intent);
            } else if (needsLanguage) {
                Intent intent = new Intent(mContext, AudioInstructionActivity.class);
                intent.putExtra("program", shortcode);
                intent.putExtra("backEnabled", true);
                singleton().checkFetchAndPersistProgram(mContext, shortcode, intent);
            } else
                selectProgram(shortcode, mContext);
        }
    }

    /**
     * True when no trainer is saved or the saved one is default_run, the value walk programs
     * store, so that value never counts as a chosen trainer.
     */
    public boolean needsToSelectTrainer() {
        return SharedPreferenceManager.singleton().getString("trainer_shortcode").equals("") ||
                SharedPreferenceManager.singleton().getString("trainer_shortcode").equals("default_run");
    }

    /**
     * An empty language always needs selection. Otherwise selection is needed when AudioPlayer has
     * no audio for this program with the saved language and trainer, so changing trainer can make
     * a language choice needed again.
     */
    public boolean needsToSelectLanguage(String programShortCode) {

        if (SharedPreferenceManager.singleton().getString("language_shortcode").equals("")) {
            return true;
        }

        return !AudioPlayer.isAudioPresent(programShortCode,
                SharedPreferenceManager.singleton().getString("language_shortcode"),
                SharedPreferenceManager.singleton().getString("trainer_shortcode"));

    }

    /**
     * Without a network connection only a toast is shown. A saved food preference of "veg" maps to
     * veg, and any other value, including an empty one, maps to non_veg.
     */
    private void selectProgram(final String programShortCode, final Context context) {
        if (NetworkUtils.isConnectedToNetwork(context)) {

            GooglePurchase.FoodPreference pref;
            if (SharedPreferenceManager.singleton().getString("food_pref")
                    .equals("veg"))
                pref = GooglePurchase.FoodPreference.veg;
            else
                pref = GooglePurchase.FoodPreference.non_veg;

            ProgramManager.getInstance().selectProgram(programShortCode,
                    SharedPreferenceManager.singleton().getString("trainer_shortcode"),
                    SharedPreferenceManager.singleton().getString("language_shortcode"),
                    ProgramUtils.getPreferredDays(programShortCode),
                    0L,
                    null,
                    null,
                    pref,
                    new GenericCallback() {
                        @Override
                        public void onRequestSuccess(Object response) {

                            // After the server accepts the selection, this refreshes diet plan
                            // visibility, saves the shortcode as the active program, opens home
                            // through the level check and activates the program. Activation is not
                            // awaited, and its failure is only printed.
                            ProgramManager.getInstance().updateDietPlanVisibilityStatus(programShortCode, null);
                            // Saved before activateProgram reads it back, so activation gets this
                            // same shortcode.
                            SharedPreferenceManager.singleton().save("program", programShortCode);
                            Intent intent = new Intent(context, HomeActivity.class);
                            singleton().checkFetchAndPersistProgram(context, programShortCode, intent);
                            ProgramManager.getInstance().activateProgram(
                                    SharedPreferenceManager.singleton().getString("program"),
                                    new GenericCallback() {
                                        @Override
                                        public void onRequestSuccess(Object response) {

                                        }

                                        @Override
                                        public void onRequestFailure(Throwable throwable, String errorMessage) {
                                            throwable.printStackTrace();
                                        }
                                    });

                        }

                        @Override
                        public void onRequestFailure(Throwable throwable, String errorMessage) {
                            Toast.makeText(context, context.getResources().getString(R.string.something_went_wrong),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
        } else
            Toast.makeText(context, context.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();

    }

    /**
     * Receives the program type that was asked for, or an empty type when the status is the
     * NOT_PAID fallback.
     */
    public interface UserPaidStatusListener {
        void onRequestSuccess(String programType, UserProgramDAO.UserPaidStatus status);
    }

    /**
     * An empty status list and a failed request both report NOT_PAID with an empty type through
     * onRequestSuccess. Otherwise "RUN" takes the first status and any other type the second, so
     * the list order decides which status belongs to which type.
     */
    public void getUserPaidStatusForProgramType(final String programType, final UserPaidStatusListener userPaidStatusListener) {
        UserProgramManager.instance.getUserPaidStatus(new GenericCallback<List<UserProgramDAO.UserPaidStatus>>() {

            @Override
            public void onRequestSuccess(List<UserProgramDAO.UserPaidStatus> response) {
                if (response.isEmpty()) {
                    userPaidStatusListener.onRequestSuccess("", UserProgramDAO.UserPaidStatus.NOT_PAID);
                } else {
                    if (programType.equals("RUN")) {
                        userPaidStatusListener.onRequestSuccess(programType, response.get(0));
                    } else {
                        userPaidStatusListener.onRequestSuccess(programType, response.get(1));
                    }
                }
            }

            @Override
            public void onRequestFailure(Throwable throwable, String errorMessage) {
                userPaidStatusListener.onRequestSuccess("", UserProgramDAO.UserPaidStatus.NOT_PAID);
            }
        });
    }

    /**
     * Implemented by ProgramListFragment; getActiveProgram calls it with the shortcode or with
     * null.
     */
    interface ActiveProgramListener {
        void onRequestResponse(String activeProgram);
    }

    /**
     * Receives the list already split into running and other programs, or the fetch error.
     */
    interface FetchProgramListListener {
        void onRequestSuccess(ProgramsListModel programListModel);

        void onRequestFailure(Throwable throwable, String errorMessage);
    }
}
