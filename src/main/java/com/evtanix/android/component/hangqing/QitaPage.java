/*
 * A page of the hangqing screen that lays out themed text buttons in four expandable groups
 * (futures, funds, index boards, securities). Most buttons, when clicked, send a navigation action
 * through AppHolder. The static bindXxxViewsFor helpers bind one group's content view each. Each
 * bind method stores the button fields that onClick later compares by identity, so a group must be
 * bound before its clicks can be recognised. One fund button does not navigate: it launches an
 * external app if installed, otherwise it shows an install dialog, and startDownloadApk later
 * downloads from the URL loaded in initData.
 */
package com.evtanix.android.component.hangqing;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.optimize.HqConstants;
import com.evtanix.optimize.ExpandGroup;
import com.evtanix.optimize.InstallConfirmListener;
import com.evtanix.optimize.InstallCancelListener;
import com.evtanix.optimize.QitaPageAdapter;
import com.evtanix.optimize.CbasReporter;
import com.evtanix.optimize.ApkDownloadInfo;
import com.evtanix.optimize.RequestSender;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ComponentHost2;
import com.evtanix.optimize.DataCenter;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.SharedPrefs;
import com.evtanix.optimize.AppUtils;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.io.File;

public class QitaPage extends ExpandablePage implements View.OnClickListener, RequestSender, ComponentLifecycle2 {

    /**
     * Read from a string resource in initData, so startDownloadApk depends on initData having run
     * first.
     */
    private String downloadUrl;
    /**
     * The package and activity that the fund button checks with AppUtils.getAppInstallState and
     * launches with AppUtils.launchApp.
     */
    public static final String mPackageName = "com.evtanix.android.bank";
    public static final String mClassName = "com.evtanix.android.bank.LogoActivity";
    private ImageView attentionView;
    /**
     * An install state above this value counts as installed; zero or any negative value leads to
     * the install dialog.
     */
    public static final int UNINSTALLED = 0;

    /**
     * Each static helper forwards to the matching private bind method, so code outside this class
     * can bind a group's inflated content view.
     */
    public static void bindFuturesViewsFor(QitaPage mainPage, View contentView) {
        mainPage.bindFuturesViews(contentView);
    }

    public static void bindFundViewsFor(QitaPage mainPage, View contentView) {
        mainPage.bindFundViews(contentView);
    }

    public static void bindIndexViewsFor(QitaPage mainPage, View contentView) {
        mainPage.bindIndexViews(contentView);
    }

    public static void bindSecurityViewsFor(QitaPage mainPage, View contentView) {
        mainPage.bindSecurityViews(contentView);
    }

    @Override
    public void onStateChanged(boolean oldState, boolean newState) {
    }

    @Override
    public boolean isDataReady() {
        return false;
    }

    @Override
    public boolean isExpandButtonVisible() {
        return false;
    }

    @Override
    protected boolean isRightClickEnabled() {
        return false;
    }

    /**
     * Creates the adapter and loads the download URL, then sizes the group arrays at four slots
     * each, with groupCounts given five.
     */
    @Override
    protected void initData() {
        adapter = new QitaPageAdapter(this, null);

        downloadUrl = getContext().getString(R.string.aijijin_download_url);

        groups = new ExpandGroup[4];
        groupCounts = new int[5];
        groupExpanded = new boolean[4];
        groupVisible = new boolean[4];
    }

    private TextView domesticFuturesView;
    private TextView gwqhView;
    private TextView whView;
    private TextView ggView;
    private TextView mgView;

    private TextView thsFundView;
    private TextView fbFundView;
    private TextView sazFundView;
    private TextView shFundView;

    private TextView sazAView;
    private TextView sazBView;
    private TextView shzAView;
    private TextView shzBView;
    private TextView zxbView;
    private TextView cybView;
    private TextView sbaView;
    private TextView sbbView;
    private TextView gzgpView;
    private TextView fxjsView;
    private TextView tszlView;
    private TextView hszqView;
    private TextView sazzqView;
    private TextView shzzqView;

    public QitaPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QitaPage(Context context) {
        super(context);
    }

    public QitaPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Registering with ThemeUtil lets theme changes reach notifyThemeChanged, which reapplies the
     * theme.
     */
    @Override
    public void onPageFinishInflate() {
        ThemeUtil.addThemeListener(this);
    }

