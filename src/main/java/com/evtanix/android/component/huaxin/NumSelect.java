/*
 * Quantity picker whose add and subtract buttons step a counter between 1 and a cap, showing the
 * value after every click.
 */
package com.evtanix.android.component.huaxin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class NumSelect 
extends RelativeLayout
implements View.OnClickListener{
	Button addButton;
	Button subButton;
	TextView valueView;
	int num=1;
	/**
	 * Upper bound, 20 until setNumMax sets another value of at least 1.
	 */
	int maxNum=20;
	int minNum=1;
	
	public NumSelect(Context context) {
		super(context);
	}
	
	public NumSelect(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		addButton=(Button)findViewById(R.id.content_num_add);
		subButton=(Button)findViewById(R.id.content_num_sub);
		valueView=(TextView)findViewById(R.id.content_num_value);
		valueView.setText(""+num);
		addButton.setOnClickListener(this);
		subButton.setOnClickListener(this);
	}
	
	/**
	 * Values below 1 are ignored, e.g. 0 keeps the current cap.
	 */
	public void setNumMax(int max){
		if(max>=1)
			maxNum=max;
	}

	@Override
	public void onClick(View v) {
		if(v==addButton){
			// At the cap or the floor a click leaves num unchanged but still rewrites the text.
			if(num<maxNum){
				num++;
			}
		}else if(v==subButton){
			if(num>minNum){
				num--;
			}
		}
		valueView.setText(""+num);
	}
	
	public int getNum(){
		return num;
	}
}
