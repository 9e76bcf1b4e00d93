/*
 * Offers two static readers that flatten JSON into maps of strings through the shared toMap, plus
 * public fields that other code fills from an XML answer. parseList accepts either a top-level
 * array or an object; for an object it uses the first key whose value is an array. Elements that
 * are not objects are skipped. Nested objects and arrays stay as their JSON text and are not
 * expanded.
 */
package com.evtanix.optimize;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Parses server answers. Statically: a JSON object into a map of strings, a
 * JSON list of objects into a list of such maps. As an object: the result of
 * an XML answer read by AppUtils.parse (request name, code, message, one map
 * per result row).
 */
public class ResponseParser {

    public String requestName;
    public String returnCode;
    public String message;
    public Vector resultList;

    /** The fields of a JSON object as strings; throws when the text is no JSON object. */
    public static Map<String, String> parseMap(String json) throws JSONException {
        if (json == null) {
            throw new JSONException("no text");
        }
        return toMap(new JSONObject(json));
    }

    /**
     * The objects of a JSON list (or of the first list inside a JSON object)
     * as maps of strings; empty when there is none, throws when the text is no JSON.
     */
    public static List<Map<String, String>> parseList(String json) throws JSONException {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        if (json == null) {
            throw new JSONException("no text");
        }
        {
            JSONArray array = null;
            // A leading '[' after trimming selects the array form; any other text must parse as an
            // object, or JSONException is thrown.
            if (json != null && json.trim().startsWith("[")) {
                array = new JSONArray(json);
            } else {
                JSONObject obj = new JSONObject(json);
                // The loop stops at the first value optJSONArray accepts:
                // {"code":1,"rows":[{"a":2}]} yields one map {a=2}, and an object with no array
                // yields an empty list.
                for (Iterator<String> it = obj.keys(); it.hasNext() && array == null;) {
                    array = obj.optJSONArray(it.next());
                }
            }
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    list.add(toMap(item));
                }
            }
        }
        return list;
    }

    private static Map<String, String> toMap(JSONObject obj) {
        Map<String, String> map = new HashMap<String, String>();
        for (Iterator<String> it = obj.keys(); it.hasNext();) {
            String key = it.next();
            Object value = obj.opt(key);
            // A JSON null becomes a Java null value; numbers and booleans become their text, e.g.
            // true gives "true".
            map.put(key, value == null || value == JSONObject.NULL ? null : value.toString());
        }
        return map;
    }
}
