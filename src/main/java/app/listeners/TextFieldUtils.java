/*
 * Returns an EditText's text with leading and trailing whitespace removed.
 */
package app.listeners;

import android.widget.EditText;

public final class TextFieldUtils {

    public static String getTrimmedText(EditText editText) {
        return editText.getText().toString().trim();
    }
}
