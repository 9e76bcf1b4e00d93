/*
 * Event carrying a title, text, result code and ids. The constructor also copies pageId into subId
 * and instanceId into seq, and sets param1 and param2 to the title and content.
 */
package com.evtanix.optimize;

/**
 * Text answer: a title and a text the page shows (mostly in a dialog), with
 * the server's result code. Event id 3000 is a login error.
 */
public class DialogResponse extends ComponentEvent2 {

    private static final long serialVersionUID = 1L;

    protected String title;
    protected String content;
    protected int code;
    protected int eventId;
    protected int subId;
    protected int seq;
    protected String param1;
    protected String param2;
    /**
     * Starts false and is set only by markHandled.
     */
    protected boolean handled;

    public DialogResponse(int frameId, int pageId, int instanceId, int eventId, int code,
            String title, String content) {
        super(frameId, pageId, instanceId);
        this.eventId = eventId;
        this.code = code;
        this.title = title;
        this.content = content;
        // subId and seq mirror pageId and instanceId as they are at construction.
        this.subId = pageId;
        this.seq = instanceId;
        // param1 is the title and param2 the content until setParams replaces them; setParams
        // never changes title or content.
        setParams(title, content);
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getCode() {
        return code;
    }

    public int getEventId() {
        return eventId;
    }

    public int getSubId() {
        return subId;
    }

    public int getSeq() {
        return seq;
    }

    public String getParam1() {
        return param1;
    }

    public String getParam2() {
        return param2;
    }

    public void setParams(String param1, String param2) {
        this.param1 = param1;
        this.param2 = param2;
    }

    /** Marks the answer as shown, so it is not shown a second time. */
    public void markHandled() {
        // A one-way flag; no method in this class clears it.
        handled = true;
    }

    public boolean isHandled() {
        return handled;
    }
}
