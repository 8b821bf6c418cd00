/*
 * Copies the four launch extras into BindPhoneVerifyCodeActivity's fields when the routing library
 * injects it. Each extra is read with the field's current value as the default, so a missing extra
 * leaves its field unchanged.
 */
package com.bh.gpcs.ui.activities.login.bind_phone_code

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `BindPhoneVerifyCodeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance()
            .navigation(SerializationService::class.java)

        // Throws ClassCastException for any other target.
        val activity = target as BindPhoneVerifyCodeActivity

        val extrasBoolean1 = activity.intent.getBooleanExtra(
            "isNotLoginClosePage",
            activity.closeWhenNotLogin
        )
        activity.closeWhenNotLogin = extrasBoolean1
        // A missing extras bundle falls back to the existing callbackId. phone is read the same
        // way below.
        val extrasString1 = activity.intent.extras
            ?.getString("callbackId", activity.callbackId)
            ?: activity.callbackId
        activity.callbackId = extrasString1
        val extrasString2 = activity.intent.extras
            ?.getString("phone", activity.phone)
            ?: activity.phone
        activity.phone = extrasString2
        // The key here is guidance_dialog, matching the field's @Autowired name and the extra set
        // by navigateTo.
        val extrasBoolean2 = activity.intent.getBooleanExtra(
            "guidance_dialog",
            activity.guidanceDialog
        )
        activity.guidanceDialog = extrasBoolean2
    }
}
