/*
 * Combines an XML list parser with per-stock tech filtering. parse walks the document once and
 * uses tag depth to tell groups, group values and item fields apart; the filter methods read user
 * rights from AppHolder and decode a tech bit mask.
 */
package com.evtanix.optimize;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Which indicators a stock may show: cloud indicators (7136-7139) are locked without the user's
 * right; the per-stock tech setting is a bit mask of the time-share techs (70xx) to hide.
 */
public class DataLoader extends NewsParser implements StockFilter {

    /**
     * As the F10 list's loader: the F10 document, root > group > (title, item > (listname,
     * listtype, uptime, url)), as one XmlParseResult a group (value title, one column a child tag).
     */
    @Override
    public ParseResult parse(InputStream in) throws Exception {
        XmlPullParser p = Xml.newPullParser();
        p.setInput(in, null);
        ListParseResult result = new ListParseResult();
        XmlParseResult group = null;
        LinkedHashMap<String, ArrayList<String>> columns = null;
        StringBuilder text = new StringBuilder();
        // Counts open tags: root is 1, a group 2, its direct children 3, an item's fields 4.
        int depth = 0;
        for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
            if (e == XmlPullParser.START_TAG) {
                depth++;
                // Text is cleared at every start and end tag, so only a leaf tag's own text
                // reaches its end tag.
                text.setLength(0);
                if (depth == 2 && "group".equals(p.getName())) {
                    group = new XmlParseResult();
                    columns = new LinkedHashMap<String, ArrayList<String>>();
                }
            } else if (e == XmlPullParser.TEXT) {
                text.append(p.getText());
            } else if (e == XmlPullParser.END_TAG) {
                // Depth is checked before the decrement, so it is the level of the tag being
                // closed; item end tags store nothing.
                if (group != null && depth == 3 && !"item".equals(p.getName())) {
                    group.putValue(p.getName(), text.toString().trim());
                } else if (group != null && depth == 4) {
                    // Columns are keyed by tag name in first-seen order, and each item adds one
                    // value per field it holds.
                    ArrayList<String> col = columns.get(p.getName());
                    if (col == null) {
                        col = new ArrayList<String>();
                        columns.put(p.getName(), col);
                    }
                    col.add(text.toString().trim());
                } else if (group != null && depth == 2) {
                    // Columns are written only when the group closes, so a group without items
                    // gets none.
                    for (String name : columns.keySet()) {
                        group.putColumn(name, columns.get(name).toArray(new String[0]));
                    }
                    result.addGroup(group);
                    group = null;
                }
                text.setLength(0);
                depth--;
            }
        }
        return result;
    }

    public boolean isHidden(int id) {
        return false;
    }

    public boolean isLocked(int id) {
        // Without user settings, every cloud tech counts as locked.
        ComponentContainer s = AppHolder.getUserSettings();
        switch (id) {
        case 7136: return s == null || !s.hasMacdCloudPermission();
        case 7137: return s == null || !s.hasKdjCloudPermission();
        case 7138: return s == null || !s.hasWrCloudPermission();
        case 7139: return s == null || !s.hasRsiCloudPermission();
        default: return false;
        }
    }

    /** Bit n of techSet hides tech 7000+n; null (all allowed) for 0. */
    public int[] getFilteredIds(String stockCode, int techSet) {
        // A zero mask yields null, not an empty array, so check for null before calling contains.
        if (techSet == 0) {
            return null;
        }
        int[] ids = new int[Integer.bitCount(techSet)];
        // Example: techSet 5 has bits 0 and 2 set, giving [7000, 7002]; bit 31 works because the
        // test only checks for nonzero.
        for (int n = 0, i = 0; n < 32; n++) {
            if ((techSet & (1 << n)) != 0) {
                ids[i++] = 7000 + n;
            }
        }
        return ids;
    }

    public boolean contains(int[] ids, int id) {
        for (int i : ids) {
            if (i == id) {
                return true;
            }
        }
        return false;
    }
}
