/*
 * Holds an ordered list of child curve items and lays them out, draws them and passes touches to
 * them. layoutChildren first places the group by its own margins. If both measured sizes are zero
 * or less, layoutFlow stacks the normal children, top to bottom when layoutMode is 1 and left to
 * right otherwise, and grows the group's measured size as it goes. Otherwise layoutWithFixedSize
 * copies the known dimension onto every normal child. layoutFloating then places the leading
 * floating child against an edge, and drawChildren paints floating children after normal ones so
 * they land on top. resetLayout zeroes sizes and positions down the tree, because the layout path
 * is chosen from whether the measured sizes are still zero.
 */
package com.evtanix.optimize;

import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CurveGroup extends CurveItem
{
    /**
     * A value of 1 stacks children vertically in layoutFlow. Any other value, including the
     * default 2, places them left to right.
     */
    public int layoutMode = 2;
    
    /**
     * Layout, drawing and touch dispatch all walk this list front to back. layoutFloating only
     * looks at the floating items at its head, so insertion order changes results.
     */
    private List<CurveItem> children = new ArrayList<CurveItem>();
    
    /**
     * Reached only when at least one measured size is positive. All normal children are placed at
     * the same origin, so they overlap rather than stack. Parameters are Y first, then X, as in
     * every layout method here.
     */
    private void layoutWithFixedSize(int startY, int startX)
    {
        int i;
        
        // Height wins when both sizes are positive. The return below skips the width branch, so
        // the group's width becomes the widest child instead of being pushed down.
        if (this.measuredHeight > 0)
        {
            // 如果设置了父项高度或计算了父项高度
            for (i = 0; i < this.children.size(); i++)
            {
                // Children whose floatMode is not 0 are skipped here. Only floatMode 1 children
                // can be placed later, by layoutFloating.
                if (((CurveItem) this.children.get(i)).layoutParams.floatMode == 0)
                {
                    CurveItem child = (CurveItem) this.children.get(i);
                    
                    // 用父项高度赋值子项高度
                    child.layoutParams.height = this.measuredHeight;
                    
                    // 回写参数
                    if (child instanceof CurveGroup)
                    {
                        // A positive measuredHeight is what makes CurveGroup.layoutChildren choose
                        // the fixed-size path for that nested group.
                        child.measuredHeight = child.layoutParams.height;
                    }
                    
                    // Because layoutParams.height is now positive, layoutAt takes it as the
                    // child's measuredHeight. It also offsets the child by its own margins.
                    child.layoutAt(startY, startX);
                    
                    // 取宽度最大的children
                    this.measuredWidth = (child.getMeasuredWidth() > this.measuredWidth) ? child.getMeasuredWidth()
                            : this.measuredWidth;
                }
            }
            
            return;
        }
        
        if (this.measuredWidth > 0)
        {
            for (i = 0; i < this.children.size(); i++)
            {
                if (((CurveItem) this.children.get(i)).layoutParams.floatMode == 0)
                {
                    CurveItem child = (CurveItem) this.children.get(i);
                    
                    // Unlike the height branch, measuredWidth is not copied for nested groups.
                    // layoutAt still sets it, since the width is positive.
                    child.layoutParams.width = this.measuredWidth;
                    
                    child.layoutAt(startY, startX);
                    
                    // 取高度最高的children
                    this.measuredHeight = (child.measuredHeight > this.measuredHeight) ? child.measuredHeight
                            : this.measuredHeight;
                }
            }
        }
        

    }
    
    /**
     * Places normal children one after another, starting from the group's current measured extent.
     * The loop stops at the first child whose floatMode is not 0, so no later child, floating or
     * not, is positioned here. After each child the group's extent along the stacking axis is
     * recomputed from that child's far edge.
     */
    private void layoutFlow(int startY, int startX)
    {
        int i;
        
        // Vertical stack: each child starts at startY plus the height used so far. Example with
        // zero margins: children 20 and 30 high are placed at startY and startY+20, and
        // measuredHeight ends at 50.
        if (this.layoutMode == 1)
        {
            // 整体上下布局,遇到第一个浮动项即停止
            for (i = 0; i < this.children.size()
                    && ((CurveItem) this.children.get(i)).layoutParams.floatMode == 0; i++)
            {
                CurveItem child = (CurveItem) this.children.get(i);
                
                // 如果是最后一个,并且需要按百分比填满父项高度
                if (i == this.children.size() - 1 && this.layoutParams.heightPercent != 0
                        && this.layoutParams.height == -1)
                {
                    // Multiplying before dividing keeps integer precision: 50 * 801 / 100 gives
                    // 400, whereas dividing first would lose the fraction earlier.
                    int parentTotalHeight = this.layoutParams.heightPercent * this.parentHeight / 100;
                    child.layoutParams.height = parentTotalHeight - this.measuredHeight
                            - child.layoutParams.marginTop - child.layoutParams.marginBottom;
                    
                    if (child instanceof CurveGroup)
                    {
                        child.measuredHeight = child.layoutParams.height;
                    }
                }
                
                // Nested groups go through layoutChildren so their own children are placed too.
                // Plain items only need layoutAt.
                if (child instanceof CurveGroup)
                {
                    ((CurveGroup) child).layoutChildren(this.measuredHeight + startY, startX);
                }
                else
                {
                    child.layoutAt(this.measuredHeight + startY, startX);
                }
                
                // The height is measured from this.top, which already includes the group's
                // marginTop. It reaches the child's bottom including its marginBottom.
                this.measuredHeight = child.getBottom() - this.top;// 取自身顶部
                
                // 取宽度最大的children
                this.measuredWidth = (child.getMeasuredWidth() > this.measuredWidth) ? child.getMeasuredWidth()
                        : this.measuredWidth;
            }
        }
        else
        {
            // Horizontal row: each child starts at startX plus the width used so far, and the
            // row's height is the tallest child.
            for (i = 0; i < this.children.size()
                    && ((CurveItem) this.children.get(i)).layoutParams.floatMode == 0; i++)
            {
                CurveItem child = (CurveItem) this.children.get(i);
                
                if (i == this.children.size() - 1)
                {// 如果是最后一个子项
                    // The last child fills the rest of the group's percentage share. Example:
                    // parentWidth 1080, widthPercent 100 and 600 already used with zero margins
                    // give the last child 480.
                    if (this.layoutParams.widthPercent != 0
                            && this.layoutParams.width == -1)
                    {
                        int parentTotalWidth = this.layoutParams.widthPercent * this.parentWidth
                                / 100;
                        
                        child.layoutParams.width = parentTotalWidth - this.measuredWidth
                                - child.layoutParams.marginLeft - child.layoutParams.marginRight;
                        
                        if (child instanceof CurveGroup)
                        {
                            // Giving a nested group a positive measuredWidth sends its
                            // layoutChildren down the fixed-size path, so its children receive
                            // this width.
                            child.measuredWidth = parentTotalWidth - this.measuredWidth
                                    - child.layoutParams.marginLeft - child.layoutParams.marginRight;
                        }
                    }
                    
                    // 由于宽度是匹配整个版面的,因此根据内容裁剪最后布局项的宽度
                    if (child.layoutParams.anchorRight && child instanceof CurveItem && this.children.size() > 1)
                    {
                        // 对倒数第二个元素重新裁剪宽度
                        CurveItem childTemp = (CurveItem) this.children.get(i - 1);
                        
                        // relayout前一项的宽度，根据设置了向右锚定
                        childTemp.layoutParams.width = this.parentWidth - childTemp.left - child.layoutParams.width;
                        
                        // This moves the last child's start to the right side. With zero margins
                        // and width 200 in a 1080 parent, it is placed at startX+880.
                        this.measuredWidth = this.parentWidth - child.layoutParams.width
                                - child.layoutParams.marginLeft - child.layoutParams.marginRight;
                    }
                }
                
                if (child instanceof CurveGroup)
                {
                    ((CurveGroup) child).layoutChildren(startY, startX + this.measuredWidth);
                }
                else
                {
                    child.layoutAt(startY, startX + this.measuredWidth);
                }
                
                // The width is measured from startX, not from this.left, and includes the child's
                // marginRight.
                this.measuredWidth = child.getRight() - startX;
                
                child.getBottom();
                
                // 取高度最高的children
                this.measuredHeight = (child.measuredHeight > this.measuredHeight) ? child.measuredHeight
                        : this.measuredHeight;
            }
        }
        
    }
    
    /**
     * Only the last item in the run of floatMode 1 children at the head of the list is placed. If
     * the first child is not floating, nothing happens. An offset is taken from the group's
     * measured size computed just before, so this must run after the normal pass.
     */
    private void layoutFloating(int startY, int startX)
    {
        int i;
        
        // layout float modes
        CurveItem child = null;
        CurveLayoutParams curveLayoutParams = null;
        
        // 取开头连续浮动项中的最后一个
        for (i = 0; i < this.children.size(); i++)
        {
            if (((CurveItem) this.children.get(i)).layoutParams.floatMode == 1)
            {
                child = (CurveItem) this.children.get(i);
            }
            else
            {
                break;
            }
        }
        
        if (child != null && child.getLayoutParams() != null)
        {
            curveLayoutParams = child.getLayoutParams();
            
            // Centred items get no offset here and are laid out at the passed start unchanged.
            if (curveLayoutParams.centeredX || curveLayoutParams.centeredY)
            {
                ;
            }
            else if (curveLayoutParams.anchorRight)
            {
                // Example: measuredWidth 1000 and an item 60 wide move startX by 940, so the
                // item's left edge is 60 in from the group's measured width.
                startX += this.measuredWidth - curveLayoutParams.width;
            }
            else if (curveLayoutParams.anchorBottom)
            {
                // Example: measuredHeight 400, item height 48 and marginBottom 8 move startY down
                // by 344.
                startY += this.measuredHeight - curveLayoutParams.height - curveLayoutParams.marginBottom;
            }
            else
            {
                // With no anchor or centring flag, the item is placed at 0,0 whatever start was
                // passed.
                startY = startX = 0;
            }
            
            if (child instanceof CurveGroup)
            {
                ((CurveGroup) child).layoutChildren(startY, startX);
            }
            else
            {
                child.layoutAt(startY, startX);
            }
        }
    }

    /**
     * Zeroes measured sizes and positions for the whole subtree: nested groups recursively, leaf
     * items directly. Without it, a repeat layoutChildren would see the previous pass's sizes and
     * take the fixed-size path instead of stacking.
     */
    public void resetLayout()
    {
        this.measuredHeight = 0;
        this.measuredWidth = 0;
        this.left = 0;
        this.top = 0;
        
        if (this.children != null)
        {
            Iterator it = this.children.iterator();
            while (it.hasNext())
            {
                CurveItem item = (CurveItem) it.next();
                if (item instanceof CurveGroup)
                {
                    ((CurveGroup) item).resetLayout();
                }
                else
                {
                    item.measuredHeight = 0;
                    item.measuredWidth = 0;
                    item.left = 0;
                    item.top = 0;
                }
            }
            
        }
    }
    
    public List<CurveItem> getChildren()
    {
        return children;
    }
    
    /**
     * Groups draw nothing of their own; their content is painted through drawChildren.
     */
    @Override
    protected void draw(int startY, int startX, Canvas canvas)
    {
    }
    
    /**
     * Offers the event to each child in list order and stops at the first that consumes it. Unlike
     * CurveItem's version, it does no bounds check and never calls the group's own listener.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        
        Iterator curveItems = this.children.iterator();
        boolean result = false;
        while (curveItems.hasNext())
        {
            CurveItem items = (CurveItem) curveItems.next();
            if (items.dispatchTouchEvent(event))
            {
                return true;
            }
        }
        
        return result;
    }
    
    /**
     * Throws if layoutParams is missing or there are no children. It draws in two passes, normal
     * children (floatMode 0) first and floating ones (floatMode 1) second, so floating items paint
     * over the rest. Children with any other floatMode are not drawn. The same scroll offset is
     * passed unchanged to every level.
     */
    public void drawChildren(int startY, int startX, Canvas canvas)
    {
        
        if (layoutParams == null)
        {
            throw new IllegalStateException("CurveLayoutParams 不能为空!");
        }
        
        if (this.children == null || this.children.size() == 0)
        {
            throw new IllegalStateException("mChilds 不能为空!");
        }
        
        // 先绘制普通子项
        int i = 0;
        for (; i < this.children.size(); i++)
        {
            if (((CurveItem) this.children.get(i)).layoutParams.floatMode == 0)
            {
                // 如果需要在自身和子控件做平移能在此修改偏移坐标
                CurveItem child = (CurveItem) this.children.get(i);
                if (child instanceof CurveGroup)
                {
                    ((CurveGroup) child).drawChildren(startY, startX, canvas);
                }
                else
                {
                    child.draw(startY, startX, canvas);
                }
                
            }
        }
        
        // 再绘制浮动子项
        for (i = 0; i < this.children.size(); i++)
        {
            if (((CurveItem) this.children.get(i)).layoutParams.floatMode == 1)
            {
                // 如果需要在自身和子控件做平移能在此修改偏移坐标
                CurveItem child = (CurveItem) this.children.get(i);
                if (child instanceof CurveGroup)
                {
                    ((CurveGroup) child).drawChildren(startY, startX, canvas);
                }
                else
                {
                    child.draw(startY, startX, canvas);
                }
            }
        }
        
    }
    
    /**
     * Recreates the list if it is null. Duplicates are not checked, and the child's parent field
     * is not set here.
     */
    public void addChild(CurveItem curveItem)
    {
        
        if (this.children == null)
        {
            this.children = new ArrayList();
        }
        
        this.children.add(curveItem);
    }
    
    /**
     * The base call throws on a non-positive size before any child is touched. Every descendant
     * receives the same outer size as its parentWidth and parentHeight, not this group's measured
     * size.
     */
    @Override
    public void setSize(int width, int height)
    {
        super.setSize(width, height);
        
        Iterator it = this.children.iterator();
        while (it.hasNext())
        {
            CurveItem child = (CurveItem) it.next();
            child.setSize(width, height);
        }
        
    }
    
    /**
     * Synchronized so two layout passes on one group cannot interleave their updates to the shared
     * measured sizes. Throws on missing params or an empty child list.
     */
    public synchronized void layoutChildren(int startY, int startX)
    {
        
        if (this.layoutParams == null)
        {
            throw new IllegalStateException("CurveLayoutParams 不能为空!");
        }
        
        if (this.children == null || this.children.size() == 0)
        {
            throw new IllegalStateException("mChilds 不能为空!");
        }
        
        this.top = layoutParams.marginTop + startY;
        
        this.left = layoutParams.marginLeft + startX;
        
        // 如果是手动设置的尺寸或者父项已计算尺寸,则不进行此步运算
        if (this.measuredHeight <= 0 && this.measuredWidth <= 0)
        {
            // 计算子项高度总和，宽度最大值
            layoutFlow(startY, startX);
        }
        else
        {
            // 如果设置了高度指标
            layoutWithFixedSize(startY, startX);
        }
        
        // Runs after the normal pass because anchorRight and anchorBottom offsets use the
        // measuredWidth and measuredHeight just computed.
        layoutFloating(startY, startX);
        
    }
    
    public void setLayoutMode(int mode)
    {
        this.layoutMode = mode;
    }
}
