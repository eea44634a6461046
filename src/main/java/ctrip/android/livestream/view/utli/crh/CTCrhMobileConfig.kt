/*
 * Reads remote mobile config categories and turns them into the destination config and the crh
 * search URL, falling back to built-in values when a category or field is absent.
 */
package ctrip.android.livestream.view.utli.crh

import com.alibaba.fastjson.JSON
import ctrip.android.livestream.view.model.CTLiveDestConfig
import ctrip.android.service.mobileconfig.CtripMobileConfigManager

object CTCrhMobileConfig  {

    @JvmStatic
    fun getCTDestConfig(): CTLiveDestConfig {
        val configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("CTDestConfig")
        val config = configModel?.let {
            JSON.parseObject(it.configJSON().toString(), CTLiveDestConfig::class.java)
        }

        // Used when no config model exists or parsing yields null, with zoom levels ranging from 5
        // to 11.
        return config ?: CTLiveDestConfig().apply {
            crhMinZoomLevel = 5
            crhMaxZoomLevel = 11
        }
    }

    private fun getCrhTravelConfig() : CtripMobileConfigManager.CtripMobileConfigModel? {
        return CtripMobileConfigManager.getMobileConfigModelByCategory("CrhTravel")
    }

    @JvmStatic
    fun getCrhSearchUrl(districtId: Long): String {
        val crhTravelConfig = getCrhTravelConfig()

        val urlFromConfig = crhTravelConfig?.configJSON()?.opt("crhSearchUrl")
        val urlStr = urlFromConfig?.toString()
                ?: "/rn_crh_home/main.js?CRNModuleName=rnCrhHome&CRNType=1&initialPage=CRHSearchPage&hideDefaultLoading=true&fromDistrictId="

        // The id is appended directly, so with the fallback route, district 2 ends in
        // fromDistrictId=2.
        return "$urlStr$districtId";
    }
}
