/*
 * Renames and trims analytics event parameters before they are reported. A lazily created
 * singleton registers a fixed set of IEventTranslate rules when it is built. Each rule's key
 * mapping is stored under the rule's event name, or else under each of its tags. translateEvent
 * looks up the mapping for an event id and builds a renamed copy of the parameters with values
 * capped in length. isEventMatch compares a raw id with a rule's event name.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis.mapping;

import android.text.TextUtils;
import android.util.Pair;

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.mapping.event.BBRequestAPIFailEvent;
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.mapping.event.BBRequestAPIStartEvent;
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.mapping.event.BBRequestAPISuccessEvent;
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.mapping.event.IEventTranslate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GoogleEventMapper {

    /**
     * Keys are event names or tags, and values are each rule's getParams() result, read back as a
     * map from incoming key to output key. A later registration under the same key replaces an
     * earlier one.
     */
    private HashMap translateMap = new HashMap();

    /**
     * volatile lets the double-checked lock in getInstance publish the instance only after the
     * constructor has registered its rules.
     */
    private static volatile GoogleEventMapper instance;

    private GoogleEventMapper() {
        registerEvents();
    }

    public static GoogleEventMapper getInstance() {
        if (instance == null) {
            synchronized (GoogleEventMapper.class) {
                if (instance == null) {
                    instance = new GoogleEventMapper();
                }
            }
        }
        return instance;
    }

    private void registerEvents() {
        registerTranslate(new BBRequestAPIStartEvent());
        registerTranslate(new BBRequestAPIFailEvent());
        registerTranslate(new BBRequestAPISuccessEvent());
    }

    /**
     * A null rule is ignored. A rule with an empty event name is stored once per tag, and one with
     * neither a name nor tags registers nothing.
     */
    private void registerTranslate(IEventTranslate translate) {
        if (translate != null) {
            if (!TextUtils.isEmpty(translate.getEventName())) {
                translateMap.put(translate.getEventName(), translate.getParams());
            } else {
                if (!translate.getTags().isEmpty()) {
                    for (String tag : (List<String>) translate.getTags()) {
                        translateMap.put(tag, translate.getParams());
                    }
                }
            }
        }
    }

    /**
     * Returns (null, null) for an unregistered id or a null map, (null, eventMap) for an empty
     * map, and the id with the unchanged map when the rule has no mappings. Otherwise, with params
     * {a→b}, the input {a:"x", c:"y"} yields (eventId, {b:"x", c:"y"}).
     */
    public Pair<String, Map<String, String>> translateEvent(String eventId, Map<String, String> eventMap) {
        if (!translateMap.containsKey(eventId)) {//no need translate
            return new Pair<>(null, null);
        }
        if (eventMap == null) {
            return new Pair<>(null, null);
        }
        if (eventMap.isEmpty()) {
            return new Pair<>(null, eventMap);
        }

        Map<String, String> params = (Map<String, String>) translateMap.get(eventId);
        if (params == null || params.isEmpty()) {
            return new Pair<>(eventId, eventMap);
        }

        Map<String, String> event = new HashMap<>();
        Set<Map.Entry<String, String>> set = eventMap.entrySet();

        for (Map.Entry<String, String> entry : set) {
            String paramName = params.get(entry.getKey());
            // A value longer than 100 characters keeps only its first 100, so a 150-character
            // value keeps characters 0 to 99. Null values pass through unchanged.
            String value = entry.getValue() != null && entry.getValue().length() > 100 ? entry.getValue().substring(0, 100) : entry.getValue();
            //has the map rule,so use the map rule filed name
            if (paramName != null) {
                event.put(paramName, value);
            } else {
                event.put(entry.getKey(), value);
            }
        }
        return new Pair<>(eventId, event);
    }


    public boolean isEventMatch(String rawEventId, IEventTranslate translate) {
        if (rawEventId == null) {
            return false;
        }

        // Only the rule's event name is compared, so a rule that was registered by tags does not
        // match here.
        return TextUtils.equals(translate.getEventName(), rawEventId);
    }

}
