package pi

import ni.d_2
import ni.g_2
import ni.s_2
import ni.t_2
import qi.w_2
import qi.z_2
import vi.e_2
import vi.f_2

/**
 * Class of this classifier after erasure; a type parameter erases to its first class bound
 * that is neither an interface nor an annotation, else to its first bound, else to [Any].
 */
public fun g_2.jvmErasure(): d_2<*> = when (this) {
    is d_2<*> -> this
    is t_2 -> {
        // Bounds are scanned in declaration order. A bound whose descriptor is not e_2 is never
        // chosen here, but it can still be picked as the first-bound fallback. With no bounds, the
        // result is Any.
        val upperBounds = this.upperBounds
        (upperBounds.firstOrNull {
            ((it as w_2).s().O0().v() as? e_2)?.let { descriptor ->
                descriptor.k() != f_2.INTERFACE
                        && descriptor.k() != f_2.ANNOTATION_CLASS
            } ?: false
        } ?: upperBounds.firstOrNull())?.jvmErasure ?: Any::class
    }
    else -> throw z_2("Cannot calculate JVM erasure for type: $this")
}

/**
 * A type with a null classifier has no erasure and throws z_2.
 */
@SinceKotlin("1.1")
public val s_2.jvmErasure: d_2<*>
    get() = this.c()?.jvmErasure()
            ?: throw z_2("Cannot calculate JVM erasure for type: $this")
