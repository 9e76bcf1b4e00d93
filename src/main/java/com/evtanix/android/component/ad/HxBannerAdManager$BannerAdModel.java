package com.evtanix.android.component.ad;

import android.graphics.Bitmap;

public class HxBannerAdManager$BannerAdModel {

    String id;
    String imgUrl;
    String jumpUrl;
    public String imgName;
    public String adType;
    public Bitmap bitmap;
    boolean isOpenInnerWebView;
    
    /**
     * Set once in the constructor and never reassigned.
     */
    final HxBannerAdManager   outerManager ;//parent class instance
    public HxBannerAdManager$BannerAdModel(HxBannerAdManager manager){
    	outerManager = manager ;
    	// Defaults to true; parseBannerAdModel sets false only when the list says so.
    	isOpenInnerWebView = true;
    }
    
    public String getAdType() {
		return adType;
	}
	public Bitmap getBitmap() {
		return bitmap;
	}
	public String getId() {
		return id;
	}
	public String getImgName() {
		return imgName;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public String getJumpUrl() {
		return jumpUrl;
	}
	public boolean isOpenInnerWebView() {
		return isOpenInnerWebView;
	}
	public void setOpenInnerWebView(boolean isOpenInnerWebView) {
		this.isOpenInnerWebView = isOpenInnerWebView;
	}
}
