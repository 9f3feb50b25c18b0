/*
 * Delegates a Kotlin property to one private SharedPreferences file. The default's runtime type
 * picks the typed getter, and the stored value's type picks the typed setter. A null default or
 * null value takes the String branch.
 */
package com.garvivex.common.utils

import android.content.Context
import android.content.SharedPreferences
import com.garvivex.common.BaseApplication
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property stored in the app's SharedPreferences under [name], reading [default] while unset.
 * Supports String, String?, Int, Long, Float and Boolean.
 */
class Preference<T>(private val name: String, private val default: T) : ReadWriteProperty<Any?, T> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = read(name, default)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = write(name, value)

    @Suppress("UNCHECKED_CAST")
    private fun read(name: String, default: T): T = with(prefs()) {
        // For example, Preference("count", 0) reads through getInt.
        when (default) {
            is Long -> getLong(name, default)
            is Int -> getInt(name, default)
            is Boolean -> getBoolean(name, default)
            is Float -> getFloat(name, default)
            else -> getString(name, default as String?)
        } as T
    }

    /**
     * commit() writes synchronously on the calling thread before setValue returns.
     */
    private fun write(name: String, value: T) = with(prefs().edit()) {
        when (value) {
            is Long -> putLong(name, value)
            is Int -> putInt(name, value)
            is Boolean -> putBoolean(name, value)
            is Float -> putFloat(name, value)
            else -> putString(name, value as String?)
        }.commit()
        // Unit makes the result type match setValue.
        Unit
    }

    companion object {
        /**
         * Every Preference and clearPreference share this file, so equal names in different
         * properties point at one stored value.
         */
        private const val FILE_NAME = "learneasy"

        /**
         * The preferences are looked up on every call, so BaseApplication.context must be set
         * before any first read or write.
         */
        private fun prefs(): SharedPreferences =
            BaseApplication.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

        /** Removes the value stored under [key]. */
        fun clearPreference(key: String) {
            prefs().edit().remove(key).commit()
        }
    }
}
