package com.miui.calendar.event.travel

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.miui.calendar.util.Logger

/**
 * The stops of a train on one departure date, as the train-stations server sends them:
 * {"stationList":[{"stationName","stationCode","arriveTime","departTime","stay"}]} (times "HH:mm", stay in minutes).
 */
class TrainArriveStationSchema {
    var stationList: List<StationSchema>? = null

    class StationSchema {
        var stationName: String? = null
        var stationCode: String = ""
        var arriveTime: String? = null
        var departTime: String? = null
        var stay: String? = null
    }

    companion object {
        private const val TAG = "Cal:D:TrainArriveStationSchema"

        /** The schema read from the JSON text, or null when it is not such JSON. */
        @JvmStatic
        fun fromJsonString(json: String?): TrainArriveStationSchema? {
            return try {
                Gson().fromJson(json, TrainArriveStationSchema::class.java)
            } catch (e: JsonParseException) {
                Logger.e(TAG, "fromJsonString()", e)
                null
            }
        }
    }
}
