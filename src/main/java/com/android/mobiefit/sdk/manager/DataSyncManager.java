/*
 * Syncs fitness program data both ways with a remote service through RxJava pipelines. The reverse
 * methods download or load programs and segment types, wait for all of them with zip, then fetch
 * and store user data and report to a GenericCallback on the SDK's main-thread scheduler. The
 * forward path, sync, reads unsynced activities and their segments from local storage and builds
 * one JSON body per activity, with an optional selfie image, uploading each separately. Upload
 * responses update counters shared under the instance lock, and the callback hears of success only
 * once the whole batch is answered and at least one activity was flagged as fraud.
 */
package com.android.mobiefit.sdk.manager;

import android.content.ContentValues;

import com.android.mobiefit.sdk.MobiefitSDKContract;
import com.android.mobiefit.sdk.callback.CallbackHelper;
import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.dao.DataSyncDao;
import com.android.mobiefit.sdk.dao.ProgramDAO;
import com.android.mobiefit.sdk.model.User;
import com.android.mobiefit.sdk.network.retrofit.MobiefitService;
import com.android.mobiefit.sdk.utils.GSONUtility;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataSyncManager {
    private static DataSyncManager sSingleton;
    private String TAG="DataSyncManager";
    /**
     * Lazily creates the single instance under the class lock, so concurrent first calls still
     * share one object.
     */
    public static synchronized DataSyncManager singleton() {
        if (sSingleton == null) {
            sSingleton = new DataSyncManager();
        }

        return sSingleton;
    }

    /**
     * Size of the batch currently being uploaded; doSync sets it and its upload responses compare
     * syncedCount against it.
     */
    private int unsyncedCount = 0;
    /**
     * Responses received for the current batch; reset at the start of each syncActivity call.
     */
    private int syncedCount = 0;
    /**
     * Responses in the current batch whose server reply set fraud to true.
     */
    private int fraudCount = 0;

    /**
     * Builds one Single per program id plus one for segment types, so the zip below never receives
     * an empty list even when programs is empty.
     */
    public void reverseSyncFromLocalPatch(List<Integer> programs, GenericCallback callback) {
        List<Single<String>> sInsertAll = new ArrayList<>();
        for (int programId : programs) {
            sInsertAll.add(ProgramManager.getInstance().loadProgramAndPersist(programId));
        }
        sInsertAll.add(ProgramManager.getInstance().loadSegmentTypesAndPersist());
        // zip waits for every insert and discards their results; any single failure ends the chain
        // in handleError and user data is then not fetched.
        Single
                .zip(sInsertAll, listPersistedInserts -> "")
                .flatMap(s -> fetchPersistUserData())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(s -> {
                            callback.onRequestSuccess("");
                        },
                        t -> CallbackHelper.handleError(t, callback));
    }

    /**
     * Same pipeline as reverseSyncFromLocalPatch, but uses the fetch variants keyed by short code
     * instead of the load variants keyed by id.
     */
    public void reverse(List<String> shortCodes, GenericCallback callback) {
        List<Single<String>> sInsertAll = new ArrayList<>();
        for (String shortCode : shortCodes) {
            sInsertAll.add(ProgramManager.getInstance().fetchProgramAndPersist(shortCode));
        }
        sInsertAll.add(ProgramManager.getInstance().fetchSegmentTypesAndPersist());
        Single
                .zip(sInsertAll, listPersistedInserts -> "")
                .flatMap(s -> fetchPersistUserData())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(s -> {
                            callback.onRequestSuccess("");
                        },
                        t -> CallbackHelper.handleError(t, callback));
    }

    /**
     * Like reverse, but after user data is stored it also activates the program named by
     * activeProgramShortCode; that map's result is not passed on.
     */
    public void reverseFull(List<User.UserPrograms> programs, String activeProgramShortCode, GenericCallback callback) {
        List<Single<String>> sInsertAll = new ArrayList<>();
        for (User.UserPrograms program : programs) {
            sInsertAll.add(ProgramManager.getInstance().fetchProgramAndPersist(program));
        }
        sInsertAll.add(ProgramManager.getInstance().fetchSegmentTypesAndPersist());
        Single.zip(sInsertAll, listPersistedInserts -> "")
                .flatMap(s -> fetchPersistUserData())
                .map(activeProgramID -> ProgramDAO.activateProgram(activeProgramShortCode))
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(s -> {
                            callback.onRequestSuccess("");
                        },
                        t -> CallbackHelper.handleError(t, callback));
    }

    /**
     * Shared by the reverse pipelines; persistUserData runs on the io scheduler and its string
     * result flows to the next step.
     */
    private Single<String> fetchPersistUserData() {
        return MobiefitService.instance().fetchUserData()
                .map(DataSyncDao::persistUserData)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Standalone form of the step above, handing the persisted result string to the callback on
     * the main thread.
     */
    public void fetchPersistUserData(GenericCallback callback) {
        MobiefitService.instance().fetchUserData()
                .map(DataSyncDao::persistUserData)
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(s -> {
                            callback.onRequestSuccess(s);
                        },
                        t -> CallbackHelper.handleError(t, callback));
    }

    /**
     * syncActivity runs on an io thread and reports through the callback itself, so this outer
     * subscriber only prints; subscribeOn still applies even though it is written after observeOn.
     */
    public void sync(GenericCallback callback) {
        Single.fromCallable(() -> syncActivity(callback))
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribeOn(Schedulers.io())
                .subscribe(s -> System.out.println("Success"),
                        t -> System.out.println(t));
    }

    /**
     * Throws nothing outward: any exception while building requests stops the remaining
     * activities, goes to handleError, and activities already handed to doSync keep uploading.
     */
    private String syncActivity(GenericCallback callback) {
        try {
            // All rows not yet synced form one batch; its size becomes unsyncedCount in each
            // doSync call.
            List<ContentValues> activities = DataSyncDao.getAllUnsyncedActivities();
            // Each batch counts its own answers, so a later batch reports its own fraud
            synchronized (this) {
                syncedCount = 0;
                fraudCount = 0;
            }
            JSONObject params = new JSONObject();
            for (int i = 0; i < activities.size(); i++) {

                JSONObject jParams = new JSONObject();
                JSONArray segments_array = new JSONArray();
                JSONArray coordintes = new JSONArray();

                jParams.put("activity_date", activities.get(i).get("end_timestamp"));
                // A done_status of 0 is sent as "skipped"; any other value is sent as "done".
                // Segments use the same rule.
                jParams.put("status", activities.get(i).getAsInteger("done_status") == 0 ? "skipped" : "done");
                jParams.put("program_shortcode", activities.get(i).get("program_shortcode"));
                jParams.put("activity", activities.get(i).get("level"));
                jParams.put("invehicle_percentage", activities.get(i).get("invehicle_percentage"));
                jParams.put("rating", activities.get(i).get("session_rating"));
                jParams.put("notes", activities.get(i).get("session_notes"));
                jParams.put("app_shortcode", MobiefitSDKContract.instance().appShortcode);
                jParams.put("server_id", activities.get(i).get("server_id"));

                MultipartBody.Part body = null;
                String imgPath = activities.get(i).getAsString("selfie_image_path");
                // An image part is attached only for a non-null, non-empty path; the file goes as
                // image/jpeg in form field image_file.
                if (imgPath != null && !"".equals(imgPath)) {
                    File file = new File(imgPath);

                    RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
                    body = MultipartBody.Part.createFormData("image_file", file.getName(), requestBody);
                }

                // Trainer and language short codes are left out of the body when stored as empty
                // strings.
                if (!activities.get(i).get("trainer_shortcode").equals("")) {
                    jParams.put("trainer_shortcode", activities.get(i).get("trainer_shortcode"));
                }
                if (!activities.get(i).get("language_shortcode").equals("")) {
                    jParams.put("language_shortcode", activities.get(i).get("language_shortcode"));
                }

                // The local row id links segments to their activity and is passed to doSync to
                // mark the row synced later.
                int activity_id = activities.get(i).getAsInteger("_id");
                List<ContentValues> segments = DataSyncDao.getSegments(activity_id);
                for (int j = 0; j < segments.size(); j++) {
                    JSONObject seg_jParams = new JSONObject();

                    seg_jParams.put("distance", segments.get(j).get("distance"));
                    seg_jParams.put("duration", segments.get(j).get("duration"));
                    seg_jParams.put("status", segments.get(j).getAsInteger("done_status") == 0 ? "skipped" : "done");
                    seg_jParams.put("calories", segments.get(j).get("calorie"));
                    seg_jParams.put("total_steps", segments.get(j).get("step_count"));
                    seg_jParams.put("reps", segments.get(j).get("reps"));
                    seg_jParams.put("date", segments.get(j).get("timestamp"));
                    seg_jParams.put("type", segments.get(j).get("segment_type"));
                    seg_jParams.put("segment_id", segments.get(j).get("segment_order"));

                    try {
                        // The gps column holds a JSON array string; it is parsed again below so
                        // the segment gets its own array.
                        JSONArray gpsArray = new JSONArray(segments.get(j).get("gps").toString());
                        for (int k = 0; k < gpsArray.length(); k++) {
                            coordintes.put(gpsArray.get(k));
                        }
                        seg_jParams.put("gps", new JSONArray(segments.get(j).get("gps").toString()));
                    } catch (Exception e) {
                        // segments without valid GPS data are sent without the "gps" field
                    }

                    segments_array.put(seg_jParams);
                }
                jParams.put("segments", segments_array);

                // insertLog takes a Gson JsonElement, so the org.json object is converted through
                // its string form.
                JsonElement jsonElement = new Gson().fromJson(jParams.toString(), JsonElement.class);
                // Each upload starts without waiting for the previous one, so responses can arrive
                // in any order.
                doSync(jsonElement, body, activities.get(i).getAsInteger("_id"),
                        activities.size(), callback);

            }
            System.out.println("reached");

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("error" + e);
            CallbackHelper.handleError(e, callback);
        }
        // The return value exists only to satisfy fromCallable; sync ignores it.
        return "";
    }

    /**
     * Starts one upload and, on its response, updates the batch counters and the local database
     * for that activity.
     */
    private void doSync(JsonElement params, MultipartBody.Part body, int activityId, int unsyncedActivityCount, GenericCallback callback) {
        // Every call in one batch writes the same batch size. syncActivity resets syncedCount and
        // fraudCount for each batch.
        synchronized (this) {
            unsyncedCount = unsyncedActivityCount;
        }
        MobiefitService.instance().insertLog(params, body)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(s -> {
                            // The server-assigned id and fraud flag are read from the response
                            // object and stored locally below.
                            long serverId = GSONUtility.getLongSafe(s.getAsJsonObject(), "activity_id");
                            boolean fraud = GSONUtility.getBooleanSafe(s.getAsJsonObject(), "fraud");
                            final boolean report;
                            final int reportFraud;
                            final int reportSynced;
                            // Counters are read and written under one lock, and copies are taken
                            // so the report uses values consistent with this response.
                            synchronized (this) {
                                syncedCount++;
                                if (fraud) {
                                    fraudCount++;
                                }
                                // Example: a batch of 3 with one fraud reply; after the third
                                // response syncedCount is 3, equal to unsyncedCount, and
                                // fraudCount is 1, so the callback gets fraudCount 1 and
                                // syncedCount 3. With no fraud, no success callback is made.
                                report = fraudCount > 0 && unsyncedCount == syncedCount;
                                reportFraud = fraudCount;
                                reportSynced = syncedCount;
                            }

                            System.out.println("Update DB " + activityId);
                            // Database updates run outside the lock on the io thread, after the
                            // counters have been recorded.
                            ProgramDAO.updateActivitySynced(activityId, serverId, fraud);
                            ProgramDAO.updateProgramLevel(activityId);

                            // once every activity is synced, report the fraud count if any was flagged
                            if (report) {
                                JSONObject respObj = new JSONObject();
                                respObj.put("fraudCount", reportFraud);
                                respObj.put("syncedCount", reportSynced);
                                callback.onRequestSuccess(respObj);
                            }
                        },
                        t -> CallbackHelper.handleError(t, callback));
    }
}
