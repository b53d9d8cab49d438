// Stand-in for Firebase Auth's internal phone sign-in request (its name is obfuscated in the library; this is the
// name that app.util.DateFormatter uses): the fields of the request body.
package app.auth;

public final class UserSelection {
    public String sessionInfo;
    public String smsCode;
    public String phoneNumber;
    public String temporaryProof;
    public boolean autoCreate;
}
