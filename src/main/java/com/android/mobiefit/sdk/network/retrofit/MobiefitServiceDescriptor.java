/*
 * Declares the server endpoints as Retrofit methods, and MobiefitService turns this interface into
 * a working client bound to the configured base URL. Every call except downloadFile returns an
 * RxJava Single of raw JsonElement, so each caller parses the JSON itself, and the request runs
 * only when the Single is subscribed. Most request bodies are untyped maps that Gson serializes.
 */
package com.android.mobiefit.sdk.network.retrofit;

import com.android.mobiefit.sdk.model.GooglePurchase;
import com.google.gson.JsonElement;

import io.reactivex.Single;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface MobiefitServiceDescriptor {

    // Upload
    @Multipart
    @POST("activity/insertLog")
    Single<JsonElement> insertLog(@Part("json") JsonElement bundle, @Part MultipartBody.Part file);

    //Programs
    @GET("program/v2/{shortcode}")
    Single<JsonElement> getProgram(@Path("shortcode") String shortcode);

    /**
     * Sends source, lang and version as query parameters, e.g. getProgramList("app", "en", 2)
     * requests program/v2/list?source=app&lang=en&version=2. A null String leaves its parameter
     * out, but version is an int and so is always sent.
     */
    @GET("program/v2/list")
    Single<JsonElement> getProgramList(@Query("source") String source, @Query("lang") String lang, @Query("version") int version);

    @POST("program/v2/select")
    Single<JsonElement> setProgram(@Body Map<String, Object> jsonObject);

    @GET("user/lifestyle")
    Single<JsonElement> getUserDetails();

    @GET("activity/getLog")
    Single<JsonElement> fetchUserData();

    /**
     * Like the other map-based posts, login sends whatever keys the caller puts in the map,
     * because the interface fixes no field names.
     */
    @POST("user/login")
    Single<JsonElement> login(@Body Map<String, Object> jsonObject);

    @POST("user/transaction/initiate")
    Single<JsonElement> initiateTransaction(@Body Map<String, Object> jsonObject);

    @POST("user/transaction/complete")
    Single<JsonElement> completeTransaction(@Body Map<String, Object> jsonObject);

    @POST("ecommerce/transaction/paytm/unsubscribe")
    Single<JsonElement> unsubscribe(@Body Map<String, Object> jsonObject);

    @GET("ecommerce/coupon/{shortcode}")
    Single<JsonElement> redeemCoupon(@Path("shortcode") String shortcode);

    @POST("user/airtel/updateDepartment")
    Single<JsonElement> updateDepartment(@Body Map<String, Object> jsonObject);

    @GET("user/corporate/check_v2")
    Single<JsonElement> checkForCorporateConnection();

    @POST("user/airtel/getRunningGroups")
    Single<JsonElement> getAirtelRunningGroups(@Body Map<String, Object> jsonObject);

    @POST("user/airtel/getCityList")
    Single<JsonElement> getAirtelCityList(@Body Map<String, Object> jsonObject);

    @GET("program/v2/purchase/coupon/{code}")
    Single<JsonElement> validateCoupon(@Path("code") String couponCode);

    @POST("user/feedback")
    Single<JsonElement> sendFeedback(@Body Map<String, Object> jsonObject);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, which drops any path
     * part of the base URL, unlike the relative paths used elsewhere.
     */
    @POST("/program/v2/trial")
    Single<JsonElement> referTrail(@Body Map<String, Object> jsonObject);

    @GET("program/v2/trainer/list")
    Single<JsonElement> getTrainerList();

    /**
     * Both values are URL-encoded into their segments, so a slash inside shortcode or metric is
     * escaped instead of adding a segment.
     */
    @GET("program/v2/trainer/followers/{shortcode}/{metric}")
    Single<JsonElement> getTrainerFollowers(@Path("shortcode") String shortcode, @Path("metric") String metric);

    /**
     * A POST with no body parameter, so Retrofit sends an empty request body.
     */
    @POST("user/check-subscription")
    Single<JsonElement> getPaymentViaType();

    @GET("program/v2/dietplan/{shortcode}")
    Single<JsonElement> getDietPlanList(@Path("shortcode") String shortcode);

    @GET("program/v2/subscription/list")
    Single<JsonElement> getsubscriptionList();

    @POST("user/shared_preference")
    Single<JsonElement> setSharedPreference(@Body Map<String, Object> jsonObject);

    @GET("program/v2/purchase/app")
    Single<JsonElement> checkIfAppSubscriptionAlive();

    @GET("program/v2/segment/list")
    Single<JsonElement> getSegmentTypes();

    /**
     * Mixes both styles: version is added to the URL as a query parameter, while the map becomes
     * the JSON request body.
     */
    @POST("activity/wearable/getLog")
    Single<JsonElement> getWearableData(@Query("version") int version, @Body Map<String, Object> jsonObject);

    @POST("user/device")
    Single<JsonElement> setDeviceDetails(@Body Map<String, Object> jsonObject);

    @GET("challenge/userchallenge")
    Single<JsonElement> getUserChallengesData();

    @POST("user/app/mandatoryversion")
    Single<JsonElement> checkVersionUpdate(@Body Map<String, Object> jsonObject);

    @POST("program/v2/transaction/event")
    Single<JsonElement> transactionEvent(@Body Map<String, Object> jsonObject);

    @POST("program/v2/transaction/event/v2")
    Single<JsonElement> transactionEventV2(@Body Map<String, Object> jsonObject);

    /**
     * Unlike the map-based posts, the body here is a GooglePurchase object that Gson serializes by
     * its fields.
     */
    @POST("program/v2/purchase/app")
    Single<JsonElement> recordAppSubscription(@Body GooglePurchase googlePurchase);

    @POST("ecommerce/coupon/verify")
    Single<JsonElement> verifyCoupon(@Body Map<String, Object> jsonObject);

    /**
     * The body is not buffered, so the caller runs this Call and must close the ResponseBody.
     * fileUrl may be a full address or a path resolved against the base URL.
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);
}
