package app.init

import android.content.Context
import android.content.Intent
import android.util.Log
import com.bh.annotation_compiler.BaseInitializer
import com.bh.annotation_compiler.ManualInitialize
import com.bh.gpcs.CoreApplication
import kotlin.system.exitProcess

@ManualInitialize
internal class CrashRestartInitializer : BaseInitializer {

    override fun create(): Boolean {

        // This replaces any earlier default handler, so every uncaught exception on any thread is
        // logged and then restarts the app instead of going through the normal crash path.
        Thread.setDefaultUncaughtExceptionHandler { t, e -> uncaughtException(t, e) }
        return true
    }

    private fun uncaughtException(t: Thread?, e: Throwable?) {
        Log.e("CrashRestartInitializer", "Uncaught exception on thread ${t?.name}", e)
        //App重启
        restartApp()
    }

    private fun restartApp() {
        val context: Context = CoreApplication.application
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)

        // NEW_TASK is needed to start an activity from a non-activity context.
        intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        // The process is killed right after the launch, so the relaunched app runs in a fresh
        // process.
        android.os.Process.killProcess(android.os.Process.myPid())
        exitProcess(0)
    }

    //依赖于PrivacyInitializer
    override fun dependencies(): List<Class<out BaseInitializer>> {
        return listOf(PrivacyInitializer::class.java)
    }

    override fun isManual(): Boolean {
        return true
    }

}
