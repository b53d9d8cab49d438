/*
 * Holds one of two unrelated payloads, chosen by its constructor: an image object to scan, or a
 * refresh-token grant that is serialized to JSON. In the image role, estimateModuleSize measures
 * pixel runs through blackWhiteRunDistanceBothWays and blackWhiteRunDistance.
 * findAlignmentInRegion then scans a window around an estimated point, row by row, for a d7.a_2
 * result. Every image method casts grantType to k6.b_2, and toJsonString casts both fields to
 * String, so calling a method of the other role throws ClassCastException.
 */
package app.auth;

import app.checks.Checks;
import app.geometry.MathUtil;
import d6.CommonExceptions;
import d6.Point;
import org.json.JSONException;
import org.json.JSONObject;

public final class GridDetector implements JsonSerializable {
    // Either the grant type string or the bit matrix being scanned, depending on the constructor used.
    public final Object grantType;
    // Either the refresh token string or the callback for found result points.
    public Object refreshToken;

    public GridDetector(k6.b_2 image) {
        grantType = image;
    }

    public final float blackWhiteRunDistance(int fromX, int fromY, int toX, int toY) {
        // Swapping the axes for a steep line makes x the axis that changes most, so the loop steps
        // once per column and y moves by at most one per step.
        boolean steep = Math.abs(toY - fromY) > Math.abs(toX - fromX) ? true : false;
        if (steep) {
            int temp = fromX;
            fromX = fromY;
            fromY = temp;
            temp = toX;
            toX = toY;
            toY = temp;
        }

        int dx = Math.abs(toX - fromX);
        int dy = Math.abs(toY - fromY);
        int error = -dx / 2;
        int ystep = fromY < toY ? 1 : -1;
        int xstep = fromX < toX ? 1 : -1;
        int state = 0; // In black pixels, looking for white, first or second time.
        for (int x = fromX, y = fromY; x != toX + xstep; x += xstep) {
            int realX = steep ? y : x;
            int realY = steep ? x : y;
            // This parses as (state == 1) == b(...): state 0 advances on the first pixel where b
            // is false, state 1 on the next pixel where b is true, and state 2 on the next false
            // one.
            if (state == 1 == ((k6.b_2) grantType).b(realX, realY)) {
                if (state == 2) {
                    // The third change ends the walk, and the result is the distance from the
                    // start to this pixel.
                    return MathUtil.distance(x, y, fromX, fromY);
                }
                state++;
            }
            error += dy;
            if (error > 0) {
                if (y == toY) {
                    break;
                }
                y += ystep;
                error -= dx;
            }
        }

        // A walk that ran off the end after two changes counts as reaching just past the end
        // point; fewer changes give NaN.
        if (state == 2) {
            return MathUtil.distance(toX + xstep, toY, fromX, fromY);
        }

        return Float.NaN;
    }

    /**
     * Adds the run toward (toX, toY) to the run toward the point mirrored through the start, with
     * that mirrored point clipped to the image's d and e bounds, then subtracts 1.
     */
    public final float blackWhiteRunDistanceBothWays(int fromX, int fromY, int toX, int toY) {
        float result = blackWhiteRunDistance(fromX, fromY, toX, toY);
        float scale;
        int otherToX = fromX - (toX - fromX);
        int otherToY = 0;
        if (otherToX < 0) {
            // Example: fromX 10 and toX 30 give otherToX -10, so scale = 10 / 20 = 0.5 and the
            // mirrored x is clamped to 0.
            scale = ((float) fromX) / (fromX - otherToX);
            otherToX = 0;
        } else if (otherToX >= ((k6.b_2) this.grantType).d) {
            scale = ((float) (((k6.b_2) this.grantType).d - 1 - fromX)) / (otherToX - fromX);
            otherToX = ((k6.b_2) this.grantType).d - 1;
        } else {
            scale = 1.0f;
        }
        float fromYValue = fromY;
        int mirroredY = (int) (fromYValue - (toY - fromY) * scale);
        float scaleY;
        if (mirroredY < 0) {
            scaleY = fromYValue / (fromY - mirroredY);
        } else if (mirroredY >= ((k6.b_2) this.grantType).e) {
            scaleY = ((float) (((k6.b_2) this.grantType).e - 1 - fromY)) / (mirroredY - fromY);
            otherToY = ((k6.b_2) this.grantType).e - 1;
        } else {
            otherToY = mirroredY;
            scaleY = 1.0f;
        }
        return blackWhiteRunDistance(fromX, fromY, (int) ((otherToX - fromX) * scaleY + fromX), otherToY) + result - 1.0f;
    }

    public final float estimateModuleSize(Point start, Point end) {
        float tltrCentersDimension = blackWhiteRunDistanceBothWays((int) start.x, (int) start.y, (int) end.x, (int) end.y);
        float tlblCentersDimension = blackWhiteRunDistanceBothWays((int) end.x, (int) end.y, (int) start.x, (int) start.y);
        // If one direction finds no pattern, the other is used alone. Each two-way span is divided
        // by 7, so the average of both spans uses 14.
        if (Float.isNaN(tltrCentersDimension)) {
            return tlblCentersDimension / 7.0F;
        }
        if (Float.isNaN(tlblCentersDimension)) {
            return tltrCentersDimension / 7.0F;
        }
        // Example: spans of 70 and 84 give (70 + 84) / 14 = 11.
        return (tltrCentersDimension + tlblCentersDimension) / 14.0F;
    }

