/*
 * Base for every node in the curve layout tree. It holds position (left, top), measured size, the
 * outer parent size, layout params, a Paint and touch-listener settings. layoutAt turns margins
 * and layoutParams into a position and size. getRight and getBottom add the trailing margins, and
 * contains uses those bounds for hit testing. Touch handling runs in two phases, floating first
 * and normal second; each fires the listener on release, or on press and move when enabled.
 */
package com.evtanix.optimize;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.util.Iterator;

public abstract class CurveItem
{
    public CurveItem parent;
    
    public int top;
    
    public int left;
    
    public int parentWidth;
    
    public int parentHeight;
    
    protected float offsetY;
    
    protected float offsetX;
    
    /**
     * Any non-zero value makes a listening item consume events in its bounds without calling the
     * listener.
     */
    protected int touchLock = 0;//0 不锁定
    
    protected CurveEventListener2 listener;
    
    /**
     * Passed back to the listener so one listener can tell items apart; CurveZoomToolBar switches
     * on it.
     */
    protected int eventTag;
    
    /**
     * For groups, zero here and in measuredWidth means not yet measured, which decides the layout
     * path in CurveGroup.layoutChildren.
     */
    protected int measuredHeight;
    
    protected int measuredWidth;
    
    public CurveLayoutParams layoutParams = null;
    
    protected Paint paint = new Paint();
    
    /**
     * Cleared by layoutAt once the width is fixed or fills the parent; nothing here sets it back
     * to true.
     */
    public boolean autoWidth = true;
    
    public boolean autoHeight = true;
    
    /**
     * Set only when a non-null listener is given. The touch handlers check it together with
     * floatMode before reacting.
     */
    public boolean listenerSet = false;
    
    // 为true时，滑动事件也会触发点击侦听
    public boolean clickOnMove = false;
    
    // 为true时，按下事件也会触发点击侦听
    public boolean clickOnDown = false;

    public CurveLayoutParams getLayoutParams()
    {
        return layoutParams;
    }
    
    /**
     * Includes marginRight, so hit tests and row widths reach into the trailing margin. Needs
     * layoutParams to be non-null.
     */
    public int getRight()
    {
        return left + measuredWidth + layoutParams.marginRight;
    }
    
    public int getBottom()
    {
        return top + measuredHeight + layoutParams.marginBottom;
    }
    
    /**
     * ascent is negative, so descent minus ascent is the full line height. For example, ascent
     * -11.2 and descent 2.9 give 14.1, rounded up to 15.
     */
    public float getTextHeight()
    {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float height = (float) Math.ceil(metrics.descent - metrics.ascent);
        
        return height;
    }

    public CurveItem getParent()
    {
        return parent;
    }
    
    public void setParent(CurveItem parent)
    {
        this.parent = parent;
    }
    
    /**
     * A null listener is ignored, so an existing listener stays attached and listenerSet stays
     * true.
     */
    public void setListener(CurveEventListener2 listener)
    {
        if (listener != null)
        {
            this.listener = listener;
            this.listenerSet = true;
        }
    }
    
    public void setLayoutParams(CurveLayoutParams cp)
    {
        this.layoutParams = cp;
    }

    /**
     * Zero or negative sizes are ignored, and an unchanged size skips the Paint update.
     */
    public void setTextSize(float textSize)
    {
        if (textSize <= 0 || paint.getTextSize() == textSize)
        {
            return;
        }
        
        this.paint.setTextSize(textSize);
    }
    
    public void setOffset(float x, float y)
    {
        this.offsetX = x;
        this.offsetY = y;
    }
    
    /**
     * For a leaf item, the first phase only reacts when floatMode is 1 and the second only when
     * floatMode is 0. At most one of them fires the listener.
     */
    protected boolean dispatchTouchEvent(MotionEvent event)
    {
        
        // 先处理浮动项,顺序不能变
        if (handleTouchAtEnd(event))
        {
            return true;
        }
        
        // 再处理普通项
        else if (handleTouchAtStart(event))
        {
            return true;
        }
        
        return false;
    }
    

    /**
     * Reacts only if the touch point lies inside contains() bounds. A listening floating item then
     * consumes every event there, even with no listener or a lock. Only ACTION_UP always notifies;
     * press and move notify only with clickOnDown or clickOnMove.
     */
    protected boolean handleTouchAtEnd(MotionEvent event)
    {
        
        // 如果在自身范围内则继续下放此事件
        if (this.contains(event.getX(), event.getY()))
        {
            // 如果有子项
            if (this instanceof CurveGroup)
            {
                Iterator curveItems = ((CurveGroup) this).getChildren().iterator();
                while (curveItems.hasNext())
                {
                    CurveItem items = (CurveItem) curveItems.next();
                    if (items.dispatchTouchEvent(event))
                    {
                        // 只要有一个进行了处理就不再处理其它子项
                        return true;
                    }
                }
            }
            
            if (this.isListenerSet() && this.layoutParams.floatMode == 1)
            {
                if (this.listener == null || touchLock != 0)
                {
                    return true;
                }
                
                // Masking with ACTION_MASK strips the pointer-index bits, so secondary-pointer
                // variants compare as their base action.
                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {
                    case MotionEvent.ACTION_DOWN:
                        // 非正常情况
                        if (clickOnDown)
                        {
                            this.listener.onChildEvent(this, this.eventTag, event);
                            return true;
                        }
                        // 正常情况,交个move和up处理
                        else
                        {
                            return true;
                        }
                    case MotionEvent.ACTION_MOVE:
                        // 非正常情况
                        if (clickOnMove)
                        {
                            this.listener.onChildEvent(this, this.eventTag, event);
                            return true;
                        }
                        // 正常情况,交个up处理
                        else
                        {
                            return true;
                        }
                    case MotionEvent.ACTION_UP:
                        this.listener.onChildEvent(this, this.eventTag, event);
                        return true;
                    // Other actions, such as ACTION_CANCEL, are consumed but not reported to the
                    // listener.
                    default:
                        return true;
                }
            }
        }
        
        return false;
    }
    
