// Stand-in for Tink's hybrid.internal.HpkeKem (package-private in Tink): an HPKE key encapsulation mechanism.
package com.google.crypto.tink.hybrid.internal;

public interface HpkeKem {
}
