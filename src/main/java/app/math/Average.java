package app.math;

/**
 * The report's ticket average (ticket médio): a total over the number of sales.
 */
public final class Average {

    /**
     * total / divisor when count is above zero, else 0 (a period with no sales has no average).
     */
    public static double of(double count, double sameCount, double total, double divisor) {
        // Zero unless count and sameCount are both positive; otherwise total over divisor, e.g.
        // 150 / 3 gives 50.
        return count > 0 && sameCount > 0 ? total / divisor : 0;
    }

    /** Same as of. */
    public static double average(double count, double sameCount, double total, double divisor) {
        return of(count, sameCount, total, divisor);
    }
}
