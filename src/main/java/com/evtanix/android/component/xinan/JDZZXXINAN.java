/*
 * Shows news groups as an expandable list whose group set is picked by an integer styled
 * attribute: 9, 10 and 11 select one of three name/code tables, and 9 also puts an ad group first.
 * When attributes are present, init sizes an ad image to the screen width, builds the groups with
 * one placeholder child each, hands them to the adapter and registers this view as its own scroll,
 * expand and collapse listener. Expanding a non-ad group sends that group's code to a
 * NewsRequestTask run on ThreadPool, along with this view's handler. Static helpers give any class
 * holding an instance reach to private fields and to the three dialogs.
 */
package com.evtanix.android.component.xinan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.DataCenter;
import com.evtanix.optimize.GroupItem;
import com.evtanix.optimize.GroupType;
import com.evtanix.optimize.AccountInfo2;
import com.evtanix.optimize.AccountManager;
import com.evtanix.optimize.ChildItem;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.InterceptTouchListener;
import com.evtanix.optimize.NewsExpandableAdapter;
import com.evtanix.optimize.NewsHandler;
import com.evtanix.optimize.NewsRequestTask;
import com.evtanix.optimize.PositiveClickListener;
import com.evtanix.optimize.CancelClickListener;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StyleAttrs;
import com.evtanix.optimize.ThreadPool;
import com.evtanix.optimize.UrlConfig;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;
import java.util.List;

public class JDZZXXINAN extends ExpandableListView implements AbsListView.OnScrollListener, ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener, ComponentLifecycle2, InterceptTouchListener {
	public static final int HANDLER_LOGIN_FIRST = 6;
	/**
	 * 进度条视图
	 */
	public View progressBarView;
	protected boolean progressBarShown;
	protected int newsType;

	/**
	 * Indexed 0, 1 and 2 to give the title for news types 9, 10 and 11 in init.
	 */
	private static final String[] defaultTabNames = { "金点子资讯", "营业部精选",
			"示例券商研究" };

	/**
	 * 组列表
	 */
	private List groupItems;
	/**
	 * 组成员列表
	 */
	private List childItems;
	private NewsExpandableAdapter adapter;

	/**
	 * #################################### 金点子
	 */

	/**
	 * 金点子第一次进的默认界面
	 */
	private static final String[] stockGroupNames = { "金点子提醒", "金点子组合",
			"金点子聚焦", "金点子优选", "金点子公司预警" };
	/**
	 * 金点子默认codes
	 */
	private static final String[] stockGroupCodes = { "1002", "1004", "1003",
			"1005", "1006" };
	/**
	 * ####################################营业部金点子
	 */

	private static final String[] branchGroupNames = { "金点子提醒（营业部）",
			"金点子组合（营业部）", "金点子聚焦（营业部）", "金点子点金咨询（营业部）" };
	private static final String[] branchGroupCodes = { "1009", "1008", "1010",
			"1011" };

	/**
	 * ####################################研究报告
	 */
	private static final String[] researchGroupNames = { "行业研究", "公司研究",
			"宏观研究", "策略", "金融工程", "融资融券", "债券研究", "基金研究",
			"示例券商投资研究周刊、半月刊", "530精选股票池" };

	/**
	 * 研究报告默认codes
	 */
	private static final String[] researchGroupCodes = { "2002", "2001", "2003",
			"2004", "2005", "2006", "2007", "2008", "2009", "2011" };

	/**
	 * 源列表
	 */
	private static String[] sourceList = {};

	/**
	 * Read and written only through the static getCurrentPage and setCurrentPage helpers; nothing
	 * else in this class changes it.
	 */
	private int currentPage;

	private ComponentContainer dataManager;

	private ArrayList pendingItems = new ArrayList();

	private LinearLayout.LayoutParams imageLayoutParams = null;// 动态计算屏幕宽高

	private int adWidth = 0;// 广告宽度
	private int adHeight = 0;// 广告高度
	private String currentTitle = "";// 当前tab名

