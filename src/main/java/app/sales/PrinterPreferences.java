/*
 * Writes printer, login and printer-configured settings to the "preferencias.properties" file, the
 * same file AppUtils.loadEstablishmentId reads, and reads back the printer address.
 */
package app.sales;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrinterPreferences {
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public PrinterPreferences(final Context context) {
        this.prefs = context.getSharedPreferences("preferencias.properties", Context.MODE_PRIVATE);
        // One editor is kept for the object's life, and each save method commits it synchronously,
        // so its values are stored when the call returns.
        this.editor = this.prefs.edit();
    }

    public final void savePrinter(String name, String address) {
        editor.putString("Nome impressora", name);
        editor.putString("MAC impressora", address);
        editor.commit();
    }

    public final void saveLogin(String name, String password, boolean remember) {
        editor.putString("login", name);
        editor.putString("password", password);
        editor.putBoolean("ficar conectado", remember);
        editor.commit();
    }

    public final void savePrinterConfigured(boolean configured) {
        editor.putBoolean("IMPRESSORA_CONFIGURADA", configured);
        editor.commit();
    }

    public final String getPrinterMac() {
        return this.prefs.getString("MAC impressora", "");
    }
}
