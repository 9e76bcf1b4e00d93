/*
 * A toolbar group of five floating buttons: fold, zoom in, zoom out, move left and move right. The
 * toolbar is the listener for all five; it toggles its expanded state on the fold event and
 * forwards every event to its own listener. layoutChildren only sizes the bar and caps the button
 * size by the bar's height. drawChildren skips CurveGroup's layout entirely: it clears the
 * children, reloads icons and draws all buttons across five equal slots when expanded, or only the
 * fold button when folded.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.Iterator;
import java.util.List;

public class CurveZoomToolBar extends CurveGroup implements CurveEventListener2
{
    private CurveButton foldButton = null;
    
    private CurveButton moveLeftButton = null;
    
    private CurveButton moveRightButton = null;
    
    private CurveButton zoomInButton = null;
    
    private CurveButton zoomOutButton = null;
    
    /**
     * Starts true and is flipped only by the fold button's event, tag 12.
     */
    private boolean expanded = true;
    
    /**
     * Starts from CurveConstants.SIZES[11]. layoutChildren and drawChildren only ever lower it, so
     * it never grows back.
     */
    private int buttonSize = 0;
    
    public CurveZoomToolBar(Context context)
    {
        this.buttonSize = CurveConstants.SIZES[11];
        initButtons();
    }
    
    /**
     * The order of addChild calls sets the left-to-right drawing order and the order touches are
     * offered.
     */
    private void initButtons()
    {
        HexinApplication application = HexinApplication.getInstance();
        
        // One params object is shared by all five buttons, so changing it through any button
        // changes them all. floatMode 1 routes their touches through handleTouchAtEnd.
        CurveLayoutParams param = new CurveLayoutParams();
        param.height = this.buttonSize;
        param.width = this.buttonSize;
        param.floatMode = 1;// 浮动项
        
        foldButton = new CurveButton();
        foldButton.measuredHeight = this.buttonSize;
        foldButton.measuredWidth = this.buttonSize;

        foldButton.setIcon(
                ThemeUtil.getDrawable(application, R.drawable.btn_zoom_down_default));
        foldButton.setLayoutParams(param);
        foldButton.setListener(this);
        // Must match case 12 in onChildEvent for folding to work.
        foldButton.eventTag = 12;
        addChild(foldButton);
        
        zoomInButton = new CurveButton();
        zoomInButton.measuredHeight = this.buttonSize;
        zoomInButton.measuredWidth = this.buttonSize;

        zoomInButton.setIcon(
                ThemeUtil.getDrawable(application,R.drawable.btn_zoom_up_default));
        zoomInButton.setLayoutParams(param);
        zoomInButton.setListener(this);
        zoomInButton.eventTag = 7;
        addChild(zoomInButton);
        
        zoomOutButton = new CurveButton();
        zoomOutButton.measuredHeight = this.buttonSize;
        zoomOutButton.measuredWidth = this.buttonSize;
        zoomOutButton.setIcon(ThemeUtil.getDrawable(application,R.drawable.btn_zoom_down_default));
        zoomOutButton.setLayoutParams(param);
        zoomOutButton.setListener(this);
        zoomOutButton.eventTag = 8;
        addChild(zoomOutButton);
        
        moveLeftButton = new CurveButton();
        moveLeftButton.measuredHeight = this.buttonSize;
        moveLeftButton.measuredWidth = this.buttonSize;
        moveLeftButton.setIcon(ThemeUtil.getDrawable(application, R.drawable.btn_left_move_default));
        moveLeftButton.setLayoutParams(param);
        // The move buttons report on press as well as on release.
        moveLeftButton.setClickOnDown(true);
        moveLeftButton.setListener(this);
        moveLeftButton.eventTag = 9;
        addChild(moveLeftButton);
        
        moveRightButton = new CurveButton();
        moveRightButton.measuredHeight = this.buttonSize;
        moveRightButton.measuredWidth = this.buttonSize;
        moveRightButton.setIcon(ThemeUtil.getDrawable(application, R.drawable.btn_right_move_default));
        moveRightButton.setLayoutParams(param);
        moveRightButton.setListener(this);
        moveRightButton.setClickOnDown(true);
        moveRightButton.eventTag = 10;
        addChild(moveRightButton);
    }
    
    /**
     * Reloads the four non-fold icons from the theme on every draw, so a theme change shows up.
     * The fold icon is set in drawChildren according to expanded.
     */
    private void refreshIcons()
    {
        HexinApplication application = HexinApplication.getInstance();
        zoomInButton.setIcon(ThemeUtil.getDrawable(application, R.drawable.btn_zoom_up_default));
        zoomOutButton.setIcon(ThemeUtil.getDrawable(application, R.drawable.btn_zoom_down_default));
        moveLeftButton.setIcon(ThemeUtil.getDrawable(application, R.drawable.btn_left_move_default));
        moveRightButton.setIcon(ThemeUtil.getDrawable(application, R.drawable.btn_right_move_default));
    }
    
    /**
     * The fold button reports only on ACTION_UP because neither clickOnDown nor clickOnMove is set
     * for it, so one tap flips expanded once. Every event, including fold, is then forwarded with
     * the original item and tag.
     */
    @Override
    public void onChildEvent(CurveItem item, int eventTag, MotionEvent event)
    {
        switch (eventTag)
        {
            case 12:// 折叠按钮
                if (expanded)
                {
                    expanded = false;
                }
                else
                {
                    expanded = true;
                }
                break;
        }
        
        if (this.listener != null)
        {
            this.listener.onChildEvent(item, eventTag, event);
        }
    }
    
    /**
     * Sets measured sizes directly and leaves positions untouched. Non-positive sizes are ignored.
     */
    public void resizeChildren(int width, int height)
    {
        if (width <= 0 || height <= 0)
        {
            return;
        }
        
        List child = this.getChildren();
        
        if (child == null)
        {
            return;
        }
        Iterator it = child.iterator();
        while (it.hasNext())
        {
            CurveItem item = (CurveItem) it.next();
            item.measuredWidth = width;
            item.measuredHeight = height;
        }
    }
    
    /**
     * Child positions are cleared, sizes reset to buttonSize and icons reloaded on every draw.
     * When expanded, the width is split into five slots and each button is drawn at the left edge
     * of its slot. When folded, only the fold button is drawn.
     */
    @Override
    public void drawChildren(int scrollY, int scrollX, Canvas canvas)
    {
        Logger.d("curveview", "curveview_CurveZoomToolBar_dispatchDraw:" + "mTop=" + top + ",mLeft=" + left);
        
        refreshIcons();
        List child = this.getChildren();
        Iterator it = child.iterator();
        while (it.hasNext())
        {
            CurveItem item = (CurveItem) it.next();
            // Clears positions and sizes so no earlier layout leaks into this draw; resizeChildren
            // then restores the sizes.
            item.left = 0;
            item.top = 0;
            item.measuredHeight = 0;
            item.measuredWidth = 0;
        }
        resizeChildren(buttonSize, buttonSize);
        
        if (expanded)
        {
            Logger.d("curveview", "curveview_CurveZoomToolBar_dispatchDraw:" + "open:mTop=" + top + ",mLeft=" + left);
            HexinApplication application = HexinApplication.getInstance();
            foldButton.setIcon(ThemeUtil.getDrawable(application, R.drawable.btn_pack_up_default));
            // Example: measuredWidth 500 gives space 100. With buttonSize 80 the else branch uses
            // tmp 10 and a step of 100. Every child is cast to CurveButton, so only CurveButton
            // children may be added.
            int space = (int) (this.measuredWidth / 5);// 五等分
            int startX = left;
            if (space < buttonSize)
            {
                // Shrinks the button size for good. Example: a bar 300 wide gives space 60 < 80,
                // so buttons become 60 and are drawn 60 apart.
                buttonSize = space;
                resizeChildren(buttonSize, buttonSize);// 尺寸调整
                it = this.getChildren().iterator();
                while (it.hasNext())
                {
                    CurveButton btn = (CurveButton) it.next();
                    btn.drawAt(top, startX, canvas);
                    startX += space;
                }
            }
            else
            {
                int tmp = (int) ((space - buttonSize) / 2);
                it = this.getChildren().iterator();
                while (it.hasNext())
                {
                    CurveButton btn = (CurveButton) it.next();
                    btn.drawAt(top, startX, canvas);
                    // The step is space minus any odd remainder. Example: space 101 and buttonSize
                    // 80 give tmp 10 and a step of 100.
                    startX += buttonSize + tmp * 2;
                }
            }
        }
        else
        {
            HexinApplication application = HexinApplication.getInstance();
            foldButton.setIcon(ThemeUtil.getDrawable(application, R.drawable.btn_deploy_default));
            foldButton.drawAt(top, left, canvas);
        }
    }
    
    /**
     * Replaces CurveGroup's layout; buttons are positioned only when drawn. top ignores marginTop.
     * Example: parentWidth 1080, marginLeft 40, scrollX 0 and no width give left 40 and
     * measuredWidth 1040.
     */
    @Override
    public void layoutChildren(int scrollY, int scrollX)
    {
        Logger.d("curveview", "curveview_CurveZoomToolBar_dispatchMeasure:" + "1");
        // 设置自己尺寸和位置
        
        this.left = layoutParams.marginLeft + scrollX;
        this.top = scrollY;
        this.measuredWidth = (this.layoutParams.width > 0) ? this.layoutParams.width : this.parentWidth;
        this.measuredWidth = this.measuredWidth - this.left;
        // a configured height caps the buttons; without one (0, -1, -2) the measured height does
        int barHeight = (this.layoutParams.height > 0) ? this.layoutParams.height : this.measuredHeight;
        // Example: bar height 48 and buttonSize 60 make the buttons 48 square.
        if (this.buttonSize > barHeight)
        {
            this.buttonSize = barHeight;
            resizeChildren(this.buttonSize, this.buttonSize);
            Logger.d("curveview", "curveview_CurveZoomToolBar_dispatchMeasure:" + "2");
        }
    }
}
