/*
 * Lets Gson deserialize a JSON array into List<MarketPackageNameInfo>, keeping its element type.
 */
package com.ralbetec.jalnoren.ad.self.helper.render

import com.google.gson.reflect.TypeToken
import com.ralbetec.jalnoren.ad.core.bean.MarketPackageNameInfo

internal class MarketPackageNameListToken : TypeToken<List<MarketPackageNameInfo>>()
