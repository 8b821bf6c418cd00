package pi

import ni.d_2
import qi.g_2

/** Name of the Java class behind this class reference. */
public val d_2<*>.jvmName: String
    get() = (this as g_2<*>).d().name
