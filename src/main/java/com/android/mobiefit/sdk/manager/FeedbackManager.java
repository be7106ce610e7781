/*
 * Posts a feedback map to the Mobiefit service on the io scheduler. The parsed JSON or the error
 * reaches the callback on the main thread.
 */
package com.android.mobiefit.sdk.manager;

import com.android.mobiefit.sdk.MobiefitSDKContract;
import com.android.mobiefit.sdk.callback.CallbackHelper;
import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.network.retrofit.MobiefitService;
import com.google.gson.JsonElement;

import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class FeedbackManager {

	private static FeedbackManager sSingleton;

	/**
	 * Private, so getInstance is the only way to obtain the shared instance.
	 */
	private FeedbackManager() {
	}

	public static synchronized FeedbackManager getInstance() {
		if (sSingleton == null) {
			sSingleton = new FeedbackManager();
		}
		return sSingleton;
	}

	public void sendFeedback(Map<String, Object> data, final GenericCallback callback) {
		// No subscription is kept, so a request cannot be cancelled once sent.
		MobiefitService.instance()
				.sendFeedback(data)
				.subscribeOn(Schedulers.io())
				.observeOn(MobiefitSDKContract.instance().mainThread)
				.subscribe(jsonElement -> {
					callback.onRequestSuccess(jsonElement);
				}, throwable -> {
					CallbackHelper.handleError(throwable, callback);
				});
	}
}
