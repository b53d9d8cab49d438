/*
 * An empty dialog button listener, so a button such as Cancelar just dismisses its dialog.
 */
package com.mellatra.meubarelanchonete.activity;

import android.content.DialogInterface;

public final class CancelClickListener
    implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface d, int w) {
        // empty
    }
}
