/*
 * Reads a Data Matrix symbol from a binarized image through ZXing's Reader interface and builds a
 * Result from it. With the PURE_BARCODE hint, the module size is taken from the first black run,
 * and one pixel is read per module. Otherwise a Detector supplies four corner guesses; the two
 * lines sorted first by the detector's comparator are taken as the L-shaped finder, and the fourth
 * corner and module counts are estimated and refined before the grid is sampled. Both paths pass
 * the bit matrix to the shared decoder field and copy its text, bytes and metadata into the
 * result.
 */
package barcode;

import app.auth.DatabaseHolder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.datamatrix.detector.Detector;

import util.MathUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each decode call builds its own Detector and matrices, so reset has nothing to clear.
 */
public final class DataMatrixReader implements Reader {

  /**
   * Shared zero-length array returned as the points of pure-barcode results, where no corners are
   * located.
   */
  public static final ResultPoint[] EMPTY = new ResultPoint[0];

  /**
   * Turns each sampled bit matrix into a DecoderResult; one instance serves every decode call on
   * this reader.
   */
  public final DatabaseHolder decoder = new DatabaseHolder(0);

  @Override
  public final Result decode(BinaryBitmap image)
      throws NotFoundException, ChecksumException, FormatException {
    // Passing no hints means the detector path is always taken from this overload.
    return decode(image, null);
  }

  @Override
  public final void reset() {
    // do nothing
  }

