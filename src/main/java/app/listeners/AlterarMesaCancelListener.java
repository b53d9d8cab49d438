/*
 * Dialog button handler that closes the table-change screen: any button routed here, whatever its
 * index, finishes the activity it was given.
 */
package app.listeners;

import android.content.DialogInterface;

import com.mellatra.meubarelanchonete.activity.AlterarMesaActivity;

public final class AlterarMesaCancelListener implements DialogInterface.OnClickListener {

    public final AlterarMesaActivity activity;

    public AlterarMesaCancelListener(AlterarMesaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
