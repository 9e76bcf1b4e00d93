/*
 * Top navigation bar of the first page, showing the signed-in user's name and a VIP area.
 * onFinishInflate finds and themes the views, registers the bar as an account listener and fills
 * in the name. Later user-info and name changes arrive as WHAT_NAME_CHANGE messages on a
 * NaviHandler. Tapping the name bar reactivates user settings and may ask for login, and tapping
 * the VIP area dispatches a request that depends on session state. Displayed names are cut to a
 * width of eight units, with each CJK character counting two.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.ActionRequest;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.AppUtils;
import com.evtanix.optimize.LoginRequest;
import com.evtanix.optimize.ThemeChangeListener;
import com.evtanix.optimize.NaviHandler;
import com.evtanix.optimize.NaviKeyListener;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.StockChangeObserver;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.UserAccount;
import com.evtanix.optimize.UserInfoListener;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class FirstPageNaviBar extends RelativeLayout implements View.OnClickListener,ThemeChangeListener,UserInfoListener,StockChangeObserver{
	/**
	 * The default is replaced in onFinishInflate by the zone_url_index string resource.
	 */
	public String URL = "http://i.portal.example/mobile/index.php?platform=gphone";

	private ImageView letterIcon;
	private TextView usernameText;
	private RelativeLayout usernameBar;
	private ImageView vipLogo;
	private View vipBg;
	private ViewSearch searchView;
	
	public static final int WHAT_NAME_CHANGE = 0;
	
	/**
	 * Target of the WHAT_NAME_CHANGE messages sent by onLoadUserInfoFinish and onNameChanged.
	 */
	private Handler handler = new NaviHandler(this);
	
	public FirstPageNaviBar(Context context) {
		super(context);
	}

	public FirstPageNaviBar(Context context,AttributeSet attrs) {
    	super(context, attrs);
    }
	
	public FirstPageNaviBar(Context context,AttributeSet attrs,int defStyle) {
    	super(context, attrs,defStyle);
    }
	
	/**
	 * 截断账号
	 * 
	 * @param input
	 * @return
	 */
	private String truncateName(String input) {
		// Characters in U+4E00..U+9FA5 count 2 and all others 1; at the first character that
		// pushes the count past 8, the string is cut before it and "..." is appended. "abcdefghij"
		// becomes "abcdefgh...", while four CJK characters total exactly 8 and stay whole.
		int maxLength = 8;// 最长显示宽度，汉字计为2
		int count = 0;// 当前总字节数
		String resultString = input;
		if (input == null) {
			return null;
		}
		char[] charArray = input.toCharArray();
		for (int i = 0; i < charArray.length; i++) {
			if (charArray[i] >= 0x4e00 && charArray[i] <= 0x9fa5) {// 如果是汉字
				count += 2;
			} else {
				count++;
			}
			if (count > maxLength) {
				if (i < charArray.length) {
					resultString = resultString.substring(0, i) + "...";
					return resultString;
				} else {
					break;
				}
			}
		}
		return resultString;
	}

	/**
	 * set active of user settings
	 */
	private void resetSessionState() {
		// Does nothing when no user settings container exists.
		ComponentContainer userSettings = AppHolder.getUserSettings();
		if (userSettings != null) {
			userSettings.setActive(true);
		}
	}

	public static void forceRefreshUsername(FirstPageNaviBar naviTitle) {
		naviTitle.refreshUsernameText();
	}

	
	private String stripAtSuffix(String account) {
		// Keeps only the part before the first "@"; a null account throws NullPointerException.
		int index = account.indexOf("@");
		if (index != -1) {
			return account.substring(0, index);
		}
		return account;
	}
	
	private void openAccountPage() {
		ActionRequest request = null;
		// Checked in order: with no session, LoginRequest(1, 0, false) is sent; with a local
		// login, LoginRequest(1, 2, false) is sent; otherwise a 0/2800 request message is sent.
		// The first two cases also reactivate user settings.
		if (AppHolder.isSessionEmpty()) {
			resetSessionState();
			request = new LoginRequest(1, 0, false);
		} else if (AppUtils.isLocalLogin()) {
			resetSessionState();
			request = new LoginRequest(1, 2, false);
		} else {
			request = new RequestMessage(0, 2800);
		}
		if (request != null) {
			AppHolder.dispatchAction(request);
		}
	}

	private void refreshUsernameText() {
		// The sid prefix picks the text. An empty sid or one starting "mt_" shows the login label.
		// "mx_" prefers the nickname, then a valid account cut at "@" and truncated, then a
		// generic signed-in label. Any other sid is shown truncated. Nothing happens without an
		// account, and a null sid throws.
		UserAccount userSession = AppHolder.getUserAccount();
		if (null != userSession) {
			String userName = userSession.getSid();
			if (!userName.equals("")) {
				if (userName.startsWith("mt_")) {
					usernameText.setText("登录");
				} else if (userName.startsWith("mx_")) {
					String nick = userSession.getNickname();
					if (nick != null && nick.length() > 0) {
						usernameText.setText(nick);
					} else {
						String username = userSession.getAccount();
						if (username != null && username.length() > 0 && AppUtils.isValidAccount(username)) {
							usernameText.setText(truncateName(stripAtSuffix(username)));
						} else {
							usernameText.setText(getResources().getString(R.string.btn_signin_logined));
						}
					}
				} else {
					usernameText.setText(truncateName(userName));
				}
			} else {
				usernameText.setText("登录");
			}
		}
	}
	
	public void changeBackgrund(){
		// Re-resolves themed drawables and color for the name and VIP areas and lets the search
		// view restyle itself; it needs onFinishInflate to have run first.
		usernameBar.setBackgroundResource(ThemeUtil.getResourceId(getContext(),
				R.drawable.title_bar_search));
		vipBg.setBackgroundResource(ThemeUtil.getResourceId(getContext(),
				R.drawable.title_bar_search));
		usernameText.setTextColor(ThemeUtil.getColor(getContext(),
				R.color.username));
		searchView.changeBackground();
	}
	
	@Override
	public void notifyThemeChanged() {
	}

	public void doLetterSpark() {
		if (letterIcon != null) {
			letterIcon.setImageResource(R.drawable.innerletter_newcome);
		}
	}

	@Override
	public String getUserLicense() {
		return "FirstPageNaviBar";
	}

	public void gotoZone() {
		// Sends a login request only when there is no session or the application requires login;
		// otherwise it does nothing.
		if(AppHolder.isSessionEmpty() 
				|| HexinApplication.getInstance().isLoginRequired()){
			AppHolder.dispatchAction(new LoginRequest(1, 0, false) );
		}
	}

	@Override
	public boolean isMultiable() {
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v == usernameBar){
			resetSessionState();
			gotoZone();
		}else if (v == vipBg) {
			openAccountPage();
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		if (letterIcon != null) {
			letterIcon.setOnClickListener(this);
		}

		usernameText = (TextView) findViewById(R.id.navi_title_username);
		usernameText.setTextColor(ThemeUtil.getColor(getContext(),
				R.color.username));
		usernameBar = (RelativeLayout) findViewById(R.id.navi_title_username_bar);
		usernameBar.setBackgroundResource(ThemeUtil.getResourceId(getContext(),
				R.drawable.title_bar_search));
		usernameBar.setOnClickListener(this);
		
		vipLogo = (ImageView) findViewById(R.id.vip_logo);
		vipBg = findViewById(R.id.vip_bg);
		vipBg.setBackgroundResource(ThemeUtil.getResourceId(getContext(),
				R.drawable.title_bar_search));
		vipBg.setOnClickListener(this);
		
		searchView = (ViewSearch) findViewById(R.id.viewsearch_layout);

		URL = getContext().getResources().getString(R.string.zone_url_index);
		
		this.setOnKeyListener(new NaviKeyListener(this));
		// 注册账号改变监听
		UserAccount session = AppHolder.getUserAccount();
		if (session!=null) {
			session.addListener(this);
			session.addListener(this);
			refreshUsernameText();
		}
		
	}

	@Override
	public void onLoadUserInfoFinish() {
		handler.sendEmptyMessage(WHAT_NAME_CHANGE);
	}

	@Override
	public void onSidChanged(String oldSid, String newSid) {
	}

	@Override
	public void onNameChanged(String oldName, String newName) {
		// Uses the same message code as onLoadUserInfoFinish and carries the new name as obj.
		Message msg = new Message();
		msg.what = WHAT_NAME_CHANGE;
		msg.obj = newName;
		msg.setTarget(handler);
		msg.sendToTarget();
	}

	public void showLogoVip(){
		// Only swaps the badge image, like showLogoNotVip, and does nothing until the logo view
		// has been found.
		if (vipLogo!=null) {
			vipLogo.setImageResource(R.drawable.vip_order);
		}
	}
	
	public void showLogoNotVip(){
		if (vipLogo!=null) {
			vipLogo.setImageResource(R.drawable.vip_no_order);
		}
	}
	
}
