// Stand-in for AndroidX core's FileProvider: only the content Uri that names a file for other apps
// (the app itself reads its files back by path).
package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {
    /**
     * This always uses the absolute path. AndroidX maps the file through the configured roots and
     * throws for files outside them.
     */
    public static Uri getUriForFile(Context context, String authority, File file) {
        return new Uri.Builder().scheme("content").authority(authority).path(file.getAbsolutePath()).build();
    }
}
