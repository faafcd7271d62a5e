/*
 * Shows a holiday card with a large image, title, subtitle and date, plus close, share and
 * view-more controls. onCreate runs a fixed chain: initUri2 picks the data source (a holidayId
 * looked up through HolidayLogic, or tablet-card extras) and starts an async query, setupActionBar
 * creates the close and share buttons, initViews finds views and copies data into fields, and
 * bindViews fills the views. HolidayInfoCallback can later replace mHolidayInfo and rebind.
 * Sharing downloads an image on a worker thread, saves it to internal files and hands its name to
 * ShareActivity, while view-more sends mActionUri as a deep link.
 */
package com.miui.calendar.holiday

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.calendar.CalendarResIdBlockOne
import com.android.calendar.CalendarResIdBlockTwo
import com.android.calendar.ColorRes
import com.android.calendar.ResourceIds
import com.android.calendar.ResourceIdsPrimary
import com.android.calendar.StringIds
import com.android.calendar.cards.HolidayTablePresenter
import com.android.calendar.common.ActionSchema
import com.android.calendar.common.BaseActivity
import com.android.calendar.common.ShareActivity
import com.android.calendar.common.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.miui.calendar.card.CardDataCallbacks
import com.miui.calendar.util.AnalyticsUtils
import com.miui.calendar.util.Logger
import com.miui.calendar.util.JsonUtils
import miuix.appcompat.app.ActionBar
import java.io.BufferedInputStream
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL

open class HolidayInfoActivity : BaseActivity(), View.OnClickListener {

    companion object {
        private const val TAG = "Cal:D:HolidayInfoActivity"
    }

    /**
     * Window mode seen at the last configuration change; it starts at 0, so the first change to a
     * non-zero mode triggers a card relayout.
     */
    private var lastResponsiveMode = 0

    private var actionBar: ActionBar? = null
    private var activity: Context? = null
    private var mCardLayout: RelativeLayout? = null
    private var mCloseButton: Button? = null
    private var mLargeImageView: ImageView? = null
    private var mLoadingAnimation: Animatable? = null
    private var mLoadingLayout: RelativeLayout? = null
    private var mLoadingView: ImageView? = null
    private var mMonthText: TextView? = null
    private var mDayText: TextView? = null
    private var mMoreButton: Button? = null
    private var mShareButton: Button? = null
    private var mShareImageUrl: String? = null
    private var mSubTitleView: TextView? = null
    private var mTitleView: TextView? = null
    private var mLargeImageUrl: String? = null
    private var mTitle: String? = null
    private var mSubTitle: String? = null
    private var mFromTabletCard = false
    private var mHolidayInfo: HolidayTablePresenter.HolidayInfoForTable? = null
    private var mActionUri: Uri? = Uri.EMPTY
    private var mActionBarDarkMode: Boolean? = false
    /**
     * Stays -1 for tablet-card launches, which never query by id.
     */
    private var mHolidayId = -1L

    /**
     * Copies the image URL, title, subtitle and action into fields from one of two sources chosen
     * by mFromTabletCard: intent extras for tablet cards, otherwise mHolidayInfo, which yields
     * nulls while it is still null. Called from initViews and again from the query callback.
     */
    private fun loadExtras() {
        if (mFromTabletCard) {
            mLargeImageUrl = intent.getStringExtra("holiday_large_image")
            mTitle = intent.getStringExtra("title")
            mSubTitle = intent.getStringExtra("sub_title")
            // Only a non-empty schema replaces mActionUri, so the value set in initUri2 survives
            // an absent extra.
            intent.getStringExtra("holiday_action_schema")?.takeIf { it.isNotEmpty() }?.let { mActionUri = Uri.parse(it) }
        } else {
            mLargeImageUrl = mHolidayInfo?.largeImage
            mTitle = mHolidayInfo?.title
            mSubTitle = mHolidayInfo?.subTitle
            mActionUri = Uri.parse(JsonUtils.getActionUrl(mHolidayInfo?.viewMore?.action))
        }
    }

