package com.google.android.appfunctions

/** The enabled state an app sets on one of its app functions. */
enum class EnabledState {
  APP_FUNCTION_STATE_DEFAULT,
  APP_FUNCTION_STATE_ENABLED,
  APP_FUNCTION_STATE_DISABLED,
}
