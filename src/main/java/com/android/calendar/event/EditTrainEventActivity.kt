package com.android.calendar.event

/**
 * Edits a train trip that is not stored yet: the event editor, fed with the trip's extras from the details
 * screen's intent (edit type 4 chooses the arrival station).
 */
class EditTrainEventActivity : EditEventActivity()