	public JDZZXXINAN(Context context) {
		super(context);
	}

	public JDZZXXINAN(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		init(context, attributeset);
	}

	public JDZZXXINAN(Context context, AttributeSet attributeset, int defStyle) {
		super(context, attributeset, defStyle);
		init(context, attributeset);
	}

	/**
	 * Field initialisers run after the superclass constructor and before init, so the handler
	 * exists before any group can expand; it is the handler given to each NewsRequestTask.
	 */
	Handler handler = new NewsHandler(this);

	protected boolean loading = false;

	// 获取当前页码
	public static int getCurrentPage(JDZZXXINAN view) {
		// Static accessors like this take the instance as an argument so other classes can read
		// its private state.
		return view.currentPage;
	}

	// 设置当前页码
	public static int setCurrentPage(JDZZXXINAN view, int page) {
		view.currentPage = page;
		return page;
	}

	/**
	 * 发送网络请求
	 * 
	 * @param groupPosition
	 *            组索引
	 * @param groupType
	 *            组类型
	 * @param pageCount
	 *            每次请求的数据量
	 * @param currentPageNo
	 *            起始页码
	 * @param listViewId
	 *            对哪个listview进行请求
	 * @param handler
	 *            handler处理对象
	 */
	private void requestNews(int groupPosition, String groupType,
			int pageCount, int currentPageNo, int listViewId, Handler handler) {
		// 线程，发送加载数据请求
		ThreadPool.a().execute(
				new NewsRequestTask(groupPosition, groupType, pageCount,
						currentPageNo, listViewId, handler));
	}

	// 弹出对话框
	private void showDialog(String title, String msg, String btnText, int data) {
		// The data value goes only to the positive-button listener. A null btnText falls back to
		// the button_ok string, and the negative button is always button_cancel with a
		// CancelClickListener.
		PositiveClickListener pcl = new PositiveClickListener(this, data);
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
				.setTitle(title).setMessage(msg);
		builder.setPositiveButton(btnText == null ? getResources().getString(
				R.string.button_ok) : btnText, pcl);
		builder.setNegativeButton(getResources().getString(R.string.button_cancel),
				new CancelClickListener(this));
		builder.show();
	}

	/**
	 * 组成组，同时记录当前类型
	 */
	private void buildGroups(String[] groupNames, String[] groupCodes) {
		// Replaces both lists rather than appending, so calling it again drops earlier groups. The
		// adapter must already exist, because the new lists are handed to it at the end.
		childItems = new ArrayList();
		groupItems = new ArrayList();

		// Only type 9 gets a leading group with an empty name and the AD type; it sits at index 0,
		// ahead of the named groups.
		if (newsType == 9) {
			GroupItem item = new GroupItem();
			item.b = "";
			item.a = GroupType.AD;
			groupItems.add(item);
		} else if (newsType == 10) {
		} else if (newsType == 11) {
		}

		// Codes are read at every index of groupNames, so groupCodes must be at least as long. The
		// stock tables give 5 pairs, branch 4 and research 10.
		for (int i = 0; i < groupNames.length; i++) {
			GroupItem item = new GroupItem();
			item.b = groupNames[i];
			item.c = groupCodes[i];
			groupItems.add(item);
		}

		// childItems stays index-aligned with groupItems: child list i belongs to group i.
		int groupCount = groupItems.size();
		for (int i = 0; i < groupCount; i++) {
			String searchKey = ((GroupItem) groupItems.get(i)).b;
			List child = new ArrayList();
			// The ad slot is recognised by its empty name, not its type, and gets exactly one
			// blank child; a named group with empty text would also take this path.
			if ("".equals(searchKey)) {
				child.add(new ChildItem()); // for AD
				childItems.add(child);
			} else {
				// Each named group gets newsBeanNum placeholder children, each set with the
				// xi_zwsj string and 0L.
				for (int j = 0; j < newsBeanNum; j++) {
					ChildItem childItem = new ChildItem();
					childItem
							.a(getResources().getString(R.string.xi_zwsj));
					childItem.a(0L);
					child.add(childItem);
				}
				childItems.add(child);
			}
		}
		adapter.a(childItems, groupItems);
	}

