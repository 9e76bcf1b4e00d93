/*
 * A dialog body that presents a purchase description with a buy button, a second action button and
 * a cancel button, filled from a runtime parameter map. onFinishInflate binds the buttons, reads
 * the decode key and creates the DialogUpdateHandler, so it must run before parseRuntimeParam or
 * any click. parseRuntimeParam copies mode, title, decrypted content, URL, label and SMS vectors
 * and type out of the map, then sends message 1 to the handler. Depending on the button and mode,
 * clicks dispatch page events or request messages through AppHolder, or open an SMS compose
 * screen. Static helpers expose showAlert, updateViews, updateButtonLabels, type and the SMS flag
 * to other classes.
 */
package com.evtanix.android.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ActionRequest;
import com.evtanix.optimize.PageEvent;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.AppUtils;
import com.evtanix.optimize.TitledComponent;
import com.evtanix.optimize.ConfirmClickListener2;
import com.evtanix.optimize.DialogUpdateHandler;
import com.evtanix.optimize.UrlBuyTask;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.HashMap;
import java.util.Vector;

public class TejiBuyDescriptionDialog extends LinearLayout 
    implements View.OnClickListener, ComponentLifecycle2, TitledComponent {
    /**
     * sendUpdateMessage sends the literal 1 and onClick sends 2, which match these values.
     */
    public final static int HANDLER_UPDATE = 1;
    public final static int HANDLER_UPDATE_DESCRIPTIONTEXT = 2;
    //Map数据的ID号
    public static int[] dataIDS = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
    /**
     * onClick handles only modes 0, 1 and 4 on the second button; any other mode makes that button
     * do nothing.
     */
    public static int GOTOJINGDOU = 0;
    public static int ONESENDSMS = 1;
    public static int TWOSENDSMS = 2;
    public static int THREESENDSMS = 3;
    public static int URLBUY = 4;
    
    private TextView descriptionView;
    private Button buyButton;
    //我要订阅按钮
    private Button secondButton;
    private Button cancelButton;
    
    private int mode;
    private String title;
    private String content;
    private String type;
    private String decodeKey;
    private DialogUpdateHandler updateHandler;
    
    private Vector urls;
    private Vector buttonTexts;
    private Vector smsBodies;
    private Vector smsNumbers;
    /**
     * Reset on every foreground. In URLBUY mode, the first second-button click sends message 2;
     * later clicks start a UrlBuyTask.
     */
    private boolean urlBuyStarted = false;
    private boolean smsSendStarted = false;
    
    public TejiBuyDescriptionDialog(Context context) {
        super(context);
        
        // Empty vectors let getUrl and getButtonText return null before any parameter arrives.
        urls = new Vector ();
        buttonTexts = new Vector ();
        smsBodies  = new Vector();
        smsNumbers  = new Vector  ();
        
    }

    public TejiBuyDescriptionDialog(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        
        urls = new Vector ();
        buttonTexts = new Vector ();
        smsBodies  = new Vector();
        smsNumbers  = new Vector  ();
        
    }
    
    public static void showAlertDialog(TejiBuyDescriptionDialog dialog, String title, String message) {
        dialog.showAlert(title, message);
    }
    
    public static boolean isSmsSendStarted(TejiBuyDescriptionDialog dialog) {
        return dialog.smsSendStarted;
    }
    
    /**
     * Stores the flag and returns the same value it was given.
     */
    public static boolean setSmsSendStarted(TejiBuyDescriptionDialog dialog, boolean started) {
        dialog.smsSendStarted = started;
        return started;
    }
    
    public static void refreshViews(TejiBuyDescriptionDialog dialog) {
        dialog.updateViews();
    }
    
    public static void refreshButtonLabels(TejiBuyDescriptionDialog dialog) {
        dialog.updateButtonLabels();
    }
    
    public static String getType(TejiBuyDescriptionDialog dialog) {
        return dialog.type;
    }
    
    public int OnNotifyProcess(String s) {
        return 0;
    }

    public void lock() {
    }

    public void unlock() {
    }

    public void onActivity() {
    }

    public void onBackground() {
    }

    public void onClick(View view) {
        ActionRequest actionrequest = null;
        // The buttons must already be bound by onFinishInflate; otherwise these equals calls
        // throw.
        if(cancelButton.equals(view)) {
        		actionrequest = new PageEvent(1);
        		AppHolder.dispatchAction(actionrequest);
        } else if(buyButton.equals(view)) {
            actionrequest = new RequestMessage(1, 2781);
            RuntimeParam requestparam = new RuntimeParam(19, null);
            // The value is url0@url0@type. For example, urls ["a"] and type "113" give "a@a@113";
            // with no urls, StringBuffer appends "null" for each URL.
            requestparam.setValue((new StringBuffer()).append(getUrl(0)).append("@").append(getUrl(0)).append("@").append(type).toString());
            actionrequest.setParam(requestparam);
            AppHolder.dispatchAction(actionrequest);
        } else if(secondButton.equals(view)) {
            if(GOTOJINGDOU == mode) {
            		actionrequest = new RequestMessage(1, 2055);
            		RuntimeParam requestparam2 = new RuntimeParam(19, null);
                // Sends the second URL, which may be null when fewer than two URLs arrived.
                requestparam2.setValue((getUrl(1)));
                actionrequest.setParam(requestparam2);
                AppHolder.dispatchAction(actionrequest);
            } else if(ONESENDSMS == mode) {
            		
            		// Requires at least one element in both smsBodies and smsNumbers; Vector.get
            		// throws on an empty vector.
            		String smsContent = (String) smsBodies.get(0);
            		sendSms((String)smsNumbers.get(0),smsContent);
                
            } else if(URLBUY == mode) { 
            		if(this.urlBuyStarted)
            			new UrlBuyTask(this).start(false);
            		else {
            			this.urlBuyStarted = true;
                	Message messsage3 = new Message();
                	messsage3.what = 2;
                	updateHandler.sendMessage(messsage3);
            		}
            		
            }
        }
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        descriptionView = (TextView)findViewById(R.id.tj_description);
        buyButton = (Button)findViewById(R.id.btn_tj_jcal);
        buyButton.setOnClickListener(this);
        secondButton = (Button)findViewById(R.id.btn_tj_wydg);
        secondButton.setOnClickListener(this);
        cancelButton = (Button)findViewById(R.id.btn_tj_cancel);
        cancelButton.setOnClickListener(this);
        // The key is read at inflation, so a parameter parsed before inflation has no key to
        // decrypt with.
        decodeKey = AppHolder.getUserAccount().getDecodeKey();
        updateHandler = new DialogUpdateHandler(this);
    }

    public void onForeground() {
    		urlBuyStarted = false;
    }

    public void onPageFinishInflate() {
    }

    public void onRemove() {
    }

    public void parseRuntimeParam(RuntimeParam runtimeparam) {
        // Parameters of any type other than 0 are ignored and leave the previous content.
        if(runtimeparam != null && runtimeparam.getType() == 0)
        {
            HashMap hashmap = (HashMap)runtimeparam.getValue();
            
            // Unboxing throws NullPointerException if key 2 is missing or null.
            mode = ((Integer)hashmap.get(dataIDS[2])).intValue();
            title = (String)hashmap.get(dataIDS[3]);
            content = (String)hashmap.get(dataIDS[4]);
            // Content arrives encrypted and is decrypted with the account key before display.
            content = AppUtils.decrypt(content, decodeKey);
            urls = (Vector)hashmap.get(dataIDS[5]);
            buttonTexts = (Vector)hashmap.get(dataIDS[6]);
            smsBodies = (Vector)hashmap.get(dataIDS[7]);
            smsNumbers = (Vector)hashmap.get(dataIDS[8]);
            type = (String)hashmap.get(dataIDS[9]);
            // Views are not touched here; the handler message triggers the update.
            sendUpdateMessage();
        }
    }

    private void sendUpdateMessage() {
    	
        Message msg = new Message();
        msg.what = 1;
        updateHandler.sendMessage(msg);
    }
    
    /**
     * Labels come from positions 0 and 1; a shorter or null vector gives those buttons null text.
     */
    private void updateViews() {
        descriptionView.setText(content);
        buyButton.setText(getButtonText(0));
        secondButton.setText(getButtonText(1));
        cancelButton.setText(getResources().getString(R.string.button_cancel));
    }
    
    private String getUrl(int i) {
    		String url = null;
    		if((urls != null) && (i >= 0) && (i < urls.size())) {
    			url = (String)urls.elementAt(i);
    		}
        return url;
    }
    
    private String getButtonText(int i) {
        String buttonText = null;
        if(buttonTexts != null && i >= 0 && i < buttonTexts.size()) {
            buttonText = (String)buttonTexts.elementAt(i);
        }
        return buttonText;
    }

    public String getTitle() {
        return title;
    }
    
    private void updateButtonLabels() {
    		// type must be non-null. "113" and "101" replace the description, and every type
    		// relabels the second button.
    		if(this.type.equals("113")){
    			this.descriptionView.setText(R.string.second_decide_content);
    		}else if(this.type.equals("101")){
    			this.descriptionView.setText(R.string.second_decide_level2_content);
    		}
    		this.secondButton.setText(R.string.label_ok_key);
    		
    }
    
    /**
     * Shows the notice, closes the page with PageEvent(1), and then opens an SMS compose screen
     * addressed to "sms:"+number with the decoded body. The screen starts only if some activity
     * resolves the intent, and the context must be an Activity for the cast to succeed.
     */
    private void sendSms(String number, String smsContent){
    		showAlert(getContext().getResources().getString(R.string.notice),
    				getContext().getResources().getString(R.string.send_sms_success_restart));
    		
    		AppHolder.dispatchAction(new PageEvent(1));
    		
    		Intent intent = null;   
    		intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:" + number));                  
        intent.putExtra("sms_body", AppUtils.decode(smsContent));
        if(intent.resolveActivity(getContext().getPackageManager()) != null){
        		((Activity)getContext()).startActivityForResult(intent, 0);   
          	
        }
   
    }
    private void showAlert(String title, String message) {
    	String positive = getResources().getString(R.string.label_ok_key);
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    	// A colon is appended to the title; the positive button's click goes to
    	// ConfirmClickListener2 with this dialog.
    	builder.setTitle(title + ":")
    		   .setMessage(message)
    		   .setPositiveButton(positive, new ConfirmClickListener2(this))
    		   .create()
    		   .show();
    }

    
}
