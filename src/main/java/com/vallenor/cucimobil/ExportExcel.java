/*
 * Builds .xls reports from the app's SQLite tables and views with the jxl library. onCreate
 * chooses the output folder by Android version and shows that location in ePath. export dispatches
 * on the type to one of four builders, and each builder follows the same sequence. createLabel
 * sets the cell formats, setHeader writes the shop's name, address and phone as merged centred
 * rows, and excelNextLine adds two blank rows. setJudul then writes bold column titles, and one
 * row follows per record. Every helper writes at the shared row counter and then advances it, so
 * the order of calls fixes the sheet layout.
 */
package com.vallenor.cucimobil;

import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.opencsv.CSVWriter;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import jxl.CellView;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Alignment;
import jxl.format.UnderlineStyle;
import jxl.write.Formula;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * Writes one .xls report chosen by the "type" extra into path; row is the next sheet row and
 * starts again at 0 with each export.
 */
public class ExportExcel extends AppCompatActivity {

    String type;
    Database db;
    int row = 0;
    String nama;
    String path;

    private WritableCellFormat timesBoldUnderline;
    private WritableCellFormat times;
    private WritableCellFormat timesBold;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export_excel);
        db = new Database(this);
        type = getIntent().getStringExtra("type");
        path = Environment.getExternalStorageDirectory().toString()+"/Download/";

        try {
            File dir = new File(Environment.getExternalStorageDirectory() + "/Desain2");
            dir.mkdirs();
        } catch (Exception e) {
        }
        EditText ePath = findViewById(R.id.ePath);
        // From Android 10 (Q) on, reports go to the app's own "Laporan" external files folder; on
        // earlier versions they go to the shared Download folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            path = getExternalFilesDir("Laporan").toString()+"/";
            ePath.setText("Internal Storage/Android/data/"+getPackageName()+"/files/Laporan/");
        }else {
            path = Environment.getExternalStorageDirectory().toString()+"/Download/";
            ePath.setText("Internal Storage/Download");
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The action bar's up arrow acts like Back; every item, including this one, is still
        // passed on to the superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * If type is none of the four names, nothing is written and no message appears. Errors from
     * file creation or jxl are thrown out of this click handler.
     */
    public void export(View v) throws IOException, WriteException {
        row = 0;
        if (type.equals("pelanggan")){
            nama = "Laporan Pelanggan";
            exPelanggan();
        }else if (type.equals("jasa")){
            nama = "Laporan Jasa";
            exJasa();
        }else if (type.equals("penjualan")){
            nama = "Laporan Penjualan";
            exLaporanPenjualan();
        }else if (type.equals("pendapatan")){
            nama = "Laporan Pendapatan";
            exLaporanPendapatan();
        }


    }

    private void exLaporanPendapatan() throws IOException, WriteException {
        // The file name joins the report title with the current time down to the second, in the
        // form day-month-year_hourminutesecond.
        File file = new File(path+nama+ " " + getDate("dd-MM-yyyy_HHmmss") + ".xls");
        WorkbookSettings wbSettings = new WorkbookSettings();
        wbSettings.setLocale(new Locale("en", "EN"));
        WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
        workbook.createSheet("Report", 0);
        WritableSheet excelSheet = workbook.getSheet(0);
        createLabel(excelSheet);
        // valueMerge is the column count of this report, 7 here, so the shop header rows span
        // columns A to G.
        setHeader(db, excelSheet, 7);
        // With a full shop header, rows 0 to 2 hold the header, rows 3 and 4 are blank, the titles
        // go on row 5 and data starts on row 6.
        excelNextLine(excelSheet,2);
        String header[] = {"No.","Faktur","Tanggal Order", "Nama Pelanggan", "Total","Bayar","Kembali"};
        setJudul(excelSheet, header);
        int no =1;
        // Lists only vorder rows whose status is 1, one spreadsheet row per order.
        Cursor res = db.sq("SELECT * FROM vorder WHERE status=1");
        if (res.getCount()>0) {
            while (res.moveToNext()){
                String faktur = res.getString(res.getColumnIndex("faktur"));
                String tanggal = res.getString(res.getColumnIndex("tglorder"));
                String pelanggan = res.getString(res.getColumnIndex("pelanggan"));
                String totaljud = res.getString(res.getColumnIndex("total"));
                String bayar = res.getString(res.getColumnIndex("bayar"));
                String totalkembali = res.getString(res.getColumnIndex("kembali"));
                addLabel(excelSheet, 0,row,no+"");
                addLabel(excelSheet, 1,row,faktur);
                // dateToNormal and removeE reformat the stored date and amounts. Every cell,
                // numbers included, is written as a text Label.
                addLabel(excelSheet, 2,row,Function.dateToNormal(tanggal));
                addLabel(excelSheet, 3,row,pelanggan);
                addLabel(excelSheet, 4,row,Function.removeE(totaljud));
                addLabel(excelSheet, 5,row,Function.removeE(bayar));
                addLabel(excelSheet, 6,row,Function.removeE(totalkembali));
                row++;
                no++;
            }
            // The workbook is written only when there is data; with no rows the empty file that
            // createWorkbook opened is closed and deleted.
            workbook.write();
            workbook.close();
            Toast.makeText(this, "Berhasil",Toast.LENGTH_SHORT).show();
        }else {
            workbook.close();
            file.delete();
            Toast.makeText(this, "Tidak Ada Data",Toast.LENGTH_SHORT).show();
        }
        res.close();
    }

    private void exLaporanPenjualan() throws IOException, WriteException {
        File file = new File(path+nama+ " " + getDate("dd-MM-yyyy_HHmmss") + ".xls");
        WorkbookSettings wbSettings = new WorkbookSettings();
        wbSettings.setLocale(new Locale("en", "EN"));
        WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
        workbook.createSheet("Report", 0);
        WritableSheet excelSheet = workbook.getSheet(0);
        createLabel(excelSheet);
        setHeader(db, excelSheet, 9);
        excelNextLine(excelSheet,2);
        String header[] = {"No.","Faktur","Tanggal Order", "Nama Pelanggan", "Jasa", "Jumlah","Harga","Total","Keterangan"};
        setJudul(excelSheet, header);
        int no =1;
        Cursor res = db.sq("SELECT * FROM vorderdetail WHERE status=1");
        if (res.getCount()>0) {
            while (res.moveToNext()){
                String pelanggan = res.getString(res.getColumnIndex("pelanggan"));
                String namajasa = res.getString(res.getColumnIndex("jasa"));
                String faktur = res.getString(res.getColumnIndex("faktur"));
                String qty = res.getString(res.getColumnIndex("jumlah"));
                String harga = res.getString(res.getColumnIndex("harga"));
                // The line total is recomputed as price times quantity; for example, harga "25000"
                // and jumlah "2" give 50000.0, which removeE then formats. A null or non-numeric
                // value throws out of export.
                double total = Double.parseDouble(harga)*Double.parseDouble(qty);
                String tanggal = res.getString(res.getColumnIndex("tglorder"));
                String keterangan = res.getString(res.getColumnIndex("keterangan"));
                // An empty note is written as " -" so the Keterangan cell is never blank.
                if (keterangan.equals("")){
                    keterangan = " -";
                }
                addLabel(excelSheet, 0,row,no+"");
                addLabel(excelSheet, 1,row,faktur);
                addLabel(excelSheet, 2,row,Function.dateToNormal(tanggal));
                addLabel(excelSheet, 3,row,pelanggan);
                addLabel(excelSheet, 4,row,namajasa);
                addLabel(excelSheet, 5,row,qty);
                addLabel(excelSheet, 6,row,Function.removeE(harga));
                addLabel(excelSheet, 7,row,Function.removeE(total+""));
                addLabel(excelSheet, 8,row,keterangan);
                row++;
                no++;
            }
            workbook.write();
            workbook.close();
            Toast.makeText(this, "Berhasil",Toast.LENGTH_SHORT).show();
        }else {
            workbook.close();
            file.delete();
            Toast.makeText(this, "Tidak Ada Data",Toast.LENGTH_SHORT).show();
        }
        res.close();
    }

    public void exJasa() throws IOException, WriteException {
        File file = new File(path+nama+ " " + getDate("dd-MM-yyyy_HHmmss") + ".xls");
        WorkbookSettings wbSettings = new WorkbookSettings();
        wbSettings.setLocale(new Locale("en", "EN"));
        WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
        workbook.createSheet("Report", 0);
        WritableSheet excelSheet = workbook.getSheet(0);
        createLabel(excelSheet);
        String header[] = {"No.","Kelompok","Nama Jasa", "Harga"};
        setHeader(db, excelSheet, 4);
        excelNextLine(excelSheet,2);
        setJudul(excelSheet, header);
        int no =1;
        Cursor res = db.sq("SELECT * FROM vjasa");
        if (res.getCount()>0) {
            while (res.moveToNext()){
                String kelompok = res.getString(res.getColumnIndex("kelompok"));
                String jasa = res.getString(res.getColumnIndex("jasa"));
                String harga = res.getString(res.getColumnIndex("harga"));
                addLabel(excelSheet, 0,row,no+"");
                addLabel(excelSheet, 1,row,kelompok);
                addLabel(excelSheet, 2,row,jasa);
                addLabel(excelSheet, 3,row,Function.removeE(harga));
                row++;
                no++;
            }
            workbook.write();
            workbook.close();
            Toast.makeText(this, "Berhasil",Toast.LENGTH_SHORT).show();
        }else {
            workbook.close();
            file.delete();
            Toast.makeText(this, "Tidak Ada Data",Toast.LENGTH_SHORT).show();
        }
        res.close();
    }

    public void exPelanggan() throws IOException, WriteException {
        File file = new File(path+nama+ " " + getDate("dd-MM-yyyy_HHmmss") + ".xls");
        WorkbookSettings wbSettings = new WorkbookSettings();
        wbSettings.setLocale(new Locale("en", "EN"));
        WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
        workbook.createSheet("Report", 0);
        WritableSheet excelSheet = workbook.getSheet(0);
        createLabel(excelSheet);
        setHeader(db, excelSheet, 4);
        excelNextLine(excelSheet,2);
        String header[] = {"No.","Nama Pelanggan","Alamat", "Nomor Telp"};
        setJudul(excelSheet, header);
        int no =1;
        Cursor res = db.sq("SELECT * FROM tblpelanggan");
        // Needs more than one row: the walk-in customer 0 is always there, so with it alone there
        // is no data.
        if (res.getCount()>1) {
            // The loop writes every row of tblpelanggan, so numbering starts at 1 with the first
            // stored customer.
            while (res.moveToNext()){
                String pelanggan = res.getString(res.getColumnIndex("pelanggan"));
                String alamat = res.getString(res.getColumnIndex("alamat"));
                String notelp = res.getString(res.getColumnIndex("nohp"));
                addLabel(excelSheet, 0,row,no+"");
                addLabel(excelSheet, 1,row,pelanggan);
                addLabel(excelSheet, 2,row,alamat);
                addLabel(excelSheet, 3,row,notelp);
                row++;
                no++;
            }
            workbook.write();
            workbook.close();
            Toast.makeText(this, "Berhasil",Toast.LENGTH_SHORT).show();
        }else {
            workbook.close();
            file.delete();
            Toast.makeText(this, "Tidak Ada Data",Toast.LENGTH_SHORT).show();
        }
        res.close();
    }


    /**
     * Writes the first tblidentitas row as three centred, merged rows at the current row, each
     * spanning columns 0 to valueMerge-1; for example, 4 gives A to D. Any exception is swallowed,
     * and the report then lacks some or all of these rows.
     */
    public void setHeader(Database db,WritableSheet excelSheet, int valueMerge){
        try {
            Cursor h = db.sq("SELECT * FROM tblidentitas");
            h.moveToNext();

            addLabel(excelSheet,row++,h.getString(h.getColumnIndex("namatoko")),valueMerge);
            addLabel(excelSheet,row++,h.getString(h.getColumnIndex("alamattoko")),valueMerge);
            addLabel(excelSheet,row++,h.getString(h.getColumnIndex("telp")),valueMerge);
            h.close();
        }catch (Exception e){
        }
    }


    public void setCenter(CSVWriter c, int count, String value){
        try {
            if (count%2==1)
                count--;

            String s[] = new String[count];

            int i;
            for (i=0;i<count/2;i++)
                s[i] = "";

            s[i] = value;
            c.writeNext(s);
        }catch (Exception e){
        }
    }


    private void createContent(WritableSheet sheet) throws WriteException {

        int firstRow = row+1;

        for (int i = 1; i < 10; i++) {
            addNumber(sheet, 0, row, i+10);
            addNumber(sheet, 1, row++, i * i);
        }

        int lastRow = row;
        sheet.addCell(new Formula(0, row, "SUM(A" + firstRow + ":A" +lastRow + ")"));
        sheet.addCell(new Formula(1, row, "SUM(B" + firstRow + ":B" + lastRow + ")"));

    }

    /**
     * Bold 12-point Times cell, used for each column title.
     */
    private void addCaption(WritableSheet sheet, int column, int row, String s)throws WriteException  {
        sheet.addCell(new Label(column, row, s, timesBold));
    }

    private void addNumber(WritableSheet sheet, int column, int row, Integer integer) throws WriteException{
        sheet.addCell(new jxl.write.Number(column, row, integer, times));
    }

    /**
     * Plain 10-point Times text cell; every data value and blank spacer passes through here.
     */
    private void addLabel(WritableSheet sheet, int column, int row, String s) throws WriteException {
        sheet.addCell(new Label(column, row, s, times));
    }

    /**
     * Header-row overload: it copies timesBold into a new format centred horizontally, puts the
     * text in column 0 and merges it across valueMerge columns. createLabel must have run first to
     * set timesBold.
     */
    private void addLabel(WritableSheet sheet, int row, String s, int valueMerge)throws WriteException  {
        WritableCellFormat times12format = new WritableCellFormat(timesBold);
        times12format.setAlignment(Alignment.CENTRE);

        sheet.addCell(new Label(0, row, s, times12format));

        sheet.mergeCells(0, row, valueMerge-1, row);

    }

    /**
     * Rebuilds the shared formats for each export: times (10-point Times, wrapped) for data, and
     * timesBold (12-point bold Times, wrapped) for titles and header rows.
     */
    private void createLabel(WritableSheet sheet)throws WriteException {
        WritableFont times10pt = new WritableFont(WritableFont.TIMES, 10);
        times = new WritableCellFormat(times10pt);
        times.setWrap(true);
        WritableFont times10ptBoldUnderline = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD,
                false, UnderlineStyle.SINGLE);
        timesBoldUnderline = new WritableCellFormat(times10ptBoldUnderline);
        timesBoldUnderline.setWrap(true);

        WritableFont times12ptBold = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD, false);
        timesBold = new WritableCellFormat(times12ptBold);
        timesBold.setWrap(true);

        CellView cv = new CellView();
        cv.setFormat(timesBold);
    }

    /**
     * Advances row by kali, writing an empty text cell in column 0 of each row so the gap exists
     * in the sheet. If jxl throws, it returns false, with row already advanced for the rows
     * attempted.
     */
    public Boolean excelNextLine(WritableSheet excelSheet,int kali){
        try {
            for (int i = 0; i < kali; i++) {
                addLabel(excelSheet, 0, row++, "");
            }
            return true;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * Writes each title in its own column on the current row through a local copy of row, then
     * moves row on by one so the first data row follows directly below.
     */
    public void setJudul(WritableSheet excelSheet,String header[])throws WriteException {
        int row = this.row;
        for (int i=0;i<header.length;i++){
            addCaption(excelSheet,i,row,header[i]);
        }
        this.row++;
    }
    /**
     * Formats the current time with the given SimpleDateFormat pattern in the default locale; the
     * report builders use it to name their files.
     */
    public static String getDate(String Format) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(Format);
        return sdf.format(cal.getTime());
    }
}
