/*
 * Builds an .xls report with the jxl library in a "Relatórios" folder on external storage and can
 * share it through a chooser. Calls must come in order: the constructor fixes the file and the
 * bold header format, openWriter creates the workbook, addSheet adds and selects a sheet, the add
 * methods fill that sheet, and saveAndNotify writes and closes it before share sends the file.
 * Each step does nothing while writer or sheet is null, and jxl exceptions are only printed.
 */
package app.sales;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.mellatra.meubarelanchonete.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jxl.CellView;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

public final class SpreadsheetReport {
    /**
     * The sheet the add methods write to; it is null until addSheet or loadSheet sets it, and
     * every add method returns early while it is null.
     */
    public WritableSheet sheet;
    /**
     * Null until openWriter succeeds; every method that uses it returns early while it is null.
     */
    public WritableWorkbook writer = null;
    /**
     * Used only by addNumber, which gives a comma as the decimal separator.
     */
    public Locale locale = new Locale("pt", "BR");
    public Activity activity;
    public File file;
    public String filePath;
    public WritableFont font;
    public WritableCellFormat cellFormat;

    public SpreadsheetReport(String reportName, Activity activity) {
        String reportDirectory;
        this.activity = activity;

        // On API 30 and later the folder sits under Downloads; before that it sits at the storage
        // root, the same split saveImageToGallery makes.
        if (AppUtils.isScopedStorage()) {
            reportName = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + "Meu Bar e Lanchonete" + File.separator + "Relatórios" + File.separator + reportName + ".xls";
            reportDirectory = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + "Meu Bar e Lanchonete" + File.separator + "Relatórios";
        } else {
            reportName = Environment.getExternalStorageDirectory() + File.separator + "Meu Bar e Lanchonete" + File.separator + "Relatórios" + File.separator + reportName + ".xls";
            reportDirectory = Environment.getExternalStorageDirectory() + File.separator + "Meu Bar e Lanchonete" + File.separator + "Relatórios";
        }

        File reportDir = new File(reportDirectory);

        boolean dirsCreated = true;
        if (!reportDir.exists()) {
            dirsCreated = reportDir.mkdirs();
        }

        // When the folder can't be made, file, filePath, font and cellFormat all stay null.
        if (dirsCreated) {
            file = new File(reportName);
            filePath = file.getAbsolutePath();

            // One bold Arial 12 format, shared by every addFormattedText cell.
            font = new WritableFont(WritableFont.ARIAL, 12);
            try {
                // the weight can only change while the font is not yet in use
                font.setBoldStyle(WritableFont.BOLD);
            } catch (WriteException e) {
                e.printStackTrace();
            }
            cellFormat = new WritableCellFormat(font);
        }
    }

    /**
     * Writes a text cell at column and row of the selected sheet; on a failure, such as a row past
     * the sheet limit, the error is printed and the cell dropped.
     */
    public void addText(int collumn, int row, String text) {
        if (sheet == null) return;
        Label cell = new Label(collumn, row, text);
        try {
            sheet.addCell(cell);
        } catch (RowsExceededException e) {
            e.printStackTrace();
        } catch (WriteException e) {
            e.printStackTrace();
        }
    }

    public void addNumber(int collumn, int row, double number) {
        if (sheet == null) return;
        // The number becomes a text label, not a numeric cell: 1234.5 gives "1234,50" and 2 gives
        // "2,00".
        String formattedNumber = String.format(locale, "%.2f", number);
        Label cell = new Label(collumn, row, formattedNumber);
        try {
            sheet.addCell(cell);
        } catch (RowsExceededException e) {
            e.printStackTrace();
        } catch (WriteException e) {
            e.printStackTrace();
        }
    }

    public void addFormattedText(int collumn, int row, String text) {
        if (sheet == null) return;
        Label cell = new Label(collumn, row, text, cellFormat);
        try {
            sheet.addCell(cell);
        } catch (RowsExceededException e) {
            e.printStackTrace();
        } catch (WriteException e) {
            e.printStackTrace();
        }
    }

