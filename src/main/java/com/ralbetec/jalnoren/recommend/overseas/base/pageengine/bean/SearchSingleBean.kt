/*
 * Holds one search result with its name, image, topic and two prices, built from a
 * SearchSingleResponse through fromResponse, which turns null strings into empty ones and converts
 * both price-info objects with PriceInfoBean.fromResponse. Equality, hashing and toString are
 * written by hand over all nine fields, so two results match only when every field matches.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean

import com.ralbetec.jalnoren.recommend.overseas.base.network.response.SearchSingleResponse

class SearchSingleBean(
    val mediaID: Int,
    val name: String,
    val img: String,
    val topicID: Int,
    val topicName: String,
    val price: Double,
    val priceInfo: PriceInfoBean?,
    val mediaPrice: Double,
    val mediaPriceInfo: PriceInfoBean?
) {
  companion object {
    /**
     * The response's albumPrice and albumPriceInfo fill price and priceInfo, while its plain price
     * and priceInfo fill mediaPrice and mediaPriceInfo, so the names cross over here.
     */
    fun fromResponse(res: SearchSingleResponse) = SearchSingleBean(
        mediaID = res.mediaID,
        name = res.name ?: "",
        img = res.img ?: "",
        topicID = res.topicID,
        topicName = res.topicName ?: "",
        price = res.albumPrice,
        priceInfo = PriceInfoBean.fromResponse(res.albumPriceInfo),
        mediaPrice = res.price,
        mediaPriceInfo = PriceInfoBean.fromResponse(res.priceInfo)
    )
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SearchSingleBean) return false

    if (mediaID != other.mediaID) return false
    if (name != other.name) return false
    if (img != other.img) return false
    if (topicID != other.topicID) return false
    if (topicName != other.topicName) return false
    // Doubles are compared with compareTo rather than ==, so NaN equals NaN and 0.0 differs from
    // -0.0, which keeps equals in line with Double.hashCode below.
    if (price.compareTo(other.price) != 0) return false
    if (priceInfo != other.priceInfo) return false
    if (mediaPrice.compareTo(other.mediaPrice) != 0) return false
    if (mediaPriceInfo != other.mediaPriceInfo) return false

    return true
  }

  override fun hashCode(): Int {
    var result = mediaID.hashCode()
    result = 31 * result + name.hashCode()
    result = 31 * result + img.hashCode()
    result = 31 * result + topicID.hashCode()
    result = 31 * result + topicName.hashCode()
    result = 31 * result + price.hashCode()
    result = 31 * result + (priceInfo?.hashCode() ?: 0)
    result = 31 * result + mediaPrice.hashCode()
    result = 31 * result + (mediaPriceInfo?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "SearchSingleBean(mediaID=$mediaID, name=$name, img=$img, topicID=$topicID, topicName=$topicName, price=$price, priceInfo=$priceInfo, mediaPrice=$mediaPrice, mediaPriceInfo=$mediaPriceInfo)"
  }
}
