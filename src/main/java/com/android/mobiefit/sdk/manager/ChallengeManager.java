/*
 * Wraps the backend's challenge endpoints. Each public method hands a path and JSON parameters to
 * the MobieFitRequestManager singleton, and an anonymous handler turns the JSON reply into
 * Challenge or UserSubmission models for one of the nested listener interfaces. The three list
 * fetches all hit "challenge/list" and differ only in how they filter entries by mCorporate and
 * mlocked and which callback they call. Results arrive only through listeners, never as return
 * values, and the class keeps no state beyond its lazily created shared instance. Where a handler
 * parses JSON, a JSONException is caught and reported as an error code with null data rather than
 * thrown to the caller.
 */
package com.android.mobiefit.sdk.manager;

import android.util.Log;

import com.android.mobiefit.sdk.model.Challenge;
import com.android.mobiefit.sdk.model.UploadVideoReqModel;
import com.android.mobiefit.sdk.model.UserSubmission;
import com.android.mobiefit.sdk.network.MobieFitCacheMaxAge;
import com.android.mobiefit.sdk.network.MobieFitRequest;
import com.android.mobiefit.sdk.network.MobieFitRequestManager;
import com.android.mobiefit.sdk.network.MobieFitStatusCode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Performs actions which are related to the challenge
 */

public class ChallengeManager {

	/**
	 * Lazily created shared instance, written only inside the synchronized singleton(), so two
	 * threads calling it first at the same time still end up with one object.
	 */
	private static ChallengeManager sSingleton;

	/**
	 * Creates the instance on the first call and returns that same one afterwards; because the
	 * method is static synchronized, the null check and the assignment both run under the class
	 * lock.
	 */
	public static synchronized ChallengeManager singleton() {
		if (sSingleton == null) {
			sSingleton = new ChallengeManager();
		}
		return sSingleton;
	}

	/**
	 * Callback pair for the "challenge/list" fetches: fetchChallengeList reports through
	 * onRequestCompleted, while fetchPubCorpChallengeList reports through
	 * onCurrentChallengesRequestCompleted with the corporate entries in their own list. On failure
	 * either callback gets GENERAL_ERROR, null lists, "Exception" and a total of 0.
	 */
	public interface ChallengeListResponseListener {
		void onRequestCompleted(int code, List<Challenge> challenges,
				String message, int totalChallenges);
		void onCurrentChallengesRequestCompleted(int code, List<Challenge> challenges,
				List<Challenge> corp_challenges, String message,
					int totalChallenges);
	}
	/**
	 * Filled by fetchPastChallengeList with one merged list; a failure gives GENERAL_ERROR, null,
	 * "Exception" and 0.
	 */
	public interface PastChallengeListResponseListener {
		void onPastCurrentChallengesRequestCompleted(int code, List<Challenge> challenges,String message,
													  int totalChallenges);

	}

	/**
	 * Filled by fetchChallenge; the Challenge is null whenever the code is not OK.
	 */
	public interface ChallengeResponseListener {
		void onRequestCompleted(int code, Challenge challenges, String message);
	}
	
	/**
	 * Filled by registerChallenge with the server's code and message; no parsed body is passed.
	 */
	public interface ChallengeRegistrationListener {
		void onChallengeRegisterCompleted(int code, String message);
	}

	/**
	 * Filled by fetchUserSubmission; the int is a literal 200 or 400 on the OK path, or the
	 * server's status value otherwise.
	 */
	public interface UserSubmissionResponseListener {
		void onRequestCompleted(int i, List<UserSubmission> listUserSubmit,
				String msg);
	}
	/**
	 * Same contract as UserSubmissionResponseListener, filled by fetchAnotherSubmission.
	 */
	public interface AnotherSubmissionResponseListener {
		void onRequestCompleted(int i, List<UserSubmission> listUserSubmit,
								String msg);
	}
	public interface SocialShareCloseResponseListener {
		void onRequestCompleted(int i,  String msg);

	}

