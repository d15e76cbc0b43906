/*
 * Keeps a separate SQLite database, Search.db, with one Search table row per ayah: an id, surah
 * and ayah numbers, two text columns (text and ntext) and the page. Rows are bulk loaded by
 * calling openTranscation, then addAyah for each ayah, then closeTranscation, which commits them
 * in one transaction. getAllAyah reads everything back in id order, while getAyahText and
 * getFirstSoraInpgae look up single values. The class offers only a public constructor and keeps
 * no shared instance.
 */
package app.quran.offline.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.quran.offline.varaibles.ayahPixel;

import java.util.ArrayList;
import java.util.List;

public class SearchDatabaseHandler extends SQLiteOpenHelper {



    // Database Version
    private static  final int DATABASE_VERSION = 5;

    private static final String DATABASE_NAME ="Search.db";


    private static final String TABLE_Search= "Search";


    // Column names


    private static final String id="id";
    private static final String  sorano="sorano";
    private static final String  ayahno="ayahno";

    private static final String text_="text";
    private static final String normal_text_="ntext";
    private static final String pageno="page";



    /**
     * Writable database held between openTranscation and closeTranscation; addAyah inserts through
     * it.
     */
    SQLiteDatabase dbfirstttime;

    int index;

    public SearchDatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        try {
            String CREATE_Search_TABLE = "CREATE TABLE " + TABLE_Search + "("
                    + id + "  INTEGER   ," + sorano + "  INTEGER   ," + ayahno +
                    " INTEGER   ," + text_ + " TEXT   ,"
                    + normal_text_ + " TEXT   ," + pageno + " INTEGER  "


                    + ")";

            db.execSQL(CREATE_Search_TABLE);

            // Index on id, the column getAllAyah sorts by.
            db.execSQL("create index index1 on Search("+id+ ")");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Reads columns by position in creation order (id, sorano, ayahno, text, ntext, page); text
     * goes to setText and ntext to setText1.
     */
    public   List<ayahPixel>    getAllAyah() {


        List<ayahPixel> listAyah = new ArrayList<ayahPixel>();
        ayahPixel ayah=null;


        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT  * "
                     + " from " +
                    TABLE_Search +
                    " order by "
                    + id, null);


            if (cursor.moveToFirst()) {

                do {

                    ayah = new ayahPixel();
                    ayah.setId(cursor.getInt(0));
                    ayah.setSora(cursor.getInt(1));
                    ayah.setAyah(cursor.getInt(2));
                    ayah.setText(cursor.getString(3));
                    ayah.setText1(cursor.getString(4));
                    ayah.setPage(cursor.getInt(5));
                    listAyah.add(ayah);

                } while (cursor.moveToNext());






            }
            cursor.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return listAyah;

    }


    public void  openTranscation(){

        dbfirstttime = this.getWritableDatabase();
        dbfirstttime.beginTransaction();


    }

    /**
     * Marks success before ending, which commits every addAyah insert made since openTranscation.
     */
    public void  closeTranscation(){

        dbfirstttime.setTransactionSuccessful();
        dbfirstttime.endTransaction();


    }


    /**
     * Returns column 3, the text column, for the ayah; null when no row matches or the query
     * throws.
     */
    public String getAyahText( int surah,int ayah)
    {


        String val =null;

        try
        {

            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db
                    .rawQuery("SELECT    *  " +
                            " from " + TABLE_Search + " where "
                            + sorano + "=" + surah

                            +" and "+ayahno+"="+ayah
                    , null);


            if (cursor.moveToFirst()) {
                do {
                    val=  cursor.getString(3);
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
     * Lowest surah number on the page, returned as text.
     */
    public String getFirstSoraInpgae( int page,int ayah)
    {


        String val =null;

        try
        {

            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db
                    .rawQuery("SELECT    min("+sorano+")  " +
                            " from " + TABLE_Search + " where "
                            + pageno + "=" + page

                    , null);


            if (cursor.moveToFirst()) {
                do {
                    val=  cursor.getString(0);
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
     * Must follow openTranscation, which sets dbfirstttime; failures are printed, not thrown.
     */
    public  void addAyah(int id_,int sura,int ayah,String text,String text1,int page){

        try {


            ContentValues values = new ContentValues();


            values.put(id, id_);
            values.put(sorano, sura);
            values.put(ayahno, ayah);
            values.put(text_, text);
            values.put(normal_text_, text1);
            values.put(pageno, page);



            dbfirstttime.insert(TABLE_Search, null, values);


        }

        catch (Exception e){
            e.printStackTrace();
        }

    }



    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Drops the only table, so all ayah text has to be loaded again after an upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_Search);



        // Create tables again
        onCreate(db);


    }




}
