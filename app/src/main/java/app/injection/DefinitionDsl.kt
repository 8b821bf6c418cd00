/*
 * Registers bean definitions into one ScopeDefinition. Both factory and single build a
 * BeanDefinition from the reified type, the optional qualifier and the caller's lambda, save it
 * into the scope, and return it. They differ only in the Kind they record. Both set createdAtStart
 * to false, pass allowOverride through as the override option, and declare no secondary types.
 * scopedDeprecated cannot be called from source because its deprecation level is ERROR, and its
 * body throws if it is ever reached.
 */
package app.injection

import app.definition.BeanDefinition
import app.definition.Kind
import app.definition.Options
import app.parameter.DefinitionParameters
import app.qualifier.Qualifier
import app.scope.Scope
import app.scope.ScopeDefinition

class DefinitionDsl(val scope: ScopeDefinition) {
    inline fun <reified T> factory(
        qualifier: Qualifier? = null,
        allowOverride: Boolean = false,
        noinline definition: Scope.(DefinitionParameters) -> T
    ): BeanDefinition<T> {
        val beanDefinition = BeanDefinition(
            scope = scope,
            kClass = T::class, qualifier = qualifier,
            definition = definition,
            kind = Kind.Factory,
            secondaryTypes = emptyList(),
            options = Options(createdAtStart = false, override = allowOverride)
        )
        // The definition is registered before it is returned, so it takes effect even if the
        // caller ignores the result.
        scope.save(beanDefinition)
        return beanDefinition
    }

    inline fun <reified T> single(
        qualifier: Qualifier? = null,
        allowOverride: Boolean = false,
        noinline definition: Scope.(DefinitionParameters) -> T
    ): BeanDefinition<T> {
        val beanDefinition = BeanDefinition(
            scope = scope,
            kClass = T::class, qualifier = qualifier,
            definition = definition,
            kind = Kind.Single,
            secondaryTypes = emptyList(),
            options = Options(createdAtStart = false, override = allowOverride),
        )
        scope.save(beanDefinition)
        return beanDefinition
    }

    @Deprecated(
        "Can't use Single in a scope. Use Scoped instead",
        level = DeprecationLevel.ERROR
    )
    /**
     * The type parameter is not reified and no definition is built, because the method only
     * throws.
     */
    inline fun <T> scopedDeprecated(
        qualifier: Qualifier? = null,
        allowOverride: Boolean = false,
        noinline definition: Scope.(DefinitionParameters) -> T
    ): BeanDefinition<T> {
        throw IllegalStateException("Scoped definition is deprecated and has been replaced with Single scope definitions")
    }


}
