package com.android.calendar.cards

/** The tablet holiday card's data. */
class HolidayTablePresenter {
    /**
     * A holiday's big card as the server sends it: title, subtitle, the large image and what "more" opens
     * (viewMore.action, the JSON of the action's parameters).
     */
    class HolidayInfoForTable {
        var title: String? = null
        var subTitle: String? = null
        var largeImage: String? = null
        var viewMore: ViewMore? = null
    }

    class ViewMore {
        var action: String? = null
    }
}
