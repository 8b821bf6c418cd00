package com.bh.gpcs.ui.activities.settings.system_permission

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * ARouter's injector for SystemPermissionIntroduceActivity's @Autowired extra, found by this class
 * name.
 */
class `SystemPermissionIntroduceActivity$$ARouter$$Autowired` : ISyringe {

    override fun inject(target: Any?) {
        val activity = target as SystemPermissionIntroduceActivity
        activity.introduceType = activity.intent.getIntExtra("type_system_permission_introduce", activity.introduceType)
    }
}
