/*
 * Shows the profit-and-loss strip with a "last updated" time stamp. The stamp is read from
 * TradeDataManager when the view is inflated, and later pushed in through notifyUpdateTimeChange.
 * Because the view must be inflated before anything touches its children, onFinishInflate binds
 * them first. onForeground then recolours them. The notify methods can be called from any thread,
 * since they only post runnables that carry this view onto its UI queue.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.HideVirtualAccountRunnable;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.SetJrykDataRunnable;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.TradeDataManager;
import com.evtanix.optimize.UpdateTimeRunnable;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyTradeCapitalYK extends RelativeLayout implements ComponentLifecycle2
{
    private TextView updateTimeView;//更新时间
    private TextView ykValueView;
    private TextView ykPercentView;
    private TextView ykTextView;
    private RelativeLayout topLayout;
    /**
     * Formatted time text ("MM-dd HH:mm"). Both refreshUpdateTime and notifyUpdateTimeChange write
     * it.
     */
    private String updateTimeValue;
    /**
     * Field initializers run after the superclass constructor, so getContext() here already
     * returns the context passed to either constructor.
     */
    private Context context = getContext();
    
        public MyTradeCapitalYK(Context context, AttributeSet attrs){
    	super(context, attrs);
    }
    public MyTradeCapitalYK(Context context){
    	super(context);
    }

    private void refreshUpdateTime() {
        // The stored value is epoch milliseconds kept as a decimal string. A null or empty value
        // leaves the previous text untouched.
        String updateTime = TradeDataManager.getInstance().loadUpdateTime(context);
        if (updateTime != null&&!"".equals(updateTime)) {
            try {
                // The date is formatted in the device's default time zone. If the text is not
                // numeric, parseLong throws NumberFormatException, which is caught, so the label
                // keeps its old text.
                Date date = new Date(Long.parseLong(updateTime));
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
                updateTimeValue = sdf.format(date);
                updateTimeView.setText(updateTimeValue);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // An account id of "-1" marks the simulated account, which has no real P&L. INVISIBLE
        // hides the top row but keeps its space in the layout.
        if("-1".equals(TradeDataManager.getInstance().getAccountId())&&topLayout != null){
        	topLayout.setVisibility(INVISIBLE);
        }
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
	public void onRemove() {
	}	
	@Override
	public void onBackground()
	{
	}

    @Override
    public void onForeground()
    {
    	// This relies on initViews having already run in onFinishInflate; otherwise the text views
    	// are null.
    	applyColors();
    }
    
    /**
     * Label text and value text use separate theme colours. The value and percentage both use the
     * red colour entry, whatever the sign of the value.
     */
    private void applyColors() {
        int colorText = ThemeUtil.getColor(this.context, R.color.mytrade_yk_text_color);
        int colorValue = ThemeUtil.getColor(this.context, R.color.new_red);
        this.setBackgroundColor(ThemeUtil.getColor(getContext(), R.color.mytrade_yk_bg));

        updateTimeView.setTextColor(colorText);
        ykTextView.setTextColor(colorText);
        ykValueView.setTextColor(colorValue);
        ykPercentView.setTextColor(colorValue);
    }

    @Override
    public void onPageFinishInflate()
    {
    }
    
    private void initViews() {
        topLayout = (RelativeLayout) findViewById(R.id.top1);
        updateTimeView = (TextView) findViewById(R.id.update_time);
        ykTextView = (TextView) findViewById(R.id.yk_text);
        ykValueView = (TextView) findViewById(R.id.yk_value);
        ykPercentView = (TextView) findViewById(R.id.yk_percent);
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
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        // The views are bound before refreshUpdateTime, because that method writes into
        // updateTimeView.
        initViews();
        refreshUpdateTime();
    }
	
    /**
     * The work is posted rather than run inline, so callers on background threads never touch
     * views directly.
     */
    public void notifyHiddleByVIRTUALACCOUNT() {
        post(new HideVirtualAccountRunnable(this));
    }
    public void notifySetJRYKData(String Str1,String Str2) {
        post(new SetJrykDataRunnable(this, Str1,Str2));
    }
    /**
     * Null or empty input is ignored. Unlike refreshUpdateTime, a non-numeric string is not caught
     * here, so the NumberFormatException reaches the caller.
     */
    public void notifyUpdateTimeChange(String updateTime){
        if (updateTime != null&&!"".equals(updateTime)) {
            Date date = new Date(Long.parseLong(updateTime));
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            updateTimeValue = sdf.format(date);
            // updateTimeValue is set on the caller's thread before the runnable is queued on the
            // view.
            post(new UpdateTimeRunnable(this));
        }
    }
}
