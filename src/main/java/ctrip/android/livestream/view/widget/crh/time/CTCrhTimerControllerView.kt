/*
 * A vertical time selector with four stops at seek bar progress 0, 20, 40 and 60, each tied to one
 * entry of mSegments. setMinutes fills the labels and moves the bar to the stop matching the given
 * minutes. onProgressChanged updates the current-time text and slides the color line.
 * onStopTrackingTouch snaps the released thumb to the nearest stop, then reports the segment's
 * minutes, level and map center to the listener and logs a trace. mSegments needs at least four
 * entries before any progress callback runs, because the text and conversion methods index it
 * directly.
 */
package ctrip.android.livestream.view.widget.crh.time

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import ctrip.android.livestream.R
import ctrip.android.livestream.view.model.Coordinate
import ctrip.android.livestream.view.model.crh.TimeSegmentType
import ctrip.android.livestream.view.utli.CTLiveTraceUtil
import ctrip.android.livestream.view.utli.CTLiveUtils

import kotlin.jvm.JvmOverloads

class CTCrhTimerControllerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), SeekBar.OnSeekBarChangeListener{

    private var mCurrentMinutes = 0
    private var mListener: OnCrhTimerSelectedListener? = null
    /**
     * Full travel of the color line in pixels: translationY is this value at progress 0 and about
     * 0 at progress 60.
     */
    private val colorLineHeight = CTLiveUtils.dp2px(context, 145)
    /**
     * Index order must match the stops: entries 0 to 3 belong to progress 0, 20, 40 and 60.
     */
    var mSegments: List<TimeSegmentType>? = null
    private var mSeekBar: CTCrhVerticalSeekBar? = null
    private var mColorLineLayout: LinearLayout? = null
    private var mCurrentTimeView: TextView? = null
    private var m3PHoursView: TextView? = null
    private var m3HoursView: TextView? = null
    private var m2HoursView: TextView? = null
    private var m1HoursView: TextView? = null
    private var m3PHoursTagView: TextView? = null
    private var m3HoursTagView: TextView? = null

