/*
 * Shows a one-day summary card on tablets. prepareData derives the lunar date, lunar festival,
 * day-of-month and holiday text from desiredDay and stores them in fields, so it has to run before
 * bindView, which only copies those fields into a SummaryViewHolder. Row visibility is settled in
 * layers: whether a festival exists, then locale date mode, then the hideDetails flag, which is
 * applied last and can override the earlier choices. The card is clickable only when huangli
 * display and the locale calendar manager are both enabled.
 */
package com.miui.calendar.card.single.local

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.annotation.Keep
import cardbase.BaseCard
import com.android.calendar.common.Utils
import com.android.calendar.locale.LocaleCalendarManager
import com.miui.calendar.card.Card
import com.miui.calendar.card.CardDataLoader.OnDataLoadCompletedListener
import com.miui.calendar.card.schema.LocalCardSchema
import com.miui.calendar.holiday.HolidayFormatter
import com.miui.calendar.util.LocalizationUtils
import com.miui.calendar.util.Logger
import com.miui.calendar.util.ViewUtils
import com.xiaomi.calendar.R
import lunar.LunarDateUtils
import java.util.Calendar
import java.util.HashMap

class SummarySingleCardForTablet(
    context: Context?,
    containerType: Card.ContainerType?,
    desiredDay: Calendar?,
    adapter: BaseAdapter?
) : LocalSingleCard(context, 1, containerType, desiredDay, adapter) {
    /**
     * Starts false and is only ever assigned a non-null Boolean by setHideDetails, so the !! in
     * bindView cannot throw.
     */
    private var hideDetails: Boolean? = false
    private var lunarDate: String? = null
    private var lunarFestival: String? = null
    private var dayOfMonth: String?= null
    private var holidayText: String? = null

    /**
     * Click handler that opens the day detail screen at the card day's time in milliseconds.
     */
    private fun onCardClick(view: View?) {
        Utils.openDayDetail(context, desiredDay.getTimeInMillis())
    }

    fun setHideDetails(hidden: Boolean) {
        this.hideDetails = hidden
    }

    override fun prepareData() {
        this.lunarDate = LunarDateUtils.getLunarDate(this.desiredDay)
        this.lunarFestival = LunarDateUtils.getLunarFestival(this.desiredDay)
        // 5 is Calendar.DAY_OF_MONTH
        this.dayOfMonth = this.desiredDay.get(5).toString()
        // Holiday text is an empty string whenever LocalizationUtils.showsWidgetHoliday is false
        // for this context.
        this.holidayText = if (LocalizationUtils.showsWidgetHoliday(
                context
            )
        ) HolidayFormatter.getHolidayText(this.desiredDay.timeInMillis) else ""
        // The fields are filled before the base prepareData runs.
        super.prepareData()
    }

    override fun loadData(onDataLoadCompletedListener: OnDataLoadCompletedListener) {
        super.loadData(onDataLoadCompletedListener)
    }

    public override fun bindView(holder: BaseCard.ViewHolder, position: Int) {
        // Any other holder type is logged and left unbound, and super.bindView is skipped too.
        if (holder !is SummaryViewHolder) {
            Logger.warn(TAG, "bindView(): holder error!")
            return
        }
        holder.summaryLayout?.setBackgroundResource(R.drawable.card_background)

        holder.lunarDay?.text = context.resources.getString(R.string.lunar_date) + this.lunarDate
        // With no festival (null or empty), the holiday line is hidden and the day number block
        // gets a single-line minimum height.
        if (TextUtils.isEmpty(this.lunarFestival)) {
            holder.holiday?.visibility = View.GONE

            holder.dayNumberLayout?.minimumHeight =
                context.resources.getDimensionPixelSize(R.dimen.line_height_single)
        } else {
            // Locale date mode swaps the lunar line for the locale calendar's date text and hides
            // the holiday and yi/ji rows.
            if (Utils.isLocaleDateMode()) {
                val yearText: String? = LocaleCalendarManager.getInstance().getDateText(
                    this.desiredDay
                )
                holder.lunarDay?.visibility = View.VISIBLE
                holder.lunarDay?.text = yearText
                holder.holiday?.visibility = View.GONE
                holder.huangLiYiLayout?.visibility = View.GONE
                holder.huangLiJiLayout?.visibility = View.GONE
            } else {
                holder.holiday?.visibility = View.VISIBLE
                // Otherwise the holiday line and both yi/ji rows are shown and filled.
                Utils.setHolidayText(
                    context,
                    holder.holiday, "", "", null, this.lunarFestival, this.holidayText,
                    this.desiredDay, true, true
                )

                Utils.setHuangLiYiJi(
                    context,
                    holder.huangLiYiDes,
                    holder.huangLiJiDes,
                    Utils.getYiJiData()
                )
                holder.huangLiYiLayout?.visibility = View.VISIBLE
                holder.huangLiJiLayout?.visibility = View.VISIBLE
            }
        }
        // This is applied after the festival branch, so it wins: a festival day in normal mode
        // with hideDetails true ends with both yi/ji rows GONE. The day number text is refreshed
        // only when details are shown.
        if (this.hideDetails!!) {
            holder.dayNumberLayout?.visibility = View.GONE
            holder.huangLiYiLayout?.visibility = View.GONE
            holder.huangLiJiLayout?.visibility = View.GONE
        } else {
            holder.dayNumberLayout?.visibility = View.VISIBLE
            holder.dayNumber?.text = this.dayOfMonth
        }
        // Both branches set the listener and the touch effect explicitly, so nothing from an
        // earlier bind of the same holder carries over.
        if (LocalizationUtils.showsHuangli(context)
            && LocaleCalendarManager.getInstance().isEnabled()
        ) {
            holder.summaryLayout?.setOnClickListener(View.OnClickListener { view: View? ->
                this.onCardClick(
                    view
                )
            })
            ViewUtils.addTouchEffect(holder.summaryLayout)
        } else {
            ViewUtils.removeTouchEffect(holder.summaryLayout)
            holder.summaryLayout?.setOnClickListener(null)
        }
        // Base binding runs after all card-specific views are set.
        super.bindView(holder, position)
    }

    override fun createViewHolder(view: View): BaseCard.ViewHolder? {
        return SummaryViewHolder(view)
    }

    override fun shouldShow(): Boolean {
        return LocalizationUtils.showSummaryCard(context)
    }

    /**
     * Logs a display event with the position, -1, a null argument and an empty parameter map.
     */
    override fun onCardDisplayed(position: Int) {
        recordEvent("card_displayed", position, -1, null, HashMap<String, String>())
    }

    public override fun updateRootView(rootView: View, index: Int, duration: Int) {
        super.updateRootView(rootView, index, duration)
    }

    public override fun setCardSchema(card: LocalCardSchema) {
        super.setCardSchema(card)
    }

    /**
     * Returns the nested, kept SummaryCardExtraSchema type as this card's extra schema class.
     */
    override fun getExtraSchemaClass(): Class<out LocalCardExtraSchema?> {
        return SummaryCardExtraSchema::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.summary_card_for_tablet
    }

    /**
     * Looks up all views once. The four text views for the lunar day, holiday and yi/ji
     * descriptions are cast without a null check, so the layout must contain them or construction
     * throws; the rest may be null and are accessed with ?.
     */
    private inner class SummaryViewHolder(view: View) : BaseCard.ViewHolder(
        view
    ) {
        var summaryLayout: View? = null
        var dayNumberLayout: View? = null
        var dayNumber: TextView? = null
        var lunarInfoLayout: View? = null
        var lunarDay: TextView? = null
        var holiday: TextView? = null
        var huangLiYiDes: TextView? = null
        var huangLiJiDes: TextView? = null
        var huangLiYiLayout: View? = null
        var huangLiJiLayout: View? = null

        init {
            this.summaryLayout = view.findViewById<View?>(R.id.summary_layout)
            this.dayNumberLayout = view.findViewById<View?>(R.id.day_number_layout)
            this.dayNumber = view.findViewById<TextView?>(R.id.day_number)
            this.lunarInfoLayout = view.findViewById<View?>(R.id.lunar_info_layout)
            this.lunarDay = view.findViewById<View>(R.id.lunar_day) as TextView
            this.holiday = view.findViewById<View>(R.id.holiday) as TextView
            this.huangLiYiDes = view.findViewById<View>(R.id.huang_li_yi_des) as TextView
            this.huangLiJiDes = view.findViewById<View>(R.id.huang_li_ji_des) as TextView
            this.huangLiYiLayout = view.findViewById<View?>(R.id.huang_li_yi_layout)
            this.huangLiJiLayout = view.findViewById<View?>(R.id.huang_li_ji_layout)
        }
    }

    @Keep
    inner class SummaryCardExtraSchema : LocalCardExtraSchema() {
        var icon: String? = null
    }

    companion object {
        /**
         * Log tag for the bindView warning.
         */
        private const val TAG: String = "Cal:D:SummarySingleCardForTablet"
    }
}
