/*
 * Loads the event on an IO thread and keeps the last result. Each reload cancels the previous
 * load, so only the newest result is delivered. The first load starts in onViewCreated, after the
 * root view is cached and its click listener is set. The coroutine scope lives until onDestroy,
 * and the delete-dialog flag is left for subclasses to set and check.
 */
package com.android.calendar.event.v2

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.android.calendar.event.EventInfoActivity
import com.miui.calendar.util.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A details screen of one event in [EventInfoActivity]: it loads the event named by its [EventInfoActivity.EventInfo]
 * off the main thread and hands it to [onEventLoad]; a missing event closes the screen.
 */
abstract class BaseEventInfoFragment<T> : Fragment() {
    /**
     * Set and read only through the accessors below, so subclasses can avoid opening a second
     * delete dialog.
     */
    private var deleteDialogShowing = false
    private var cachedView: View? = null
    /**
     * SupervisorJob keeps the scope alive when a load fails; once onDestroy cancels it, later
     * launches never run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var loadJob: Job? = null
    private var loadedEvent: T? = null

    /** Reads the event; runs on an IO thread. Null when it no longer exists. */
    protected abstract fun loadEvent(eventId: Long): T?

    protected abstract fun onEventLoad(event: T)

    abstract fun isEditable(): Boolean

    abstract fun showDeleteDialog(onConfirm: ((Int) -> Unit)?)

    fun getEventInfo(): EventInfoActivity.EventInfo? {
        val args = arguments ?: return null
        // API 33 has the typed getParcelable; older releases use the deprecated untyped one.
        return if (Build.VERSION.SDK_INT >= 33) {
            args.getParcelable(EventInfoActivity.EXTRA_KEY_EVENT_INFO, EventInfoActivity.EventInfo::class.java)
        } else {
            @Suppress("DEPRECATION") args.getParcelable(EventInfoActivity.EXTRA_KEY_EVENT_INFO)
        }
    }

    fun isDeleteDialogShowing(): Boolean = deleteDialogShowing

    fun setDeleteDialogShowing(showing: Boolean) {
        deleteDialogShowing = showing
    }

    fun getCachedView(): View? = cachedView

    /** The event as last loaded, null before the first load. */
    fun getLoadedEvent(): T? = loadedEvent

    open fun onEditEvent() {
        Logger.d(TAG, "onEditEvent: ${getEventInfo()}")
    }

    open fun onUserVisibleChanged(visible: Boolean) {}

    open fun handleRootClick() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cachedView = view
        view.setOnClickListener { handleRootClick() }
        // Runs last, so onEventLoad can already use getCachedView.
        reload()
    }

    override fun onResume() {
        super.onResume()
        onUserVisibleChanged(true)
    }

    override fun onPause() {
        super.onPause()
        onUserVisibleChanged(false)
    }

    /** Loads the event again and shows it. */
    fun reload() {
        val id = getEventInfo()?.eventId ?: return
        // Cancelling the previous job stops its result from arriving after the newer one.
        loadJob?.cancel()
        loadJob = scope.launch {
            val event = withContext(Dispatchers.IO) {
                try {
                    loadEvent(id)
                } catch (e: RuntimeException) {
                    Logger.e(TAG, "loadEvent($id)", e)
                    null
                }
            }
            if (event == null) {
                Logger.w(TAG, "event $id not found")
                activity?.finish()
            } else if (isAdded) {
                loadedEvent = event
                onEventLoad(event)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }

    companion object {
        private const val TAG = "Cal:D:BaseEventInfoFragment"
    }
}
