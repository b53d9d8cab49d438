/*
 * Sign-in operation for an email and password. start wires a result handler to the task source and
 * sends the credential to the service's password sign-in call. execute turns the inherited account
 * info into a user, reports it with the inherited token info to the callback, and sets a
 * SignInResult.
 */
package app.auth;

import account.AuthUser;
import account.SignInCallback;
import account.SignInResult;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.TaskCompletionSource;

@VisibleForTesting
public final class EmailSignInOperation extends AuthOperation {

  public final EmailPasswordCredentials credential;

  public EmailSignInOperation(String email, String password, String tenantId) {
    super(2);
    // A null or empty email or password throws here, before the credential is built.
    Preconditions.checkNotEmpty(email, "email cannot be null or empty");
    Preconditions.checkNotEmpty(password, "password cannot be null or empty");
    credential = new EmailPasswordCredentials(email, password, tenantId);
  }

  @Override
  public final void execute() {
    AuthUser authResult = UserFactory.createUser(app, accountInfo);
    ((SignInCallback) callback).onSignedIn(tokenInfo, authResult);
    setResult(new SignInResult(authResult));
  }

  @Override
  public final String getOperationName() {
    return "signInWithEmailAndPassword";
  }

  @Override
  public final void start(TaskCompletionSource taskCompletionSource, AuthService executor) {
    resultHandler = new OperationResultHandler(this, taskCompletionSource);
    executor.signInWithPassword(credential, rpcCallback);
  }
}