	/**
	 * Posts paramsObj to "challenge/list" and builds one Challenge per element of the reply's
	 * "challenges" array, in server order, with no filtering. Any non-OK status is reported as
	 * GENERAL_ERROR with "Exception", so the listener never sees the server's own code or message
	 * on failure.
	 */
	public void fetchChallengeList(
			JSONObject paramsObj, final ChallengeListResponseListener _challengeListResponseListener) {
		MobieFitRequestManager
		.getInstance()
		.startJSONRequest(1,"challenge/list", paramsObj,false, null,
			new MobieFitRequestManager.ResponseHandler() {
				@Override
				public void requestCompleted(JSONObject responseObj,
						MobieFitStatusCode mobiefitStatuscode, String message) {
					if (mobiefitStatuscode == MobieFitStatusCode.OK) {
						List<Challenge> challengeList = new ArrayList<Challenge>();
						try {
							// optInt yields 0 when "total_challenges" is absent or not numeric, so
							// a missing count does not fail the parse; only the "challenges" array
							// below is required.
							int total_challenges = responseObj
									.optInt("total_challenges");

							// getJSONArray throws JSONException when "challenges" is missing or is
							// not an array, which sends control to the catch below.
							JSONArray jsonArray = responseObj
									.getJSONArray("challenges");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject challengeObj = jsonArray
										.getJSONObject(i);
								challengeList.add(new Challenge(challengeObj));
							}
							_challengeListResponseListener.onRequestCompleted(
									mobiefitStatuscode.getValue(),
									challengeList, message, total_challenges);
						} catch (JSONException e) {
							// A failure on any element throws away the partly built list; the
							// listener gets null rather than the entries parsed so far.
							e.printStackTrace();
							_challengeListResponseListener.onRequestCompleted(
									MobieFitStatusCode.GENERAL_ERROR.getValue(),
									null, "Exception", 0);
						}
					} else {
						_challengeListResponseListener.onRequestCompleted(
								MobieFitStatusCode.GENERAL_ERROR.getValue(),
								null, "Exception", 0);
					}
				}
			});

	}
	/**
	 * Sends the same request as fetchChallengeList but sorts the entries into two lists by their
	 * mCorporate and mlocked fields before calling onCurrentChallengesRequestCompleted. Entries
	 * that match neither condition are dropped, while total_challenges is still the server's
	 * count, so it can exceed the sum of both list sizes.
	 */
	public void fetchPubCorpChallengeList(
			JSONObject paramsObj, final ChallengeListResponseListener _challengeListResponseListener) {
		Log.v("CHALLENGE", "fetchChallengeList");
		MobieFitRequestManager
		.getInstance()
		.startJSONRequest(1,"challenge/list", paramsObj, false,null,
			new MobieFitRequestManager.ResponseHandler() {
				@Override
				public void requestCompleted(JSONObject responseObj,
						MobieFitStatusCode mobiefitStatuscode, String message) {
					if (mobiefitStatuscode == MobieFitStatusCode.OK) {
						List<Challenge> challengeList = new ArrayList<Challenge>();
						List<Challenge> corp_challengeList = new ArrayList<Challenge>();

						
						try {
							int total_challenges = responseObj
									.optInt("total_challenges");
							Log.v("CHALLENGE", "total challenge"+total_challenges);
							JSONArray jsonArray = responseObj
									.getJSONArray("challenges");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject challengeObj = jsonArray
										.getJSONObject(i);
								Challenge challenge=new Challenge(challengeObj);	
								// corporate unlocked challenges go to their own list
								if(challenge.mCorporate && challenge.mlocked==0 ){
									corp_challengeList.add(challenge);
								}else if(challenge.mlocked==2){
									challengeList.add(challenge);
								}							
								
								
							}
							// The first list argument is the mlocked == 2 list and the second is
							// the corporate one, matching the parameter order of
							// onCurrentChallengesRequestCompleted.
							_challengeListResponseListener
									.onCurrentChallengesRequestCompleted(
											mobiefitStatuscode.getValue(),
											challengeList,corp_challengeList, message,
											total_challenges);
						} catch (JSONException e) {
							e.printStackTrace();
							_challengeListResponseListener.onCurrentChallengesRequestCompleted(
									MobieFitStatusCode.GENERAL_ERROR.getValue(),
									null, null, "Exception", 0);
						}
					} else {
						_challengeListResponseListener.onCurrentChallengesRequestCompleted(
								MobieFitStatusCode.GENERAL_ERROR.getValue(),
								null,null, "Exception", 0);
					}
				}
			});

	}
    /**
     * Also posts to "challenge/list" and keeps the same entries as fetchPubCorpChallengeList
     * (corporate with mlocked 0, or mlocked 2), but in one list in server order, delivered through
     * PastChallengeListResponseListener.
     */
    public void fetchPastChallengeList(
            JSONObject paramsObj, final PastChallengeListResponseListener _pastChallengeListResponseListener) {
        Log.v("CHALLENGE", "fetchPastChallengeList");
        MobieFitRequestManager
                .getInstance()
                .startJSONRequest(1,"challenge/list", paramsObj, false,null,
                        new MobieFitRequestManager.ResponseHandler() {
                            @Override
                            public void requestCompleted(JSONObject responseObj,
                                                         MobieFitStatusCode mobiefitStatuscode, String message) {
                                if (mobiefitStatuscode == MobieFitStatusCode.OK) {
                                    List<Challenge> challengeList = new ArrayList<Challenge>();

                                    try {
                                        int total_challenges = responseObj
                                                .optInt("total_challenges");
                                        Log.v("CHALLENGE", "total past challenge" + total_challenges);
                                        JSONArray jsonArray = responseObj
                                                .getJSONArray("challenges");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject challengeObj = jsonArray
                                                    .getJSONObject(i);
                                            Challenge pastChallenge = new Challenge(challengeObj);
                                            // Both branches add to the same list, so the two tests
                                            // together act as one filter; anything else, such as
                                            // an entry with mlocked 1, is skipped.
                                            if (pastChallenge.mCorporate && pastChallenge.mlocked == 0) {
                                                challengeList.add(pastChallenge);
                                            } else if (pastChallenge.mlocked == 2) {
                                                challengeList.add(pastChallenge);
                                            }


                                        }
                                        _pastChallengeListResponseListener
                                                .onPastCurrentChallengesRequestCompleted(
                                                        mobiefitStatuscode.getValue(),
                                                        challengeList, message,
                                                        total_challenges);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        _pastChallengeListResponseListener.onPastCurrentChallengesRequestCompleted(
                                                MobieFitStatusCode.GENERAL_ERROR.getValue(),
                                                null,  "Exception", 0);
                                    }
                                } else {
                                    _pastChallengeListResponseListener.onPastCurrentChallengesRequestCompleted(
                                            MobieFitStatusCode.GENERAL_ERROR.getValue(),
                                            null, "Exception", 0);
                                }
                            }
                        });

    }
	/**
	 * Posts to "challenge/single", passing MobieFitCacheMaxAge.DAY where the list fetches pass
	 * null, and parses the reply's "challenge" object into one Challenge.
	 */
	public void fetchChallenge(JSONObject paramsObj,
			final ChallengeResponseListener _challengeResponseListener) {

		MobieFitRequestManager
        .getInstance()
        .startJSONRequest(1, "challenge/single", paramsObj, false, MobieFitCacheMaxAge.DAY,
                new MobieFitRequestManager.ResponseHandler() {
                    @Override
                    public void requestCompleted(JSONObject responseObj, MobieFitStatusCode mobieFitStatuscode, String message) {
						if(mobieFitStatuscode == MobieFitStatusCode.OK) {
							try {
				    			JSONObject challengeJsonObj = responseObj.getJSONObject("challenge");
				    			Challenge challengeVal=new Challenge(challengeJsonObj);
				    			
				    			_challengeResponseListener.onRequestCompleted(mobieFitStatuscode.getValue(),challengeVal, message);
				    		} catch (JSONException e) {
				    			e.printStackTrace();
				    			// A reply without a "challenge" object lands here with
				    			// GENERAL_ERROR and a null Challenge.
				    			_challengeResponseListener.onRequestCompleted(MobieFitStatusCode.GENERAL_ERROR.getValue(), null, "Unexpected error occurred");
				    		}
						} else {
							// Unlike the list fetches, a non-OK result passes the server's own
							// status value and message through.
							_challengeResponseListener.onRequestCompleted(mobieFitStatuscode.getValue(), null, message);
						}
					}
                });

	}

	
	/**
	 * Posts paramsObj to "challenge/register" with the DAY cache age; the listener receives the
	 * status value and message unchanged whatever the outcome, and the reply body is not read.
	 */
	public void registerChallenge(JSONObject paramsObj,final ChallengeRegistrationListener _challengeResponseListener) {

		 MobieFitRequestManager
		      .getInstance()
		      .startJSONRequest(1, "challenge/register", paramsObj, false, MobieFitCacheMaxAge.DAY , new MobieFitRequestManager.ResponseHandler() {
				      @Override
				      public void requestCompleted(JSONObject responseObj, MobieFitStatusCode mobieFitStatuscode, String message) {
				    	  if(mobieFitStatuscode == MobieFitStatusCode.OK) {
				    		  _challengeResponseListener.onChallengeRegisterCompleted(mobieFitStatuscode.getValue(), message);
				    	  } else {
				    		  _challengeResponseListener.onChallengeRegisterCompleted(mobieFitStatuscode.getValue(), message);
				    	  }
				      }
		      });
		
		
	}
	
	/**
	 * Appends challengeId to the "challenge/submissions/" path by plain string concatenation, with
	 * no encoding applied here, so a null id becomes the text "null" in the path. Sends an empty
	 * JSONObject as parameters and parses the reply's "submissions" array into UserSubmission
	 * objects.
	 */
	public void fetchUserSubmission(String challengeId,
			final UserSubmissionResponseListener _listener) {

		

		MobieFitRequestManager
				.getInstance()
				.startJSONRequest(0,
						"challenge/submissions/" + challengeId,
						new JSONObject(),false, null,
						new MobieFitRequestManager.ResponseHandler() {
							@Override
							public void requestCompleted(JSONObject object,
									MobieFitStatusCode code, String msg) {
								if (code == MobieFitStatusCode.OK) {
									List<UserSubmission> listUserSubmit = new ArrayList<UserSubmission>();
									try {
										// Prints the whole response to standard output on every OK
										// reply.
										System.out.println("ressjson" + object);
										JSONArray jsonArraysubmit = object
												.getJSONArray("submissions");
										for (int i = 0; i < jsonArraysubmit
												.length(); i++) {
											JSONObject usersubmitobj = jsonArraysubmit
													.getJSONObject(i);
											listUserSubmit.add(new UserSubmission(usersubmitobj));
										}

										// Success is reported as the literal 200, and a parse
										// failure below as the literal 400, rather than through
										// MobieFitStatusCode values.
										_listener.onRequestCompleted(200,
												listUserSubmit, msg);
									} catch (JSONException e) {

										_listener
												.onRequestCompleted(
														400,
														null,
														"Unexpected error occurred");
									}
								} else {
									_listener.onRequestCompleted(code.getValue(),null,msg);
								}
							}
				});
	}
	/**
	 * Works the same way as fetchUserSubmission but for the path
	 * "challenge/submissions/<challengeId>/<contentId>", and delivers to
	 * AnotherSubmissionResponseListener.
	 */
	public void fetchAnotherSubmission(String challengeId,String contentId,
									final AnotherSubmissionResponseListener _listener) {



		MobieFitRequestManager
				.getInstance()
				.startJSONRequest(0,
						"challenge/submissions/" + challengeId+"/"+contentId,
						new JSONObject(),false, null,
						new MobieFitRequestManager.ResponseHandler() {
							@Override
							public void requestCompleted(JSONObject object,
														 MobieFitStatusCode code, String msg) {
								if (code == MobieFitStatusCode.OK) {
									List<UserSubmission> listUserSubmit = new ArrayList<UserSubmission>();
									try {
										System.out.println("ressjson" + object);
										JSONArray jsonArraysubmit = object
												.getJSONArray("submissions");
										for (int i = 0; i < jsonArraysubmit
												.length(); i++) {
											JSONObject usersubmitobj = jsonArraysubmit
													.getJSONObject(i);
											listUserSubmit.add(new UserSubmission(usersubmitobj));
										}

										_listener.onRequestCompleted(200,
												listUserSubmit, msg);
									} catch (JSONException e) {

										_listener
												.onRequestCompleted(
														400,
														null,
														"Unexpected error occurred");
									}
								} else {
									_listener.onRequestCompleted(code.getValue(),null,msg);
								}
							}
						});
	}

	/**
	 * Posts paramsObj to "challenge/vote" and relays the response object, status and message
	 * unchanged, for every outcome, from the manager's handler type to the caller's
	 * MobieFitRequest.ResponseHandler.
	 */
	public void voteSubmission(JSONObject paramsObj, final MobieFitRequest.ResponseHandler _simpleResponseListener) {
		MobieFitRequestManager
				.getInstance()
				.startJSONRequest(1, "challenge/vote", paramsObj,false, null,
						new MobieFitRequestManager.ResponseHandler() {
							@Override
							public void requestCompleted(JSONObject responseObj,
														 MobieFitStatusCode requestCode, String message) {
								_simpleResponseListener.requestCompleted(responseObj, requestCode, message);
							}
						});
	}
	
	/**
	 * Serializes uploadReq to a JSON string with Gson, then reparses it into a JSONObject because
	 * startJSONRequest takes a JSONObject, and posts that to "challenge/moderate/initiate"; the
	 * reply is passed through unchanged.
	 */
	public void videoSubmission(UploadVideoReqModel uploadReq, final MobieFitRequest.ResponseHandler _simpleResponseListener) {
		String userReport = null;
	        Gson gson = new Gson();
	        Type type = new TypeToken<UploadVideoReqModel>() {
	        }.getType();
	         userReport = gson.toJson(uploadReq, type);
	         try {
	        	 // new JSONObject throws JSONException when the Gson output is not a JSON object,
	        	 // such as the text "null" that Gson writes for a null uploadReq; the catch below
	        	 // only prints the stack trace.
	        	 MobieFitRequestManager.getInstance().startJSONRequest(1, "challenge/moderate/initiate", new JSONObject(userReport), false, null, new MobieFitRequestManager.ResponseHandler() {
					@Override
					public void requestCompleted(JSONObject object, MobieFitStatusCode code, String msg) {
						_simpleResponseListener.requestCompleted(object, code, msg);
					}
				});
	         } catch (JSONException e) {
				e.printStackTrace();
	         }
	}


	/**
	 * Posts socialobj to "challenge/social_dialog_close" without taking a listener; the reply only
	 * produces a debug log line when the status is OK.
	 */
	public void SoicalLayOverClose(JSONObject socialobj) {
		MobieFitRequestManager.getInstance().startJSONRequest(1,"challenge/social_dialog_close", socialobj,false, null,
				new MobieFitRequestManager.ResponseHandler() {
					@Override
					public void requestCompleted(JSONObject object,
												 MobieFitStatusCode code, String msg) {
						if (code == MobieFitStatusCode.OK) {
							Log.d("social_dialog_close", "Api successful");


						}
					}
				});

	}
}
