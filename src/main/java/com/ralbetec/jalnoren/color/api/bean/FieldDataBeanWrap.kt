/*
 * Wraps the engine's field-data bean so that its raw JSON object travels with it. The nested
 * Deserializer fills the inherited fields with a plain Gson instance and keeps the source
 * JsonObject. The Serializer writes that same object back, so keys that the bean has no fields for
 * are kept across a round trip. getExtFieldBean later parses the kept JSON into a class chosen by
 * the caller. Both getExtFieldBean and serialize read the lateinit field, so the object must have
 * come from the Deserializer first.
 */
package com.ralbetec.jalnoren.color.api.bean

import androidx.annotation.Keep
import com.jalnoren.color.utils.KidsGsonUtil
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.ralbetec.android.engine.bean.FieldDataBean
import java.lang.reflect.Type

@Keep
class FieldDataBeanWrap: FieldDataBean() {

    /**
     *  懒加载的对象，只能通过 getExtFieldBean 方法获取
     *
     */
    @Transient
    private var extFieldBean: Any? = null

    @Transient
    private lateinit var originJsonObject: JsonObject

    /**
     * 获取绑定的类型参数 T，一定要求是在 originJsonObject 有值的情况下
     */
    fun <T> getExtFieldBean(type: Class<T>): T? {
        // The first parsed object is cached and returned whatever class later calls pass, because
        // the cast to the erased T checks nothing.
        val curExtFieldBean = extFieldBean
        if (curExtFieldBean != null) {
            return curExtFieldBean as? T
        }

        val tempJsonObject = originJsonObject ?: return null
        val newFieldTypeObject = KidsGsonUtil.fromJson2(tempJsonObject.toString(), type)
        // A null parse result is not cached, so the next call parses again.
        this.extFieldBean = newFieldTypeObject
        return newFieldTypeObject
    }

    internal class Serializer : JsonSerializer<FieldDataBeanWrap> {
        override fun serialize(
            src: FieldDataBeanWrap,
            typeOfSrc: Type,
            context: JsonSerializationContext?
        ): JsonElement {
            // Returns the stored source object as is, so any change made to the inherited fields
            // after parsing is not written out.
            return src.originJsonObject
        }
    }

    internal class Deserializer : JsonDeserializer<FieldDataBeanWrap> {
        //引入默认的Gson 防止出现递归
        private val gson = Gson()
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext?
        ): FieldDataBeanWrap {
            // Throws for an array or primitive, so only JSON objects are accepted.
            val originJsonObject = json.asJsonObject!!
            val newFieldDataBeanWrap = gson.fromJson<FieldDataBeanWrap>(json, FieldDataBeanWrap::class.java)
            newFieldDataBeanWrap.originJsonObject = originJsonObject
            return newFieldDataBeanWrap
        }

    }

}
