// Stand-in for Minecraft: the bytes a packet is written to and read from.
package net.minecraft.network

import java.nio.ByteBuffer
import java.util.function.BiConsumer
import java.util.function.Function
import net.minecraft.core.BlockPos

class FriendlyByteBuf {
    private val bytes = ByteBuffer.allocate(1 shl 16)

    /**
     * Always four bytes here; Minecraft's VarInt takes one to five.
     */
    fun writeVarInt(value: Int) = apply { bytes.putInt(value) }
    fun readVarInt() = bytes.getInt()
    fun writeUtf(text: String) = apply { text.toByteArray().let { writeVarInt(it.size).bytes.put(it) } }
    fun readUtf() = String(ByteArray(readVarInt()).also { bytes.get(it) })
    fun writeBlockPos(pos: BlockPos) = writeVarInt(pos.x).writeVarInt(pos.y).writeVarInt(pos.z)
    fun readBlockPos() = BlockPos(readVarInt(), readVarInt(), readVarInt())
    fun <T> writeCollection(values: Collection<T>, writer: BiConsumer<in FriendlyByteBuf, T>) {
        writeVarInt(values.size)
        values.forEach { writer.accept(this, it) }
    }
    fun <T> readList(reader: Function<in FriendlyByteBuf, T>) = List(readVarInt()) { reader.apply(this) }

    /** Turns what was written around to be read. */
    fun flip() = apply { bytes.flip() }
}
