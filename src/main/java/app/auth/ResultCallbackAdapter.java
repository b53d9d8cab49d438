/*
 * Plays one of four roles set by the constructor, each reading the two Object fields as different
 * types. It can send results, failures and MFA failures to AuthCallbacks while logging
 * RemoteException, or act as a ResultListener wrapping such an adapter and a TokenHandler. It can
 * also keep code ranges and strings in two parallel lists, or compute Reed-Solomon check values
 * over a GaloisField with a growing cache of generator polynomials. Each method casts the fields
 * for its own role, so on an instance built for another role a field cast can throw
 * ClassCastException.
 */
package app.auth;

import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import account.ErrorStatuses;
import ecc.GaloisField;
import ecc.GaloisPolynomial;
import logging.AuthLogger;
import token.TokenHandler;

public final class ResultCallbackAdapter implements ResultListener {

  /**
   * An AuthCallbacks, a wrapped adapter, the list of code ranges, or the GaloisField, depending on
   * the constructor.
   */
  public final Object target;
  /**
   * An AuthLogger, a TokenHandler, the strings paired with the code ranges, or the generator cache
   * indexed by degree.
   */
  public final Object handler;

  public ResultCallbackAdapter(AuthCallbacks target, AuthLogger handler) {
    // A null argument throws NullPointerException with this message.
    Objects.requireNonNull(target, "null reference");
    this.target = target;
    Objects.requireNonNull(handler, "null reference");
    this.handler = handler;
  }

  @Override
  public final void onError(String status) {
    // The Status goes to the wrapped adapter, whose sendStatus passes it to its AuthCallbacks.
    Status result = ErrorStatuses.toStatus(status);
    ((ResultCallbackAdapter) target).sendStatus(result);
  }

  @Override
  public final void onSuccess(Object obj) {
    PasswordSignInResponse response = (PasswordSignInResponse) obj;
    // TextUtils.isEmpty treats null and empty alike, so only a non-empty MFA credential diverts
    // the response to an MFA failure and skips token handling.
    if (!TextUtils.isEmpty(response.mfaCredential)) {
      ((ResultCallbackAdapter) target).sendFailure(new MfaFailure(response.mfaCredential,
            response.mfaInfo, null));
      return;
    }
    TokenInfo tokenInfo = new TokenInfo(
        response.refreshToken, response.idToken,
        Long.valueOf(response.expiresIn), "Bearer");
    // Nothing is sent from here on success; TokenHandler receives the tokens and user id together
    // with the wrapped adapter and this listener.
    TokenHandler.handleTokenResponse((TokenHandler) handler, tokenInfo, null, response.localId, (ResultCallbackAdapter) target, this);
  }

  public ResultCallbackAdapter() {
    // Code-range role: both lists start empty and are filled in step by populateRanges.
    this.target = new ArrayList();
    this.handler = new ArrayList();
  }

  public ResultCallbackAdapter(GaloisField field) {
    this.target = field;
    // The cache starts with the constant polynomial 1, the degree-0 generator, so index k holds
    // the degree-k generator as the cache grows.
    this.handler = new ArrayList();
    ((List) this.handler).add(new GaloisPolynomial(field, new int[]{1}));
  }
  public ResultCallbackAdapter(TokenHandler tokenHandler, ResultCallbackAdapter p) {
    // Listener role used by onSuccess and onError; p must be an adapter built with AuthCallbacks
    // and a logger.
    this.handler = tokenHandler;
    this.target = p;
  }

