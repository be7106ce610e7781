/*
 * Exposes program, trainer, follower, level, schedule and subscription operations to callers as
 * asynchronous calls that answer through a GenericCallback. Most methods wrap a single ProgramDAO
 * read or write in an RxJava Single that runs on the io scheduler and hands its result to the
 * SDK's main-thread scheduler. The list methods first deliver what is cached in the database, then
 * fetch from MobiefitService, save each parsed item, and deliver again, so a callback can be
 * called twice. The Single-returning methods parse server or raw-resource JSON and persist it
 * through ProgramManagerHelper, for the callback methods or other callers to chain.
 */
package com.android.mobiefit.sdk.manager;

import android.util.Log;

import com.android.mobiefit.sdk.MobiefitSDKContract;
import com.android.mobiefit.sdk.R;
import com.android.mobiefit.sdk.callback.CallbackHelper;
import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.dao.ProgramDAO;
import com.android.mobiefit.sdk.manager.helpers.ProgramManagerHelper;
import com.android.mobiefit.sdk.model.GooglePurchase;
import com.android.mobiefit.sdk.model.Program;
import com.android.mobiefit.sdk.model.ScheduleModel;
import com.android.mobiefit.sdk.model.SubscriptionPlan;
import com.android.mobiefit.sdk.model.Trainer;
import com.android.mobiefit.sdk.model.TrainerFollower;
import com.android.mobiefit.sdk.model.User;
import com.android.mobiefit.sdk.model.internal.ProgramLevel;
import com.android.mobiefit.sdk.network.retrofit.MobiefitResponseException;
import com.android.mobiefit.sdk.network.retrofit.MobiefitService;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.android.mobiefit.sdk.utils.GSONUtility;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProgramManager {
    private static final String TAG = "ProgramManager";
    /**
     * Created eagerly when the class loads, so every getInstance call returns this same object;
     * the class keeps no per-call fields, so calls share no state here.
     */
    private static ProgramManager ourInstance = new ProgramManager();

    private ProgramManager() {
    }

    public static ProgramManager getInstance() {
        return ourInstance;
    }

    //Fetches program and segment types from server and persists them to DB
    public void fetchProgramAndPersist(String programShortCode, GenericCallback callback) {
        // Single.concat subscribes to the segment-type request only after the program Single has
        // succeeded. The two therefore run in sequence, and an error in the first means the second
        // never runs.
        Single.concat(fetchProgramAndPersist(programShortCode), fetchSegmentTypesAndPersist())
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(value -> {
                            // Each persisted step emits its helper's String result here, one per
                            // Single, only for logging; the callback is not told about
                            // intermediate steps.
                            Log.i(TAG, "loadProgramAndPersist: onNext :: " + value.toString());
                        },
                        error -> {
                            // An error from either step ends the stream, so onComplete is skipped
                            // and the caller receives only this failure.
                            CallbackHelper.handleError(error, callback);
                        },
                        () -> {
                            Log.i(TAG, "loadProgramAndPersist: onComplete");
                            // Success is reported with an empty string only after both the program
                            // and the segment types have been persisted.
                            callback.onRequestSuccess("");
                        });
    }

    //Checks whether the program is present in DB
    public void isProgramPresent(String programShortcode, GenericCallback callback) {
        // There is no subscribeOn here, so fromCallable runs the DAO query on whichever thread
        // calls this method. Only the result delivery is moved to the main thread.
        Single.fromCallable(() -> ProgramDAO.isProgramPresent(programShortcode))
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(isPresent -> {
                            callback.onRequestSuccess(isPresent);
                        },
                        error -> {
                            // Unlike most methods here, the failure goes straight to
                            // onRequestFailure with the throwable's message rather than through
                            // CallbackHelper.handleError.
                            callback.onRequestFailure(error, error.getMessage());
                        });
    }

    //Checks whether the program meta is present in DB
    public void isProgramMetaPresent(String programShortcode, GenericCallback callback) {
        // Same threading as isProgramPresent: the meta lookup runs on the calling thread, and only
        // the answer is posted to the main thread.
        Single.fromCallable(() -> ProgramDAO.isProgramMetaPresent(programShortcode))
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(isPresent -> {
                            callback.onRequestSuccess(isPresent);
                        },
                        error -> {
                            callback.onRequestFailure(error, error.getMessage());
                        });
    }

    public void loadProgramAndPersist(int jsonResourceId, GenericCallback callback) {
        // Offline counterpart of fetchProgramAndPersist: the program comes from the given raw JSON
        // resource and the segment types from R.raw.segment_types. They are persisted in that
        // order, and success fires once both complete.
        Single.concat(loadProgramAndPersist(jsonResourceId), loadSegmentTypesAndPersist())
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(value -> {
                            Log.i(TAG, "loadProgramAndPersist: onNext :: " + value.toString());
                        },
                        error -> {
                            CallbackHelper.handleError(error, callback);
                        },
                        () -> {
                            Log.i(TAG, "loadProgramAndPersist: onComplete");
                            callback.onRequestSuccess("");
                        });
    }

    /**
     * It fetches a program with programShortcode
     *
     * @param callback,            callback to send result back to caller
     * @param programShortcode,    programShortcode to identify a program
     */
    public void fetchOneProgram(GenericCallback callback, String programShortcode) {
        // Program.getOne runs on the io scheduler, and its result is handed to the callback on the
        // main thread without any filtering.
        Single.fromCallable(() -> Program.getOne(programShortcode))
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(
                        innerObservable -> {
                            callback.onRequestSuccess(innerObservable);
                        },
                        error -> {
                            CallbackHelper.handleError(error, callback);
                        });

    }

    /**
     * It fetches Program List from Server, first send available list from Local DB
     *
     * @param callback
     */
    public void fetchProgramList(GenericCallback callback,final String category,final int pageNumber) {
        //First fetch from DB and send to caller
        Single.fromCallable(() -> ProgramDAO.getProgramList())
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(
                        innerObservable -> {
                            // An empty cached list is not delivered, so on a first run the caller
                            // hears only the server result. A non-empty list arrives first as a
                            // provisional answer.
                            if (!innerObservable.isEmpty()) {
                                callback.onRequestSuccess(innerObservable);
                            }
                        },
                        error -> {
                            CallbackHelper.handleError(error, callback);
                        });

        //Then fetch from Server, persist to DB & send to caller
        MobiefitService.instance().getProgramList("android",category,pageNumber)
                .map(innerElement -> {
                    // The database read above and this network request are two independent
                    // subscriptions started together. Either may finish first, so the callback can
                    // receive the cached list and the server list in either order.
                    List<Program> mProgramList = new ArrayList<>();
                    // The response must be an object whose "data" member is an array of program
                    // objects. If "data" is absent, element is null, the map throws, and the error
                    // reaches handleError instead of a success.
                    JsonElement element = innerElement.getAsJsonObject().getAsJsonArray("data");
                    for (JsonElement jsonElement : element.getAsJsonArray()) {
                        Program program = new Gson().fromJson(jsonElement, Program.class);
                        // A missing meta block is replaced by an empty Program.Meta, so the
                        // program is saved and delivered with a non-null meta.
                        if (program.meta == null) {
                            program.meta = new Program.Meta();
                        }
                        // Each program is saved inside the map, before observeOn. The database
                        // already holds the whole page by the time the callback sees it.
                        program.save();
                        mProgramList.add(program);
                    }
                    return mProgramList;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(
                        programList -> {
                            // The server list holds only this page's programs in response order;
                            // it is not merged with the cached list delivered earlier.
                            callback.onRequestSuccess(programList);
                        },
                        error -> {
                            CallbackHelper.handleError(error, callback);
                        });
    }


    /**
     * It fetches Trainer List from Server, first send available list from Local DB
     *
     * @param callback
     */
    public void fetchTrainerList(GenericCallback callback) {
        //First fetch from DB and send to caller
        Single.fromCallable(() -> ProgramDAO.getTrainerList())
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(
                        innerObservable -> {
                            // As with programs, an empty cached trainer list is skipped so the
                            // caller waits for the server result.
                            if (!innerObservable.isEmpty()) {
                                Log.i(TAG, "DB Success !");
                                callback.onRequestSuccess(innerObservable);
                            }
                        },
                        error -> {
                            CallbackHelper.handleError(error, callback);
                        });

        //Then fetch from Server, persist to DB & send to caller
        MobiefitService.instance().getTrainerList()
                .map(innerElement -> {
                    // Parses the "data" array of the trainer response, fills in a missing meta
                    // with an empty Trainer.Meta, and saves each trainer before collecting it.
                    List<Trainer> mTrainerList = new ArrayList<>();
                    Log.i(TAG, "Trainers fetched");
                    JsonElement element = innerElement.getAsJsonObject().getAsJsonArray("data");
                    for (JsonElement jsonElement : element.getAsJsonArray()) {
                        Log.i(TAG, "1");
                        Trainer trainer = new Gson().fromJson(jsonElement, Trainer.class);
                        if (trainer.meta == null) {
                            trainer.meta = new Trainer.Meta();
                        }
                        // Trainers are persisted one by one, so a failure partway through leaves
                        // the earlier trainers saved while the caller gets only the error.
                        trainer.save();
                        mTrainerList.add(trainer);
                    }
                    Log.i(TAG, "Return from Trainer");
                    return mTrainerList;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(
                        trainerList -> {
                            Log.i(TAG, "Success !");
                            callback.onRequestSuccess(trainerList);
                        },
                        error -> {
                            CallbackHelper.handleError(error, callback);
                        });
    }


    /**
     * It fetches all trainer followers from server
     *
     * @param shortCode
     * @param metric
     * @param callback
     */
    public void fetchFollowersList(String shortCode, Metric metric, GenericCallback callback) {
        //Fetch from Server & send to caller
        MobiefitService.instance().getTrainerFollowers(shortCode, metric.name())
                .map(innerElement -> {
                    // Followers are parsed from the "data" array but never saved, so this list is
                    // available only through the callback.
                    List<TrainerFollower> mTrainerFollowerList = new ArrayList<>();
                    JsonElement element = innerElement.getAsJsonObject().getAsJsonArray("data");
                    for (JsonElement jsonElement : element.getAsJsonArray()) {
                        TrainerFollower trainerFollower = new Gson().fromJson(jsonElement, TrainerFollower.class);
                        mTrainerFollowerList.add(trainerFollower);
                    }
                    return mTrainerFollowerList;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(
                        programList -> {
                            // The list holds TrainerFollower objects despite the lambda
                            // parameter's name.
                            callback.onRequestSuccess(programList);
                        },
                        error -> {
                            CallbackHelper.handleError(error, callback);
                        });
    }


    /**
     * It fetch newly added levels from server and include it in existing level list.
     * After this, it fetch available level list (including new levels) and return list to caller
     * If there was any error/failure while fetching new levels, return available ProgramLevels from DB
     *
     * @param programShortcode, shortcode of the program
     * @param callback
     */
    @Deprecated
    public void fetchLevelList(String programShortcode, GenericCallback callback) {
        //First fetch from Local and send to caller, if not empty
        fetchLevelListFromLocal(programShortcode, callback);

        // Cached levels are sent first, then the program is re-downloaded and persisted together
        // with the segment types. On success the levels are read from the database again, so the
        // callback gets a second, refreshed list.
        fetchProgramAndPersist(programShortcode, new GenericCallback() {
            @Override
            public void onRequestSuccess(Object object) {
                Log.i(TAG, "New Levels fetched from Server");
                // This second local read sees any levels that fetchProgramAndPersist has just
                // written, because it runs only after that chain completes.
                fetchLevelListFromLocal(programShortcode, callback);
            }

            @Override
            public void onRequestFailure(Throwable throwable, String errorMessage) {
                // A server failure is only logged, and the caller keeps the levels from the first
                // local read. The cached list is delivered whether or not it is empty.
                Log.e(TAG, errorMessage, throwable);
            }
        });

    }

    /**
     * Registers the program choice with the server, then records the preferred days, activates the
     * program and marks it purchased locally. The trainer and language shortcodes are stored in
     * shared preferences only after every one of those steps succeeds.
     */
    public void selectProgram(String programShortcode, String trainerShortCode, String languageShortCode, int[] days, long reminderTime, GooglePurchase googlePurchase, String coupon, GooglePurchase.FoodPreference foodPreference, GenericCallback callback) {
        Map<String, Object> requestParam = new HashMap<>();
        requestParam.put("program_shortcode", programShortcode);
        requestParam.put("trainer_shortcode", trainerShortCode);
        requestParam.put("language_shortcode", languageShortCode);
        // preferred_days and purchase_object are always put, even when days or googlePurchase is
        // null. Coupon, food preference and reminder time are added only when they carry a value.
        requestParam.put("preferred_days", days);
        requestParam.put("purchase_object", googlePurchase);
        // A null or empty coupon is left out of the request entirely instead of being sent as an
        // empty string.
        if (coupon != null && !coupon.equals("")) requestParam.put("coupon", coupon);
        if (foodPreference != null) requestParam.put("food_preference", foodPreference.name());
        // The same coupon and food preference are also copied onto the purchase object. It is
        // already in requestParam and is later passed to markProgramPurchased, so both carry them.
        if (googlePurchase != null) {
            if (coupon != null && !coupon.equals("")) googlePurchase.coupon = coupon;
            if (foodPreference != null) googlePurchase.foodPreference = foodPreference.name();
        }

        // Zero means no reminder, so reminder_time is omitted and the server receives no reminder
        // time.
        if (reminderTime != 0)
            requestParam.put("reminder_time", reminderTime);

        // Each map runs only after the previous step succeeds: server call, then preferred days,
        // then activation, then purchase marking. The values passed between them are ignored, and
        // an exception at any step skips the remaining ones.
        MobiefitService.instance().setProgram(requestParam)
                .map(element -> ProgramManagerHelper.persistPreferredDays(days, reminderTime, programShortcode)
                ).map(aBoolean ->
                        ProgramDAO.activateProgram(programShortcode)
                ).map(aBoolean -> {
                    // The purchase record is written last, so a program marked purchased here has
                    // already been activated and has its preferred days stored.
                    return ProgramDAO.markProgramPurchased(programShortcode, googlePurchase);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(value -> {
                            // Shortcodes are saved on the main thread, and null values leave any
                            // previously stored shortcode in place.
                            if (trainerShortCode != null)
                                SharedPreferenceManager.singleton().save("trainer_shortcode", trainerShortCode);
                            if (languageShortCode != null)
                                SharedPreferenceManager.singleton().save("language_shortcode", languageShortCode);
                            callback.onRequestSuccess("");
                        },
                        error -> {
                            // Errors bypass CallbackHelper and reach the caller directly, with the
                            // stack trace also printed.
                            callback.onRequestFailure(error, error.getMessage());
                            error.printStackTrace();
                        });
    }

    /**
     * Returns a lazy Single that downloads the program by shortcode and emits whatever String
     * ProgramManagerHelper.persistProgram returns. Nothing happens until it is subscribed.
     */
    public Single<String> fetchProgramAndPersist(String programShortCode) {
        return MobiefitService.instance().getProgram(programShortCode)
                //Persists the program downloaded from server to DB
                .map(response -> ProgramManagerHelper.persistProgram(response))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Variant used for a user's enrolled program: it persists the downloaded program and then that
     * user's preferred days and reminder time from userPrograms. It emits an empty string in every
     * outcome.
     */
    public Single<String> fetchProgramAndPersist(User.UserPrograms userPrograms) {
        return MobiefitService.instance().getProgram(userPrograms.mProgramShortCode)
                //Persists the program downloaded from server to DB, along with the user's preferred days
                .map(response -> {
                    // A response with no "data" object is treated as nothing to store. It emits an
                    // empty string without persisting the program or the preferred days.
                    if (GSONUtility.getJsonObjectSafeWithNull(response.getAsJsonObject(), "data") != null) {
                        ProgramManagerHelper.persistProgram(response);
                    } else {
                        return "";
                    }

                    if (userPrograms.activeDays != null) {
                        // Copies activeDays into a primitive array of the same length and order,
                        // so a list of 1, 3, 5 becomes an int array of 1, 3, 5 for
                        // persistPreferredDays.
                        int[] preferredDays = new int[userPrograms.activeDays.size()];
                        int index = 0;
                        for (int preferredDay : userPrograms.activeDays) {
                            preferredDays[index] = preferredDay;
                            index++;
                        }
                        // Preferred days are stored only after the program itself, and only when
                        // activeDays is non-null; a null activeDays leaves the stored days
                        // unchanged.
                        ProgramManagerHelper.persistPreferredDays(preferredDays, userPrograms.reminderTime, userPrograms.mProgramShortCode);
                    }

                    return "";
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Lazy Single that downloads segment types and emits the String result of persisting them.
     */
    public Single<String> fetchSegmentTypesAndPersist() {
        return MobiefitService.instance().getSegmentTypes()
                .map(response -> ProgramManagerHelper.persistSegmentTypes(response))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Reads the given raw resource as JSON on the io scheduler, then stores it through
     * persistLocalProgram. The program is taken from bundled JSON instead of the server.
     */
    public Single<String> loadProgramAndPersist(int resourceId) {
        return Single.fromCallable(() -> GSONUtility.getJSONFromRaw(resourceId))
                .subscribeOn(Schedulers.io())
                .map(jsonObject -> ProgramManagerHelper.persistLocalProgram(jsonObject));
    }

    public Single<String> loadSegmentTypesAndPersist() {
        // The app shortcode is read when this method is called, not when the Single is subscribed.
        String appShortCode = MobiefitSDKContract.instance().appShortcode;
        // R.raw.segment_types is a JSON object keyed by app shortcode, and only the array under
        // this app's key is persisted. Gson's getAsJsonArray returns null when that key is absent.
        return Single.fromCallable(() -> GSONUtility.getJSONFromRaw(R.raw.segment_types))
                .subscribeOn(Schedulers.io())
                .map(jsonObject -> ProgramManagerHelper.persistLocalSegmentTypes(jsonObject.getAsJsonArray(appShortCode)));
    }

    /**
     * Shared by fetchLevelList for both of its reads; it delivers the DAO's level list unchanged,
     * including an empty one.
     */
    private void fetchLevelListFromLocal(String programShortcode, GenericCallback callback) {
        Single.fromCallable(() -> ProgramDAO.getProgramLevels(programShortcode))
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(localProgramLevelList -> {
                            callback.onRequestSuccess(localProgramLevelList);
                        },
                        throwable -> {
                            CallbackHelper.handleError(throwable, callback);
                        });
    }


    private void sampleDB() {
    }


    /**
     * Reads the stored schedule for a program on the io scheduler and delivers the list on the
     * main thread; nothing is fetched from the server.
     */
    @Deprecated
    public void fetchProgramSchedule(String programShortcode, GenericCallback<List<ScheduleModel>> callback) {
        Single.fromCallable(() -> ProgramDAO.fetchSchedule(programShortcode))
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(scheduleModelList -> {
                            callback.onRequestSuccess(scheduleModelList);
                        },
                        throwable -> {
                            CallbackHelper.handleError(throwable, callback);
                        });
    }


    /**
     * Mark program as activated in DB
     */
    public void activateProgram(String programShortcode, GenericCallback callback) {
        // Only the local database flag is changed; the server is not contacted. The DAO's return
        // value is passed to the callback as is.
        Single.fromCallable(() -> ProgramDAO.activateProgram(programShortcode))
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(status -> {
                            callback.onRequestSuccess(status);
                        },
                        throwable -> {
                            CallbackHelper.handleError(throwable, callback);
                        });
    }

    /**
     * Mark program as deactivated in DB
     */
    public void deactivateProgram(String programShortcode, GenericCallback callback) {
        // Local-only counterpart of activateProgram; the DAO result is delivered unchanged.
        Single.fromCallable(() -> ProgramDAO.deactivateProgram(programShortcode))
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(status -> {
                            callback.onRequestSuccess(status);
                        },
                        throwable -> {
                            CallbackHelper.handleError(throwable, callback);
                        });
    }

    /**
     * fetch preferred days from DB
     */
    public void getPreferredDays(long programId, GenericCallback callback) {
        // Looks the program up by numeric id, not by shortcode as most other methods do.
        Single.fromCallable(() -> ProgramDAO.getPreferredDays(programId))
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(status -> {
                            callback.onRequestSuccess(status);
                        },
                        throwable -> {
                            CallbackHelper.handleError(throwable, callback);
                        });
    }

    /**
     * fetch program from DB via shortcode, returns program model defined in sdk
     *
     * @param shortCode
     */
    public void getProgram(String shortCode, GenericCallback<com.android.mobiefit.sdk.model.internal.Program> callback) {
        // Returns the SDK's internal Program model, a different class from
        // com.android.mobiefit.sdk.model.Program used by the list methods.
        Single.fromCallable(() -> ProgramDAO.getProgram(shortCode))
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(status -> {
                            callback.onRequestSuccess(status);
                        },
                        throwable -> {
                            CallbackHelper.handleError(throwable, callback);
                        });
    }

    /**
     * Fetch count of programs user purchased.
     *
     * @param callback callback with count of programs.
     */
    public void getPaidProgramCount(GenericCallback<Integer> callback) {
        // Delivers the DAO's count of purchased programs as an Integer on the main thread.
        Single.fromCallable(() -> ProgramDAO.getPaidProgramCount())
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(status -> {
                            callback.onRequestSuccess(status);
                        },
                        throwable -> {
                            CallbackHelper.handleError(throwable, callback);
                        });
    }

    /**
     * The level count comes from the database only, so it reflects whatever levels were last
     * persisted for this program.
     */
    public void getProgramLevelCount(GenericCallback<Integer> callback, String programShortCode) {
        Single.fromCallable(() -> ProgramDAO.getProgramLevelCount(programShortCode))
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(status -> {
                            callback.onRequestSuccess(status);
                        },
                        throwable -> {
                            CallbackHelper.handleError(throwable, callback);
                        });
    }

    /**
     * Delivers the shortcode the DAO reports as active, as ProgramDAO returns it.
     */
    public void getActiveProgramShortCode(GenericCallback<String> callback) {
        Single.fromCallable(() -> ProgramDAO.getActiveProgramShortCode())
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(status -> {
                            callback.onRequestSuccess(status);
                        },
                        throwable -> {
                            CallbackHelper.handleError(throwable, callback);
                        });

    }

    /**
     * Reads the diet-plan visibility flag from the database and delivers it as a Boolean.
     */
    public void getDietPlanVisibilityStatus(GenericCallback<Boolean> callback) {
        Single.fromCallable(() -> ProgramDAO.getDietPlanVisibilityStatus())
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(status -> {
                            callback.onRequestSuccess(status);
                        },
                        throwable -> {
                            CallbackHelper.handleError(throwable, callback);
                        });
    }

    /**
     * Delivers the shortcodes of purchased programs as a list read from the database.
     */
    public void getPurchasedProgramsShortCodeList(GenericCallback<List<String>> callback) {
        Single.fromCallable(() -> ProgramDAO.getPurchasedProgramsShortCodeList())
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(status -> {
                            callback.onRequestSuccess(status);
                        },
                        throwable -> {
                            CallbackHelper.handleError(throwable, callback);
                        });
    }

    /**
     * Updates the visibility status for one program; the callback may be null.
     */
    public void updateDietPlanVisibilityStatus(String programShortCode, GenericCallback<String> callback) {
        Single.fromCallable(() -> ProgramDAO.updateDietPlanVisibilityStatus(programShortCode))
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(
                        status -> {
                            // With a null callback the DAO update still runs; only the result is
                            // dropped. This makes the method usable as fire-and-forget.
                            if (callback == null) return;
                            callback.onRequestSuccess(status);
                        },
                        throwable -> {
                            if (callback == null) return;
                            CallbackHelper.handleError(throwable, callback);
                        });
    }

    /**
     * No-argument overload of the visibility update; unlike the program-specific one, it requires
     * a non-null callback.
     */
    public void updateDietPlanVisibilityStatus(GenericCallback<String> callback) {
        Single.fromCallable(() -> ProgramDAO.updateDietPlanVisibilityStatus())
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(status -> {
                            callback.onRequestSuccess(status);
                        },
                        throwable -> {
                            CallbackHelper.handleError(throwable, callback);
                        });
    }

    /**
     * Reads one program level by shortcode and level id on the io scheduler and delivers it as a
     * ProgramLevel on the main thread.
     */
    public void getStrengthTrainingInfo(String programShortCode, long levelId, GenericCallback<ProgramLevel> callback) {
        Single.fromCallable(() -> ProgramDAO.getStrengthTrainingLevel(programShortCode, levelId)).subscribeOn(Schedulers.io()).observeOn(MobiefitSDKContract.instance().mainThread).subscribe(programLevel -> {
            callback.onRequestSuccess(programLevel);
        }, throwable -> {
            CallbackHelper.handleError(throwable, callback);
        });
    }

    /**
     * Same two-phase pattern as fetchProgramList: cached subscription plans are sent first if any
     * exist, then the server list is saved and sent. This can produce two successes in either
     * order.
     */
    public void fetchAndPersistSubscriptionsList(GenericCallback callback) {
        //First fetch from DB and send to caller
        Single.fromCallable(() -> ProgramDAO.fetchSubscriptionsList())
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(
                        innerObservable -> {
                            if (!innerObservable.isEmpty()) {
                                Log.i(TAG, "DB Success !");
                                callback.onRequestSuccess(innerObservable);
                            }
                        },
                        error -> {
                            CallbackHelper.handleError(error, callback);
                        });

        //Then fetch from Server, persist to DB & send to caller
        MobiefitService.instance().getsubscriptionList()
                .map(innerElement -> {
                    List<SubscriptionPlan> subscriptionPlanList = new ArrayList<>();
                    Log.i(TAG, "subscription list fetched");
                    JsonElement element = innerElement.getAsJsonObject().getAsJsonArray("data");
                    for (JsonElement jsonElement : element.getAsJsonArray()) {
                        Log.i(TAG, "1");
                        // Plans are saved without any default-filling step, unlike programs and
                        // trainers, so a plan is stored exactly as Gson parsed it.
                        SubscriptionPlan subscriptionPlan = new Gson().fromJson(jsonElement, SubscriptionPlan.class);
                        subscriptionPlan.save();
                        subscriptionPlanList.add(subscriptionPlan);
                    }
                    Log.i(TAG, "Return from Trainer");
                    return subscriptionPlanList;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(
                        subscriptionPlanList -> {
                            Log.i(TAG, "Success !");
                            callback.onRequestSuccess(subscriptionPlanList);
                        },
                        error -> {
                            CallbackHelper.handleError(error, callback);
                        });
    }

    /**
     * Fire-and-forget: the result and any error are only logged, and the caller is never told
     * whether the paid status was updated.
     */
    public void updateUserPaidStatus(List<String> userProgramShortCodeList) {
        Single.fromCallable(() -> ProgramDAO.updateUserPaidStatus(userProgramShortCodeList))
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(
                        status -> {
                            Log.i(TAG, "Success !");
                        },
                        error -> {
                            Log.i(TAG, "Failure");
                        });
    }

    /**
     * Runs the DAO query synchronously on the calling thread and returns its answer directly, with
     * no scheduler switch.
     */
    public boolean isProgramPurchased(String programShortCode) {
        return ProgramDAO.isProgramPurchased(programShortCode);
    }

    /**
     * Zips two independent Singles, each subscribed on the io scheduler, and prints the thread
     * every step runs on. It delivers the string "main" on an io thread, not on the main thread.
     */
    public void asyncCheck(GenericCallback callback) {

        // Each map logs its input and returns the next label, so this Single emits "A3" after
        // printing "A1" and "A2".
        Single<String> A = Single.just("A1")
                .map(s -> {
                    System.out.println(s + " :: " + Thread.currentThread().getName());
                    return "A2";
                })
                .map(s -> {
                    System.out.println(s + " :: " + Thread.currentThread().getName());
                    return "A3";
                })
                .subscribeOn(Schedulers.io());

        Single<String> B = Single.just("B1")
                .map(s -> {
                    System.out.println(s + " :: " + Thread.currentThread().getName());
                    return "B2";
                })
                .map(s -> {
                    System.out.println(s + " :: " + Thread.currentThread().getName());
                    return "B3";
                })
                .subscribeOn(Schedulers.io());


        // zip waits for both A and B; the combining function sees "A3" and "B3" and builds a map
        // under the keys aobData and bobData.
        Single.zip(A, B, (a, b) -> {
            System.out.println("Zip : " + a + " , " + b + " :: " + Thread.currentThread().getName());
            Map<String, Object> map = new HashMap<>();
            map.put("aobData", a);
            map.put("bobData", b);
            return map;
        }).map(map -> {
            System.out.println("Map : " + map + " :: " + Thread.currentThread().getName());
            return "main";
        }).subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
                .subscribe(s -> callback.onRequestSuccess(s), els -> {
                    // Any exception thrown while reporting the error is caught and logged, so it
                    // does not escape the error consumer.
                    try {
                        CallbackHelper.handleError(els, callback);
                    } catch (Exception es) {
                        Log.i("Why ON Earth", "Is it coming here !!");
                    }
                });

    }

    /**
     * Same as asyncCheck but zips a List of Singles, where the combiner receives an Object array
     * in list order. Because A always fails, it exercises the error path.
     */
    public void asyncListCheck(GenericCallback callback) {

        Single<String> A = Single.just("A1")
                .map(s -> {
                    System.out.println(s + " :: " + Thread.currentThread().getName());
                    return "A2";
                })
                .<String>map(s -> {
                    System.out.println(s + " :: " + Thread.currentThread().getName());
                    // This map always throws, so A never emits and the zip ends with this
                    // MobiefitResponseException. The combiner and onRequestSuccess never run, and
                    // the callback only receives the error through handleError.
                    throw new MobiefitResponseException("str");
                })
                .subscribeOn(Schedulers.io());

        Single<String> B = Single.just("B1")
                .map(s -> {
                    System.out.println(s + " :: " + Thread.currentThread().getName());
                    return "B2";
                })
                .map(s -> {
                    System.out.println(s + " :: " + Thread.currentThread().getName());
                    return "B3";
                })
                .subscribeOn(Schedulers.io());


        List<Single<String>> singleList = new ArrayList<>();
        singleList.add(A);
        singleList.add(B);
        // objects[0] would be A's value and objects[1] B's, matching the order in which they were
        // added to singleList.
        Single.zip(singleList, objects -> {
            System.out.println("Zip : " + objects[0] + " , " + objects[1] + " :: " + Thread.currentThread().getName());
            Map<String, Object> map = new HashMap<>();
            map.put("aobData", objects[0]);
            map.put("bobData", objects[1]);
            return map;
        }).map(map -> {
            System.out.println("Map : " + map + " :: " + Thread.currentThread().getName());
            return "main";
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(s -> callback.onRequestSuccess(s), els -> {
                    CallbackHelper.handleError(els, callback);
                });

    }

    /**
     * Server half of fetchProgramList with no cached delivery: it parses the "data" array,
     * defaults a missing meta, and saves each program. The callback is invoked once, with the page
     * or with the error.
     */
    public void fetchProgramListOnlyFromServer(GenericCallback callback,final String category, final int pageNumber) {
        MobiefitService.instance().getProgramList("android",category,pageNumber)
                .map(innerElement -> {
                    List<Program> mProgramList = new ArrayList<>();
                    JsonElement element = innerElement.getAsJsonObject().getAsJsonArray("data");
                    for (JsonElement jsonElement : element.getAsJsonArray()) {
                        Program program = new Gson().fromJson(jsonElement, Program.class);
                        if (program.meta == null) {
                            program.meta = new Program.Meta();
                        }
                        program.save();
                        mProgramList.add(program);
                    }
                    return mProgramList;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(
                        programList -> {
                            callback.onRequestSuccess(programList);
                        },
                        error -> {
                            CallbackHelper.handleError(error, callback);
                        });
    }

    /**
     * Constants are sent to the server by name through metric.name(), so Metric.total_steps is
     * requested as "total_steps". Renaming a constant changes the request.
     */
    public enum Metric {
        duration, distance, calories, total_steps, reps
    }
}
