/*
 * Finds the four corners of a dark region in a binary image, such as a QR code, starting from a
 * small box around a given point. The constructor places that box and rejects it if it leaves the
 * image. findCorners then pushes each side outward until all four border lines are white, using
 * hasBlackInRange to test each line. From each corner of the final box it sweeps diagonal segments
 * with findBlackPointOnSegment to locate the nearest black pixel. Any failure throws
 * NotFoundException.
 */
package app.vision;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.detector.MathUtils;

public final class QrCornerDetector {
    public final BitMatrix bitMatrix;
    /**
     * These fields hold the starting box; findCorners copies them into locals and never changes
     * them.
     */
    public final int bottom;
    public final int height;
    public final int left;
    public final int right;
    public final int top;
    public final int width;

    public QrCornerDetector(BitMatrix bitMatrix, int initSize, int x, int y) throws NotFoundException {
        this.bitMatrix = bitMatrix;
        this.height = bitMatrix.getHeight();
        int matrixWidth = bitMatrix.getWidth();
        this.width = matrixWidth;
        // Integer halving: initSize 10 at x 50, y 40 gives left 45, right 55, top 35 and bottom
        // 45, spanning 11 pixels on each axis, inclusive.
        int halfsize = initSize / 2;
        this.left = x - halfsize;
        this.right = x + halfsize;
        this.top = y - halfsize;
        this.bottom = y + halfsize;
        // The box is rejected if it touches or crosses the image edge, since bottom and right must
        // stay below height and width.
        if (this.top < 0 || this.left < 0 || this.bottom >= this.height || this.right >= matrixWidth) {
            throw NotFoundException.getNotFoundInstance();
        }
    }

    /**
     * Scans from start to end inclusive along one line, walking x across row fixed when horizontal
     * is true and y down column fixed otherwise, and returns at the first black pixel.
     */
    public boolean hasBlackInRange(int start, int end, int fixed, boolean horizontal) {
        for (int i = start; i <= end; i++) {
            if (horizontal) {
                if (this.bitMatrix.get(i, fixed)) {
                    return true;
                }
            } else if (this.bitMatrix.get(fixed, i)) {
                return true;
            }
        }
        return false;
    }

