/*
 * Types into a real EditText carrying the filter, one character at a time, and reads back the text
 * that survives each append.
 */
package app.sales;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pizza-size slice fields accept whole numbers from 1 to the given maximum as they are typed. */
@RunWith(RobolectricTestRunner.class)
public class IntRangeInputFilterTest {

    /**
     * A fresh field for each case, so the two cases share no text; the upper bound is passed as
     * the string "18".
     */
    private EditText sliceField() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setFilters(new InputFilter[]{new IntRangeInputFilter("18")});
        return field;
    }

    @Test
    public void keepsTypedDigitsInsideTheRangeAndDropsTheRest() {
        EditText field = sliceField();
        field.append("1");
        field.append("8");
        assertEquals("18", field.getText().toString());
        // Appending "0" after "18" would give 180, above 18, so the character is dropped and the
        // text stays "18".
        field.append("0");
        assertEquals("18", field.getText().toString());

        // A leading "0" is below the minimum of 1 and "x" is not a digit, so both are refused and
        // the field stays empty.
        EditText zero = sliceField();
        zero.append("0");
        zero.append("x");
        assertEquals("", zero.getText().toString());
    }
}
