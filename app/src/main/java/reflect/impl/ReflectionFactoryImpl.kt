/*
 * Supplies the reflection objects that Kotlin references ask for: KClass instances, package
 * containers, function and property wrappers, KType values and lambda text. Class requests either
 * build a fresh KClassImpl or go through KClassCache. Each function and property reference is
 * wrapped with the owner container from getOwnerContainer plus its name and signature. The bound
 * receiver is added for all kinds except mutableProperty2 and property2. Lambda rendering tries
 * the callable caches first and falls back to the default. clearCaches empties the class cache and
 * ModuleCache together.
 */
package reflect.impl

import kotlin.jvm.internal.CallableReference
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.MutablePropertyReference1
import kotlin.jvm.internal.MutablePropertyReference2
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.PropertyReference1
import kotlin.jvm.internal.PropertyReference2
import kotlin.jvm.internal.ReflectionFactory
import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KDeclarationContainer
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KMutableProperty2
import kotlin.reflect.KProperty0
import kotlin.reflect.KProperty1
import kotlin.reflect.KProperty2
import kotlin.reflect.KType
import kotlin.reflect.KTypeProjection
import types.TypeFactory
import callables.CallableCache

open class ReflectionFactoryImpl : ReflectionFactory() {
    override fun createKotlinClass(javaClass: Class<*>): KClass<*> {
        // Builds a new KClassImpl on every call, unlike getOrCreateKotlinClass, which goes through
        // KClassCache.
        return KClassImpl(javaClass)
    }

    override fun createKotlinClass(javaClass: Class<*>, internalName: String): KClass<*> {
        // Gives the same result as the one-argument form; internalName does not affect the class
        // built.
        return KClassImpl(javaClass)
    }

    override fun getOrCreateKotlinClass(javaClass: Class<*>): KClass<*> {
        return KClassCache.getOrCreate(javaClass)
    }

    override fun getOrCreateKotlinClass(javaClass: Class<*>, internalName: String): KClass<*> {
        return KClassCache.getOrCreate(javaClass)
    }

    override fun getOrCreateKotlinPackage(
        javaClass: Class<*>,
        moduleName: String,
    ): KDeclarationContainer {
        // Builds a new PackageReference on every call, pairing the facade class with its module
        // name.
        return PackageReference(javaClass, moduleName)
    }

    override fun function(referenceOwner: FunctionReference): KFunction<*> {
        // Packs the reference's owner container, name, signature and bound receiver into a
        // FunctionReferenceImpl.
        return FunctionReferenceImpl(
            getOwnerContainer(referenceOwner),
            referenceOwner.getName(),
            referenceOwner.getSignature(),
            referenceOwner.getBoundReceiver()
        )
    }

    override fun mutableProperty0(referenceOwner: MutablePropertyReference0): KMutableProperty0<*> {
        return MutablePropertyReference0Impl(
            getOwnerContainer(referenceOwner),
            referenceOwner.getName(),
            referenceOwner.getSignature(),
            referenceOwner.getBoundReceiver()
        )
    }

    override fun mutableProperty1(referenceOwner: MutablePropertyReference1): KMutableProperty1<*, *> {
        return MutablePropertyReference1Impl(
            getOwnerContainer(referenceOwner),
            referenceOwner.getName(),
            referenceOwner.getSignature(),
            referenceOwner.getBoundReceiver()
        )
    }

    override fun mutableProperty2(referenceOwner: MutablePropertyReference2): KMutableProperty2<*, *, *> {
        // No bound receiver is passed here: a two-receiver property takes both receivers when it
        // is read.
        return MutablePropertyReference2Impl(
            getOwnerContainer(referenceOwner),
            referenceOwner.getName(),
            referenceOwner.getSignature()
        )
    }

    override fun property0(referenceOwner: PropertyReference0): KProperty0<*> {
        return PropertyReference0Impl(
            getOwnerContainer(referenceOwner),
            referenceOwner.getName(),
            referenceOwner.getSignature(),
            (referenceOwner as PropertyReference0).getBoundReceiver()
        )
    }

    override fun property1(referenceOwner: PropertyReference1): KProperty1<*, *> {
        return PropertyReference1Impl(
            getOwnerContainer(referenceOwner),
            referenceOwner.getName(),
            referenceOwner.getSignature(),
            (referenceOwner as PropertyReference1).getBoundReceiver()
        )
    }

    override fun property2(referenceOwner: PropertyReference2): KProperty2<*, *, *> {
        return PropertyReference2Impl(
            getOwnerContainer(referenceOwner),
            referenceOwner.getName(),
            referenceOwner.getSignature()
        )
    }


    override fun typeOf(
        klass: KClassifier,
        arguments: List<KTypeProjection>,
        isMarkedNullable: Boolean,
    ): KType {
        // The resulting KType always carries an empty annotation list.
        return TypeFactory.create(klass, arguments, isMarkedNullable, listOf<Annotation>())
    }


    override fun renderLambdaToString(lambda: FunctionBase<*>): String {
        // Two lookups: lambda to KFunction through CallableCache, then KFunction to
        // FunctionReferenceImpl through KCallableCache. A miss at either step leaves kCallableImpl
        // null.
        val kCallable: KFunction<*>? = CallableCache.getKCallable(lambda)
        val kCallableImpl: FunctionReferenceImpl? =
            if (kCallable != null) KCallableCache.getKCallableImpl(kCallable) else null
        return if (kCallableImpl != null) {
            LambdaRenderer.renderLambda(kCallableImpl.getLambda())
        } else {
            // Falls back to ReflectionFactory's own rendering when either cache lookup misses.
            super.renderLambdaToString(lambda)
        }
    }

    override fun renderLambdaToString(lambda: Lambda<*>): String {
        // Lambda implements FunctionBase, so the cast sends this call to the overload above.
        return renderLambdaToString(lambda as FunctionBase<*>)
    }

    companion object {
        @JvmStatic
        fun clearCaches() {
            KClassCache.clear()
            ModuleCache.clearCache()
        }

        @JvmStatic
        fun getOwnerContainer(
            owner: CallableReference,
        ): DeclarationContainerImpl {
            val container = owner.getOwner()
            // Any owner that is not a DeclarationContainerImpl maps to LocalDeclarationsContainer,
            // whose lookups throw KotlinReflectionNotSupportedError.
            if (container is DeclarationContainerImpl) {
                return container
            } else {
                return LocalDeclarationsContainer
            }
        }
    }
}
