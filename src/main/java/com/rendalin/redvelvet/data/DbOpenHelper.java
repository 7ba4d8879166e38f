/*
 * Opens the SQLite file gallery.db and creates its five tables through a nested SQLiteOpenHelper.
 * The opened handle is kept in a static field that every instance shares. The usual path is the
 * one-argument constructor, which only stores the Context, then open(), then getMDB(). The
 * three-argument constructor opens right away with a version the caller chooses.
 */
package com.rendalin.redvelvet.data;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rendalin.redvelvet.util.LogD;

public class DbOpenHelper {
    private static final String DATABASE_NAME = "gallery.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which drops
     * every table, so all stored rows are lost.
     */
    private static final int DATABASE_VERSION = 3;
    /**
     * Static, so each open() or three-argument construction replaces the handle that all instances
     * return.
     */
    public static SQLiteDatabase mDB;
    private Context mCtx = null;               // 넘겨받은 context 저장

    private class DatabaseHelper extends SQLiteOpenHelper {
        // 생성자
        public DatabaseHelper(Context context, String name,
                              SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        // 최초 DB를 생성할 때 한번만 호출된다.
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE DEVICE(idx integer PRIMARY KEY AUTOINCREMENT, KEY VARCHAR NOT NULL , VALUE VARCHAR NOT NULL);");
            db.execSQL("CREATE TABLE CONFIG(idx integer PRIMARY KEY AUTOINCREMENT, `C_KEY` VARCHAR NOT NULL , C_VALUE VARCHAR NOT NULL);");
            // POST and POST_LIKE have the same columns, and reg_date is filled with the local
            // insert time when no value is given.
            db.execSQL("CREATE TABLE POST(idx integer PRIMARY KEY AUTOINCREMENT, post_idx INTEGER NOT NULL , post_caption VARCHAR not null , tag VARCHAR not null , image_width INTEGER NOT NULL , image_height INTEGER NOT NULL , file_size INTEGER NOT NULL , bigimg VARCHAR not null , thumbimg VARCHAR not null , reg_date DATE DEFAULT (datetime('now','localtime'))NULL)");
            // execSQL runs one statement a call, so each index is created in its own call.
            db.execSQL("CREATE INDEX POST_tag_idx ON POST(tag);");
            db.execSQL("CREATE TABLE POST_LIKE(idx integer PRIMARY KEY AUTOINCREMENT, post_idx INTEGER NOT NULL , post_caption VARCHAR not null , tag VARCHAR not null , image_width INTEGER NOT NULL , image_height INTEGER NOT NULL , file_size INTEGER NOT NULL , bigimg VARCHAR not null , thumbimg VARCHAR not null , reg_date DATE DEFAULT (datetime('now','localtime'))NULL)");
            db.execSQL("CREATE INDEX POST_LIKE_tag_idx ON POST_LIKE(tag);");
            db.execSQL("CREATE TABLE MEMBER(idx integer PRIMARY KEY AUTOINCREMENT, m_name VARCHAR NOT NULL, m_count INTEGER NOT NULL, m_sign VARCHAR NOT NULL);");
            db.execSQL("CREATE INDEX MEMBER_m_name ON MEMBER(m_name);");
            new LogD("create","POST_LIKE");
        }
        // 버전이 올라갈 경우 테이블 업그레이드를 위해 호출
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {
            // Drops and rebuilds without looking at oldVersion, so an upgrade from 2 to 3 leaves
            // every table empty.
            db.execSQL("DROP TABLE IF EXISTS DEVICE");
            db.execSQL("DROP TABLE IF EXISTS CONFIG");
            db.execSQL("DROP TABLE IF EXISTS POST");
            db.execSQL("DROP TABLE IF EXISTS POST_LIKE");
            db.execSQL("DROP TABLE IF EXISTS MEMBER");
            onCreate(db);
            new LogD("DROP","Table");
        }
    }

    // 생성자
    public DbOpenHelper(Context context){
        // Only stores the Context, and mDB keeps its previous value until open() runs.
        this.mCtx = context;
    }
    public DbOpenHelper(Context context, SQLiteDatabase.CursorFactory factory,
                        int version) {
        mDBHelper = new DatabaseHelper(context, DATABASE_NAME, factory, version);
        mDB = mDBHelper.getWritableDatabase();
    }

    private DatabaseHelper mDBHelper;   // 위에서 정의한 클래스


    public DbOpenHelper open() throws SQLException {
        // getWritableDatabase creates the file and runs onCreate on first use, or runs onUpgrade
        // when the stored version is lower.
        mDBHelper = new DatabaseHelper(mCtx, DATABASE_NAME, null, DATABASE_VERSION);
        mDB = mDBHelper.getWritableDatabase();
        return this;
    }
    public SQLiteDatabase getMDB() throws SQLException{
        return mDB;
    }
    public void close(){
        // Closes the shared static handle, so getMDB() on any instance returns a closed database
        // until open() is called again.
        mDB.close();
    }



}