    interface OnCrhTimerSelectedListener {
        fun onTimerSelected(minutes: Int, zoomLevel: Int, mapCenter: Coordinate?)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_crh_time_controller, this)
        mSeekBar = findViewById(R.id.time_seekbar)
        mSeekBar!!.setOnSeekBarChangeListener(this)
        mColorLineLayout = findViewById(R.id.color_line)
        mCurrentTimeView = findViewById(R.id.current_time)
        m3PHoursView = findViewById(R.id.time_3_hours)
        m3HoursView = findViewById(R.id.btn_map_3hours_text)
        m2HoursView = findViewById(R.id.btn_map_2hours_text)
        m1HoursView = findViewById(R.id.btn_map_1hours_text)
        m3PHoursTagView = findViewById(R.id.current_time_select)
        m3HoursTagView = findViewById(R.id.btn_map_1hours_pre_text)
        mColorLineLayout!!.translationY = colorLineHeight.toFloat()
    }


    /**
     * Labels are refilled on every call, but the bar moves only when minutes differ from the
     * stored value. Because mCurrentMinutes starts at 0, a first call with 0 leaves the bar and
     * the color line untouched.
     */
    fun setMinutes(segments: List<TimeSegmentType>, minutes: Int) {
        mSegments = segments
        val format = context.resources.getString(R.string.app_crh_time_str)
        m1HoursView?.text = convertTimeString(format, segments[0].title)
        m2HoursView?.text = convertTimeString(format, segments[1].title)
        m3HoursView?.text = convertTimeString(format, segments[2].title)
        m3PHoursView?.text = convertTimeString(format, segments[3].title)
        if (mCurrentMinutes != minutes) {
            // -1 falls into the else branch of updateTimeViewVisibility and shows every label, so
            // that only the new stop's label is hidden afterwards.
            updateTimeViewVisibility(-1)
            mCurrentMinutes = minutes
            // Minutes not found in mSegments give index -1, which maps to progress 0.
            val progress: Int = convertMinutes2Progress(minutes)
            mSeekBar?.progress = progress
            updateTimeViewVisibility(progress)
            onProgressChanged(mSeekBar, progress, true)
        }
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        updateTextState(progress)
        // This shadowed copy is only used for the line offset; updateTextState has already
        // received the raw value.
        var progress = progress
        // Small offsets so the color line lines up with the segment marks
        if (20 == progress) {
            progress -= 7
        } else if (40 == progress) {
            progress -= 2
        } else if (60 == progress) {
            progress++
        }
        // Example: progress 40 becomes 38, so translationY = h - h*38/60, about 0.37h. Progress 60
        // becomes 61, which leaves the line slightly above 0.
        mColorLineLayout!!.translationY = colorLineHeight - colorLineHeight * (progress / 60f)
    }

    /**
     * Shows all stop labels while the thumb is being dragged.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        updateTimeViewVisibility(-1)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        val reallyProgress = seekBar?.progress ?:0
        // Snap the released position to the nearest segment stop
        val progress: Int
        // Examples: a release at 45 snaps to 40, at 50 to 60, at 30 to 40 and at 10 to 20. Values
        // of 0, 20, 40 and 60 pass through unchanged.
        if (41 <= reallyProgress && 59 >= reallyProgress) {
            progress = if (reallyProgress >= 50) {
                60
            } else {
                40
            }
        } else if (21 <= reallyProgress && 39 >= reallyProgress) {
            progress = if (reallyProgress < 30) {
                20
            } else {
                40
            }
        } else if (1 <= reallyProgress && 19 >= reallyProgress) {
            progress = if (reallyProgress < 10) {
                0
            } else {
                20
            }
        } else {
            progress = reallyProgress
        }
        // Progress is written back only when snapping changed it.
        if (seekBar == null || progress != seekBar.progress) {
            mSeekBar!!.progress = progress
        }
        updateTimeViewVisibility(progress)
        val minutes = convertProgress2Minutes(progress)
        // The listener and the trace fire only when the snapped stop gives different minutes from
        // the last stored value.
        if (mCurrentMinutes != minutes) {
            // The segment whose value matches the minutes supplies the level and map center that
            // are passed to the listener.
            val type = mSegments!![convertMinutes2Index(minutes)]
            mListener?.onTimerSelected(minutes, type.level, type.mapCenter)
            mCurrentMinutes = minutes
            val tags = HashMap<String, String>()
            tags["selecttime"] = "$mCurrentMinutes"
            CTLiveTraceUtil.logTrace("c_timeselect", tags)
        }
    }

    /**
     * Progress 0–19 shows title 0, 20–39 shows title 1, 40–59 shows title 2, and exactly 60 shows
     * title 3 without its plus sign and with the tag visible. The 2- and 3-hour labels change from
     * 0xFF999999 to 0xFF0086F6 once their range is reached.
     */
    private fun updateTextState(progress: Int) {
        m3PHoursTagView?.visibility = View.INVISIBLE
        if (20 <= progress && 39 >= progress) {
            mCurrentTimeView!!.text = mSegments!![1].title
            m3HoursView!!.setTextColor(0xFF999999.toInt())
            m2HoursView!!.setTextColor(0xFF0086F6.toInt())
        } else if (40 <= progress && 59 >= progress) {
            mCurrentTimeView!!.text = mSegments!![2].title
            m3HoursView!!.setTextColor(0xFF0086F6.toInt())
            m2HoursView!!.setTextColor(0xFF0086F6.toInt())
        } else if (60 == progress) {
            m3PHoursTagView?.visibility = View.VISIBLE
            val title = mSegments!![3].title
            mCurrentTimeView!!.text = title.replace("+", "")
            m3HoursView!!.setTextColor(0xFF0086F6.toInt())
            m2HoursView!!.setTextColor(0xFF0086F6.toInt())
        } else {
            mCurrentTimeView!!.text = mSegments!![0].title
            m3HoursView!!.setTextColor(0xFF999999.toInt())
            m2HoursView!!.setTextColor(0xFF999999.toInt())
        }
    }

    fun setControllerSelectListener(listener: OnCrhTimerSelectedListener) {
        mListener = listener
    }

    /**
     * A linear scan returns the position of the first segment whose value equals minutes, or -1 if
     * there is none. Duplicate values resolve to the earliest position.
     */
    private fun convertMinutes2Index(minutes: Int): Int {
        var index = 0
        mSegments!!.forEach {
            if (it.value == minutes) {
                return index
            }
            index++
        }
        return -1
    }

    private fun convertMinutes2Progress(minutes: Int): Int {
        val index = convertMinutes2Index(minutes)
        return when (index) {
            1 -> 20
            2 -> 40
            3 -> 60
            else -> 0
        }
    }

    /**
     * Any progress other than 20, 40 or 60 maps to segment 0, so callers pass already-snapped
     * values.
     */
    private fun convertProgress2Minutes(progress: Int): Int {
        return when (progress) {
            20 -> mSegments!![1].value
            40 -> mSegments!![2].value
            60 -> mSegments!![3].value
            else -> mSegments!![0].value
        }
    }

    /**
     * Only the label at the given stop is hidden, and the other labels keep their earlier
     * visibility. That is why callers pass -1 first to reset them all. At 60 the tag view is
     * hidden as well.
     */
    private fun updateTimeViewVisibility(progress: Int) {
        when (progress) {
            0 -> m1HoursView?.visibility = View.INVISIBLE
            20 -> m2HoursView?.visibility = View.INVISIBLE
            40 -> m3HoursView?.visibility = View.INVISIBLE
            60 -> {
                m3PHoursView?.visibility = View.INVISIBLE
                m3HoursTagView?.visibility = View.INVISIBLE
            }
            else -> {
                m3PHoursView?.visibility = View.VISIBLE
                m3HoursView?.visibility = View.VISIBLE
                m2HoursView?.visibility = View.VISIBLE
                m1HoursView?.visibility = View.VISIBLE
                m3HoursTagView?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The title goes into the format with every plus sign removed. The span enlarges all but the
     * last three characters of the result by a factor of 1.2.
     */
    private fun convertTimeString(format: String, str: String): SpannableStringBuilder {
        val finalString = String.format(format, str.replace("+", ""))
        val ssb = SpannableStringBuilder(finalString)
        ssb.setSpan(RelativeSizeSpan(1.2f), 0, finalString.length - 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return ssb
    }
}
