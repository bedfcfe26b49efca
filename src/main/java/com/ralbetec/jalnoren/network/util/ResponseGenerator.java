/*
 * Keeps the Date header of the first response that has one; once set it is never overwritten,
 * while a response without the header leaves it null for the next.
 */
package com.ralbetec.jalnoren.network.util;

import android.text.TextUtils;

import okhttp3.Response;

public class ResponseGenerator {
    private static String serverDate;

    public static void updateServerDate(Response response) {
        saveServerDate(response);
    }

    public static void saveServerDate(Response response) {
        if (!TextUtils.isEmpty(serverDate)) return;
        serverDate = response.header("Date");
    }

}
