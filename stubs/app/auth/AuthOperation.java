// Stand-in for a Firebase Auth internal (its name is obfuscated in the library; this is the name that
// app.auth.EmailSignInOperation uses). Sign-in is a service that is not rebuilt: these pieces only carry the data.
package app.auth;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * One call to the sign-in server: start sends it, and when the server answers with the account, execute tells the
 * callback and sets the result.
 */
public abstract class AuthOperation {
    public final int kind;
    public Object app;
    public Object callback;
    public AccountInfo accountInfo;
    public TokenInfo tokenInfo;
    public OperationResultHandler resultHandler;
    public final ResultListener rpcCallback = new ResultListener() {
        @Override
        public void onSuccess(Object status) {
            accountInfo = (AccountInfo) status;
            tokenInfo = accountInfo.tokenInfo;
            execute();
        }

        @Override
        public void onError(String errorMessage) {
            resultHandler.setError(errorMessage);
        }
    };

    public AuthOperation(int kind) {
        this.kind = kind;
    }

    public abstract void execute();

    public abstract String getOperationName();

    public abstract void start(TaskCompletionSource taskCompletionSource, AuthService executor);

    public final void setResult(Object result) {
        resultHandler.setResult(result);
    }
}
