/*
 * A mutable cache entry. setData also fills bytes when it is given a byte array, so getBytes and
 * getObject split the content into raw bytes and an object to serialize.
 */
package com.evtanix.optimize;

/**
 * One cached entry: raw bytes or an object (a curve struct), its key and
 * whether it is kept on external storage.
 */
public class CacheItem {

    public String key;
    public byte[] bytes;
    public boolean persistent;
    private Object data;
    private String name;
    private String path;
    private String url;
    private boolean timestamped;

    public byte[] getBytes() {
        return bytes;
    }

    public Object getData() {
        return data;
    }

    /** Byte arrays are written as they are, other data as an object. */
    public void setData(Object data) {
        // Setting other data leaves any earlier bytes in place, and getObject then returns null
        // because bytes take precedence.
        if (data instanceof byte[]) {
            bytes = (byte[]) data;
        }
        this.data = data;
    }

    /** The object to serialize when there are no bytes. */
    public Object getObject() {
        // For example, after setData(new byte[4]) getObject is null and getBytes returns the
        // array; with no bytes, setData of a struct makes getObject return the struct.
        return bytes == null ? data : null;
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    public boolean isTimestamped() {
        return timestamped;
    }

    public void setTimestamped(boolean timestamped) {
        this.timestamped = timestamped;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
