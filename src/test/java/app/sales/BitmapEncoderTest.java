package app.sales;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The printed logo: an ESC/POS raster image with one bit a pixel, dark pixels set. */
@RunWith(RobolectricTestRunner.class)
public class BitmapEncoderTest {

    @Test
    public void encodesTheLogoAsARasterImageOfItsDarkPixels() {
        Bitmap logo = Bitmap.createBitmap(10, 2, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.WHITE);
        logo.setPixel(0, 0, Color.BLACK);
        logo.setPixel(9, 1, Color.BLACK);

        byte[] data = BitmapEncoder.encode(logo);

        // GS v 0, normal mode, 2 bytes a row, 2 rows
        assertArrayEquals(new byte[]{0x1D, 0x76, 0x30, 0x00, 2, 0, 2, 0}, Arrays.copyOf(data, 8));
        assertEquals(12, data.length);
        assertArrayEquals(new byte[]{(byte) 0x80, 0x00, 0x00, 0x40}, Arrays.copyOfRange(data, 8, 12));
    }
}