	private final static int newsBeanNum = 1;

	// 获取数据源
	public static String[] getSourceList() {
		return sourceList;
	}

	// 获取数据
	public static List getChildItems(JDZZXXINAN expandableListView) {
		List item = expandableListView.childItems;
		return item;
	}

	// 调用登录句柄
	private void showLoginDialog() {
		// Passes 2602 to showDialog as the positive-button data; the other two dialogs pass 5027
		// and 5011.
		Resources res = getResources();
		showDialog(res.getString(R.string.notice), res.getString(R.string.xi_wdlts),
				res.getString(R.string.wt_login), 2602);
	}

	// 获取适配器
	public static NewsExpandableAdapter getNewsAdapter(JDZZXXINAN view) {
		NewsExpandableAdapter adapter = view.adapter;
		return adapter;
	}

	// 没有数据
	private void showNotEnabledDialog() {
		Resources res = getResources();
		showDialog(res.getString(R.string.notice), res.getString(R.string.xi_wsqts),
				res.getString(R.string.button_ok), 5027);
	}

	// 获取当前页面
	public static String getCurrentTitle(JDZZXXINAN expandableListView) {
		String current = expandableListView.currentTitle;
		return current;
	}

	// 没有绑定理财账号
	private void showJdzDialog() {
		Resources res = getResources();
		// 获取当前账户
		AccountInfo2 acf = AccountManager.getInstance().getAccountInfo();
		// The raw xi_sjts text is used when there is no account or its id is null; otherwise the
		// name and the id are formatted into it in that order.
		String msg = res.getString(R.string.xi_sjts);
		if (acf != null) {
			String bandPhoneNum = acf.getAccountId();
			String userName = acf.getAccountName();
			if (bandPhoneNum != null) {
				msg = String.format(msg, userName, bandPhoneNum);
			}
		}
		showDialog(res.getString(R.string.notice), msg,
				res.getString(R.string.jdz_wdjdz), 5011);
	}

	// 获取布局参数
	public static LinearLayout.LayoutParams getImageLayoutParams(
			JDZZXXINAN view) {
		LinearLayout.LayoutParams params = view.imageLayoutParams;
		return params;
	}

	// 调用登陆句柄
	public static void triggerLoginDialog(JDZZXXINAN view) {
		view.showLoginDialog();
	}

	// 调用还没有数据句柄
	public static void triggerNotEnabledDialog(JDZZXXINAN view) {
		view.showNotEnabledDialog();
	}

	// 调用没有绑定金点子句柄
	public static void triggerJdzDialog(JDZZXXINAN view) {
		view.showJdzDialog();
	}

	public int OnNotifyProcess(String message) {
		return 0;
	}

	protected void init(Context context, AttributeSet attrs) {
		// sourceList is static, so each init overwrites it for every instance and for every
		// getSourceList caller.
		sourceList = UrlConfig.ALLOWED_ITEMS;
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.jdz_ad_default);
		int bw = bitmap.getWidth(); // 图片的原始宽度
		int bh = bitmap.getHeight(); // 图片的原始高度
		imageLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		// Scales the image to the screen width while keeping its aspect ratio. For example, a
		// 360x120 image on a 1080-pixel-wide screen gives 120 * (1080 / 360) = 360.
		int adheight = (int) (bh * ((double) metrics.widthPixels / bw)); // 按比例计算放大后的图片高度
		imageLayoutParams.height = adheight;

		// Scaling back from that height gives about the screen width, here 360 * (360 / 120) =
		// 1080; the int cast can shave off a pixel.
		adWidth = (int) (bw * ((double) adheight / bh));
		adHeight = adheight;// 广告高度

		groupItems = new ArrayList();
		childItems = new ArrayList();
		// The adapter is built here, before buildGroups below hands it the lists. It receives the
		// ad size only once, from this call.
		adapter = new NewsExpandableAdapter(this);
		adapter.b(adWidth, adHeight);

