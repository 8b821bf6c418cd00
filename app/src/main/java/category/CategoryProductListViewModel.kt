package category

import app.base.BaseViewModel

/**
 * The category product list's own model: the goods list fragment does the requests.
 */
class CategoryProductListViewModel : BaseViewModel()
