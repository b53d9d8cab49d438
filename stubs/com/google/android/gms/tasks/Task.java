// Stand-in for Play services' Task: every task here is already complete, with a result or an exception;
// listeners are called on the main looper, as the real client calls them.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    public Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    /**
     * A failed task gives null here, unlike Play services, which throws RuntimeExecutionException.
     */
    public TResult getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    /** Runs the call on the main looper, after the caller's current work. */
    protected void post(Runnable call) {
        new Handler(Looper.getMainLooper()).post(call);
    }

    @SuppressWarnings("unchecked")
    public Task<TResult> addOnCompleteListener(OnCompleteListener<? super TResult> listener) {
        post(() -> ((OnCompleteListener<TResult>) listener).onComplete(this));
        return this;
    }

    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<? super TResult> listener) {
        return addOnCompleteListener(listener);
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        if (isSuccessful()) post(() -> listener.onSuccess(result));
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (!isSuccessful()) post(() -> listener.onFailure(exception));
        return this;
    }
}