		// 资讯类型
		if (context != null && attrs != null) {
			TypedArray newsType = context.obtainStyledAttributes(attrs,
					StyleAttrs.NewsGroup);
			// Reads the first NewsGroup attribute, or -1 when it is unset. Without a context or
			// attributes the field stays 0, so none of the branches below run and no groups are
			// built.
			this.newsType = newsType.getInt(0, -1);
			newsType.recycle();
		}

		if (9 == this.newsType) {
			buildGroups(stockGroupNames, stockGroupCodes);
			currentTitle = defaultTabNames[0];
		} else if (10 == this.newsType) {
			buildGroups(branchGroupNames, branchGroupCodes);
			currentTitle = defaultTabNames[1];
		} else if (11 == this.newsType) {
			buildGroups(researchGroupNames, researchGroupCodes);
			currentTitle = defaultTabNames[2];
		}
		// 添加提示正在获取分页信息
		progressBarView = inflate(getContext(), R.layout.view_progressbar, null);
		progressBarShown = true;

		// 必须设置，让listView中的每一个条目为单选状态，这样的话系统才会绘制checked相应的属性
		setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		setOnScrollListener(this);
		setAdapter(adapter);

		// 金点子展开第一组
		if (9 == this.newsType) {
			// For type 9, group 0 is the ad group. The expand listener is registered only after
			// this call, so this first expansion does not reach onGroupExpand.
			expandGroup(0);
		}
		setChildDivider(getResources().getDrawable(R.color.xn_xiahuaxian));

		setOnGroupExpandListener(this);
		setOnGroupCollapseListener(this);
	}

	@Override
	public boolean needInterceptTouchEvent(MotionEvent event) {
		// Event coordinates are relative to this view, which is the same frame as the hit rects of
		// its children.
		int x = (int) event.getX();
		int y = (int) event.getY();
		boolean result = false;
		// 判断触点是否落在某个子视图组的区域内

		Rect searchRect = new Rect();
		// Only children that are ViewGroups count. The first whose hit rect holds the point ends
		// the search with true; with no children, or a touch outside all of them, the result is
		// false.
		int chileWidget = getChildCount();
		for (int i = 0; i < chileWidget; i++) {
			View widget = getChildAt(i);
			if (widget instanceof ViewGroup) {
				widget.getHitRect(searchRect);
				if (searchRect.contains(x, y)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * 布局子项时捕获并忽略异常，避免崩溃
	 */
	@Override
	protected void layoutChildren() {
		try {
			super.layoutChildren();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void lock() {
	}

	@Override
	public void onActivity() {
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onBackground() {
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.jdz_ad_default);
		int bw = bitmap.getWidth(); // 图片的原始宽度
		int bh = bitmap.getHeight(); // 图片的原始高度
		imageLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		int adheight = (int) (bh * ((double) metrics.widthPixels / bw)); // 按比例计算放大后的图片高度
		imageLayoutParams.height = adheight;

		adWidth = (int) (bw * ((double) adheight / bh));
		adHeight = adheight;// 广告高度

		// The module is fetched once and kept across later inflates.
		if (dataManager == null) {
			dataManager = DataCenter.getManager().getModuleG();
		}
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onGroupCollapse(int groupPosition) {
	}

	/**
	 * 展开非广告组时请求该组的数据
	 */
	@Override
	public void onGroupExpand(int groupPosition) {
		// groupPosition indexes groupItems directly; for type 9, position 0 is the ad group and
		// sends no request.
		GroupItem item = (GroupItem) groupItems.get(groupPosition);
		if (item.a != GroupType.AD) {
			// Asks for 5 items from page 1 for list 0, with the group's c field (its code from
			// buildGroups) as the group type. Every expand sends a new request, even for a group
			// that was opened before.
			requestNews(groupPosition, item.c, 5, 1, 0, handler);
		}
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void parseRuntimeParam(RuntimeParam data) {
	}

	@Override
	public void unlock() {
	}

}