    /**
     * Each bound button gets this page as its click listener, plus the inherited item background
     * and text colour; the three fields set here are later matched in onClick.
     */
    private void bindSecurityViews(View contentView) {
        hszqView = (TextView) contentView.findViewById(R.id.hszq);
        hszqView.setOnClickListener(this);
        hszqView.setBackgroundResource(itemButtonBackground);
        hszqView.setTextColor(textColor);

        sazzqView = (TextView) contentView.findViewById(R.id.sazzq);
        sazzqView.setOnClickListener(this);
        sazzqView.setBackgroundResource(itemButtonBackground);
        sazzqView.setTextColor(textColor);

        shzzqView = (TextView) contentView.findViewById(R.id.shzzq);
        shzzqView.setOnClickListener(this);
        shzzqView.setBackgroundResource(itemButtonBackground);
        shzzqView.setTextColor(textColor);
    }

    private void bindIndexViews(View contentView) {
        sazAView = (TextView) contentView.findViewById(R.id.saza);
        sazAView.setOnClickListener(this);
        sazAView.setBackgroundResource(itemButtonBackground);
        sazAView.setTextColor(textColor);

        sazBView = (TextView) contentView.findViewById(R.id.sazb);
        sazBView.setOnClickListener(this);
        sazBView.setBackgroundResource(itemButtonBackground);
        sazBView.setTextColor(textColor);

        shzAView = (TextView) contentView.findViewById(R.id.shza);
        shzAView.setOnClickListener(this);
        shzAView.setBackgroundResource(itemButtonBackground);
        shzAView.setTextColor(textColor);

        shzBView = (TextView) contentView.findViewById(R.id.shzb);
        shzBView.setOnClickListener(this);
        shzBView.setBackgroundResource(itemButtonBackground);
        shzBView.setTextColor(textColor);

        zxbView = (TextView) contentView.findViewById(R.id.zxb);
        zxbView.setOnClickListener(this);
        zxbView.setBackgroundResource(itemButtonBackground);
        zxbView.setTextColor(textColor);

        cybView = (TextView) contentView.findViewById(R.id.cyb);
        cybView.setOnClickListener(this);
        cybView.setBackgroundResource(itemButtonBackground);
        cybView.setTextColor(textColor);

        // Both views are looked up before the flag check so that either branch can reach them.
        sbaView = (TextView) contentView.findViewById(R.id.sba);
        sbbView = (TextView) contentView.findViewById(R.id.sbb);
        // With the feature flag absent or zero, both buttons are wired; any other value removes
        // them from layout with GONE and leaves them without a listener, so they never produce
        // clicks.
        if (AppHolder.getFeatureFlags().getInt("is_hide_sanban_in_qita", 0) == 0) {
            sbaView = (TextView) contentView.findViewById(R.id.sba);
            sbaView.setOnClickListener(this);
            sbaView.setBackgroundResource(itemButtonBackground);
            sbaView.setTextColor(textColor);

            sbbView.setOnClickListener(this);
            sbbView.setBackgroundResource(itemButtonBackground);
            sbbView.setTextColor(textColor);
        } else {
            sbaView.setVisibility(View.GONE);
            sbbView.setVisibility(View.GONE);
        }

        gzgpView = (TextView) contentView.findViewById(R.id.gzgp);
        fxjsView = (TextView)contentView.findViewById(R.id.fxjs);
        tszlView = (TextView)contentView.findViewById(R.id.tszl);
        // When the stored qsid value equals "32", two buttons become INVISIBLE and keep their
        // space, while the third becomes GONE; none of the three is wired. Any other value,
        // including a missing one, wires all three.
        if ("32".equals(new SharedPrefs(DataCenter.getManager().getModuleD().getActivity()).getValue("qsid"))) {
            fxjsView.setVisibility(View.INVISIBLE);
            tszlView.setVisibility(View.INVISIBLE);
            gzgpView.setVisibility(View.GONE);
        } else {
            gzgpView.setOnClickListener(this);
            gzgpView.setBackgroundResource(itemButtonBackground);
            gzgpView.setTextColor(textColor);
            fxjsView.setOnClickListener(this);
            fxjsView.setBackgroundResource(itemButtonBackground);
            fxjsView.setTextColor(textColor);
            tszlView.setOnClickListener(this);
            tszlView.setBackgroundResource(itemButtonBackground);
            tszlView.setTextColor(textColor);
        }
    }

