/*
 * Retrofit response converter that reads the whole body as a string. When KidsEncryptHelper judges
 * the string to be Base64, it is first AES-decrypted with ColoringBusinessAesHeader.AES_KEY;
 * otherwise it is parsed as received. The adapter then parses the resulting JSON into T.
 */
package com.jalnoren.color.net.converter;

import com.jalnoren.color.helper.KidsEncryptHelper;
import com.jalnoren.color.net.ColoringBusinessAesHeader;
import com.jalnoren.color.utils.KidsAppUtil;
import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * 自定义的响应结果gson转换器,如果是返回的base64格式，则会先对数据做AES解密
 */
final class BusinessGsonResponseBodyAesConverter<T> implements Converter<ResponseBody, T> {

  private final Gson gson;
  private final TypeAdapter<T> adapter;

  BusinessGsonResponseBodyAesConverter(Gson gson, TypeAdapter<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  @Override public T convert(ResponseBody value) throws IOException {
    EncryptTypeEnum encryptTypeEnum = EncryptTypeEnum.AES;
    // string() reads the entire body into memory and consumes it.
    String str = value.string();
    if(KidsEncryptHelper.isBase64(str)){
        str = KidsEncryptHelper.decryptByType(encryptTypeEnum, ColoringBusinessAesHeader.AES_KEY, str);
    }
    // Logs only in debug builds, after decryption, so the log shows the plain JSON.
    if (KidsAppUtil.isDebug()){
        KidsLogUtil.log(KidsLogTag.KIDS_HTTP_RESULT, "response: %s", str);
    }
    T result = adapter.fromJson(str);
    return result;
  }
}