    /**
     * Does nothing without an action bar; mCloseButton and mShareButton then stay null, so
     * initViews attaches no listeners to them and setLoading returns early.
     */
    private fun setupActionBar() {
        val actionBar = appCompatActionBar ?: return
        this.actionBar = actionBar
        actionBar.v(8)

        mCloseButton = Button(this)
        mShareButton = Button(this)
        mCloseButton?.id = ResourceIds.holidayInfoClose
        mShareButton?.id = ResourceIds.holidayInfoShare

        mCloseButton?.contentDescription = getString(StringIds.accessibilityClose)
        mShareButton?.contentDescription = getString(StringIds.accessibilityShare)

        mCloseButton?.setBackgroundResource(if (Utils.isDarkTheme()) CalendarResIdBlockTwo.closeButtonBackgroundDark else CalendarResIdBlockTwo.closeButtonBackgroundLight)

        this.actionBar!!.J(mCloseButton)
        this.actionBar!!.H(mShareButton)
    }

    /**
     * Must run after activity is set in onCreate, since it passes activity to HolidayLogic, and
     * before initViews, since loadExtras reads the mFromTabletCard and mHolidayInfo set here.
     */
    private fun initUri2() {
        val intent = intent
        mFromTabletCard = intent.getBooleanExtra("key_from_holiday_single_card_for_tablet", false)
        if (!mFromTabletCard) {
            mHolidayId = intent.getStringExtra("holidayId")!!.toLong()
            // The synchronous lookup gives the initial data; the query below may replace it later
            // through HolidayInfoCallback, after which this listener refreshes the holiday data.
            mHolidayInfo = HolidayLogic.getInstance().getHolidayInfoForTable(activity, mHolidayId)
            loadHolidayInfo(CardDataCallbacks.DataLoadCompletedListener {
                HolidayLogic.getInstance().refreshHolidayData(activity)
            })
            mActionUri = Uri.parse(JsonUtils.getActionUrl(mHolidayInfo?.viewMore?.action))
        } else if (!TextUtils.isEmpty(intent.getStringExtra("holiday_action_schema"))) {
            mActionUri = Uri.parse(intent.getStringExtra("holiday_action_schema"))
            Logger.info(
                TAG,
                "initUri(): from extra, url :$mActionUri"
            )
        } else if (intent.data != null && !TextUtils.isEmpty(intent.data!!.getQueryParameter("holiday_action_schema"))) {
            mActionUri =
                Uri.parse(intent.data!!.getQueryParameter("holiday_action_schema"))
            Logger.info(
                TAG,
                "initUri(): from intent data, url :$mActionUri"
            )
        } else {
            Logger.debug(TAG, "initUri(): null url")
        }
    }

    private fun initViews() {
        mCardLayout = findViewById(ResourceIds.holidayInfoCard)
        mLargeImageView = findViewById(ResourceIds.holidayInfoLargeImage)
        mTitleView = findViewById(ResourceIds.holidayInfoTitle)
        mSubTitleView = findViewById(ResourceIds.holidayInfoSubTitle)
        mMoreButton = findViewById(ResourceIds.holidayInfoMore)
        mDayText = findViewById(ResourceIds.holidayInfoDay)
        mMonthText = findViewById(ResourceIds.holidayInfoMonth)
        mLoadingLayout = findViewById(ResourceIds.shareLoadingLayout)
        mLoadingView = findViewById(ResourceIds.shareLoadingImage)
        loadExtras()

        mShareImageUrl = intent.getStringExtra("share_image_url")
        mActionBarDarkMode = intent.getBooleanExtra("key_action_bar_dark_mode", false)

        // The date extra is day/year.month, and a single-digit day or month gets a leading zero,
        // so "5/Y.3" shows day "05" and month "Y.03". Without a slash nothing is set, and without
        // a dot in the second part only the day is set.
        val splitedTime = intent.getStringExtra("date")?.split("/")
        if (splitedTime != null && splitedTime.size > 1) {
            var day = splitedTime[0]
            if (day.length < 2) {
                day = "0$day"
            }
            val monthAndYear = splitedTime[1].split(".")
            if (monthAndYear.size > 1) {
                val year = monthAndYear[0]
                var month = monthAndYear[1]
                if (month.length < 2) {
                    month = "0$month"
                }
                mMonthText?.text = "$year.$month"
            }
            mDayText?.text = day
        }

        mCloseButton?.setOnClickListener(this)
        mShareButton?.setOnClickListener(this)
        mMoreButton?.setOnClickListener(this)
    }

