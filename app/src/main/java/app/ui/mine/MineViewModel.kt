package app.ui.mine

import app.base.BaseViewModel

/**
 * View model of the Mine tab; the header reads the cached user and app config.
 */
class MineViewModel : BaseViewModel()
