package timezone

import java.util.TimeZone

/** Time zones by id, each made once. */
class TimeZoneProvider private constructor() {
    private val zones = HashMap<String, TimeZone>()

    /** The zone of the id; an unknown id gives GMT, as TimeZone.getTimeZone does. */
    @Synchronized
    fun getTimeZone(id: String): TimeZone = zones.getOrPut(id) { TimeZone.getTimeZone(id) }

    companion object {
        private val instance = TimeZoneProvider()

        @JvmStatic
        fun getInstance(): TimeZoneProvider = instance
    }
}
