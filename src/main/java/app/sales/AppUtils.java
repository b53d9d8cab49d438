/*
 * Static helpers for the sales screens: ids built from the current time plus a fixed-width random
 * number, pt-BR weight and volume labels, bitmap downscaling by API level and device, saving a
 * JPEG to external storage, and loading stored ids from preferences. Each id builder formats the
 * time with DateFormatter and appends digits from a new Random. isScopedStorage picks the folder
 * here and in SpreadsheetReport, and saveImageToGallery passes each written file to scanMediaFile.
 */
package app.sales;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import app.config.AppConfig;
import app.util.DateFormatter;

public final class AppUtils {

    /**
     * Asks the media scanner to index the file at imagePath by broadcasting its file URI;
     * saveImageToGallery calls it after each write.
     */
    public static void scanMediaFile(String imagePath, Activity activity) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(imagePath);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        activity.sendBroadcast(mediaScanIntent);
    }

    /**
     * "" and "0" return 0 without parsing. Other text goes to Double.parseDouble, so "2.5" gives
     * 2.5, "2,5" or letters throw NumberFormatException, and null throws on isEmpty.
     */
    public static double parseDecimal(String string) {
        double value;
        if (!string.isEmpty() && !string.equals("0")) {
            value = Double.parseDouble(string);
        } else {
            value = 0;
        }
        return value;
    }

    public static String generateLongId() {
        Random random = new Random();
        // nextInt(89) + 10 gives 10 to 98, always two digits, so the id is the 14-digit timestamp
        // plus two digits: 16 digits in all.
        int randomInt = random.nextInt(89) + 10;

        String dateString = DateFormatter.format("yyyyMMddHHmmss", new Date());

        return dateString + randomInt;
    }

    public static String generateReceiptId() {
        Random random = new Random();
        // 100000 to 999998, six digits, after a 12-digit timestamp and a hyphen: 19 characters.
        int randomInt = random.nextInt(899999) + 100000;

        String dateString = DateFormatter.format("yyMMddHHmmss", new Date());

        return dateString + '-' + randomInt;
    }

    public static int generateRandomNumber() {
        Random random = new Random();
        // nextInt(8999999) + 1000000 gives 1000000 to 9999998, always seven digits.
        int randomInt = random.nextInt(8999999) + 1000000;

        return randomInt;
    }

    public static String generateCode() {
        Random random = new Random();
        // The same six-digit suffix as generateReceiptId but with no hyphen: 18 digits. generateId
        // returns this form.
        int randomInt = random.nextInt(899999) + 100000;

        String dateString = DateFormatter.format("yyMMddHHmmss", new Date());

        return dateString + randomInt;
    }

    public static String generateShortCode() {
        Random random = new Random();
        // 1000 to 9998, four digits, so the code has 16 digits.
        int randomInt = random.nextInt(8999) + 1000;

        String dateString = DateFormatter.format("yyMMddHHmmss", new Date());

        return dateString + randomInt;
    }

    public static String formatQuantity(double quant, String prodType) {
        String unitBig = "kg";
        String unitSmall = "g";

        Locale locale = new Locale("pt", "BR");

        // "Litro" switches the units to l and ml; any other type, null included, keeps kg and g.
        if (prodType != null && prodType.equals("Litro")) {
            unitBig = "l";
            unitSmall = "ml";
        }

        String quantity = "";
        // From 1 up, the value is printed with three pt-BR decimals and a trailing "00" is cut. So
        // 2.5 gives "2,500" and then " - 2,5kg", 2.0 gives " - 2,0kg", and 2.25 stays " -
        // 2,250kg".
        if (quant >= 1) {
            quantity = String.format(locale, "%.3f", quant);

            String subs1 = quantity.substring(quantity.length() - 2, quantity.length());
            String parsedQuantity = "";
            if (subs1.equals("00")) {
                parsedQuantity = quantity.substring(0, quantity.length() - 2);
            } else {
                parsedQuantity = quantity;
            }

            quantity = " - " + parsedQuantity + unitBig;
        } else {
            // Below 1 the value is shown in the small unit. 0.25 moves three places to 250, and
            // 0.5 moves to 500, which is printed plain as "500" rather than "5E+2".
            quantity = BigDecimal.valueOf(quant).movePointRight(3).stripTrailingZeros().toPlainString();
            quantity = " - " + quantity + unitSmall;
        }

        return quantity;
    }

    /**
     * Same rules as formatQuantity without the " - " prefix: 2.5 gives "2,5kg" and 0.25 gives
     * "250g".
     */
    public static String formatQuantityShort(double quant, String prodType) {
        String unitBig = "kg";
        String unitSmall = "g";

        Locale locale = new Locale("pt", "BR");

        if (prodType != null && prodType.equals("Litro")) {
            unitBig = "l";
            unitSmall = "ml";
        }

        String quantity = "";
        if (quant >= 1) {
            quantity = String.format(locale, "%.3f", quant);

            String subs1 = quantity.substring(quantity.length() - 2, quantity.length());
            String parsedQuantity = "";
            if (subs1.equals("00")) {
                parsedQuantity = quantity.substring(0, quantity.length() - 2);
            } else {
                parsedQuantity = quantity;
            }

            quantity = parsedQuantity + unitBig;
        } else {
            quantity = BigDecimal.valueOf(quant).movePointRight(3).stripTrailingZeros().toPlainString();
            quantity = quantity + unitSmall;
        }

        return quantity;
    }

    public static int generateRandomCode() {
        Random random = new Random();
        // 100 to 998, three digits.
        int randomInt = random.nextInt(899) + 100;

        return randomInt;
    }

    public static String deviceModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Model first, then manufacturer, all lowercased; scaleBitmap looks for "moto" in this
        // string.
        return (model + " " + manufacturer).toLowerCase();
    }

    public static void loadEstablishmentId(final Context ctx) {

        // Reads only when the id is null or empty, so an id already in memory is kept. Missing
        // keys give "", and the cashier id is loaded into AppConfig in the same pass.
        if (AppConstants.establishmentId == null || AppConstants.establishmentId.isEmpty()) {
            SharedPreferences prefsLogin = ctx.getSharedPreferences("preferencias.properties", Context.MODE_PRIVATE);
            prefsLogin.edit();

            AppConstants.establishmentId = prefsLogin.getString("Identificador estabelecimento", "");
            AppConfig.identificadorCaixa = prefsLogin.getString("Identificador caixa", "");
        }
    }

    public static Bitmap scaleBitmap(String deviceModel, Bitmap bitmap) {
        // API 25 and below divide each side by 8, or by 12 when the model string has "moto"; newer
        // versions divide by 4, so 800x600 becomes 200x150. With integer division, a side smaller
        // than its divisor becomes 0.
        if (Build.VERSION.SDK_INT <= 25) {

            if (!deviceModel.contains("moto")) {
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) bitmap.getWidth() / 8, (int) bitmap.getHeight() / 8, true);
            } else {
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) bitmap.getWidth() / 12, (int) bitmap.getHeight() / 12, true);
            }
        } else {
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) bitmap.getWidth() / 4, (int) bitmap.getHeight() / 4, true);
        }

        return bitmap;
    }

    public static String saveImageToGallery(Bitmap image, Activity activity) {
        String appDir, pathImage;

        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, arrayOutputStream);

        // The file name is always imagem.jpg, so each call overwrites the previous image.
        if (isScopedStorage()) {
            appDir = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + "Meu Bar e Lanchonete";
            pathImage = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + "Meu Bar e Lanchonete" + File.separator + "imagem.jpg";
        } else {
            appDir = Environment.getExternalStorageDirectory() + File.separator + "Meu Bar e Lanchonete" + File.separator + "Tmp";
            pathImage = Environment.getExternalStorageDirectory() + File.separator + "Meu Bar e Lanchonete" + File.separator + "Tmp" + File.separator + "imagem.jpg";
        }

        File myDir = new File(appDir);

        boolean dirsCreated = true;
        if (!myDir.exists()) {
            dirsCreated = myDir.mkdirs();
        }
        if (dirsCreated) {
            File file = new File(pathImage);

            FileOutputStream out = null;
            try {
                try {
                    file.createNewFile();
                    out = new FileOutputStream(file);
                    out.write(arrayOutputStream.toByteArray());
                    scanMediaFile(file.getAbsolutePath(), activity);
                } finally {
                    if (out != null) {
                        out.close();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The path is returned whether or not the folder or file could be written.
        return pathImage;
    }

    public static Date endOfDay(String dateStr) {
        // Appends " - 23:59:59" to a dd/MM/yy date, giving the last second of that day.
        return DateFormatter.parse("dd/MM/yy - HH:mm:ss", dateStr + " - 23:59:59");
    }

    public static boolean isScopedStorage() {
        // API 30 is the split point; SpreadsheetReport also uses it to choose its folder.
        return Build.VERSION.SDK_INT >= 30;
    }

    /** A new record id, in the same form as generateCode. */
    public static String generateId() {
        return generateCode();
    }

    /** Same as ReceiptPrinter.removeAccents. */
    public static String normalize(String text) {
        return ReceiptPrinter.removeAccents(text);
    }
}
