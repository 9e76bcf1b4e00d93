/*
 * Builds the landscape K-line page as a tree of curve components and hands that tree to the base
 * view once the page has inflated. initView fills rootContainer, a vertical container, with two
 * vertical units. The upper KlineCurveUnit holds a header row of buttons, price text and panels, a
 * coordinate panel, and a cursor-type graph with a vertical axis and a label. The lower
 * TechCurveUnit holds a panel and a line-type graph with vertical and horizontal axes, a bottom
 * label and an overlay. onPageFinishInflate passes rootContainer to setRootView, so the tree only
 * has children if initView has run before that call.
 */
package com.evtanix.android.component.curve.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.evtanix.optimize.AxisOrientation;
import com.evtanix.optimize.BitmapLoader;
import com.evtanix.optimize.CurveAxis;
import com.evtanix.optimize.CurveComponent;
import com.evtanix.optimize.CurveDefaults;
import com.evtanix.optimize.CurveDimens;
import com.evtanix.optimize.CurveGraph;
import com.evtanix.optimize.CurveImageButton;
import com.evtanix.optimize.CurveLabel;
import com.evtanix.optimize.CurveLayoutParams;
import com.evtanix.optimize.CurveLinearLayout;
import com.evtanix.optimize.CurveOverlay;
import com.evtanix.optimize.CurvePanel;
import com.evtanix.optimize.CurvePriceText;
import com.evtanix.optimize.CurveType;
import com.evtanix.optimize.KlineCurveUnit;
import com.evtanix.optimize.TechCurveUnit;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

/**
 * K线横屏页面
 *
 */
public class KlineHorizontalPage extends CurveSurfaceView {
    /**
     * Set in initView to the CurveDefaults.CURVE_DATA array itself; assigning an array copies only
     * the reference, so it is shared, not copied.
     */
    private int[] curveData;
    /**
     * Created with the instance but left empty until initView adds the two units;
     * onPageFinishInflate attaches it.
     */
    private CurveLinearLayout rootContainer = new CurveLinearLayout();

    public KlineHorizontalPage(Context context) {
        super(context);
    }

