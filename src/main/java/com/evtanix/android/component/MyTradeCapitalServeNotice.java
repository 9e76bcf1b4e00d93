/*
 * Lays out a static service notice made of five text views and colours it from the current theme
 * once inflation finishes. Every lifecycle callback is left empty, so after inflation the view
 * neither reacts to events nor refreshes itself.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class MyTradeCapitalServeNotice extends LinearLayout
implements ComponentLifecycle2
{
    /**
     * Text views looked up once in onFinishInflate. The inflated layout must contain every one of
     * these ids; a missing id gives a null lookup and the following setTextColor call throws.
     */
    private TextView serveNoteText;
    private TextView serveContentText;
    private TextView dangerPromptText;
    private TextView dangerContentText;
    private TextView hotLineText;
    
    public MyTradeCapitalServeNotice(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public MyTradeCapitalServeNotice(Context context) {
        super(context);
    }
    
    @Override
    public void parseRuntimeParam(RuntimeParam runtimeparam)
    {
    }
    
    public int OnNotifyProcess(String paramString)
    {
        return 0;
    }
    
    @Override
    public void onRemove()
    {
    }
    
    @Override
    public void onBackground()
    {
    }
    
    @Override
    public void onForeground()
    {
    }

    @Override
    public void unlock()
    {
    }

    @Override
    public void lock()
    {
    }

    @Override
    public void onActivity()
    {
    }

    @Override
    public void onPageFinishInflate()
    {
    }
    
    @Override
    protected void onFinishInflate()
    {
        // The superclass call comes first so the children are attached before findViewById looks
        // for them.
        super.onFinishInflate();
        // Colours are read through ThemeUtil when the view is inflated, not hard-coded, so the
        // view follows whichever theme is active at that moment. It is not recoloured later,
        // because onForeground does nothing here.
        this.setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.global_bg));
        
        // All five text views get the same dark text colour. Apart from their ids they are handled
        // identically.
        serveNoteText = (TextView)findViewById(R.id.serve_note_text);
        serveNoteText.setTextColor(ThemeUtil.getColor(getContext(), R.color.text_dark_color));
        
        serveContentText = (TextView)findViewById(R.id.serve_content_text);
        serveContentText.setTextColor(ThemeUtil.getColor(getContext(), R.color.text_dark_color));
        
        dangerPromptText = (TextView)findViewById(R.id.danger_prompt_text);
        dangerPromptText.setTextColor(ThemeUtil.getColor(getContext(), R.color.text_dark_color));
        
        dangerContentText = (TextView)findViewById(R.id.danger_content_text);
        dangerContentText.setTextColor(ThemeUtil.getColor(getContext(), R.color.text_dark_color));
        
        hotLineText = (TextView)findViewById(R.id.hot_line_text);
        hotLineText.setTextColor(ThemeUtil.getColor(getContext(), R.color.text_dark_color));
    }
}
