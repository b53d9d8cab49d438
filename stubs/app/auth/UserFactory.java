// Stand-in for a Firebase Auth internal (its name is obfuscated in the library; this is the name that
// app.auth.EmailSignInOperation uses). Sign-in is a service that is not rebuilt: these pieces only carry the data.
package app.auth;

import account.AuthUser;

public final class UserFactory {
    /** The account that the server's description names. */
    public static AuthUser createUser(Object app, AccountInfo accountInfo) {
        return new AuthUser(accountInfo);
    }
}
