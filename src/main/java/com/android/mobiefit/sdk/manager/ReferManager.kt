/*
 * Sends a referral trial request carrying the given number of trial days and hands the result to
 * the callback. The request runs on the IO scheduler, and results arrive on the SDK's main-thread
 * scheduler.
 */
package com.android.mobiefit.sdk.manager

import com.android.mobiefit.sdk.MobiefitSDKContract
import com.android.mobiefit.sdk.callback.CallbackHelper
import com.android.mobiefit.sdk.callback.GenericCallback
import com.android.mobiefit.sdk.network.retrofit.MobiefitService
import io.reactivex.schedulers.Schedulers

object ReferManager {

    fun refer(trailDays: Int, callback: GenericCallback<Any>) {
        val requestBody = HashMap<String, Any>()
        // The count goes under the key "trial_days" without any check, so zero or negative values
        // are sent as given.
        requestBody["trial_days"] = trailDays

        MobiefitService.instance().referTrail(requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(MobiefitSDKContract.instance().mainThread)
            .subscribe({ result ->
                callback.onRequestSuccess(result)
            }, { error ->
                CallbackHelper.handleError(error, callback)
            })
    }
}
