// Stand-in for zxing-android-embedded's IntentIntegrator: starts the scan intent for a result and
// reads the scanner's answer (the scanner itself is the host's: a test supplies its result).
package com.google.zxing.integration.android;

import android.app.Activity;
import android.content.Intent;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts an implicit scan intent instead of the library's own capture activity, and passes every
 * extra except an Integer as its string form, where the library keeps Boolean, Long and similar
 * types.
 */
public class IntentIntegrator {
    public static final int REQUEST_CODE = 0x0000c0de;
    public static final Collection<String> ALL_CODE_TYPES = null;

    private final Activity activity;
    private final Map<String, Object> moreExtras = new HashMap<>();
    private Collection<String> desiredBarcodeFormats;

    public IntentIntegrator(Activity activity) {
        this.activity = activity;
    }

    public final IntentIntegrator setDesiredBarcodeFormats(Collection<String> desiredBarcodeFormats) {
        this.desiredBarcodeFormats = desiredBarcodeFormats;
        return this;
    }

    public final IntentIntegrator addExtra(String key, Object value) {
        moreExtras.put(key, value);
        return this;
    }

    public final void initiateScan() {
        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
        if (desiredBarcodeFormats != null) {
            intent.putExtra("SCAN_FORMATS", String.join(",", desiredBarcodeFormats));
        }
        for (Map.Entry<String, Object> extra : moreExtras.entrySet()) {
            if (extra.getValue() instanceof Integer) {
                intent.putExtra(extra.getKey(), (Integer) extra.getValue());
            } else {
                intent.putExtra(extra.getKey(), String.valueOf(extra.getValue()));
            }
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** The scan's result for this request code (empty contents when cancelled), else null. */
    public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE) {
            return null;
        }
        if (resultCode == Activity.RESULT_OK && intent != null) {
            return new IntentResult(intent.getStringExtra("SCAN_RESULT"));
        }
        return new IntentResult(null);
    }
}
