/*
 * Supplies the inflation function that the bind-phone screen passes to its base class, building
 * its view binding from a LayoutInflater.
 */
package com.bh.gpcs.ui.activities.login.bind_phone

import android.view.LayoutInflater
import app.ui.binding.SearchBarBinding as ActivityBindPhoneBinding

internal object BindingInflater : (LayoutInflater) -> ActivityBindPhoneBinding {

    override fun invoke(
        layoutInflater: LayoutInflater
    ): ActivityBindPhoneBinding {
        return ActivityBindPhoneBinding.inflate(layoutInflater)
    }
}
