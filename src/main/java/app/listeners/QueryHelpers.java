/*
 * Two small helpers: one builds the path cashSession/tabId/child from a tab's id, and the other
 * compares an EditText's full, untrimmed text exactly with a string.
 */
package app.listeners;

import android.widget.EditText;

import com.google.firebase.database.DatabaseReference;
import app.order.print.Tab;

public final class QueryHelpers {

    public static DatabaseReference childPath(Tab tab, DatabaseReference cashSession, String child) {
        return cashSession.child(tab.getId())
                .child(child);
    }

    public static boolean textEquals(EditText editText, String destination) {
        return editText.getText().toString().equals(destination);
    }
}
