/*
 * List view that tells a registered ScrollControl when a touch starts and when it is cancelled,
 * leaving the interception decision itself to ListView.
 */
package com.evtanix.android.component.huaxin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.evtanix.optimize.ScrollControl;

 public class ListView4ScrollView extends ListView{
	 private ScrollControl scrollLockListener;
	 
	 public ListView4ScrollView(Context context) {
		 super(context);
	 }
		
	 public ListView4ScrollView(Context context, AttributeSet attrs) {
		 super(context, attrs);
	 }
	 
	 public ListView4ScrollView(Context context, AttributeSet attrs, int defStyle) {
		 super(context, attrs, defStyle);
	 }

	 @Override
	 public boolean onInterceptTouchEvent(MotionEvent ev) {
		 // A down event turns the listener's scrolling off and a cancel turns it back on; other
		 // actions, including up, leave it as set.
		 if (scrollLockListener != null) {
			  switch (ev.getAction()) {
				 case MotionEvent.ACTION_DOWN:
					 scrollLockListener.setScrollAble(false);
					 break;
				 case MotionEvent.ACTION_CANCEL:
					 scrollLockListener.setScrollAble(true);
					 break;
			 }
		 }
		 return super.onInterceptTouchEvent(ev);
	 }
	 
	 @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	 
	 /**
	  * Null is ignored, so an earlier listener stays registered.
	  */
	 public void registerLister(ScrollControl p){
		 if (p != null){
			 scrollLockListener=p;
		 }
	 }

}
