package report;

/**
 * A report (spreadsheet) could not be written.
 */
public class RelatorioException extends Exception {

    /**
     * Checked exception: every caller writing a report must catch or declare it.
     */
    public RelatorioException(String message) {
        super(message);
    }
}
