/*
 * Wraps the system ClipboardManager for copying text or intents, reading the primary clip back,
 * and registering change listeners. Every call fetches the manager again from the given context,
 * so callers hold no clipboard state. Reads look only at the first item of the primary clip. Each
 * read returns null when there is no clip, no item, or no matching content.
 */
package app.ui

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent

object ClipboardUtil {
    fun getClipboardManager(context: Context): ClipboardManager {
        return context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    /**
     * Clears by writing an empty plain-text clip, so hasClipText then reports false.
     */
    fun clearClip(context: Context) {
        val clip = ClipData.newPlainText(null, "")
        getClipboardManager(context).setPrimaryClip(clip)
    }


    fun copyIntent(
        context: Context,
        intent: Intent,
        label: String? = "Copied Intent",
    ) {
        val clip = ClipData.newIntent(label, intent)
        getClipboardManager(context).setPrimaryClip(clip)
    }

    fun copyText(
        context: Context,
        text: String?,
        label: String? = "Copied Text",
    ) {
        if (text == null || text.isBlank()) {
            return
        }
        val clip = ClipData.newPlainText(label, text)
        getClipboardManager(context).setPrimaryClip(clip)
    }


    /**
     * Returns the intent only when the clip declares the intent MIME type. Otherwise it returns
     * null even if an item exists.
     */
    fun getClipIntent(context: Context): Intent? {
        val clipboard = getClipboardManager(context)
        if (!clipboard.hasPrimaryClip()) {
            return null
        }
        val clip = clipboard.primaryClip
        if (clip == null) {
            return null
        }
        if (clip.description.hasMimeType(ClipDescription.MIMETYPE_TEXT_INTENT)) {
            return clip.getItemAt(0)?.intent
        }
        return null
    }

    /**
     * Prefers the item's text, then falls back to its URI as a string. A clip holding only an
     * intent yields null.
     */
    fun getClipText(context: Context): String? {
        val clipboard = getClipboardManager(context)
        if (!clipboard.hasPrimaryClip()) {
            return null
        }
        val clip = clipboard.primaryClip
        if (clip == null) {
            return null
        }
        val item = clip.getItemAt(0)
        if (item == null) {
            return null
        }
        if (item.text != null) {
            return item.text?.toString()
        } else if (item.uri != null) {
            return item.uri?.toString()
        } else {
            return null
        }
    }

    /**
     * True only for a non-null, non-empty text or URI read through getClipText.
     */
    fun hasClipText(context: Context): Boolean {
        val text = getClipText(context)
        return text != null && text.isNotEmpty()
    }

    fun removeClipListener(context: Context, listener: ClipboardManager.OnPrimaryClipChangedListener) {
        getClipboardManager(context).removePrimaryClipChangedListener(listener)
    }

    fun addClipListener(context: Context, listener: ClipboardManager.OnPrimaryClipChangedListener) {
        getClipboardManager(context).addPrimaryClipChangedListener(listener)
    }
}
