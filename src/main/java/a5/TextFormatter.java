package a5;

import android.widget.TextView;

import java.util.Locale;

public final class TextFormatter {

    /** Shows prefix followed by the formatted values (e.g. "R$ " and "%.2f"). */
    public static void setFormatted(Locale locale, String format, Object[] args, StringBuilder prefix, TextView view) {
        // Appending changes the caller's builder, so passing the same builder twice stacks both
        // texts.
        view.setText(prefix.append(String.format(locale, format, args)).toString());
    }
}
