package com.google.android.appfunctions

/**
 * Creates an [AppFunctionDocument] using a builder DSL.
 *
 * **Example:**
 * ```kotlin
 * val document = appFunctionDocument {
 *     setString("name", "John Doe")
 *     setInt("age", 30)
 * }
 * ```
 *
 * @param block The configuration block for the [AppFunctionDocument.Builder].
 * @return The constructed [AppFunctionDocument].
 * @see AppFunctionDocument.Builder
 */
fun appFunctionDocument(block: AppFunctionDocument.Builder.() -> Unit): AppFunctionDocument {
    // Each call uses a fresh Builder, so separate calls share no state. build() runs only after
    // block returns, and if block throws, no document is built.
    val builder = AppFunctionDocument.Builder()
    builder.block()
    return builder.build()
}

/**
 * Creates an [AppFunctionDocument] using a builder DSL whose configuration block may suspend.
 *
 * @param block The suspending configuration block for the [AppFunctionDocument.Builder].
 * @return The constructed [AppFunctionDocument].
 */
suspend fun suspendAppFunctionDocument(
    block: suspend AppFunctionDocument.Builder.() -> Unit
): AppFunctionDocument {
    // build() runs only after the suspending block completes. Cancellation or an exception inside
    // block ends the call without a document.
    val builder = AppFunctionDocument.Builder()
    builder.block()
    return builder.build()
}
