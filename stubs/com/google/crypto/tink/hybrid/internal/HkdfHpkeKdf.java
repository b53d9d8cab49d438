// Stand-in for Tink's hybrid.internal.HkdfHpkeKdf (package-private in Tink): the HPKE key derivation over an HMAC.
package com.google.crypto.tink.hybrid.internal;

public final class HkdfHpkeKdf {
    /** "HmacSha256", "HmacSha384" or "HmacSha512". */
    public final String macAlgorithm;

    public HkdfHpkeKdf(String macAlgorithm) {
        this.macAlgorithm = macAlgorithm;
    }
}
