package pi

import java.lang.reflect.AccessibleObject
import ni.c_2
import ni.i_2
import ni.j_2
import ni.o_2
import qi.i0_2

/**
 * Returns `true` if every existing Java member underlying this callable reference is accessible.
 *
 * @throws UnsupportedOperationException if this reference is not a property, property accessor or function.
 */
public val c_2<*>.isAccessible: Boolean
    get() = when (this) {
        is j_2<*> -> e_2.b(this).let { it == null || it.isAccessible }
                && e_2.c(this).let { it == null || it.isAccessible }
                && e_2.e(this).let { it == null || it.isAccessible }
        is o_2<*> ->
            e_2.b(this).let { it == null || it.isAccessible }
                    && e_2.c(this).let { it == null || it.isAccessible }
        is o_2.c_2<*> ->
            e_2.b(this.p()).let { it == null || it.isAccessible }
                    && e_2.d(this).let { it == null || it.isAccessible }
        is j_2.a_2<*> ->
            e_2.b(this.p()).let { it == null || it.isAccessible }
                    && e_2.d(this).let { it == null || it.isAccessible }
        is i_2<*> ->
            e_2.d(this).let { it == null || it.isAccessible }
                    && (i0_2.a(this)?.l0()?.b() as? AccessibleObject).let { it == null || it.isAccessible }
                    && e_2.a(this).let { it == null || it.isAccessible }
        else -> throw UnsupportedOperationException("Unknown callable: " + this + " (" + this.javaClass + ")")
    }

/**
 * Sets the accessible flag of the Java members underlying this callable reference to [value].
 * For a function, the member used to call it is always made accessible.
 *
 * @throws UnsupportedOperationException if this reference is not a property, property accessor or function.
 */
public fun c_2<*>.setAccessible(value: Boolean): Unit {
    // Members that don't exist are skipped through ?., so only present members change.
    when (this) {
        is j_2<*> -> {
            e_2.b(this)?.setAccessible(value)
            e_2.c(this)?.setAccessible(value)
            e_2.e(this)?.setAccessible(value)
        }
        is o_2<*> -> {
            e_2.b(this)?.setAccessible(value)
            e_2.c(this)?.setAccessible(value)
        }
        is o_2.c_2<*> -> {
            // Changing an accessor also changes the member of its owning property p(), and that
            // affects the whole property.
            e_2.b(this.p())?.setAccessible(value)
            e_2.d(this)?.setAccessible(value)
        }
        is j_2.a_2<*> -> {
            // This does the same as the branch above: the owning property's member and then this
            // accessor's own member.
            e_2.b(this.p())?.setAccessible(value)
            e_2.d(this)?.setAccessible(value)
        }
        is i_2<*> -> {
            // Only this member and the one on line 257 follow value. The calling member in between
            // is set to true unconditionally.
            e_2.d(this)?.setAccessible(value)
            (i0_2.a(this)?.l0()?.b() as? AccessibleObject)?.setAccessible(true)
            e_2.a(this)?.setAccessible(value)
        }
        else -> throw UnsupportedOperationException("Unknown callable: " + this + " (" + this.javaClass + ")")
    }
}
