/*
 * Stand-in: the Google Play Store's in-app billing service, the binder that the served Play Billing
 * library (8.0.0) binds to with com.android.vending.billing.InAppBillingService.BIND. It answers the
 * service's AIDL calls (com.android.vending.billing.IInAppBillingService) that this library version
 * makes for the app: billing supported (1, 10), product details (901), the buy intent (3, 8), owned
 * purchases (4, 11), consume (5, 12) and acknowledge (902). Product details are made from the VIP
 * packages of the local server's data (stubs/server-data/content.json: "apple_ProductID", "price",
 * "packageName", "subscribeType" 1 = subscription). Nothing is paid by itself: the buy intent opens
 * a purchase screen whose answer (purchaseScreenAnswer) is "closed unpaid", and the owned-purchase
 * list is empty, unless a test's own call (setPurchase, payOnNextPurchaseScreen) puts a purchase
 * there. Purchases carry no signature.
 * Tests register it with Robolectric; the app does not know it.
 */
package com.ralbetec.stub.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class PlayBillingService extends Binder {

    public static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String PLAY_PACKAGE = "com.android.vending";
    /** The purchase screen the buy intent opens (nothing on this machine answers it). */
    public static final String PURCHASE_ACTION = "com.ralbetec.stub.billing.PURCHASE";

    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int ITEM_UNAVAILABLE = 4;
    private static final int ITEM_NOT_OWNED = 8;

    /** Owned purchases by token: only setPurchase adds one. */
    private static final Map<String, JsonObject> purchases = new LinkedHashMap<>();
    /** The token the next purchase screen is paid under (payOnNextPurchaseScreen), or null. */
    private static String payingToken;

    private final Context context;
    /** Product details JSON by product id. */
    private final Map<String, JsonObject> products = new LinkedHashMap<>();

    public PlayBillingService(Context context, Path serverData) throws IOException {
        this.context = context;
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(serverData.resolve("content.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject packs = root.getAsJsonObject("vipPackages");
        for (String list : new String[]{"packageInfoList", "packageInfoProductList"}) {
            if (packs.has(list)) {
                for (JsonElement e : packs.getAsJsonArray(list)) {
                    addProduct(e.getAsJsonObject());
                }
            }
        }
    }

    private void addProduct(JsonObject pack) {
        String id = pack.get("apple_ProductID").getAsString();
        boolean subs = pack.has("subscribeType") && pack.get("subscribeType").getAsInt() == 1;
        double price = pack.get("price").getAsDouble();
        JsonObject phase = new JsonObject();
        phase.addProperty("formattedPrice", String.format(Locale.US, "$%.2f", price));
        phase.addProperty("priceAmountMicros", Math.round(price * 1_000_000));
        phase.addProperty("priceCurrencyCode", "USD");
        JsonObject details = new JsonObject();
        details.addProperty("productId", id);
        details.addProperty("type", subs ? "subs" : "inapp");
        details.addProperty("title", pack.get("packageName").getAsString());
        details.addProperty("name", pack.get("packageName").getAsString());
        details.addProperty("description", pack.get("packageName").getAsString());
        details.addProperty("skuDetailsToken", "token-" + id);
        if (subs) {
            phase.addProperty("billingPeriod", "P1M");
            phase.addProperty("recurrenceMode", 1);
            JsonArray phases = new JsonArray();
            phases.add(phase);
            JsonObject offer = new JsonObject();
            offer.addProperty("basePlanId", id + "-base");
            offer.addProperty("offerIdToken", "offer-" + id);
            offer.add("pricingPhases", phases);
            offer.add("offerTags", new JsonArray());
            JsonArray offers = new JsonArray();
            offers.add(offer);
            details.add("subscriptionOfferDetails", offers);
        } else {
            phase.addProperty("offerIdToken", "offer-" + id);
            details.add("oneTimePurchaseOfferDetails", phase);
        }
        products.put(id, details);
    }

    /**
     * A test's own call: the Play account owns {@code productId} of {@code type} ("inapp" or
     * "subs"), unacknowledged, under {@code token}. Signed with nothing: the app's signature check
     * passes only the reserved test product ids. Returns the purchase JSON.
     */
    public static String setPurchase(String productId, String type, String token) {
        JsonObject purchase = new JsonObject();
        purchase.addProperty("orderId", "GPA.0000-" + token);
        purchase.addProperty("packageName", "");
        purchase.addProperty("productId", productId);
        purchase.addProperty("type", type);
        purchase.addProperty("purchaseTime", System.currentTimeMillis());
        purchase.addProperty("purchaseState", 0);
        purchase.addProperty("purchaseToken", token);
        purchase.addProperty("acknowledged", false);
        purchase.addProperty("autoRenewing", "subs".equals(type));
        synchronized (purchases) {
            purchases.put(token, purchase);
        }
        return purchase.toString();
    }

    /** A test's own call: the next purchase screen is paid, the purchase kept under {@code token}. */
    public static void payOnNextPurchaseScreen(String token) {
        payingToken = token;
    }

    /** Forgets every purchase a test set. */
    public static void clearPurchases() {
        synchronized (purchases) {
            purchases.clear();
            payingToken = null;
        }
    }

    /**
     * What the purchase screen {@code screen} (the buy intent's) answers the billing library:
     * closed, nothing paid; or, after payOnNextPurchaseScreen, the purchase of its product.
     */
    public static Intent purchaseScreenAnswer(Intent screen) {
        String token = payingToken;
        payingToken = null;
        if (token == null) {
            return new Intent().putExtra("RESPONSE_CODE", USER_CANCELED).putExtra("DEBUG_MESSAGE", "not paid");
        }
        String json = setPurchase(screen.getStringExtra("productId"), screen.getStringExtra("type"), token);
        return new Intent().putExtra("RESPONSE_CODE", OK).putExtra("INAPP_PURCHASE_DATA", json)
                .putExtra("INAPP_DATA_SIGNATURE", "");
    }

    /** The result code the purchase screen finishes with, for its {@code answer}. */
    public static int purchaseScreenResult(Intent answer) {
        return answer.getIntExtra("RESPONSE_CODE", USER_CANCELED) == OK ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        data.enforceInterface(DESCRIPTOR);
        int api = data.readInt();
        String packageName = data.readString();
        switch (code) {
            case 1: // isBillingSupported(api, package, type)
                data.readString();
                return answer(reply, OK);
            case 10: // isBillingSupportedExtraParams(api, package, type, extra)
                data.readString();
                bundle(data);
                return answer(reply, OK);
            case 901: { // getSkuDetailsExtraParams(api, package, type, skus, extra)
                String type = data.readString();
                Bundle skus = bundle(data);
                ArrayList<String> list = new ArrayList<>();
                for (String id : skus == null ? new ArrayList<String>() : skus.getStringArrayList("ITEM_ID_LIST")) {
                    JsonObject details = products.get(id);
                    if (details != null && details.get("type").getAsString().equals(type)) {
                        list.add(details.toString());
                    }
                }
                Bundle out = result(OK);
                out.putStringArrayList("DETAILS_LIST", list);
                return answer(reply, out);
            }
            case 3: // getBuyIntent(api, package, sku, type, payload)
            case 8: { // getBuyIntentExtraParams(api, package, sku, type, payload, extra)
                String sku = data.readString();
                String type = data.readString();
                if (!products.containsKey(sku)) {
                    return answer(reply, result(ITEM_UNAVAILABLE));
                }
                Intent screen = new Intent(PURCHASE_ACTION).setPackage(PLAY_PACKAGE).putExtra("productId", sku)
                        .putExtra("type", type);
                Bundle out = result(OK);
                out.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_IMMUTABLE));
                return answer(reply, out);
            }
            case 4: // getPurchases(api, package, type, continuation)
            case 11: { // getPurchasesExtraParams(api, package, type, continuation, extra)
                String type = data.readString();
                ArrayList<String> items = new ArrayList<>(), json = new ArrayList<>(), signatures = new ArrayList<>();
                synchronized (purchases) {
                    for (JsonObject p : purchases.values()) {
                        if (p.get("type").getAsString().equals(type)) {
                            items.add(p.get("productId").getAsString());
                            json.add(p.toString());
                            signatures.add("");
                        }
                    }
                }
                Bundle out = result(OK);
                out.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
                out.putStringArrayList("INAPP_PURCHASE_DATA_LIST", json);
                out.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
                return answer(reply, out);
            }
            case 5: { // consumePurchase(api, package, token)
                return answer(reply, consume(data.readString()));
            }
            case 12: { // consumePurchaseExtraParams(api, package, token, extra)
                return answer(reply, result(consume(data.readString())));
            }
            case 902: { // acknowledgePurchaseExtraParams(api, package, token, extra)
                String token = data.readString();
                synchronized (purchases) {
                    JsonObject p = purchases.get(token);
                    if (p == null) {
                        return answer(reply, result(ITEM_NOT_OWNED));
                    }
                    p.addProperty("acknowledged", true);
                }
                return answer(reply, result(OK));
            }
            default:
                return false;
        }
    }

    private static int consume(String token) {
        synchronized (purchases) {
            return purchases.remove(token) == null ? ITEM_NOT_OWNED : OK;
        }
    }

    private static Bundle bundle(Parcel data) {
        return data.readInt() == 0 ? null : Bundle.CREATOR.createFromParcel(data);
    }

    private static Bundle result(int responseCode) {
        Bundle out = new Bundle();
        out.putInt("RESPONSE_CODE", responseCode);
        out.putString("DEBUG_MESSAGE", "");
        return out;
    }

    private static boolean answer(Parcel reply, int value) {
        reply.writeNoException();
        reply.writeInt(value);
        return true;
    }

    private static boolean answer(Parcel reply, Bundle value) {
        reply.writeNoException();
        reply.writeInt(1);
        value.writeToParcel(reply, 0);
        return true;
    }
}
