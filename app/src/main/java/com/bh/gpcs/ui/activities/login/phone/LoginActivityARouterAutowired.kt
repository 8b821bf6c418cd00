/*
 * Copies three intent extras into LoginActivity's autowired fields, and each field keeps its
 * current value when its extra is absent.
 */
package com.bh.gpcs.ui.activities.login.phone

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter as Router

class `LoginActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = Router.getInstance().navigation(
            SerializationService::class.java
        )

        // 获取目标类的引用
        val substitute = target as LoginActivity

        substitute.closeOnNotLogin =
            substitute.intent.getBooleanExtra(
                "isNotLoginClosePage",
                substitute.closeOnNotLogin
            )

        // Reads the bundle only when it exists. Without extras, the field keeps its current value.
        substitute.callbackId = if (substitute.intent.extras == null) substitute.callbackId else
            substitute.intent.extras!!.getString(
                "callbackId",
                substitute.callbackId
            )

        // When the extra is missing, scene keeps the field's default of 2.
        substitute.scene = substitute.intent.getIntExtra(
            "scene",
            substitute.scene
        )
    }
}
