// Stand-in for Firebase Auth's FirebaseAuthUserCollisionException: the address already has an account.
package com.google.firebase.auth;

public class FirebaseAuthUserCollisionException extends FirebaseAuthException {
    public FirebaseAuthUserCollisionException(String message) {
        super(message);
    }
}
