/*
 * Dialog click handler whose body is empty, so its button runs nothing.
 */
package app.listeners;

import android.content.DialogInterface;

public final class EmptyDialogClickListenerA implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {}
}
