// Stand-in for a com.google.android.gms task: made already finished (see Tasks); listeners are called on
// the main thread.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

public final class Task<TResult> {

    private final TResult mResult;
    private final Exception mException;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    Task(TResult result, Exception exception) {
        mResult = result;
        mException = exception;
    }

    public boolean isSuccessful() {
        return mException == null;
    }

    public TResult getResult() {
        if (mException != null) {
            // A failed task throws IllegalStateException here, while the library throws
            // RuntimeExecutionException.
            throw new IllegalStateException("The task failed", mException);
        }
        return mResult;
    }

    public Exception getException() {
        return mException;
    }

    public Task<TResult> addOnCompleteListener(@NonNull OnCompleteListener<TResult> listener) {
        mMainHandler.post(() -> listener.onComplete(this));
        return this;
    }

    public Task<TResult> addOnSuccessListener(@NonNull OnSuccessListener<? super TResult> listener) {
        if (isSuccessful()) {
            mMainHandler.post(() -> listener.onSuccess(mResult));
        }
        return this;
    }

    public Task<TResult> addOnFailureListener(@NonNull OnFailureListener listener) {
        if (!isSuccessful()) {
            mMainHandler.post(() -> listener.onFailure(mException));
        }
        return this;
    }

    /**
     * The activity-scoped form; the listener is dropped when the activity is finishing by then.
     */
    public Task<TResult> addOnSuccessListener(@NonNull Activity activity, @NonNull OnSuccessListener<? super TResult> listener) {
        if (isSuccessful()) {
            mMainHandler.post(() -> {
                // Only isFinishing is checked, at the moment the post runs, whereas the library
                // removes activity-scoped listeners at the activity's onStop.
                if (!activity.isFinishing()) {
                    listener.onSuccess(mResult);
                }
            });
        }
        return this;
    }

    public Task<TResult> addOnFailureListener(@NonNull Activity activity, @NonNull OnFailureListener listener) {
        if (!isSuccessful()) {
            mMainHandler.post(() -> {
                if (!activity.isFinishing()) {
                    listener.onFailure(mException);
                }
            });
        }
        return this;
    }
}
