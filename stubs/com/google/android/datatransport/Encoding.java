// Stand-in for Firebase's datatransport Encoding (not served): the name of a payload encoding.
package com.google.android.datatransport;

public final class Encoding {
    public final String name;

    private Encoding(String name) {
        this.name = name;
    }

    /**
     * Unlike datatransport's, Encodings with equal names are unequal here.
     */
    public static Encoding of(String name) {
        return new Encoding(name);
    }
}