    private void bindFundViews(View contentView) {
        thsFundView = (TextView) contentView.findViewById(R.id.thsajj);
        thsFundView.setOnClickListener(this);
        thsFundView.setBackgroundResource(itemButtonBackground);
        thsFundView.setTextColor(textColor);

        fbFundView = (TextView) contentView.findViewById(R.id.fbjj);
        fbFundView.setOnClickListener(this);
        fbFundView.setBackgroundResource(itemButtonBackground);
        fbFundView.setTextColor(textColor);

        sazFundView = (TextView) contentView.findViewById(R.id.sazjj);
        sazFundView.setOnClickListener(this);
        sazFundView.setBackgroundResource(itemButtonBackground);
        sazFundView.setTextColor(textColor);

        shFundView = (TextView) contentView.findViewById(R.id.shjj);
        shFundView.setOnClickListener(this);
        shFundView.setBackgroundResource(itemButtonBackground);
        shFundView.setTextColor(textColor);

        // The attention image only gets a background; it has no click listener.
        attentionView = (ImageView) contentView.findViewById(R.id.attention);
        attentionView.setBackgroundResource(hotAttentionBackground);
    }

    private void bindFuturesViews(View contentView) {
        domesticFuturesView = (TextView) contentView.findViewById(R.id.gnqh);
        domesticFuturesView.setOnClickListener(this);
        domesticFuturesView.setBackgroundResource(itemButtonBackground);
        domesticFuturesView.setTextColor(textColor);

        gwqhView = (TextView) contentView.findViewById(R.id.gwqh);
        gwqhView.setOnClickListener(this);
        gwqhView.setBackgroundResource(itemButtonBackground);
        gwqhView.setTextColor(textColor);

        whView = (TextView) contentView.findViewById(R.id.wh);
        whView.setOnClickListener(this);
        whView.setBackgroundResource(itemButtonBackground);
        whView.setTextColor(textColor);

        ggView = (TextView) contentView.findViewById(R.id.gg);
        ggView.setOnClickListener(this);
        ggView.setBackgroundResource(itemButtonBackground);
        ggView.setTextColor(textColor);

        mgView = (TextView) contentView.findViewById(R.id.mg);
        mgView.setOnClickListener(this);
        mgView.setBackgroundResource(itemButtonBackground);
        mgView.setTextColor(textColor);
    }

    @Override
    public void notifyThemeChanged() {
        applyTheme();

    }

