/*
 * Wraps the app's default SharedPreferences in static helpers. init must run first, because every
 * other method uses the lateinit field and throws if it is unset. Writes go through put with a
 * synchronous commit, so each one returns whether the change was saved.
 */
package com.quasavan.commonlib.util

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

open class SharedPreferenceUtil {
    companion object{
        private lateinit var mSharedPreferences: SharedPreferences

        fun init(context: Context){
            mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        }

        fun <T> insert(key: String, value:T): Boolean = put(key, value)

         /**
          * The overload is chosen by the default's type: read(key, 0) calls getInt and read(key,
          * 0L) calls getLong; a key stored as another type makes the getter throw
          * ClassCastException.
          */
         fun read(key: String, defValue: String): String? = mSharedPreferences.getString(key, defValue)

         fun read(key: String, defValue: Long): Long = mSharedPreferences.getLong(key, defValue)

         fun read(key: String, defValue: Int): Int = mSharedPreferences.getInt(key, defValue)

         fun read(key: String, defValue: Boolean): Boolean = mSharedPreferences.getBoolean(key, defValue)

         fun read(key: String, defValue: Float): Float = mSharedPreferences.getFloat(key, defValue)

        /**
         * Only String, Int, Boolean, Float and Long values are stored; any other value adds
         * nothing, yet commit still runs.
         */
        fun <T> put(key: String, value:T): Boolean{
            val editor = mSharedPreferences.edit()
            if (value is String) {
                editor.putString(key, value)
            }
            if (value is Int) {
                editor.putInt(key, value)
            }
            if (value is Boolean) {
                editor.putBoolean(key, value)
            }
            if (value is Float) {
                editor.putFloat(key, value)
            }
            if (value is Long) {
                editor.putLong(key, value)
            }
            return editor.commit()
        }

         fun remove(key: String): Boolean{
                val editor = mSharedPreferences.edit()
                // A missing key returns false without committing.
                if (hasKey(key)) {
                    editor.remove(key)
                    return editor.commit()
                }
                return false
        }

         fun clear(): Boolean{
            val editor = mSharedPreferences.edit()
            editor.clear()
            return editor.commit()
        }

         fun hasKey(key: String): Boolean {
            return mSharedPreferences.contains(key)
        }
    }
}