    public int getMeasuredWidth()
    {
        return measuredWidth;
    }
    
    public int getMeasuredHeight()
    {
        return measuredHeight;
    }
    
    protected void draw(int scrollY, int scrollX, Canvas canvas)
    {
        ;
    }

    /**
     * Positions the item at its margins from the given origin and takes any fixed or fill size
     * from layoutParams. Example: parentWidth 1080, margins 20 and 20, endX 0 and width -1 give
     * left 20 and measuredWidth 1040. A width of 0 or another negative value leaves measuredWidth
     * and autoWidth as they were.
     */
    protected void layoutAt(int startY, int endX)
    {
        this.left = layoutParams.marginLeft + endX;
        this.top = layoutParams.marginTop + startY;
        
        if(layoutParams.width>0)
        {
            this.measuredWidth = layoutParams.width;
            autoWidth = false;
        }
        
        if (layoutParams.height > 0)
        {
            this.measuredHeight = layoutParams.height;
            autoHeight = false;
        }
        
        // -1 表示填满父项
        if (layoutParams.width == -1)
        {
            this.measuredWidth = parentWidth - left - layoutParams.marginRight;
            
            autoWidth = false;
        }
        if (layoutParams.height == -1)
        {
            this.measuredHeight = parentHeight - top - layoutParams.marginBottom;
            
            autoHeight = false;
        }
        

    }
    
    /**
     * All edges are inclusive. Right and bottom include the trailing margins, while left and top
     * already sit past the leading margins.
     */
    public boolean contains(float x, float y)
    {
        return x >= left && x <= getRight() && y >= top && y <= getBottom();
    }
    
    protected boolean isListenerSet()
    {
        return listenerSet;
    }
    
    /**
     * Throws IllegalStateException on a zero or negative size. The stored values feed the -1 fill
     * sizes in layoutAt and the percentage sizes in CurveGroup.
     */
    public void setSize(int width, int height)
    {
        if (width <= 0 || height <= 0)
        {
            throw new IllegalStateException(" width,  height 不能为空!");
        }
        
        this.parentHeight = height;
        this.parentWidth = width;
    }
    
    /**
     * Mirrors handleTouchAtEnd but reacts only for normal items (floatMode 0). Consuming
     * ACTION_DOWN is what lets this item go on to receive the later move and up events.
     */
    protected boolean handleTouchAtStart(MotionEvent event)
    {
        
        // 如果在自身范围内则继续下放此事件
        if (this.contains(event.getX(), event.getY()))
        {
            // 如果有子项
            if (this instanceof CurveGroup)
            {
                Iterator curveItems = ((CurveGroup) this).getChildren().iterator();
                while (curveItems.hasNext())
                {
                    CurveItem items = (CurveItem) curveItems.next();
                    if (items.dispatchTouchEvent(event))
                    {
                        // 只要有一个进行了处理就不再处理其它子项
                        return true;
                    }
                }
            }
            
            if (this.isListenerSet() && this.layoutParams.floatMode == 0)
            {
                if (this.listener == null || touchLock != 0)
                {
                    return true;
                }
                
                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {
                    case MotionEvent.ACTION_DOWN:
                        // 非正常情况
                        if (clickOnDown)
                        {
                            this.listener.onChildEvent(this, this.eventTag, event);
                            return true;
                        }
                        // 正常情况,交个move和up处理
                        else
                        {
                            // 正常情况，如果不对此事件进行消费，其它子项收不到
                            return true;
                        }
                    case MotionEvent.ACTION_MOVE:
                        // 非正常情况
                        if (clickOnMove)
                        {
                            this.listener.onChildEvent(this, this.eventTag, event);
                            return true;
                        }
                        // 正常情况,交个up处理
                        else
                        {
                            return true;
                        }
                    case MotionEvent.ACTION_UP:
                        this.listener.onChildEvent(this, this.eventTag, event);
                        return true;
                    default:
                        return true;
                }
            }
        }
        
        return false;
    }
    

    public void setClickOnDown(boolean clickOnDown)
    {
        this.clickOnDown = clickOnDown;
    }
    
    public void setEventTag(int eventTag)
    {
        this.eventTag = eventTag;
    }
    
    public void setTouchLock(int touchLock)
    {
        this.touchLock = touchLock;
    }
    
}
