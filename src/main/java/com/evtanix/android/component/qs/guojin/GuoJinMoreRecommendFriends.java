/*
 * A screen that sends a fixed recommendation text by SMS to a phone number the user types in, or
 * that arrives through parseRuntimeParam, and that can also open the contacts screen. After
 * inflation, initViews wires both buttons and registers an SmsSentReceiver for the same action
 * string that the send path puts in its PendingIntent, so send results come back to this view;
 * onRemove unregisters it. Progress is signalled by posting Message codes 13 and 15 to a
 * FriendsHandler built with this view. The static helpers let outside collaborators reach the
 * private context, toast and dismiss methods.
 */
package com.evtanix.android.component.qs.guojin;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evtanix.optimize.FriendsHandler;
import com.evtanix.optimize.SmsSentReceiver;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.PhoneNumberUtil;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class GuoJinMoreRecommendFriends extends LinearLayout implements View.OnClickListener, ComponentLifecycle2, ComponentContainerListener {
    private NewsMoreNaviBar naviBar ;
    private EditText phoneInput ;	
    private Button sendButton ;
    private Button accessContactsButton ;
    private String phoneNumber = null ;
    private Context context = null ;
    /**
     * Set in initViews and nulled in onRemove, so the null check there stops a second onRemove
     * from unregistering the receiver twice.
     */
    private SmsSentReceiver smsSentReceiver = null ;
    /*
     * 创建Handler对象
     */
	public Handler handler =  new FriendsHandler(this);

    public GuoJinMoreRecommendFriends(Context context, AttributeSet set) {
        super(context, set);
        this.context = context ;
    }
    public GuoJinMoreRecommendFriends(Context context) {
        super(context);
        this.context = context ;
    }

    /**
     * 静态访问入口：获取创建时传入的Context
     */
    public static Context getFriendsContext(GuoJinMoreRecommendFriends friends) {
        // Returns whatever context the constructor was given, with no copy or check.
        return friends.context;
    }

    /**
     * 静态访问入口：Toast提示信息
     */
    public static void showToast(GuoJinMoreRecommendFriends friends, String info) {
        friends.showToast(info);
    }

    /**
     * 静态访问入口：发送Message隐藏进度条
     */
    public static void sendDismissMessage(GuoJinMoreRecommendFriends friends) {
        friends.sendDismissMessage();
    }
 
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }
    /**
     * 
     * @Description:初始化主要控件缺省属性值
     */
    private void initViews() {
        naviBar = (NewsMoreNaviBar) findViewById(R.id.newsMoreNaviBar);
        naviBar.setNewsTitle(getContext().getString(R.string.text_title_recommend_friends));
        phoneInput = (EditText) findViewById(R.id.phone_num);
        // parseRuntimeParam can run before inflation, when phoneInput is still null and only
        // phoneNumber is stored; this copies that pending number into the field once it exists.
        if(phoneNumber != null){
        	phoneInput.setText(phoneNumber);
        }
        sendButton = (Button) findViewById(R.id.send_button);
        sendButton.setOnClickListener(this);
        accessContactsButton = (Button)findViewById(R.id.access_contacts_button);
        accessContactsButton.setOnClickListener(this);
        // This action string must match the one built in sendSmsMessage, otherwise the registered
        // receiver never matches the sent broadcasts.
        final String SMS_SENT_ACTION = "com.evtanix.component.SMS_SENT_ACTION";
        IntentFilter mFilter01;
        mFilter01 = new IntentFilter(SMS_SENT_ACTION);
        smsSentReceiver = new SmsSentReceiver(this, null);
        getContext().registerReceiver(smsSentReceiver, mFilter01);

    }
    /**
     * Toast提示信息
     * @param info
     */
    private void showToast(String info){
    	Toast.makeText(getContext(), info, Toast.LENGTH_LONG).show();
    }
    /**
     * 
     * @Description:发送短信
     * @param desTelNo
     * @param sendContent
     */
    private void sendSmsMessage(String desTelNo,String sendContent) {
    	try {
    		SmsManager smsManager = SmsManager.getDefault();
    	    String SMS_SENT_ACTION = "com.evtanix.component.SMS_SENT_ACTION";
    		Intent mIntent = new Intent(SMS_SENT_ACTION);
    		// The same PendingIntent is attached to every part sent below, so the receiver can get
    		// one broadcast for each part.
    		PendingIntent mPendingIntent00 = PendingIntent.getBroadcast(getContext(), 0, mIntent, 0);
			// divideMessage splits text longer than one SMS into parts; a text that fits in one
			// message gives a one-element list and a single send call.
			for (String smsMessStr : smsManager.divideMessage(sendContent)) {
				smsManager.sendTextMessage(desTelNo, null, smsMessStr, mPendingIntent00, null);
			}
		} catch (IllegalArgumentException e) {
		}
    }
    /**
     * 发送Message隐藏进度条
     */
    private void sendDismissMessage(){
    	Message message = new Message();
    	message.what = 15;
    	handler.sendMessage(message);
    }
    /**
     * 发送Message显示进度条
     */
    private void sendProgressMessage(){
    	// The dialog text travels in the Bundle under the key progressDialigBody, spelled as
    	// written, so the handler must read it under exactly that key.
    	String header = getContext().getResources().getString(R.string.waiting_dialog_notice);
    	Message message = new Message();
    	Bundle data = new Bundle();
    	data.putString("progressDialigBody", header);
    	message.setData(data);
    	message.what = 13;
    	handler.sendMessage(message);

    }

    public int OnNotifyProcess(String atom) {
		return 0;
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public TitleStruct getTitleStruct() {
        return null;
    }

    @Override
    public void lock() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onClick(View view) {
    	// One listener serves both buttons, so the click is routed by view id.
    	int id = view.getId();
		switch(id){
		case R.id.send_button:
			String phoneNumStr = phoneInput.getText().toString();
			// Progress and sending happen only for a number PhoneNumberUtil accepts; anything
			// else, including an empty field, only shows the prompt toast.
			if(PhoneNumberUtil.isValidPhone(phoneNumStr)){
				sendProgressMessage();
				sendSmsMessage(phoneNumStr,getContext().getString(R.string.text_message_contents));
			}
			else{
				showToast(getContext().getString(R.string.text_toast_input_phonenumber));			
			}
			break;
		case R.id.access_contacts_button:
			// 打开通讯录
			RequestMessage request  = new RequestMessage(1, 2069);
			AppHolder.dispatchAction(request);
			break;
		default:
			break;
			
		}
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerRemove() {
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menu) {
        return false;
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onRemove() {
    	if(smsSentReceiver != null){
    		getContext().unregisterReceiver(smsSentReceiver);
    		smsSentReceiver = null;
    	}
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        // Only a type 26 param replaces the stored number; null or other types keep any earlier
        // number, which is still re-applied to the input if the views exist.
        if (param != null
                && param.getType() == 26) {
            phoneNumber = (String) param.getValue();
        }
        if(phoneNumber != null && phoneInput != null){
        	phoneInput.setText(phoneNumber);
        }
    }

    @Override
    public void unlock() {
    }

}
