/*
 * Supplies the inflation function that the verification screen passes to its base class, building
 * its view binding from a LayoutInflater.
 */
package com.bh.gpcs.ui.activities.login.bind_phone_code

import android.view.LayoutInflater
import app.ui.binding.FormBinding as ActivityBindPhoneVerifyCodeBinding

internal object BindingInflater : (LayoutInflater) -> ActivityBindPhoneVerifyCodeBinding {

    override fun invoke(
        layoutInflater: LayoutInflater
    ): ActivityBindPhoneVerifyCodeBinding {
        return ActivityBindPhoneVerifyCodeBinding.inflate(layoutInflater)
    }
}
