// Stand-in for Firebase Auth's internal request interface (its name is obfuscated in the library; this is the name
// that app.auth.EmailSignInRequest uses): a request that writes its body as JSON.
package app.auth;

import org.json.JSONException;

public interface JsonRequest {
    String toJson() throws JSONException;
}
