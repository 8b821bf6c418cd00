/*
 * Holds a single injection step for SearchTransitionActivity: inject casts the target and reads
 * one boolean from that activity's own intent.
 */
package com.bh.gpcs.ui.activities.search.transition

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Fills SearchTransitionActivity's need_select_pk from its intent's extras; a missing extra keeps
 * the field's value.
 */
class `SearchTransitionActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A target of any other type fails this cast with ClassCastException.
        val substitute = `object` as SearchTransitionActivity
        // When the extra is absent, getBooleanExtra returns the current field value, so the
        // activity's default stays.
        substitute.needSelectPk = substitute.intent.getBooleanExtra("need_select_pk", substitute.needSelectPk)
    }
}
