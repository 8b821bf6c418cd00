/*
 * Creates a Module with the given start and override flags, then applies the declaration block to
 * it.
 */
package app.injection

import org.koin.core.module.Module

fun createModule(
    createdAtStart: Boolean = false,
    allowOverride: Boolean = false,
    moduleDeclaration: Module.() -> Unit
): Module {
    val module = Module(createdAtStart, allowOverride)
    module.moduleDeclaration()
    return module
}
