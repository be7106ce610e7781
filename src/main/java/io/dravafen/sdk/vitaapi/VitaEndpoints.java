/*
 * Retrofit interface declaring the HTTP calls used to link a user's account on a named source and
 * to upload data. getAuthState starts linking with organisation ids and a redirect URI.
 * authCallback sends back the state and code to get a ConnectCallbackResponse. SendData posts
 * RawData as JSON.
 */
package io.dravafen.sdk.vitaapi;

import io.dravafen.sdk.vitaapi.VitaConnect.ConnectCallbackResponse;
import io.dravafen.sdk.vitaapi.VitaData.RawData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface VitaEndpoints {

    @GET("/connect/{source}")
    Call<String> getAuthState(@Path("source") String source, @Query("orgid") String orgid,
                              @Query("orguserid") String orguserid, @Query("redirect_uri") String redirect_uri);

    @GET("/connect/callback/{source}")
    Call<ConnectCallbackResponse> authCallback(@Path("source") String source,
                                               @Query("source_user_id") String sourceUserId,
                                               @Query("state") String state,
                                               @Query("code") String code);

    @Headers("Content-Type: application/json")
    @POST("/data/rawdata")
    Call<http_connect_response> SendData(@Body RawData data, @Header("Authorization") String token);

}
