/*
 * Serializable base for server answers. The frame, page and instance ids are fixed at construction
 * and route an answer back to the component that asked. The cached flag and the timestamp are set
 * afterwards by whoever builds the answer.
 */
package com.evtanix.optimize;

import java.io.Serializable;

/**
 * Base class of every answer the server sends back to a component. The
 * instance id names the component that asked (see FrameManager), the frame id
 * the page the answer belongs to.
 */
public class ComponentEvent2 implements Serializable {

    /**
     * Java serialization checks this version, so changing it makes answers serialized earlier
     * unreadable for this class and every subclass, such as ConnectionEvent.
     */
    private static final long serialVersionUID = 1L;

    protected int frameId;
    protected int pageId;
    protected int instanceId;
    /** true when the answer was read back from the local cache */
    protected boolean cached;
    protected long timestamp;

    /**
     * Leaves the frame, page and instance ids at 0; only the three-argument constructor sets them.
     */
    public ComponentEvent2() {
    }

    public ComponentEvent2(int frameId, int pageId, int instanceId) {
        this.frameId = frameId;
        this.pageId = pageId;
        this.instanceId = instanceId;
    }

    public int getFrameId() {
        return frameId;
    }

    public int getPageId() {
        return pageId;
    }

    public int getInstanceId() {
        return instanceId;
    }

    public boolean isCached() {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
