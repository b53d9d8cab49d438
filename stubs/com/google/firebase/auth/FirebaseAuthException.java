// Stand-in for Firebase Auth's FirebaseAuthException: a refused sign-in, sign-up or reset.
package com.google.firebase.auth;

public class FirebaseAuthException extends Exception {
    public FirebaseAuthException(String message) {
        super(message);
    }
}
