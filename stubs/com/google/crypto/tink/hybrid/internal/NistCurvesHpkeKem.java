// Stand-in for Tink's hybrid.internal.NistCurvesHpkeKem (package-private in Tink): the HPKE KEM over a NIST curve.
package com.google.crypto.tink.hybrid.internal;

public final class NistCurvesHpkeKem implements HpkeKem {
    /** "P-256", "P-384" or "P-521". */
    public final String curve;

    private NistCurvesHpkeKem(String curve) {
        this.curve = curve;
    }

    /** Curve 1 is P-256, 2 is P-384 and 3 is P-521. */
    public static NistCurvesHpkeKem create(int curve) {
        switch (curve) {
            case 1:
                return new NistCurvesHpkeKem("P-256");
            case 2:
                return new NistCurvesHpkeKem("P-384");
            case 3:
                return new NistCurvesHpkeKem("P-521");
            default:
                throw new IllegalArgumentException("Unknown curve: " + curve);
        }
    }
}
