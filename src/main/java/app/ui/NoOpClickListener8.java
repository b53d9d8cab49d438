package app.ui;

import android.content.DialogInterface;

/**
 * Fecha o diálogo sem ação alguma.
 */
public final class NoOpClickListener8 implements DialogInterface.OnClickListener {

    /**
     * Does nothing; the dialog closes by itself after the click.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }

}
