// Stand-in for a Firebase Auth internal (its name is obfuscated in the library; this is the name that
// app.auth.EmailSignInOperation uses). Sign-in is a service that is not rebuilt: these pieces only carry the data.
package app.auth;

/** An account as the server describes it, with its tokens. */
public class AccountInfo {
    public final String localId;
    public final String email;
    public final TokenInfo tokenInfo;

    public AccountInfo(String localId, String email, TokenInfo tokenInfo) {
        this.localId = localId;
        this.email = email;
        this.tokenInfo = tokenInfo;
    }
}
