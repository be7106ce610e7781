package com.android.mobiefit.sdk.model;

/**
 * Gson target of the "data" object read by AirtelChallengeManager.getCityList. No caller reads any
 * of its values yet, so it declares none.
 */
public class AirtelCityList {
}
