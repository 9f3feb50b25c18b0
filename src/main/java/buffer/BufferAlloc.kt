/*
 * Allocates direct buffers in native byte order; floatBuffer counts in floats, so floatBuffer(3)
 * reserves 12 bytes.
 */
package buffer

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

fun byteBuffer(size: Int): ByteBuffer = ByteBuffer
    .allocateDirect(size)
    .order(ByteOrder.nativeOrder())
    .apply { limit(capacity()) }

fun floatBuffer(size: Int): FloatBuffer = byteBuffer(size * java.lang.Float.BYTES).asFloatBuffer()
