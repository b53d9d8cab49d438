// Stand-in for a Firebase Auth internal (its name is obfuscated in the library; this is the name that
// app.auth.EmailSignInOperation uses). Sign-in is a service that is not rebuilt: these pieces only carry the data.
package app.auth;

/** An address and password to sign in with. */
public class EmailPasswordCredentials {
    public final String email;
    public final String password;
    public final String tenantId;

    public EmailPasswordCredentials(String email, String password, String tenantId) {
        this.email = email;
        this.password = password;
        this.tenantId = tenantId;
    }
}
