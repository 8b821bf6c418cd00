/*
 * Copies four launch extras, two booleans and two strings, into a VerifyCodeActivity, and keeps
 * each field's current value when its extra is absent.
 */
package com.bh.gpcs.ui.activities.login.verifycode

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * The injector ARouter looks up for VerifyCodeActivity; the keys are the @Autowired names that
 * launch writes. A missing extra keeps the field's default.
 */
class `VerifyCodeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance()
            .navigation(SerializationService::class.java)

        val activity = target as VerifyCodeActivity

        // getBooleanExtra returns its second argument when the key is missing, so the field keeps
        // its value.
        activity.isNotLoginClosePage = activity.intent.getBooleanExtra(
            "isNotLoginClosePage",
            activity.isNotLoginClosePage
        )
        // When the intent has no extras at all, the safe call yields null and the elvis keeps
        // callbackId; otherwise getString returns the passed default for a missing key.
        activity.callbackId = activity.intent.extras
            ?.getString("callbackId", activity.callbackId)
            ?: activity.callbackId
        activity.phone = activity.intent.extras
            ?.getString("phone", activity.phone)
            ?: activity.phone
        activity.guidanceDialog = activity.intent.getBooleanExtra(
            "guidance_dialog",
            activity.guidanceDialog
        )
    }
}
