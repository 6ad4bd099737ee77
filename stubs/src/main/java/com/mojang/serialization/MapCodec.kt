// Stand-in for DataFixerUpper: a codec; unit() always decodes to a new value.
package com.mojang.serialization

import java.util.function.Supplier

fun interface MapCodec<A> {
    /**
     * Takes no input here, unlike DataFixerUpper's decode, which reads through DynamicOps.
     */
    fun decode(): A

    companion object {
        @JvmStatic fun <A> unit(value: Supplier<A>) = MapCodec { value.get() }
    }
}
