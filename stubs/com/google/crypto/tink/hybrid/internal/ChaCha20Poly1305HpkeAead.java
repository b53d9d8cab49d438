// Stand-in for Tink's hybrid.internal.ChaCha20Poly1305HpkeAead (package-private in Tink, so no Tink release fits
// the code that calls it): the HPKE AEAD ChaCha20-Poly1305, as the project's app.auth.SymmetricCipher.
package com.google.crypto.tink.hybrid.internal;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.auth.SymmetricCipher;

public final class ChaCha20Poly1305HpkeAead implements SymmetricCipher {
    @Override
    public int getTagLength() {
        return 16;
    }

    /** Seals input under key and nonce, authenticating associatedData too. */
    @Override
    public byte[] crypt(byte[] key, byte[] nonce, byte[] input, byte[] associatedData) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("ChaCha20-Poly1305");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "ChaCha20"), new IvParameterSpec(nonce));
        if (associatedData != null) {
            cipher.updateAAD(associatedData);
        }
        return cipher.doFinal(input);
    }

    /** The HPKE AEAD identifier of ChaCha20-Poly1305. */
    @Override
    public byte[] nextBytes() {
        return new byte[] {0, 3};
    }
}
