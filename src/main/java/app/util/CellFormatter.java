/*
 * Writes formatted or concatenated text onto a caller's StringBuilder, and for report cells puts
 * the builder's whole accumulated contents into one cell of the report.
 */
package app.util;

import java.util.Locale;

import app.sales.SpreadsheetReport;

public final class CellFormatter {

  public static String appendTwice(StringBuilder cor, String s1, String s2) {
    cor.append(s1);
    cor.append(s2);
    return cor.toString();
  }

  /**
   * The builder is not cleared, so the cell receives everything appended so far, not only this
   * call's formatted text; reusing one builder repeats earlier text in later cells.
   */
  public static void formatAndReport(Locale br, String str, Object[] arr, StringBuilder cor, SpreadsheetReport relatorio, int row, int col) {
    cor.append(String.format(br, str, arr));
    relatorio.addText(row,col,cor.toString());
  }

  /** Same as formatAndReport. */
  public static void writeCell(Locale br, String str, Object[] arr, StringBuilder cor, SpreadsheetReport relatorio, int row, int col) {
    formatAndReport(br, str, arr, cor, relatorio, row, col);
  }

  /** Same as formatAndReport. */
  public static void writeFormatted(Locale br, String str, Object[] arr, StringBuilder cor, SpreadsheetReport relatorio, int row, int col) {
    formatAndReport(br, str, arr, cor, relatorio, row, col);
  }
}
