/*
 * Serves as the owner container for callables that have no declaration container of their own,
 * such as lambdas and local functions. Every lookup throws KotlinReflectionNotSupportedError
 * except getLocalProperty. getOwnerContainer in ReflectionFactoryImpl falls back to this object.
 */
package reflect.impl

import kotlin.reflect.KCallable
import names.Name
import descriptors.ConstructorDescriptor
import descriptors.FunctionDescriptor
import descriptors.PropertyDescriptor

internal object LocalDeclarationsContainer : DeclarationContainerImpl() {
    override fun getMembers(): Collection<KCallable<*>> = throwNotSupported()

    override fun getProperties(name: Name): Collection<PropertyDescriptor> = throwNotSupported()

    override fun getFunctions(name: Name): Collection<FunctionDescriptor> = throwNotSupported()

    override fun getConstructorDescriptors(): Collection<ConstructorDescriptor> = throwNotSupported()

    override fun getJClass(): Class<*> = throwNotSupported()


    /**
     * Returns null instead of throwing, so a local property lookup by index simply finds nothing.
     */
    override fun getLocalProperty(index: Int): PropertyDescriptor? = null

    /**
     * The Nothing return type lets each override above use this call as its expression body,
     * whatever type it declares.
     */
    fun throwNotSupported(): Nothing {
        throw KotlinReflectionNotSupportedError("Introspecting local functions, lambdas, anonymous functions and local variables is not yet fully supported in Kotlin reflection")
    }
}