  /**
   * Decodes a Data Matrix symbol. With the PURE_BARCODE hint the image is read directly
   * as an unrotated symbol; otherwise the symbol is located first.
   */
  @Override
  public final Result decode(BinaryBitmap image, Map<DecodeHintType,?> hints)
      throws NotFoundException, ChecksumException, FormatException {
    DecoderResult decoderResult;
    ResultPoint[] points;
    if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
      BitMatrix bits = image.getBlackMatrix();
      // Both calls give an {x, y} pixel, or null when the matrix has no black pixel, which is
      // rejected just below.
      int[] leftTopBlack = bits.getTopLeftOnBit();
      int[] rightBottomBlack = bits.getBottomRightOnBit();
      if (leftTopBlack == null || rightBottomBlack == null) {
        throw NotFoundException.getNotFoundInstance();
      }
      // The module size is the pixel width of the first black run; for example, a run from x=10
      // through x=13 gives 4.
      int moduleSize = DataMatrixReader.moduleSize(leftTopBlack, bits);
      if (moduleSize == 0) {
        throw NotFoundException.getNotFoundInstance();
      }

      int top = leftTopBlack[1];
      int bottom = rightBottomBlack[1];
      int left = leftTopBlack[0];
      int right = rightBottomBlack[0];
      // Module counts come from integer division of the black bounding box; for example, left 10,
      // right 89 and module 4 give (89-10+1)/4 = 20 columns.
      int matrixWidth = (right - left + 1) / moduleSize;
      int matrixHeight = (bottom - top + 1) / moduleSize;
      // A box narrower than one module divides to zero and is rejected.
      if (matrixWidth <= 0 || matrixHeight <= 0) {
        throw NotFoundException.getNotFoundInstance();
      }

      // Push in the "border" by half the module width so that we start
      // sampling in the middle of the module. Just in case the image is a
      // little off, this will help recover.
      int nudge = moduleSize / 2;
      // With module 4 and left 10, the nudge of 2 makes the sampled x values 12, 16, 20 and so on,
      // the centre of each module.
      top += nudge;
      left += nudge;

      // Now just read off the bits
      BitMatrix bits2 = new BitMatrix(matrixWidth, matrixHeight);
      // Each module is judged by a single pixel; a black pixel sets the matching cell of the new
      // matrix.
      for (int y = 0; y < matrixHeight; y++) {
        int iOffset = top + y * moduleSize;
        for (int x = 0; x < matrixWidth; x++) {
          if (bits.get(left + x * moduleSize, iOffset)) {
            bits2.set(x, y);
          }
        }
      }
      decoderResult = decoder.decode(bits2);
      // A pure image has no located corners, so the result gets the shared empty array.
      points = EMPTY;
    } else {
      // The corner names below only fix the order of the four guesses returned by detect; the true
      // orientation is worked out afterwards.
      Detector detector = new Detector(image.getBlackMatrix());
      ResultPoint[] corners = detector.rectangleDetector.detect();
      ResultPoint topLeft = corners[0];
      ResultPoint bottomLeft = corners[1];
      ResultPoint bottomRight = corners[2];
      ResultPoint topRight = corners[3];

      // Transition counts are taken along four corner pairs; the two sorted first are treated as
      // the solid sides of the L finder pattern.
      ArrayList<Detector.ResultPointsAndTransitions> transitions = new ArrayList<>(4);
      transitions.add(detector.transitionsBetween(topLeft, bottomLeft));
      transitions.add(detector.transitionsBetween(topLeft, bottomRight));
      transitions.add(detector.transitionsBetween(bottomLeft, topRight));
      transitions.add(detector.transitionsBetween(bottomRight, topRight));
      Collections.sort(transitions, new Detector.ResultPointsAndTransitionsComparator());
      Detector.ResultPointsAndTransitions lSideOne = transitions.get(0);
      Detector.ResultPointsAndTransitions lSideTwo = transitions.get(1);
      // Tallies the endpoints of those two sides; a point tallied twice is the corner where the
      // sides meet.
      HashMap<ResultPoint, Integer> pointA = new HashMap<ResultPoint, Integer>();
      Detector.increment(pointA, lSideOne.getFrom());
      Detector.increment(pointA, lSideOne.getTo());
      Detector.increment(pointA, lSideTwo.getFrom());
      Detector.increment(pointA, lSideTwo.getTo());

      ResultPoint maybeTopLeft = null;
      ResultPoint bottomLeft2 = null;
      ResultPoint maybeBottomRight = null;

      // The doubly counted point becomes bottomLeft2, and the other endpoints fill maybeTopLeft
      // and then maybeBottomRight in map iteration order, which is settled by orderBestPatterns.
      for (Map.Entry<ResultPoint, Integer> entry : pointA.entrySet()) {
        ResultPoint point = entry.getKey();
        if (entry.getValue() == 2) {
          bottomLeft2 = point;
        } else {
          if (maybeTopLeft == null) {
            maybeTopLeft = point;
          } else {
            maybeBottomRight = point;
          }
        }
      }

      // Fails when the two sides share no endpoint, for example when they are parallel, because
      // then no point reaches a count of 2.
      if (maybeTopLeft == null || bottomLeft2 == null || maybeBottomRight == null) {
        throw NotFoundException.getNotFoundInstance();
      }

      ResultPoint[] pointArray = new ResultPoint[] { maybeTopLeft, bottomLeft2, maybeBottomRight };

      // orderBestPatterns places the point opposite the longest distance in the middle, so point1
      // is the L corner and point0 and point2 are its ends.
      ResultPoint.orderBestPatterns(pointArray);
      ResultPoint point0 = pointArray[0];
      ResultPoint point1 = pointArray[1];
      ResultPoint point2 = pointArray[2];

      // The fourth corner is the one detected point that is not an endpoint of either L side.
      ResultPoint point3;
      if (!pointA.containsKey(topLeft)) {
        point3 = topLeft;
      } else if (!pointA.containsKey(bottomLeft)) {
        point3 = bottomLeft;
      } else if (!pointA.containsKey(bottomRight)) {
        point3 = bottomRight;
      } else {
        point3 = topRight;
      }

      // Transitions along the two open sides, which carry the alternating timing pattern, give the
      // first estimates of the module counts.
      int dimTop = detector.transitionsBetween(point2, point3).getTransitions();
      int dimRight = detector.transitionsBetween(point0, point3).getTransitions();
      // An odd count is rounded up to even and then 2 is added; for example, 13 becomes 14 and
      // then 16.
      if ((dimTop & 0x01) == 1) {
        dimTop += 1;
      }
      dimTop += 2;
      if ((dimRight & 0x01) == 1) {
        dimRight += 1;
      }
      dimRight += 2;

      BitMatrix bits;

      // Sides within a 7:4 ratio of each other are sampled as a square symbol
      if (dimTop * 4 < dimRight * 7 && dimRight * 4 < dimTop * 7) {
        // A square symbol takes the smaller estimate as the module count for both sides.
        int corrected = Math.min(dimRight, dimTop);
        int rawDimRight = MathUtil.round(ResultPoint.distance(point1, point0));
        // correction is the pixels per module along side point0–point1, and point3 is pushed one
        // module further in the point2-to-point3 direction.
        float correction = rawDimRight / (float) corrected;
        int norm = MathUtil.round(ResultPoint.distance(point2, point3));
        float dx = (point3.getX() - point2.getX()) / norm;
        float dy = (point3.getY() - point2.getY()) / norm;
        ResultPoint correctedTopRight2 = new ResultPoint(point3.getX() + dx * correction,
                                                         point3.getY() + dy * correction);
        // The second candidate moves point3 away from point0 by the module size measured on side
        // point1–point2.
        rawDimRight = MathUtil.round(ResultPoint.distance(point1, point2));
        correction = rawDimRight / (float) corrected;
        norm = MathUtil.round(ResultPoint.distance(point0, point3));
        dx = (point3.getX() - point0.getX()) / norm;
        dy = (point3.getY() - point0.getY()) / norm;
        ResultPoint correctedTopRight3 = new ResultPoint(point3.getX() + dx * correction,
                                                         point3.getY() + dy * correction);

        // Now what's really the appropriate top-right corner?
        ResultPoint possibleRight;
        // When both candidates are accepted, the square branch keeps the one whose transition
        // counts to point2 and point0 differ least, and a tie keeps correctedTopRight2.
        if (detector.isValid(correctedTopRight2)) {
          if (detector.isValid(correctedTopRight3)) {
            possibleRight = Math.abs(detector.transitionsBetween(point2, correctedTopRight2).getTransitions() -
                detector.transitionsBetween(point0, correctedTopRight2).getTransitions()) <=
                Math.abs(detector.transitionsBetween(point2, correctedTopRight3).getTransitions() -
                    detector.transitionsBetween(point0, correctedTopRight3).getTransitions()) ?
                correctedTopRight2 : correctedTopRight3;
          } else {
            possibleRight = correctedTopRight2;
          }
        } else {
          if (detector.isValid(correctedTopRight3)) {
            possibleRight = correctedTopRight3;
          } else {
            possibleRight = null;
          }
        }
        // When neither candidate is accepted, the uncorrected point3 stays.
        if (possibleRight != null) {
          point3 = possibleRight;
        }
        // The larger recount plus one is rounded up to even; for example, 17 and 18 give 19 and
        // then 20, used for both sides.
        int dimensionCorrected = Math.max(detector.transitionsBetween(point2, point3).getTransitions(),
            detector.transitionsBetween(point0, point3).getTransitions()) + 1;
        dimRight = (dimensionCorrected & 0x01) == 1 ? dimensionCorrected + 1 : dimensionCorrected;
        dimTop = dimRight;

      } else { // rectangular symbol
        // Same correction as the square case, except that each side divides by its own estimate
        // instead of a shared minimum.
        int rawDimensionTop = MathUtil.round(ResultPoint.distance(point1, point0));
        float correction = rawDimensionTop / (float) dimTop;
        int norm = MathUtil.round(ResultPoint.distance(point2, point3));
        float dx = (point3.getX() - point2.getX()) / norm;
        float dy = (point3.getY() - point2.getY()) / norm;
        ResultPoint correctedTopRight2 = new ResultPoint(point3.getX() + dx * correction,
                                                         point3.getY() + dy * correction);
        int rawDimensionRight = MathUtil.round(ResultPoint.distance(point1, point2));
        correction = rawDimensionRight / (float) dimRight;
        norm = MathUtil.round(ResultPoint.distance(point0, point3));
        dx = (point3.getX() - point0.getX()) / norm;
        dy = (point3.getY() - point0.getY()) / norm;
        ResultPoint correctedTopRight3 = new ResultPoint(point3.getX() + dx * correction,
                                                         point3.getY() + dy * correction);

        // Now what's really the appropriate top-right corner?
        ResultPoint possibleRight;
        if (detector.isValid(correctedTopRight2)) {
          if (detector.isValid(correctedTopRight3)) {
            // Each deviation sums how far a candidate's transition counts fall from the dimTop and
            // dimRight estimates; the smaller sum wins, and a tie keeps correctedTopRight2.
            int firstDeviation = Math.abs(dimTop - detector.transitionsBetween(point2, correctedTopRight2).getTransitions()) +
                Math.abs(dimRight - detector.transitionsBetween(point0, correctedTopRight2).getTransitions());
            int secondDeviation = Math.abs(dimTop - detector.transitionsBetween(point2, correctedTopRight3).getTransitions()) +
                Math.abs(dimRight - detector.transitionsBetween(point0, correctedTopRight3).getTransitions());
            possibleRight = firstDeviation <= secondDeviation ? correctedTopRight2 : correctedTopRight3;
          } else {
            possibleRight = correctedTopRight2;
          }
        } else {
          if (detector.isValid(correctedTopRight3)) {
            possibleRight = correctedTopRight3;
          } else {
            possibleRight = null;
          }
        }
        if (possibleRight != null) {
          point3 = possibleRight;
        }
        // The final counts are the recounted transitions rounded up to even, without the extra 2;
        // for example, 11 and 26 give a 12 by 26 grid.
        int transitionsX = detector.transitionsBetween(point2, point3).getTransitions();
        int transitionsY = detector.transitionsBetween(point0, point3).getTransitions();
        if ((transitionsX & 0x01) == 1) { // it can't be odd, so, round... up?
          transitionsX++;
        }
        dimTop = transitionsX;
        if ((transitionsY & 0x01) == 1) { // it can't be odd, so, round... up?
          transitionsY++;
        }
        dimRight = transitionsY;
      }
      // Samples a dimTop by dimRight grid, giving sampleGrid the corners in the order point2,
      // point1, point0, point3.
      bits = Detector.sampleGrid(detector.image,
                                 point2,
                                 point1,
                                 point0,
                                 point3,
                                 dimTop,
                                 dimRight);

      // The reported points keep the same order that was passed to sampleGrid.
      points = new ResultPoint[] {point2, point1, point0, point3};
      decoderResult = decoder.decode(bits);
    }


