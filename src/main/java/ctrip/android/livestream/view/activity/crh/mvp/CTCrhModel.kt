/*
 * Wraps the network calls behind the map screen: each method builds or receives a request body,
 * sends it through CTLiveHTTPManager to a service path, and hands the parsed body to one of the
 * CrhGuideContract callbacks. Most failures are passed on as null or onFailure, but errors for the
 * topic list, banner and line config are dropped without a callback. Two requests are tracked so
 * that a new call cancels the previous one still in flight: currentRequest for point searches and
 * pointCardsRequest for point cards. loadMapInitData keeps its retry counter in the instance, so
 * overlapping init loads share it. The view is used only for a Context to read the bundled line
 * asset.
 */
package ctrip.android.livestream.view.activity.crh.mvp

import android.text.TextUtils
import ctrip.android.httpv2.CTHTTPError
import ctrip.android.httpv2.CTHTTPRequest
import ctrip.android.livestream.view.base.CTLiveGenerateRequestManager
import ctrip.android.livestream.view.base.CTLiveHTTPManager
import ctrip.android.livestream.view.base.CTLiveHttpCallbackListener
import ctrip.android.livestream.view.model.crh.BannerInfoType
import ctrip.android.livestream.view.model.crh.JsonObject
import ctrip.android.livestream.view.model.crh.MapInitData
import ctrip.android.livestream.view.model.crh.card.Cards
import ctrip.android.livestream.view.model.crh.card.MapTipResponse
import ctrip.android.livestream.view.model.crh.card.MapTopicResult
import ctrip.android.livestream.view.model.crh.reachable.ReachableResponse
import ctrip.android.livestream.view.utli.CTLiveHighSpeedUtils
import ctrip.android.livestream.view.utli.crh.CTCrhUtils
import ctrip.android.location.CTCoordinate2D
import ctrip.android.location.CTLocationUtil
import org.json.JSONException
import org.json.JSONObject

class CTCrhModel(private val view: CrhMapContract.BaseMapView) {
    /**
     * Number of retries loadMapInitData has already made; it is reset to 0 on success and after
     * the final failure.
     */
    private var retryCount = 0
    /**
     * Point search in flight; the next searchMapPoints cancels it, and it is set back to null once
     * it answers or fails. CrhMapPresenter.hasPendingRequest reads it.
     */
    var currentRequest: CTHTTPRequest<Any>? = null
    /**
     * Last point-card request; loadPointCards cancels it on its next call, and nothing clears it
     * when it completes.
     */
    private var pointCardsRequest: CTHTTPRequest<Any>? = null
    /**
     * Line config text loadLineConfig read from disk or assets; the remote response checks it to
     * decide whether to deliver its own result too.
     */
    private var lineConfig: String = ""

    fun loadTopicList(callback: CrhGuideContract.TopicResultCallback) {
        CTLiveHTTPManager.SOARequestPost("15453/json/getTopicList",
            CTLiveGenerateRequestManager.generateTopicList(),
            MapTopicResult::class.java, object : CTLiveHttpCallbackListener<MapTopicResult> {
                override fun onResponse(bodyObject: MapTopicResult?, tag: String?, responseJson: String?) {
                    callback.onTopics(bodyObject)
                }

                // Errors are dropped, so the callback is not invoked and the caller keeps the
                // topic list it already has.
                override fun onError(error: CTHTTPError?, tag: String?) {
                }
            })
    }

