// Stand-in for Play services' TaskCompletionSource (not served as a plain jar): completes a Task once.
package com.google.android.gms.tasks;

public class TaskCompletionSource<TResult> {
    private Task<TResult> task;

    public void setResult(TResult result) {
        complete(new Task<>(result, null));
    }

    public void setException(Exception exception) {
        complete(new Task<TResult>(null, exception));
    }

    private void complete(Task<TResult> done) {
        if (task != null) {
            throw new IllegalStateException("Task is already complete");
        }
        task = done;
    }

    /** The completed task, or null while it runs. */
    public Task<TResult> getTask() {
        // Null until set, unlike Play services' pending Task.
        return task;
    }
}