    // Both paths meet here, and the decoded text, raw bytes and points are wrapped as a
    // DATA_MATRIX result.
    Result result = new Result(decoderResult.getText(),
                               decoderResult.getRawBytes(),
                               points,
                               BarcodeFormat.DATA_MATRIX);
    // Byte segments and the error-correction level are attached only when the decoder supplied
    // them.
    List<byte[]> byteSegments = decoderResult.getByteSegments();
    if (byteSegments != null) {
      result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
    }
    String ecLevel = decoderResult.getECLevel();
    if (ecLevel != null) {
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
    }

    return result;
  }

  // Width of the first black run starting at the top-left black pixel
  private static int moduleSize(int[] leftTopBlack, BitMatrix bits) throws NotFoundException {
    // Walks right along the row of the top-left black pixel while the pixels stay black.
    int x = leftTopBlack[0];
    int y = leftTopBlack[1];
    int width = bits.getWidth();
    while (x < width && bits.get(x, y)) {
      x++;
    }
    // A run that reaches the image edge gives no module width, so the symbol is reported as not
    // found.
    if (x == width) {
      throw NotFoundException.getNotFoundInstance();
    }

    int moduleSize = x - leftTopBlack[0];
    if (moduleSize == 0) {
      throw NotFoundException.getNotFoundInstance();
    }
    return moduleSize;
  }

}
