// Stand-in for the com.google.android.gms pending result: the result is known at once and handed to the
// callback on the main thread.
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {
    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
