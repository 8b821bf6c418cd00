package ui.newproduct

import app.base.BaseViewModel

/**
 * View model of the New tab's host page; its two lists load through their own view models.
 */
class ProductMeta : BaseViewModel()
