/*
 * Hooks startup into the ContentProvider lifecycle: Android calls onCreate on the main thread when
 * it creates the provider, and onCreate runs the auto initializers, while every data method is a
 * stub that returns null or 0.
 */
package com.bh.gpcs.startup.init

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

class StartupProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        // 初始化自动组件
        context?.let { StartupManager.initAutoComponents(it) }
        // Returning true reports the provider as loaded.
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int = 0
}
