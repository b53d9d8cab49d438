/*
 * Writes report text into a RelatorioActivity's spreadsheet while returning a running integer
 * total, appends formatted text to a StringBuilder, and names numeric status codes.
 */
package app.util;

import com.mellatra.meubarelanchonete.activity.RelatorioActivity;

import java.util.Locale;

public final class Mensagens {

  /**
   * The new total is only returned, so the caller must keep it; total 10 with valorInt 5 returns
   * 15.
   */
  public static int reportAndSum(RelatorioActivity relatorioActivity, int row, int col, String val, int total, int valorInt) {
      relatorioActivity.spreadsheet.addFormattedText(row, col, val);
      return total + valorInt;
  }

  /**
   * The formatted text goes before the suffix s, and the result is read from the caller's builder.
   */
  public static void formatAndConcat(Locale br, String val, Object[] values, StringBuilder cor, String s) {
      cor.append(String.format(br, val, values));
      cor.append(s);
  }

  /**
   * Codes 1..4 have names; any other code returns the four-letter string "null", not a null
   * reference.
   */
  public static String statusName(int status) {
      switch (status) {
          case 1:
              return "OK";
          case 2:
              return "TRANSIENT_ERROR";
          case 3:
              return "FATAL_ERROR";
          case 4:
              return "INVALID_PAYLOAD";
          default:
              return "null";
      }
  }

  /** Same as reportAndSum. */
  public static int addSectionRow(RelatorioActivity relatorioActivity, int row, int col, String val, int total, int valorInt) {
      return reportAndSum(relatorioActivity, row, col, val, total, valorInt);
  }

  /** Same as reportAndSum. */
  public static int writeLabel(RelatorioActivity relatorioActivity, int row, int col, String val, int total, int valorInt) {
      return reportAndSum(relatorioActivity, row, col, val, total, valorInt);
  }

  /** Same as formatAndConcat. */
  public static void appendFormatted(Locale br, String val, Object[] values, StringBuilder cor, String s) {
      formatAndConcat(br, val, values, cor, s);
  }

  /** Same as formatAndConcat. */
  public static void appendLabeledValue(Locale br, String val, Object[] values, StringBuilder cor, String s) {
      formatAndConcat(br, val, values, cor, s);
  }
}
