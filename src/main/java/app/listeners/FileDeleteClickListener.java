package app.listeners;

import android.content.DialogInterface;

import java.io.IOException;

import app.sales.PrinterConnection;

/**
 * "Imprimir" button of the text report dialog: prints the report text and then closes the dialog.
 */
public final class FileDeleteClickListener implements DialogInterface.OnClickListener {
    public final String filePath;

    public FileDeleteClickListener(String str) {
        this.filePath = str;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // An I/O failure is only logged. The dialog still closes whether or not the text was
        // printed.
        try {
            PrinterConnection.printText(this.filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        dialogInterface.dismiss();
    }
}
