/*
 * Same no-op dialog click listener, with its dialog parameter named dialogInner; a button using it
 * runs no code on click.
 */
package com.mellatra.meubarelanchonete.activity;

import android.content.DialogInterface;

public final class EmptyDialogClickListenerInner implements DialogInterface.OnClickListener{
    @Override
    public void onClick(DialogInterface dialogInner, int which) {
        //Nada acontece ao clique proposital
    }
}
