/*
 * Keeps the home page's node list as ComponentData objects parsed from a JSON array.
 * getNodeConfigs loads it lazily on the first call, from the cache-dir copy or else the bundled
 * asset. registerListener instead runs a pool task that downloads a fresh copy into the cache
 * file, reparses it, swaps the list under the instance lock and then notifies the given listener.
 * Both paths go through parseConfigs, which also makes server-relative URLs absolute via
 * resolveUrl. The instance lock guards nodeConfigs; indexVersion is only stored and returned here.
 */
package com.evtanix.optimize;

import android.content.Context;

import com.evtanix.plat.android.HexinApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;

/**
 * 首页节点配置：先读缓存目录下的 firstpage/node_config.txt，没有时读同名asset；刷新时先从服务器取一次。
 * 注册的监听者在配置重新读完后收到 notifyNodeConfigDataArrive(true)。
 */
public class NodeDataManager {

    public static final String CONFIG_FILE = "firstpage/node_config.txt";

    private static NodeDataManager instance;

    /**
     * Raw list of ComponentData. It is null until the first read and is replaced whole by the
     * refresh task, never edited in place, so a list handed out earlier is not changed by this
     * class.
     */
    private ArrayList nodeConfigs;

    private long indexVersion = 0;

    public static synchronized NodeDataManager getInstance() {
        if (instance == null) {
            instance = new NodeDataManager();
        }
        return instance;
    }

    /**
     * Synchronized so that two first callers don't both load and parse. The load, including file
     * and asset reads, runs on the calling thread.
     */
    public synchronized Collection getNodeConfigs() {
        if (nodeConfigs == null) {
            nodeConfigs = loadConfigs(HexinApplication.getInstance());
        }
        return nodeConfigs;
    }

    /**
     * 重新读取节点配置，读完后通知监听者
     */
    public void registerListener(final NodeContainerListener listener) {
        // The listener is not kept: each call triggers one download-and-reload and one
        // notification. The notification runs on the pool thread, not the main thread.
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The download comes first so the following load reads the fresh cache file when
                // the server answered with usable nodes. When it didn't, the older cache file or
                // the asset is read instead.
                fetchConfigs(HexinApplication.getInstance());
                ArrayList configs = loadConfigs(HexinApplication.getInstance());
                // Only the assignment is locked; the I/O and parsing above run outside the lock,
                // so getNodeConfigs is not held up by them.
                synchronized (NodeDataManager.this) {
                    nodeConfigs = configs;
                }
                // true is sent even when the download failed and the old data was read again.
                if (listener != null) {
                    listener.notifyNodeConfigDataArrive(true);
                }
            }
        });
    }

    public long getIndexVersion() {
        return indexVersion;
    }

    public void setIndexVersion(long version) {
        indexVersion = version;
    }

    /** 以"/"开头的地址是相对服务器的，补上服务器地址 */
    static String resolveUrl(String url) {
        // Example: "/a.png" becomes httpBase() + "/a.png". An absolute address and null are
        // returned unchanged.
        return url != null && url.startsWith("/") ? ServerSettings.httpBase() + url : url;
    }

    /** 节点配置的服务器地址 */
    public static String getConfigUrl() {
        return ServerSettings.httpBase() + "/firstpage/nodes";
    }

    /**
     * 从服务器取节点配置，能解析出节点时写进缓存文件（之后loadConfigs读到的就是它）；取不到时保留原缓存
     */
    private static void fetchConfigs(Context context) {
        if (context == null) {
            return;
        }
        String text = AppUtils.fetchText(getConfigUrl());
        // The answer is parsed once here only as a check, so an empty answer, bad JSON or an empty
        // array leaves the existing cache file untouched. The text is written as fetched and
        // parsed again on load.
        if (text != null && parseConfigs(text).size() > 0) {
            File cache = new File(context.getCacheDir(), CONFIG_FILE);
            AppUtils.writeFile(cache, text);
        }
    }

    private static ArrayList loadConfigs(Context context) {
        if (context == null) {
            return new ArrayList();
        }
        String text = null;
        File cache = new File(context.getCacheDir(), CONFIG_FILE);
        if (cache.exists()) {
            text = AppUtils.readFile(cache);
        }
        // A missing cache file, or a read that gives null, falls back to the asset of the same
        // name.
        if (text == null) {
            text = readAsset(context, CONFIG_FILE);
        }
        return parseConfigs(text);
    }

    private static String readAsset(Context context, String name) {
        try {
            InputStream in = context.getAssets().open(name);
            try {
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                // Decoded as UTF-8. Any IOException, including a missing asset, yields null, which
                // parseConfigs turns into an empty list.
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /**
     * 解析节点配置：JSON数组，每项 id, type, height, title, content(文本或数组), items, dataurl, jumpurl, iconurl, tjid
     */
    public static ArrayList parseConfigs(String text) {
        ArrayList list = new ArrayList();
        // Null, empty or blank text gives an empty list without calling the JSON parser.
        if (text == null || text.trim().length() == 0) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws for an element that is not an object. The catch then ends
                // the loop and keeps the nodes parsed before it.
                JSONObject obj = array.getJSONObject(i);
                ComponentData data = new ComponentData();
                data.nodeId = obj.optInt("id");
                data.type = obj.optInt("type");
                // A missing height defaults to the entry's position, e.g. the third entry gets 2.
                data.height = obj.optInt("height", i);
                data.title = obj.optString("title", null);
                // content may be a string or an array; toString keeps an array as its JSON text.
                Object content = obj.opt("content");
                data.content = content != null ? content.toString() : null;
                JSONArray items = obj.optJSONArray("items");
                if (items != null) {
                    // items holds the raw JSON values (objects, strings, numbers) and stays null
                    // when the key is absent.
                    data.items = new ArrayList();
                    for (int j = 0; j < items.length(); j++) {
                        data.items.add(items.get(j));
                    }
                }
                data.dataUrl = resolveUrl(obj.optString("dataurl", null));
                data.jumpUrl = resolveUrl(obj.optString("jumpurl", null));
                data.iconUrl = resolveUrl(obj.optString("iconurl", null));
                // A missing tjid gives an empty string rather than null.
                data.statCode = obj.optString("tjid", "");
                list.add(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
