package com.bribeza.networklibrary.http.gson

import com.google.gson.JsonParseException
import com.google.gson.ToNumberStrategy
import com.google.gson.stream.JsonReader
import java.io.IOException
import java.math.BigDecimal

/**
 * How Gson reads a number into Object or Map values: whole numbers stay whole (Int when they fit,
 * else Long), others become Double. Gson's default would turn every number into a Double, so 3
 * would come back as 3.0.
 */
class WholeNumberStrategy : ToNumberStrategy {
    @Throws(IOException::class)
    override fun readNumber(reader: JsonReader): Number {
        val text = reader.nextString()
        text.toLongOrNull()?.let { value ->
            return if (value in Int.MIN_VALUE..Int.MAX_VALUE) value.toInt() else value
        }
        try {
            val decimal = BigDecimal(text)
            if (decimal.signum() == 0 || decimal.stripTrailingZeros().scale() > 0) {
                return decimal.toDouble()
            }
            // A whole number beyond Long, or written with an exponent (1e3).
            return decimal.toBigIntegerExact().let { big ->
                if (big.bitLength() < 64) big.toLong() else decimal.toDouble()
            }
        } catch (e: NumberFormatException) {
            throw JsonParseException("Cannot parse $text; at path ${reader.previousPath}", e)
        } catch (e: ArithmeticException) {
            return text.toDouble()
        }
    }
}
