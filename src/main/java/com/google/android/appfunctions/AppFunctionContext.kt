package com.google.android.appfunctions

import android.content.Context

/** What an app function is called with: the app's context and the package of the caller. */
interface AppFunctionContext {
  val context: Context
  val callingPackageName: String
}
