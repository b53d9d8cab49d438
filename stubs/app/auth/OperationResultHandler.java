// Stand-in for a Firebase Auth internal (its name is obfuscated in the library; this is the name that
// app.auth.EmailSignInOperation uses). Sign-in is a service that is not rebuilt: these pieces only carry the data.
package app.auth;

import com.google.android.gms.tasks.TaskCompletionSource;

/** Completes an operation's task with its result or error. */
public class OperationResultHandler {
    public final AuthOperation operation;
    public final TaskCompletionSource task;

    public OperationResultHandler(AuthOperation operation, TaskCompletionSource task) {
        this.operation = operation;
        this.task = task;
    }

    public void setResult(Object result) {
        task.setResult(result);
    }

    public void setError(String message) {
        task.setException(new Exception(operation.getOperationName() + ": " + message));
    }
}
