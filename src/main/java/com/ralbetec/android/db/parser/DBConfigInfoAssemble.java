/*
 * Turns an XML file in the app's assets into a DBConfig and then vets it. Loading and checking are
 * separate calls, so a caller runs checkSelfValid on the loaded config before using it. One shared
 * instance serves every caller and keeps no fields of its own.
 */
package com.ralbetec.android.db.parser;

import android.text.TextUtils;
import android.util.Xml;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.db.R;
import com.ralbetec.android.db.bean.DBConfig;
import com.ralbetec.android.db.exception.DatabaseGenerateException;
import com.ralbetec.android.db.util.Utils;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Reads a database config from the assets, in the form
 * {@code <dbconfig><dbname value=".."/><version value=".."/><list><mapping class=".."/></list>
 * <storage value=".."/><cases value=".."/></dbconfig>}, and checks it.
 */
public class DBConfigInfoAssemble {

    private static final DBConfigInfoAssemble INSTANCE = new DBConfigInfoAssemble();

    private DBConfigInfoAssemble() {
    }

    public static DBConfigInfoAssemble getInstance() {
        return INSTANCE;
    }

    public DBConfig loadLitePalXMLConfiguration(String configFileName) throws Exception {
        DBConfig config = new DBConfig();
        // The stream is opened from the app context's assets and closed by try-with-resources even
        // when parsing throws; a missing file or bad XML passes up as an exception.
        try (InputStream in = BBModuleManager.getContext().getAssets().open(configFileName)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                // When a tag has no value attribute this is null; mapping tags read their class
                // attribute instead.
                String value = parser.getAttributeValue(null, "value");
                if ("dbname".equals(name)) {
                    config.setDbName(value);
                } else if ("version".equals(name)) {
                    // A version tag without a value attribute leaves value null and trim throws;
                    // text like " 2 " parses to 2, and non-numeric text throws
                    // NumberFormatException.
                    config.setVersion(Integer.parseInt(value.trim()));
                } else if ("mapping".equals(name)) {
                    // Each mapping tag appends, so class names keep file order and duplicates
                    // stay.
                    config.addClassName(parser.getAttributeValue(null, "class"));
                } else if ("storage".equals(name)) {
                    config.setStorageType(value);
                } else if ("cases".equals(name)) {
                    config.setCases(value);
                }
            }
        }
        return config;
    }

    /**
     * A config needs a database name and a version of at least 1; cases, when set, is "lower",
     * "upper" or "keep".
     */
    public void checkSelfValid(DBConfig config) {
        if (config == null || TextUtils.isEmpty(config.getDbName())) {
            throw new DatabaseGenerateException(Utils.buildExceptionInfo(R.string.dbconfig_custom_error, "dbname"));
        }
        // An absent version tag leaves the int field at 0, so such a config fails here.
        if (config.getVersion() < 1) {
            throw new DatabaseGenerateException(Utils.buildExceptionInfo(R.string.dbconfig_custom_error, "version"));
        }
        String cases = config.getCases();
        // Null or empty passes. The match is case-sensitive, so "Lower" fails here even though
        // Utils.changeCase would accept it.
        if (!TextUtils.isEmpty(cases) && !"lower".equals(cases) && !"upper".equals(cases) && !"keep".equals(cases)) {
            throw new DatabaseGenerateException(Utils.buildExceptionInfo(R.string.dbconfig_custom_error, "cases"));
        }
    }
}
