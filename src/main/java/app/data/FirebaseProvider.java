/*
 * Gathers static helpers next to a Glide byte-buffer encoder. Shared Firebase database, auth and
 * storage handles are created on the first getter call, cached in static fields and exposed under
 * many alias getters. Other helpers pack a double little-endian, map HPKE parameter ids to Tink
 * AEAD, KEM and KDF objects, check FIPS compatibility and clamp an int. Each HPKE factory reads
 * one id from HpkeParams and throws IllegalArgumentException on an unlisted id.
 */
package app.data;

import android.text.TextUtils;
import android.util.Log;

import app.auth.SymmetricCipher;
import app.codec.Options;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.util.ByteBufferUtil;

import com.google.crypto.tink.config.internal.TinkFipsUtil;
import com.google.crypto.tink.hybrid.internal.AesGcmHpkeAead;
import com.google.crypto.tink.hybrid.internal.ChaCha20Poly1305HpkeAead;
import com.google.crypto.tink.hybrid.internal.HkdfHpkeKdf;
import com.google.crypto.tink.hybrid.internal.HpkeKem;
import com.google.crypto.tink.hybrid.internal.NistCurvesHpkeKem;
import com.google.crypto.tink.hybrid.internal.X25519HpkeKem;
import com.google.crypto.tink.proto.HpkeParams;

import com.google.firebase.auth.FirebaseAuth;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.util.Objects;
import java.util.logging.Level;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

public class FirebaseProvider implements Encoder {
    /**
     * Cached handles, null until the matching getter first runs; they are public and static, so
     * every caller shares them.
     */
    public static DatabaseReference rootReference;
    public static FirebaseDatabase firebaseDatabase;
    public static FirebaseAuth firebaseAuth;
    public static StorageReference keyManager;

    /**
     * Builds the root reference once, with persistence switched on before the database is first
     * used, and then returns the cached one.
     */
    public static DatabaseReference getRootReference() {
        if (rootReference == null) {
            firebaseDatabase = FirebaseDatabase.getInstance();
            // Calling setPersistenceEnabled after the instance is already in use throws, so this
            // call must stay before getReference.
            firebaseDatabase.setPersistenceEnabled(true);
            rootReference = firebaseDatabase.getReference();
        }
        return rootReference;
    }

    /** The names the callers use for the database root, the auth and the storage root. */
    public static DatabaseReference getReference() { return getRootReference(); }
    public static DatabaseReference getDatabase() { return getRootReference(); }
    public static DatabaseReference getDatabaseReference() { return getRootReference(); }
    public static DatabaseReference getDatabaseRoot() { return getRootReference(); }
    public static DatabaseReference getRoot() { return getRootReference(); }
    public static DatabaseReference getDatabaseRef() { return getRootReference(); }
    public static DatabaseReference database() { return getRootReference(); }
    public static DatabaseReference instance() { return getRootReference(); }
    public static FirebaseAuth getAuth() { return getFirebaseAuth(); }
    public static StorageReference getStorage() { return getKeyManager(); }
    public static StorageReference storage() { return getKeyManager(); }
    public static StorageReference getStorageRef() { return getKeyManager(); }
    public static StorageReference getStorageRoot() { return getKeyManager(); }
    public static StorageReference storageRoot() { return getKeyManager(); }

    public static FirebaseAuth getFirebaseAuth() {
        if (firebaseAuth == null) {
            firebaseAuth = FirebaseAuth.getInstance();
        }
        return firebaseAuth;
    }

    /**
     * Caches the root reference of the default storage bucket on first call; every storage alias
     * above routes here.
     */
    public static StorageReference getKeyManager() {
        if (keyManager == null) {
            keyManager = FirebaseStorage.getInstance().getReference();
        }
        return keyManager;
    }

    /**
     * Writes the IEEE 754 bits of n into array[i..i+7], lowest byte first; it needs i + 8 <=
     * array.length. Example: 1.0 has bits 0x3FF0000000000000, giving bytes 00 00 00 00 00 00 F0
     * 3F.
     */
    public static void writeDoubleLe(double n, byte[] array, int i)
    {
        long l = Double.doubleToLongBits(n);
        // Each mask keeps one byte of l before the shift moves it down to the low eight bits kept
        // by the byte cast.
        array[i] = (byte)(int)(l & 255L);
        array[i + 1] = (byte)(int)((l & 65280L) >> 8);
        array[i + 2] = (byte)(int)((l & 16711680L) >> 16);
        array[i + 3] = (byte)(int)((l & 4278190080L) >> 24);
        array[i + 4] = (byte)(int)((l & 1095216660480L) >> 32);
        array[i + 5] = (byte)(int)((l & 280375465082880L) >> 40);
        array[i + 6] = (byte)(int)((l & 71776119061217280L) >> 48);
        // This mask is negative, so >> fills with sign bits, but the byte cast discards them.
        array[i + 7] = (byte)(int)((l & -72057594037927936L) >> 56);
    }

