/*
 * Wraps one Gson instance for JSON conversion; both parsing overloads log any exception and return
 * null instead of throwing, while the serializing ones let errors propagate.
 */
package com.obverel.mobile.android.internal.utils

import com.google.gson.Gson
import java.lang.reflect.Type

internal class ObjectToStringConverter {

    private val gson = Gson()

    fun <T> formString(string: String?, clazz: Class<T>): T? {
        return try {
            gson.fromJson(string, clazz)
        } catch (ex: Exception) {
            Logger.e(ex)
            null
        }
    }

    fun <T> toString(`object`: T): String {
        return gson.toJson(`object`)
    }

    fun <T> toString(`object`: T, clazz: Class<T>): String {
        return gson.toJson(`object`, clazz)
    }

    /**
     * Use this overload for generic targets such as a list, whose element type a Class cannot
     * carry.
     */
    fun <T> formString(string: String?, clazz: Type): T? {
        return try {
            gson.fromJson(string, clazz)
        } catch (ex: Exception) {
            Logger.e(ex)
            null
        }
    }

    fun <T> toString(`object`: T, clazz: Type): String {
        return gson.toJson(`object`, clazz)
    }
}