    public KlineHorizontalPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public KlineHorizontalPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /*
     * 子类重写初始化布局
     */
    @Override
    public void initView() {

        zoomIndex = 4;
        setDefaultKlineZoomIndex();

        curveData = CurveDefaults.CURVE_DATA;
        // Indexes read from SIZES: 0 is the left margin of the graphs and the lower panel, 3 the
        // axis text size, 4 the panel and price text size, 5 the label text size, 6 an extra
        // bottom margin, and 12 and 13 the symbol button's width and height.
        int[] attr = CurveDimens.SIZES;

        // All three bitmaps are loaded through the application context rather than this view's
        // context.
        Bitmap tempLeftBar = BitmapLoader.getInstance().loadResourceBitmap(HexinApplication.getAppContext(), R.drawable.horizon_left_click_bar);
        Bitmap tempRightBar = BitmapLoader.getInstance().loadResourceBitmap(HexinApplication.getAppContext(), R.drawable.horizon_right_click_bar);
        Bitmap zffsStopLeftBar = ThemeUtil.loadThemeBitmap(HexinApplication.getAppContext(), 0, R.drawable.fenshi_symbol_pressed);
        /*============ 主图表单元开始 ====================================*/
        KlineCurveUnit cullayer = new KlineCurveUnit();
        cullayer.setOrientation(LinearLayout.VERTICAL);
        cullayer.setZoomIndex(this.zoomIndex);
        CurveLayoutParams culparams = new CurveLayoutParams();
        // Weight 66 here and weight 33 on candleCurveu are set on the two siblings that share
        // rootContainer.
        culparams.weight = 66;

        culparams.width = LayoutParams.MATCH_PARENT;
        culparams.height = LayoutParams.MATCH_PARENT;
        cullayer.setLayoutParams(culparams);

        // Header row container for the five top items: full width, with height from its content.
        CurveLinearLayout conparams2 = new CurveLinearLayout();
        CurveLayoutParams cararams = new CurveLayoutParams();
        cararams.width = LayoutParams.MATCH_PARENT;
        cararams.height = LayoutParams.WRAP_CONTENT;
        conparams2.setLayoutParams(cararams);

        CurveImageButton cheungLabel = new CurveImageButton(tempLeftBar);
        CurveLayoutParams cparams = new CurveLayoutParams();
        cparams.width = LayoutParams.WRAP_CONTENT;
        cparams.height = LayoutParams.WRAP_CONTENT;
        cparams.leftMargin = 20;
        // Ids 13, 14 and 15 go to the three header buttons, and all three report clicks to
        // cullayer.
        cheungLabel.setId(13);
        cheungLabel.setOnCurveClickListener(cullayer);
        cheungLabel.setLayoutParams(cparams);
        cheungLabel.setParent(cullayer);
        cullayer.addComponent(cheungLabel);

        CurvePriceText newPrice = new CurvePriceText();
        newPrice.setTextSize(attr[4]);
        CurveLayoutParams nparams1 = new CurveLayoutParams();
        nparams1.width = LayoutParams.WRAP_CONTENT;
        nparams1.height = LayoutParams.WRAP_CONTENT;
        nparams1.leftMargin = 10;
        nparams1.rightMargin = 10;
        nparams1.topMargin = 5;
        newPrice.setLayoutParams(nparams1);
        newPrice.setParent(cullayer);
        cullayer.addComponent(newPrice);


        // Like cheungLabel and newPrice, this button and drawingPanesf are registered with
        // cullayer through addComponent.
        CurveImageButton zdf = new CurveImageButton(tempRightBar);
        CurveLayoutParams zdfparams = new CurveLayoutParams();
        zdfparams.width = LayoutParams.WRAP_CONTENT;
        zdfparams.height = LayoutParams.WRAP_CONTENT;
        zdf.setId(14);
        zdf.setOnCurveClickListener(cullayer);
        zdf.setLayoutParams(zdfparams);
        zdf.setParent(cullayer);
        cullayer.addComponent(zdf);

        CurvePanel drawingPanesf = new CurvePanel();
        CurveLayoutParams dparams1 = new CurveLayoutParams();
        // Unlike its wrap-content neighbours, this panel has a fixed width of 500.
        dparams1.width = 500;
        dparams1.height = LayoutParams.WRAP_CONTENT;
        dparams1.leftMargin = 20;
        dparams1.rightMargin = 5;
        dparams1.topMargin = 5;
        drawingPanesf.setLayoutParams(dparams1);
        drawingPanesf.setParent(cullayer);
        drawingPanesf.setTextSize(attr[4]);
        drawingPanesf.setStyle(3);
        cullayer.addComponent(drawingPanesf);


        CurveImageButton cksymball = new CurveImageButton(zffsStopLeftBar);
        CurveLayoutParams spnparams = new CurveLayoutParams();
        spnparams.width = attr[12];
        spnparams.height = attr[13];
        spnparams.topMargin = 5;
        spnparams.rightMargin = 10;
        // alignRight is set on this header item only.
        spnparams.alignRight = true;
        cksymball.setLayoutParams(spnparams);
        cksymball.setId(15);
        cksymball.setOnCurveClickListener(cullayer);
        cksymball.setParent(cullayer);

        // The row's children are added only after all five items are configured; the order of
        // addChild is the order they are held in the row.
        conparams2.addChild(cheungLabel);
        conparams2.addChild(newPrice);
        conparams2.addChild(zdf);
        conparams2.addChild(drawingPanesf);
        conparams2.addChild(cksymball);

        CurvePanel coordinatef = new CurvePanel();
        CurveLayoutParams coparams = new CurveLayoutParams();
        coparams.width = LayoutParams.MATCH_PARENT;
        coparams.height = LayoutParams.WRAP_CONTENT;
        // The fixed left margin of 60 differs from the attr[0] margin that the graph below it
        // uses.
        coparams.leftMargin = 60;
        coparams.topMargin = 2;
        coparams.bottomMargin = 2;
        coordinatef.setLayoutParams(coparams);
        coordinatef.setParent(cullayer);
        coordinatef.setStyle(0);
        coordinatef.setTextSize(attr[4]);
        cullayer.addComponent(coordinatef);

        CurveGraph lineworkcullayer = new CurveGraph(CurveType.Cursor, 4, 4, false);
        CurveLayoutParams lparams = new CurveLayoutParams();
        lparams.height = LayoutParams.MATCH_PARENT;
        lparams.width = LayoutParams.MATCH_PARENT;
        lparams.leftMargin = attr[0];
        lparams.rightMargin = 10;
        lparams.topMargin = 10;
        lineworkcullayer.setLayoutParams(lparams);
        lineworkcullayer.setId(6);
        lineworkcullayer.setOnCurveClickListener(cullayer);
        lineworkcullayer.setTouchEnabled(true);
        lineworkcullayer.setParent(cullayer);
        cullayer.addComponent(lineworkcullayer);

        CurveAxis yPointView = new CurveAxis(5, AxisOrientation.VERTICAL, true, false);
        yPointView.setLayoutParams(new CurveLayoutParams());
        yPointView.setParent(cullayer);

        // Right-aligned axis text is set only on the upper graph's vertical axis.
        yPointView.setTextAlign(Paint.Align.RIGHT);
        yPointView.setTextSize((float) attr[3]);
        lineworkcullayer.addAxis(yPointView);

        CurveLabel tv = new CurveLabel(0);
        tv.setParent(cullayer);
        tv.setTextSize(attr[5]);
        lineworkcullayer.addLabel(tv);

        // cullayer is vertical, so the header row, the coordinate panel and the graph stack top to
        // bottom in this order.
        cullayer.addChild(conparams2);
        // The cast selects the CurveComponent overload of addChild for the panel.
        cullayer.addChild((CurveComponent) coordinatef);
        cullayer.addChild(lineworkcullayer);

        // The zoom index reaches this unit twice, through the constructor and through
        // setZoomIndex.
        TechCurveUnit candleCurveu = new TechCurveUnit(this.zoomIndex);
        candleCurveu.setOrientation(LinearLayout.VERTICAL);
        candleCurveu.setZoomIndex(this.zoomIndex);
        CurveLayoutParams candlePs = new CurveLayoutParams();
        candlePs.weight = 33;
        candlePs.width = LayoutParams.MATCH_PARENT;
        candlePs.height = LayoutParams.MATCH_PARENT;
        candleCurveu.setLayoutParams(candlePs);

        CurvePanel drawingPanevp = new CurvePanel();
        CurveLayoutParams dparams2 = new CurveLayoutParams();
        dparams2.width = LayoutParams.MATCH_PARENT;
        dparams2.height = LayoutParams.WRAP_CONTENT;
        dparams2.leftMargin = attr[0];
        drawingPanevp.setLayoutParams(dparams2);
        drawingPanevp.setParent(candleCurveu);
        drawingPanevp.setTextSize(attr[4]);
        candleCurveu.addComponent(drawingPanevp);

        CurveGraph lineworkd = new CurveGraph(CurveType.Line, 2, 4, false);
        CurveLayoutParams k = new CurveLayoutParams();
        k.height = LayoutParams.MATCH_PARENT;
        k.width = LayoutParams.MATCH_PARENT;
        k.topMargin = 5;
        // The bottom margin grows with attr[6]; for example, attr[6] of 20 gives 2 + 20 = 22.
        k.bottomMargin = 2 + attr[6];
        k.leftMargin = attr[0];
        k.rightMargin = 10;
        lineworkd.setId(4);

        lineworkd.setLayoutParams(k);
        lineworkd.setParent(candleCurveu);
        // Clicks on the lower graph (id 4) go to candleCurveu, not cullayer.
        lineworkd.setOnCurveClickListener(candleCurveu);
        candleCurveu.addComponent(lineworkd);

        candleCurveu.addChild((CurveComponent) drawingPanevp);
        candleCurveu.addChild(lineworkd);

        CurveAxis yPointVolume = new CurveAxis(1, AxisOrientation.VERTICAL, true, false);
        yPointVolume.setLayoutParams(new CurveLayoutParams());
        yPointVolume.setParent(candleCurveu);

        yPointVolume.setTextSize((float) attr[3]);
        lineworkd.addAxis(yPointVolume);

        // This horizontal axis is the only one with setShowGrid(true).
        CurveAxis yPointx = new CurveAxis(2, AxisOrientation.HORIZONTAL, true, false);
        yPointx.setLayoutParams(new CurveLayoutParams());
        yPointx.setParent(candleCurveu);
        yPointx.setShowGrid(true);
        yPointx.setTextSize((float) attr[3]);
        lineworkd.addAxis(yPointx);

        CurveLabel lineTextView = new CurveLabel(1);
        lineTextView.setParent(candleCurveu);
        lineTextView.setTextSize(attr[5]);
        lineworkd.addBottomLabel(lineTextView);

        CurveOverlay xAxisOverlay = new CurveOverlay();
        xAxisOverlay.setParent(candleCurveu);
        xAxisOverlay.setLayoutParams(new CurveLayoutParams());
        lineworkd.addOverlay(xAxisOverlay);

        // Vertical root, so cullayer (added first) sits above candleCurveu.
        rootContainer.setOrientation(LinearLayout.VERTICAL);
        CurveLayoutParams rootParams = new CurveLayoutParams();
        rootParams.width = LayoutParams.MATCH_PARENT;
        rootParams.height = LayoutParams.MATCH_PARENT;
        rootContainer.setLayoutParams(rootParams);

        rootContainer.addChild(cullayer);
        rootContainer.addChild(candleCurveu);
    }


    @Override
    public int OnNotifyProcess(String str) {
        // The notification string is ignored and 0 is always returned.
        return 0;
    }

    @Override
    public void onPageFinishInflate() {
        super.onPageFinishInflate();
        //布局加载完成后设置rootView
        setRootView(rootContainer);
    }

}
