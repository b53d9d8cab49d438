/*
 * Routes a sign-in outcome to a ResultCallbackAdapter. An error message becomes a Status through
 * StatusConverter, a response carrying a pending token is sent as a SignInFailure, and any other
 * response continues through AuthFlow.continueSignIn.
 */
package app.auth;

import android.text.TextUtils;

import com.google.android.gms.common.api.Status;

import app.authflow.AuthFlow;
import v4.StatusConverter;

public final class SignInCallback implements SignInListener {
    public final AuthFlow flow;
    public final ResultCallbackAdapter callback;

    public SignInCallback(AuthFlow flow, ResultCallbackAdapter signInCallback) {
        this.flow = flow;
        this.callback = signInCallback;
    }

    @Override
    public final void onError(String signinUserErrorMessage) {
        Status status = StatusConverter.toStatus(signinUserErrorMessage);
        callback.sendStatus(status);
    }

    @Override
    public final void onSuccess(Object signinUser) {
        SignInResponse signinUserResponse = (SignInResponse) signinUser;
        SignInFailure status;
        // TextUtils.isEmpty treats a null token like an empty one, so both continue the flow. The
        // cast above throws ClassCastException for any other object type.
        if (!TextUtils.isEmpty(signinUserResponse.pendingToken)) {
            status = new SignInFailure(signinUserResponse.pendingToken, signinUserResponse.pendingInfo, signinUserResponse.getPendingDetails());
            callback.sendFailure(status);
            return;
        } else {
            AuthFlow.continueSignIn(flow, signinUserResponse, callback, this);
            return;
        }
    }
}
