// Stand-in for the serialization library's child serializers: the String element, and the list and set of it.
package serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer

object ActionSegment : KSerializer<String> by String.serializer()

class JsonSerializer(val element: ActionSegment) : KSerializer<List<String>> by ListSerializer(element)

class ContainerSerializer(val element: ActionSegment) : KSerializer<Set<String>> by SetSerializer(element)
