/*
 * Keeps one eagerly created registry of route tables and passes each parsed request to the tables
 * whose tableName equals its category. The constructor registers the built-in tables in a fixed
 * order, and addRouteTable appends after them, so built-ins are tried first. Unless a table
 * throws, dispatch always leaves the request with a response.
 */
package com.ralbetec.android.browser.route;

import android.text.TextUtils;

import com.ralbetec.android.browser.route.routetable.APKRouteTable;
import com.ralbetec.android.browser.route.routetable.APPRouteTable;
import com.ralbetec.android.browser.route.routetable.AnalysisRouteTable;
import com.ralbetec.android.browser.route.routetable.BBRouteTable;
import com.ralbetec.android.browser.route.routetable.BaseRouteTable;
import com.ralbetec.android.browser.route.routetable.BlessingRouteTable;
import com.ralbetec.android.browser.route.routetable.BusinessRouteTable;
import com.ralbetec.android.browser.route.routetable.EvaluationRouteTable;
import com.ralbetec.android.browser.route.routetable.PushRouteTable;
import com.ralbetec.android.browser.route.routetable.RefundRouteTable;
import com.ralbetec.android.browser.route.routetable.ShopRouteTable;
import com.ralbetec.android.browser.route.routetable.UserRouteTable;
import com.ralbetec.android.browser.route.routetable.UtilRouteTable;
import com.ralbetec.android.browser.route.routetable.WeMediaRouteTable;

import java.util.ArrayList;
import java.util.List;

public class BBRouteTableManger {

    private static BBRouteTableManger instance = new BBRouteTableManger();
    private List tables = new ArrayList();

    private BBRouteTableManger() {
        registerTables();
    }

    public static BBRouteTableManger getInstance() {
        return instance;
    }

    private void registerTables() {
        tables.add(new BaseRouteTable("base"));
        tables.add(new APKRouteTable("apk"));
        tables.add(new APPRouteTable("app"));
        tables.add(new UserRouteTable("account"));
        tables.add(new AnalysisRouteTable("analysis"));
        tables.add(new BusinessRouteTable("business"));
        tables.add(new UtilRouteTable("util"));
        tables.add(new PushRouteTable("push"));
        tables.add(new ShopRouteTable("shop"));
        tables.add(new WeMediaRouteTable("wemedia"));
        tables.add(new EvaluationRouteTable("evaluation"));
        tables.add(new RefundRouteTable("refund"));
        tables.add(new BlessingRouteTable("blessing"));
    }

    /** A module's own table (the colouring module's, through its web view provider). */
    public void addRouteTable(BBRouteTable table) {
        tables.add(table);
    }

    public void dispatch(BBRouteRequest request) {
        String category = request.category;
        if (TextUtils.isEmpty(category)) {
            request.response = BBRouteConstant.linkParseError();
            return;
        }
        // Every table with a matching name is tried in list order. The loop stops at the first one
        // whose process sets a response, so one that leaves it null lets a later table of the same
        // name try.
        for (Object object : tables) {
            // tables is a raw List, so each entry is cast here. A failing cast or a throwing
            // process propagates to BBRouteRequest.execute, which turns it into callFailed.
            BBRouteTable table = (BBRouteTable) object;
            if (category.equals(table.tableName)) {
                table.process(request);
                if (request.response != null) break;
            }
        }
        // If no table matched, or none set a response, the result is notImplemented (404).
        if (request.response == null) {
            request.response = BBRouteConstant.notImplemented();
        }
    }

}
