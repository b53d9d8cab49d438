// Stand-in for Firebase Auth's FirebaseUser: one account kept in the process.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public class FirebaseUser {
    private final String email;
    String password;
    private String displayName;
    private boolean emailVerified;

    FirebaseUser(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    /** There is no mail, so asking for the verification mail verifies the address. */
    public Task<Void> sendEmailVerification() {
        emailVerified = true;
        return new Task<>(null, null);
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        // An unset name clears it here; Firebase leaves the name unchanged.
        displayName = request.getDisplayName();
        return new Task<>(null, null);
    }

    public Task<Void> updatePassword(String password) {
        this.password = password;
        return new Task<>(null, null);
    }
}