  /** Fills the code range table once. */
  public final synchronized void populateRanges() {
    // Returns when entries already exist, so repeated calls add no duplicates; synchronization
    // stops two threads from both seeing the table empty.
    if (!((List) this.target).isEmpty()) {
      return;
    }

    // Each entry is a one- or two-value int array with a string at the same index of the other
    // list, added in ascending, non-overlapping order.
    addEntry(new int[]{0, 19}, "");
    addEntry(new int[]{30, 39}, "");
    addEntry(new int[]{60, 139}, "");

    addEntry(new int[]{300, 379}, "");
    addEntry(new int[]{380}, "");

    addEntry(new int[]{383}, "");
    addEntry(new int[]{385}, "");
    addEntry(new int[]{387}, "");
    addEntry(new int[]{400, 440}, "");

    addEntry(new int[]{450, 459}, "");
    addEntry(new int[]{460, 469}, "");
    addEntry(new int[]{471}, "");

    addEntry(new int[]{474}, "EE");
    addEntry(new int[]{475}, "");
    addEntry(new int[]{476}, "");
    addEntry(new int[]{477}, "");
    addEntry(new int[]{478}, "");
    addEntry(new int[]{479}, "");
    addEntry(new int[]{480}, "");
    addEntry(new int[]{481}, "");
    addEntry(new int[]{482}, "");
    addEntry(new int[]{484}, "");
    addEntry(new int[]{485}, "");
    addEntry(new int[]{486}, "");
    addEntry(new int[]{487}, "");
    addEntry(new int[]{489}, "");
    addEntry(new int[]{490, 499}, "");

    addEntry(new int[]{500, 509}, "");

    addEntry(new int[]{520}, "");
    addEntry(new int[]{528}, "");
    addEntry(new int[]{529}, "");
    addEntry(new int[]{531}, "");
    addEntry(new int[]{535}, "");
    addEntry(new int[]{539}, "");
    addEntry(new int[]{540, 549}, "");
    addEntry(new int[]{560}, "");

    addEntry(new int[]{569}, "");
    addEntry(new int[]{570, 579}, "");
    addEntry(new int[]{590}, "");
    addEntry(new int[]{594}, "");
    addEntry(new int[]{599}, "");
    addEntry(new int[]{600, 601}, "");
    addEntry(new int[]{603}, "");

    addEntry(new int[]{608}, "");
    addEntry(new int[]{609}, "");
    addEntry(new int[]{611}, "");
    addEntry(new int[]{613}, "");
    addEntry(new int[]{616}, "");
    addEntry(new int[]{618}, "");
    addEntry(new int[]{619}, "");
    addEntry(new int[]{621}, "");
    addEntry(new int[]{622}, "");
    addEntry(new int[]{624}, "");
    addEntry(new int[]{625}, "");
    addEntry(new int[]{626}, "");
    addEntry(new int[]{627}, "");
    addEntry(new int[]{628}, "");
    addEntry(new int[]{629}, "");

    addEntry(new int[]{640, 649}, "");

    addEntry(new int[]{690, 695}, "");
    addEntry(new int[]{700, 709}, "");
    addEntry(new int[]{729}, "");
    addEntry(new int[]{730, 739}, "");
    addEntry(new int[]{740}, "");
    addEntry(new int[]{741}, "");
    addEntry(new int[]{742}, "");
    addEntry(new int[]{743}, "");
    addEntry(new int[]{744}, "");
    addEntry(new int[]{745}, "");
    addEntry(new int[]{746}, "");

    addEntry(new int[]{750}, "");

    addEntry(new int[]{754, 755}, "");
    addEntry(new int[]{759}, "");
    addEntry(new int[]{760, 769}, "");
    addEntry(new int[]{770}, "");
    addEntry(new int[]{773}, "");

    addEntry(new int[]{775}, "");
    addEntry(new int[]{777}, "");
    addEntry(new int[]{779}, "");
    addEntry(new int[]{780}, "");

    addEntry(new int[]{784}, "");
    addEntry(new int[]{785}, "");
    addEntry(new int[]{786}, "");
    addEntry(new int[]{789, 790}, "");

    addEntry(new int[]{800, 839}, "");
    addEntry(new int[]{840, 849}, "");
    addEntry(new int[]{850}, "");

    addEntry(new int[]{858}, "");
    addEntry(new int[]{859}, "");
    addEntry(new int[]{860}, "");
    addEntry(new int[]{865}, "");
    addEntry(new int[]{867}, "");
    addEntry(new int[]{868, 869}, "");
    addEntry(new int[]{870, 879}, "");
    addEntry(new int[]{880}, "");

    addEntry(new int[]{885}, "");
    addEntry(new int[]{888}, "");

    addEntry(new int[]{890}, "");
    addEntry(new int[]{893}, "");
    addEntry(new int[]{896}, "");
    addEntry(new int[]{899}, "");

    addEntry(new int[]{900, 919}, "");

    addEntry(new int[]{930, 939}, "");
    addEntry(new int[]{940, 949}, "");
    addEntry(new int[]{955}, "");
    addEntry(new int[]{958}, "");
  }

  /**
   * Appending to both lists keeps each range and its string at the same index; this method is not
   * synchronized.
   */
  public final void addEntry(int[] codeRange, String str) {
    ((List) this.target).add(codeRange);
    ((List) this.handler).add(str);
  }

