package com.vallenor.cucimobil;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.Locale;

/**
 * Helpers that every screen calls.
 */
public class Function {
    /**
     * The Play licence key goes here; this build has none, so the value is a placeholder that is
     * not a key.
     */
    public static String lisence = "no licence key in this build";
    /**
     * HomeTest passes this product id to MainActivity.onProductPurchased to unlock the app.
     */
    public static String produk = "cucimobil_pro";

    public static void setText(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    public static String getText(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * "yyyyMMdd", the form kept in tblorder.tglorder; the month is 1-based.
     */
    public static String setDatePicker(int year, int month, int day) {
        // Locale.US keeps ASCII digits under any device locale. Zero-padding to 4, 2 and 2 digits
        // makes the strings sort as text in date order.
        return String.format(Locale.US, "%04d%02d%02d", year, month, day);
    }

    /**
     * "dd/MM/yyyy"; the month is 1-based.
     */
    public static String setDatePickerNormal(int year, int month, int day) {
        return String.format(Locale.US, "%02d/%02d/%04d", day, month, year);
    }

    /**
     * "yyyyMMdd" to "dd/MM/yyyy".
     */
    public static String dateToNormal(String tanggal) {
        // The input needs at least 8 characters; a shorter string throws
        // StringIndexOutOfBoundsException.
        return tanggal.substring(6, 8) + "/" + tanggal.substring(4, 6) + "/" + tanggal.substring(0, 4);
    }

    /**
     * Plain digits with no exponent and no trailing ".0": "30000.0" gives "30000", "1.5E7" gives
     * "15000000".
     */
    public static String removeE(String angka) {
        // stripTrailingZeros alone turns 30000.0 into 3E+4; toPlainString writes it back as
        // digits. A non-numeric string throws NumberFormatException.
        return new BigDecimal(angka).stripTrailingZeros().toPlainString();
    }

    /**
     * This copies sourcePath + nama2 to targetPath + nama2, so both paths must end in a separator.
     * It returns true only after the whole file is written, and false after any exception.
     */
    public static Boolean copyFile(String sourcePath, String targetPath, String nama2) {
        InputStream in;
        OutputStream out;
        try {

            // create output directory if it doesn't exist
            File dir = new File(targetPath);
            if (!dir.exists()) {
                // If the folder cannot be made, the FileOutputStream below throws and the method
                // returns false.
                dir.mkdirs();
            }

            in = new FileInputStream(sourcePath + nama2);
            out = new FileOutputStream(targetPath + nama2);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {

                // Only read bytes are written, because the last chunk of 1024 is usually shorter.
                out.write(buffer, 0, read);
            }
            in.close();

            // write the output file (You have now copied the file)
            out.flush();
            out.close();
            return true;
        } catch (Exception fnfe1) {
            fnfe1.printStackTrace();
        }

        return false;
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
