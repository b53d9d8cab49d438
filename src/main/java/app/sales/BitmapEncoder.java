/*
 * Fills one array: eight header bytes giving width in bytes and height, low byte first, then the
 * rows packed left to right.
 */
package app.sales;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Turns the logo into an ESC/POS raster image (GS v 0), one bit a pixel, dark pixels printed.
 */
public final class BitmapEncoder {

    public static byte[] encode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Rows pad to whole bytes: width 10 gives 2 bytes.
        int widthBytes = (width + 7) / 8;
        byte[] data = new byte[8 + widthBytes * height];
        data[0] = 0x1D;
        data[1] = 0x76;
        data[2] = 0x30;
        data[3] = 0x00;
        data[4] = (byte) (widthBytes & 0xFF);
        data[5] = (byte) ((widthBytes >> 8) & 0xFF);
        data[6] = (byte) (height & 0xFF);
        data[7] = (byte) ((height >> 8) & 0xFF);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = bitmap.getPixel(x, y);
                int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                // Only pixels over half opaque and darker than mid grey print, so transparent
                // areas stay blank.
                if (Color.alpha(pixel) > 127 && luminance < 128) {
                    // x = 9 sets 0x80 >> 1 = 0x40 in row byte 1.
                    data[8 + y * widthBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return data;
    }
}
