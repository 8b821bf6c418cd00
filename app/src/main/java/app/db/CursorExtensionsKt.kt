/*
 * These Cursor getters check isNull first and return null for a NULL column, where the plain
 * getter would give a value that looks like real data. Each one otherwise calls the matching plain
 * getter with the same column index.
 */
package app.db

import android.database.Cursor

fun Cursor.getNullableBlob(index: Int): ByteArray? = if (isNull(index)) null else getBlob(index)

fun Cursor.getNullableDouble(index: Int): Double? = if (isNull(index)) null else getDouble(index)

fun Cursor.getNullableFloat(index: Int): Float? = if (isNull(index)) null else getFloat(index)

fun Cursor.getNullableInt(index: Int): Int? = if (isNull(index)) null else getInt(index)

fun Cursor.getNullableLong(index: Int): Long? = if (isNull(index)) null else getLong(index)

fun Cursor.getNullableShort(index: Int): Short? = if (isNull(index)) null else getShort(index)

fun Cursor.getNullableString(index: Int): String? = if (isNull(index)) null else getString(index)
