package com.mellatra.meubarelanchonete.activity;

import android.content.DialogInterface;

/**
 * No-op OnClickListener for the partial payment dialog.
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {
    /**
     * The "Não" button needs no code, because AlertDialog closes itself after any button click.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        //Apenas fechar o dialog
    }
}
