/*
 * Keeps credentials and project identifiers for products that run inside the host, in a
 * process-wide map keyed by product ID. Helper registers and looks up entries. StaticHelper
 * registers the host's own product from four values and records whether it had an ID. A lookup
 * never returns null: a null or unknown ID gets a new empty object whose isNestedProduct is false
 * and whose getters return null.
 */
package com.ralbetec.jalnoren.network.bean;

import android.text.TextUtils;

import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 套娃商品（在宿主里运行的其他产品）的产品信息与密钥，按产品ID登记
 */
public class NestedProductInfo {
    private String productId;
    private String xxteaKey;
    private String secretKey;
    private String baseProjectId;
    private String channelId;
    private String channelCode;
    private String projectId;
    private String projectName;
    private String packageName;

    public static NestedProductInfo create(String productId, String xxteaKey, String secretKey, String baseProjectId,
                                           String channelId, String channelCode, String projectId,
                                           String projectName, String packageName) {
        NestedProductInfo info = new NestedProductInfo();
        info.productId = productId;
        info.xxteaKey = xxteaKey;
        info.secretKey = secretKey;
        info.baseProjectId = baseProjectId;
        info.channelId = channelId;
        info.channelCode = channelCode;
        info.projectId = projectId;
        info.projectName = projectName;
        info.packageName = packageName;
        return info;
    }

    /**
     * 登记过产品ID的才是套娃商品
     */
    public boolean isNestedProduct() {
        // A null or empty product ID marks an info as not nested, and that is exactly the state a
        // failed lookup returns.
        return !TextUtils.isEmpty(productId);
    }

    public String getProductId() {
        return productId;
    }

    public String getXxteaKey() {
        return xxteaKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getBaseProjectId() {
        return baseProjectId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * 按产品ID登记与查询；未登记的产品得到一个非套娃的空信息
     */
    public static class Helper {
        private static final Map<String, NestedProductInfo> PRODUCTS = new ConcurrentHashMap<>();

        public static void setProductInfo(NestedProductInfo info) {
            // An info without a product ID is dropped silently, so every key in the map is
            // non-empty. Registering the same ID again replaces the earlier info.
            if (info != null && info.isNestedProduct()) {
                PRODUCTS.put(info.productId, info);
            }
        }

        public static NestedProductInfo getProductInfo(String productId) {
            NestedProductInfo info = productId == null ? null : PRODUCTS.get(productId);
            // Each miss builds a new empty instance rather than returning a shared placeholder.
            return info != null ? info : new NestedProductInfo();
        }

        /**
         * Performs the same lookup as getProductInfo under another name.
         */
        public static NestedProductInfo getByProduct(String product) {
            return getProductInfo(product);
        }
    }

    /**
     * 宿主自身以静态方式配置的产品信息
     */
    public static class StaticHelper {
        /**
         * volatile so a flag set on one thread is seen by readers on other threads.
         */
        private static volatile boolean staticProduct;

        public static void setStaticProductInfo(String appId, String secretKey, String xxteaKey, String baseProjectId) {
            // appId becomes the product ID, and the channel, project and package fields become
            // empty strings. secretKey and xxteaKey arrive in the opposite order from create's
            // parameters, and each is passed to its matching slot.
            Helper.setProductInfo(create(appId, xxteaKey, secretKey, baseProjectId, "", "", "", "", ""));
            // Derived from appId itself, so the flag is true exactly when the call above
            // registered an entry. An empty appId registers nothing and clears the flag, but it
            // leaves any earlier entry in the map.
            staticProduct = !TextUtils.isEmpty(appId);
        }

        public static boolean isStaticProduct() {
            return staticProduct;
        }

        /**
         * 当前业务产品ID是否登记为套娃商品
         */
        public static boolean isNestedProduct() {
            // The business product ID is converted with String.valueOf, so its string form must
            // equal the ID that was used at registration.
            return Helper.getProductInfo(String.valueOf(ProjectHelper.getBusinessProductId())).isNestedProduct();
        }
    }
}
