// Stand-in for Tink's proto.HpkeParams (Tink's own does not fit the pasted code, which reads the identifiers as
// numbers): the KEM, KDF and AEAD identifiers of an HPKE key.
package com.google.crypto.tink.proto;

public final class HpkeParams {
    public final int kemId;
    public final int kdfId;
    public final int aeadId;

    public HpkeParams(int kemId, int kdfId, int aeadId) {
        this.kemId = kemId;
        this.kdfId = kdfId;
        this.aeadId = aeadId;
    }

    public int getKemId() {
        return kemId;
    }

    public int getKdfId() {
        return kdfId;
    }

    public int getAeadId() {
        return aeadId;
    }
}
