/*
 * Debounces calls to open, requests departure districts with hot cities from a service endpoint,
 * and makes the caller wait up to 300 ms for the reply or the error. One shared instance keeps the
 * last click time, the two city lists and a one-shot latch that the request callbacks count down
 * and open waits on.
 */
package ctrip.android.livestream.view.utli.city

import android.app.Activity
import android.os.SystemClock
import ctrip.android.httpv2.CTHTTPError
import ctrip.android.httpv2.CTHTTPRequest
import ctrip.android.livestream.view.base.CTLiveHTTPManager
import ctrip.android.livestream.view.base.CTLiveHttpCallbackListener
import ctrip.android.livestream.view.model.crh.city.DepartureDistrictsResponse
import ctrip.business.cityselector.data.CTCitySelectorAnchorModel
import ctrip.business.cityselector.data.CTCitySelectorConfig
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class CTCrhCitySelectorManager private constructor() {
    private var mLastClickTime: Long = -1
    /**
     * Starts at one, so the first countDown from either callback releases a caller waiting in
     * open.
     */
    private val mGetDataLatch = CountDownLatch(1)

    private var crhCityList = mutableListOf<CTCitySelectorAnchorModel>()
    private var hotCityList = mutableListOf<CTCitySelectorAnchorModel>()

    companion object {
        val manager: CTCrhCitySelectorManager
            get() {
                if (instance == null) {
                    instance = CTCrhCitySelectorManager()
                }
                return instance!!
            }

        private var instance: CTCrhCitySelectorManager? = null
    }

    fun open(context: Activity, callback: CTCitySelectorConfig.CTCitySelectorCallback) {
        // With a last click at 5000 ms and now at 5400, elapsed is 400 and the call is dropped; at
        // 6100 it is 1100 and the call goes ahead. The initial -1 makes elapsed one more than the
        // uptime.
        val elapsed = SystemClock.elapsedRealtime() - mLastClickTime

        // Ignore repeated clicks within one second
        if (1 > elapsed || 999 < elapsed) {
            mLastClickTime = SystemClock.elapsedRealtime()
            // A request is sent when either list is empty; when both hold data, open only waits on
            // the latch.
            if (crhCityList.isEmpty()) {
                asyncGetCityData()
            } else if (hotCityList.isEmpty()) {
                asyncGetCityData()
            }
            mGetDataLatch.await(300, TimeUnit.MILLISECONDS)
        }
    }

    private fun asyncGetCityData() {
        val postData = JSONObject()
        try {
            postData.put("needHotCities", 1)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        CTLiveHTTPManager.SOARequestPost(
            "15453/json/getDepartureDistricts", postData,
            DepartureDistrictsResponse::class.java,
            object : CTLiveHttpCallbackListener<DepartureDistrictsResponse>() {
                override fun onResponse(response: DepartureDistrictsResponse?, tag: String?, json: String?) {
                    // Success and error both count down, so the waiting caller is released
                    // whatever the outcome.
                    mGetDataLatch.countDown()
                }

                override fun onError(error: CTHTTPError<out CTHTTPRequest<*>>?, tag: String?) {
                    mGetDataLatch.countDown()
                }
            }
        )
    }

    private fun convertToAnchorList(response: DepartureDistrictsResponse?) {
        // Returns without doing anything when the response or its hot district list is null.
        val hotDistricts = response?.hotDistricts ?: return

        val anchor = CTCitySelectorAnchorModel()
        anchor.type = CTCitySelectorAnchorModel.Type.SectionCity

        for (hotDistrict in hotDistricts) {
        }
    }
}
