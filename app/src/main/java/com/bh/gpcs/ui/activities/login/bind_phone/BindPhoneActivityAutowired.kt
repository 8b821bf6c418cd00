/*
 * Copies the two launch extras into BindPhoneActivity's fields when the routing library injects
 * it. Each field's current value serves as the default when its extra is missing.
 */
package com.bh.gpcs.ui.activities.login.bind_phone

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `BindPhoneActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance()
            .navigation(SerializationService::class.java)

        // Any other target type throws ClassCastException.
        val activity = target as BindPhoneActivity

        val extrasBoolean1 = activity.intent.getBooleanExtra(
            "isNotLoginClosePage",
            activity.closeWhenNotLogin
        )
        activity.closeWhenNotLogin = extrasBoolean1
        // A null extras bundle or an absent key leaves callbackId unchanged.
        val extrasString1 = activity.intent.extras
            ?.getString("callbackId", activity.callbackId)
            ?: activity.callbackId
        activity.callbackId = extrasString1
    }
}
