package functions

/** The callback a details screen's delete gets: told which scope was deleted (DeleteEventHelper.DELETE_*). */
typealias Function1Kt = (Int) -> Unit
