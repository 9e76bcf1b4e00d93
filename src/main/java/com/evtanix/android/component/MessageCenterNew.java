/*
 * Shows one category of messages in a pull-to-refresh expandable list, grouped by calendar day,
 * and tracks which messages have been read. Each time the page comes to the foreground, read
 * states are reloaded from a cache file. The page then either rebuilds the list from memory or
 * calls requestMessages, which first shows the per-category cache file and then hands a formatted
 * query URL to a MessageRequestTask on the thread pool. showNormal sorts messages with
 * messageComparator, and groupByDate turns them into the groups the adapter displays. For the
 * all-messages category only unread messages are listed, and older pages are requested until
 * twenty are shown or seven pages have been fetched.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.view.PullToRefreshExpandableListView;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.MessageComparator;
import com.evtanix.optimize.MessageGroup;
import com.evtanix.optimize.MessageGroupClickListener;
import com.evtanix.optimize.MessageItem;
import com.evtanix.optimize.MessageListAdapter;
import com.evtanix.optimize.MessageListScrollListener;
import com.evtanix.optimize.MessageListItem;
import com.evtanix.optimize.MessageRequestTask;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.PageFocusListener;
import com.evtanix.optimize.ReadStateReceiver;
import com.evtanix.optimize.ReadStateTask;
import com.evtanix.optimize.PullRefreshListener;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.SharedPrefs;
import com.evtanix.optimize.StyleAttrs;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.ThreadPool;
import com.evtanix.optimize.UserAccount;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageCenterNew extends PullToRefreshExpandableListView implements ExpandableListView.OnChildClickListener, ComponentLifecycle2, PullRefreshListener, PageFocusListener {

	public static String TAG = "MessageCenterNew";

	public static int BMSGTYPE_COUNT = 5;// 有几个tab

	public static int BMSGTYPE_ALL = 0;// 全部标签
	public static int BMSGTYPE_GGDT = 1;
	public static int BMSGTYPE_AYH = 2;// @好友标签
	public static int BMSGTYPE_GSQX = 3;
	public static int BMSGTYPE_XTXX = 4;// 系统消息标签
	/**
	 * Subdirectory of the app cache directory; it holds the "states" read-state file and one
	 * message file per msgType, named by that number.
	 */
	private static String CACHE_DIR_NAME = "messagecenternew";
	
	public static String TYPE_OLD = "old";
	public static String TYPE_NEW = "new";
	public static int OPERATYPE_PUSH = 1;
	public static int OPERATYPE_ZNX = 2;
	public static int OPERATYPE_WXTS = 3;
	public static String ID = "id";
	public static String TITLE = "title";
	public static String SEQ = "seq";
	public static String RTIME = "rtime";
	public static String TIME = "time";
	public static String URL = "url";
	public static String TOP = "top";
	public static String DEL = "del";
	public static String OPERATYPE = "operatype";
	public static String BMSGTYPE = "bmsgtype";
	public static String CTIME = "ctime";
	public static String TYPE = "type";
	public static String ISREAD = "isread";
	public static String STOCKCODE = "stockcode";
	public static String USERNAME = "username";
	/**
	 * Placeholders are filled in order by requestMessages: user name, user id, the platform
	 * "gphone", the "for" shared preference, the request type, msgType and the last read time.
	 * initViews appends this to the interface base string.
	 */
	public static String URL_PREFIX = "reqtype=getinfo&username=%s&userid=%s&platform=%s&for=%s&type=%s&msgtype=%s&time=%s";
	public static String LIST_POSITION = "list_position";
	public static int INVALIDATA_LIST_POSITION = -1;

	/**
	 * initViews appends msgType to this action, so each category instance only receives its own
	 * broadcast, e.g. msgType 4 listens for the action ending in "ReadChage4".
	 */
	public static String READ_STATE_CHANGE_ACTION = "com.evtanix.android.component.MessageCenterNew.ReadChage";

	public static final int REQUEST_TIME_OUT = 10 * 1000;// 请求超时
	public static final long REQUEST_TIME_GAP = 5 * 60 * 1000;// 请求间隔时间5分钟
	private Context context = null;
	private LayoutInflater inflater = null;

	public ArrayList groups = null;// 存放日期分组
	public ArrayList messages = null;// 存放消息对象
	public ArrayList unreadMessages = null;// 存放未读的消息对象
	/**
	 * The time part of each key is epoch milliseconds produced by makeReadKey, not the raw time
	 * string. readReadStatesFromCache depends on this, because it parses that part as a long.
	 * onForeground replaces the whole map with the cached copy.
	 */
	public HashMap readStates = null;// 存放已读状态 格式：key：消息时间#消息id#操作类型，value：是否已读
	/**
	 * Set on every requestMessages call and zero before the first one, so the first onForeground
	 * always finds the five-minute gap exceeded and requests.
	 */
	private long lastRequestTime = 0;
	/**
	 * Can be overridden by styled attribute index 5 in initAttributes. It selects the cache file
	 * name, the broadcast action suffix, the msgtype query parameter and whether the unread-only
	 * paging path is used.
	 */
	private int msgType = BMSGTYPE_GGDT;
	private String urlTemplate = "";
	private SharedPrefs commonParams = null;
	private UserAccount userInfo = null;
	private String username = null;
	private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy/MM/dd");
	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	private String cacheDir = null;// 缓存根目录
	private Handler handler = null;
	private MessageListAdapter adapter = null;
	public boolean cacheEnabled = true;// 读取缓存标志
	private TextView noMessageView = null;
	private FrameLayout.LayoutParams noMessageLayoutParams = null;
	private TextView groupHeaderView = null;
	private ExpandableListView listView = null;
	private boolean hasClickedChild = false;
	private ReadStateReceiver readStateReceiver = null;
	private IntentFilter readStateFilter = null;
	/**
	 * groupByDate clears this while it rebuilds groups and sets it again when done; other classes
	 * read it through accessDataLoaded.
	 */
	private boolean dataLoaded = false;// 是否数据加载过了
	/**
	 * Incremented once per older-page request from loadMoreIfNeeded and reset in onForeground;
	 * hasMoreData stops paging at 7.
	 */
	private int olderPageCount = 0;// 加载旧数据的次数
	
	/**
	 * requestMessages sends the time of element 0 for new requests and of the last element for old
	 * ones, so this ordering decides which times go to the server.
	 */
	public Comparator messageComparator = new MessageComparator(this);

	/**
	 * List, adapter and collections are not created here; initViews builds them from
	 * onFinishInflate.
	 */
	public MessageCenterNew(Context context) {
		super(context);
		initAttributes(context, null);
	}

	public MessageCenterNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	/**
	 * The static accessors let classes that are handed this instance read fields and call private
	 * helpers. Each one only forwards to or reads a member, except accessSetCanLoadMore, which
	 * writes the inherited loadMoreEnabled that hasMoreData returns as its final check.
	 */
	public static int accessMsgType(MessageCenterNew messageCenter) {
		return messageCenter.msgType;
	}

	public static String accessReadKey(MessageCenterNew messageCenter, String id, String operaType, String messageTime) {
		return messageCenter.makeReadKey(id, operaType, messageTime);
	}

	public static ArrayList accessParseMessageList(MessageCenterNew messageCenter, String json, int cache) {
		return messageCenter.parseMessageList(json, cache);
	}

	public static void accessSetHeaderText(MessageCenterNew messageCenter, int position) {
		messageCenter.setHeaderText(position);
	}

	public static void accessMarkRead(MessageCenterNew messageCenter, MessageItem msg) {
		messageCenter.markRead(msg);
	}

	public static void accessWriteMessagesToCache(MessageCenterNew messageCenter, ArrayList messages) {
		messageCenter.writeMessagesToCache(messages);
	}

	public static void accessSaveReadStates(MessageCenterNew messageCenter, HashMap readStates) {
		messageCenter.saveReadStates(readStates);
	}

	public static boolean accessSetCanLoadMore(MessageCenterNew messageCenter, boolean canLoadMore) {
		messageCenter.loadMoreEnabled = canLoadMore;
		return canLoadMore;
	}

	public static LayoutInflater accessInflater(MessageCenterNew messageCenter) {
		return messageCenter.inflater;
	}

	public static Context accessContext(MessageCenterNew messageCenter) {
		return messageCenter.context;
	}

	public static boolean accessDataLoaded(MessageCenterNew messageCenter) {
		return messageCenter.dataLoaded;
	}

	public static SimpleDateFormat accessDateTimeFormat(MessageCenterNew messageCenter) {
		return messageCenter.dateTimeFormat;
	}

	public static SimpleDateFormat accessTimeFormat(MessageCenterNew messageCenter) {
		return messageCenter.timeFormat;
	}

	public static Handler accessHandler(MessageCenterNew messageCenter) {
		return messageCenter.handler;
	}
	
	/**
	 * Adds the item counts of every group before groupPosition, then the child index, to give an
	 * index into the list that groupByDate consumed. For example, with groups of 3 and 2 items,
	 * group 1 child 1 gives 3 + 1 = 4.
	 */
	private int getFlatPosition(int groupPosition, int childPosition){
		int flatPosition = 0;
		for(int i = 0; i < groupPosition; i++){
			if(groups.size() > 0){
				flatPosition += ((MessageGroup)groups.get(i)).items.size();
			}
		}
		flatPosition += childPosition;
		return flatPosition;
	}

	/**
	 * Builds "<millis>#<id>#<operaType>" from the "yyyy-MM-dd HH:mm:ss" time string. Callers pass
	 * the message rtime, so the key follows rtime rather than the numeric time field.
	 */
	private String makeReadKey(String id, String operaType, String messageTime) {
		Date time = null;
		try {
			time = dateTimeFormat.parse(messageTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time.getTime() + "#"+ id +"#"+ operaType;
	}

	/**
	 * The cache flag 1 marks input read from the cache file: only that form carries the username
	 * and each item's isread value. The method returns null when "count" differs from the list
	 * length. It returns the items gathered so far when the JSON is malformed, and only keeps
	 * messages whose rtime falls inside the seven-day window.
	 */
	private ArrayList parseMessageList(String json, int cache) {
		JSONObject obj = null;

		Logger.log(TAG, "##jsonString##" + json);

		// A null string becomes empty, so the JSONObject constructor throws and the caught
		// exception leaves an empty list.
		if (json == null) {
			json = "";
		}

		ArrayList ret = new ArrayList();
		try {
			obj = new JSONObject(json);
			// This stored name is later compared with the current account in requestMessages to
			// reject another user's cache.
			if (cache == 1) {
				username = obj.getString(USERNAME);
			}
			JSONArray messageList = obj.getJSONArray("list");

			// writeMessagesToCache writes count equal to the number of items, so a cache file it
			// produced passes this check.
			if (obj.getInt("count") != messageList.length()) {
				return null;
			} else {
				for (int i = 0; i < messageList.length(); i++) {
					JSONObject o = messageList.getJSONObject(i);

					MessageItem msge = new MessageItem(this);

					MessageItem.setId(msge, o.getString(ID));
					MessageItem.setTitle(msge, o.getString(TITLE));
					MessageItem.setTime(msge, o.getLong(TIME));
					MessageItem.setOperaType(msge, o.getInt(OPERATYPE));
					MessageItem.setBmsgType(msge, o.getInt(BMSGTYPE));
					MessageItem.setRtime(msge, o.getString(RTIME));
					MessageItem.setTop(msge, o.getString(TOP));
					MessageItem.setDel(msge, o.getString(DEL));

					// Items from the server keep whatever read flag MessageItem starts with; their
					// state comes from readStates instead.
					if (cache == 1) {
						MessageItem.setRead(msge, o.getBoolean(ISREAD));
					}
					// Extra fields depend on the operation type: the ZNX type carries a url, the
					// PUSH type carries seq, ctime, stock code and type, and the WXTS type carries
					// only seq.
					if (MessageItem.getOperaType(msge) == OPERATYPE_ZNX) {
						MessageItem.setUrl(msge, o.getString(URL));
					}
					if (MessageItem.getOperaType(msge) == OPERATYPE_PUSH) {
						MessageItem.setSeq(msge, o.getString(SEQ));
						MessageItem.setCtime(msge, o.getString(CTIME));
						MessageItem.setStockCode(msge, o.getString(STOCKCODE));
						MessageItem.setType(msge, o.getInt(TYPE));
					}
					if (MessageItem.getOperaType(msge) == OPERATYPE_WXTS) {
						MessageItem.setSeq(msge, o.getString(SEQ));
					}

					// 只显示近一周信息
					try {
						// A message whose rtime cannot be parsed is skipped, because the exception
						// is caught before the add.
						long sevenDayTime = dateTimeFormat.parse(MessageItem.getRtime(msge)).getTime();
						if (sevenDayTime > getSevenDayTimeMillis()) {
							ret.add(msge);
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return ret;
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		// The TypedArray must be recycled after use, which the last line does.
		TypedArray a = context.obtainStyledAttributes(attrs, StyleAttrs.PullToRefresh);

		if (a.hasValue(5)) {
			msgType = a.getInteger(5, BMSGTYPE_GGDT);
		}
		a.recycle();
	}

	/**
	 * Subtracts the hours, minutes and seconds elapsed today to reach midnight (the milliseconds
	 * of the current second remain), then subtracts six days. At 15:30:20 this gives 00:00:20
	 * minus the sub-second part, six days back, so the window is today plus six earlier days. Each
	 * product fits in an int: at most 82,800,000 and 518,400,000.
	 */
	private long getSevenDayTimeMillis() {
		long currentTime = System.currentTimeMillis();
		Calendar cal = Calendar.getInstance();
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);
		currentTime = currentTime - hour * 60 * 60 * 1000 - minute * 60 * 1000 - second * 1000;
		return currentTime -= 6 * 24 * 60 * 60 * 1000;
	}

	/**
	 * Returns false once groups exist and there are 20 or more unread messages, or after seven
	 * older pages. Otherwise it returns loadMoreEnabled, so 5 unread messages keep paging only
	 * while load-more is enabled.
	 */
	private boolean hasMoreData() {
		if (groups != null && unreadMessages != null) {
			if (groups.size() > 0 && unreadMessages.size() > 19) {
				return false;
			}
		}
		
		// 最多加载7次旧数据
		if (olderPageCount >= 7) {
			return false;
		}

		return loadMoreEnabled;
	}

	/**
	 * Expects input sorted so that messages of the same day are adjacent; otherwise one day would
	 * form several groups. With days A, A, B: i=0 opens A, i=1 is appended, and i=2 closes A,
	 * opens B, sets updateLast, then appends and adds B, giving [A(2), B(1)]. A single message
	 * opens its group and is added at once; an empty list leaves groups empty.
	 */
	private void groupByDate(ArrayList messageArray) {
		dataLoaded = false;
		groups.clear();
		MessageGroup group = new MessageGroup(this);
		boolean updateLast = false;

		for (int i = 0; i < messageArray.size(); i++) {
			MessageItem msg = (MessageItem) messageArray.get(i);
			long time = MessageItem.getTime(msg);
			Date t = null;

			try {
				t = dateTimeFormat.parse(MessageItem.getRtime(msg));
			} catch (ParseException e) {
				e.printStackTrace();
			}

			String readCacheKey = makeReadKey(MessageItem.getId(msg), "" + MessageItem.getOperaType(msg), MessageItem.getRtime(msg));
			// Only fills in keys that are not yet present, so states loaded from the file or set
			// by markRead take precedence over the message's own flag.
			if (!readStates.containsKey(readCacheKey)) {
				readStates.put(readCacheKey, MessageItem.isRead(msg));
			}

			String datestr = dayFormat.format(t);
			if (group.date == null) {
				group.date = datestr; // 日期
				group.time = time;
				group.items = new ArrayList();
				updateLast = i == messageArray.size() - 1;
			} else if (group.date.equals(datestr) && i < messageArray.size() - 1) {

			} else {
				if (!group.date.equals(datestr)) {
					groups.add(group);
					group = new MessageGroup(this);
					group.date = datestr; // 日期
					group.time = time;
					group.items = new ArrayList();
					updateLast = i == messageArray.size() - 1;
				} else {
					updateLast = i == messageArray.size() - 1;
				}
			}

			group.items.add(msg);

			if (updateLast) {
				groups.add(group);
			}
		}
		dataLoaded = true;
	}

	/**
	 * Optionally shows the cache file first, then picks the since-time and submits the request
	 * task with the cache flag, the URL, the type and the cached list.
	 */
	private void requestMessages(String type) {
		ArrayList cacheMessages = null;
		String requestType = null;
		long lastReadTime = 0;

			if (cacheEnabled) {
				showLoadingMan();
				cacheMessages = readMessagesFromCache();

				// 防止用户切换后，读到其他用户的消息
				if (username == null) {
					if (userInfo.getUserName() != null) {
						cacheMessages.clear();
						cacheMessages = null;
					}
				} else {
					if (username.equals(userInfo.getUserName())) {

					} else {
						cacheMessages.clear();
						cacheMessages = null;
					}
				}

				// The day header stays hidden until updateEmptyView finds groups to show.
				groupHeaderView.setVisibility(View.INVISIBLE);
				if (cacheMessages != null && cacheMessages.size() > 0) {
					Collections.sort(cacheMessages, messageComparator);
					lastReadTime = MessageItem.getTime((MessageItem) cacheMessages.get(0));
					groups.clear();
					messages.clear();
					messages.addAll(cacheMessages);
					// Passing false keeps loadMoreIfNeeded from starting an older-page request
					// just for displaying the cache.
					showNormal(false);
				}
			}
			requestType = type == null ? TYPE_NEW : type;
			lastRequestTime = System.currentTimeMillis();
			// Every caller in this class passes TYPE_NEW, TYPE_OLD or null, so the identity
			// comparison matches them. An old request with no messages sends the current time.
			if (requestType == TYPE_NEW) {
				if (messages.size() > 0) {
					lastReadTime = MessageItem.getTime((MessageItem) messages.get(0));
				}
					
			} else if (requestType == TYPE_OLD) {
				if (messages.size() > 0) {
					lastReadTime = MessageItem.getTime((MessageItem) messages.get(messages.size() - 1));
				} else {
					lastReadTime = System.currentTimeMillis();
				}
			}
		
		String lastReadTimeString = "";
		// Zero means no message time is known, so the time parameter is sent empty.
		if (lastReadTime != 0) {
			lastReadTimeString = lastReadTime + "";
		}
		
		final String requestUrl = String.format(urlTemplate, userInfo.getUserName(), userInfo.getUserId(), "gphone", commonParams.getValue("for"),
				requestType, msgType, lastReadTimeString);
		Logger.log("MessageCenterNew", "##url##" + requestUrl);

		final boolean isCache = cacheEnabled;
		final String type_ = requestType;
		final ArrayList cachedMessages_ = cacheMessages;

		ThreadPool.getExecutor().execute(new MessageRequestTask(this, isCache, requestUrl, type_, cachedMessages_));
	}

	/**
	 * Keeps in unreadMessages only those messages whose read key is missing or false, and groups
	 * just those. Read messages therefore disappear from the all-messages list on the next
	 * rebuild.
	 */
	private void refreshGroups() {
		Collections.sort(messages, messageComparator);
		unreadMessages.clear();
		if (messages != null) {
			for (int i = 0; i < messages.size(); i++) {
				MessageItem msg = (MessageItem) messages.get(i);
				if (readStates.get(makeReadKey(MessageItem.getId(msg), "" + MessageItem.getOperaType(msg), MessageItem.getRtime(msg))) == null ||

				!(Boolean) readStates.get(makeReadKey(MessageItem.getId(msg), "" + MessageItem.getOperaType(msg), MessageItem.getRtime(msg)))) {
					unreadMessages.add(msg);
				}
			}
		}

		groupByDate(unreadMessages);
		adapter.notifyDataSetChanged();
	}

	private void loadMoreIfNeeded(boolean updateList) {
		refreshGroups();
		// 如果总量少于20，加载旧数据
		boolean needMore = hasMoreData();

		// An updateList of false never requests; when no request is made, the empty view or the
		// group header is refreshed instead.
		if (needMore && updateList) {
			olderPageCount += 1;
			requestMessages(TYPE_OLD);
		} else {
			updateEmptyView();
		}
	}

	/**
	 * Sets the state to true in memory, posts a ReadStateTask on the UI handler and redraws the
	 * adapter. The message stays in unreadMessages until refreshGroups runs again.
	 */
	private void markRead(MessageItem msg) {
		String key = makeReadKey(MessageItem.getId(msg), "" + MessageItem.getOperaType(msg), MessageItem.getRtime(msg));

		// 页面上更新状态
		readStates.put(key, true);

		handler.post(new ReadStateTask(this));

		adapter.notifyDataSetChanged();
	}

	/**
	 * The all-messages category lists only unread messages and may page; every other category
	 * lists all messages in sorted order.
	 */
	public void showNormal(boolean updateList) {
		if (msgType == BMSGTYPE_ALL) {
			loadMoreIfNeeded(updateList);
		} else {
			Collections.sort(messages, messageComparator);
			groupByDate(messages);
			adapter.notifyDataSetChanged();
			updateEmptyView();
		}
	}

	/**
	 * Expands every group so that flat positions line up with rows. The header text is set for the
	 * first visible position minus one.
	 */
	private void updateEmptyView() {
		if (groups != null && groups.size() > 0) {
			refreshableViewHolder.removeView(noMessageView);
			groupHeaderView.setVisibility(View.VISIBLE);
			for (int i = 0; i < groups.size(); i++) {
				listView.expandGroup(i);
			}
			setHeaderText(listView.getFirstVisiblePosition() - 1);
		} else {
			// The tip view is removed before it is added, because adding a view that already has a
			// parent throws.
			refreshableViewHolder.removeView(noMessageView);
			groupHeaderView.setVisibility(View.INVISIBLE);
			refreshableViewHolder.addView(noMessageView, noMessageLayoutParams);
			refreshableViewHolder.setBackgroundColor(0xFF000000);
		}
	}

	/**
	 * Reads the whole "states" file, sized by available(). A missing file leaves an empty string,
	 * whose split yields one empty entry that is skipped, so an empty map comes back. Entries look
	 * like "key=value@@". Only keys whose time part is inside the seven-day window are kept, and
	 * any value other than "false" (case-insensitive) counts as read.
	 */
	private HashMap readReadStatesFromCache() {
		HashMap ret = new HashMap();
		// 如果文件目录不存在则建立
		File dir = new File(cacheDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		File file = new File(cacheDir + File.separator + "states");
		String cacheString = "";
		try {
			InputStream is = new FileInputStream(file);
			int size = is.available();

			byte[] buffer = new byte[size];
			is.read(buffer);

			cacheString = new String(buffer, "utf-8");

			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		String[] states = cacheString.split("@@");
		for (int i = 0; i < states.length; i++) {
			if (states[i] != null && !states[i].equalsIgnoreCase("")) {
				String[] s = states[i].split("=");

				// 只保留近一周缓存
				String oldMessageTime = s[0].split("#")[0];
				if (Long.parseLong(oldMessageTime) > getSevenDayTimeMillis()) {
					ret.put(s[0], !s[1].equalsIgnoreCase("false"));
				}
			}
		}
		return ret;
	}

	/**
	 * Overwrites the file with every entry as "key=value@@". The boolean values print as "true" or
	 * "false", which readReadStatesFromCache parses back.
	 */
	private void saveReadStates(HashMap readStates) {
		// 如果文件目录不存在则建立
		File dir = new File(cacheDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		File file = new File(cacheDir + File.separator + "states");

		String output = "";
		Set set = readStates.entrySet();

		for (Object item : set) {
			Map.Entry entry = (Map.Entry) item;
			String key = (String) entry.getKey();
			output += key + "=" + entry.getValue() + "@@";
		}

		try {
			FileOutputStream os = new FileOutputStream(file);

			os.write(output.getBytes("utf-8"));
			os.flush();
			os.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The file is named by the msgType number. A missing file gives an empty string, which
	 * parseMessageList turns into an empty list.
	 */
	private ArrayList readMessagesFromCache() {
		// 如果文件目录不存在则建立
		File dir = new File(cacheDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		File file = new File(cacheDir + File.separator + msgType);
		String cacheString = "";
		try {
			InputStream is = new FileInputStream(file);
			int size = is.available();

			byte[] buffer = new byte[size];
			is.read(buffer);

			cacheString = new String(buffer, "utf-8");

			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return parseMessageList(cacheString, 1);
	}
	
	/**
	 * Writes at most the first 20 messages together with the current user name, and sets count to
	 * the number written. If building the JSON fails, an empty string is written, which later
	 * reads back as an empty list.
	 */
	private void writeMessagesToCache(ArrayList messages) {
		// 如果文件目录不存在则建立
		File dir = new File(cacheDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		File file = new File(cacheDir + File.separator + msgType);
		JSONObject json = new JSONObject();
		String output = "";
		try {
			json.put(USERNAME, userInfo.getUserName());
		
			int size = messages.size() < 20 ? messages.size() : 20;
			json.put("count", size);
			JSONArray ja = new JSONArray();
			for (int i = 0; i < (messages.size() < 20 ? messages.size() : 20); i++) {
				JSONObject jo = new JSONObject();
				MessageItem msg = (MessageItem) messages.get(i);
				jo.put(ID, MessageItem.getId(msg));
				jo.put(BMSGTYPE, MessageItem.getBmsgType(msg));
				jo.put(ISREAD, MessageItem.isRead(msg));
				jo.put(OPERATYPE, MessageItem.getOperaType(msg));
				jo.put(TYPE, MessageItem.getType(msg));
				jo.put(CTIME, MessageItem.getCtime(msg));
				jo.put(DEL, MessageItem.getDel(msg));
				jo.put(RTIME, MessageItem.getRtime(msg));
				jo.put(SEQ, MessageItem.getSeq(msg));
				jo.put(STOCKCODE, MessageItem.getStockCode(msg));
				jo.put(TIME, MessageItem.getTime(msg));
				jo.put(TITLE, MessageItem.getTitle(msg));
				jo.put(TOP, MessageItem.getTop(msg));
				jo.put(URL, MessageItem.getUrl(msg));
				ja.put(jo);
			}
			json.put("list", ja);
			output = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			FileOutputStream os = new FileOutputStream(file);

			os.write(output.getBytes("utf-8"));
			os.flush();
			os.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void setHeaderText(int groupPosition) {
		groupHeaderView.setText(getGroupTitle(groupPosition));

	}

	/**
	 * Counts flat rows including group header rows, starting at -1 for the first header. With
	 * groups of 2 and 1 items, -1 to 1 give group 0 and 2 to 3 give group 1. Anything past the end
	 * gives "".
	 */
	private String getGroupTitle(int childPosition) {
		int k = -1;
		for (int i = 0; i < groups.size(); i++) {
			if (k == childPosition) {
				return ((MessageGroup) groups.get(i)).date;
			}

			k++;

			for (int j = 0; j < ((MessageGroup) groups.get(i)).items.size(); j++) {
				if (k == childPosition) {
					return ((MessageGroup) groups.get(i)).date;
				}
				k++;
			}
		}

		return "";
	}

	/**
	 * Runs on every foreground, so a theme change takes effect when the page returns.
	 */
	private void applyTheme() {
		noMessageView.setTextColor(ThemeUtil.getColor(context, R.color.text_dark_color));
		noMessageView.setBackgroundColor(ThemeUtil.getColor(context, R.color.global_bg));

		groupHeaderView.setBackgroundResource(ThemeUtil.getDrawableRes(context, R.drawable.dragable_list_title_bg));
		groupHeaderView.setTextColor(ThemeUtil.getColor(context, R.color.text_dark_color));
	}

	/**
	 * The collections and handler must exist before the adapter and listeners are attached,
	 * because these objects receive this instance. The day header is added to the holder above the
	 * list.
	 */
	private void initViews() {
		groups = new ArrayList();
		messages = new ArrayList();
		unreadMessages = new ArrayList();
		readStates = new HashMap();
		context = getContext();
		inflater = LayoutInflater.from(context);

		userInfo = AppHolder.getUserAccount();
		commonParams = new SharedPrefs(context);

		cacheDir = context.getCacheDir() + File.separator + CACHE_DIR_NAME + File.separator;
		handler = new Handler();

		initHeaderView();
		setOnRefreshListener(this);

		listView = (ExpandableListView) getRefreshableView();
		adapter = new MessageListAdapter(this, null);
		listView.setAdapter(adapter);
		// Zero indicator bounds and a null group indicator hide the expand arrows, since
		// groupByDate's groups are always expanded by updateEmptyView.
		listView.setIndicatorBounds(0, 0);
		listView.setClickable(true);
		listView.setGroupIndicator(null);
		listView.setOnChildClickListener(this);
		listView.setOnGroupClickListener(new MessageGroupClickListener(this));
		listView.setOnScrollListener(new MessageListScrollListener(this));

		noMessageView = (TextView) inflater.inflate(R.layout.view_messagecenternew_nomessage_tipview, null);
		noMessageLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		noMessageLayoutParams.gravity = Gravity.CENTER;
		groupHeaderView.setClickable(false);
		groupHeaderView.setSelected(false);
		groupHeaderView.setLongClickable(false);
		groupHeaderView.setVisibility(View.INVISIBLE);
		noMessageView.setText("没有消息，请切换其他栏目看看");
		this.refreshableViewHolder.addView(groupHeaderView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		urlTemplate = context.getString(R.string.messagecenter_interface) + URL_PREFIX;
		readStateReceiver = new ReadStateReceiver(this);
		readStateFilter = new IntentFilter(READ_STATE_CHANGE_ACTION + msgType);
		registerReadReceiver();
	}

	private void initHeaderView() {
		groupHeaderView = (TextView) inflater.inflate(R.layout.view_messagecenternew_list_group, null);
		groupHeaderView.setClickable(false);
		groupHeaderView.setSelected(false);
		groupHeaderView.setLongClickable(false);
	}

	/**
	 * initViews runs here, after inflation, so getRefreshableView returns the list that
	 * createRefreshableView built.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	@Override
	public ListView createRefreshableView(Context context, AttributeSet attrs) {
		// The returned ExpandableListView is a ListView subclass; initViews casts it back to
		// ExpandableListView.
		ExpandableListView refreshableListView = new ExpandableListView(context, attrs);
		refreshableListView.setId(android.R.id.list);
		return refreshableListView;
	}

	/**
	 * Any exception from registering is printed instead of thrown.
	 */
	private void registerReadReceiver() {
		try {
			context.registerReceiver(readStateReceiver, readStateFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unregistering a receiver that was never registered throws IllegalArgumentException, which is
	 * printed here; the field is cleared either way.
	 */
	private void unregisterReadReceiver() {
		try {
			context.unregisterReceiver(readStateReceiver);
		} catch (Exception e) {

			e.printStackTrace();
		}
		readStateReceiver = null;
	}

	@Override
	public void onForeground() {
		applyTheme();

		SharedPreferences sp = getContext().getSharedPreferences("push_setting.dat", Context.MODE_PRIVATE);
		if (sp != null) {

			SharedPreferences.Editor editor = sp.edit();
			UserAccount user = AppHolder.getUserAccount();
			if (user != null)
				editor.putBoolean(user.getUserName(), false);
			else
				editor.putBoolean("is_new_push", false);
			editor.commit();
		}

		HashMap cache = readReadStatesFromCache();
		if (cache != null) {
			readStates = cache;
		}
		
		if (System.currentTimeMillis() - lastRequestTime < REQUEST_TIME_GAP) {// 超过请求间隔就重新请求
			onRefreshComplete();
			// After a child click the flag is only cleared and the list is left as it was; on any
			// other return, the all-messages list restarts paging so that messages read elsewhere
			// drop out.
			if (hasClickedChild) {
				hasClickedChild = false;
			} else {
				if (msgType == BMSGTYPE_ALL) {
					hasClickedChild = false;
					olderPageCount = 0;
					loadMoreIfNeeded(true);
				}
			}
		} else {
			requestMessages(null);
		}
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	@Override
	public void parseRuntimeParam(RuntimeParam pamar) {

	}

	public int OnNotifyProcess(String process) {
		return 0;
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onRemove() {
		unregisterReadReceiver();
	}

	@Override
	public void onRefresh(int refreshType) {
		// 上拉加载旧消息，否则获取新消息
		requestMessages(refreshType == 2 ? TYPE_OLD : TYPE_NEW);
	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public String getLastRequstTime() {
		return "更新于：" + dateTimeFormat.format((new Date(lastRequestTime)));
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		Logger.log(TAG, "groupPosition##" + groupPosition + "##childPosition##" + childPosition);
		hasClickedChild = true;

		MessageListItem navInfo = new MessageListItem(this);
		navInfo.setPosition(getFlatPosition(groupPosition, childPosition));
		// 传类别
		navInfo.setMsgType(msgType);

		MessageItem msg = null;
		if (msgType == BMSGTYPE_ALL) {
			navInfo.setMessages(unreadMessages);
			if (unreadMessages == null || unreadMessages.size() <= 0) {
				return false;
			}
			msg = (MessageItem) unreadMessages.get(getFlatPosition(groupPosition, childPosition));

		} else {
			navInfo.setMessages(messages);
			if (messages == null || messages.size() <= 0) {
				return false;
			}
			msg = (MessageItem) messages.get(getFlatPosition(groupPosition, childPosition));
		}

		markRead(msg);
		RequestMessage request = new RequestMessage(1, 2729);
		RuntimeParam rp = new RuntimeParam(37, null);
		rp.setValue(navInfo);
		request.setParam(rp);
		AppHolder.dispatchAction(request);
		return true;
	}

	@Override
	public void pageQueueFocusPageChange(int currentPageId, int currentFocusId, int enterAction) {

		requestMessages(null);

	}

}
