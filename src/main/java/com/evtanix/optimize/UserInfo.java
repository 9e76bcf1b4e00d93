/*
 * Plain mutable holder with public fields and no logic; every int starts at 0 except startRow,
 * which starts at -1 to mean no override.
 */
package com.evtanix.optimize;

/**
 * Saved state of a table page (HexinApplication.getUserInfo): which frame and
 * page it was, its page and market type, the selected position and the first
 * loaded row. A startRow other than -1 overrides the computed offset.
 */
public class UserInfo {

    public int frameId;
    public int pageId;
    public int pageType;
    public int marketType;
    public int position;
    public int startRow = -1;
}
