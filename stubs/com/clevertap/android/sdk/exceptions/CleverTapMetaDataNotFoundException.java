// Stand-in for the engagement analytics library's missing-metadata error; the stand-in never
// throws it.
package com.clevertap.android.sdk.exceptions;

public class CleverTapMetaDataNotFoundException extends Exception {
}