    private fun loadAction(action: String?) {
        try {
            // Wraps the URL as a callThirdApp schema, and the action defaults to ACTION_VIEW when
            // it is still empty after the url is set. Any exception from building or sending the
            // intent is logged rather than thrown.
            val paramsSchema = ActionSchema.ParamsSchema().apply { url = action }
            if (TextUtils.isEmpty(paramsSchema.action)) {
                paramsSchema.action = Intent.ACTION_VIEW
            }

            val actionSchema = ActionSchema().apply {
                actionName = "callThirdApp"
                actionParams = paramsSchema
            }
            activity?.let { actionSchema.sendIntentForDeepLink(it) }
                ?: Logger.warning(
                    TAG,
                    "load(): mActivity.get() is null"
                )
        } catch (e: Exception) {
            Logger.error(TAG, "load(): ", e)
        }
    }

    /**
     * Needs initViews first, because mLargeImageView is dereferenced with !! and the title and
     * subtitle come from loadExtras.
     */
    private fun bindViews() {
        Glide.with(activity!!).load(mLargeImageUrl).diskCacheStrategy(DiskCacheStrategy.RESULT)
            .into(mLargeImageView!!)
        mTitleView?.text = mTitle
        mSubTitleView?.text = mSubTitle
    }

    private fun openMore() {
        if (mActionUri != null) {
            loadAction(mActionUri.toString())
        }
    }

    /**
     * The share image is saved as calendar_share.png in internal files, and ShareActivity gets
     * only that file name plus the dark-mode flag. Request code 18 is what onActivityResult
     * checks.
     */
    private fun startShare() {
        setLoading(true)
        Thread {
            // An empty share URL or a failed download just hides the loading indicator; the empty
            // case returns before the analytics event is sent.
            if (TextUtils.isEmpty(mShareImageUrl)) {
                setLoading(false)
                return@Thread
            }
            AnalyticsUtils.trackEvent("webview_share_clicked", "from", "holiday_card")
            val bitmap = downloadBitmap(mShareImageUrl)
            if (bitmap == null) {
                setLoading(false)
                return@Thread
            }
            Utils.saveBitmap(
                bitmap,
                "${filesDir.absolutePath}/",
                "calendar_share.png"
            )
            val shareIntent = Intent(activity, ShareActivity::class.java)
            shareIntent.putExtra("key_action_bar_dark_mode", mActionBarDarkMode)
            shareIntent.putExtra("key_action_pic_content", "calendar_share.png")
            setLoading(false)
            startActivityForResult(shareIntent, 18)
        }.start()
    }

    private fun loadHolidayInfo(dataLoadCompletedListener: CardDataCallbacks.DataLoadCompletedListener) {
        HolidayLogic.getInstance().queryHolidayInfo(
            activity, mHolidayId,
            HolidayInfoCallback(this, dataLoadCompletedListener)
        )
    }

    /**
     * Holds the activity weakly so a pending query does not keep it alive; results that arrive
     * after it is collected are dropped.
     */
    private class HolidayInfoCallback(
        holidayInfoActivity: HolidayInfoActivity,
        private val listener: CardDataCallbacks.DataLoadCompletedListener
    ) : HolidayLogic.LoadCallback {

        private val activityRef = WeakReference(holidayInfoActivity)

        override fun onCompleted(obj: Any?) {
            // A null result passes through the cast and is ignored in onTableLoaded.
            onTableLoaded(obj as HolidayTablePresenter.HolidayInfoForTable?)
        }

        override fun onFailed() {
            Logger.warning(TAG, "query holiday large image failed")
        }

        /**
         * Stores a non-null table, rebinds the views if needed, then notifies the listener; a null
         * table skips the listener entirely.
         */
        fun onTableLoaded(table: HolidayTablePresenter.HolidayInfoForTable?) {
            val holidayInfoActivity = activityRef.get() ?: return
            table?.let { holidayInfoTable ->
                holidayInfoActivity.mHolidayInfo = holidayInfoTable
                // Fill the views from the loaded data when no large image has been set yet
                if (holidayInfoActivity.mLargeImageUrl == null
                    && holidayInfoActivity.mLargeImageView != null
                    && holidayInfoActivity.mTitleView != null
                    && holidayInfoActivity.mSubTitleView != null) {
                    holidayInfoActivity.loadExtras()
                    holidayInfoActivity.bindViews()
                }

                listener.onDataLoadCompleted()
            }
        }
    }

