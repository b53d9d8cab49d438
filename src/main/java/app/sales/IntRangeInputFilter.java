/*
 * Input filter that accepts an edit only when the whole resulting text parses as an int between
 * min (1) and max (parsed from the constructor's string).
 */
package app.sales;

import android.text.InputFilter;
import android.text.Spanned;

public final class IntRangeInputFilter implements InputFilter {

    public int min = 1;
    public int max;

    public IntRangeInputFilter(String intmax) {
        this.max = Integer.parseInt(intmax);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Rebuilds the text as it would read after the edit. With max 50, typing "7" after "4"
        // gives "47", which is kept; typing "9" after "5" gives "59", which is refused.
        String value = dest.subSequence(0, dstart).toString() + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length()).toString();
        try {
            int input = Integer.parseInt(value);
            boolean outOfRange;

            if (min > max) {
                outOfRange = input < max || input > min;
            } else {
                outOfRange = input < min || input > max;
            }

            if (!outOfRange){
                return null;
            }
        } catch (NumberFormatException ignored) {

        }

        // Reached when the value is out of range or not an integer, empty text included; returning
        // "" drops the change.
        return "";
    }
}
