package text;

import android.widget.EditText;

/**
 * The number of characters typed in a field (a masked phone is complete at 14 or 15, a password
 * needs at least 8).
 */
public final class TextLengthCounter {

    public static int getLength(EditText editText) {
        // Counts every character, mask punctuation included.
        return editText.getText().length();
    }

    /** Same as getLength. */
    public static int count(EditText editText) {
        return getLength(editText);
    }

    /** Same as getLength. */
    public static int contarCaracteres(EditText editText) {
        return getLength(editText);
    }
}
