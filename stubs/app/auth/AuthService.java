// Stand-in for a Firebase Auth internal (its name is obfuscated in the library; this is the name that
// app.auth.EmailSignInOperation uses). Sign-in is a service that is not rebuilt: these pieces only carry the data.
package app.auth;

/** The sign-in server: answers the listener with an AccountInfo, or with an error message. */
public interface AuthService {
    void signInWithPassword(EmailPasswordCredentials credential, ResultListener callback);
}
