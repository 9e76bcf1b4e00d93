/*
 * Abstract Android view that hosts a tree of curve units under a CurveGroup root, draws them, and
 * turns touch gestures into messages for CurveDataManager, keyed by curveKey. onForeground
 * registers the view with the controller. notifyCurveCtrlInitComplete then stores the key, finds
 * the sibling button bars, wires each BaseUnit to this view's context, handler and callbacks, and
 * asks the controller for data. Touch state (lastX/lastY, firstMove, scrolling, multiTouch,
 * longPressed, pinchDistance, scrollRemainder) is shared between onTouch and moveAction and is
 * reset on ACTION_UP and ACTION_POINTER_UP. onRemove and onActivity unregister from the controller
 * and clear the units.
 */
package com.evtanix.android.component.curve.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.android.view.ButtonBar;
import com.evtanix.android.view.PeroidTechL2ButtonList;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.AppUtils;
import com.evtanix.optimize.BaseUnit;
import com.evtanix.optimize.ButtonItem;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.CurveConfig;
import com.evtanix.optimize.CurveController;
import com.evtanix.optimize.CurveDataManager;
import com.evtanix.optimize.CurveEventListener;
import com.evtanix.optimize.CurveGraph;
import com.evtanix.optimize.CurveGroup;
import com.evtanix.optimize.CurveHandler2;
import com.evtanix.optimize.CurveItem;
import com.evtanix.optimize.CurveItemGroup;
import com.evtanix.optimize.CurveMessage2;
import com.evtanix.optimize.CurveViewCallback;
import com.evtanix.optimize.CurveViewEventAdapter;
import com.evtanix.optimize.IndicatorCache;
import com.evtanix.optimize.KlineUnit;
import com.evtanix.optimize.LandscapeCallback;
import com.evtanix.optimize.Lockable;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.PageCallback;
import com.evtanix.optimize.PeriodTechListener;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RuntimeParamValue;
import com.evtanix.optimize.StockInfo2;
import com.evtanix.optimize.StockInfo2;
import com.evtanix.optimize.StockInfoListener;
import com.evtanix.optimize.StockRecord;
import com.evtanix.optimize.TechUnit;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Curve surface.
 */
