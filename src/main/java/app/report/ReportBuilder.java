package app.report;

import com.mellatra.meubarelanchonete.activity.RelatorioActivity;

/**
 * Writes into the report's summary text (RelatorioActivity.summaryBuilder).
 */
public final class ReportBuilder {

    /** Appends both texts to the summary and returns it, so callers go on appending. */
    public static StringBuilder appendHeading(RelatorioActivity activity, String first, String second) {
        // activity and its summaryBuilder must not be null; a null text is appended as "null", as
        // StringBuilder does.
        return activity.summaryBuilder.append(first).append(second);
    }

    /** Same as appendHeading. */
    public static StringBuilder appendToSummary(RelatorioActivity activity, String first, String second) {
        return appendHeading(activity, first, second);
    }
}
