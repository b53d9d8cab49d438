/*
 * Click handler with an empty body; the dialog simply closes.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissListener2 implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