    public void share() {
        // The authority is the package name plus ".fileprovider", which must match a provider the
        // app declares; filePath must have been set by the constructor.
        Uri uri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getApplicationContext().getPackageName() + ".fileprovider", new File(filePath));

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("application/vnd.ms-excel");

        Intent chooser = Intent.createChooser(intent, activity.getResources().getText(R.string.compartilhar_xls));

        List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY);

        // Each package returned for the chooser gets read and write access to the URI, so the
        // receiving app can open the file.
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            activity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        activity.startActivity(chooser);
    }

    /**
     * Binds a new workbook to file, but nothing reaches disk until write or saveAndNotify. On
     * IOException writer stays null, so every later step is skipped.
     */
    public void openWriter() {
        try {
            WorkbookSettings settings = new WorkbookSettings();
            this.writer = Workbook.createWorkbook(this.file, settings);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void addSheet(String sheetName, int index) {
        if (writer == null) return;
        // jxl inserts the new sheet at index, and loadSheet then makes it the sheet the add
        // methods target.
        writer.createSheet(sheetName, index);
        this.loadSheet(index);
    }

    /**
     * Despite its name, this sets autosize on columns 0 to rowCount - 1 of the selected sheet, so
     * their widths follow their content.
     */
    public void hideRows(int rowCount) {
        if (sheet == null) return;
        for (int i = 0; i < rowCount; ++i) {
            CellView view = sheet.getColumnView(i);
            view.setAutosize(true);
            sheet.setColumnView(i, view);
        }
    }

    public void saveAndNotify() {
        if (this.writer == null) return;
        try {
            // The workbook is written first and then closed, and the toast naming the folder
            // appears only when both succeed. After close, no cell can be added.
            this.writer.write();
            this.writer.close();

            String directory = "";
            if (AppUtils.isScopedStorage()) {
                directory = "/" + Environment.DIRECTORY_DOWNLOADS + "/Meu Bar e Lanchonete";
            } else {
                directory = "/Meu Bar e Lanchonete";
            }

            Toast.makeText(activity, "Arquivo criado na pasta " + directory, Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (WriteException e) {
            e.printStackTrace();
        }
    }

    public WritableSheet getSheet() {
        return sheet;
    }

    public void loadSheet(int index) {
        if (this.writer == null) return;
        // Selects an existing sheet by position, so cells can be added to an earlier sheet after a
        // later one was created.
        this.sheet = this.writer.getSheet(index);
    }

    /** Same as addFormattedText: a header cell. */
    public void writeHeader(int collumn, int row, String text) {
        addFormattedText(collumn, row, text);
    }

    /** Same as addText. */
    public void writeCell(int collumn, int row, String text) {
        addText(collumn, row, text);
    }

    /** Same as addText. */
    public void addCell(int collumn, int row, String text) {
        addText(collumn, row, text);
    }

    /** Same as addNumber. */
    public void writeValue(int collumn, int row, double number) {
        addNumber(collumn, row, number);
    }

    /** Same as addSheet: inserts a sheet with that name at index and selects it. */
    public void insertRow(String sheetName, int index) {
        addSheet(sheetName, index);
    }

    /** Same as addFormattedText: a header cell. */
    public void addHeaderCell(int collumn, int row, String text) {
        addFormattedText(collumn, row, text);
    }

    /** Same as addSheet. */
    public void createSheet(String sheetName, int index) {
        addSheet(sheetName, index);
    }

    /** Same as loadSheet. */
    public void selectSheet(int index) {
        loadSheet(index);
    }

    /** Same as getSheet: the selected sheet. */
    public WritableSheet getCurrentSheet() {
        return sheet;
    }

    /** Same as hideRows: sizes the first columnCount columns of the selected sheet to their content. */
    public void fitColumns(int columnCount) {
        hideRows(columnCount);
    }

    /** Writes the workbook to its file; unlike saveAndNotify, it neither closes it nor tells the user. */
    public void write() {
        if (writer == null) return;
        try {
            // The workbook stays open, so close must still follow.
            writer.write();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Closes the workbook after write; no cell may be added afterwards. */
    public void close() {
        if (writer == null) return;
        try {
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (WriteException e) {
            e.printStackTrace();
        }
    }
}
