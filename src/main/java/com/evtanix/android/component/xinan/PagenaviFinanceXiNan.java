/*
 * Hosts three pages in a pager under a three-button radio tab bar, with a line drawn under the
 * checked tab. onFinishInflate runs initViews, which inflates the pages, stores each one and its
 * lifecycle role by PageType ordinal, and makes the first current. Checking a tab moves the pager,
 * and swiping the pager checks the matching tab, which then comes back through onCheckedChanged.
 * Lifecycle calls such as onForeground, onBackground and onRemove go only to the current page's
 * component.
 */
package com.evtanix.android.component.xinan;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.evtanix.optimize.ComponentEvent2;
import com.evtanix.optimize.ComponentHost;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.PageScrollListener;
import com.evtanix.optimize.PageType;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.ViewPagerAdapter;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class PagenaviFinanceXiNan extends LinearLayout implements View.OnClickListener,
		android.widget.RadioGroup.OnCheckedChangeListener, ComponentLifecycle2,
		PageScrollListener, ComponentHost, DataReceiver {// 页面切换三个按钮
	public static final String TAG = "PagenaviFinanceXiNan";

	private RadioGroup columnGroup;// RadioGroup对象

	private RadioButton yhlcButton;
	private RadioButton jjButton;
	private RadioButton xnlcButton;
	private RadioButton[] tabButtons;// 定义三个按钮
 
	private ViewScrollerWithIndex pager;// 自定义viewpager

	private ViewPagerAdapter pagerAdapter;// 自定义适配器

	private int currentIndex;

	private ComponentLifecycle2[] components;
 
	private ComponentLifecycle2 currentComponent;// 当前Component

	/**
	 * Indexed by PageType ordinal, like components and tabButtons. The pager adapter receives this
	 * same array before the pages are filled in.
	 */
	private View[] pageViews = null;// 自定义数组，用于装载三个页面

	private View lineView;
	private boolean firstTime = true;

	public PagenaviFinanceXiNan(Context context) {
		super(context);
	}

	public PagenaviFinanceXiNan(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void initViews() {// 从xml文件中装载控件
		if (pageViews == null) {
			// Sized by the number of PageType values; initViews fills the slots at the ordinals of
			// YHLC, JJ and XNLC.
			pageViews = new View[PageType.values().length];
		}

		lineView = findViewById(R.id.line);

		columnGroup = (RadioGroup) findViewById(R.id.rg_zixun_column);

		if (columnGroup != null) {
			columnGroup.setOnCheckedChangeListener(this);
		}

		components = new ComponentLifecycle2[PageType.values().length];
 
		tabButtons = new RadioButton[PageType.values().length];// 本页面创建tab
		yhlcButton = (RadioButton) findViewById(R.id.rb_yhlc);
		// Tab slots 0, 1 and 2 are filled by position, so they line up with the page ordinals only
		// when YHLC, JJ and XNLC have ordinals 0, 1 and 2.
		tabButtons[0] = yhlcButton;

		jjButton = (RadioButton) findViewById(R.id.rb_jj);
		tabButtons[1] = jjButton;

		xnlcButton = (RadioButton) findViewById(R.id.rb_xnlc);
		tabButtons[2] = xnlcButton;

		pager = (ViewScrollerWithIndex) findViewById(R.id.functionsviewpager);// 查找自定义的functionsviewpager

		pagerAdapter = new ViewPagerAdapter(this, pageViews);// 自定义的适配器

		pager.setPageIndexsetVisibility(View.GONE);
		pager.setAdapter(pagerAdapter);

		pager.setOnViewScrollerPageChangeListener(this);

		// 参数1.上下文;参数2.XML中拿出来的资源id;参数3.指定的父布局。返回根View
		View yhlcpage = inflate(getContext(), R.layout.page_finance_yhlc_xinan_list, null);// 三个页面
		// Each inflated root must implement ComponentLifecycle2, because addComponent casts it.
		addComponent(PageType.YHLC, yhlcpage);

		View jjpage = inflate(getContext(), R.layout.page_finance_jjlc_xinan_list, null);
		addComponent(PageType.JJ, jjpage);

		View xnlcpage = inflate(getContext(), R.layout.page_finance_xnls_xinan_list, null);
		addComponent(PageType.XNLC, xnlcpage);

		// Tells the adapter the slots are now filled, since it was built while they were still
		// empty.
		pagerAdapter.notifyDataSetChanged();

		// Sets the current component and the line position only; it neither moves the pager nor
		// checks a tab.
		setCurrentComponent(PageType.YHLC);// 默认显示第一个tab
	}

	private void addComponent(PageType type, View view) {
		int index = type.ordinal();
		components[index] = (ComponentLifecycle2) view;

		pageViews[index] = view;
	}

	private void setCurrentComponent(PageType pageType) {
		int index = pageType.ordinal();
		currentComponent = components[index];
		currentIndex = index;
		setLinePosition(index);
	}

	private void setCurrentPage(PageType pageType) {
		setCurrentComponent(pageType);
		// Skipping when already on the page breaks the loop: a swipe calls onPageSelected, which
		// checks a tab, which arrives here with the pager already on that item.
		if (pager.getCurrentItem() != pageType.ordinal()) {
			pager.setCurrentItem(pageType.ordinal());// 直接跳转到tab页面
		}
	}

	private void setLinePosition(int index) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int count = 3;
		// k is four times the weituo_font_size_large dimension plus 10 pixels, and the line's
		// height is 2 dp.
		int k = (int) (getResources().getDimension(R.dimen.weituo_font_size_large) * 4) + 10;
		int tabWidth = dm.widthPixels / count;
		RelativeLayout.LayoutParams lineParam = new RelativeLayout.LayoutParams(
				k,
				(int) (2 * dm.density));
		// Centres the line in its tab. On a 1080-pixel screen tabWidth is 360, so with k = 90,
		// index 1 gives 360 + (360 - 90) / 2 = 495.
		lineParam.leftMargin = index * tabWidth + (tabWidth - k) / 2;

		lineParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lineView.setLayoutParams(lineParam);
	}

	public int OnNotifyProcess(String message) {
		return 0;
	}

	@Override
	public void lock() {
	}

	@Override
	public void onActivity() {
		if (currentComponent != null) {
			currentComponent.onActivity();
		}// 继续激活ComponentLifecycle
	}

	@Override
	public void onBackground() {
		if (currentComponent != null) {
			currentComponent.onBackground();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An id matching no tab, such as -1 after a cleared check, changes no page, but
		// onForeground and request below still run.
		if (checkedId == yhlcButton.getId()) {
			setCurrentPage(PageType.YHLC);
		} else if (checkedId == jjButton.getId()) {
			setCurrentPage(PageType.JJ);
		} else if (checkedId == xnlcButton.getId()) {
			setCurrentPage(PageType.XNLC);
		}
		onForeground();// 可视区域可以交互
		request();// 请求
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	@Override
	public void onForeground() {
		if (firstTime) {// 首次显示
			firstTime = false;
		}
		if (currentComponent != null) {
			currentComponent.onForeground();
		}
	}

	@Override
	public void onPageFinishInflate() {
		if (currentComponent != null) {
			currentComponent.onPageFinishInflate();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// position indexes tabButtons, so it must be one of the three tab slots. Checking only
		// when unchecked avoids a redundant change event.
		if (!tabButtons[position].isChecked()) {// 同步选中对应的tab
			tabButtons[position].setChecked(true);
		}
	}

	@Override
	public void onRemove() {
		if (currentComponent != null) {
			currentComponent.onRemove();
		}
	}
 
	@Override
	public void parseRuntimeParam(RuntimeParam data) {
		if (data != null) {
			int dataType = data.getType();
			// Only type 41 carrying PageType.YHLC has an effect: it checks the first tab, which,
			// if that tab was not already checked, shows its page through onCheckedChanged. Other
			// types and pages are ignored.
			if (41 == dataType) {
				Object runtimedata = data.getValue();
				if (runtimedata instanceof PageType) {
					PageType pageType = (PageType) runtimedata;
					if (PageType.YHLC.equals(pageType)) {
						tabButtons[0].setChecked(true);
					}
				}
			}
		}

		if (columnGroup.getCheckedRadioButtonId() == yhlcButton.getId()) {
		} else if (columnGroup.getCheckedRadioButtonId() == jjButton.getId()) {
		} else if (columnGroup.getCheckedRadioButtonId() == xnlcButton.getId()) {
		}
	}

	@Override
	public void receive(ComponentEvent2 data) {
	}

	@Override
	public void request() {
	}

	@Override
	public void unlock() {
	}
}
