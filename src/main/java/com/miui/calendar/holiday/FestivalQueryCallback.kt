package com.miui.calendar.holiday

/** The listener a festival list query is started with (queryFestivalListFromAction). */
interface FestivalQueryCallback
