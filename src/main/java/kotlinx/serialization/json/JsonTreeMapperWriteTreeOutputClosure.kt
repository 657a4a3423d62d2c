/*
 * Callback that stores each received JsonElement in the shared AtomicReference, overwriting any
 * earlier value, for the caller to read afterwards.
 */
package kotlinx.serialization.json

import java.util.concurrent.atomic.AtomicReference

internal class JsonTreeMapperWriteTreeOutputClosure(private val result: AtomicReference<JsonElement?>) : Function1<JsonElement, Unit> {
    public override operator fun invoke(result: JsonElement) {
        this.result.set(result)
    }
}