    fun loadBanner(districtId: Long, topicType: Int, callback: CrhGuideContract.BannerInfoCallback) {
        val requestJson = JSONObject()
        try {
            val coordinate = JSONObject()
            // Uses the cached location. If building the JSON throws, the request is still sent
            // with whatever fields were put before the exception.
            coordinate.put("latitude", CTLocationUtil.getCachedLatitude())
            coordinate.put("longitude", CTLocationUtil.getCachedLongitude())
            requestJson.put("type", 4)
            requestJson.put("districtId", districtId)
            requestJson.put("coordinate", coordinate)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        CTLiveHTTPManager.SOARequestCrh("17168/json/getDepartureDistrictBanner", "bannerInfo",
            requestJson, BannerInfoType::class.java, object : CTLiveHttpCallbackListener<BannerInfoType> {
                override fun onResponse(bodyObject: BannerInfoType?, tag: String?, responseJson: String?) {
                    // A null body is ignored, as are errors below, so onBanner only ever receives
                    // a non-null banner.
                    val banner = bodyObject ?: return
                    callback.onBanner(banner)
                }

                override fun onError(error: CTHTTPError?, tag: String?) {
                }
            })
    }

    fun loadLineConfig(callback: CrhGuideContract.LineCallback) {
        // Cached line config first, bundled asset as fallback; the remote one refreshes the cache
        lineConfig = CTLiveHighSpeedUtils.readFileAsText(CTLiveHighSpeedUtils.FILE_NAME)
        // The text "null" read back from the file is treated like an empty file, so the bundled
        // asset is used instead.
        if (TextUtils.isEmpty(lineConfig) || TextUtils.equals("null", lineConfig)) {
            lineConfig = CTCrhUtils.getCrhLineFromAssets(view.getMapContext(), "ctlive_high_speed_line.json")
        }
        // Local config is delivered at once, before the network answers.
        if (!TextUtils.isEmpty(lineConfig)) {
            callback.onLine(lineConfig)
        }
        CTLiveHTTPManager.SOARequestPost("15453/json/getlineconfig",
            object : CTLiveHttpCallbackListener<JSONObject> {
                override fun onResponse(bodyObject: JSONObject?, tag: String?, responseJson: String?) {
                    if (TextUtils.isEmpty(responseJson)) {
                        return
                    }
                    try {
                        // The result field is stored as text. It is passed to the callback only
                        // when no local config was delivered above, so the callback fires at most
                        // once per call; otherwise the fresh result only takes effect through the
                        // saved file on a later load.
                        val result = JSONObject(responseJson).opt("result").toString()
                        if (TextUtils.isEmpty(lineConfig)) {
                            callback.onLine(result)
                        }
                        CTLiveHighSpeedUtils.saveTextFile(result, CTLiveHighSpeedUtils.FILE_NAME)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                override fun onError(error: CTHTTPError?, tag: String?) {
                }
            })
    }

    fun loadMapInitData(coordinate: CTCoordinate2D?, districtId: Long, callback: CrhGuideContract.MapInitCallback) {
        CTLiveHTTPManager.SOARequestPost("15453/json/getmapinitdata",
            CTLiveGenerateRequestManager.generateMapInitData(coordinate, districtId),
            MapInitData::class.java, object : CTLiveHttpCallbackListener<MapInitData> {
                override fun onResponse(bodyObject: MapInitData?, tag: String?, responseJson: String?) {
                    // A success clears the counter so the next failure gets a full set of retries.
                    retryCount = 0
                    callback.onSuccess(bodyObject)
                }

                override fun onError(error: CTHTTPError?, tag: String?) {
                    // Retry up to three times before reporting the failure
                    if (retryCount < 3) {
                        // The counter goes 0→1→2→3 across failed attempts, so a first request plus
                        // three retries (four requests in all) are made before onFailure. Each
                        // retry reuses the same coordinate, district and callback.
                        retryCount++
                        loadMapInitData(coordinate, districtId, callback)
                    } else {
                        callback.onFailure()
                        // Reset after reporting so a later loadMapInitData starts again from zero
                        // retries.
                        retryCount = 0
                    }
                }
            })
    }

    fun searchMapPoints(requestJson: JSONObject, callback: CrhGuideContract.JsonCallback) {
        // Cancelling the previous search means only the newest viewport's points reach the
        // callback.
        CTLiveHTTPManager.cancelRequest(currentRequest)
        currentRequest = CTLiveHTTPManager.SOARequestCrh("17168/json/searchmappoints",
            requestJson, JsonObject::class.java, object : CTLiveHttpCallbackListener<JsonObject> {
                override fun onResponse(bodyObject: JsonObject?, tag: String?, responseJson: String?) {
                    callback.onSuccess(bodyObject)
                    // Cleared after the callback, so hasPendingRequest still returns true while
                    // the callback runs.
                    currentRequest = null
                }

                override fun onError(error: CTHTTPError?, tag: String?) {
                    callback.onFailure()
                    currentRequest = null
                }
            })
    }

    fun loadPointCards(requestJson: JSONObject, callback: CrhGuideContract.CardsCallback) {
        // Only one point-card request is kept; an older one still in flight is cancelled.
        CTLiveHTTPManager.cancelRequest(pointCardsRequest)
        pointCardsRequest = CTLiveHTTPManager.SOARequestPost("15453/json/getpointcards",
            requestJson, Cards::class.java, object : CTLiveHttpCallbackListener<Cards> {
                override fun onResponse(bodyObject: Cards?, tag: String?, responseJson: String?) {
                    callback.onCards(bodyObject)
                }

                override fun onError(error: CTHTTPError?, tag: String?) {
                    // Failure is reported as null cards, not through a separate error method.
                    callback.onCards(null)
                }
            })
    }

    fun loadReachableTopics(districtId: Long, needTopics: Boolean, topicType: Int,
                            callback: CrhGuideContract.ReachableCallback) {
        CTLiveHTTPManager.SOARequestCrh("17168/json/getreachablepointlist",
            CTLiveGenerateRequestManager.generateReachablePointList(districtId, needTopics, topicType),
            ReachableResponse::class.java, object : CTLiveHttpCallbackListener<ReachableResponse> {
                override fun onResponse(bodyObject: ReachableResponse?, tag: String?, responseJson: String?) {
                    callback.onReachable(bodyObject)
                }

                override fun onError(error: CTHTTPError?, tag: String?) {
                    callback.onReachable(null)
                }
            })
    }

    fun loadTip(districtId: Int, callback: CrhGuideContract.TipResponseCallback) {
        val requestJson = JSONObject()
        try {
            requestJson.put("locatedDistrictId", districtId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        CTLiveHTTPManager.SOARequestCrh("17168/json/getmaptip", "tip",
            requestJson, MapTipResponse::class.java, object : CTLiveHttpCallbackListener<MapTipResponse> {
                override fun onResponse(bodyObject: MapTipResponse?, tag: String?, responseJson: String?) {
                    callback.onTip(bodyObject)
                }

                override fun onError(error: CTHTTPError?, tag: String?) {
                    // Failures arrive as null, which CrhMapPresenter's tipCallback ignores.
                    callback.onTip(null)
                }
            })
    }
}
