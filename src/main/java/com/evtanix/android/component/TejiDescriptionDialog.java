/*
 * A dialog body that maps an incoming code to a description category, loads that category's
 * description through a ThreadPool task, parses the XML into text and button label and link lists,
 * and then fills one text view and three buttons. parseRuntimeParam starts the flow:
 * mapCodeToCategory picks the category, then loadDescription sets indexUrl and pageUrl and queues
 * a DescriptionLoader. parseXml ends by sending HANDLER_UPDATE to the DescriptionUpdateHandler.
 * Static helpers expose openAsset, parseXml, both URLs and updateViews to other classes.
 * onFinishInflate must run first, since it binds the buttons and creates that handler.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TimeFormatException;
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
import com.evtanix.optimize.ThreadPool;
import com.evtanix.optimize.DescriptionLoader;
import com.evtanix.optimize.DescriptionUpdateHandler;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class TejiDescriptionDialog extends LinearLayout implements View.OnClickListener, ComponentLifecycle2 {

    //特殊类别数值
    private static int categoryCodeA = 11501;
    private static int categoryCodeB = 11601;
    private static int categoryCodeC = 11901;
    private static int categoryCodeD = 11301;
    private static int categoryCodeE = 11601;

    private static String queryUrlPrefix = "http://eq.quotes.example/query_page.php?pid=";
    
    private TextView descriptionView;
    private Button jcalButton;
    private Button wydgButton;
    private Button cancelButton;
    
    private String pageUrl;
    private String indexUrl;
    private String textContent; 
    /**
     * Hrefs come only from button start tags, while labels come from every button end tag. A
     * button without a lone href attribute therefore shifts the hrefs out of line with the labels.
     */
    private Vector buttonHrefs;
    private Vector buttonTexts;

    private DescriptionUpdateHandler updateHandler;
    
    public static final int HANDLER_UPDATE = 1;
    /**
     * With category 11501, indexUrl becomes "article/11501/index.html".
     */
    private static String articlePath = "article/";
    
    public TejiDescriptionDialog(Context context) {
        super(context);
        buttonHrefs = new Vector ();
        buttonTexts = new Vector ();
    }

    public TejiDescriptionDialog(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        buttonHrefs = new Vector ();
        buttonTexts = new Vector ();
    }
    
    public static InputStream loadAsset(TejiDescriptionDialog dialog, String name) {
        return dialog.openAsset(name);
    }
    
    public static String getIndexUrl(TejiDescriptionDialog dialog) {
        return dialog.indexUrl;
    }
    
    public static void parseDescription(TejiDescriptionDialog dialog, Reader reader) {
        dialog.parseXml(reader);
    }
    
    public static String getPageUrl(TejiDescriptionDialog dialog) {
        return dialog.pageUrl;
    }
    
    public static void refreshViews(TejiDescriptionDialog dialog) {
        dialog.updateViews();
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
        
        // Compared by identity against the three bound buttons.
        if(cancelButton == view) {
            actionrequest = new PageEvent(1);
        } 
        else if(jcalButton == view) 
        {
            actionrequest = new RequestMessage(1, 2781);
            RuntimeParam requestparam = new RuntimeParam(19, null);
            StringBuffer buffer = new StringBuffer();
            // The value starts as the first href. If that href contains "pid=1011", "@" and the
            // second href are added. For example, hrefs ["x?pid=1011", "y"] give "x?pid=1011@y",
            // and no hrefs give an empty string.
            String href = getHref(0);
            
            
            if(href != null)
            {
                buffer.append(href);
                if (href.indexOf("pid=1011") >= 0)
                {
                    buffer.append("@");
                    href = getHref(1);
                    if (href != null) {
                        buffer.append(href);
                    }
                }
            }
            requestparam.setValue(buffer.toString());
            actionrequest.setParam(requestparam);
            
        } 
        else if(wydgButton == view) {
            
            // The current page is closed before request 2055 is dispatched. The parameter is
            // attached only when a second href exists.
            AppHolder.dispatchAction(new PageEvent(1));
            actionrequest = new RequestMessage(1, 2055);
            
            RuntimeParam requestparam1 = new RuntimeParam(19, null);
            String s1 = getHref(1);
            
            if(s1 != null) {
                requestparam1.setValue(s1);
                actionrequest.setParam(requestparam1);
            }
        }
        
        // Reached for all three buttons, each of which sets a request; an unmatched view would
        // dispatch null.
        AppHolder.dispatchAction(actionrequest);
    }

    
    protected void onFinishInflate() {
        super.onFinishInflate();
        descriptionView = (TextView)findViewById(R.id.tj_description);
        jcalButton = (Button)findViewById(R.id.btn_tj_jcal);
        jcalButton.setOnClickListener(this);
        wydgButton = (Button)findViewById(R.id.btn_tj_wydg);
        wydgButton.setOnClickListener(this);
        cancelButton = (Button)findViewById(R.id.btn_tj_cancel);
        cancelButton.setOnClickListener(this);
        updateHandler = new DescriptionUpdateHandler(this);
        
        //判断按钮是否需要被隐藏
        if (AppHolder.getFeatureFlags().getInt("btn_jcal", 0) == 10000) {
        	this.jcalButton.setVisibility(View.GONE);
        }
    }

    public void onForeground() {
    }

    public void onPageFinishInflate() {
    }

    public void onRemove() {
    }

    public void parseRuntimeParam(RuntimeParam runtimeparam) {
        // Only type 25 is handled, and its value must be an Integer.
        if(runtimeparam != null && runtimeparam.getType() == 25) {
            int i = ((Integer) runtimeparam.getValue()).intValue();
            // An unmapped code yields category 0, so the URLs end in 0 and the loader is still
            // queued.
            loadDescription(mapCodeToCategory(i));
        }
    }
    
    private String getHref(int i) {
        String href = null;
        if(buttonHrefs != null && i >= 0 && i < buttonHrefs.size()) {
            href = (String)buttonHrefs.elementAt(i);
        }
        return href;
    }
    
    private String getButtonText(int i) {
        String buttonText = null;
        if(buttonTexts != null && i >= 0 && i < buttonTexts.size()) {
            buttonText = (String)buttonTexts.elementAt(i);
        }
        return buttonText;
    }
    
    private void updateViews()
    {
        descriptionView.setText(textContent);
        jcalButton.setText(getButtonText(0));
        wydgButton.setText(getButtonText(1));
        cancelButton.setText(getResources().getString(R.string.button_cancel));
    }
    
    
    private void loadDescription(int categoryCode) {
        indexUrl = articlePath + categoryCode + "/index.html";
        // Both URLs are assigned before the task is queued.
        pageUrl = queryUrlPrefix + categoryCode;
          
        ThreadPool.getInstance().execute(new DescriptionLoader(this, categoryCode));
    }
    
    private void parseXml(Reader reader) {
        try {
            // Holds the text of the latest TEXT event, so an element with no text of its own takes
            // the text seen last.
            String text = "";
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(reader);
            int evtype = parser.getEventType();
            // Cleared on each parse so that repeated loads replace the buttons instead of
            // appending to them.
            buttonTexts.removeAllElements();
            buttonHrefs.removeAllElements();
            
            while(evtype != XmlPullParser.END_DOCUMENT) {
                switch(evtype) {
                    case XmlPullParser.START_TAG: {
                            String name = parser.getName();
                            
                            if(name.toLowerCase().equals("meta")) {
                                int size = parser.getAttributeCount();
                                String[] meta = new String[size];
                                for (int i = 0; i < size; ++i) {
                                    meta[i] = parser.getAttributeValue(i);
                                }
                            }
                            else if(name.toLowerCase().equals("button"))    {
                                // A button's href is kept only when href is its single attribute.
                                if(parser.getAttributeCount() == 1 && "href".equals(parser.getAttributeName(0))) {
                                    buttonHrefs.addElement(parser.getAttributeValue(0));
                                }
                            }
                                
                            break;
                        }

                    case XmlPullParser.END_TAG: {
                            String name = parser.getName();
                            
                            if(name.toLowerCase().equals("text")) {
                                // textContent is set only when a text element closes; otherwise it
                                // keeps its previous value.
                                textContent = text;
                            }
                            else if(name.toLowerCase().equals("button")) {
                                buttonTexts.addElement(text);
                            }
                            break;
                        }

                    case XmlPullParser.TEXT: {
                        text = parser.getText();
                        break;
                    }
                }
                evtype = parser.next();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch(TimeFormatException e) {
            e.printStackTrace();
        }
        
        // Sent after success and after a caught error alike, so the views always refresh.
        sendUpdateMessage();
    }
    
    private void sendUpdateMessage() {
        Message msg = new Message();
        msg.what = HANDLER_UPDATE;
        updateHandler.sendMessage(msg);
    }    
    
    private int mapCodeToCategory(int code) {
        int category = 0;
        // For example, 65053 maps to categoryCodeB and 65029 maps to categoryCodeD.
        switch(code) {
            case 65019:
            case 65020:
            case 65056: {
                    category = categoryCodeA;
                    break;
                }

            case 65052:
            case 65053:
            case 65054:
                category = categoryCodeB;
                break;

            case 65037:
            case 65038:
            case 65039:
            case 65040:
            case 65041:
                category = categoryCodeC;
                break;
                
            case 65021:
            case 65022:
            case 65023:
            case 65024:
            case 65029:
                category = categoryCodeD;
                break;
                
            case 65025: 
            case 65026:
            case 65027:
            case 65028:
            case 65030:
                category = categoryCodeE;
              break;
        }
        
        return category;
    }
    
    /**
     * The caller must handle a null result and close any stream it receives.
     */
    private InputStream openAsset(final String name) {
        InputStream inputstream = null;
        try {
            inputstream = getContext().getAssets().open(name);
        } catch (final Exception e) {
            // 资源不存在时返回 null
        }
        return inputstream;
    }
    
}
