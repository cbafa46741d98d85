// Stand-in for the media library's utilities: the xs:dateTime parser and ceiling division.
package h0

import java.time.DateTimeException
import java.time.LocalDateTime
import java.time.ZoneOffset

object u_2 {
    private val xsDateTime = Regex("""(\d{4})-(\d\d)-(\d\d)[Tt](\d\d):(\d\d):(\d\d)(?:[.,](\d+))?([Zz]|([+-])(\d?\d):?(\d\d))?""")

    /** Epoch millis of an xs:dateTime; without a zone it is UTC. Anything else is a parser error. */
    @JvmStatic
    fun O(value: String?): Long {
        val match = value?.let { xsDateTime.matchEntire(it.trim()) } ?: throw e0.E_2("Invalid date/time format: $value", null)
        val part = match.groupValues.map { it.toIntOrNull() ?: 0 }
        val seconds = try {
            LocalDateTime.of(part[1], part[2], part[3], part[4], part[5], part[6]).toEpochSecond(ZoneOffset.UTC)
        } catch (e: DateTimeException) {
            throw e0.E_2("Invalid date/time format: $value", e)
        }
        val fraction = match.groupValues[7]
        val millis = if (fraction.isEmpty()) 0L else "0.$fraction".toBigDecimal().movePointRight(3).toLong()
        val sign = match.groupValues[9]
        val offsetMinutes = if (sign.isEmpty()) 0 else (part[10] * 60 + part[11]) * (if (sign == "-") -1 else 1)
        return seconds * 1000 + millis - offsetMinutes * 60_000L
    }

    @JvmStatic
    fun f(numerator: Int, denominator: Int): Int = (numerator + denominator - 1) / denominator
}
