/*
 * Shows a paged strip of ad images. addADViews records the image size and URL and, at most once a
 * minute, submits an AdRequestTask with this view's handler to the shared ThreadPool. The item
 * list, loader, default bitmap and sizes are exposed to the helper classes through static
 * accessors. setImage swaps the list contents and tells the ImagePagerAdapter to redraw.
 */
package com.evtanix.android.component.xinan;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;

import com.evtanix.optimize.ADViewPapersHandler;
import com.evtanix.optimize.AdRequestTask;
import com.evtanix.optimize.BitmapUtil;
import com.evtanix.optimize.DefaultImageItem;
import com.evtanix.optimize.ImageLoader;
import com.evtanix.optimize.ImagePagerAdapter;
import com.evtanix.optimize.ThreadPool;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;
import java.util.List;

public class ADViewPapers extends ViewScrollerWithIndex
{
	private String url;
	private ImagePagerAdapter adapter = null;
	private ArrayList viewList = null;
	private ArrayList images = null;
	private Bitmap defaultBitmap;
	private int defaultResId ;
	private ImageLoader imageLoader; //imageloader
	private int imageWidth;
	private int imageHeight;
	/**
	 * Time in ms of the last accepted request; both shouldRefresh and setLastRequestTime write it,
	 * and its initial 0 lets the first request through.
	 */
	private long lastRequestTime;

	public ADViewPapers(Context context)
	{
	    super(context);
	    
	    initPageIndex();
	}
	
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
	}

	public ADViewPapers(Context context, AttributeSet attrs)
	{
	    super(context,attrs);
	    
	    initPageIndex();
	}

	private Handler handler = new ADViewPapersHandler(this);

	/*
	 * accessors used by the helper classes
	 */
	public static int getDefaultResId(ADViewPapers papers)
	{
		return papers.defaultResId;
	}

	public static long setLastRequestTime(ADViewPapers papers, long time)
	{
		papers.lastRequestTime = time;
		return time;
	}

	public static ArrayList getImages(ADViewPapers papers)
	{
		return papers.images;
	}

	public static Bitmap getDefaultBitmap(ADViewPapers papers)
	{
		return papers.defaultBitmap;
	}

	public static int getImageWidth(ADViewPapers papers)
	{
		return papers.imageWidth;
	}

	public static int getImageHeight(ADViewPapers papers)
	{
		return papers.imageHeight;
	}

	public static ImageLoader getImageLoader(ADViewPapers papers)
	{
		return papers.imageLoader;
	}

	/**
	 * Each member is created only if it is still null, so a repeat call reuses the existing
	 * loader, adapter and lists; the pager then starts at position 1.
	 */
	private void initPageIndex()
	{
		if(imageLoader==null){
			  imageLoader = new ImageLoader(this.getContext());
			  imageLoader.init();
		}
	  
	  if(adapter==null){
		  adapter = new ImagePagerAdapter(this);
	  }
	  
	  if(viewList == null){
	  	viewList = new ArrayList();
	  }
	  if(images == null){
		  images = new ArrayList();
	  }
	  setAdapter(adapter);
	  setPosition(1);
	}
	
	/**
	 * 添加广告
	 */
	public void addADViews(String url,int w,int h){
		this.imageHeight = h;
		this.imageWidth = w;
		this.url = url;
		sendHttpRequests();
	}
	/*
	 * request url 
	 */
	public void sendHttpRequests()
	{
		//onUpdate controll
		if(shouldRefresh()&&handler!=null&&url!=null&&!"".equals(url))
		{
			ThreadPool.getInstance().execute(new AdRequestTask(handler, url));		
		}
	}

 private boolean shouldRefresh(){
    	
    	// The gap is 60,000 ms: with the last request at t=0, a call at t=59,999 returns false,
    	// while one at t=60,001 passes and moves the stamp to 60,001.
    	long current = System.currentTimeMillis();
    	//先判断两次数据更新是否相隔一分钟	
        if((current-lastRequestTime)>6*10*1000){
        	lastRequestTime = current;
        	return true;
        }
        return false;
        
    }
	
	/*
	 * set default image
	 */
	public void setDeafaultImage(){
		ArrayList default_Images = new ArrayList();
		DefaultImageItem item = new DefaultImageItem();
		default_Images.add(item);		
		setImage(default_Images);
	} 
	
	
	
	/**
	 * A nonzero id replaces defaultResId. The bitmap is built only once: from ad_default when the
	 * id is 0, at the current imageWidth and imageHeight, which stay 0 until addADViews sets them.
	 */
	public void setDeafaultResId(int mResId)
	{
		if(mResId != 0)
		defaultResId = mResId ;
		
		if(defaultBitmap == null){
		if(mResId == 0)
		defaultBitmap = BitmapUtil.createBitmap(getResources(),R.drawable.ad_default, imageWidth, imageHeight);
		else defaultBitmap = BitmapUtil.createBitmap(getResources(),mResId, imageWidth, imageHeight);
		}
		 
	}
	
	/**
	 * 设置广告
	 */
	public void setImage(List res){
		// The contents are replaced in place, so the list that the adapter and getImages share
		// sees the new items.
		images.clear();
		images.addAll(res);
		adapter.notifyDataSetChanged();
	}
	
    @Override
    public void setPageIndexsetVisibility(int vis){
        super.setPageIndexsetVisibility(vis);
	}
}
