// Stand-in for Tink's hybrid.internal.AesGcmHpkeAead (package-private in Tink, so no Tink release fits the code
// that calls it): the HPKE AEAD AES-GCM, as the project's app.auth.SymmetricCipher.
package com.google.crypto.tink.hybrid.internal;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.auth.SymmetricCipher;

public final class AesGcmHpkeAead implements SymmetricCipher {
    public final int keyLength;

    public AesGcmHpkeAead(int keyLength) throws InvalidAlgorithmParameterException {
        if (keyLength != 16 && keyLength != 32) {
            throw new InvalidAlgorithmParameterException("Unsupported key length: " + keyLength);
        }
        this.keyLength = keyLength;
    }

    @Override
    public int getTagLength() {
        return 16;
    }

    /** Seals input under key and nonce, authenticating associatedData too. */
    @Override
    public byte[] crypt(byte[] key, byte[] nonce, byte[] input, byte[] associatedData) throws GeneralSecurityException {
        if (key.length != keyLength) {
            throw new InvalidAlgorithmParameterException("Unexpected key length: " + key.length);
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(8 * getTagLength(), nonce));
        if (associatedData != null) {
            cipher.updateAAD(associatedData);
        }
        return cipher.doFinal(input);
    }

    /** The HPKE AEAD identifier: 1 for AES-128-GCM, 2 for AES-256-GCM. */
    @Override
    public byte[] nextBytes() {
        return new byte[] {0, (byte) (keyLength == 16 ? 1 : 2)};
    }
}