    public final d7.a_2 findAlignmentInRegion(float overallEstModuleSize, int estAlignmentX, int estAlignmentY, float allowanceFactor) throws CommonExceptions {
        // Example: a module size of 4 and a factor of 4 give an allowance of 16, so estAlignmentX
        // 10 spans columns 0 to 26.
        int allowance = (int) (allowanceFactor * overallEstModuleSize);
        int alignmentAreaLeftX = Math.max(0, estAlignmentX - allowance);
        int alignmentAreaRightX = Math.min(((k6.b_2) this.grantType).d - 1, estAlignmentX + allowance);
        // A window narrower than three module sizes throws NOT_FOUND; in the example, 26 is at
        // least 12, so it passes.
        if (((float) (alignmentAreaRightX - alignmentAreaLeftX)) < overallEstModuleSize * 3.0f) {
            throw CommonExceptions.NOT_FOUND;
        }
        int alignmentAreaTopY = Math.max(0, estAlignmentY - allowance);
        int alignmentAreaBottomY = Math.min(((k6.b_2) this.grantType).e - 1, estAlignmentY + allowance);
        if (((float) (alignmentAreaBottomY - alignmentAreaTopY)) < overallEstModuleSize * 3.0f) {
            throw CommonExceptions.NOT_FOUND;
        }
        d7.b_2 alignmentFinder = new d7.b_2(((k6.b_2) this.grantType), alignmentAreaLeftX, alignmentAreaTopY, alignmentAreaRightX - alignmentAreaLeftX, alignmentAreaBottomY - alignmentAreaTopY, overallEstModuleSize, (d6.n_2) this.refreshToken);
        int stateCount[] = new int[3];
        int top = alignmentFinder.c;
        int maxJ = alignmentFinder.c + alignmentFinder.e;
        int middleI = alignmentFinder.d + (alignmentFinder.f / 2);
        int i = 0;
        while (i < alignmentFinder.f) {
            // Rows are visited from the middle outward: i = 0, 1, 2, 3 gives offsets 0, -1, +1,
            // -2.
            int iRow = middleI + ((i & 1) == 0 ? (i + 1) / 2 : -((i + 1) / 2));
            stateCount[0] = 0;
            stateCount[1] = 0;
            stateCount[2] = 0;
            int j = top;
            while (j < maxJ && !alignmentFinder.a.b(j, iRow)) {
                j++;
            }
            int currentState = 0;
            // stateCount keeps three run lengths. Slot 1 counts pixels where b is true, slot 2
            // counts the false run after them, and slot 0 holds the false run before them once the
            // counts shift.
            while (j < maxJ) {
                if (alignmentFinder.a.b(j, iRow)) {
                    if (currentState == 1) {
                        stateCount[1] = stateCount[1] + 1;
                    } else {
                        if (currentState == 2) {
                            // A true pixel after a false run closes a false-true-false triple.
                            // When a(stateCount) accepts the triple, b(stateCount, iRow, j) is
                            // tried, and a non-null result ends the search.
                            if (alignmentFinder.a(stateCount)) {
                                d7.a_2 confirmed = alignmentFinder.b(stateCount, iRow, j);
                                if (confirmed != null) {
                                    return confirmed;
                                }
                            }
                            stateCount[0] = stateCount[2];
                            stateCount[1] = 1;
                            stateCount[2] = 0;
                            currentState = 1;
                        } else {
                            currentState++;
                            stateCount[currentState] = stateCount[currentState] + 1;
                        }
                    }
                } else {
                    if (currentState == 1) {
                        currentState++;
                    }
                    stateCount[currentState] = stateCount[currentState] + 1;
                }
                j++;
            }
            d7.a_2 confirmed;
            if (!alignmentFinder.a(stateCount) || (confirmed = alignmentFinder.b(stateCount, iRow, maxJ)) == null) {
                i++;
            } else {
                return confirmed;
            }
        }
        // When no result was confirmed, the first entry of alignmentFinder.b is returned, or
        // NOT_FOUND is thrown when that list is empty.
        if (alignmentFinder.b.isEmpty()) {
            throw CommonExceptions.NOT_FOUND;
        }
        return (d7.a_2) alignmentFinder.b.get(0);
    }

    public GridDetector(String refreshToken) {
        grantType = "refresh_token";
        // In the token role, grantType is fixed and the token passes through Checks.checkNotEmpty
        // before it is stored.
        Checks.checkNotEmpty(refreshToken);
        this.refreshToken = refreshToken;
    }

    @Override
    public final String toJsonString() throws JSONException {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("grantType", (String) this.grantType);
        jSONObject.put("refreshToken", (String) this.refreshToken);
        return jSONObject.toString();
    }
}
