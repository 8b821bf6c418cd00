package app.event

/**
 * Posted sticky to the goods list: the category id to list (query), the search keyword and
 * whether the list runs in compare mode.
 */
class SearchEvent(val query: String?, val keyword: String?, val compare: Boolean?)
