// Stand-in for a Firebase Auth internal (its name is obfuscated in the library; this is the name that
// app.auth.EmailSignInOperation uses). Sign-in is a service that is not rebuilt: these pieces only carry the data.
package account;

import app.auth.AccountInfo;

/** The signed-in account. */
public class AuthUser {
    public final AccountInfo accountInfo;

    public AuthUser(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }
}