  /** Writes Reed-Solomon error correction values into the last {@code ecBytes} slots of {@code data}. */
  public final void appendErrorCorrection(int[] data, int ecBytes) {
    // Divides the data, raised by ecBytes degrees, by the degree-ecBytes generator and writes the
    // remainder into the tail. For example, 10 slots with ecBytes 4 give len 6, and the remainder
    // fills data[6..9].
    GaloisPolynomial generator;
    if (ecBytes == 0) {
      throw new IllegalArgumentException("No error correction bytes");
    }
    int len = data.length - ecBytes;
    if (len > 0) {
      GaloisPolynomial term;
      // A cache of size n holds degrees 0 to n-1, so it grows once ecBytes reaches n. Each degree
      // i is the previous generator times {1, expTable[i-1+generatorBase]}; with degrees 0 to 2
      // cached and ecBytes 4, degrees 3 and 4 are added.
      if (ecBytes >= ((List) this.handler).size()) {
        List generators = (List) this.handler;
        generator =
            (GaloisPolynomial) generators.get(generators.size() - 1);
        for (int i2 = ((List) this.handler).size(); i2 <= ecBytes; ++i2) {
          generator =
              generator.multiply(
                  new GaloisPolynomial((GaloisField) this.target,
                      new int[]{1,
                          ((GaloisField) this.target).expTable[(i2 - 1) + ((GaloisField) this.target).generatorBase]
                      }));
          ((List) this.handler)
              .add(generator);
        }
      }
      generator =
          (GaloisPolynomial) ((List) this.handler).get(ecBytes);
      int[] dataCoefficients = new int[len];
      System.arraycopy(data, 0, dataCoefficients, 0, len);
      // Raising every term by ecBytes degrees leaves the low ecBytes terms zero for the remainder.
      GaloisPolynomial info = new GaloisPolynomial((GaloisField) this.target, dataCoefficients).multiplyByMonomial(ecBytes, 1);
      if (!info.field.equals(generator.field)) {
        throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
      }
      if (generator.isZero()) {
        throw new IllegalArgumentException("Divide by 0");
      }
      GaloisPolynomial quotient = info.field.zero;
      int leadingTerm = generator.getCoefficient(generator.coefficients.length - 1);
      int inverseLeadingTerm = info.field.inverse(leadingTerm);
      GaloisPolynomial remainder;
      // Long division: each pass cancels the remainder's leading term by subtracting a shifted
      // generator, scaled by that term times the inverse of the generator's leading coefficient.
      // It stops when the remainder's degree drops below ecBytes or the remainder is zero.
      for (remainder = info; remainder.coefficients.length - 1 >= generator.coefficients.length - 1 && !remainder.isZero(); remainder = remainder.addOrSubtract(term)) {
        int degreeDifference = (remainder.coefficients.length - 1) - (generator.coefficients.length - 1);
        int scale = info.field.multiply(remainder.getCoefficient(remainder.coefficients.length - 1), inverseLeadingTerm);
        term = generator.multiplyByMonomial(degreeDifference, scale);
        quotient = quotient.addOrSubtract(info.field.buildMonomial(degreeDifference, scale));
      }
      int[] coefficients = (new GaloisPolynomial[]{quotient, remainder})[1].coefficients;
      // A remainder can have fewer than ecBytes coefficients, so the gap is zero-filled first; in
      // the 10-slot example, a 3-coefficient remainder writes 0 to data[6] and itself to
      // data[7..9].
      int zeroCount = ecBytes - coefficients.length;
      for (int j = 0; j < zeroCount; ++j) {
        data[len + j] = 0;
      }
      System.arraycopy(coefficients, 0, data, len + zeroCount, coefficients.length);
      return;
    }
    throw new IllegalArgumentException("No data bytes provided");
  }

  /**
   * These send methods need the AuthCallbacks role; a RemoteException from the callback is logged
   * and not rethrown, so the caller carries on.
   */
  public final void sendFailure(MfaFailure p) {
    try {
      ((AuthCallbacks) this.target).onMfaFailure(p);
    } catch (RemoteException e) {
      ((AuthLogger) this.handler).error("RemoteException when sending failure result for mfa", e);
    }
  }

  public final void sendStatus(Status status) {
    try {
      ((AuthCallbacks) this.target).onFailure(status);
    } catch (RemoteException e) {
      ((AuthLogger) this.handler).error("RemoteException when sending failure result.", e);
    }
  }

  public final void sendTokenResponse(TokenInfo tokenUpdate, AccountInfo response) {
    try {
      ((AuthCallbacks) this.target).onTokenAndAccountInfo(tokenUpdate, response);
    } catch (RemoteException e) {
      ((AuthLogger) this.handler).error("RemoteException when sending get token and account info user response", e);
    }
  }

}
