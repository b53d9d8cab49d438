/*
 * Contract for a cipher that reports its tag length, transforms input using a cipher key,
 * authentication key and IV, and supplies bytes.
 */
package app.auth;

import java.security.GeneralSecurityException;

/**
 * Interface for symmetric ciphers.
 */
public interface SymmetricCipher {

  int getTagLength();

  byte[] crypt(byte[] cikey, byte[] authKey, byte[] input, byte[] iv)
      throws GeneralSecurityException;

  byte[] nextBytes() throws GeneralSecurityException;
}
