/*
 * Static parser that turns the first page's hot-post JSON text into an LgtData of NodeItems; every
 * failure comes back as null, never as an exception.
 */
package com.evtanix.optimize;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 首页节点文本数据的解析
 */
public class FirstpageDataParser {

    /** 热帖列表 */
    public static final int TYPE_LGT = 0;

    private FirstpageDataParser() {
    }

    /**
     * 解析热帖：JSON数组，每项 name/content/iconurl/num/time/url/position/fiurl，按position排序。
     * 空文本、JSON错误或未知类型返回null。
     */
    public static LgtData parseData(int type, String text) {
        if (type != TYPE_LGT || text == null || "".equals(text)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(text);
            // Raw list of NodeItem, sorted once the loop is done.
            ArrayList items = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                NodeItem item = new NodeItem();
                item.title = obj.optString("name");
                item.content = obj.optString("content");
                item.headUrl = obj.optString("iconurl");
                item.count = obj.optString("num");
                // Missing keys fall back to defaults: optString gives "", and optLong and optInt
                // give 0.
                item.time = obj.optLong("time");
                item.url = obj.optString("url");
                // The position goes into height, the field the sort comparator is named after.
                item.height = obj.optInt("position");
                item.msgUrl = obj.optString("fiurl");
                items.add(item);
            }
            Collections.sort(items, new NodeHeightComparator(null));
            return new LgtData(items);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
