// Stand-in for Firebase Auth: the accounts are kept in the process (address, password, name, verified flag);
// there is no server and no mail.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private static final Map<String, FirebaseUser> accounts = new HashMap<>();
    /** The signed-in account; the app's code also reads this field directly. */
    public FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Creates the account and signs it in; an address already taken fails. */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (accounts.containsKey(email)) {
            return new Task<>(null, new FirebaseAuthUserCollisionException("The email address is already in use by another account."));
        }
        accounts.put(email, new FirebaseUser(email, password));
        return signInWithEmailAndPassword(email, password);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = accounts.get(email);
        // Wrong or unknown credentials fail with a plain FirebaseAuthException, unlike Firebase,
        // which uses its invalid-credential and invalid-user subclasses.
        if (user == null || !user.password.equals(password)) {
            return new Task<>(null, new FirebaseAuthException(user == null ? "There is no user record corresponding to this identifier." : "The password is invalid."));
        }
        currentUser = user;
        return new Task<>(new AuthResult(user), null);
    }

    /** With no mail to send, only checks that the address has an account. */
    public Task<Void> sendPasswordResetEmail(String email) {
        return new Task<>(null, accounts.containsKey(email) ? null : new FirebaseAuthException("There is no user record corresponding to this identifier."));
    }

    public void signOut() {
        currentUser = null;
    }
}
