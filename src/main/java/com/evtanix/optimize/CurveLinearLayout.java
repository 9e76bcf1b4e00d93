/*
 * Positions children along one axis in two passes. The first sums fixed and preferred sizes plus
 * margins; the second shares the leftover space among fill children and writes each child's
 * position and size. Nested linear layouts are laid out recursively through layoutIn, other items
 * get their fields set directly. Drawing walks the same child list.
 */
package com.evtanix.optimize;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out in a column (orientation 1) or a row (0), like a LinearLayout: fixed
 * sizes first, WRAP_CONTENT (-2) children at their preferred size, and MATCH_PARENT (-1)
 * children share what is left by their weights (equal shares without weights); a row's
 * WRAP_CONTENT height is its tallest child. Components added with addComponent are only
 * registered with the unit, not laid out.
 */
public class CurveLinearLayout extends CurveGroup {
    protected int orientation = 0;
    /**
     * Kept apart from the children; nothing here measures or positions these.
     */
    protected List<CurveComponent> components = new ArrayList<CurveComponent>();

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void addComponent(CurveComponent component) {
        components.add(component);
    }

    public List<CurveComponent> getComponents() {
        return components;
    }

    /**
     * A nested layout running across the asked axis is as big as its largest child, e.g. a row
     * inside a column takes its tallest item's height. A component reports its preferred size,
     * anything else its measured size from the last layout.
     */
    private static int preferred(CurveItem child, boolean vertical) {
        if (child instanceof CurveLinearLayout && ((CurveLinearLayout) child).orientation == (vertical ? 0 : 1)) {
            int m = 0;
            for (CurveItem k : ((CurveLinearLayout) child).getChildren()) {
                m = Math.max(m, preferred(k, vertical));
            }
            return m;
        }
        if (child instanceof CurveComponent) {
            return vertical ? ((CurveComponent) child).getPreferredHeight() : ((CurveComponent) child).getPreferredWidth();
        }
        return vertical ? child.getMeasuredHeight() : child.getMeasuredWidth();
    }

    /** A child also held by a sibling group (a header row) is laid out by that group only. */
    private boolean inSiblingGroup(CurveItem c) {
        for (CurveItem k : getChildren()) {
            if (k != c && k instanceof CurveGroup && ((CurveGroup) k).getChildren().contains(c)) {
                return true;
            }
        }
        return false;
    }

    /** Places this layout at (startX, startY) with the given size and lays out the children. */
    public void layoutIn(int startY, int startX, int width, int height) {
        CurveLayoutParams lp = layoutParams != null ? layoutParams : new CurveLayoutParams();
        left = startX + lp.leftMargin;
        top = startY + lp.topMargin;
        // Clamped at zero so margins larger than the given space never produce a negative size.
        measuredWidth = Math.max(0, width - lp.leftMargin - lp.rightMargin);
        measuredHeight = Math.max(0, height - lp.topMargin - lp.bottomMargin);
        boolean vertical = orientation == 1;
        List<CurveItem> kids = getChildren();
        int total = vertical ? measuredHeight : measuredWidth;
        int used = 0;
        int weights = 0;
        int flexible = 0;
        int[] sizes = new int[kids.size()];
        for (int i = 0; i < kids.size(); i++) {
            CurveItem c = kids.get(i);
            CurveLayoutParams p = c.layoutParams != null ? c.layoutParams : new CurveLayoutParams();
            // Skipped children keep size 0 and take no space in either pass.
            if (inSiblingGroup(c)) {
                continue;
            }
            int s = vertical ? p.height : p.width;
            int margins = vertical ? p.topMargin + p.bottomMargin : p.leftMargin + p.rightMargin;
            // Any size that is neither positive nor -2, including 0 and the default -1, is treated
            // as fill.
            if (s > 0) {
                sizes[i] = s;
            } else if (s == -2) {
                sizes[i] = preferred(c, vertical);
            } else {
                sizes[i] = -1;
                weights += p.weight;
                flexible++;
            }
            // Fill children add only their margins here; Math.max keeps their -1 marker out of the
            // sum.
            used += margins + Math.max(sizes[i], 0);
        }
        // When fixed sizes overflow, rest is 0 and fill children get no space.
        int rest = Math.max(0, total - used);
        int pos = vertical ? top : left;
        for (int i = 0; i < kids.size(); i++) {
            CurveItem c = kids.get(i);
            CurveLayoutParams p = c.layoutParams != null ? c.layoutParams : new CurveLayoutParams();
            if (inSiblingGroup(c)) {
                continue;
            }
            if (sizes[i] < 0) {
                // Shares round down. Example: a column of height 300 with a fixed 100 and fill
                // children of weight 1 and 2 has rest 200 and gives them 66 and 133, leaving one
                // pixel unused. When any weight is set, a weight-0 fill child gets 0.
                sizes[i] = weights > 0 ? rest * p.weight / weights : rest / flexible;
            }
            int cx;
            int cy;
            int cw;
            int ch;
            if (vertical) {
                cy = pos + p.topMargin;
                cx = left + p.leftMargin;
                ch = sizes[i];
                cw = p.width > 0 ? p.width : p.width == -2 ? preferred(c, false) : measuredWidth - p.leftMargin - p.rightMargin;
                pos = cy + ch + p.bottomMargin;
            } else {
                cx = pos + p.leftMargin;
                cw = sizes[i];
                // The child is pinned to the right edge, but pos advances from there, so later
                // siblings follow it.
                if (p.alignRight) {
                    cx = left + measuredWidth - cw - p.rightMargin;
                }
                cy = top + p.topMargin;
                ch = p.height > 0 ? p.height : p.height == -2 ? preferred(c, true) : measuredHeight - p.topMargin - p.bottomMargin;
                pos = cx + cw + p.rightMargin;
            }
            if (c instanceof CurveLinearLayout) {
                // Params are cleared during the recursive call because the margins are already in
                // cx, cy, cw and ch; otherwise they would be applied twice. They are restored
                // afterwards.
                CurveLayoutParams cp = c.layoutParams;
                c.layoutParams = null;
                ((CurveLinearLayout) c).layoutIn(cy, cx, cw, ch);
                c.layoutParams = cp;
            } else {
                c.left = cx;
                c.top = cy;
                c.measuredWidth = Math.max(cw, 0);
                c.measuredHeight = Math.max(ch, 0);
            }
        }
    }

    @Override
    public synchronized void layoutChildren(int startY, int startX) {
        layoutIn(startY, startX, parentWidth, parentHeight);
    }

    @Override
    public void drawChildren(int startY, int startX, Canvas canvas) {
        // A group is not drawn itself; only its children are drawn, with the same offsets passed
        // down.
        for (CurveItem c : getChildren()) {
            if (c instanceof CurveGroup) {
                ((CurveGroup) c).drawChildren(startY, startX, canvas);
            } else {
                c.draw(startY, startX, canvas);
            }
        }
    }
}
