package com.google.android.appfunctions.internal

import android.os.Handler
import android.os.Looper
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher as asMainCoroutineDispatcher
import java.util.concurrent.Executors

/** A set of dispatchers used to schedule coroutines. */
internal object Dispatchers {
  /** Dispatcher backed by the main looper. */
  val main: CoroutineContext by lazy { Handler(Looper.getMainLooper()).asMainCoroutineDispatcher() }

  /** Dispatcher backed by a single-thread executor. */
  val worker: CoroutineContext by lazy {
    // Runs on a single thread, so coroutines dispatched here never run in parallel with each
    // other.
    Executors.newSingleThreadExecutor().asCoroutineDispatcher()
  }
}
