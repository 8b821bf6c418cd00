package onelogin

/**
 * Stand-in for the operator one-tap login SDK, which can't run here (no SIM, no operator
 * gateway): one-tap is reported as unavailable through onFallbackToLogin, so the caller falls
 * back to phone + SMS login, as its callback allows.
 */
class OneTapLoginManager private constructor() {

    fun setThemeStyle(scene: Int): OneTapLoginManager = this

    fun startOneTapLogin(callback: AuthCallback) {
        callback.onFallbackToLogin()
    }

    /** No auth page is ever shown, so there is none to close. */
    fun finishAuthActivity() {}

    companion object {
        private val instance = OneTapLoginManager()

        @JvmStatic
        fun getInstance(): OneTapLoginManager = instance
    }
}
