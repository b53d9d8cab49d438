/*
 * Holds an email, a password and an optional tenant id, and serializes them as a JSON object for a
 * sign-in request.
 */
package app.auth;

import com.google.android.gms.common.internal.Preconditions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class captures, in memory, the user credential (email/pwd) for the email sign in request.
 */
public final class EmailSignInRequest implements JsonRequest {

  public final String tenantId;

  public String email, password;

  public EmailSignInRequest(String email, String password, String tenantId) {
    Preconditions.checkNotEmpty(email);
    this.email = email;
    Preconditions.checkNotEmpty(password);
    this.password = password;
    this.tenantId = tenantId;
  }

  @Override
  public final String toJson() throws JSONException {
    JSONObject iface = new JSONObject();
    // Each key is written only when its field is non-null; a null tenantId, for example, yields an
    // object with just the email and password keys.
    if (email != null) {
      iface.put("email", email);
    }
    if (password != null) {
      iface.put("password", password);
    }

    if (tenantId != null) {
      iface.put("tenantId", tenantId);
    }
    return iface.toString();
  }
}