    /**
     * Maps the clicked view to an item id and an action type and dispatches them as one request.
     * For example, a click on fbFundView keeps the default type 2203, sets the id to 4073, and
     * sends RequestMessage(1, 2203) with RuntimeParam(40, 4073).
     */
    @Override
    public void onClick(View v) {
        // The id stays -1 for a view that matches no branch, and that skips the dispatch below.
        // Only the five futures buttons override the default type.
        int skipItemId = -1;
        int skipType = 2203;

        if (v == domesticFuturesView) {
            skipItemId = 4076;
            skipType = 2274;
        } else if (v == gwqhView) {
            skipItemId = 4077;
            skipType = 2278;
        } else if (v == whView) {
            skipItemId = 4078;
            skipType = 2275;
        } else if (v == ggView) {
            skipItemId = 4079;
            skipType = 2276;
        } else if (v == mgView) {
            skipItemId = 4080;
            skipType = 2277;
        } else if (v == thsFundView) {
            // An app found installed is launched directly; otherwise the install prompt dialog is
            // shown.
            int result = AppUtils.getAppInstallState(mPackageName, mClassName, getContext());
            if (result > UNINSTALLED) {
                AppUtils.launchApp(getContext(), mPackageName, mClassName);
            } else {
                // 未安装时弹出安装提示
                initListView();
            }
            // Returning here keeps this button from also sending a navigation request.
            return;
        } else if (v == fbFundView) {
            skipItemId = 4073;
        } else if (v == sazFundView) {
            skipItemId = 4074;
        } else if (v == shFundView) {
            skipItemId = 4075;
        } else if (v == sazAView) {
            skipItemId = 4060;
        } else if (v == sazBView) {
            skipItemId = 4061;
        } else if (v == shzAView) {
            skipItemId = 4062;
        } else if (v == shzBView) {
            skipItemId = 4063;
        } else if (v == zxbView) {
            skipItemId = 4066;
        } else if (v == cybView) {
            skipItemId = 4067;
        } else if (v == sbaView) {
            skipItemId = 4068;
        } else if (v == sbbView) {
            skipItemId = 4069;
        } else if (v == gzgpView) {
            skipItemId = 4093;
        } else if (v == tszlView) {
            skipItemId = 4064;
        } else if (v == fxjsView) {
            skipItemId = 4065;
        } else if (v == hszqView) {
            skipItemId = 4070;
        } else if (v == sazzqView) {
            skipItemId = 4071;
        } else if (v == shzzqView) {
            skipItemId = 4072;
        }

        // A request is built only when one of the known buttons matched.
        if (skipItemId != -1 && skipType != -1) {
            RequestMessage request = new RequestMessage(1,
                    skipType);
            request.setParam(new RuntimeParam(40, Integer.valueOf(skipItemId)));
            AppHolder.dispatchAction(request);
        }
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onBackground() {
    }

    /**
     * Coming to the foreground reapplies the theme and tells the scroller it is visible. It also
     * restores any list position chosen earlier in parseRuntimeParam, so that call must come
     * before this one to have an effect.
     */
    @Override
    public void onForeground() {
        applyTheme();
        if (scroller != null) {
            scroller.visibleChanged(true);
        }
        if (selectedIndex != -1) {
            listView.setSelection(selectedIndex);
        }
        // The navigation tag takes prefix index 4 with the fixed ".navi.3" suffix.
        naviTag = HqConstants.NAVI_PREFIXES[4] + ".navi.3";
    }

    @Override
    public void onRemove() {
    }

    /**
     * Only a param of type 5 carrying the Integer 2731 changes state, by setting selectedIndex to
     * 3. Null params, other types, non-Integer values and other ids are ignored.
     */
    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        if (param != null) {
            int valueType = param.getType();
            if (valueType == 5) {
                Object o = param.getValue();
                if (o instanceof Integer) {
                    int notifierid = ((Integer) o).intValue();
                    switch (notifierid) {
                        case 2731:
                            selectedIndex = 3;
                            break;
                    }
                }
            }
        }

    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    /**
     * Reports the URL with the value 1 and the shared extra data; nothing is reported when
     * AppHolder has no reporter.
     */
    @Override
    public void sendRequest(String strUrl) {
        CbasReporter pat = AppHolder.getCbasReporter();
        if (null != pat)
            pat.report(strUrl, 1, CbasReporter.getReportExtra());
    }

    /**
     * Always returns 0, whatever the data.
     */
    public int OnNotifyProcess(String data) {
        return 0;
    }

    /**
     * 弹出安装提示对话框
     */
    private void initListView() {
        // The tip layout is inflated without a parent and becomes the dialog's body. Both button
        // listeners receive this page.
        View rootView = LayoutInflater.from(getContext()).inflate(
                R.layout.view_install_tip, null);
        AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.qitapage_titile_text)
                .setView(rootView)
                .setNegativeButton(R.string.button_cancel, new InstallCancelListener(this))
                .setPositiveButton(R.string.button_ok,
                        new InstallConfirmListener(this)).create();
        alertDialog.show();

    }

    /**
     * 启动下载iFund.apk
     */
    public void startDownloadApk() {
        // Builds the download request only when a storage directory exists; with a null directory,
        // nothing happens.
        ApkDownloadInfo downApkinfo = new ApkDownloadInfo();
        File filePath = AppUtils.getStorageDirectory();
        if (filePath != null) {
            // Files go to <storage>/examplevendor/downApk, and mkdirs creates any missing
            // directories in that path.
            String path = filePath.getPath() + File.separator + "examplevendor" + File.separator + "downApk";
            File appFile = new File(path);
            if (!appFile.exists()) {
                appFile.mkdirs();
            }
            downApkinfo.setUrl(downloadUrl);
            downApkinfo.setFileName("Ifund.Apk");
            downApkinfo.setSavePath(path);
            downApkinfo.setTitle("爱基金");
            // A missing host skips the download, and any exception from starting it is printed
            // rather than rethrown.
            try {
                ComponentHost2 host = AppHolder.getContextHolder();
                if (host != null) {
                    host.startDownload(downApkinfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
