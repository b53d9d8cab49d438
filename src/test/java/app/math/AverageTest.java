package app.math;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The report's ticket average: total over the sales, and none for a period without sales. */
@RunWith(RobolectricTestRunner.class)
public class AverageTest {

    @Test
    public void averagesTheTotalOverTheSalesAndIsZeroWithoutSales() {
        // 150.0 over 4 sales gives 37.5.
        assertEquals(37.5, Average.of(4, 4, 150.0, 4), 1e-9);
        // Zero sales must give exactly 0, not NaN from dividing by zero.
        assertEquals(0.0, Average.average(0, 0, 0.0, 0), 0.0);
    }
}
