/*
 * Wraps a Retrofit.Builder together with the class names of the converter and call adapter
 * factories added to it, so each factory class is registered at most once per instance. New
 * instances start with Gson conversion and an async RxJava2 call adapter, while fromRetrofit
 * starts from the builder RetrofitByCloned takes from an existing Retrofit plus a caller-supplied
 * name list. buildRetrofit sets an OkHttpClient, falling back to HttpClient, and builds from the
 * same builder each time, so factories and the base URL set earlier carry into every later build.
 */
package com.ralbetec.jalnoren.network;

import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.network.util.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.RetrofitByCloned;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit构建类
 */
class RetrofitClient {
    private static volatile RetrofitClient instance = null;

    private Retrofit.Builder retrofitBuilder = null;
    /**
     * Holds class names, not instances, so a second factory of a listed class is refused even if
     * it is configured differently.
     */
    private List registeredFactoryNames = null;

    private RetrofitClient() {
        this.retrofitBuilder = new Retrofit.Builder();
        this.registeredFactoryNames = new ArrayList();
        // Each default factory's name is recorded next to it, so adding the same class again is
        // refused.
        this.retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        this.registeredFactoryNames.add(GsonConverterFactory.class.getName());
        this.retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync());
        this.registeredFactoryNames.add(RxJava2CallAdapterFactory.class.getName());
    }

    protected static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }

        return instance;
    }

    /**
     * Fresh instance with the defaults, separate from the getInstance one.
     */
    public static RetrofitClient create() {
        return new RetrofitClient();
    }

    public static RetrofitClient fromRetrofit(Retrofit retrofit, List<String> factoryNames) {
        return new RetrofitClient(retrofit, factoryNames);
    }

    /**
     * Appended after the existing adapters; a class already listed by name is ignored.
     */
    RetrofitClient addCallAdapterFactory(CallAdapter.Factory factory) {
        Utils.requireNonNull(factory, "call adapter factory == null");
        if (!checkNotRegistered(factory)) {
            return this;
        }
        retrofitBuilder.addCallAdapterFactory(factory);
        registeredFactoryNames.add(factory.getClass().getName());
        return this;
    }

    RetrofitClient addConverterFactory(Converter.Factory converterFactory) {
        Utils.requireNonNull(converterFactory, "convert factory == null");
        // Locks on the class, so calls on different instances also run one at a time.
        synchronized (RetrofitClient.class) {
            if (!checkNotRegistered(converterFactory))
                return this;

            String className = converterFactory.getClass().getName();

            // 通过反射把非GsonConverterFactory的转换工厂插到最前面，GsonConverterFactory追加在后面
            try {
                // Reads Retrofit.Builder's private converterFactories list so a factory can be
                // placed at the front. Retrofit tries converter factories in list order and takes
                // the first that returns a converter; Gson accepts any type, so factories behind
                // it would not be reached.
                Field mConverterFactoriesField = Retrofit.Builder.class.getDeclaredField("converterFactories");
                mConverterFactoriesField.setAccessible(true);
                List list = (List) mConverterFactoriesField.get(retrofitBuilder);
                if (list != null) {
                    if (GsonConverterFactory.class.getName().equals(className)) {
                        retrofitBuilder.addConverterFactory(converterFactory);
                    } else {
                        // Front insertion makes the latest non-Gson factory win: adding A and then
                        // B gives the order B, A, Gson.
                        list.add(0, converterFactory);
                    }
                } else {
                    retrofitBuilder.addConverterFactory(converterFactory);
                }
                registeredFactoryNames.add(className);
            } catch (NoSuchFieldException e) {
                addConverterFactoryRecorded(converterFactory, className, "NoSuchFieldException");
            } catch (IllegalArgumentException e) {
                addConverterFactoryRecorded(converterFactory, className, "IllegalArgumentException");
            } catch (IllegalAccessException e) {
                addConverterFactoryRecorded(converterFactory, className, "IllegalAccessException");
            } catch (Exception e) {
                addConverterFactoryRecorded(converterFactory, className, e.getMessage());
            }
            return this;
        }
    }

    /**
     * Client precedence: the given client, then httpClient's, then the singleton HttpClient's
     * client for the current CacheMode.
     */
    Retrofit buildRetrofit(OkHttpClient client, HttpClient httpClient) {
        if (client == null) {
            if (httpClient != null) {
                client = httpClient.getOkHttpClient();
            } else {
                client = HttpClient.getInstance().getOkHttpClient();
            }

        }

        // Sets the client on the shared builder and builds; Retrofit's build requires the base URL
        // to be set beforehand.
        return retrofitBuilder.client(client).build();
    }

    /**
     * Live builder, not a copy; factories added through it bypass the name list.
     */
    Retrofit.Builder getBuilder() {
        return this.retrofitBuilder;
    }

    /**
     * Live list; changing it changes what checkNotRegistered refuses.
     */
    List<String> getRegisteredFactoryNames() {
        return this.registeredFactoryNames;
    }

    RetrofitClient baseUrl(String baseUrl) {
        this.retrofitBuilder.baseUrl(baseUrl);
        return this;
    }

    /**
     * 检查是否已经添加过
     *
     * @param object CallAdapter.Factory, Converter.Factory
     * @return true 未添加过，false 已添加过
     */
    private boolean checkNotRegistered(Object object) {
        String className = object.getClass().getName();
        if (registeredFactoryNames.contains(className)) {
            L.d("bbnetwork", "【" + className + "】已存在");
            return false;
        }
        return true;
    }

    /**
     * Fallback used by addConverterFactory's catch blocks: appends the factory and records its
     * name.
     */
    private void addConverterFactoryRecorded(Converter.Factory factory, String className, String reason) {
        this.retrofitBuilder.addConverterFactory(factory);
        this.registeredFactoryNames.add(className);
    }

    /**
     * Copies the name list so later registrations leave the caller's list untouched; null gives an
     * empty list.
     */
    private RetrofitClient(Retrofit retrofit, List<String> registeredFactoryNames) {
        this.retrofitBuilder = RetrofitByCloned.getBuilder(retrofit);
        this.registeredFactoryNames = new ArrayList();
        if (registeredFactoryNames != null) {
            this.registeredFactoryNames.addAll(registeredFactoryNames);
        }

    }
}
