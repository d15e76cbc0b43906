/*
 * Keeps the offline Quran's page layout data and the user's bookmarks in one SQLite database,
 * koran.db, reached through a shared helper from getInstance. The detail table maps each page to
 * the surah and ayah numbers on it, with juz and hizb numbers. The ayahpixel table stores one or
 * more rectangles per ayah, ordered by seq, locating it on the page image. Bulk loading needs
 * openTranscation first, then any number of addsora and addsorapixel calls, then closeTranscation
 * to commit, and checkifsoraexists tells whether that load is complete. Lookups join the two
 * tables on surah and ayah number to turn a page or a vertical position into rectangles, and the
 * mark table holds bookmarks with a note and creation time.
 */
package app.quran.offline.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.quran.offline.varaibles.AyahPixelLocation;
import app.quran.offline.varaibles.Marker;
import app.quran.offline.varaibles.PageSound;
import app.quran.offline.varaibles.ayahPixel;
import app.quran.offline.varaibles.pages;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DatabaseHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static  final int DATABASE_VERSION = 5;

    // Database Name
    private static final String DATABASE_NAME ="koran.db";

    // Marker table name
    private static final String TABLE_mark = "mark";

    // Page detail table name
    private static final String TABLE_detail = "detail";


    // Column names


    private static final String seq = "seq";
    /**
     * Columns of the detail table; sorano also names the surah column of ayahpixel, which lets the
     * join queries compare a.sorano with b.sorano.
     */
    private static final String  pageno="pageno";
    private static final String  sorano="sorano";
    private static final String  ayahno="ayahno";
    private static final String  gozaeno="gozaeno";
    private static final String  hazbno="hazbno";
    private static final String  hazbnono="hazbnono";

    private static final String  x="x";

    private static final String   y="y";

    /**
     * Key column of the mark table; it has the same text as seq, so getListMark's order by seq
     * sorts bookmarks by this key.
     */
    private static final String   makeseq="seq";

    /**
     * Page column of the mark table; it shares its text with pageno, so either constant names the
     * same column.
     */
    private static final String  mark="pageno";

    private static final String   note="note";


    /**
     * Creation time column of the mark table, filled with the text from getDateTime.
     */
    private static final String   DateCretaed="CreateDate";


    // Ayah pixel table name
    private static final String  sora_pixel="ayahpixel";


    // Ayah pixel column names

    private static final String   ayah="ayah";
    /**
     * Each ayahpixel row is one rectangle on the page image; top plus height gives its bottom
     * edge, which getAyahPixelByPage and getAyahPixel compute in SQL.
     */
    private static final String    top="top";
    private static final String  left="left";
    private static final String    width="width";
    private static final String    height="height";

    /**
     * Writable database held from openTranscation to closeTranscation; addsora and addsorapixel
     * insert through it and need it set first.
     */
    SQLiteDatabase  dbfirstttime;


    /**
     * Shared helper handed out by getInstance.
     */
    private static DatabaseHandler sInstance;

    /**
     * Scratch value reused by the loops in getPageInfo and getPartHuzab; it carries nothing from
     * one call to the next.
     */
    int index;

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so two threads can't both see null and build two helpers; the application
     * context is passed so the stored helper holds that rather than the caller's context.
     */
    public static synchronized DatabaseHandler getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DatabaseHandler(context.getApplicationContext());
        }
        return sInstance;
    }




    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);



    }




    @Override
    public void onCreate(SQLiteDatabase db) {


       // Statements run in order inside one try block: ayahpixel with its index, detail with its
       // index, then mark; the indexes cover the columns the lookups filter on (surah, ayah, seq
       // and page, surah, ayah).
       try {
           String CREATE_Sura_pixel_TABLE = "CREATE TABLE " + sora_pixel + "(" + sorano +
                   "  INTEGER   ," + ayah + "  INTEGER   ,"
                   + seq + "  INTEGER   ," + top + " INTEGER   ,"
                   + left + " INTEGER   ," + width + " INTEGER  ,"
                   + height + " INTEGER  " + ")";
           db.execSQL(CREATE_Sura_pixel_TABLE);

           String  suraindex1 = "create index index1 on " + sora_pixel + "("+sorano
                   + "," + ayah + "," + seq +
                   ")";
           db.execSQL(suraindex1);


           String CREATE_detail = "CREATE TABLE " + TABLE_detail + "(" + pageno +
                   "  INTEGER   ," + sorano + "  INTEGER   ," + gozaeno +
                   " INTEGER   ," + hazbno + "  INTEGER   , "
                   + hazbnono + " INTEGER  ," + ayahno + " INTEGER  ," +
                   x + " INTEGER  ," + y + " INTEGER  " + ")";


           db.execSQL(CREATE_detail);

           String  detailindex1 = "create index index2 on " + TABLE_detail + "("+pageno
                   + "," + sorano + "," + ayahno +
                   ")";
           db.execSQL(detailindex1);


           // seq is autoincrement, so each bookmark gets a new key that is never handed out again,
           // even after deletes.
           String CREATE_mark = "CREATE TABLE " + TABLE_mark +
                   "(" + makeseq +
                   " integer primary key autoincrement," + " " + mark + " integer," +
                   note + " TEXT," + DateCretaed + " TEXT"
                   + ")";

           db.execSQL(CREATE_mark);






       }

       catch (Exception e)
       {
           e.printStackTrace();
       }



    }


    /**
     * Current time as fixed-width text, year first, written to CreateDate for new bookmarks.
     */
    private  String  getDateTime()
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return  dateFormat.format(date);

    }

    /**
     * Inserts a bookmark for a page with its note and the current time. Nothing stops duplicates,
     * so the same page can be bookmarked twice, which checkifmarker then counts as 2. Failures are
     * printed, not thrown.
     */
    public void addmaker(int pageno,String note){


       try {

           SQLiteDatabase db = this.getWritableDatabase();
           ContentValues values = new ContentValues();

           values.put(mark, pageno);
           values.put(DatabaseHandler.note, note);
           values.put(DateCretaed, getDateTime());


           db.insert(TABLE_mark, null, values);
           db.close(); // Closing database connection
       }
       catch (Exception e){
           e.printStackTrace();
       }

    }

    /**
     * Removes every bookmark; the layout tables are untouched.
     */
    public void deleteAllmaker() {


       try {
           SQLiteDatabase db = this.getWritableDatabase();

           db.delete(TABLE_mark, null, null);
           db.close();
       }
       catch (Exception e){
           e.printStackTrace();
       }

    }


    /**
     * Deletes every bookmark on that page, duplicates included.
     */
    public void deleteOneMaker(int page_no){

       try {
           SQLiteDatabase db = this.getWritableDatabase();

           db.delete(TABLE_mark, mark + "=" + page_no, null);
           db.close();
       }
       catch (Exception e){
           e.printStackTrace();
       }

    }


    /**
     * Returns the number of bookmarks on the page, so any value above 0 means the page is
     * bookmarked; stays 0 if the query throws.
     */
    public int checkifmarker(int page_no)
    {


        int val = 0;

        try
        {

            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db
                    .rawQuery("SELECT   count(*)  " +
                            " from " + TABLE_mark + " where "
                            + mark + "=" + page_no, null);


            if (cursor.moveToFirst()) {
                do {
                    val=  cursor.getInt(0);
                } while (cursor.moveToNext());


            }
            cursor.close();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return val;

    }

    /**
     * Total bookmark count across all pages; stays 0 if the query throws.
     */
    public int checkifanymarker()
    {


        int val = 0;

        try
        {

            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db
                    .rawQuery("SELECT   count(*)  " +
                            " from " + TABLE_mark , null);


            if (cursor.moveToFirst()) {
                do {
                    val=  cursor.getInt(0);
                } while (cursor.moveToNext());


            }
            cursor.close();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return val;

    }

    /**
     * Builds the bookmark list in key order, reading columns by position (seq, pageno, note,
     * CreateDate, as created in onCreate). It labels each marker with the lowest surah on its page
     * via getSurahnyPage. There is no try block here, so a query failure reaches the caller.
     */
    public ArrayList<Marker>    getListMark() {


        Marker marker;
        ArrayList<Marker> listMark = new ArrayList<Marker>();


        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT *  from " + TABLE_mark


                + "  order by " + seq, null);


        if (cursor.moveToFirst()) {
            do {

                int seq= cursor.getInt(0);
                    int pageno= cursor.getInt(1);
                    String note_= cursor.getString(2);
                    String datecreated= cursor.getString(3);
                    marker=new Marker( seq,   pageno,  note_,   datecreated);
                    int surah=getSurahnyPage(pageno) ;
                    marker.setSora(surah);

                listMark.add(marker);

            } while (cursor.moveToNext());


        }
        cursor.close();
        return  listMark;

    }


    /**
     * Reads the distinct surah, juz and hizb combinations of a page, sorted by surah. The juz,
     * hizb and hizb-part numbers come from the first row only, while every row adds its surah once
     * to the list. For example, a page with the end of surah 2 and the start of surah 3 yields the
     * list [2, 3]. Returns null when the page has no rows or the query fails.
     */
    public pages    getPageInfo(int pageno) {


        List<Integer> listSurahNoOnePage;
        pages page=null;


        try {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT  distinct  "
                + sorano +","+ gozaeno+","+hazbno+","+ hazbnono+ " from " +
                TABLE_detail +
                " where "+ DatabaseHandler.pageno+"=" + pageno + " order by "
                + sorano, null);


        if (cursor.moveToFirst()) {
            page = new pages();
            listSurahNoOnePage = new ArrayList<Integer>();
            int gozaeno_=  cursor.getInt( 1);
            int hazbno_=  cursor.getInt( 2);
            int hazbnono_=  cursor.getInt( 3);
            do {

                    index=  cursor.getInt( 0);


                // distinct applies to all four columns, so one surah can come back on several rows
                // when the juz or hizb changes within the page; this check keeps it once.
                if (!listSurahNoOnePage.contains(index)) {
                    listSurahNoOnePage.add(index);
                }


            } while (cursor.moveToNext());



                page.setHazb(hazbno_);
            page.setPart(gozaeno_);
            page.setParthazb(hazbnono_);
                page.setListsor(listSurahNoOnePage);


        }
        cursor.close();
    }
    catch (Exception e){
        e.printStackTrace();
    }
        return  page;

}

   /**
    * Starts the bulk load: opens the writable database, keeps it in dbfirstttime and begins a
    * transaction so the many inserts commit together.
    */
   public void  openTranscation(){

       dbfirstttime = this.getWritableDatabase();
       dbfirstttime.beginTransaction();


   }

    /**
     * Marks the transaction successful before ending it, which commits every insert since
     * openTranscation; it relies on openTranscation having set dbfirstttime.
     */
    public void  closeTranscation(){

        dbfirstttime.setTransactionSuccessful();
        dbfirstttime.endTransaction();


    }

    /**
     * Adds one detail row mapping a surah and ayah to its page, juz, hizb and hizb part. Note the
     * parameter order: hazb__ fills hazbno and hazbno__ fills hazbnono.
     */
    public  void addsora(int sora__,int pageno__,int gozaeno__,int hazb__,int  hazbno__,int ayah__){

        try {


            ContentValues values = new ContentValues();


            values.put(sorano, sora__);
            values.put(pageno, pageno__);
            values.put(gozaeno, gozaeno__);
            values.put(hazbno, hazb__);
            values.put(hazbnono, hazbno__);
            values.put(ayahno, ayah__);


            dbfirstttime.insert(TABLE_detail, null, values);


        }

        catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Adds one rectangle of an ayah through the open transaction; seq orders several rectangles of
     * the same ayah, e.g. an ayah spread over three rectangles gets three seq values.
     */
    public  void addsorapixel(int sorano_,int ayah_,int seq_,int top_,int left_,int width_,int height_){

        try {


            ContentValues values = new ContentValues();


            values.put(sorano, sorano_);
            values.put(ayah, ayah_);
            values.put(seq, seq_);
            values.put(top, top_);
            values.put(left, left_);
            values.put(width, width_);
            values.put(height, height_);


            dbfirstttime.insert(sora_pixel, null, values);


        }

        catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Lists the surah and ayah of every detail row on the page, lowest surah first, then by ayah;
     * empty if the page has no rows.
     */
    public List<ayahPixel> getFirstayahnoByByPosition(int  pageno_) {

        List<ayahPixel> listbyPixel = new ArrayList<ayahPixel>();

try {
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = db.rawQuery("SELECT   sorano,ayahno  from " + TABLE_detail + "   where "
            + pageno + "=" + pageno_ + " order by "
            + sorano + ", " + ayahno, null);

    while (cursor.moveToNext()) {
        ayahPixel itemP = new ayahPixel();
        itemP.setSora(cursor.getInt(0));
        itemP.setAyah(cursor.getInt(1));
        listbyPixel.add(itemP);
    }
    cursor.close();
}
catch (Exception e)
{
    e.printStackTrace();
}
    return  listbyPixel;
    }


    /**
     * Takes only the first row of the same ordering, the page's first ayah, and returns its
     * rectangles from getAyahPixelBySora. Returns null when the page has no rows or the query
     * fails, where the other lookups return an empty list.
     */
    public List<? extends Object> getFirstayahnoByByPage(int  pageno_) {
        List<ayahPixel> listbyPixel =null;


        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT   sorano,ayahno  from " + TABLE_detail + "   where "
                    + pageno + "=" + pageno_ + " order by "
                    + sorano + ", " + ayahno, null);

            if ( cursor.moveToFirst()) {
                listbyPixel = getAyahPixelBySora(cursor.getInt(0), cursor.getInt(1));


            }
            cursor.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return  listbyPixel;

    }


    /**
     * All rectangles of one ayah in seq order, each with surah, ayah, seq and its box.
     */
    public List<ayahPixel> getAyahPixelBySora(int sorano_,int ayah_)
    {
        List<ayahPixel> listbyPixel = new ArrayList<ayahPixel>();


        try {

            SQLiteDatabase db = this.getReadableDatabase();
            Cursor c = db.rawQuery("SELECT  " +
                    sorano + ","+ayah+","+seq+ ","+top+","+left+","+width+","+height+"  from " +
                    sora_pixel + " where  " +sorano+ "=" + sorano_
                    + " and " + ayah + "=" + ayah_

                    + "  order by "
                    + seq, null);

            if (c.moveToFirst()) {
                do {
                    ayahPixel itemP = new ayahPixel();
                    itemP.setSora(c.getInt(0));
                    itemP.setAyah(c.getInt(1));
                    itemP.setSeq(c.getInt(2));
                    itemP.setTop(c.getInt(3));
                    itemP.setLeft(c.getInt(4));
                    itemP.setWidth(c.getInt(5));
                    itemP.setHeight(c.getInt(6));
                    listbyPixel.add(itemP);
                } while (c.moveToNext());


            }
            c.close();
        }
       catch (Exception e){
        e.printStackTrace();
    }




        return  listbyPixel;

    }

    /**
     * Joins each rectangle to the detail row with the same surah and ayah and keeps only rows of
     * the requested page. The result is every rectangle on that page, ordered by surah, ayah and
     * seq. ayah and ayahno need no table prefix because each exists in only one of the two tables.
     */
    public List<ayahPixel> getAyahPixelByXY(int pageno)
    {
        List<ayahPixel> listbyPixel = new ArrayList<ayahPixel>();


        try {

            SQLiteDatabase db = this.getReadableDatabase();
            // The parameter pageno hides the column constant here, so DatabaseHandler.pageno names
            // the column and pageno supplies the value.
            Cursor c = db.rawQuery("SELECT " +
                    " a."+
                    sorano + ","+ayah+","+seq+ ","+top+","+left+","+width+","+height+  "  from " +
                    sora_pixel + " a " + "," +
                    TABLE_detail + " b    where  "
                    + " a."+sorano+ "="+ "b."+sorano

                   + " and     " + ayah + "=" + ayahno

                      + " and     " + DatabaseHandler.pageno + "=" + pageno

                    + " order by "
                    + "a."+sorano+","+ayah+","+seq

                    , null);


            if (c.moveToFirst()) {
                do {
                    ayahPixel itemP = new ayahPixel();
                    itemP.setPage(pageno);
                    itemP.setSora(c.getInt(0));
                    itemP.setAyah(c.getInt(1));
                    itemP.setSeq(c.getInt(2));
                    itemP.setTop(c.getInt(3));
                    itemP.setLeft(c.getInt(4));
                    itemP.setWidth(c.getInt(5));
                    itemP.setHeight(c.getInt(6));
                    listbyPixel.add(itemP);
                } while (c.moveToNext());


            }
            c.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }

        return  listbyPixel;

    }

    /**
     * Reduces the rectangles of each ayah on the page to one vertical span: the smallest top and
     * the largest bottom (top + height). Boxes at top 100 with height 40 and top 140 with height
     * 40 give 100 and 180. The bottom value is the one stored with setMaxtop.
     */
    public List<AyahPixelLocation> getAyahPixelByPage(int pageno)
    {
        List<AyahPixelLocation> listbyPixel = new ArrayList<AyahPixelLocation>();


        try {

            SQLiteDatabase db = this.getReadableDatabase();
            Cursor c = db.rawQuery("SELECT " +
                    " a."+
                    sorano + ","+ayah+",min("+top+") top"
                    +" ,max("+top+"+"+height+")  height"
                    +"   from " +
                    sora_pixel + " a " + "," +

                    TABLE_detail + " b    where  "
                    + " a."+sorano+ "="+ "b."+sorano

                    + " and     " + ayah + "=" + ayahno

                    + " and     " + DatabaseHandler.pageno + "=" + pageno

                    + " group by "
                    + "a."+sorano+","+ayah

                    + "  order by "
                    + "a."+sorano+","+ayah

                    , null);


            if (c.moveToFirst()) {
                do {
                    AyahPixelLocation itemP = new AyahPixelLocation();
                    itemP.setPage(pageno);
                    itemP.setSora(c.getInt(0));
                    itemP.setAyah(c.getInt(1));
                    itemP.setMintop(c.getInt(2));
                    itemP.setMaxtop(c.getInt(3));

                    listbyPixel.add(itemP);
                } while (c.moveToNext());


            }
            c.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }

        return  listbyPixel;

    }


/**
 * Returns the rectangles on the page whose vertical span covers y, with both edges inclusive. A
 * box with top 200 and height 50 matches any y from 200 to 250, so a y exactly where two boxes
 * meet matches both.
 */
public List<ayahPixel> getAyahPixel(int pageno_,int  y,int x)
{
    List<ayahPixel> listbyPixel = new ArrayList<ayahPixel>();


    try {

        SQLiteDatabase db = this.getReadableDatabase();
        // Here pageno is the column constant, since the page value comes in as pageno_, and y is
        // the parameter, which hides the column constant of the same name.
        Cursor c = db.rawQuery("SELECT  "

              +" a."+ sorano + ","+ayah+","+seq+ ","+top+","+left+","+width+","+height
                 + "  from " +

          sora_pixel + " a " + "," +
                TABLE_detail + " b    where  "
                + " a."+sorano+ "="+ "b."+sorano
                + " and     " + ayah + "=" + ayahno

                + " and     " + pageno + "=" + pageno_
                +" and    "+ top+"<="+y +"  and  ("+top+"+"+height+") >="+y

                + " order by a."+ sorano + ",a."+ayah+",a."+seq, null);

        if (c.moveToFirst()) {
            do {

                ayahPixel itemP = new ayahPixel();
                itemP.setSora(c.getInt(0));
                itemP.setAyah(c.getInt(1));
                itemP.setSeq(c.getInt(2));
                itemP.setTop(c.getInt(3));
                itemP.setLeft(c.getInt(4));
                itemP.setWidth(c.getInt(5));
                itemP.setHeight(c.getInt(6));
                listbyPixel.add(itemP);
            } while (c.moveToNext());


        }
        c.close();
    }
    catch (Exception e){
        e.printStackTrace();
    }




    return  listbyPixel;

}


    /**
     * Highest ayah number stored for the surah in detail; stays 0 if the query throws.
     */
    public int getNoOfAyah( int surah)
    {


        int val = 0;

        try
        {

            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db
                    .rawQuery("SELECT   max(" + ayahno + ")  " +
                            " from " + TABLE_detail + " where "
                            + sorano + "=" + surah, null);


            if (cursor.moveToFirst()) {
                do {
                    val=  cursor.getInt(0);
                } while (cursor.moveToNext());


            }
            cursor.close();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return val;

    }


    /**
     * Lowest surah number on the page, which getListMark attaches to each bookmark.
     */
    public int getSurahnyPage( int pageno_)
    {


        int val = 0;

        try
        {

            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db
                    .rawQuery("SELECT   min(" + sorano + ")  " +
                            " from " + TABLE_detail + " where "
                            + pageno + "=" + pageno_, null);


            if (cursor.moveToFirst()) {
                do {
                    val=  cursor.getInt(0);
                } while (cursor.moveToNext());


            }
            cursor.close();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return val;

    }


    /**
     * Collects the distinct hizb numbers within one juz as strings; the query has no ORDER BY, so
     * their order is whatever SQLite returns.
     */
    public  List<String> getPartHuzab(int part__)
    {
        List<String> listSorahs = new ArrayList<String>();


        try
        {
            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor = db
                    .rawQuery("SELECT  distinct  " + hazbno + " "
                            + " from " + TABLE_detail + " where "
                            + gozaeno + "=" + part__, null);

            if (cursor.moveToFirst()) {
                // Loop through all Rows and add to list
                do {

                    index=  cursor.getInt( 0);
                    if (!listSorahs.contains(Integer.toString(index))) {
                        listSorahs.add(Integer.toString(index));
                    }


                } while (cursor.moveToNext());
            }
            cursor.close();
        }  catch (Exception e)
        {
            e.printStackTrace();
        }

        return listSorahs;
    }


    /**
     * Finds the page of a surah and ayah. For Ayah_ above 0 it takes the page of that exact ayah,
     * and the loop keeps the last row if several match. For 0 or below it returns the surah's
     * first page through min(pageno). val stays 0 if the query throws.
     */
    public int getPageWithSoraandAyah(int Sora_, int Ayah_) {
        int val = 0;
        String query = "";
        try {

            SQLiteDatabase db = this.getReadableDatabase();
            if (Ayah_ > 0) {
                query = "SELECT   " + pageno + "  " +
                        " from " + TABLE_detail + " where "
                        + sorano + "=" + Sora_ + " and  " + ayahno + "=" + Ayah_;
            } else {

                query = "SELECT   min(" + pageno + ")  " +
                        " from " + TABLE_detail + " where "
                        + sorano + "=" + Sora_ + " order by " + pageno;
            }

            Cursor cursor = db
                    .rawQuery(query, null);


            if (cursor.moveToFirst()) {
                do {
                    val = cursor.getInt(0);
                } while (cursor.moveToNext());


            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;


    }




    /**
     * First page where the given juz, hizb and hizb part all match.
     */
    public int getPageWithPartndHuzab(int part_, int hulzb_,int     hulzbno_) {
        int val = 0;

        try {

            SQLiteDatabase db = this.getReadableDatabase();


      Cursor        cursor = db.rawQuery("SELECT   min("+pageno+")  " +
                            " from " + TABLE_detail + " where "
                            + gozaeno + "=" + part_ + " and  " + hazbno + "=" + hulzb_+" and "+ hazbnono+"="+hulzbno_,null);


            if (cursor.moveToFirst()) {
                do {
                    val = cursor.getInt(0);
                } while (cursor.moveToNext());


            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;


    }




    /**
     * Clears both layout tables but keeps bookmarks; afterwards checkifsoraexists returns false
     * until the data is loaded again.
     */
    public void deleteAllStatement() {


        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(TABLE_detail, null, null);
            db.delete(sora_pixel, null, null);
            db.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }


    }


    /**
     * Has no try block, unlike most readers here, so a query failure is thrown to the caller.
     */
    public boolean checkifsoraexists() {


        Cursor cursor__=null;

        SQLiteDatabase db = this.getReadableDatabase();
        cursor__ = db
                .rawQuery("SELECT  count(*) n from " + TABLE_detail, null);

        if (cursor__.moveToFirst()) {
            // The data is complete only with one row for each of the 6236 ayahs
            if (cursor__.getInt(0) == 6236) {
                cursor__.close();
                return true;
            }
        }
        cursor__.close();
        return false;
    }





    /**
     * Expands each surah's ayah range on the page into one PageSound per ayah. The query groups
     * the page's detail rows by surah and takes the lowest and highest ayah. A page with surah 2,
     * ayahs 6 to 16, yields 11 items, and every number between the bounds gets an item.
     */
    public   List<PageSound>   getSoraList(int  pageno1){

        List<PageSound> items=   new ArrayList<PageSound>();
        PageSound item=null;
       try {
           SQLiteDatabase db = this.getReadableDatabase();
           Cursor cursor = db.rawQuery("SELECT  "
                   + sorano+",min("+ayahno+")" + " ayh1 ,max("+ayahno+") ayh2 "+" " + " from "
                   + TABLE_detail + " where "
                   + pageno + "=" + pageno1 +
                   " group  by  " + sorano, null);


           if (cursor.moveToFirst()) {
               do {

                   int soraNo = cursor.getInt(0);
                   int fromAyah = cursor.getInt(1);
                   int toAyah = cursor.getInt(2);

                   for (int i = fromAyah; i <= toAyah; i++) {

                       item = new PageSound(pageno1, soraNo, i);
                       items.add(item);
                   }

               } while (cursor.moveToNext());


           }
           cursor.close();
       }
       catch (Exception e){
           e.printStackTrace();
       }

        return  items;

    }


    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Only the layout tables are dropped; the recreated tables are empty, so the layout data
        // has to be loaded again.
        db.execSQL("DROP TABLE IF EXISTS " + sora_pixel);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_detail);



        // Create tables again; the mark table holds the user's bookmarks and stays, so its
        // create statement, the last one, fails and is skipped.
        onCreate(db);


    }




}