public abstract class CurveSurfaceView extends View implements View.OnTouchListener, Lockable,
		CurveViewCallback, LandscapeCallback, ComponentLifecycle2, PageCallback,
		PeriodTechListener {
	
	public static final int DEFAULT_MOVE_STEP = 1;
	/**
	 * Milliseconds between ACTION_DOWN and the WHAT_LONG_PRESS handler message. Lifting the finger
	 * or adding a second one before then removes the pending message, so no long press is
	 * recorded.
	 */
	public static final long LONG_PRESS_TIMEOUT = 500L;
	public static final long MOVE_DELAY_TIME = 20L;
	public static final String TAG = "curveview";
	
	/**
	 * Codes for messages sent through handler. Touch handling only ever removes WHAT_LONG_PRESS
	 * and WHAT_MOVE_BUTTON_ANIMATION, and posts only WHAT_LONG_PRESS.
	 */
	public static final int WHAT_DRAW = 0;
	public static final int WHAT_LONG_PRESS = 1;
	public static final int WHAT_MEASURE = 2;
	public static final int WHAT_MOVE_BUTTON_ANIMATION = 3;
	/**
	 * Request id of this page.
	 */
	protected int requestId;
	/**
	 * 强制缩放因子
	 * @see CurveConfig#ZOOM_SCALES
	 */
	protected int zoomIndex;
	/**
	 * Curve surface key.
	 */
	private String curveKey;
	/**
	 * Root view.
	 */
	private CurveGroup rootView;
	/**
	 * The x value at the last position.
	 * 上次滑动坐标
	 */
	private float lastX;
	/**
	 * The y value at the last position.
	 */
	private float lastY;
	/**
	 * True if scroll start.
	 * 当(firstMove && Math.abs(lastX - x) >= 1.5)时,该值为true
	 */
	private boolean scrolling;
	/**
	 * The first moment event.
	 */
	private boolean firstMove;
	/**
	 * The scroll tail remainders.
	 * 视野外的滑动剩余量
	 */
	private float scrollRemainder = 0;
	/**
	 * 是否显示十字线
	 */
	private boolean cursorVisible = false;
	/**
	 * 多点触控
	 */
	private boolean multiTouch;
	/**
	 * 长按事件
	 */
	private boolean longPressed;
	/**
	 * 当前缩放的距离
	 */
	private float pinchDistance;
	/**
	 * 是否需要排队刷新
	 */
	private boolean needLoop = false;
	/**
	 * Handler for delayed messages.
	 * <ul>
	 * 	<li>{@link #WHAT_DRAW WHAT_DRAW}</li>
	 * 	<li>{@link #WHAT_LONG_PRESS WHAT_LONG_PRESS}</li>
	 * 	<li>{@link #WHAT_MEASURE WHAT_MEASURE}</li>
	 * </ul>
	 */
	private Handler handler = new CurveHandler2(this);
	/**
	 * Default controller.
	 */
	private CurveController controller = null;
	/**
	 * Event listener.
	 */
	private CurveEventListener eventListener = new CurveViewEventAdapter(this);
	/**
	 * 当前的stockcode实时对象
	 */
	private StockInfo2 currentStock;
	/**
	 * 顶部周期和技术参数按钮条
	 */
	private PeroidTechL2ButtonList techButtonList;
	/**
	 * 指标参数按钮条
	 */
	private ButtonBar buttonBar;
	/**
	 * 标准证券信息变化监听器，主要用来监听行情页面的stockCode变化
	 */
	private StockInfoListener stockInfoListener;

	/**
	 * Creates a new empty instance of this <code>CurveSurface</code> class.
	 * @param context Application context
	 */
	public CurveSurfaceView(final Context context) {
		super(context);
	}

	/**
	 * Creates a new empty instance of this <code>CurveSurface</code> class.
     * @see android.view.View#View(android.content.Context, AttributeSet)
	 * @param context Application context
     * @param attrs The attributes of the XML tag that is inflating the view.
	 */
	public CurveSurfaceView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Like the other two constructors, this one only passes through to View. The root view,
	 * controller, key and button bars are all set later, through setRootView, onForeground and
	 * notifyCurveCtrlInitComplete.
	 */
	public CurveSurfaceView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Sorts a button id into a category by fixed id ranges: for example 6025 gives 0, 6601 gives
	 * 1, 6090 gives 2, 6080 gives 3 and 6029 gives -1. onSelectedIdChange acts only on category 1,
	 * and parseRuntimeParam acts only on category 2.
	 */
	private int getCodeType(final int btnId) {
		if ((btnId >= 6022 && btnId <= 6028)
				|| (btnId >= 6604 && btnId <= 6610)) {
			return 0;
		} else if (btnId >= 6600 && btnId <= 6603) {
			return 1;
		} else if (btnId == 6089
				|| btnId == 6090) {
			return 2;
		} else if ((btnId >= 6045 && btnId <= 6052)
				|| (btnId >= 6059 && btnId <= 6067)
				|| btnId == 6080) {
			return 3;
		}
		return -1;
	}

	/**
	 * Attach curves and their subs.
	 */
	private void attachCurves() {
		// Returns quietly while no root has been set. The loop below touches only direct children
		// of the root, not nested groups.
		if (rootView == null || !(rootView instanceof CurveGroup)) {
			return;
		}
		for (final CurveItem curve : rootView.getChildren()) {
			if (curve instanceof BaseUnit) {
				final BaseUnit unit = (BaseUnit) curve;
				unit.setContext(getContext());
				unit.setParent(rootView);
				// Each BaseUnit gets this view as callback and lifecycle owner, plus the shared
				// handler, so that its messages and redraws come back to this view. bindCurveItems
				// later calls init, which expects this wiring to be done first.
				unit.setCallback((CurveViewCallback) this);
				unit.setComponentLifecycle(this);
				unit.setHandler(handler);

				// Only in request ids 4 and 5 do TechUnit children get this view as their
				// landscape callback.
				if (curve instanceof TechUnit && isLandKline()) {
					((TechUnit) curve).setLandscapeCallback((LandscapeCallback) this);
				}
			}
		}
	}

	/**
	 * Forward touch events to rootview.
	 * @param event Touch event.
	 */
	private void forwardTouch(final MotionEvent event) {
		// Touches reach the unit tree only through this method, with the root offset at (0, 0).
		// The event is passed on as received.
		if (rootView != null && event != null) {
			rootView.dispatchTouchEvent(event);
		}
	}

	/**
	 * Marks the long press of the given view as started.
	 * @param view The curve view.
	 */
	public static void performLongPress(final CurveSurfaceView view) {
		// Static entry point into the private onLongPress for code that only holds a view
		// reference. It sets longPressed, which makes moveAction move the cursor instead of
		// scrolling.
		view.onLongPress();
	}

	/**
	 * Bind curve and controller.
	 * 完成曲线类与数据管理类的绑定
	 * @param key Key
	 * @param controller Curve controller
	 */
	private void bindCurveItems(final String key, final CurveController controller) {
		if (rootView == null || !(rootView instanceof CurveGroup)) {
			return;
		}
		// presetStockInfo runs before init, so each unit already holds currentStock when it binds
		// to the key and controller. currentStock may still be null at this point.
		for (final CurveItem curve : rootView.getChildren()) {
			if (curve instanceof BaseUnit) {
				((BaseUnit) curve).presetStockInfo(currentStock);
				((BaseUnit) curve).init(key, controller);
			}
		}
	}

	/**
	 * Checks whether a point lies in the top graph.
	 * 
	 * @param x The x position in view.
	 * @param y The y position in view.
	 * @return Whether is in top graph.
	 */
	private boolean isInTopGraph(final float x, final float y) {
		// A negative coordinate is rejected before any graph lookup. Any point counts only if it
		// lies in the graph returned by getTopCurveGraph.
		if (x < 0 || y < 0) {
			return false;
		}
		final CurveGraph graphView = getTopCurveGraph();
		if (graphView != null) {
			return graphView.contains(x, y);
		}
		return false;
	}

	/**
	 * Sets the refresh loop flag of the given view.
	 * @param view The curve view.
	 * @param needLoop The new flag.
	 * @return The new flag.
	 */
	public static boolean updateNeedLoop(final CurveSurfaceView view, final boolean needLoop) {
		// Static setter returning the value it stored, so the caller can test it in the same
		// expression.
		view.needLoop = needLoop;
		return needLoop;
	}

	/**
	 * Returns the distance between two touch points.
	 * @param event the motion event contains all touch point info.
	 * @return the distance, 0 if there is only one touch point.
	 */
	private float getPinchDistance(final MotionEvent event) {
		// Uses only pointers 0 and 1 and ignores any further fingers. For example, points (0,0)
		// and (30,40) give 50.
		if (event.getPointerCount() <= 1) {
			return 0;
		}
		final float eventXDif = event.getX(0) - event.getX(1);
		final float eventYDif = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(eventXDif * eventXDif + eventYDif * eventYDif);
	}
	
	/**
	 * 释放曲线对象所有数据
	 */
	private void releaseCurves() {
		if (rootView == null || !(rootView instanceof CurveGroup)) {
			return;
		}
		// For each BaseUnit: release its data, then detach the handler so it can no longer post to
		// this view, then clear tech state on TechUnit children.
		for (final CurveItem curve : rootView.getChildren()) {
			if (curve instanceof BaseUnit) {
				((BaseUnit) curve).release();
				((BaseUnit) curve).setHandler(null);
				
				if (curve instanceof TechUnit) {
					((TechUnit) curve).clearTech();
				}
			}
		}
		
	}

	/**
	 * Returns the refresh loop flag of the given view.
	 * @param view The curve view.
	 * @return Whether the view needs loop refreshing.
	 */
	public static boolean isNeedLoop(final CurveSurfaceView view) {
		return view.needLoop;
	}

	/**
	 * Returns the curve key of the given view.
	 * @param view The curve view.
	 * @return The curve key.
	 */
	public static String getCurveKey(final CurveSurfaceView view) {
		return view.curveKey;
	}

	/**
	 * Resets the scroll offset.
	 * 重置根节点的偏移
	 */
	private void resetScrollOffset() {
		// Putting the root offset back at (0, 0) also re-aligns touch coordinates, since
		// forwardTouch and onDraw both work from that origin.
		if (rootView != null) {
			rootView.setOffset(0, 0);
		}
	}

	/**
	 * Returns the handler of the given view.
	 * @param view The curve view.
	 * @return The handler.
	 */
	public static Handler getCurveHandler(final CurveSurfaceView view) {
		return view.handler;
	}

	/**
	 * Triggers long press event.
	 */
	private void onLongPress() {
		longPressed = true;
	}

	/**
	 * Returns the graph model contains klines.
	 * 在根节点中查找K线图本身所属于的子节点
	 * @return The graph model.
	 * 		<li><b>null</b>:rootView == null 或没有K线子节点
	 * 		<li><b>否则</b>:{@link KlineUnit#getGraphModel()}
	 */
	private CurveItemGroup getKlineGraphModel() {
		// Only the first KlineUnit child counts. Later KlineUnit children are ignored here and in
		// getKlineUnit.
		if (rootView != null && !rootView.getChildren().isEmpty()) {
			for (final CurveItem curve : rootView.getChildren()) {
				if (curve instanceof KlineUnit) {
					return ((KlineUnit) curve).getGraphModel();
				}
			}
		}
		return null;
	}

	/**
	 * Returns the unit for KLine.
	 * 在根节点(树列表)中找到K线子节点
	 * @return The K线 unit.
	 * 		<li><b>null</b>:rootView == null 或没有K线子节点
	 * 		<li><b>否则</b> : (KlineUnit) curve;
	 */
	private KlineUnit getKlineUnit() {
		if (rootView == null || !(rootView instanceof CurveGroup)) {
			return null;
		}
		for (final CurveItem curve : rootView.getChildren()) {
			if (curve instanceof KlineUnit) {
				return (KlineUnit) curve;
			}
		}
		return null;
	}

	/**
	 * Returns the graph control of KLine.
     * 返回显示K线主图的图形,第一个非技术children.
	 * @return The curve graph.
	 * 		<li><b>null</b>:rootView == null
	 * 		<li><b>否则</b>:{@link BaseUnit#getCurveGraph()}
	 */
	private CurveGraph getTopCurveGraph() {
		if (rootView == null || !(rootView instanceof CurveGroup)) {
			return null;
		}
		for (final CurveItem curve : rootView.getChildren()) {
			// The first BaseUnit that is not a TechUnit provides the graph that isInTopGraph
			// hit-tests against. This is not always a KlineUnit.
			if (curve instanceof BaseUnit && !(curve instanceof TechUnit)) {
				return ((BaseUnit) curve).getCurveGraph();
			}
		}
		return null;
	}
	
	/**
	 * 初始化按钮并设置焦点的按钮
	 */
	private void setButtonFoucs(String code) {
		// The bar is re-themed before the lookup. An index of -1 means no button carries this
		// command value, and the focus is left as it was.
		if (buttonBar != null) {
			buttonBar.initThemeAndView();
			int btnIndex = buttonBar.getIndexWithCommandValue(code);
			if (btnIndex != -1) {
				buttonBar.setButtonFocus(btnIndex);
			}
		}
	}

	/**
	 * Returns 0 whatever operateType is.
	 */
	public int OnNotifyProcess(final String operateType) {
		return 0;
	}

	/**
	 * Clears the view.
	 */
	public void clear() {
		// The offset is reset and every unit is reset before the view is invalidated.
		// releaseCurves then frees the data and handlers.
		resetScrollOffset();

		if (rootView != null) {
			for (final CurveItem curve : rootView.getChildren()) {
				if (curve instanceof BaseUnit) {
					((BaseUnit) curve).reset();
				}
			}
		}
		// invalidate only schedules onDraw, so by the time the redraw actually runs, releaseCurves
		// below has also run.
		notifyDraw();
		releaseCurves();
	}

	/**
	 * 除了长按和多点触控,滑动推移指标事件转发
	 * @param distanceX the distanceX
	 * @param distanceY the distanceY
	 */
	public void doCurveScroll(final float distanceX, final float distanceY) {
		final CurveItemGroup graphModel = getKlineGraphModel();

		final KlineUnit klineUnit = getKlineUnit();


		if (graphModel != null && klineUnit != null) {
			// Movement builds up in scrollRemainder across calls, and only whole zoomScale steps
			// are posted. With a scale of 4 and distanceX 10: the remainder is 10, stepSize is 2,
			// and 2 is kept. With -10: the remainder is -10, stepSize is 2, and -2 is kept,
			// because the int cast truncates toward zero.
			scrollRemainder += distanceX;
			final int zoomScale = CurveConfig.ZOOM_SCALES[this.zoomIndex];
			final int stepSize = (int) (Math.abs(scrollRemainder) / zoomScale);
			scrollRemainder -= zoomScale
					* (int) (scrollRemainder / zoomScale);

			// The sign of this call's distanceX picks the message: positive sends
			// CurveMessage2(10) and negative sends CurveMessage2(9), each carrying stepSize as
			// count under code 11. When stepSize is 0 nothing is posted, but the remainder is
			// kept.
			if (distanceX > 0 && stepSize > 0) {
				CurveMessage2 message = new CurveMessage2(10);
				message.count = stepSize;
				CurveDataManager.getInstance().postMessage(curveKey,
						11, message);
			} else if (distanceX < 0 && stepSize > 0) {
				CurveMessage2 message = new CurveMessage2(9);
				message.count = stepSize;
				CurveDataManager.getInstance().postMessage(curveKey,
						11, message);
			}
		} else {
			// Without a KlineUnit and its graph model, the scroll is logged and dropped, and
			// scrollRemainder is left unchanged.
			Logger.error("AM_CURVE",
					"curveview onScroll() terminal, unreasonable,for graphModel="
							+ graphModel + ", klineUnit=" + klineUnit);
		}
	}

	/**
	 * Lays out the root view with the measured size.
	 */
	public void forceMeasure() {
		try {
			// Layout is skipped until both measured sizes are non-zero. An exception from the root
			// is logged and not rethrown, so a measure pass never fails here.
			if (getMeasuredHeight() != 0 && getMeasuredWidth() != 0) {
				if (rootView != null) {
					rootView.setSize(getMeasuredWidth(), getMeasuredHeight());
					rootView.resetLayout();
					rootView.layoutChildren(0, 0);
				}
			}
			Logger.debug(TAG, "curveview" + "forceMeasure:ok");
		} catch (final Exception e) {
			Logger.error(TAG, "curveview" + "forceMeasure:measure error!" + e.getMessage());
		}
	}


	/**
	 * 将逻辑层中的复权状态转换为UI层中的复权状态
	 * @param cfqStatus
	 * @return
	 * <ul>
	 * <li><b>0</b> 272
	 * <li><b>1</b> 274
	 * <li><b>10</b> 其他
	 * </ul>
	 */
	public int getCFQStatus(int cfqStatus) {
		// Maps 272 to 0, 274 to 1 and any other value to 10. parseRuntimeParam passes the result
		// to CurveDataManager.updateCfqData.
		switch (cfqStatus) {
		case 272:
			cfqStatus = 0;
			break;
		case 274:
			cfqStatus = 1;
			break;
		default:
			cfqStatus = 10;
			break;
		}
		return cfqStatus;
	}

	/**
	 * 从KLine个体中取最新价
	 * @return
	 * <ul>
	 * <li><b>0.0</b> 没有K线子节点
	 * <li><b>否则</b> klineUnit.getNewPrice();
	 * </ul>
	 */
	public double getCurrentNewPrice() {
		final KlineUnit klineUnit = getKlineUnit();
		// Defaults to 0.0 when no KlineUnit child exists, so callers cannot tell "no kline" apart
		// from a price of zero.
		double result = 0.0;
		if(klineUnit != null ){
			result = klineUnit.getNewPrice();
		}
		return result;
	}

	/**
	 * 从KLine个体中取
	 * @return
	 * <ul>
	 * <li><b>null</b>rootView == null
	 * <li><b>否则</b>{@link KlineUnit#getGraphModel()}
	 * </ul>
	 */
	public CurveItemGroup getCurveDataGraphModelFromKlineUnit() {
		if (rootView == null || !(rootView instanceof CurveGroup)) {
			return null;
		}
		for (final CurveItem curve : rootView.getChildren()) {
			if (curve instanceof KlineUnit) {
				return ((KlineUnit) curve).getGraphModel();
			}
		}
		return null;
	}
    
	/**
	 * 获取行情页面改变股票代码监听器
	 * @return
	 */
	public StockInfoListener getStockInfoChangeListener() {
		return stockInfoListener;
	}
	
	/**
	 * 从子TechUnit中取值
	 * @return
	 * <ul>
	 * <li><b>-1</b>rootView == null 或没有TechUnit
	 * <li><b>否则</b>(TechUnit) child).getTech();
	 * </ul>
	 */
	public int getTechFromTechUnit() {
		// The tech of the first TechUnit child, or -1. parseRuntimeParam sends this value with
		// request 1724.
		if (rootView == null || !(rootView instanceof CurveGroup)) {
			return -1;
		}
		for (final CurveItem child : rootView.getChildren()) {
			if (child instanceof TechUnit) {
				return ((TechUnit) child).getTech();
			}
		}
		return -1;
	}

	/**
	 * 从KLine个体中取
	 * @return
	 * <ul>
	 * <li><b>0.0</b> 没有K线子节点
	 * <li><b>否则</b> klineUnit.getZsPrice();
	 * </ul>
	 */
	public double getZSPrice() {
		// Same lookup as getCurrentNewPrice, returning 0.0 when no KlineUnit child exists.
		final KlineUnit klineUnit = getKlineUnit();
		if (klineUnit != null) {
			return klineUnit.getZsPrice();
		}
		return 0.0;
	}

    /**
	 * 获取当前缩放等级
	 * @return 缩放等级
	 */
	public int getZoomIndex() {
		return zoomIndex;
	}

	/**
	 * 多日分时指标按钮组
	 */
	public void initIndexButtonBar() {
	    // The bar is looked up in the parent's subtree, so it must be a sibling inside the same
	    // parent ViewGroup. Registering this view routes selection changes to onSelectedIdChange.
	    ViewGroup myNode = (ViewGroup) getParent();
	    buttonBar = (ButtonBar) myNode.findViewById(R.id.curve_button_bar);
		if (buttonBar != null){
            buttonBar.setSelectedChangeListener(this);
		}
	}
	
	/**
	 * K线横屏顶部初始周期与tech按钮
	 */
	public void initToolBarForLand(String curveKey) {
		System.out.println(this + TAG + "_initToolBarForLand");
	    ViewGroup myNode = (ViewGroup) getParent();
		// Builds the period/tech toolbar from CurveDataManager's curve map, which goes from
		// requestId to a map of lists. Entry 1 of that map holds tech ids, and nothing is set up
		// when that list is missing or empty.
		techButtonList = (PeroidTechL2ButtonList) myNode.findViewById(R.id.peroidtechl2buttonlist_component);
		if (techButtonList != null) {
			HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> temp = CurveDataManager.getInstance().getCurveMap();
			HashMap<Integer, ArrayList<Integer>> periodItem = null;
			if (temp != null) {
				periodItem = (HashMap<Integer, ArrayList<Integer>>) temp.get(requestId);//传递requestId
			}
			ArrayList<Integer> techItem = null;
			if (periodItem != null) {
				techItem = periodItem.get(1);
			}
			if (techItem != null && !techItem.isEmpty()) {//如果list为空，则不初始化
				List<ButtonItem> btnList = new ArrayList<ButtonItem>();
				HashMap<Integer, StockInfo2> stockInfoMap = IndicatorCache.getInstance().getStockInfoMap();
				if (stockInfoMap !=null) {
					for (int i = 0, size = techItem.size(); i < size; i++) {
						int techId = techItem.get(i).intValue();
						StockInfo2 info = (StockInfo2) stockInfoMap.get(Integer.valueOf(techId));
						// Tech ids with no cached StockInfo2 get no button, so btnList can be
						// shorter than techItem. The first id in techItem is still the initial
						// value.
						if (info != null) {
			                btnList.add(new ButtonItem(0, info.getStockName(), null, 4, 0, techId, 0));
						}
					}
					// The 5 and the full techItem list are passed along with the button list. The
					// listener registration makes toolbar taps call onPeroidOrTechChanage.
					techButtonList.setValue(techItem.get(0).intValue(), 5, techItem, btnList);
					techButtonList.setOnPeroidTechL2ButtonListListener(this);
				}
			}
		}
	}

	/**
     * Init view.
     */
	public void initView() {

	}

	public boolean isCursorVisible() {
		return cursorVisible;
	}

    public boolean isKline() {
        // Request ids 0, 1, 4 and 5. moveAction handles pinch zoom only for these.
        return requestId == 4 ||
                requestId == 0 ||
                requestId == 5 ||
            requestId == 1;
    }

	public boolean isLand() {
		// Request ids 4, 5, 6 and 7.
		return requestId == 7 ||
				requestId == 6 ||
				requestId == 5 ||
				requestId == 4;
	}

	public boolean isLandKline() {
		// Request ids 4 and 5, the same set as scrollable. For these, attachCurves gives TechUnit
		// children a landscape callback.
		return requestId == 5 ||
				requestId == 4;
	}

	@Override
	public void lock() {
	}
	
	// move按钮移动大概处理
	public void moveAction(MotionEvent event) {
	    //如果平移大于这个值 则scrolling == true
        float defaultDistance = 1.5f;  
        final float x = event.getX();
        final float y = event.getY();
	    if (isInTopGraph(x, y) && isInTopGraph(lastX, lastY)) {
	        // Scrolling can begin only on the first move after a reset, and only if x changed by
	        // at least 1.5 px. For example, a first step of 1.0 px sets firstMove to false without
	        // scrolling, so that gesture cannot scroll until ACTION_UP or ACTION_POINTER_UP resets
	        // firstMove. Both the current and the previous point must lie in the top graph.
	        if (firstMove && Math.abs(lastX - x) >= defaultDistance) {
	            scrolling = true;
	        }
	        firstMove = false;

	        // Branch priority: single-finger scroll, then pinch zoom, then long-press cursor move.
	        // Each branch removes the pending long press and cursor messages first, so a gesture
	        // never turns into a different kind halfway through.
	        if (!multiTouch && scrolling && scrollable()) {
	            handler.removeMessages(WHAT_LONG_PRESS);//移动前关闭长按启动状态
	            handler.removeMessages(WHAT_MOVE_BUTTON_ANIMATION);//关闭十字线平移
	            doCurveScroll(lastX - x, lastY - y);
	        } else if (multiTouch && isKline()) {
	            handler.removeMessages(WHAT_LONG_PRESS);//缩放前关闭长按启动状态
	            handler.removeMessages(WHAT_MOVE_BUTTON_ANIMATION);
	            // Calculates pinch distance. 缩放几个等级的moveStep
	            float newDistance = getPinchDistance(event);
	            if (newDistance > 0) {
	                float deltaDistance = newDistance - pinchDistance;

	                // A change of more than 40 px from the reference zooms one level and moves the
	                // reference 20 px beyond the new distance. For example, a reference of 200 and
	                // a new distance of 250 zoom in and set the reference to 270, so the next zoom
	                // in needs more than 310. The reference moves even when zoomIndex is already
	                // at its limit.
	                if (deltaDistance > 40) {
	                    pinchDistance = newDistance + 20;
	                    if (zoomIndex < CurveConfig.ZOOM_LEVELS.length - 1) {
	                        ++zoomIndex;
	                        CurveMessage2 message = new CurveMessage2(7);
	                        CurveDataManager.getInstance().postMessage(curveKey, 
	                        		11,
	                        		message);
	                    }
	                } else if (deltaDistance < -40) {
	                    pinchDistance = newDistance - 20;
	                    if (zoomIndex > 0) {
	                        --zoomIndex;
	                        CurveMessage2 message = new CurveMessage2(8);
	                        CurveDataManager.getInstance().postMessage(curveKey, 
	                        		11,
	                        		message);
	                    }
	                }
	            }
	        } else if (!multiTouch && longPressed) {
	            //平移启动移动十字线之后，当前只能进行十字线平移
	            handler.removeMessages(WHAT_MOVE_BUTTON_ANIMATION);
	            // Sends the raw touch point as cursorX/cursorY in a CurveMessage2(6) under code 6.
	            CurveMessage2 message = new CurveMessage2(6);
	            message.putFloat("cursorX", x);
	            message.putFloat("cursorY", y);
	            CurveDataManager.getInstance().postMessage(curveKey, 
	            		6, message);
	        }
	    }
	}
	
	@Override
	public void notifyCFQChanage() {
		if (rootView == null) {
			return;
		}
		// Forwards the change to every BaseUnit child. Nothing happens before a root is set.
		for (final CurveItem item : rootView.getChildren()) {
			if (item instanceof BaseUnit) {
				((BaseUnit) item).onCfqChanged();
			}
		}
	}

    @Override
    public void
            notifyCurveCtrlInitComplete(final String key, final CurveController controller, final boolean isCache) {
        // curveKey must be set first, because doCurveScroll, moveAction and request all post under
        // it. attachCurves must run before bindCurveItems so units have their context and handler
        // before init.
        curveKey = key;
        initIndexButtonBar();
        initToolBarForLand(key);
        attachCurves();
        // Units are bound and the event listener is added only for a cached controller. prepare
        // and requestData below run in both cases.
        if (isCache) {
            bindCurveItems(key, controller);
            controller.addEventListener(key, eventListener);
        }
        // prepare runs before requestData for the same key.
        controller.prepare(curveKey);
        controller.requestData(key);
        // Restores the period button focus from the user's saved curve settings, if both the
        // toolbar and the settings exist.
        if(techButtonList != null) {
        	ComponentContainer userSettings = AppHolder.getUserSettings();
        	if (userSettings != null) {
        		techButtonList.setPeroidButtonFocus(userSettings.getCurveSettings().getPeriod());
			}
    	}
        Logger.info(TAG, TAG
                + "_notifyCurveCtrlInitComplete_notifyRequestSend:RID=" + requestId);
    }

    @Override
    public void notifyDraw() {
        Logger.debug(TAG, TAG + "_notifyDraw");
        // Like onNotifyDraw and onNotifyDrawNow, this only schedules a redraw through invalidate
        // and draws nothing itself.
        invalidate();
    }

	@Override
	public void onActivity() {
		System.out.println(this + ", " + "curveview" + "_onActivity");
		// Clears the units before unregistering. onRemove does the same two steps in the reverse
		// order.
		clear();
		if(controller!=null){
			controller.unregister(curveKey, this);
		}
	}

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View#onAttachedToWindow()
     */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Logger.info(TAG, "_onAttachedToWindow()", true);
	}

	@Override
	public void onBackground() {
		// Only drops the loop-refresh flag. The registration with the controller is kept.
		needLoop = false;
	}

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View#onDetachedFromWindow()
     */
	@Override
	protected void onDetachedFromWindow() {
		System.out.println(TAG + "_onDetachedFromWindow");
		Logger.info(TAG, "_onDetachedFromWindow()", true);
		super.onDetachedFromWindow();
	}

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
	@Override
	protected void onDraw(final Canvas canvas) {
		Logger.debug(TAG, TAG + "_onDraw:time1=" + System.currentTimeMillis());
		if (rootView != null) {
			// The background is painted only when a root exists. Units draw from origin (0, 0),
			// which matches the offset set by resetScrollOffset.
			canvas.drawColor(ThemeUtil.getThemeColor(getContext(), R.color.curve_bg));
			rootView.drawChildren(0, 0, canvas);
		}
		Logger.debug(TAG, TAG + "_onDraw:time2=" + System.currentTimeMillis());
	}

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View#onFinishInflate()
     */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The view handles its own touches through onTouch. Because onTouch always returns true,
		// View's own click and long-click handling never runs.
		this.setOnTouchListener(this);
		this.setLongClickable(true);
	}

	@Override
	public void onForeground() {
		// The controller is created lazily as the CurveDataManager singleton and reused on later
		// foregrounds. Each call registers this view again.
		if (controller == null) {
			controller = CurveDataManager.getInstance();
		}
		controller.register(this);
	}

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.view.View#onMeasure(int, int)
     */
	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// A zero dimension skips sizing the root. forceMeasure also checks this before its own
		// layout.
		if (getMeasuredHeight()==0 || getMeasuredWidth() == 0 ) {
			return ;
		}

		if (rootView != null) {
			rootView.setSize(getMeasuredWidth(), getMeasuredHeight());
		}
		forceMeasure();
		Logger.debug(TAG, TAG + "_onMeasure:getMeasuredHeight()" + getMeasuredHeight() + ",getMeasuredWidth()"
				+ getMeasuredWidth()+",class="+toString());
	}

	@Override
	public void onNotifyDraw() {
		Logger.debug(TAG, TAG + "_onNotifyDraw");
		invalidate();
	}

	public void onNotifyDrawNow() {
		Logger.debug(TAG, TAG + "_onNotifyDrawNow");
		invalidate();
	}

	@Override
	public void onPageFinishInflate() {
		initView();
	}

	@Override
	public void onPeroidOrTechChanage(int id, int value) {
		switch (id) {
		// Both tech button ids set the chosen tech on every TechUnit child. No data request is
		// made here.
		case R.id.textview_bar_l2:// tech
		case R.id.textview_bar_tech:// tech
			if (rootView != null) {
				for (final CurveItem item : rootView.getChildren()) {
					if (item instanceof TechUnit) {
						((TechUnit) item).setTech(value);
						Logger.error("Tech", TAG + "onPeroidOrTechChanage():_______-");
					}
				}
			}
			break;
		// The new period goes to every BaseUnit. Then the data manager switches the period for
		// this key, and the choice is reported with the request id.
		case R.id.textview_bar_period:// period
			if (rootView != null) {
				for (final CurveItem item : rootView.getChildren()) {
					if (item instanceof BaseUnit) {
						((BaseUnit) item).setPeriod(value);
					}
				}
			}
			Logger.info("AM_CURVE", TAG + "_onPeroidOrTechChanage():period=" + value);
			CurveDataManager.getInstance().changePeriod(curveKey, value);
			AppHolder.getCbasReporter().sendPeriod(requestId, value);
			break;
		default:
			break;
		}
	}


	@Override
	public void onRemove() {
        System.out.println(this + ", " + "curveview" + "_onRemove");
		resetScrollOffset();
		// Unregisters only if onForeground has created the controller, then clears the units.
		if (controller != null)
			controller.unregister(curveKey, this);
		clear();
	}

	@Override
	public void onSelectedChange(int btnId, int type) {
		
	}

	@Override
	public void onSelectedIdChange(int type) {
		// Only a category-1 button, as sorted by getCodeType, changes the stock. Its command value
		// becomes the new stock code and is passed to the listener.
		if (buttonBar != null) {
			int btnType = getCodeType(buttonBar.getButtonId(buttonBar.getSelectedIndex()));
			if (btnType == 1) {
				String stockCode = buttonBar.getCommandValue(buttonBar.getSelectedIndex());
				// The new stock has only a code. request pushes it to every unit and re-requests
				// data under the current key.
				currentStock = new StockInfo2(null, stockCode);
				request();
			    if (stockInfoListener != null) {
			        stockInfoListener.stockInfoChanged(stockCode);
                }
			}
		}
	}
	
	@Override
	public void onTechChange(int tech) {
		// Moves the toolbar's tech focus only, without changing any unit.
		if (techButtonList != null) {
			techButtonList.setTechButtonFocus(tech);
			Logger.error("Tech", TAG + "_onTechChange():setTechButtonFocus()");
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View,
	 * android.view.MotionEvent)
	 */
    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // Masking strips the pointer index from the action, so secondary pointer down/up events
        // match the ACTION_POINTER cases.
        final int what = event.getAction() & MotionEvent.ACTION_MASK;
        final float x = event.getX();
        final float y = event.getY();

        Logger.debug(TAG, TAG + "_CurveSurface_onTouch:x=" + x + ",y=" + y);

        switch (what) {
        case MotionEvent.ACTION_DOWN:
        	// A new gesture starts here, with a fresh reference point and scrolling cleared.
        	// firstMove is set so moveAction can detect the start of a scroll.
        	lastX = x;
            lastY = y;
            scrolling = false;
            firstMove = true;
            // The long-press message fires after LONG_PRESS_TIMEOUT unless ACTION_UP,
            // ACTION_POINTER_DOWN, ACTION_POINTER_UP or moveAction removes it first.
            handler.sendEmptyMessageDelayed(WHAT_LONG_PRESS, LONG_PRESS_TIMEOUT);
            forwardTouch(event);
            break;
        // Ends the gesture. All flags and the scroll remainder are reset so the next gesture
        // starts clean, and the event is still forwarded to the unit tree.
        case MotionEvent.ACTION_UP:
            // Removes long press task if touch up before the time set.
            handler.removeMessages(WHAT_LONG_PRESS);
            handler.removeMessages(WHAT_MOVE_BUTTON_ANIMATION);//关掉该action的十字线平移事件,防止事件穿透
            multiTouch = false;
            longPressed = false;
            firstMove = true;
            scrolling = false;
            scrollRemainder = 0;
            forwardTouch(event);
            break;
        // Forwards the move, then records the point as the previous position. The forward happens
        // first, so the unit tree sees the event before lastX and lastY change.
        case MotionEvent.ACTION_MOVE: {
        	forwardTouch(event);
            lastX = x;
            lastY = y;
            break;
        }
        // A second finger cancels a pending long press and an active scroll. The current
        // two-finger spacing becomes the reference for pinch steps.
        case MotionEvent.ACTION_POINTER_DOWN: {
        	handler.removeMessages(WHAT_LONG_PRESS);
            handler.removeMessages(WHAT_MOVE_BUTTON_ANIMATION);//关掉该action的十字线平移事件,防止事件穿透
            multiTouch = true;
            longPressed = false;
            scrolling = false;
            try {
            	// Spacing is measured only when at least two pointers are reported. An exception
            	// from reading pointers is logged and the gesture goes on.
            	if (event.getPointerCount() >= 2) {
					pinchDistance = getPinchDistance(event);
				}
			} catch (Exception e) {
				Logger.error("AM_CURVE", TAG + "_onTouch():error msg=" + e.getMessage());
			}
            break;
        }
        // Lifting one of several fingers resets the gesture as ACTION_UP does, but the event is
        // not forwarded to the unit tree.
        case MotionEvent.ACTION_POINTER_UP: {
            handler.removeMessages(WHAT_LONG_PRESS);
            handler.removeMessages(WHAT_MOVE_BUTTON_ANIMATION);
            multiTouch = false;
            longPressed = false;
            scrolling = false;
            firstMove = true;
            scrollRemainder = 0;
            break;
        }
        default: {
            break;
        }
        }
        // Returning true consumes every event, including ACTION_DOWN, so the rest of each gesture
        // keeps coming to this listener.
        return true;
    }
	
	/**
	 * 该方法可以直接打开指定的个股曲线分时。
	 * 
	 * @param stockcode 股票代码
	 */
	public void openSlide(String stockcode){
		// A null or empty code is replaced with "1A0001".
		if(stockcode==null||"".equals(stockcode)){
			stockcode="1A0001";
		}
		currentStock = new StockInfo2(null, stockcode);
		// Runs initView, then registers with the controller, then focuses the matching index
		// button. The button focus is set even though the data key may not be ready yet.
		onPageFinishInflate();
		onForeground();
		setButtonFoucs(stockcode);
	}

	@Override
	public void parseRuntimeParam(final RuntimeParam runtime) {

		// Type 1 and type 21 both clear the view before replacing currentStock. Type 30 carries a
		// RuntimeParamValue whose code selects the action. Other types are ignored.
		final int type = runtime.getType();
		if (type == 1) {
			clear();
			currentStock = ((StockInfo2) runtime.getValue());
		} else if (type == 21) {
			clear();
			// The StockRecord is stored as currentStock, which the assignment shows is a
			// StockInfo2 subtype. Its tech code and record are also pushed to each TechUnit.
			currentStock = ((StockRecord) runtime.getValue());
			setTechStockInfoToUnit((StockRecord) currentStock);
		} else if (type == 30) {
			final RuntimeParamValue param = (RuntimeParamValue) runtime.getValue();
			final int codeType = getCodeType(param.getCode());
			final int code = param.getCode();
			// Codes of category 2 convert the status through getCFQStatus and ask the data manager
			// to update the kline graph model for this key.
			if (codeType == 2) {
				final int cfqType = getCFQStatus(param.getStatus());
				CurveDataManager.getInstance().updateCfqData(curveKey,
						cfqType, getCurveDataGraphModelFromKlineUnit());
			}
			// Codes 6043 and 6085 both send request 1724, carrying the current tech, or -1 when no
			// TechUnit child exists.
			if (code == 6043) {
				final RequestMessage request = new RequestMessage(1, 1724);
				request.setParam(new RuntimeParam(0, Integer.valueOf(getTechFromTechUnit())));
				AppHolder.dispatchAction(request);
			} else if (code == 6085) {
				final RequestMessage request = new RequestMessage(1, 1724);
				request.setParam(new RuntimeParam(0, Integer.valueOf(getTechFromTechUnit())));
				AppHolder.dispatchAction(request);
			}
		}
	}
	
	/**
	 * 该方法用于请求数据和刷新界面.
	 */
	public void request(){
		// Does nothing until a root exists and notifyCurveCtrlInitComplete has set curveKey. A
		// null currentStock leaves each unit's stock unchanged but still requests data.
		if (rootView != null && curveKey != null) {
            for (final CurveItem curve : rootView.getChildren()) {
                if (curve instanceof BaseUnit && currentStock != null) {
                    ((BaseUnit) curve).setStockInfo(currentStock);
                }
            }
            CurveDataManager.getInstance().requestData(curveKey);
        }
	}
	
	public boolean scrollable() {
		// Request ids 4 and 5. moveAction scrolls only for these.
		return requestId == 5 ||
				requestId == 4;
	}

	public void setCursorVisible(boolean visible) {
        cursorVisible = visible;
    }
	/**
	 * 设置初始缩放等级
     *
	 * @see CurveConfig#defaultZoomIndex
	 */
	public void setDefaultKlineZoomIndex() {
		// Writes the static CurveConfig.defaultZoomIndex, which all views share. For example, a
		// width of 1080 gives 5, 800 gives 4, and a width under 720 leaves the value unchanged.
		int width = AppUtils.getScreenWidth();
        if (width >= 1000) {
			CurveConfig.defaultZoomIndex = 5;
        } else if (width >= 720){
			CurveConfig.defaultZoomIndex = 4;
		}
	}

    /**
     * 设置绘制时刷新控制
     *
     * @param needLoop 是否需要一直刷新
     */
    public void setNeedLoop(boolean needLoop) {
        this.needLoop = needLoop;
    }
    
    /** 设置根节点,曲线图列表
     * @param rootItem 树根
     */
    public void setRootView(CurveGroup rootItem) {
    	// Only stores the root. Units are wired and bound later, in notifyCurveCtrlInitComplete,
    	// so calling this afterwards leaves the new children unattached.
    	rootView = rootItem;
    }

	/**
	 * 设置行情页面股票代码变化监听器
	 * @param listener
	 */
	public void setStockInfoChangeListener(StockInfoListener listener) {
		stockInfoListener = listener;
	}
	
	/**
	 * 设置子TechUnit
	 * stockCode
	 */
	public void setTechStockInfoToUnit(StockRecord stock) {
		// Does nothing for a null stock or a missing root. Each TechUnit child gets the stock's
		// tech code first, then the record itself.
		if (stock == null || rootView == null || !(rootView instanceof CurveGroup)) {
			return;
		}
		for (final CurveItem child : rootView.getChildren()) {
			if (child instanceof TechUnit) {

				((TechUnit) child).setTechCode(stock.getTechCode());
				((TechUnit) child).setStockRecord(stock);
				
			}
		}
	}

	/**
	 * 设置当前缩放等级
	 * @param zoomIndex 缩放等级
	 */
	public void setZoomIndex(int zoomIndex) {
		// Index into CurveConfig.ZOOM_SCALES, used by doCurveScroll. Pinch gestures keep it
		// between 0 and ZOOM_LEVELS.length - 1, but this setter stores the value as given.
		this.zoomIndex = zoomIndex;
	}

	@Override
	public void unlock() {
	}
}
