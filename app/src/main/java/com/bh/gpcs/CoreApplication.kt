/*
 * Keeps one process-wide Application in a companion field that is set by attach and again in
 * onCreate. Every accessor returns that field, so reading it before either call throws
 * UninitializedPropertyAccessException.
 */
package com.bh.gpcs

import android.app.Application
import android.content.Context

class CoreApplication : Application() {
    companion object {
        lateinit var application: Application

        /** Called by StartupProvider, which runs before onCreate. */
        @JvmStatic
        fun attach(app: Application) {
            application = app
        }

        // JVM names kept apart from the property getters getApplication()/getInstance()
        @JvmStatic
        @JvmName("obtainInstance")
        fun getInstance(): Application = application

        @JvmStatic
        @JvmName("obtainApplication")
        fun getApplication(): Application = application

        @JvmStatic
        fun getContext(): Context = application

        val instance: Application
            get() = application
    }

    override fun onCreate() {
         super.onCreate()
        // Sets the same field again, so it is filled even if attach never ran.
        application = this
    }
}
