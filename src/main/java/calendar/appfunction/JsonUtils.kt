/*
 * Removes named top-level fields from a JSON object string, and input that is not a JSON object
 * throws.
 */
package calendar.appfunction

import com.google.gson.JsonParser

object JsonUtils {
    fun removeJsonFields(json: String, vararg fields: String): String {
        val parser = JsonParser()
        val jsonObject = parser.parse(json).asJsonObject
        for (field in fields) {
            jsonObject.remove(field)
        }
        return jsonObject.toString()
    }
}
