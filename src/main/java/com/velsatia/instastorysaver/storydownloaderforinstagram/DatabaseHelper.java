package com.velsatia.instastorysaver.storydownloaderforinstagram;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The database is reached two ways: by its raw file path and through SQLiteOpenHelper.
 * prepareDatabase copies a bundled asset when the file is missing.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static String DATABASE_NAME = "StorySaverig.db";
    public static int DATABASE_VERSION = 2;
    private static DatabaseHelper instance;
    private final Context context;
    private String databasePath;
    private SQLiteDatabase database;


    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        // execSql and rawQuery open this path directly, not through the helper: the folder the
        // host gives the helper's database.
        this.databasePath = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
    }

    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    private boolean databaseExists(){
        return new File(databasePath+DATABASE_NAME).exists();
    }

    private void copyDatabaseFromAssets() throws Exception {
        InputStream input = context.getAssets().open(DATABASE_NAME);
        FileOutputStream output = new FileOutputStream(databasePath+DATABASE_NAME);
        byte[] buffer = new byte[1024];
        int length;
        while ((length = input.read(buffer)) > 0){
            output.write(buffer, 0, length);
        }
        output.flush();
        output.close();
        input.close();
    }

    /**
     * The last handle opened is reused while it is open. SQL errors are swallowed, so a failing
     * statement gives no signal.
     */
    public void execSql(String sql) {
        String path = databasePath + DATABASE_NAME;
        if (database == null || !database.isOpen()) {
            database = SQLiteDatabase.openDatabase(path, null,SQLiteDatabase.OPEN_READWRITE);
        }
        try {
            database.execSQL(sql);
        } catch (Exception e) {
        }
    }

    /**
     * Reuses the last handle opened while it is open, as execSql does. Returns null on any failure,
     * so callers must check for null.
     */
    public Cursor rawQuery(String sql) {
        String path = databasePath + DATABASE_NAME;
        try {
            if (database == null || !database.isOpen()) {
                database = SQLiteDatabase.openDatabase(path, null,SQLiteDatabase.OPEN_READWRITE);
            }
            Cursor rs = database.rawQuery(sql, null);
            return rs;
        } catch (Exception e) {
            return null;
        }
    }

    public long insertFavorite(ContentValues values) {
        database = getWritableDatabase();
        return database.insert("fav", null, values);
    }

    public long insertAccount(ContentValues values) {
        database = getWritableDatabase();
        return database.insert("accounts", null, values);
    }

    public void updateAccount(ContentValues values, int i) {
        database = getWritableDatabase();
        // The row is chosen by the integer id column.
        database.update("accounts", values, "id = " + i, null);
    }

    @Override
    public void onCreate(SQLiteDatabase connection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS fav(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,uid TEXT,username TEXT, dp TEXT,status TEXT)");
        connection.execSQL("CREATE TABLE IF NOT EXISTS accounts(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,uid TEXT,username TEXT, sessionid TEXT,dp TEXT,status TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase connection, int oldVersion, int newVersion) {
        // This only reruns the CREATE IF NOT EXISTS statements, so existing tables keep their
        // columns and rows.
        onCreate(connection);
    }

    public void prepareDatabase() throws Exception {
        if(!databaseExists()){
            // This creates the databases directory and file first, and the asset copy then
            // overwrites that file, once the helper has let go of it.
            this.getReadableDatabase();
            this.close();
            copyDatabaseFromAssets();
        }
    }

    public void deleteAccounts() {
        database = getWritableDatabase();
        database.delete("accounts", null, null);
    }

}