    /**
     * Opens an HTTP connection, decodes the body with BitmapFactory and returns the bitmap, or
     * null if decoding fails or any exception is thrown. The connection, once opened, is
     * disconnected in finally.
     */
    open fun downloadBitmap(url: String?): Bitmap? {
        var bitmap: Bitmap? = null
        var connection: HttpURLConnection? = null
        try {
            val httpURLConnection = URL(url).openConnection() as HttpURLConnection
            connection = httpURLConnection
            val contentLength = httpURLConnection.contentLength
            httpURLConnection.connect()
            val inputStream = httpURLConnection.inputStream
            // Content length is -1 when the server does not send it
            val bufferedInputStream = if (contentLength > 0) {
                // A known length sizes the buffer to the whole body, so a 20000-byte response gets
                // a 20000-byte buffer.
                BufferedInputStream(inputStream, contentLength)
            } else {
                BufferedInputStream(inputStream)
            }
            bitmap = bufferedInputStream.use { BitmapFactory.decodeStream(it) }
            bufferedInputStream.close()
            inputStream.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            connection?.disconnect()
        }
        return bitmap
    }

    /**
     * Posts to the share button's queue so the UI change runs on the main thread even when it is
     * called from the share worker thread. It returns early when the share button or the loading
     * view is missing.
     */
    open fun setLoading(loading: Boolean) {
        if (mShareButton == null || mLoadingView == null) {
            return
        }
        mShareButton!!.post {
            actionBar?.s(activity!!.resources.getDrawable(ColorRes.actionBarBackground))
            // Showing installs the animated drawable and starts it; hiding stops the animation
            // kept in mLoadingAnimation and hides the layout.
            if (loading) {
                mLoadingLayout!!.visibility = View.VISIBLE
                mLoadingView!!.setImageDrawable(resources.getDrawable(CalendarResIdBlockTwo.shareLoadingAnimation))
                mLoadingAnimation = mLoadingView!!.drawable as Animatable
                mLoadingAnimation!!.start()
                return@post
            }
            if (mLoadingAnimation != null) {
                mLoadingAnimation!!.stop()
            }
            mLoadingLayout!!.visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Finishes only for the share request (18) when ShareActivity returns result code 17; any
        // other result leaves the card open.
        if (requestCode == 18 && resultCode == 17) {
            finish()
        }
    }

    override fun onClick(view: View?) {
        // Routes taps by view id; any id not listed is ignored.
        when (view!!.id) {
            ResourceIds.holidayInfoClose -> finish()
            ResourceIds.holidayInfoMore -> openMore()
            ResourceIds.holidayInfoShare -> startShare()
            else -> {}
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only a change of window mode schedules a relayout, and posting defers updateCardLayout
        // until the current configuration handling has returned.
        val responsiveState = responsiveState
        if (lastResponsiveMode != responsiveState.windowMode) {
            Handler().post { updateCardLayout() }
        }
        lastResponsiveMode = responsiveState.windowMode
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Order matters: activity must be set before initUri2 uses it, setupActionBar must create
        // the buttons before initViews attaches listeners, and initViews must fill the fields
        // before bindViews.
        setContentView(ResourceIdsPrimary.activityHolidayInfo)
        activity = this
        initUri2()
        setupActionBar()
        initViews()
        bindViews()
    }

    /**
     * Re-reads the card's width, height and top margin from dimension resources, which may resolve
     * differently for the new window mode, and applies them to the card's ConstraintLayout params.
     */
    private fun updateCardLayout() {
        val layoutParams = mCardLayout!!.layoutParams as ConstraintLayout.LayoutParams
        val height = activity!!.resources.getDimension(CalendarResIdBlockOne.holidayCardHeight).toInt()
        val width = activity!!.resources.getDimension(CalendarResIdBlockOne.holidayCardWidth).toInt()
        layoutParams.setMargins(
            0,
            activity!!.resources
                .getDimension(CalendarResIdBlockOne.holidayCardMarginTop).toInt(), 0, 0
        )
        layoutParams.height = height
        layoutParams.width = width
        mCardLayout!!.setLayoutParams(layoutParams)
    }
}
