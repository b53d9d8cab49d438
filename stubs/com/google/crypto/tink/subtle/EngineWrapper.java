// Stand-in for Tink's subtle.EngineWrapper. Tink is served, but the Tink code pasted into this project does not
// fit any Tink release (its HPKE classes are package-private there), so Tink's names are written here instead.
package com.google.crypto.tink.subtle;

import java.security.GeneralSecurityException;
import java.security.Provider;

/** Gets a JCE engine (a Signature, a MessageDigest, ...) for an algorithm, from a provider or the default ones. */
public interface EngineWrapper<T> {
    T getInstance(String algorithm, Provider provider) throws GeneralSecurityException;
}
