/*
 * Gives the engine's style field-data bean the same raw-JSON handling that FieldDataBeanWrap gives
 * field data. The nested Deserializer maps the JSON with a plain Gson and keeps the source
 * JsonObject. The Serializer emits that object unchanged. getExtFieldBean parses the kept JSON
 * into a class chosen by the caller and caches it. The lateinit field must be set by the
 * Deserializer before getExtFieldBean or serialize run.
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
import com.ralbetec.android.engine.bean.StyleFieldDataBean
import java.lang.reflect.Type

@Keep
class StyleFieldDataBeanWrap : StyleFieldDataBean() {
    /**
     *  懒加载的对象，只能通过 getExtFieldBean 方法获取
     *
     */
    @Transient
    private var extFieldBean: Any? = null

    /**
     * Transient, so Gson neither reads nor writes it; it is set only in deserialize.
     */
    @Transient
    private lateinit var originJsonObject: JsonObject

    /**
     * 获取绑定的类型参数 T，一定要求是在 originJsonObject 有值的情况下
     */
    fun <T> getExtFieldBean(type: Class<T>): T? {
        // Returns the first cached object whatever class is passed now, since the cast to T is
        // unchecked.
        if (extFieldBean != null) {
            return extFieldBean as T?
        }
        // The also step stores only a non-null result, so a null parse is retried on the next
        // call.
        return originJsonObject
            ?.let { KidsGsonUtil.fromJson2(it.toString(), type) }
            ?.also { extFieldBean = it }
    }

    internal class Serializer : JsonSerializer<StyleFieldDataBeanWrap> {
        override fun serialize(
            src: StyleFieldDataBeanWrap,
            typeOfSrc: Type,
            context: JsonSerializationContext?
        ): JsonElement {
            // Returns the stored source JSON, so edits to the mapped fields are not serialized.
            return src.originJsonObject
        }
    }

    internal class Deserializer : JsonDeserializer<StyleFieldDataBeanWrap> {
        //引入默认的Gson 防止出现递归
        private val gson = Gson()

        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext?
        ): StyleFieldDataBeanWrap {
            // Fails for any non-object JSON element.
            val originJsonObject = json.asJsonObject!!
            return gson.fromJson(json, StyleFieldDataBeanWrap::class.java)
                .apply { this.originJsonObject = originJsonObject }
        }
    }
}
