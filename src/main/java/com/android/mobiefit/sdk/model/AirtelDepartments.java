package com.android.mobiefit.sdk.model;

/**
 * Gson target of one element of the "data" array read by AirtelChallengeManager.getRunningGroups.
 * No caller reads any of its values yet, so it declares none.
 */
public class AirtelDepartments {
}
