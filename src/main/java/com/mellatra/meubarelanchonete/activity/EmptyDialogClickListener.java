/*
 * Dialog click listener whose onClick deliberately does nothing, for buttons that need a listener
 * but no action.
 */
package com.mellatra.meubarelanchonete.activity;

import android.content.DialogInterface;

public final class EmptyDialogClickListener implements DialogInterface.OnClickListener{
    @Override
    public void onClick(DialogInterface dialog, int which) {
        //Nada acontece ao clique proposital
    }
}
