package com.bh.gpcs

import android.app.Application

class CoreApplication : Application() {
    companion object {
        /**
         * Set in onCreate; reading it before then throws UninitializedPropertyAccessException.
         */
        lateinit var application: Application
    }

    override fun onCreate() {
         super.onCreate()
        application = this
    }
}
