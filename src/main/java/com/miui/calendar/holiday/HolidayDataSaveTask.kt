/*
 * Saves a locale's festival data string to the cache off the main thread, then tells the listener
 * on the main thread that loading is complete.
 */
package com.miui.calendar.holiday

import android.content.Context
import android.os.AsyncTask
import festival.CacheManager
import java.lang.ref.WeakReference

internal class HolidayDataSaveTask(context: Context?, private var mLocale: String,
                                   private var mData: String,
                                   private var mListener: FestivalLoadListener) :
    AsyncTask<Void?, Void?, Void?>() {

    /**
     * Held weakly so a queued save does not keep the context alive; once it is collected, null is
     * passed to saveFestivalData.
     */
    private var mContext: WeakReference<Context?> = WeakReference(context)

    protected override fun doInBackground(vararg params: Void?): Void? {
        val context = mContext.get()
        CacheManager.getInstance().saveFestivalData(context, mLocale, mData)
        return null
    }

    protected override fun onPostExecute(result: Void?) {
        super.onPostExecute(result)
        mListener.onLoadComplete()
    }


}
