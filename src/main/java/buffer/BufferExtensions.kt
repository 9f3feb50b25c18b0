/*
 * Calls dispose on a buffer only if it implements Disposable; otherwise it does nothing.
 */
package buffer

import java.nio.Buffer

fun Buffer.disposeBuffer() {
    this.let {
        if (it is Disposable) {
            it.dispose()
        }
    }
}
