/*
 * Inflates a travel-tip layout with a city label, a play control and a close icon, then binds them
 * to a MapTipResponse. Call setDepartId before the play view is tapped, because that tap logs the
 * depart id and the current location city id and then opens the response's jump URL. The caller
 * supplies the close action.
 */
package ctrip.android.livestream.view.widget.crh

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import ctrip.android.livestream.R
import ctrip.android.livestream.view.model.crh.card.MapTipResponse
import ctrip.android.livestream.view.utli.CTLiveHighSpeedLocationUtil
import ctrip.android.livestream.view.utli.CTLiveTraceUtil
import ctrip.android.livestream.view.utli.CTLiveUtils
import ctrip.android.view.h5.CtripH5Manager

class CTCrhTravelTipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    
    private val playView: TextView
    private val closeView: CTCrhIconFontView
    private val locationView: TextView

    /**
     * Defaults to 0, so a tap before setDepartId logs "0".
     */
    private var mDepartId: Long = 0

    init {
        // Passing true attaches the inflated views to this layout, which lets the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.crh_layout_travel_tip, this, true)
        
        playView = findViewById(R.id.ctcrh_tip_play)
        closeView = findViewById(R.id.ctcrh_tip_close)
        locationView = findViewById(R.id.ctcrh_tip_location)
    }

    fun setDepartId(departId: Long) {
        mDepartId = departId
    }

    /**
     * Each call replaces both click listeners. The play listener keeps this call's response.
     */
    fun showMapTravelTip(response: MapTipResponse, onCloseListener: OnClickListener) {
        // On scales the utility flags, adds s_24 bottom padding and sets the other sides to zero.
        if(CTLiveUtils.isNotNormalScreenScale(context)){
            var layout = findViewById<FrameLayout>(R.id.live_travel_tip_layout)
            layout.setPadding(0,0,0,context.resources.getDimension(R.dimen.s_24).toInt())
        }
        locationView.setText(response.cityName)
        playView.setOnClickListener(object : OnClickListener{
            override fun onClick(view : View) {
                // The city id is read when the tap happens, not when the tip is shown.
                var trace = HashMap<String,String>()
                var highSpeedLocationUtil = CTLiveHighSpeedLocationUtil.getInstance()
                trace["locationGlobalID"] = highSpeedLocationUtil.locationCityId.toString()
                trace["departid"] = mDepartId.toString()
                CTLiveTraceUtil.logTrace("c_tips",trace)

                CtripH5Manager.openUrl(context,response.jumpUrl,null)
            }
        })
        // This view does not hide itself. Closing is left to the caller's listener.
        closeView.setOnClickListener(onCloseListener)
    }

}
