/*
 * Concrete open helper for the app database; it adds nothing, so opening a new database creates
 * the tables through DaoMaster.OpenHelper.onCreate.
 */
package com.quasavan.yjc.dao

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.quasavan.yjc.gen.DaoMaster

class MySQLiteOpenHelper(context: Context, name: String, factory: SQLiteDatabase.CursorFactory?) :
    DaoMaster.OpenHelper(context, name, factory)
