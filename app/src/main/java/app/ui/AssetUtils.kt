package app.ui

import android.content.Context

object AssetUtils {

    /**
     * The whole text of an asset file (UTF-8), or "" when it can't be read.
     */
    fun readAssetText(context: Context, name: String): String {
        return try {
            context.assets.open(name).bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
