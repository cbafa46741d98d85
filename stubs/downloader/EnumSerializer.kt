// Stand-in for the serialization library's enum serializer: encodes a constant by its name.
package downloader

import flow.IndexedSupplier
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class EnumSerializer(val serialName: String, val values: IndexedSupplier, val annotations: IndexedSupplier) : KSerializer<Enum<*>> {
    private val constants by lazy { values.compute() as Array<*> }

    /**
     * A string descriptor here; the library's serializer has an enum descriptor and writes
     * constants with encodeEnum, not encodeString.
     */
    override val descriptor = PrimitiveSerialDescriptor(serialName, PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Enum<*>) {
        if (value !in constants) {
            throw SerializationException("$value is not a valid enum $serialName")
        }
        encoder.encodeString(value.name)
    }

    override fun deserialize(decoder: Decoder): Enum<*> {
        val name = decoder.decodeString()
        return constants.firstOrNull { (it as Enum<*>).name == name } as Enum<*>?
            ?: throw SerializationException("$name is not a valid enum $serialName")
    }
}
