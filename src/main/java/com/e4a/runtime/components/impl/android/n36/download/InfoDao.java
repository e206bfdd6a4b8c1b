/*
 * Stores, reads and deletes rows of a path, a thread id and a done count through a SQLite helper,
 * and lists the paths found by one query. Each method gets its own database handle from the helper
 * and closes it, plus any cursor, in a finally block, so nothing stays open between calls. All SQL
 * text, log messages and the log tag come from decode, which XORs slices of the shared strings
 * table with a per-call key. insert, update and query lock on the instance; delete, deleteAll,
 * deleteAll2 and queryUndone do not. SQL errors are printed rather than thrown.
 */
package com.e4a.runtime.components.impl.android.n36.download;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.e4a.runtime.collections.u96c6u5408;
import com.e4a.runtime.variants.StringVariant;

public class InfoDao {
    /**
     * Decoded from the first seven table entries; every method logs with this tag.
     */
    String TAG = decode(0,7,4456);
    /**
     * One helper per DAO instance; methods request a fresh database from it on each call instead
     * of keeping one.
     */
    private DBOpenHelper helper = null;

    public InfoDao(Context context) {
        helper = new DBOpenHelper(context);
    }

    public void insert(Info info) {
        // Locks only this instance, and only against update and query; delete and the other
        // unsynchronized methods can run alongside it.
        synchronized (this) {
            Log.d(TAG, decode(170,176,-9160));
            SQLiteDatabase db = null;
            try {
                db = helper.getWritableDatabase();
                // Binds path, thread id and done count in that order, so the decoded statement's
                // placeholders must follow the same order.
                db.execSQL(decode(176,226,-13765),
                        new Object[]{info.getPath(), info.getThid(), info.getDone()});
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                // db stays null if getWritableDatabase threw, so the null check keeps the cleanup
                // from failing in turn.
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
        }
    }

    public void delete(String path, int thid) {
        Log.d(TAG, decode(7,13,-25185));

        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            // Binds path then thread id; no lock is taken here, unlike insert and update.
            db.execSQL(decode(13,53,-25085),
                    new Object[]{path, thid});
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }

    }