    /**
     * AEAD id 3 builds AesGcmHpkeAead(16), id 4 AesGcmHpkeAead(32) and id 5
     * ChaCha20Poly1305HpkeAead.
     */
    public static SymmetricCipher createHpkeAead(final HpkeParams params) throws InvalidAlgorithmParameterException {
        if (params.getAeadId() == 3) {
            return new AesGcmHpkeAead(16);
        }
        if (params.getAeadId() == 4) {
            return new AesGcmHpkeAead(32);
        }
        if (params.getAeadId() == 5) {
            return new ChaCha20Poly1305HpkeAead();
        }
        throw new IllegalArgumentException("Unrecognized HPKE AEAD identifier");
    }

    /**
     * n = 1 reaches case 0 and passes only when FIPS-only mode is off; any other n passes outside
     * that mode, and inside it only if Conscrypt reports a FIPS BoringSSL build.
     */
    public static boolean isFipsCompatible(final int n) {
        switch (n - 1) {
            default: {
                // In FIPS-only mode the algorithm needs a Conscrypt built on FIPS BoringSSL
                if (TinkFipsUtil.useOnlyFips()) {
                    Boolean conscryptFips;
                    try {
                        // Conscrypt is reached by reflection, so it need not be on the classpath;
                        // any exception while finding or calling the method counts as false.
                        conscryptFips = (Boolean)Class.forName("org.conscrypt.Conscrypt").getMethod("isBoringSslFIPSBuild").invoke(null);
                    }
                    catch (Exception ex) {
                        TinkFipsUtil.logger.logp(Level.INFO, "com.google.crypto.tink.config.internal.TinkFipsUtil", "checkConscryptIsAvailableAndUsesFipsBoringSsl", "Conscrypt is not available or does not support checking for FIPS build.");
                        conscryptFips = Boolean.FALSE;
                    }
                    if (!conscryptFips) {
                        return false;
                    }
                }
                return true;
            }
            case 0: {
                return !TinkFipsUtil.useOnlyFips();
            }
        }
    }

    /**
     * KEM id 3 gives X25519HpkeKem over HKDF with HmacSha256; ids 4, 5 and 6 pass 1, 2 and 3 to
     * NistCurvesHpkeKem.create.
     */
    public static HpkeKem createHpkeKem(final HpkeParams params) {
        if (params.getKemId() == 3) {
            return (HpkeKem)new X25519HpkeKem((HkdfHpkeKdf)new HkdfHpkeKdf("HmacSha256"));
        }
        if (params.getKemId() == 4) {
            return NistCurvesHpkeKem.create(1);
        }
        if (params.getKemId() == 5) {
            return NistCurvesHpkeKem.create(2);
        }
        if (params.getKemId() == 6) {
            return NistCurvesHpkeKem.create(3);
        }
        throw new IllegalArgumentException("Unrecognized HPKE KEM identifier");
    }

    /**
     * KDF ids 3, 4 and 5 select HKDF over HmacSha256, HmacSha384 and HmacSha512.
     */
    public static HkdfHpkeKdf createHpkeKdf(final HpkeParams params) {
        if (params.getKdfId() == 3) {
            return (HkdfHpkeKdf)new HkdfHpkeKdf("HmacSha256");
        }
        if (params.getKdfId() == 4) {
            return (HkdfHpkeKdf)new HkdfHpkeKdf("HmacSha384");
        }
        if (params.getKdfId() == 5) {
            return (HkdfHpkeKdf)new HkdfHpkeKdf("HmacSha512");
        }
        throw new IllegalArgumentException("Unrecognized HPKE KDF identifier");
    }

    /**
     * o must be a ByteBuffer, or the cast throws an uncaught ClassCastException; an IOException
     * from writing becomes a false return.
     */
    @Override
    public boolean encode(final Object o, final File file, final Options options) {
        final ByteBuffer byteBuffer = (ByteBuffer)o;
        try {
            ByteBufferUtil.toFile(byteBuffer, file);
            return true;
        }
        catch (IOException ex) {
            // Level 3 is Log.DEBUG, so the failure is logged only when debug logging is on for
            // this tag.
            if (Log.isLoggable("ByteBufferEncoder", 3)) {
                Log.d("ByteBufferEncoder", "Failed to write data", (Throwable)ex);
            }
            return false;
        }
    }

    /**
     * Bounds n to [n2, n3], e.g. clamp(15, 0, 10) = 10 and clamp(-2, 0, 10) = 0; the lower bound
     * is checked first, so if n2 > n3 any n below n2 returns n2.
     */
    public static int  clamp(final int n, final int n2, final int n3) {
        if (n < n2) {
            return n2;
        }
        if (n > n3) {
            return n3;
        }
        return n;
    }

}
