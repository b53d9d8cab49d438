/*
 * Stateless adapter that serves three library callback interfaces from one class, plus a static
 * helper for spreadsheet cells. The three shared instances are identical. Which behaviour runs
 * depends only on the interface the caller uses: reading the installer name, testing a cursor for
 * rows, or building a component through DatabaseRegistrar.a.
 */
package app.listeners;

import android.content.Context;
import android.database.Cursor;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.database.DatabaseRegistrar;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.util.Locale;

import app.sales.SpreadsheetReport;

public final class PlatformLookupAdapter implements SQLiteEventStore.Function, LibraryVersionComponent.VersionExtractor, ComponentFactory {

    public static final PlatformLookupAdapter INSTALLER_NAME = new PlatformLookupAdapter();
    public static final PlatformLookupAdapter CURSOR_HAS_ROWS = new PlatformLookupAdapter();
    public static final PlatformLookupAdapter COMPONENT_FACTORY = new PlatformLookupAdapter();

    /**
     * Appends the formatted text to sb and writes the builder's whole contents through addText,
     * with sheetIndex and column as its first two arguments. It returns row plus step, so row 4
     * with step 2 gives 6. Because sb is not cleared, earlier text stays in front of the new part.
     */
    public static int writeFormattedCell(Locale locale, String pattern, Object[] args,
                                         StringBuilder sb, SpreadsheetReport excelHelper,
                                         int sheetIndex, int column, int row, int step) {
        sb.append(String.format(locale, pattern, args));
        excelHelper.addText(sheetIndex, column, sb.toString());
        return row + step;
    }

    @Override
    public String extract(Object obj) {
        Context context = (Context) obj;
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        // A null installer name yields an empty string without calling FirebaseCommonRegistrar.b.
        return installer != null ? FirebaseCommonRegistrar.b(installer) : "";
    }

    @Override
    public Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;
        Encoding key = SQLiteEventStore.PROTOBUF_ENCODING;
        // True when the cursor holds at least one row, boxed as a Boolean for the generic
        // interface.
        return Boolean.valueOf(cursor.getCount() > 0);
    }

    @Override
    public Object create(ComponentContainer componentContainer) {
        return DatabaseRegistrar.a(componentContainer);
    }
}
