// Stand-in for Tink's hybrid.internal.X25519HpkeKem (package-private in Tink): the HPKE KEM over X25519.
package com.google.crypto.tink.hybrid.internal;

public final class X25519HpkeKem implements HpkeKem {
    public final HkdfHpkeKdf kdf;

    public X25519HpkeKem(HkdfHpkeKdf kdf) {
        this.kdf = kdf;
    }
}
