/*
 * Robolectric tests of the stock page's curve views for code 600000. Before each test, setUp
 * starts the servers, creates the service, sets up the activity and dispatches the stock request.
 * Curve units are reached by reflection on CurveSurfaceView's private rootView field. Their data
 * is read through series, which returns null until a CurveResult holds that series, and the tests
 * poll on it with TestServers.waitFor. Input goes through the real button bar beside the chart and
 * through hand-built MotionEvents, and drawing is checked by counting candle-coloured pixels. One
 * test instead feeds a fixed three-bar series straight into a CurveConfig to check the indicator
 * arithmetic without the app.
 */
package com.evtanix.android.component.curve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evtanix.TestServers;
import com.evtanix.android.component.curve.view.CurveSurfaceView;
import com.evtanix.android.component.curve.view.FenshiPage;
import com.evtanix.android.component.curve.view.KlineHorizontalPage;
import com.evtanix.android.view.PeroidTechL2ButtonList;
import com.evtanix.middleware.data.mobile.StuffCurveStruct;
import com.evtanix.optimize.ActionRequest;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.ComponentHost2;
import com.evtanix.optimize.BaseUnit;
import com.evtanix.optimize.CurveConfig;
import com.evtanix.optimize.CurveGraph;
import com.evtanix.optimize.CurveGroup;
import com.evtanix.optimize.CurveItem;
import com.evtanix.optimize.CurveItemGroup;
import com.evtanix.optimize.CurveLineOptions;
import com.evtanix.optimize.CurveResult;
import com.evtanix.optimize.IndicatorItem;
import com.evtanix.optimize.KlineUnit;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.StockInfo2;
import com.evtanix.optimize.TechUnit;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The stock page's charts from a table row's request: the time-share chart first, the K-line below it (candles, period and indicator switch, indicator values). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CurveChartTest {

    private Hexin hexin;
    /**
     * The chart that the unit, click, candlePixels and touch helpers act on. setUp sets it to the
     * K-line view, and the time-share test reassigns it to the FenshiPage.
     */
    private CurveSurfaceView view;

    /**
     * Runs before each test, so every test opens its own activity and stock page. Idling after the
     * dispatch lets the page build its views before klineView searches them; view stays null if no
     * K-line page was built.
     */
    @Before
    public void setUp() {
        TestServers.start();
        Robolectric.buildService(CommunicationService.class).create();
        hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        RequestMessage m = new RequestMessage(1, 2205);
        m.setParam(new RuntimeParam(1, new StockInfo2("浦发银行", "600000")));
        AppHolder.dispatchAction(m);
        ShadowLooper.idleMainLooper();
        view = klineView(hexin.contentView);
    }

    /** The K-line chart: the curve view that is no time-share chart. */
    private static CurveSurfaceView klineView(View v) {
        // Depth-first search in child order, so the first matching page in layout order is
        // returned.
        if (v instanceof KlineHorizontalPage && !(v instanceof FenshiPage)) {
            return (CurveSurfaceView) v;
        }
        // The instanceof test in the loop condition keeps leaf views from being cast to ViewGroup;
        // a leaf ends the loop at once and yields null.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            CurveSurfaceView found = klineView(((android.view.ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Finds a unit of the given type among the direct children of the current view's root curve
     * group.
     */
    private <T extends BaseUnit> T unit(Class<T> type) throws Exception {
        return unit(view, type);
    }

    private static <T extends BaseUnit> T unit(CurveSurfaceView view, Class<T> type) throws Exception {
        // rootView is private, so it is read by reflection after setAccessible. If the field is
        // renamed, getDeclaredField throws NoSuchFieldException. Only the root's direct children
        // are scanned; the first instance of the type wins, and null is returned when there is
        // none.
        java.lang.reflect.Field f = CurveSurfaceView.class.getDeclaredField("rootView");
        f.setAccessible(true);
        for (CurveItem c : ((CurveGroup) f.get(view)).getChildren()) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
        }
        return null;
    }

    private static double[] series(BaseUnit u, int id) {
        CurveResult r = u.getCurveResult();
        // Yields null at any missing level (no result yet, no data group, or no series with that
        // id), so waitFor conditions can poll it without catching exceptions.
        return r == null || r.getDataGroup() == null || r.getDataGroup().getSeries(id) == null ? null
                : r.getDataGroup().getSeries(id).getValues();
    }

    /** Days between the last two bars of the K-line unit. */
    private double lastStepDays(KlineUnit k) {
        // In K-line data, series 1 holds dates as yyyyMMdd numbers such as 20240102; the cast to
        // long drops the decimal part before parsing. The series needs at least two values, or the
        // index throws. The millisecond gap divided by 86400000 gives days, so two bars a week
        // apart give 7.
        double[] d = series(k, 1);
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        try {
            return (f.parse("" + (long) d[d.length - 1]).getTime() - f.parse("" + (long) d[d.length - 2]).getTime()) / 86400000.0;
        } catch (java.text.ParseException e) {
            // A date that fails to parse is rethrown as an AssertionError, so the waitFor lambdas
            // that call this need not handle a checked exception.
            throw new AssertionError(e);
        }
    }

    private void click(String text) {
        click(view, text);
    }

    private void click(CurveSurfaceView view, String text) {
        // The button bar is found by id in the chart's parent, so the chart and its button list
        // must share that parent. The first TextView child whose text equals the label exactly is
        // clicked, and a missing label fails the test.
        PeroidTechL2ButtonList bar = (PeroidTechL2ButtonList) ((View) view.getParent()).findViewById(R.id.peroidtechl2buttonlist_component);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View b = bar.getChildAt(i);
            if (b instanceof TextView && text.equals(((TextView) b).getText().toString())) {
                b.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** Pixels of the chart drawn in the candle colours (rising red, falling green). */
    private int candlePixels(String png) throws Exception {
        // The chart's parent is drawn, so the count covers everything in that container. The
        // picture is saved as target/<png>.png before counting.
        View box = (View) view.getParent();
        Bitmap b = Bitmap.createBitmap(box.getWidth(), box.getHeight(), Bitmap.Config.ARGB_8888);
        box.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("target/" + png + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                int c = b.getPixel(x, y);
                // Only exact matches of the two opaque colours count, so blended edge pixels are
                // left out.
                n += c == 0xffff3333 || c == 0xff33cc33 ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void klineShowsCandlesAndVolumeFromTheStandIn() throws Exception {
        KlineUnit k = unit(KlineUnit.class);
        TechUnit t = unit(TechUnit.class);
        // Both the price unit's close series and the TechUnit's series 13 are awaited, so neither
        // unit is read before it has loaded.
        TestServers.waitFor(() -> series(k, 11) != null && series(t, 13) != null);
        // Series 7, 8, 9 and 11 are read as open, high, low and close. Each bar's low must be at
        // or below the lower of its open and close, and its high at or above the higher.
        double[] open = series(k, 7), high = series(k, 8), low = series(k, 9), close = series(k, 11);
        assertEquals(200, close.length); // klinecount asked: the column width of the data center
        for (int i = 0; i < close.length; i++) {
            assertTrue(low[i] <= Math.min(open[i], close[i]) && high[i] >= Math.max(open[i], close[i]));
        }
        assertEquals(close[close.length - 1], k.getNewPrice(), 1e-9);
        double[] ma5 = series(k, 101);
        // The value of series 101 at index 199 must be the mean of closes 195 to 199, a five-bar
        // average.
        assertEquals((close[195] + close[196] + close[197] + close[198] + close[199]) / 5, ma5[199], 1e-9);
        assertEquals(7102, t.getCurveResult().getIndexType());
        // More than 100 candle-coloured pixels is the evidence that candles were drawn.
        assertTrue(candlePixels("curve-kline") > 100);
    }

    @Test
    public void periodButtonsRequestWeeklyAndMonthlyBars() throws Exception {
        KlineUnit k = unit(KlineUnit.class);
        TestServers.waitFor(() -> series(k, 1) != null);
        click("周K");
        // The wait keeps polling until the last two bars are exactly 7 days apart, which only the
        // new period's data satisfies. The month step is accepted at 28 days or more because month
        // lengths vary.
        TestServers.waitFor(() -> series(k, 1) != null && lastStepDays(k) == 7);
        click("月K");
        TestServers.waitFor(() -> series(k, 1) != null && lastStepDays(k) >= 28);
        assertTrue(candlePixels("curve-month") > 100);
    }

    @Test
    public void indicatorButtonShowsMacd() throws Exception {
        TechUnit t = unit(TechUnit.class);
        TestServers.waitFor(() -> series(t, 13) != null);
        click("MACD");
        // The wait requires both the 7008 index type and series 203, so values are not read while
        // only one of them has changed.
        TestServers.waitFor(() -> t.getCurveResult() != null && t.getCurveResult().getIndexType() == 7008 && series(t, 203) != null);
        double[] dif = series(t, 201), dea = series(t, 202), bar = series(t, 203);
        // At index 150 the bar must equal twice DIF minus DEA; for example, a DIF of 0.3 and a DEA
        // of 0.1 give 0.4.
        assertEquals(2 * (dif[150] - dea[150]), bar[150], 1e-9);
        // The MACD drawing is saved, but its pixel count is not asserted.
        candlePixels("curve-macd");
    }

    /** The entry after the indicator buttons hands the chart its add-indicator command (type 30, 6043): 1724 opens with the chart's indicator. */
    @Test
    public void addIndicatorEntryOpensAddTechWithTheCurrentIndicator() throws Exception {
        java.util.List<ActionRequest> sent = new java.util.ArrayList<ActionRequest>();
        // The ComponentHost2 subclass records each ActionRequest before passing it on, so the last
        // request sent can be inspected. It must be installed before the clicks for them to be
        // recorded.
        AppHolder.setContextHolder(new ComponentHost2(hexin) {
            @Override
            public void sendMessage(ActionRequest request) {
                sent.add(request);
                super.sendMessage(request);
            }
        });
        TechUnit t = unit(TechUnit.class);
        TestServers.waitFor(() -> series(t, 13) != null);
        click("MACD");
        click("+指标");
        ShadowLooper.idleMainLooper();
        assertEquals(1724, hexin.getCurrentFrameId());
        // The last recorded request is the one that opened frame 1724, and its runtime parameter
        // must carry 7008, the type MACD selected.
        ActionRequest open = sent.get(sent.size() - 1);
        assertEquals(1724, open.getFrameId());
        assertEquals(Integer.valueOf(7008), open.getRuntimeParam().getValue());
    }

    /** With the cloud rights (the account's flags; without them an order is asked for, unpaid here), MACD云 takes the stock's params from its cloud file. */
    @Test
    public void cloudIndicatorDrawsWithTheStocksParams() throws Exception {
        // The flags are set before any click, so MACD云 is clicked with the rights already granted.
        AppHolder.getUserAccount().setFlags("1111");
        TechUnit t = unit(TechUnit.class);
        KlineUnit k = unit(KlineUnit.class);
        TestServers.waitFor(() -> series(t, 13) != null && series(k, 11) != null);
        String file = new String(new java.net.URL("http://127.0.0.1:9680/cloud/600/000/600000.txt").openStream().readAllBytes(), "UTF-8");
        // The text from just after macd= up to the first newline is split on commas. This requires
        // macd= to sit on the file's first line; otherwise substring throws.
        String[] p = file.substring(file.indexOf("macd=") + 5, file.indexOf('\n')).split(",");
        int s = Integer.parseInt(p[0]), l = Integer.parseInt(p[1]);
        // The periods must differ from 12 and 26, the ones used in the known-series test, so a
        // match can only come from the file's params.
        assertTrue(s != 12 || l != 26);
        click("MACD云");
        double[] close = series(k, 11);
        // Both EMAs start at the first close and take a 2/(n+1) weight per step; with a period of
        // 12, each step is (2·close + 11·previous)/13. The expected DIF is the last fast EMA minus
        // the last slow one.
        double a = close[0], b = close[0];
        for (int i = 1; i < close.length; i++) {
            a = (2 * close[i] + (s - 1) * a) / (s + 1);
            b = (2 * close[i] + (l - 1) * b) / (l + 1);
        }
        double dif = a - b;
        // The wait passes only once the type is 7136 and the last bar's DIF matches within 1e-9,
        // that is, once values built on the cloud periods are in place.
        TestServers.waitFor(() -> t.getCurveResult().getIndexType() == 7136 && series(t, 201) != null
                && Math.abs(series(t, 201)[close.length - 1] - dif) < 1e-9);
        assertTrue(candlePixels("curve-macd-cloud") > 100);
    }

    /** The last value of RSI(n) of the closes: the smoothed rises in % of the smoothed moves. */
    private static double lastRsi(double[] c, int n) {
        // Both averages start at zero, and each step keeps (n−1)/n of the old value and adds 1/n
        // of the new move. With n = 6 and a first rise of 0.6, up and all both become 0.1, giving
        // 100. Closes with no moves divide 0 by 0 and give NaN.
        double up = 0, all = 0;
        for (int i = 1; i < c.length; i++) {
            up = (Math.max(c[i] - c[i - 1], 0) + (n - 1) * up) / n;
            all = (Math.abs(c[i] - c[i - 1]) + (n - 1) * all) / n;
        }
        return up * 100 / all;
    }

    /** +指标 lists RSI云, past the bar's five, on 1724; tapped, it is first in the bar after back, and asks for the rights as the other cloud indicators: the config's params while the order stays unpaid, the cloud file's with the rights. */
    @Test
    public void addedCloudIndicatorComesFirstInTheBar() throws Exception {
        TechUnit t = unit(TechUnit.class);
        KlineUnit k = unit(KlineUnit.class);
        TestServers.waitFor(() -> series(t, 13) != null && series(k, 11) != null);
        click("+指标");
        ShadowLooper.idleMainLooper();
        assertEquals(1724, hexin.getCurrentFrameId());
        // On frame 1724 the list is found by the hide_list id, and its first TextView must read
        // RSI云.
        android.widget.ListView list = (android.widget.ListView) hexin.contentView.findViewById(R.id.hide_list);
        TextView row = TestServers.find(list, TextView.class);
        assertEquals("RSI云", row.getText().toString());
        // Clicking row 0 adds the indicator. Back returns to the stock page, where the same K-line
        // view instance must still be in place.
        list.performItemClick(row, 0, 0);
        hexin.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(view, klineView(hexin.contentView));
        PeroidTechL2ButtonList bar = (PeroidTechL2ButtonList) ((View) view.getParent()).findViewById(R.id.peroidtechl2buttonlist_component);
        assertEquals("RSI云", ((TextView) bar.getChildAt(bar.getChildCount() - 6)).getText().toString()); // the first of five before +指标
        double[] close = series(k, 11);
        // Without rights, the click must draw RSI with period 6, checked against lastRsi over the
        // same closes at the last bar.
        click("RSI云");
        TestServers.waitFor(() -> t.getCurveResult().getIndexType() == 7139 && series(t, 231) != null
                && Math.abs(series(t, 231)[close.length - 1] - lastRsi(close, 6)) < 1e-9);
        // Granting the rights afterwards and clicking again must switch to the file's rsi period.
        // That period is the first comma-separated number after rsi=, and it must not be 6, so the
        // two states can be told apart.
        AppHolder.getUserAccount().setFlags("1111");
        String file = new String(new java.net.URL("http://127.0.0.1:9680/cloud/600/000/600000.txt").openStream().readAllBytes(), "UTF-8");
        int n = Integer.parseInt(file.substring(file.indexOf("rsi=") + 4).split(",")[0]);
        assertTrue(n != 6);
        click("RSI云");
        TestServers.waitFor(() -> Math.abs(series(t, 231)[close.length - 1] - lastRsi(close, n)) < 1e-9);
    }

    private void touch(int action, float... xy) {
        // Builds one MotionEvent from x, y pairs, with pointers numbered 0 to n−1, and dispatches
        // it to the chart. An odd trailing value is dropped by the integer division.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** A long press on the price graph and a drag put the cursor on the bar under the finger. */
    @Test
    public void longPressDragMovesTheCursor() throws Exception {
        KlineUnit k = unit(KlineUnit.class);
        TestServers.waitFor(() -> series(k, 11) != null);
        CurveGraph g = k.getCurveGraph();
        // y is the graph's vertical middle; x1 and x2 are a quarter and three quarters of the way
        // across, measured from the graph's left and top.
        float y = g.top + g.getMeasuredHeight() / 2f, x1 = g.left + g.getMeasuredWidth() / 4f, x2 = g.left + g.getMeasuredWidth() * 3 / 4f;
        touch(MotionEvent.ACTION_DOWN, x1, y);
        touch(MotionEvent.ACTION_MOVE, x1 + 10, y);   // a drag before the long press moves no cursor
        assertEquals(-1, k.getCursorIndex());
        // Idling 100 ms past CurveSurfaceView.LONG_PRESS_TIMEOUT lets the long-press timer fire
        // while the finger is still down.
        ShadowLooper.idleMainLooper(CurveSurfaceView.LONG_PRESS_TIMEOUT + 100, TimeUnit.MILLISECONDS);
        touch(MotionEvent.ACTION_MOVE, x2, y);
        assertTrue(k.getCursorIndex() > 0);
        // The cursor must sit on the bar index that g.indexAt returns for x2.
        assertEquals(g.indexAt(x2), k.getCursorIndex());
        touch(MotionEvent.ACTION_UP, x2, y);
    }

    /** Two fingers moving apart zoom in: fewer, wider bars; moving together zooms back out. */
    @Test
    public void pinchZoomsTheKline() throws Exception {
        KlineUnit k = unit(KlineUnit.class);
        TestServers.waitFor(() -> series(k, 11) != null);
        CurveGraph g = k.getCurveGraph();
        float y = g.top + g.getMeasuredHeight() / 2f, x = g.left + 100;
        // The index of the first bar shown at the graph's left edge serves as the measure of zoom.
        int firstShown = g.indexAt(g.left);
        touch(MotionEvent.ACTION_DOWN, x, y);
        // The action carries pointer index 1, shifted by ACTION_POINTER_INDEX_SHIFT, adding a
        // second finger 100 px to the right of the first.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, x + 100, y);
        // Spreading the fingers to 150 px apart must zoom in, so fewer bars fit and the leftmost
        // index rises.
        touch(MotionEvent.ACTION_MOVE, x, y, x + 150, y);
        int zoomedIn = g.indexAt(g.left);
        assertTrue(zoomedIn > firstShown);
        // Bringing the fingers to 50 px apart must restore exactly the starting leftmost index.
        touch(MotionEvent.ACTION_MOVE, x, y, x + 50, y);
        assertEquals(firstShown, g.indexAt(g.left));
    }

    @Test
    public void indicatorValuesOfAKnownSeries() throws Exception {
        // A CurveConfig is merged with a three-bar StuffCurveStruct: dates in series 1, closes 10,
        // 11 and 12 in series 11, highs in 8 and lows in 9. MACD (12, 26, 9), KDJ (9, 3, 3) and a
        // two-bar average are applied through a CurveItemGroup, and the results are read back from
        // the config by series id.
        CurveConfig c = new CurveConfig(7008, null);
        StuffCurveStruct s = new StuffCurveStruct(0, 0, 0, null, 3);
        s.putCurveData(1, new double[] { 20240102, 20240103, 20240104 });
        s.putCurveData(11, new double[] { 10, 11, 12 });
        s.putCurveData(8, new double[] { 10, 12, 12 });
        s.putCurveData(9, new double[] { 8, 10, 10 });
        c.merge(s, null);
        CurveLineOptions macd = new CurveLineOptions(2, new int[] { 201, 202, 203 }, null, null);
        macd.setParams(new int[] { 12, 26, 9 });
        CurveLineOptions kdj = new CurveLineOptions(0, new int[] { 211, 212, 213 }, null, null);
        kdj.setParams(new int[] { 9, 3, 3 });
        CurveLineOptions ma = new CurveLineOptions(0, new int[] { 101 }, null, null);
        ma.setParams(new int[] { 2 });
        CurveItemGroup g = new CurveItemGroup();
        g.addItem(new IndicatorItem(macd));
        g.addItem(new IndicatorItem(kdj));
        g.addItem(new IndicatorItem(ma));
        g.setDataSource(c);
        g.applyAll();
        // At index 1 the EMAs are 132/13 ≈ 10.154 and 272/27 ≈ 10.074, so DIF ≈ 0.080. DEA starts
        // at zero and takes 2/10 of DIF, about 0.016, and the bar is 2·(DIF − DEA) ≈ 0.128.
        double ema12 = (2 * 11 + 11 * 10) / 13.0, ema26 = (2 * 11 + 25 * 10) / 27.0, dif = ema12 - ema26, dea = 2 * dif / 10;
        assertEquals(dif, c.getSeries(201).getValues()[1], 1e-9);
        assertEquals(dea, c.getSeries(202).getValues()[1], 1e-9);
        assertEquals(2 * (dif - dea), c.getSeries(203).getValues()[1], 1e-9);
        // KDJ: day 1 RSV 100, day 2 RSV (11-8)/(12-8)*100 = 75; K = (RSV + 2K')/3, D = (K + 2D')/3 from 50
        double k0 = (100 + 100) / 3.0, d0 = (k0 + 100) / 3.0, kk = (75 + 2 * k0) / 3, dd = (kk + 2 * d0) / 3;
        assertEquals(kk, c.getSeries(211).getValues()[1], 1e-9);
        // Series 213 is checked as 3K − 2D; D itself is only used to derive it.
        assertEquals(3 * kk - 2 * dd, c.getSeries(213).getValues()[1], 1e-9);
        // The first value of the two-bar average has no full window and must be marked invalid.
        // Index 2 averages 11 and 12 to give 11.5.
        assertTrue(CurveConfig.isInvalid(c.getSeries(101).getValues()[0]));
        assertEquals(11.5, c.getSeries(101).getValues()[2], 1e-9);
    }
    /** The stock page shows FenShiInit's time-share chart first (request id 2: not a K-line id): today's minutes from the stand-in. */
    @Test
    public void timeShareRequestIdDrawsTodaysMinutes() throws Exception {
        // The FenshiPage replaces the K-line view for this test, so unit and candlePixels act on
        // the time-share chart, which must be neither a K-line nor in landscape.
        view = TestServers.find(hexin.contentView, FenshiPage.class);
        assertTrue(!view.isKline() && !view.isLand());
        KlineUnit k = unit(KlineUnit.class);
        // Waiting for series 10 marks the minute data as loaded. Series 1 then must hold 241
        // values, from 930 to 1459.
        TestServers.waitFor(() -> series(k, 10) != null);
        double[] time = series(k, 1);
        assertEquals(241, time.length);
        assertEquals(930, time[0], 0);
        assertEquals(1459, time[240], 0);
        // the chart fills the scrolling part of the page, the K-line starts below it
        View scroll = hexin.findViewById(R.id.center_scroll);
        // The chart's window position must fall within the first quarter of the scroll area's
        // height, and the chart must be taller than half that area.
        int[] at = new int[2], top = new int[2];
        view.getLocationInWindow(at);
        scroll.getLocationInWindow(top);
        assertTrue(at[1] < top[1] + scroll.getHeight() / 4 && view.getHeight() > scroll.getHeight() / 2);
        // Both pictures are saved without a pixel-count assertion.
        candlePixels("curve-fenshi");
        screen("stock-fenshi");
    }

    /**
     * Draws the whole window's decor view and saves it as target/<png>.png.
     */
    private void screen(String png) throws Exception {
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS); // the opening ad goes
        View decor = hexin.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("target/" + png + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}
