/*
 * Shows at most one loading dialog per manager, through a manager shared by the companion. Every
 * public show variant passes through showInternal, using an empty message where none is given and
 * a 500 ms delay where none is given. showInternal builds a LoadingDialog only when none is held,
 * so repeated show calls do nothing until dismissDialog clears the field. The callback handed to
 * each dialog dismisses it only when block is true.
 */
package com.bh.gpcs.view.utils

import android.app.Activity
import android.content.Context
import app.ui2.LoadingDialog
import java.lang.ref.WeakReference

class LoadingDialogManager {

    fun show(context: Context) {
        showInternal(context, message = "", block = false, delayMillis = 500)
    }

    fun showCancelable(context: Context, block: Boolean) {
        showInternal(context, message = "", block = block, delayMillis = 500)
    }

    fun showWithOptions(context: Context, block: Boolean, delayMillis: Long) {
        showInternal(context, message = "", block = block, delayMillis = delayMillis)
    }

    fun showWithMessage(context: Context?, message: String?, block: Boolean) {
        showInternal(context, message, block, 500)
    }

    fun showFor(context: Context, delayMillis: Long) {
        showInternal(context, message = "", block = false, delayMillis = delayMillis)
    }


    private var dialog: LoadingDialog? = null

    fun showInternal(context: Context?, message: String?, block: Boolean, delayMillis: Long) {
        if (context == null) return
        if ((context as Activity).isDestroyed) return
        // Only one dialog is kept at a time; a second show call is ignored while the field is set.
        if (dialog == null) {
            dialog = LoadingDialog(message, block, delayMillis) {
                // Runs whenever LoadingDialog invokes its callback; with block false it does
                // nothing and the dialog stays until dismissDialog.
                dismissIfNeeded(block)
            }
            dialog?.showDialog(context, "CustomLoadingDialog")
        }
    }

    fun dismissDialog() {
        try {
            if (dialog != null) {
                dialog?.dismissAllowingStateLoss()
                // Clearing the field lets the next show create a new dialog; if dismissing throws,
                // this line is skipped and the field keeps the old dialog.
                dialog = null
            }
        } catch (_: Exception) {
        }
    }

    fun dismiss() = dismissDialog()

    private fun dismissIfNeeded(block: Boolean) {
        if (block) dismissDialog()
    }

    companion object {
        @Volatile
        private var instance: LoadingDialogManager? = null
        private var instanceRef: WeakReference<LoadingDialogManager>? = null

        @JvmStatic
        fun getInstance(): LoadingDialogManager = obtain()

        // Reuses the weakly cached manager, creating a new one when it has been collected
        @Synchronized
        fun obtain(): LoadingDialogManager {
            // Once instance is set, later calls return it directly and never read the weak
            // reference again.
            if (instance == null) {
                if (instanceRef == null || instanceRef?.get() == null) {
                    instanceRef = WeakReference(LoadingDialogManager())
                }
                instance = instanceRef?.get()
            }

            return instance ?: LoadingDialogManager()
        }
    }
}
