// Stand-in for the engagement analytics library's missing-permission error; the stand-in never
// throws it.
package com.clevertap.android.sdk.exceptions;

public class CleverTapPermissionsNotSatisfied extends Exception {
}
