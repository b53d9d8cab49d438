// Stand-in for Firebase Auth's PhoneAuthCredential (not served): a phone sign-in, either a verification session
// and its SMS code or a phone number and a temporary proof, with the fields that app.util.DateFormatter reads.
package com.google.firebase.auth;

public class PhoneAuthCredential {
    public String sessionInfo;
    public String smsCode;
    public String phoneNumber;
    public String temporaryProof;
    public boolean autoCreate;
}
