/*
 * Builds the home page: a navigation bar, an ad pager scaled to the screen width, and a two-page
 * functions pager holding an icon grid and a news list. The constructor builds the menu entries
 * from three parallel arrays of names, icons and frame ids. onFinishInflate then builds the views,
 * starts the news task on the thread pool and loads the icon bitmaps. onMenuEntryClick turns an
 * entry's frame id into a dispatched RequestMessage, or shows a notice instead. Outside classes
 * open the login, account and data-tip dialogs and read the adapters and bitmaps through the
 * static helpers. onForeground refreshes the ads on every foreground after the first.
 */
package com.evtanix.android.component.xinan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtanix.android.component.FirstPageNaviBarQS;
import com.evtanix.optimize.EntryClickListener;
import com.evtanix.optimize.ListItemClickListener;
import com.evtanix.optimize.DialogCloseListener;
import com.evtanix.optimize.DialogOkListener;
import com.evtanix.optimize.DialogCancelListener;
import com.evtanix.optimize.EntryItem;
import com.evtanix.optimize.PagesAdapter;
import com.evtanix.optimize.EntryGridAdapter;
import com.evtanix.optimize.ListEntryAdapter;
import com.evtanix.optimize.UiHandler;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.PushUpdateListener;
import com.evtanix.optimize.UrlConfig;
import com.evtanix.optimize.AccountManager;
import com.evtanix.optimize.AccountInfo2;
import com.evtanix.optimize.NewsRequestTask;
import com.evtanix.optimize.ModuleType;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.ThreadPool;
import com.evtanix.optimize.Logger;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;

/**   
 * 功能描述：首页
 */
