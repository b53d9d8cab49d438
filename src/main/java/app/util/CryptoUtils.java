/*
 * Holds byte-array and ByteBuffer XOR, comparison and concatenation helpers, a Firebase listener
 * and a perspective warp of a BitMatrix. The listener rebuilds the shared AppState name and login
 * lists from a database snapshot. The class also acts as an EngineWrapper that returns
 * KeyPairGenerator instances. The warp samples each output pixel through a PerspectiveTransform
 * and reports out-of-range samples as NotFoundException.
 */
package app.util;

import com.google.zxing.NotFoundException;

import com.google.crypto.tink.subtle.EngineWrapper;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.PerspectiveTransform;

import app.order.print.UserAccount;

import app.sales.AppConstants;
import app.sales.AppState;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class CryptoUtils  implements ValueEventListener, EngineWrapper {

  /**
   * All three remaining counts are checked before any byte is written, so a rejected call leaves
   * every buffer position unchanged; a successful call advances x, y and output by count each.
   */
  public static final void xorBuffers(ByteBuffer output, ByteBuffer x, ByteBuffer y, int count) {
    if (count < 0 || x.remaining() < count || y.remaining() < count || output.remaining() < count) {
      throw new IllegalArgumentException("That combination of buffers, offsets and length to xor result in out-of-bond accesses.");
    }

    for(int i = 0; i < count; i++) {
      output.put((byte) (x.get() ^ y.get()));
    }
  }

  /**
   * Every byte difference is ORed into result and the loop always runs the full length, so the
   * work does not depend on where a mismatch is; for example {1,2} against {1,3} gives 0|1 = 1, so
   * false.
   */
  public static final boolean constantTimeEquals(byte[] x, byte[] y) {
    if (x != null && y != null && x.length == y.length) {
      int result = 0;

      for(int i = 0; i < x.length; ++i) {
        result |= x[i] ^ y[i];
      }

      return result == 0;
    } else {
      return false;
    }
  }

  public static byte[] concatArrays(byte[]... a) throws GeneralSecurityException {
    int length = 0;
    for (byte[] current: a) {
      int nextLength = current.length;
      // The check is written as a subtraction so the sum itself never overflows int; the second
      // loop can then copy without further checks.
      if (length > Integer.MAX_VALUE - nextLength) {
        throw new GeneralSecurityException("exceeded size limit");
      }
      length += nextLength;
    }
    byte[] result = new byte[length];
    int currentLength = 0;
    for (byte[] current: a) {
      int nextLength = current.length;
      System.arraycopy(current, 0, result, currentLength, nextLength);
      currentLength += nextLength;
    }
    return result;
  }

  public static final byte[] xorBytesWithOffset(byte[] x, int offsetX, byte[] y, int offsetY, int len) {
    // Comparing length minus len against the offset avoids computing offset plus len; for example,
    // with x.length 8, len 4 and offsetX 5, 4 < 5 throws.
    if (x.length - len < offsetX || y.length - len < offsetY) {
      throw new IllegalArgumentException("That combination of buffers, offsets and length to xor result in out-of-bond accesses.");
    } else {
      byte[] res = new byte[len];

      for(int i = 0; i < len; ++i) {
        res[i] = (byte)(x[i + offsetX] ^ y[i + offsetY]);
      }

      return res;
    }
  }

  public static final byte[] xorBytes(byte[] x, byte[] y) {
    int length = x.length;
    if (length != y.length) {
      throw new IllegalArgumentException("The lengths of x and y should match.");
    } else {
      return xorBytesWithOffset(x, 0, y, 0, length);
    }
  }

  /**
   * As signed bytes, -128..-65 are 0x80..0xBF, the UTF-8 continuation range; ASCII (0..127) and
   * lead bytes 0xC0..0xFF (-64..-1) return true.
   */
  public static boolean isNotContinuationByte(byte b) {
    return b > -65;
  }

  /**
   * The placeholder is added only to deviceNames, so name index i+1 pairs with login index i; only
   * enabled accounts of the configured establishment are kept.
   */
  @Override
  public void onDataChange(DataSnapshot dataSnapshot) {
    AppState.deviceNames.clear();
    AppState.deviceAddresses.clear();
    AppState.deviceNames.add("Selecionar funcionário");
    for (DataSnapshot ds : dataSnapshot.getChildren()) {
      UserAccount mappedUserAccount = ds.getValue(UserAccount.class);
      if(mappedUserAccount.isHabilitado() && mappedUserAccount.getIdEstabelecimento() == AppConstants.establishmentNumber) {
        AppState.deviceNames.add(mappedUserAccount.getNome());
        AppState.deviceAddresses.add(mappedUserAccount.getLogin());
      }
    }
  }

  /**
   * Nothing is reset here, so both lists keep the contents from the last successful snapshot.
   */
  @Override
  public void onCancelled(DatabaseError databaseError) {
  }

  /**
   * A null provider uses the default provider lookup; otherwise the named provider is asked for
   * the algorithm.
   */
  @Override
  public Object getInstance(String algorithm, Provider provider)
          throws NoSuchAlgorithmException {
    return provider == null
            ? KeyPairGenerator.getInstance(algorithm)
            : KeyPairGenerator.getInstance(algorithm, provider);
  }

  // Rethrows any throwable without having to declare it
  private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
    // The cast is unchecked and erased, so a checked throwable passes without a throws clause;
    // returning RuntimeException lets callers write throw rethrow(th) to end a path.
    throw (T) th;
  }

  /**
   * Each output pixel (x, y) is set from the input at the transformed cell centre (x+0.5, y+0.5);
   * samples at most one pixel outside the input are clamped to the edge, and farther ones throw.
   */
  public static final BitMatrix warpBitMatrix(BitMatrix input, int width, int height, PerspectiveTransform transform) {
    try {
      if (width <= 0 || height <= 0) {
        throw NotFoundException.getNotFoundInstance();
      }
      BitMatrix output = new BitMatrix(width, height);
      // Points hold x,y pairs for one row; a width of 3 gives 6 floats.
      int pointsLength = width * 2;
      float[] points = new float[pointsLength];

      for (int y = 0; y < height; y++) {
        float iValue = y + 0.5F;

        for (int offset = 0; offset < pointsLength; offset += 2) {
          // Integer division gives the column, so offset 4 yields column 2 and x 2.5.
          points[offset] = offset / 2 + 0.5F;
          points[offset + 1] = iValue;
        }

        // Map every sample point of the row through the perspective transform
        transform.transformPoints(points);

        int max = input.getWidth();
        int maxY = input.getHeight();
        boolean rowReachedEdge = true;

        // The scan runs from the left only while points still needed clamping, so it stops at the
        // first point already inside; the backward scan then does the same from the right end.
        for (int ix = 0; ix < pointsLength && rowReachedEdge; ix += 2) {
          int x = (int) points[ix];
          int offset = ix + 1;
          int pointsY = (int) points[offset];
          if (x < -1 || x > max || pointsY < -1 || pointsY > maxY) {
            throw NotFoundException.getNotFoundInstance();
          }

          rowReachedEdge = false;
          if (x == -1) {
            points[ix] = 0.0F;
            rowReachedEdge = true;
          } else if (x == max) {
            points[ix] = (float) (max - 1);
            rowReachedEdge = true;
          }

          if (pointsY == -1) {
            points[offset] = 0.0F;
            rowReachedEdge = true;
          } else if (pointsY == maxY) {
            points[offset] = (float) (maxY - 1);
            rowReachedEdge = true;
          }
        }

        // Reset so the backward scan starts even if the forward scan stopped early.
        rowReachedEdge = true;

        for (int ix = pointsLength - 2; ix >= 0 && rowReachedEdge; ix -= 2) {
          int x = (int) points[ix];
          int offset = ix + 1;
          int pointsY = (int) points[offset];
          if (x < -1 || x > max || pointsY < -1 || pointsY > maxY) {
            throw NotFoundException.getNotFoundInstance();
          }

          rowReachedEdge = false;
          if (x == -1) {
            points[ix] = 0.0F;
            rowReachedEdge = true;
          } else if (x == max) {
            points[ix] = (float) (max - 1);
            rowReachedEdge = true;
          }

          if (pointsY == -1) {
            points[offset] = 0.0F;
            rowReachedEdge = true;
          } else if (pointsY == maxY) {
            points[offset] = (float) (maxY - 1);
            rowReachedEdge = true;
          }
        }

        for (int offset = 0; offset < pointsLength; offset += 2) {
          try {
            // The casts truncate toward zero, and interior points were not checked by either scan,
            // so an index error from the input is reported as NotFoundException.
            if (input.get((int) points[offset], (int) points[offset + 1])) {
              output.set(offset / 2, y);
            }
          } catch (ArrayIndexOutOfBoundsException e) {
            throw NotFoundException.getNotFoundInstance();
          }
        }
      }

      return output;
    }
    catch (Throwable th) {
      throw rethrow(th);
    }
  }
}
