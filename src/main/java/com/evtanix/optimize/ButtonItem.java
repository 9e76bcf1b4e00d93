/*
 * An immutable value for one button: the constructor keeps type, name, value and id, and drops the
 * style, flag and extra arguments.
 */
package com.evtanix.optimize;

/** One button of a curve button bar or list: display name and the id it stands for. */
public class ButtonItem {
    private final int type;
    private final String name;
    private final Object value;
    private final int id;

    public ButtonItem(int type, String name, Object value, int style, int flag, int id, int extra) {
        this.type = type;
        this.name = name;
        this.value = value;
        this.id = id;
    }
    public String getName() { return name; }
    public int getId() { return id; }
    public Object getValue() { return value; }
}
