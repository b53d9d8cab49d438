package app.listeners;

import android.widget.EditText;

import app.database.DatabaseRef;
import app.order.print.Tab;

public final class QueryHelpers {

    /**
     * Path is cashSession/<tab id>/<child>; the tab must already have an id.
     */
    public static DatabaseRef childPath(Tab tab, DatabaseRef cashSession, String child) {
        return cashSession.child(tab.getId())
                .child(child);
    }

    /**
     * Exact comparison with no trimming, so surrounding spaces make it unequal.
     */
    public static boolean textEquals(EditText editText, String destination) {
        return editText.getText().toString().equals(destination);
    }
}
