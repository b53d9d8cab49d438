package app.text;

import com.mellatra.meubarelanchonete.activity.RelatorioActivity;

/**
 * Writes into the report's detailed text (RelatorioActivity.detailBuilder).
 */
public final class TextAppender {

    /** Appends the three texts to the detail and returns it, so callers go on appending. */
    public static StringBuilder appendEntry(RelatorioActivity activity, String first, String second, String third) {
        // activity and its detailBuilder must not be null; a null text is appended as "null", as
        // StringBuilder does.
        return activity.detailBuilder.append(first).append(second).append(third);
    }

    /** Same as appendEntry. */
    public static StringBuilder appendToDetail(RelatorioActivity activity, String first, String second, String third) {
        return appendEntry(activity, first, second, third);
    }
}
