/*
 * Tests whether an EditText holds no text at all; input made only of spaces counts as non-empty.
 */
package app.listeners;

import android.widget.EditText;

public final class EmptyFieldCheck {

    public static boolean isEmpty2(EditText editText) {
        return editText.getText().toString().isEmpty();
    }

    /** Same as isEmpty2. */
    public static boolean isEmpty(EditText editText) {
        return isEmpty2(editText);
    }
}
