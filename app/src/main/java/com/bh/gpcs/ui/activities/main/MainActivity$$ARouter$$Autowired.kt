package com.bh.gpcs.ui.activities.main

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * ARouter's injector for MainActivity's @Autowired extras, found by this class name.
 */
class `MainActivity$$ARouter$$Autowired` : ISyringe {

    override fun inject(target: Any?) {
        val activity = target as MainActivity
        activity.tabIndicator = activity.intent.getIntExtra("tab_indicator", activity.tabIndicator)
        activity.autoSwitch = activity.intent.getBooleanExtra("auto_switch", activity.autoSwitch)
    }
}
