/*
 * Appends one module, returning a new list and leaving the receiver unchanged.
 */
package app.module

fun List<Module>.plus(module: Module): List<Module> {
    return this + listOf(module)
}
