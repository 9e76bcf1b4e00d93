/*
 * Top bar of the home page, showing the current user name, a search view and an optional settings
 * button. It subscribes to the UserAccount on inflation. Name changes and finished user-info loads
 * are turned into WHAT_NAME_CHANGE messages on its handler rather than updating views directly.
 * refreshUserName picks the label from the account's user-name prefix, nickname or email, shortens
 * long names, and then calls back the registered LoginListener. Tapping the name marks the user
 * settings container for refresh and, when there is no session or the user is temporary,
 * dispatches a login request; the settings button dispatches a page request.
 */
package com.evtanix.android.component.huaxin;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.ViewSearch;
import com.evtanix.optimize.NaviBarKeyListener;
import com.evtanix.optimize.NaviBarNameHandler;
import com.evtanix.optimize.LoginListener;
import com.evtanix.optimize.ThemeChangeListener;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.UserAccount;
import com.evtanix.optimize.UserInfoListener;
import com.evtanix.optimize.LoginRequest;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.PreferenceUtil;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.StockChangeObserver;
import com.evtanix.optimize.AppUtils;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class FirstPageNaviBarHuaxin extends RelativeLayout implements View.OnClickListener, ThemeChangeListener, UserInfoListener, StockChangeObserver
{
    /**
     * Message code used both for name changes, which carry the new name in obj, and for finished
     * user-info loads, which carry no obj.
     */
    public static final int WHAT_NAME_CHANGE = 0;
    
    private TextView userNameText;

    private RelativeLayout userNameBar;

    private ViewSearch searchView;
    
    private LoginListener loginListener;

    private ImageButton settingButton;

    /**
     * Created with the view, before onFinishInflate registers this bar with the account, so name
     * events posted to it already have a target.
     */
    private Handler handler = new NaviBarNameHandler(this);
    public FirstPageNaviBarHuaxin(Context context)
    {
        super(context);

    }

    public FirstPageNaviBarHuaxin(Context context, AttributeSet attrs)
    {
        super(context, attrs);

    }

    public FirstPageNaviBarHuaxin(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

    }

    public void changeBackgrund()
    {
        // Reapplies the same themed resources that onFinishInflate sets, then lets the search view
        // restyle itself.
        userNameBar.setBackgroundResource(ThemeUtil.getDrawableRes(getContext(), R.drawable.title_bar_search));
        userNameText.setTextColor(ThemeUtil.getColor(getContext(), R.color.username));

        searchView.changeBackground();
    }

    @Override
    public String getUserLicense()
    {
        return "FirstPageNaviBar";
    }

    /**
     * 名称超过8个字符宽度（汉字算2个）时截断并加省略号
     */
    private String shortenName(String name)
    {
        String result = null;
        if (name != null)
        {
            // Width limit, in units where a CJK ideograph counts 2 and any other char counts 1.
            int nameLen = 8;
            boolean truncated = false;
            char[] chars = name.toCharArray();
            int len = 0;
            for (int i = 0; i < chars.length; i++)
            {
                char aChar = chars[i];

                // The range 0x4E00 to 0x9FA5 covers the common CJK unified ideographs.
                if ((aChar >= 0x4E00) && (aChar <= 0x9FA5))
                {
                    len += 2;
                }
                else
                {
                    len += 1;
                }
                // Cuts before the char that pushed the width past 8. For ten ASCII letters, i = 8
                // gives len 9, so eight letters plus "..." are kept. Five ideographs overflow at i
                // = 4, so four are kept.
                if (len > nameLen && i < chars.length)
                {
                    truncated = true;
                    result = name.substring(0, i) + "...";
                    break;
                }
            }

            if (truncated)
            {
                name = result;
            }
            // Null input returns null, and names that fit come back unchanged.
            result = name;
        }
        return result;
    }

    public void gotoZone()
    {
        // Only users without a session, or temporary users, are sent to login. Otherwise a tap
        // only sets the refresh flag.
        if (AppHolder.isSessionEmpty() || HexinApplication.getInstance().isTempUser())
        {
            AppHolder.dispatchAction(new LoginRequest(1, 0, false));
        }
    }

    @Override
    public boolean isMultiable()
    {
        return false;
    }

    @Override
    public void notifyThemeChanged()
    {
    }

    @Override
    public void onClick(View v)
    {
        if (v == userNameBar)
        {
            // The refresh flag is set before any login request is dispatched.
            refreshPage();
            gotoZone();
        }
        else if(v == settingButton)
        {
            AppHolder.dispatchAction(new RequestMessage(1,2282));
        }

    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        userNameText = (TextView) findViewById(R.id.navi_title_username);
        userNameText.setTextColor(ThemeUtil.getColor(getContext(), R.color.username));
        userNameBar = (RelativeLayout) findViewById(R.id.navi_title_username_bar);
        userNameBar.setBackgroundResource(ThemeUtil.getDrawableRes(getContext(), R.drawable.title_bar_search));
        userNameBar.setOnClickListener(this);
        
        // When this stored flag is true (it defaults to false), the name bar is hidden.
        if(PreferenceUtil.getBoolean(getContext(), "is_sywg_login_activated", "_key_sywg_activate", false))
        {
            userNameBar.setVisibility(GONE);
        }

        searchView = (ViewSearch) findViewById(R.id.viewsearch_layout);
        setOnKeyListener(new NaviBarKeyListener(this));
        UserAccount session = AppHolder.getUserAccount();
        // If there is no account at inflation time, the bar neither subscribes nor sets any name
        // text.
        if (session != null)
        {
            session.addListener(FirstPageNaviBarHuaxin.this);
            session.addListener(FirstPageNaviBarHuaxin.this);
            refreshUserName();
        }
        settingButton = (ImageButton)findViewById(R.id.navi_title_setting);
        // The layout may omit the settings button, so it is null-checked, unlike the other views.
        if(settingButton != null)
        {
            settingButton.setOnClickListener(this);
        }
    }

    @Override
    public void onLoadUserInfoFinish()
    {
        // No name is attached; the message only signals that user data changed.
        handler.sendEmptyMessage(WHAT_NAME_CHANGE);

    }

    @Override
    public void onSidChanged(String oldSid, String newSid)
    {
    }

    @Override
    public void onNameChanged(String oldName, String newName)
    {
        // Sent through the handler, with the new name in obj, rather than touching userNameText
        // here.
        Message msg = new Message();
        msg.what = WHAT_NAME_CHANGE;
        msg.obj = newName;
        msg.setTarget(handler);
        msg.sendToTarget();
    }

    public static void refreshUserNameOf(FirstPageNaviBarHuaxin firstPageNaviBarTwo)
    {
        firstPageNaviBarTwo.refreshUserName();
    }

    /**
     * 根据账号类型刷新用户名显示
     */
    private void refreshUserName()
    {
        UserAccount session = AppHolder.getUserAccount();
        if (session != null)
        {
            String accountType = session.getUserName();
            // getUserName must not return null here. An empty name shows the login prompt.
            if (!accountType.equals(""))
            {
                // mt_ accounts show the same login prompt and do not call back the LoginListener.
                if (accountType.startsWith("mt_"))
                {
                    userNameText.setText("登录");
                }
                else if(accountType.startsWith("mx_"))
                {
                    // mx_ accounts use a non-empty nickname first, shown unshortened. Failing
                    // that, an email account shows the shortened part before the @, and anything
                    // else shows the localized logged-in label.
                    String displayName = "";
                    String nickname = session.getNickname();
                    if (nickname != null && nickname.length() > 0)
                    {
                        displayName = nickname;
                    }
                    else
                    {
                        String userName = session.getAccount();
                        if (userName != null && userName.length() > 0 && AppUtils.isEmail(userName))
                        {
                            String val = stripEmailDomain(userName);
                            displayName = shortenName(val);
                        }
                        else
                        {
                            displayName = getResources().getString(R.string.btn_signin_logined);
                            
                        }
                    }
                    userNameText.setText(displayName);
                    // The listener is called after the text is set, so the page sees the bar
                    // already updated.
                    if(loginListener != null)
                    {
                        loginListener.setNameOnClick();
                    }
                }
                else
                {
                    // Any other non-empty name is shown shortened; for example, a ten-letter ASCII
                    // name becomes its first eight letters plus "...".
                    userNameText.setText(shortenName(accountType));
                    if(loginListener != null)
                    {
                        loginListener.setNameOnClick();
                    }
                }
            }
            else
            {
                userNameText.setText("登录");
            }
        }
    }

    /**
     * 剔除@后面的邮箱地址
     * 
     * @param userName
     *            邮箱地址
     * @return 剔除后的邮箱地址
     */
    private String stripEmailDomain(String userName)
    {
        // Keeps the text before the first @, so "abc@xyz" becomes "abc". Input without an @ is
        // returned as is.
        if(userName.indexOf("@") != -1)
        {
            userName = userName.substring(0,userName.indexOf("@"));
        }
        return userName;
        
    }

    private void refreshPage()
    {
        // Does nothing when no user settings container is available.
        ComponentContainer model = AppHolder.getUserSettings();
        if (model != null)
        {
            model.setNeedRefresh(true);
        }
    }
    /***
     * 注册登陆监听
     * @param listener
     */
    public void registerOnLoginLister(LoginListener listener)
    {
        // Null is ignored, keeping any earlier listener.
        if(listener != null)
        {
            this.loginListener = listener;
        }
    }
}
