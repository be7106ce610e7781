/*
 * Declares an empty class with no fields or methods.
 */
package com.android.mobiefit.sdk.engine;

public class CalorieCalculator {
}
