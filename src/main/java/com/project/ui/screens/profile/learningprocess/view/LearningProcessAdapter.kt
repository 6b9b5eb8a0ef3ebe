/*
 * Feeds a RecyclerView on a learning-progress profile screen with four fixed rows: a study-time
 * summary, a chart row (a bar chart of minutes per day and a line chart of marks per skill), a
 * tabbed list of skills, and a system comment thread. The screen pushes data in through the set*
 * methods. Each one stores the data in an adapter field and asks the RecyclerView to rebind, and
 * onBindViewHolder then passes those fields to the matching inner holder. Position, view type and
 * ITEM_* constant are the same number, so each row gets its own holder class. Taps on the charts
 * go back to the screen through ProgressActionListener.
 */
package com.project.ui.screens.profile.learningprocess.view

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.model.GradientColor
import com.github.mikephil.charting.utils.EntryXComparator
import com.project.statistic.developmentprogress.ItemProgress
import com.project.statistic.developmentprogress.ProgressByCategory
import com.project.ui.preferences.UserPreferences
import com.project.ui.screens.profile.comments.model.CommentThread
import com.project.ui.screens.profile.comments.ui.CommentAdapter
import com.project.ui.screens.profile.learningprocess.chart.BarMarkerView
import com.project.ui.screens.profile.learningprocess.chart.DongFormatter
import com.project.ui.screens.profile.learningprocess.chart.LineMarkerView
import com.project.ui.screens.profile.learningprocess.chart.MinuteFormatter
import com.project.ui.screens.profile.learningprocess.chart.ProgressDateFormatter
import com.project.ui.screens.profile.learningprocess.chart.SummaryDateFormatter
import com.project.ui.screens.profile.learningprocess.model.ProcessSummary
import com.project.ui.screens.profile.model_result.DailyTimeLog
import com.project.ui.screens.profile.model_result.ProfileStats
import com.wes.ups.R
import kotlinx.android.synthetic.main.item_comment_from_system.view.*
import kotlinx.android.synthetic.main.item_profile_learning_process_chart.view.*
import kotlinx.android.synthetic.main.item_profile_learning_process_skill.view.*
import kotlinx.android.synthetic.main.item_profile_learning_process_summary.view.*
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The listener is held for the adapter's whole lifetime and receives bar-chart day taps and
 * line-chart point taps from the chart row.
 */