public class FirstPageXiNan extends LinearLayout implements View.OnClickListener,
		ComponentLifecycle2, ComponentContainerListener, PushUpdateListener
{
	public static final int HANDLER_LOGIN_FIRST = 6;

	private PagesAdapter functionsPagerAdapter = null;

	/**
	 * Page 0 of this pager is the icon grid and page 1 is the news list, both added in
	 * onFinishInflate.
	 */
	private ViewScrollerWithIndex functionsPager = null;

	private ADViewPapers adViewPager = null;

	/**
	 * Being static, this flag is shared by all instances for the life of the process, so only the
	 * first onForeground of any instance skips the ad refresh.
	 */
	private static boolean isFirstForeground = true;

	private FirstPageNaviBarQS naviBar;

	/**
	 * Holds one bitmap per RESOURCEIDS entry, at the same index as the menu items. onRemove clears
	 * it.
	 */
	private Bitmap[] bitmaps = null;

	/*
	 * 允许的名称列表
	 */
	private static String[] allowedNames = {};

	private ArrayList pageViews = null;

	private GridView gridView;

	private ListEntryAdapter listAdapter;

	private EntryGridAdapter gridAdapter;

	private ArrayList menuItems = null;

	// 首页广告图片定义
	private ImageView imageView;

	ComponentContainer dataManager;

	private LinearLayout.LayoutParams adLayoutParams = null;
	/**
	 * Field initializers run after the LinearLayout constructor, so getResources is available
	 * here.
	 */
	private AbsListView.LayoutParams gridItemLayoutParams = new AbsListView.LayoutParams(
			getResources().getDimensionPixelSize(
					R.dimen.firstpage_node_entrylist_item_width), getResources()
					.getDimensionPixelSize(
							R.dimen.firstpage_node_entrylist_item_height));

    /**
     * 操作UI封装
     * */
    private UiHandler uiHandler = new UiHandler(this, null);

	private void loadBitmaps()
	{
		// RESOURCEIDS has 8 entries, so an array of 8 still fails the "< 12" test, and each call
		// reloads every drawable.
		if (bitmaps == null || bitmaps.length < 12)
		{
			if (bitmaps == null)
			{
				bitmaps = new Bitmap[RESOURCEIDS.length];
			}

			Resources resources = getResources();
			if (resources != null)
			{
				Drawable drawable = null;
				for (int i = 0; i < RESOURCEIDS.length; i++)
				{
					drawable = resources.getDrawable(RESOURCEIDS[i]);
					if (drawable != null)
					{
						// The cast requires each icon to be a BitmapDrawable; any other drawable
						// type throws ClassCastException.
						bitmaps[i] = ((BitmapDrawable) drawable).getBitmap();
						drawable = null;
					}
				}
			}
		}
	}

	private void submitTask(final String query_filter, Handler handler)
	{
		// Runs on the shared thread pool; the task reports through the handler that is passed in.
		NewsRequestTask task = new NewsRequestTask(query_filter,
				handler);
		ThreadPool.getInstance().execute(task);
	}

	private void showDialog(String title, String msg, String okText, int id)
	{
		// The id tells DialogOkListener which action to take. A null okText falls back to the
		// standard OK label.
		DialogOkListener listener = new DialogOkListener(FirstPageXiNan.this, id);
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
				.setTitle(title).setMessage(msg);
		okText = (okText == null ? getResources().getString(R.string.button_ok)
				: okText);
		builder.setPositiveButton(okText, listener);
		builder.setNegativeButton(getResources()
				.getString(R.string.button_cancel), new DialogCancelListener(FirstPageXiNan.this));
		builder.show();
	}

	public void onMenuEntryClick(EntryItem item)
	{
		Logger.d("FirstPageXiNan", item.toString());

        // Every message starts as frameId, with a type-5 param holding that id; the branches below
        // override the function id.
        RequestMessage msg = new RequestMessage(0, item.frameId);
        msg.setParam(new RuntimeParam(5, Integer.valueOf(item.frameId)));

		if (item.frameId == FirstPageXiNan.FRAME_IDS[0]){//金点子签约
            msg.setFunctionId(5027);
            AppHolder.dispatchAction(msg);
		} else {
			// For example, 3062 (FRAME_IDS[1]) becomes function 5026, and its param is replaced by
			// a type-41 param holding ModuleType.JDZZX.
			if (item.frameId == FirstPageXiNan.FRAME_IDS[1]){
	            msg.setFunctionId(5026);

	            // 金点子咨询设置模块名称
	            RuntimeParam rParam = new RuntimeParam(41, null);
	            rParam.setValue(ModuleType.JDZZX);
	            msg.setParam(rParam);
	        } else if (item.frameId == FirstPageXiNan.FRAME_IDS[2])
			    msg.setFunctionId(1564);
			else if (item.frameId == FirstPageXiNan.FRAME_IDS[3])
			    msg.setFunctionId(1565);
			else if (item.frameId == FirstPageXiNan.FRAME_IDS[7])
			    msg.setFunctionId(5033);
			else if (item.frameId != 3063 && item.frameId != 3067 && item.frameId != 3068)
	            msg.setFunctionId(item.frameId);
			else
			    showMsgDialog("即将上线，敬请期待！");

			// Runs for every branch in this else block, including the one that only shows the
			// notice dialog.
			AppHolder.dispatchAction(msg);
		}
	}

	/** 设置导航栏背景 */
	public void setTitleBGRes()
	{
		// The title bar can be absent before the context holder is ready, so both lookups are
		// checked.
		if (AppHolder.getContextHolder()!= null && AppHolder.getContextHolder().getTitleBar() != null)
		{
			AppHolder.getContextHolder().getTitleBar()
			.setBGBitmapRes(R.drawable.titlebar_normal_bg_img);
		}
	}

	public FirstPageXiNan(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Menu items are built before inflation, so getMenuItems works as soon as the view exists.
		menuItems = buildMenuItems();
	}

	private void showLoginRequiredDialog()
	{
		Resources resources = getResources();
		showDialog(resources.getString(R.string.notice),
				resources.getString(R.string.xi_wdlts),
				resources.getString(R.string.wt_login),
				2602);
	}

	private void showAccountDialog()
	{
		Resources resources = getResources();
		showDialog(resources.getString(R.string.notice),
				resources.getString(R.string.xi_wsqts),
				resources.getString(R.string.jdz_wdjdz_wyjr),
				5001);
	}

	private void showDataTipDialog()
	{
		Resources resources = getResources();
		AccountInfo2 info2 = AccountManager.getInstance().getAccountInfo();
		String content = resources.getString(R.string.xi_sjts);
        if (info2 != null)
        {
            // The template receives the account name first and the account id second. When the id
            // is null, the raw template is shown.
            String phoneNumber = info2.getAccountId();
            String userName = info2.getAccountName();
            if (phoneNumber != null)
            {
                content = String.format(content, userName, phoneNumber);
            }
        }
		showDialog(resources.getString(R.string.notice),
		        content,
				resources.getString(R.string.jdz_wdjdz),
				5011);
	}

	// 供外部处理类调用
	public static void showLoginRequiredDialog(FirstPageXiNan xiNan)
	{
		// These static wrappers let outside classes, such as click listeners, open the private
		// dialogs.
		xiNan.showLoginRequiredDialog();
	}

	public static void showAccountDialog(FirstPageXiNan xiNan)
	{
		xiNan.showAccountDialog();
	}

	public static void showDataTipDialog(FirstPageXiNan xiNan)
	{
		xiNan.showDataTipDialog();
	}

	@Override
	protected void onFinishInflate()
	{
        setBackgroundColor(ThemeUtil.getThemeColor(getContext(), R.color.global_bg));

		naviBar = (FirstPageNaviBarQS) LayoutInflater.from(getContext())
				.inflate(R.layout.component_firstpage_navibar_xinan, null);

		// Replaces the static list shared by all instances. Before this runs, isAllowedName always
		// returns false.
		allowedNames = UrlConfig.ALLOWED_ITEMS;

		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);

		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);

		// 得到默认的广告图片的属性，然后根据当前屏幕的宽度进行适配
		Bitmap localAd = BitmapFactory.decodeResource(getResources(),
				R.drawable.ad_default);
		final int localBitmapWidth = localAd.getWidth(); // 默认的宽度
		final int localBitmapHeight = localAd.getHeight(); // 默认的高度
		// 可以根据宽度的比例来设置这个广告图片的属性
		adLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// 计算高度 =新的宽度:原有宽度 * 原有高度 比例因子 按照手机屏幕的宽高等比例缩放
		adLayoutParams.height = (int) (localBitmapHeight * ((double) metrics.widthPixels / localBitmapWidth));
		// 根据新的高度计算宽度
		int widthFactorParam = (int)(localBitmapWidth * ((double)adLayoutParams.height / localBitmapHeight));

		if (pageViews == null)
		{
			pageViews = new ArrayList();
		}
		ArrayList<Object> listElements = new ArrayList<Object>();
		listAdapter = new ListEntryAdapter(this, listElements);
        // Starts before the list view below is attached; results come back through uiHandler.
        submitTask("1002,1005", uiHandler);
		// 广告框
		adViewPager = (ADViewPapers) findViewById(R.id.adviewpager);
		adViewPager.setLayoutParams(adLayoutParams);
		adViewPager.addADViews("1", widthFactorParam, adLayoutParams.height);
		adViewPager.setDeafaultImage();
		// 功能区域
		functionsPager = (ViewScrollerWithIndex) findViewById(R.id.functionsviewpager);
        functionsPager.setCurrentColor(0xFF8C8C8C);
        functionsPager.setDefaultColor(0xFFCCCCCC);

		functionsPagerAdapter = new PagesAdapter(this, pageViews, null);
		functionsPager.setAdapter(functionsPagerAdapter);

		gridView = new GridView(getContext());
		// Four columns lay the eight menu entries out in two rows.
		gridView.setNumColumns(4);
		gridView.setVerticalSpacing(15);
		gridView.setLayoutParams(gridItemLayoutParams);
		gridAdapter = new EntryGridAdapter(this);
		gridView.setAdapter(gridAdapter);
		gridView.setClipChildren(false);
		gridView.setSelector(R.color.transparent);
		gridView.setOnItemClickListener(new EntryClickListener(
				FirstPageXiNan.this));
		pageViews.add(gridView);

		ListView listView = new ListView(getContext());
		listView.setAdapter(listAdapter);
		listView.setCacheColorHint(getResources().getColor(R.color.transparent));
		listView.setDivider(getResources().getDrawable(R.color.xn_xiahuaxian));
		listView.setDividerHeight(1);
		listView.setOnItemClickListener(new ListItemClickListener(
				FirstPageXiNan.this));
		pageViews.add(listView);

		// Called once both pages are in pageViews, so the pager sees them together.
		functionsPagerAdapter.notifyDataSetChanged();

		loadBitmaps();
		if (dataManager == null)
		{
			dataManager = AppHolder.getUserSettings();
		}
	}
	
	public boolean isAllowedName(String name)
	{
		boolean temp = false;

		// Exact, case-sensitive match by linear scan; a null name is never matched.
		for (int i = 0; i < allowedNames.length; i++)
		{
			if (allowedNames[i].equals(name))
			{
				temp = true;
				break;
			}
		}

		return temp;
	}

	// 首页一级目录按钮名称
	public static String[] SELECT_NAME = { "金点子签约", "金点子咨询", "实时资讯",
	        "自选资讯", "大盘指数", "涨跌排名", "热门板块", "客户服务"
			};
	// 首页一级目录按钮图片
	public static final int[] RESOURCEIDS = { R.drawable.jdzqy,
	        R.drawable.jdzzx, R.drawable.sszx, R.drawable.zxzx,
	        R.drawable.dpzs, R.drawable.zdpm, R.drawable.rmbk,
	        R.drawable.khfw
	};

	// 首页一级目录按钮 功能ID
	public static final int[] FRAME_IDS = {3061,
	        3062, 3065, 3066,
	        2311, 2312,2313, 3064
	};

	public static ArrayList getMenuItems(FirstPageXiNan xiNan)
	{
		return xiNan.menuItems;
	}

	private ArrayList buildMenuItems()
	{
		ArrayList temp = null;

		// On any length mismatch, null is returned, a log line is written and menuItems stays
		// null. Callers of getMenuItems must handle that.
		if (SELECT_NAME.length == RESOURCEIDS.length
				&& SELECT_NAME.length == FRAME_IDS.length
				&& RESOURCEIDS.length == FRAME_IDS.length)
		{
			int size = SELECT_NAME.length;
			temp = new ArrayList(size);

			for (int i = 0; i < size; i++)
			{
				// Index i pairs the name, icon and frame id, so the three arrays must stay in the
				// same order.
				EntryItem item = new EntryItem(FirstPageXiNan.this);

				item.name = SELECT_NAME[i];
				item.iconRes = RESOURCEIDS[i];
				item.frameId = FRAME_IDS[i];

				temp.add(item);
			}
		} else
		{
			Log.e("FirstPageXiNan", "首页menu读取失败");
		}

		return temp;
	}

	public static ListEntryAdapter getListAdapter(FirstPageXiNan xiNan)
	{
		return xiNan.listAdapter;
	}

	public static Bitmap[] getBitmaps(FirstPageXiNan xiNan)
	{
		return xiNan.bitmaps;
	}

	public static ImageView getIconView(FirstPageXiNan xiNan)
	{
		return xiNan.imageView;
	}

	public static AbsListView.LayoutParams getGridItemLayoutParams(
			FirstPageXiNan xiNan)
	{
		return xiNan.gridItemLayoutParams;
	}

	public int OnNotifyProcess(String message)
	{
		return 0;
	}

	@Override
	public void lock()
	{
	}

    /**
     * 显示提示消息
     * */
	public void showMsgDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getResources().getString(R.string.notice));
        builder.setMessage(message);
        builder.setNegativeButton("关闭", new DialogCloseListener(FirstPageXiNan.this)).create();
        builder.show();
	}
	
	@Override
	public void unlock()
	{
	}

	@Override
	public void onActivity()
	{
	}

	@Override
	public void onBackground()
	{
	}

	@Override
	public void onForeground()
	{
		if (isFirstForeground)
		{

		} else
		{
			// The ad pager exists only after inflation, hence the null check.
			if (adViewPager != null)
			{
				adViewPager.sendHttpRequests();
			}
		}

		isFirstForeground = false;

	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item)
	{
		return false;
	}

	@Override
	public void onClick(View view)
	{
		return;
	}

	@Override
	public void onRemove()
	{
		if (bitmaps != null)
		{
			for (Bitmap bmp : bitmaps)
			{
				if (bmp != null)
				{
					bmp = null;
				}
			}

			// Nulling the array means a later loadBitmaps call rebuilds it from resources.
			bitmaps = null;
		}
	}

	@Override
	public void notityPushUpdate()
	{
	}

	@Override
	public void onComponentContainerForeground()
	{
		// 设置和更新导航栏背景
		setTitleBGRes();

	}

	@Override
	public void onComponentContainerBackground()
	{

	}

	@Override
	public void onComponentContainerRemove()
	{

	}

	@Override
	public void parseRuntimeParam(RuntimeParam arg0)
	{
	}

	@Override
	public void onPageFinishInflate()
	{
	}

	@Override
	public TitleStruct getTitleStruct() {
		 TitleStruct titleStruct = new TitleStruct();
		 // naviBar is set only in onFinishInflate, so this must be called after inflation.
		 titleStruct.setCustomView(naviBar);
		 titleStruct.setShowLeft(false);
		 titleStruct.setMenuVisible(false);
		 titleStruct.setDividerVisible(true);
		 return titleStruct;
	}
    @Override
    public boolean getBottomVisiable()
    {
        return true;
    }
}
