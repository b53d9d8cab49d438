// Stand-in for a Firebase Auth internal (its name is obfuscated in the library; this is the name that
// app.auth.EmailSignInOperation uses). Sign-in is a service that is not rebuilt: these pieces only carry the data.
package account;

import app.auth.TokenInfo;

/** Told when a sign-in has succeeded. */
public interface SignInCallback {
    void onSignedIn(TokenInfo tokenInfo, AuthUser user);
}