    public ResultPoint[] findCorners() throws NotFoundException {
        boolean repositionedLeft = false;
        int left = this.left;
        int right = this.right;
        int top = this.top;
        int bottom = this.bottom;
        boolean repositioned = true;
        boolean foundBorder = false;
        boolean firstRepositionedRight = false;
        boolean firstRepositionedBottom = false;
        boolean firstRepositionedLeft = false;
        boolean firstRepositionedTop = false;
        boolean sizeExceeded;
        // Grow the box border by border until no border touches a black pixel
        while (true) {
            if (!repositioned) {
                sizeExceeded = false;
                break;
            }
            boolean rightNotWhite = true;
            repositioned = false;
            // Until its first black line, a side also steps over white lines through the else
            // branch, and those steps do not count as a reposition.
            while ((rightNotWhite || !firstRepositionedRight) && right < this.width) {
                rightNotWhite = hasBlackInRange(top, bottom, right, false);
                if (rightNotWhite) {
                    right++;
                    firstRepositionedRight = true;
                    repositioned = true;
                } else if (!firstRepositionedRight) {
                    right++;
                }
            }
            // Each later side runs only if the earlier ones stayed inside the image; a side that
            // reaches the edge falls through to the size exceeded exit.
            if (right < this.width) {
                boolean bottomNotWhite = true;
                while ((bottomNotWhite || !firstRepositionedBottom) && bottom < this.height) {
                    bottomNotWhite = hasBlackInRange(left, right, bottom, true);
                    if (bottomNotWhite) {
                        bottom++;
                        firstRepositionedBottom = true;
                        repositioned = true;
                    } else if (!firstRepositionedBottom) {
                        bottom++;
                    }
                }
                if (bottom < this.height) {
                    boolean leftNotWhite = true;
                    while ((leftNotWhite || !firstRepositionedLeft) && left >= 0) {
                        leftNotWhite = hasBlackInRange(top, bottom, left, false);
                        if (leftNotWhite) {
                            left--;
                            firstRepositionedLeft = true;
                            repositioned = true;
                        } else if (!firstRepositionedLeft) {
                            left--;
                        }
                    }
                    if (left >= 0) {
                        boolean topNotWhite = true;
                        while ((topNotWhite || !firstRepositionedTop) && top >= 0) {
                            topNotWhite = hasBlackInRange(left, right, top, true);
                            if (topNotWhite) {
                                top--;
                                repositioned = true;
                                firstRepositionedTop = true;
                            } else if (!firstRepositionedTop) {
                                top--;
                            }
                        }
                        if (top >= 0) {
                            // A pass can complete only after every side has met black, so
                            // foundBorder marks that the growth ever succeeded.
                            if (repositioned) {
                                foundBorder = true;
                            }
                            continue;
                        }
                    }
                }
            }
            sizeExceeded = true;
            break;
        }
        // The region is rejected if a side hit the image edge or no pass completed.
        if (sizeExceeded || !foundBorder) {
            throw NotFoundException.getNotFoundInstance();
        }
        // Each corner sweep tries offsets from 1 to maxSize - 1.
        int maxSize = right - left;
        ResultPoint firstBlackPointBottomLeft = null;
        int i = 1;
        while (true) {
            if (i >= maxSize) {
                break;
            }
            // The segment from (left, bottom - i) to (left + i, bottom) cuts the bottom left
            // corner of the box; growing i sweeps it inward until it crosses a black pixel, which
            // is taken as that corner.
            ResultPoint cornerPoint = findBlackPointOnSegment((float) left, (float) (bottom - i), (float) (left + i), (float) bottom);
            if (cornerPoint != null) {
                firstBlackPointBottomLeft = cornerPoint;
                break;
            }
            i++;
        }
        if (firstBlackPointBottomLeft == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        ResultPoint firstBlackPointTopLeft = null;
        int i2 = 1;
        while (true) {
            if (i2 >= maxSize) {
                break;
            }
            // The same sweep from the top left corner, with segments from (left, top + i) to (left
            // + i, top).
            ResultPoint point = findBlackPointOnSegment((float) left, (float) (top + i2), (float) (left + i2), (float) top);
            if (point != null) {
                firstBlackPointTopLeft = point;
                break;
            }
            i2++;
        }
        if (firstBlackPointTopLeft == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        ResultPoint firstBlackPointTopRight = null;
        int firstBlackPointTopRight2 = 1;
        while (true) {
            if (firstBlackPointTopRight2 >= maxSize) {
                break;
            }
            ResultPoint cornerPoint2 = findBlackPointOnSegment((float) right, (float) (top + firstBlackPointTopRight2), (float) (right - firstBlackPointTopRight2), (float) top);
            if (cornerPoint2 != null) {
                firstBlackPointTopRight = cornerPoint2;
                break;
            }
            firstBlackPointTopRight2++;
        }
        if (firstBlackPointTopRight == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        ResultPoint firstBlackPointBottomRight = null;
        int firstBlackPointBottomRight2 = 1;
        while (true) {
            if (firstBlackPointBottomRight2 >= maxSize) {
                break;
            }
            // Bottom right sweep, from (right, bottom - i) toward (right - i, bottom).
            ResultPoint point2 = findBlackPointOnSegment((float) right, (float) (bottom - firstBlackPointBottomRight2), (float) (right - firstBlackPointBottomRight2), (float) bottom);
            if (point2 != null) {
                firstBlackPointBottomRight = point2;
                break;
            }
            firstBlackPointBottomRight2++;
        }
        if (firstBlackPointBottomRight == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        float bottomRightX = firstBlackPointBottomRight.getX();
        float bottomRightY = firstBlackPointBottomRight.getY();
        float bottomLeftX = firstBlackPointBottomLeft.getX();
        float bottomLeftY = firstBlackPointBottomLeft.getY();
        float topRightX = firstBlackPointTopRight.getX();
        float topRightY = firstBlackPointTopRight.getY();
        float topLeftX = firstBlackPointTopLeft.getX();
        float topLeftY = firstBlackPointTopLeft.getY();
        // Compares the x of the bottom right point with half the image width to choose between two
        // sets of one-pixel offsets.
        if (bottomRightX < this.width / 2.0f) {
            repositionedLeft = true;
        }
        if (repositionedLeft) {
            // Here the offsets are (-1, +1) for top left, (+1, +1) for bottom left, (-1, -1) for
            // top right and (+1, -1) for bottom right, returned in that order.
            return new ResultPoint[]{new ResultPoint(topLeftX - 1.0f, topLeftY + 1.0f), new ResultPoint(bottomLeftX + 1.0f, bottomLeftY + 1.0f), new ResultPoint(topRightX - 1.0f, topRightY - 1.0f), new ResultPoint(bottomRightX + 1.0f, bottomRightY - 1.0f)};
        }
        // Otherwise each point moves one pixel toward the inside of the box, in the same top left,
        // bottom left, top right, bottom right order.
        return new ResultPoint[]{new ResultPoint(topLeftX + 1.0f, topLeftY + 1.0f), new ResultPoint(bottomLeftX + 1.0f, bottomLeftY - 1.0f), new ResultPoint(topRightX - 1.0f, topRightY + 1.0f), new ResultPoint(bottomRightX - 1.0f, bottomRightY - 1.0f)};
    }

    public ResultPoint findBlackPointOnSegment(float p1x, float p1y, float p2x, float p2y) {
        // Takes one sample per pixel of rounded length, at i from 0 to dist - 1, so p2 itself is
        // never tested.
        int dist = MathUtils.round(MathUtils.distance(p1x, p1y, p2x, p2y));
        float xStep = (p2x - p1x) / dist;
        float yStep = (p2y - p1y) / dist;
        // Example: from (10, 17) to (13, 20) the length rounds to 4 and both steps are 0.75, so
        // the samples are (10, 17), (11, 18), (12, 19) and (12, 19).
        for (int i = 0; i < dist; i++) {
            float xIncr = ((float) i) * xStep;
            float yIncr = ((float) i) * yStep;
            int iX = MathUtils.round(xIncr + p1x);
            int iY = MathUtils.round(p1y + yIncr);
            if (this.bitMatrix.get(iX, iY)) {
                return new ResultPoint((float) iX, (float) iY);
            }
        }
        return null;
    }
}