    public void update(Info info) {
        synchronized (this) {
            Log.d(TAG, decode(329,335,13851));

            SQLiteDatabase db = null;
            try {
                db = helper.getWritableDatabase();
                // The done count is bound first here, unlike insert, so the decoded statement must
                // expect it before path and thread id.
                db.execSQL(decode(335,381,14900),
                        new Object[]{info.getDone(), info.getPath(), info.getThid()});
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
        }
    }

    public Info query(String path, int thid) {
        synchronized (this) {
            Log.d(TAG, decode(226,231,2494));

            Info info = null;
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = helper.getReadableDatabase();

                // Selection arguments must be strings, so the thread id is converted; thread 3
                // binds "3". The row's columns are read as string, int, int to build the Info.
                cursor = db.rawQuery(decode(231,288,97),
                        new String[]{path, String.valueOf(thid)});
                // only the first matching row is used
                if (cursor.moveToNext()) {
                    info = new Info(cursor.getString(0), cursor.getInt(1), cursor.getInt(2));
                }
            } catch (Exception e) {
                // Any Exception is caught here, so a failed query returns null exactly as a
                // missing row does and callers cannot tell the two apart.
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
            // Returned after finally has closed the cursor and database, still inside the lock.
            return info;
        }
    }

    /**
     * Deletes nothing when the query returns no rows, or when the first row's first column, the
     * bytes done by all of the path's threads, differs from totalDone.
     */
    public void deleteAll(String path, int totalDone) {

        Log.d(TAG, decode(53,62,13326));

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = helper.getWritableDatabase();
            // The path is the only bound argument; the rows to remove are chosen by path alone,
            // not by thread.
            cursor = db.rawQuery(decode(62,101,539),
                    new String[]{path});
            // delete only when the first row's value matches totalDone
            if (cursor.moveToNext() && cursor.getInt(0) == totalDone) {
                db.execSQL(decode(101,131,1360),
                        new Object[]{path});
            }
        } catch (SQLException e) {
            // Only SQLException is caught; other runtime exceptions still propagate, after finally
            // has closed the cursor and database.
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
        }

    }
    /**
     * Runs its decoded delete for the path with no check, unlike deleteAll.
     */
    public void deleteAll2(String path) {

        Log.d(TAG, decode(131,141,-14469));

        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.execSQL(decode(141,170,-3416),
                    new Object[]{path});

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }

    }

    public u96c6u5408 queryUndone() {
        Log.d(TAG, decode(288,299,-31959));
        // Starts empty, so the caller gets an empty collection when no rows match or the query
        // fails.
        u96c6u5408 undonePaths = new u96c6u5408();

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = helper.getReadableDatabase();

            // No selection arguments are passed, so the decoded query must have no placeholders.
            cursor = db.rawQuery(decode(299,329,-21098),
                    null);
            while (cursor.moveToNext()) {
                // Only column 0 of each row is read, wrapped as a StringVariant, in cursor order.
                undonePaths.加入项目(StringVariant.getStringVariant(cursor.getString(0)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        return undonePaths;
    }
    /**
     * One flat table holds every encoded text; each caller names a start, an end and a key for its
     * slice.
     */
    private static short[] strings = {
            4385,4358,4366,4359,4396,4361,4359,-25093,-25094,-25101,-25094,-25109
            ,-25094,-25017,-25018,-25009,-25018,-25001,-25018,-25053,-25019,-25007,-25012
            ,-25010,-25053,-24982,-24979,-24987,-24980,-25053,-25004,-25013,-25018,-25007
            ,-25018,-25053,-24973,-24990,-24969,-24981,-25026,-25028,-25053,-25022,-25011
            ,-25017,-25053,-24969,-24981,-24982,-24985,-25026,-25028,13418,13419,13410
            ,13419,13434,13419,13391,13410,13410,584,606,599,606,600,591
            ,571,584,590,598,563,639,628,629,638,562,571,605
            ,585,596,598,571,626,629,637,628,571,588,595,606
            ,585,606,571,619,634,623,627,550,548,1300,1301,1308
            ,1301,1284,1301,1392,1302,1282,1311,1309,1392,1337,1342,1334,1343,1392,1287
            ,1304,1301,1282,1301,1392,1312,1329,1316,1336,1389,1391,1392,-14561,-14562
            ,-14569,-14562,-14577,-14562,-14534,-14569,-14569,-14519,-3348,-3347,-3356,-3347
            ,-3332,-3347,-3448,-3346,-3334,-3353,-3355,-3448,-3391,-3386
            ,-3378,-3385,-3448,-3329,-3360,-3347,-3334,-3347,-3448,-3368
            ,-3383,-3364,-3392,-3435,-3433,-9135,-9130,-9141,-9123,-9142,-9140,-13710,-13707
            ,-13720,-13698,-13719,-13713,-13797,-13710,-13707,-13713,-13708,-13797,-13742
            ,-13739,-13731,-13740,-13805,-13749,-13734,-13745,-13741,-13801,-13797
            ,-13745,-13741,-13742,-13729,-13801,-13797,-13729,-13740,-13739,-13730,-13806
            ,-13797,-13715,-13702,-13705,-13714,-13698,-13720,-13805,-13820
            ,-13801,-13797,-13820,-13801,-13797,-13820,-13806,2511,2507,2523
            ,2508,2503,50,36,45,36,34,53,65
            ,17,0,21,9,77,65,21,9,8,5,77,65
            ,5,14,15,4,65,39,51,46,44,65,8
            ,15,7,14,65,54,41,36,51,36,65,17,0
            ,21,9,92,94,65,32,47,37,65,21,9,8
            ,5,92,94,-31912,-31908,-31924,-31909,-31920
            ,-31876,-31929,-31923,-31930,-31929,-31924,-21051
            ,-21037,-21030,-21037,-21035,-21054,-21066,-21038,-21025,-21051,-21054,-21025,-21032
            ,-21035,-21054,-21066,-21018,-21001,-21022,-20994,-21066,-21040,-21052,-21031,-21029
            ,-21066,-20993,-21000,-21008,-20999,13934,13931,13951,13946,13935,13950,14945,14948,14960
            ,14965,14944,14961,14868,14941,14938,14930,14939,14868,14951,14961,14944,14868,14928
            ,14939,14938,14929,14857,14859,14868,14947,14972,14961,14950,14961,14868,14916,14933,14912
            ,14940,14857,14859,14868,14965,14970,14960,14868,14912,14940,14941,14928,14857,14859};
    // XOR-decodes the slice [start, end) of strings with key
    private static String decode(int start,int end,int key) {
        // The result length is end minus start; decode(0,7,4456) yields seven chars.
        char[] b = new char[end-start];
        for (int i=0;i<b.length;i++)
            b[i] = (char) (strings[i+start] ^ key);
        return new String(b);
    }
}