class LearningProcessAdapter (val listener:ProgressActionListener): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until setDataSummary is called, and while it is null the summary row is inflated
     * but not bound.
     */
    private var dataSummary : ProfileStats? = null

    /**
     * Stays null until setSystemComments is called, and until then the comment row shows its
     * inflated layout unbound.
     */
    private var systemComments : CommentThread? = null

    /**
     * Passed to the skill row even when it is null, and the holder then clears all three skill
     * lists.
     */
    private var skillProcess : ProcessSummary? = null

    /**
     * Starts as a default object so the chart row can bind before any time log arrives. The chart
     * code reads this field directly as well as through the bind argument.
     */
    private var summaryTime: DailyTimeLog = DailyTimeLog()

    /**
     * Starts as a default object so the line chart can be bound before real progress data is set.
     */
    private var progressDevelopment: ProgressByCategory = ProgressByCategory()

    /**
     * Kept by the adapter and set on the skill row's nested list on every bind, so that list's
     * item views are pooled at adapter level.
     */
    private var recycledViewPool = RecyclerView.RecycledViewPool()

    /**
     * These constants are view types and adapter positions at once, because getItemViewType
     * returns the position unchanged. The notifyItemChanged calls depend on that.
     */
    companion object {
        private const val ITEM_SUMMARY = 0
        private const val ITEM_CHART = 1
        private const val ITEM_SKILL = 2
        private const val ITEM_SYSTEM_COMMENT = 3
    }

    /**
     * Each view type picks one layout and one holder. Any type other than 0 to 2 falls to the
     * comment row, so holder is never null at the return.
     */
    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(container.context)
        var holder: RecyclerView.ViewHolder? = null
        when (viewType) {
            ITEM_SUMMARY -> {
                val viewBinding = layoutInflater.inflate(R.layout.item_profile_learning_process_summary, container, false)
                holder = SummaryViewHolder(viewBinding)
            }
            ITEM_CHART -> {
                val viewBinding = layoutInflater.inflate(R.layout.item_profile_learning_process_chart, container, false)
                holder = ChartViewHolder(viewBinding)
            }
            ITEM_SKILL -> {
                val viewBinding = layoutInflater.inflate(R.layout.item_profile_learning_process_skill, container, false)
                holder = SkillViewHolder(viewBinding)
            }
            else -> {
                val viewBinding = layoutInflater.inflate(R.layout.item_comment_from_system, container, false)
                holder = SystemCommentViewHolder(viewBinding)
            }
        }
        return holder!!
    }

    /**
     * notifyDataSetChanged rebinds all four rows, not only the summary, so both charts and the
     * skill list are rebuilt too.
     */
    fun setDataSummary(dataSummary: ProfileStats) {
        this.dataSummary = dataSummary
        notifyDataSetChanged()
    }

    /**
     * Only the chart row is rebound, but bindChartData redraws both of its charts.
     */
    fun setSummaryTime(summaryTime: DailyTimeLog) {
        this.summaryTime = summaryTime
        notifyItemChanged(ITEM_CHART)
    }

    /**
     * Also rebinds the whole chart row, so the bar chart is redrawn even though only the progress
     * data changed.
     */
    fun setProgressDevelopment(item: ProgressByCategory) {
        this.progressDevelopment = item
        notifyItemChanged(ITEM_CHART)
    }

    /**
     * Like setDataSummary, this rebinds every row.
     */
    fun setSystemComments(data: CommentThread) {
        systemComments = data
        notifyDataSetChanged()
    }

    /**
     * Rebinds only the skill row, which resets all three skill lists from the new summary.
     */
    fun setSkillProcess(item: ProcessSummary) {
        this.skillProcess = item
        notifyItemChanged(ITEM_SKILL)
    }


    /**
     * The chart and skill rows always bind with whatever is stored, defaults included. The summary
     * and comment rows bind only once their data is non-null.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (position) {
            ITEM_SUMMARY -> if (dataSummary != null) {
                val viewHolder: SummaryViewHolder = holder as SummaryViewHolder
                viewHolder.bindSummary(dataSummary!!)
            }
            ITEM_CHART -> {
                val viewHolder: ChartViewHolder = holder as ChartViewHolder
                viewHolder.bindChartData(summaryTime,progressDevelopment)
            }

            ITEM_SKILL -> {
                val viewHolder: SkillViewHolder = holder as SkillViewHolder
                viewHolder.bindSkillProcess(skillProcess)
            }

            ITEM_SYSTEM_COMMENT -> if (systemComments != null) {
                val viewHolder: SystemCommentViewHolder = holder as SystemCommentViewHolder
                viewHolder.bindComments(systemComments!!)
            }
        }
    }

    /**
     * The row count is fixed at four, no matter which data has arrived.
     */
    override fun getItemCount(): Int{
        return 4
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Holds one SkillAdapter per tab for the holder's whole life. Switching tabs only swaps which
     * adapter the nested RecyclerView shows, so a tab switch does not reload data. The holder
     * itself handles the tab clicks.
     */
    internal inner class SkillViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        private val vocabularyAdapter =  SkillAdapter {}

        private val grammarAdapter =  SkillAdapter {}
        private val pronunciationAdapter =  SkillAdapter {}

        /**
         * Click listeners and a new LinearLayoutManager are set again on every bind, which
         * replaces any that were set before.
         */
        fun bindSkillProcess ( skillProcess : ProcessSummary?) {
            itemView.tabVocabulary.setOnClickListener(this)
            itemView.tabGrammar.setOnClickListener(this)
            itemView.tabPronunciation.setOnClickListener(this)

            itemView.listSkillProcess.layoutManager = LinearLayoutManager(itemView.context)
            // The first bind puts the vocabulary list in the RecyclerView; later binds keep the chosen tab's list.
            if (itemView.listSkillProcess.adapter == null) itemView.listSkillProcess.adapter = vocabularyAdapter

            // A null skillProcess leaves the notice hidden, because null?.size is never equal to
            // 0. Only a present but empty vocabularyItems shows it.
            if (skillProcess?.vocabularyItems?.size == 0){
                itemView.notification.visibility = View.VISIBLE
                itemView.notification.text = "Đang cập nhật dữ liệu"
            }else{
                itemView.notification.visibility = View.GONE
            }

            // A missing list becomes an empty list, so each adapter is cleared instead of keeping
            // items from an earlier bind.
            val listVocabularyItem = skillProcess?.vocabularyItems ?: arrayListOf()
            vocabularyAdapter.setItems(listVocabularyItem)
            val listGrammarItem = skillProcess?.grammarItems ?: arrayListOf()
            grammarAdapter.setItems(listGrammarItem)
            val listPronunciationItem = skillProcess?.pronunciationItems ?: arrayListOf()
            pronunciationAdapter.setItems(listPronunciationItem)

            itemView.listSkillProcess.setRecycledViewPool(recycledViewPool)
        }

        /**
         * Each branch follows the same steps: reset all tabs, highlight the tapped one with its
         * left, middle or right drawable, swap the adapter, then show the notice if that adapter
         * has no items. The reset has to come first, or it would undo the highlight.
         */
        override fun onClick(v: View?) {
            if (v == itemView.tabVocabulary){
                resetTabStyles()
                itemView.tabVocabulary.background =  ContextCompat.getDrawable(itemView.context, R.drawable.tab_left_enable)
                itemView.textVocabulary.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
                itemView.listSkillProcess?.setAdapter(vocabularyAdapter)
                if(vocabularyAdapter.count == 0){
                    itemView.notification.visibility = View.VISIBLE
                    itemView.notification.text = "Đang cập nhật dữ liệu"
                }else{
                    itemView.notification.visibility = View.GONE
                }
            }else if (v == itemView.tabGrammar){
                resetTabStyles()
                itemView.tabGrammar.background =  ContextCompat.getDrawable(itemView.context, R.drawable.tab_middle_enable)
                itemView.textGrammar.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
                itemView.listSkillProcess?.setAdapter(grammarAdapter)
                if(grammarAdapter.count == 0){
                    itemView.notification.visibility = View.VISIBLE
                    itemView.notification.text = "Đang cập nhật dữ liệu"
                }else{
                    itemView.notification.visibility = View.GONE
                }
            }else if (v == itemView.tabPronunciation){
                resetTabStyles()
                itemView.tabPronunciation.background =  ContextCompat.getDrawable(itemView.context, R.drawable.tab_right_enable)
                itemView.textPronunciation.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
                itemView.listSkillProcess?.setAdapter(pronunciationAdapter)
                if(pronunciationAdapter.count == 0){
                    itemView.notification.visibility = View.VISIBLE
                    itemView.notification.text = "Đang cập nhật dữ liệu"
                }else{
                    itemView.notification.visibility = View.GONE
                }
            }
        }

        /**
         * Puts all three tabs back to the disabled background and default text color before one
         * tab is highlighted.
         */
        private fun resetTabStyles() {
            itemView.tabVocabulary.background =  ContextCompat.getDrawable(itemView.context, R.drawable.tab_disable)
            itemView.tabGrammar.background =  ContextCompat.getDrawable(itemView.context, R.drawable.tab_disable)
            itemView.tabPronunciation.background =  ContextCompat.getDrawable(itemView.context, R.drawable.tab_disable)

            itemView.textVocabulary.setTextColor(ContextCompat.getColor(itemView.context, R.color.primary_ups_text_color))
            itemView.textGrammar.setTextColor(ContextCompat.getColor(itemView.context, R.color.primary_ups_text_color))
            itemView.textPronunciation.setTextColor(ContextCompat.getColor(itemView.context, R.color.primary_ups_text_color))
        }

    }

    /**
     * Fills the summary row with the totals, averages, counters and streaks from a ProfileStats.
     */
    internal inner class SummaryViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        @SuppressLint("SetTextI18n")
        fun bindSummary( dataSummary :ProfileStats){
            // Times are read as milliseconds. Under one hour, where toHours truncates to 0, the
            // text is whole minutes with "p": 2,700,000 ms gives "45p". Otherwise it shows hours
            // with two decimals: 5,400,000 ms gives 1.5 and so "1.50h".
            val df = DecimalFormat("#.00")
            if (TimeUnit.MILLISECONDS.toHours(dataSummary.totalTime).toString() == "0"){
                itemView.tvSummaryTime.text = ((dataSummary.totalTime.toFloat()/60000).toInt()).toString() + "p"
            }
            else{
                itemView.tvSummaryTime.text = df.format(dataSummary.totalTime.toFloat()/3600000) + "h"
            }
            // The average per day uses the same hour-or-minute rule, with a per-day suffix added.
            if(TimeUnit.MILLISECONDS.toHours(dataSummary.averageTime).toString()=="0"){
                itemView.tvSummaryHourPerDay.text = ((dataSummary.averageTime.toFloat()/60000).toInt()).toString() + "p/ngày"
            }
            else{
                itemView.tvSummaryHourPerDay.text = df.format(dataSummary.averageTime.toFloat()/3600000) + "h/ngày"
            }
            // These counters are shown as plain integers with no formatting.
            itemView.tvSummaryDay.text = dataSummary.totalDayStudy.toString()
            itemView.tvSummaryMission.text = dataSummary.missionPerfect.toString()
            itemView.tvSummaryWin.text = dataSummary.arenaWin.toString()
            itemView.tvSummaryStar.text = dataSummary.missionSuccess.toString()
            // maxDay and currentDay are the longest and the current streak, each followed by a
            // fixed suffix.
            itemView.tvNumberBestAchievement.text = dataSummary.maxDay.toString() + " ngày liên tục"
            itemView.tvNumberPresent.text = dataSummary.currentDay.toString() + " ngày liên tục "
        }

    }

    /**
     * Draws two charts: one bar per day of minutes from DailyTimeLog, and a line of marks for the
     * chosen skill from ProgressByCategory. selectedTab means 1 grammar, 2 vocabulary, 3
     * pronunciation, 4 exam, and it stays set across rebinds of this holder.
     */
    internal inner class ChartViewHolder(view: View) : RecyclerView.ViewHolder(view), OnChartValueSelectedListener, LineMarkerView.OnViewDetailListener {
        /**
         * The colors are resolved through itemView's context while the holder is built. This works
         * because the superclass constructor has already set itemView.
         */
        private val primaryColor = resolveColor(R.color.ac_quickmatch)
        private val accentColor = resolveColor(R.color.ac_quickmatch)
        private val belowStartColor = resolveColor(R.color.bg_chart_start_below)
        private val belowEndColor = resolveColor(R.color.bg_chart_end_below)
        /**
         * The two gradients are passed to ColoredBarDataSet, and that class decides how they are
         * applied to the bars.
         */
        private val barColors = ArrayList<GradientColor>()
        private var skillList = arrayListOf<ItemProgress>()
        var selectedTab : Int = 1

        private var typeface : Typeface? = null
        private lateinit var xAxisValueFormatter: SummaryDateFormatter
        private lateinit var xLineValueFormatter: ProgressDateFormatter
        /**
         * The top of the bar chart's left axis, in minutes. It is recomputed on every bind.
         */
        private var maxValue = 0.0
        /**
         * The last bound progress data. The tab click listeners read it when they switch lists.
         */
        private var progressDevelopment: ProgressByCategory? = null
        private var barChart : BarChart? = null
        private var lineChart : LineChart? = null
        private var barMarker: BarMarkerView
        private var lineMarker: LineMarkerView

        /**
         * The markers are created and linked to their charts once per holder, not once per bind.
         * The font is also loaded from assets just once here.
         */
        init {
            barChart = itemView.timeLearningChart
            lineChart =itemView.chartStudyTimeByDay
            barMarker = BarMarkerView(itemView.context)
            barMarker.setChartView(barChart)
            barChart?.marker = barMarker

            lineMarker = LineMarkerView(itemView.context,this)
            lineMarker.setChartView(lineChart)
            lineChart?.marker = lineMarker
            barColors.add(GradientColor(primaryColor, accentColor))
            barColors.add(GradientColor(belowStartColor, belowEndColor))
            typeface = Typeface.createFromAsset(itemView.context.assets, "fonts/Nunito-Bold.ttf")
        }

        private fun resolveColor(@ColorRes colorRes: Int) : Int {
            return  ContextCompat.getColor(itemView.context, colorRes)
        }

        @SuppressLint("ClickableViewAccessibility")
        fun bindChartData(summaryTime: DailyTimeLog, progressDevelopment: ProgressByCategory){
            this.progressDevelopment = progressDevelopment
            // skillList is the list of the currently selected tab.
            skillList = when(selectedTab){
                2 -> progressDevelopment.vocabulary ?: arrayListOf()
                3 -> progressDevelopment.pronunciation ?: arrayListOf()
                4 -> progressDevelopment.exam ?: arrayListOf()
                else -> progressDevelopment.grammar ?: arrayListOf()
            }

            xAxisValueFormatter = SummaryDateFormatter(summaryTime)

            // maxValue is reset before the scan, so a smaller new log lowers the axis. For
            // example, 1,800,000 and 3,000,000 ms give 30 and 50 minutes, so the axis top becomes
            // 60. The loop indexes time by day's indices, so time needs at least as many entries
            // as day.
            maxValue = 0.0
            for (i in 0 until summaryTime.day.size){
                val value = (summaryTime.time[i] / 60000).toFloat()
                if(maxValue < value) maxValue = value.toDouble()
            }

            // Adds 10 minutes of headroom above the tallest bar.
            maxValue += 10f

            val xAxis = barChart?.xAxis
            if (xAxis != null) {
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
                xAxis.setTypeface(typeface)

                xAxis.setDrawGridLines(false)
                // A granularity of 1 and one label per day give each bar its own label. The
                // formatter turns the bar index into a day.
                xAxis.setGranularity(1f)
                xAxis.setLabelCount(summaryTime.day.size)
                xAxis.setValueFormatter(xAxisValueFormatter)
            }

            barChart?.axisLeft?.setValueFormatter(MinuteFormatter())

            // A goal line drawn at the missionStudy value from UserPreferences, on the same axis
            // as the minute values.
            val ll1 = LimitLine(UserPreferences.getInstance().missionStudy.toFloat(), "")
            ll1.setLineWidth(2f)
            ll1.setLineColor(ContextCompat.getColor(itemView.context, R.color.primary_pointer_color))

            // Old limit lines are removed first so that repeated binds do not stack goal lines.
            barChart?.axisLeft?.removeAllLimitLines()
            barChart?.axisLeft?.addLimitLine(ll1)

            barChart?.setDrawBarShadow(false)
            barChart?.setDrawValueAboveBar(false)
            barChart?.description?.setEnabled(false)
            barChart?.setPinchZoom(false)
            barChart?.setOnChartValueSelectedListener(this)

            barChart?.setDoubleTapToZoomEnabled(false)

            barChart?.setDrawGridBackground(false)
            barChart?.xAxis?.setDrawAxisLine(false)
            barChart?.axisLeft?.setDrawAxisLine(false)
            barChart?.axisLeft?.setAxisMaximum(maxValue.toFloat())
            barChart?.axisLeft?.setAxisMinimum(0f)
            barChart?.axisLeft?.setLabelCount(4)

            barChart?.axisRight?.setEnabled(false)
            barChart?.xAxis?.setEnabled(true)

            // The bar marker gets the same time log the bars are built from.
            barMarker.setSummaryTime(summaryTime)
            // drawBarChart reads the adapter's summaryTime field, not this parameter. When called
            // from onBindViewHolder, the two are the same object.
            drawBarChart()

            barChart?.invalidate()

            // A formatter built for the current tab's list, so line labels match its items.
            xLineValueFormatter = ProgressDateFormatter(skillList)

            val lineXAxis = lineChart?.xAxis
            if (lineXAxis != null) {
                lineXAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
                lineXAxis.setTypeface(typeface)

                lineXAxis.setDrawGridLines(false)
                lineXAxis.setGranularity(1f)
                lineXAxis.setLabelCount(skillList.size)
                lineXAxis.setValueFormatter(xLineValueFormatter)
            }

            lineChart?.axisLeft?.setValueFormatter(DongFormatter())

            lineChart?.setDrawGridBackground(false)
            lineChart?.description?.setEnabled(false)
            lineChart?.setDoubleTapToZoomEnabled(false)
            lineChart?.xAxis?.setDrawAxisLine(false)
            lineChart?.axisLeft?.setDrawAxisLine(false)
            lineChart?.axisRight?.setEnabled(false)
            lineChart?.xAxis?.setEnabled(true)
            lineChart?.extraBottomOffset = 0f
            lineChart?.xAxis?.setPosition(XAxis.XAxisPosition.BOTTOM)

            lineChart?.setDragEnabled(false)
            lineChart?.setScaleEnabled(false)
            lineChart?.setPinchZoom(true)

            // The mark axis is fixed at 0 to 10, whatever the data holds.
            lineChart?.axisLeft?.setAxisMinimum(0f)
            lineChart?.axisLeft?.setAxisMaximum(10f)

            // The tap listener turns the entry's x back into a list index, which works because
            // drawLineChart uses the list index as x. A null entry falls back to index 0. The list
            // is picked by selectedTab at tap time, from the progressDevelopment passed to this
            // bind, and the tab number is sent as the second argument.
            lineChart?.setOnChartValueSelectedListener(object: OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry? , h: Highlight?) {
                    when(selectedTab){
                        1 -> listener.onProgressSelected(progressDevelopment.grammar[e?.x?.toInt()?:0], selectedTab)
                        2 -> listener.onProgressSelected(progressDevelopment.vocabulary[e?.x?.toInt()?:0], selectedTab)
                        3 -> listener.onProgressSelected(progressDevelopment.pronunciation[e?.x?.toInt()?:0], selectedTab)
                        4 -> listener.onProgressSelected(progressDevelopment.exam[e?.x?.toInt()?:0], selectedTab)
                    }
                }

                override fun onNothingSelected() {
                }
            })

            // The line chart is drawn after the axis and listener setup, so the first draw uses
            // those settings.
            drawLineChart()

            // The tab listeners are set again on every bind, replacing the earlier ones.
            bindTabListeners()

        }

        /**
         * Each tab click sets skillList and selectedTab, then redraws only the line chart and
         * leaves the bar chart as it is. Because selectedTab is kept, the next bindChartData opens
         * the same tab again.
         */
        private fun bindTabListeners() {
            itemView.rd_vocabulary.setOnClickListener {
                skillList  = progressDevelopment?.vocabulary ?: arrayListOf()
                selectedTab = 2
                drawLineChart()
            }

            itemView.rd_grammar.setOnClickListener {
                skillList = progressDevelopment?.grammar ?: arrayListOf()
                selectedTab = 1
                drawLineChart()
            }

            itemView.rd_pronunce.setOnClickListener {
                skillList = progressDevelopment?.pronunciation ?: arrayListOf()
                selectedTab = 3
                drawLineChart()
            }

            itemView.rd_test_score.setOnClickListener {
                skillList = progressDevelopment?.exam ?: arrayListOf()
                selectedTab = 4
                drawLineChart()
            }
        }

        /**
         * A bar's x is its index in the adapter's summaryTime.day, so the tapped bar's day is sent
         * to the screen.
         */
        override fun onValueSelected(e: Entry? , h: Highlight?) {
            listener.onDaySelected(summaryTime.day[e?.x?.toInt()?:0])
        }

        override fun onNothingSelected() {
        }

        /**
         * Part of the LineMarkerView callback, and it does nothing here.
         */
        override fun onViewDetailClick() {

        }

        /**
         * Builds one bar per day, with x as the day index and y as whole minutes.
         */
        fun drawBarChart(){
            val values = ArrayList<BarEntry>()
            for (i in 0 until summaryTime.day.size) {
                val value = (summaryTime.time[i] / 60000).toFloat()
                if(maxValue < value) maxValue = value.toDouble()
                values.add(BarEntry(i.toFloat(), value))
            }

            // The cast assumes the chart's first data set is a ColoredBarDataSet. The only data this
            // holder gives the chart is built in the else branch with a ColoredBarDataSet.
            if (barChart?.getData() != null && barChart?.getData()?.getDataSetCount()?:0 > 0) {
                // The existing set is reused: its entries are replaced, then both the data and the
                // chart are told to recompute their bounds.
                val set1 = barChart?.getData()?.getDataSetByIndex(0) as ColoredBarDataSet
                set1.setValues(values)
                barChart?.getData()?.getDataSets()?.set(0, set1)
                barChart?.getData()?.notifyDataChanged()
                barChart?.notifyDataSetChanged()
            } else {
                // On the first draw, builds the set with the gradient colors. Bars are 0.3 of an x
                // unit wide and have no value labels.
                val set1 = ColoredBarDataSet(values, "")
                set1.setDrawIcons(false)
                set1.setGradientColors(barColors)

                val dataSets = ArrayList<IBarDataSet>()
                dataSets.add(set1)

                val data = BarData(dataSets)
                data.setDrawValues(false)
                data.setValueTextSize(10f)
                data.setValueTypeface(typeface)
                data.setBarWidth(0.3f)
                barChart?.setData(data)
            }
        }

        /**
         * Puts one point per item, with x as the index and y as the mark. The sort by x keeps the
         * library's order rule, even though the entries are already in order. A new formatter,
         * label count and data set replace the old ones, so the axis follows the current tab's
         * list.
         */
        private fun drawLineChart() {
            val values = ArrayList<Entry>()

            for (i in 0 until skillList.size) {
                val val1 = skillList[i].mark.toFloat()
                values.add(Entry(i.toFloat(), val1))
            }
            Collections.sort(values, EntryXComparator())
            xLineValueFormatter = ProgressDateFormatter(skillList)
            lineChart?.xAxis?.setLabelCount(skillList.size)
            lineChart?.xAxis?.setValueFormatter(xLineValueFormatter)
            val set1 = LineDataSet(values, "")
            set1.setDrawCircles(true)
            set1.setLineWidth(2.5f)
            set1.setColor(ContextCompat.getColor(itemView.context, R.color.colorTabTextSelected))
            set1.setCircleRadius(3.5f)
            set1.setCircleColor(ContextCompat.getColor(itemView.context, R.color.colorTabTextSelected))

            val data = LineData(set1)
            lineChart?.setData(data)
            lineChart?.invalidate()
        }
    }

    /**
     * Shows a system comment thread, with its supporter, its time and a confirmation line.
     */
    internal inner class SystemCommentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val commentAdapter = CommentAdapter()

        /**
         * Today's date is worked out once, when the holder is built, not on each bind.
         * Calendar.MONTH starts at zero, so 1 is added. Numbers have no zero padding: the fifth of
         * March shows as "5/3/" followed by the year.
         */
        init {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = System.currentTimeMillis()
            val dateTime = "${calendar[Calendar.DAY_OF_MONTH]}/${calendar[Calendar.MONTH] + 1}/${calendar[Calendar.YEAR]}"
            itemView.txtDateConfirm.text = itemView.context.getString(R.string.confirm_datetime, dateTime)
        }

        /**
         * The layout manager and adapter are set again on each bind. The CommentAdapter belongs to
         * the holder, so setComments replaces the thread that is shown.
         */
        fun bindComments(data: CommentThread){

            itemView.listSystemComment.layoutManager = LinearLayoutManager(itemView.context)
            itemView.listSystemComment.adapter = commentAdapter
            commentAdapter.setComments(data)
            itemView.txtTeacher.text = data.supporter
            itemView.txtDateTime.text = formatDate(data.commentTime)
        }


        @SuppressLint("SimpleDateFormat")
        fun formatDate(datetime: Long): String {
            // commentTime is read as epoch milliseconds and formatted in the device's default time
            // zone as day:month:two-digit-year then the time. Each call creates its own
            // SimpleDateFormat.
            val date = Date(datetime)
            val formatter = SimpleDateFormat("dd:MM:yy - HH:mm:ss")
            return formatter.format(date)
        }

    }

    /**
     * Callbacks into the screen. onDaySelected receives one element of DailyTimeLog.day.
     * onProgressSelected receives the tapped item and the tab number 1 to 4 under the name
     * position.
     */
    interface ProgressActionListener {
        fun onDaySelected(day: Long)
        fun onProgressSelected(item: ItemProgress, position: Int)
    }

}
