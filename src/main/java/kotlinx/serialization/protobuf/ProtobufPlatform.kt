/*
 * Finds the protobuf field number and number encoding for one descriptor element from its
 * annotations.
 */
package kotlinx.serialization.protobuf

import kotlinx.serialization.SerialDescriptor
import kotlinx.serialization.SerialId
import kotlinx.serialization.internal.onlySingleOrNull

fun extractParameters(desc: SerialDescriptor, index: Int): Pair<Int, ProtoNumberType> {
        // When no single SerialId is found the lookup yields null and the element index becomes
        // the field number, so index 2 gives field 2.
        val id = onlySingleOrNull(
                desc.getElementAnnotations(index).filterIsInstance<SerialId>()
        )?.id ?: index
        val type = onlySingleOrNull(
                desc.getElementAnnotations(index).filterIsInstance<ProtoType>()
        )?.type ?: ProtoNumberType.DEFAULT

        return id to type
    }
