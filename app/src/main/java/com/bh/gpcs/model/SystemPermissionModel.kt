/*
 * Holds one system permission's icon, integer type and texts, and each nullable text defaults to
 * empty rather than null.
 */
package com.bh.gpcs.model

data class SystemPermissionModel(
    var iconImg: String? = "", var type: Int = 0, var name: String = "",
    var describe: String? = "", var whyNeededTitle: String? = "",
    var whyNeeded: String? = "", var howSetUpTitle: String? = "",
    var howSetUp: String? = "", var howGuaranteeTitle: String? = "",
    var howGuarantee: String? = ""
)
