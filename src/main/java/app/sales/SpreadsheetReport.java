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

import app.util.DateFormatter;
import z7.c2_2;
import z7.d2_2;
import z7.g1_2;
import z7.n0_2;
import z7.r1_2;
import z7.x_2;

public final class SpreadsheetReport {
    public y7.l_2 sheet;
    public d2_2 writer = null;
    public Locale locale = new Locale("pt", "BR");
    public Activity activity;
    public File file;
    public String filePath;
    public y7.j_2 font;
    public y7.i_2 cellFormat;

    public SpreadsheetReport(String reportName, Activity activity) {
        String reportDirectory;
        this.activity = activity;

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

        if (dirsCreated) {
            file = new File(reportName);
            filePath = file.getAbsolutePath();

            font = new y7.j_2(12, x7.j_2.c, x7.d_2.d, x7.i_2.c);
            try {
                // the weight can only change while the font is not yet in use
                if (font.j) {
                    throw new n0_2(n0_2.d);
                }
                DateFormatter.check(!font.j);
                font.d_4 = 700;
            } catch (y7.n_2 e) {
                e.printStackTrace();
            }
            cellFormat = new y7.i_2(font);
        }
    }

    public void addText(int collumn, int row, String text) {
        y7.d_2 cell = new y7.d_2(collumn, row, text);
        try {
            sheet.b(cell);
        } catch (g1_2 e) {
            e.printStackTrace();
        } catch (y7.n_2 e) {
            e.printStackTrace();
        }
    }

    public void addNumber(int collumn, int row, double number) {
        String formattedNumber = String.format(locale, "%.2f", number);
        y7.d_2 cell = new y7.d_2(collumn, row, formattedNumber);
        try {
            sheet.b(cell);
        } catch (g1_2 e) {
            e.printStackTrace();
        } catch (y7.n_2 e) {
            e.printStackTrace();
        }
    }

    public void addFormattedText(int collumn, int row, String text) {
        y7.d_2 cell = new y7.d_2(collumn, row, text, cellFormat);
        try {
            sheet.b(cell);
        } catch (g1_2 e) {
            e.printStackTrace();
        } catch (y7.n_2 e) {
            e.printStackTrace();
        }
    }

    public void share() {
        Uri uri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getApplicationContext().getPackageName() + ".fileprovider", new File(filePath));

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("application/vnd.ms-excel");

        Intent chooser = Intent.createChooser(intent, activity.getResources().getText(R.string.compartilhar_xls));

        List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            activity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        activity.startActivity(chooser);
    }

    public void openWriter() {
        try {
            r7.j_2 settings = new r7.j_2();
            this.writer = new d2_2(new FileOutputStream(this.file), settings);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void addSheet(String sheetName, int index) {
        c2_2 newSheet = new c2_2(sheetName, writer.g, writer.f, writer.n, writer.p, writer);
        int position;
        if (index <= 0) {
            writer.h.add(0, newSheet);
            position = 0;
        } else if (index > writer.h.size()) {
            position = writer.h.size();
            writer.h.add(newSheet);
        } else {
            writer.h.add(index, newSheet);
            position = index;
        }

        // move the sheet indexes at or after the insert position
        x_2 references = writer.j;
        if (references != null) {
            for (x_2.a_2 reference : (ArrayList<x_2.a_2>) references.b) {
                if (reference.b >= position) {
                    reference.b++;
                }
                if (reference.c >= position) {
                    reference.c++;
                }
            }
        }

        ArrayList records = writer.k;
        if (records != null && records.size() > 0) {
            r1_2 firstRecord = (r1_2) writer.k.get(0);
            if (firstRecord.b == r1_2.i) {
                int sheetCount = writer.h.size();
                DateFormatter.check(firstRecord.b == r1_2.i);
                firstRecord.d = sheetCount;
                firstRecord.m();
            }
        }
        this.loadSheet(index);
    }

    public void autoSizeColumns(int rowCount) {
        for (int i = 0; i < rowCount; ++i) {
            r7.d_2 view = sheet.a(i);
            view.f = true;
            sheet.e(i, view);
        }
    }

    public void saveAndNotify() {
        try {
            this.writer.g();
            this.writer.b();

            String directory = "";
            if (AppUtils.isScopedStorage()) {
                directory = "/" + Environment.DIRECTORY_DOWNLOADS + "/Meu Bar e Lanchonete";
            } else {
                directory = "/Meu Bar e Lanchonete";
            }

            Toast.makeText(activity, "Arquivo criado na pasta " + directory, Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (y7.n_2 e) {
            e.printStackTrace();
        }
    }

    public y7.l_2 getSheet() {
        return sheet;
    }

    public void loadSheet(int index) {
        this.sheet = this.writer.e(index);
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
}
