/*
 * Keeps favourite tracks in one SQLite table, at version 1, laid out from the contract constants.
 * addFavorite writes one row per call, and getAllFavorites reads every row back in id order.
 * deleteEntry removes rows that exactly match a value in any column. Each call opens the helper's
 * database on demand, so no open or close order is needed.
 */
package storage.local.database.sqlite.helper.favorites

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.sellerex.abdejabare.model.ParcelableRecord
import storage.contract.countColumn
import storage.contract.idColumn
import storage.contract.linkColumn
import storage.contract.priorityColumn
import storage.contract.subtitleColumn
import storage.contract.tableName
import storage.contract.titleColumn

/**
 * The favourites database: one table of the tracks the user marked, read by FavoritesFragment and
 * written by both players.
 */
class FavoriteDbHelper(context: Context) : SQLiteOpenHelper(context, "favorites.db", null, 1) {

    /**
     * This runs only when the database file is first created. The id column is filled by SQLite,
     * so addFavorite never sets it.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE $tableName ($idColumn INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "$countColumn INTEGER, $titleColumn TEXT, $subtitleColumn TEXT, $linkColumn TEXT, " +
                "$priorityColumn INTEGER)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    fun addFavorite(record: ParcelableRecord) {
        val values = ContentValues()
        values.put(countColumn, record.count)
        values.put(titleColumn, record.title)
        values.put(subtitleColumn, record.subtitle)
        values.put(linkColumn, record.link)
        values.put(priorityColumn, record.priority)
        // No id is put, so each call adds a new row, even for a title or link already in the
        // table.
        writableDatabase.insert(tableName, null, values)
    }

    // Deletes every row of table whose column holds value.
    fun deleteEntry(table: String, column: String, value: String) {
        // The value is bound to the ? placeholder, so quotes or SQL text in it are matched
        // literally. The table and column go into the SQL as given.
        writableDatabase.delete(table, "$column = ?", arrayOf(value))
    }

    fun getAllFavorites(): ArrayList<ParcelableRecord> {
        val favorites = ArrayList<ParcelableRecord>()
        // Null columns, selection and grouping mean every column of every row. Ordering by the
        // autoincrement id returns rows in insertion order, and use closes the cursor even if
        // reading a row throws.
        readableDatabase.query(tableName, null, null, null, null, null, idColumn).use { cursor ->
            while (cursor.moveToNext()) {
                val record = ParcelableRecord()
                record.count = cursor.getInt(cursor.getColumnIndexOrThrow(countColumn))
                record.title = cursor.getString(cursor.getColumnIndexOrThrow(titleColumn))
                record.subtitle = cursor.getString(cursor.getColumnIndexOrThrow(subtitleColumn))
                record.link = cursor.getString(cursor.getColumnIndexOrThrow(linkColumn))
                record.priority = cursor.getInt(cursor.getColumnIndexOrThrow(priorityColumn))
                favorites.add(record)
            }
        }
        // An empty table gives an empty list, never null.
        return favorites
    }
}
