/*
 * Shows the customer's current and trial service packages as a list and lets the user apply for an
 * upgrade or a trial. onPageFinishInflate creates the adapter and fetches the login holder.
 * onForeground then either opens login or runs JDZWdjdzQueryTask on the ThreadPool, and initList
 * turns AccountManager's services and account info into list rows typed by itemTypes. Upgrade and
 * trial clicks send a JdzApplyRequest whose reply comes back through JDZWdjdzHandler. The static
 * helpers let such outside code open the notice dialogs, reach the adapter and dialog buttons, or
 * move to the trade page.
 */
package com.evtanix.android.component.xinan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtanix.optimize.JDZWdjdzHandler;
import com.evtanix.optimize.JDZWdjdzRefreshTask;
import com.evtanix.optimize.JDZWdjdzPositiveListener;
import com.evtanix.optimize.JDZWdjdzCloseListener;
import com.evtanix.optimize.JDZWdjdzDialogListener;
import com.evtanix.optimize.JDZWdjdzCancelListener;
import com.evtanix.optimize.JDZWdjdzLogoutListener;
import com.evtanix.optimize.JDZWdjdzListItem;
import com.evtanix.optimize.JDZWdjdzListAdapter;
import com.evtanix.optimize.JDZWdjdzQueryTask;
import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.JdzServiceHelper;
import com.evtanix.optimize.JdzServiceInfo;
import com.evtanix.optimize.JdzApplyRequest;
import com.evtanix.optimize.AccountManager;
import com.evtanix.optimize.AccountInfo2;
import com.evtanix.optimize.JdzLevel;
import com.evtanix.optimize.DataCenter;
import com.evtanix.optimize.BaseComponentManager;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.ThreadPool;
import com.evtanix.optimize.TitleButtonFactory;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class JDZWdjdzXiNan extends LinearLayout implements View.OnClickListener,
        ComponentLifecycle2, android.widget.AdapterView.OnItemClickListener,
        ComponentContainerListener {

    private ListView listView;
    private JDZWdjdzListAdapter adapter;
    private String[] titles;
    /**
     * Row text, index-aligned with titles and itemTypes: 0 is the customer name, 2 to 5 hold the
     * first service's level, commission, period and status, and 8 to 11 hold the same for the
     * second; 1 and 7 stay empty, and values persist between initList calls.
     */
    private String[] values = {"", "", "", "", "", "", "", "", "", "", ""
            , ""};
    /**
     * Row type per index; rows of type 5029 are the level rows that onItemClick follows.
     */
    private int[] itemTypes = {1, 0, 5029, 2, 2, 3, 4, 0, 5029, 2, 2, 3};
    /**
     * Every row built by initList; only a subset of them is handed to the adapter.
     */
    private ArrayList items;// 用于列表填充的数据
    private AccountInfo2 userInfo;
    private AccountInfo2 secondaryInfo;
    private AccountInfo2 tertiaryInfo;
    public static final int UPDATEDATA = 1;
    public static final int UPDATERROR = 2;
    /**
     * Public and static, so it is shared by all instances and readable from outside helpers.
     */
    public static String statusMessage = "";
    private Button confirmButton;
    private Button cancelButton;


    /**
     * Set in initAdapter; onForeground, onClick and handleAction call isLogin on it, so
     * onPageFinishInflate must have run first.
     */
    private ComponentContainer account;
    private Handler handler = new JDZWdjdzHandler(this);

    public JDZWdjdzXiNan(Context context) {
        super(context);
    }

    public JDZWdjdzXiNan(Context context, AttributeSet set) {
        super(context, set);
    }


    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem arg0) {
        return false;
    }

    public void refreshView() {
        // Queues the refresh task on the UI thread through View.post.
        post(new JDZWdjdzRefreshTask(this));
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public TitleStruct getTitleStruct() {
        // Title bar with a right-hand logout text button handled by JDZWdjdzLogoutListener.
        TitleStruct struct = new TitleStruct();
        View logout = TitleButtonFactory.createTextButton(getContext(), "退出登录");
        logout.setOnClickListener(new JDZWdjdzLogoutListener(this));
        struct.setRightButton(logout);
        return struct;
    }

    /**
     * 初始化服务列表
     */
    public void initList() {
        // Rebuilds the rows and swaps them into the adapter, so initAdapter must have run first;
        // the services array needs at least two entries, with index 0 feeding rows 1 to 6 and
        // index 1 feeding rows 7 onward.
        items = new ArrayList();
        /* 初始化数据 */
        titles = getResources().getStringArray(R.array.jdz_wdcpfw_title);
        AccountManager.getInstance();
        JdzServiceInfo[] dtys = AccountManager.getServices();
        userInfo = AccountManager.getInstance().getUserInfo();
        tertiaryInfo = AccountManager.getInstance().getTertiaryInfo();
        secondaryInfo = AccountManager.getInstance().getSecondaryInfo();
        JdzServiceInfo service1 = dtys[0];
        JdzServiceInfo service2 = dtys[1];
        if (userInfo != null) {
            values[0] = userInfo.getCustomerName();
        }
        // A service is shown only if it is present and has a level; status "1" maps to under
        // review, "4" to in use and "5" to rejected, and any other status leaves the cell empty.
        if (service1 != null && service1.getLevel() != null) {
            String state = "";
            if ("1".equals(service1.getStatus())) {
                state = "审核中";
            } else if ("4".equals(service1.getStatus())) {
                state = "使用中";
            } else if ("5".equals(service1.getStatus())) {
                state = "未通过";
            }
            try {
                // A non-numeric level clears the cell instead of failing the whole list; the
                // trailing > marks a row that can be followed.
                int type = Integer.parseInt(service1.getLevel());
                String string = JdzLevel.getName(type);
                values[2] = string + ">";
            } catch (Exception e) {
                values[2] = "";

            }
            try {
                // The rate is shown per mille: a stored 0.001 becomes "1.0‰". An unparsable rate
                // or a null userInfo leaves the cell empty.
                double d = Double.parseDouble(userInfo.getCommissionRate());
                values[3] = d * 1000 + "‰";
            } catch (Exception e1) {
                values[3] = "";

            }
            try {
                // The first service's period comes from tertiaryInfo as start-end in yyyy.MM.dd
                // form; a null tertiaryInfo throws and empties the cell.
                String b = formatDate(tertiaryInfo.getStartDate());
                String b1 = formatDate(tertiaryInfo.getEndDate());
                values[4] = b + "-" + b1;
            } catch (Exception e) {
                values[4] = "";

            }
            values[5] = state;
        }
        if (service2 != null && service2.getLevel() != null) {
            String state = "";
            // The second service uses the same status codes, except that "4" reads as in trial.
            if ("1".equals(service2.getStatus())) {
                state = "审核中";
            } else if ("4".equals(service2.getStatus())) {
                state = "体验中";
            } else if ("5".equals(service2.getStatus())) {
                state = "未通过";
            }
            try {
                int type = Integer.parseInt(service2.getLevel());
                String string = JdzLevel.getName(type);
                values[8] = string + ">";
            } catch (Exception e) {
                values[8] = "";

            }
            try {
                double d = Double.parseDouble(userInfo.getCommissionRate());
                values[9] = d * 1000 + "‰";
            } catch (Exception e1) {
                values[9] = "";

            }
            try {
                // The second service's period comes from the service itself through getDateString.
                values[10] = getDateString(service2);
            } catch (Exception e) {
                values[10] = "";

            }
            values[11] = state;
        }
        /* 初始化界面 */
        for (int i = 0; i < titles.length; i++) {
            JDZWdjdzListItem item = new JDZWdjdzListItem(this, titles[i], values[i], itemTypes[i]);
            items.add(item);
        }
        // Row 0 is always shown; for example, with only the second service present and 12 titles,
        // the adapter gets row 0 plus rows 7 to 11, six rows in all.
        ArrayList items2 = new ArrayList();
        items2.add(items.get(0));
        if (service1 != null && service1.getLevel() != null) {
            for (int i = 1; i < 7; i++) {
                items2.add(items.get(i));
            }
        }
        if (service2 != null && service2.getLevel() != null) {
            for (int i = 7; i < items.size(); i++) {
                items2.add(items.get(i));
            }
        }
        adapter.setData(items2);
        /* 展示列表以及监听 */
        listView = (ListView) findViewById(R.id.jdz_wdjdz_fwcp);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.jdz_wdjdz_wysj:
                // 我要升级，需满足最低资产要求
                boolean legal = !account.isLogin() || checkMinimumAsset();
                if (!legal) {
                    return;
                }
                handleAction(v);
                break;
            case R.id.jdz_wdjdz_sqty:
                // 申请体验
                handleAction(v);
                break;
        }
    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }

    @Override
    public void onForeground() {
        if (!account.isLogin()) {
            // 打开登录页面
            RequestMessage message = new RequestMessage(0, 5027);
            message.setPushToStack(false);
            AppHolder.dispatchAction(message);
        } else {
            queryServices();
        }
    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onRemove() {

    }

    @Override
    public void parseRuntimeParam(RuntimeParam arg0) {

    }

    @Override
    public void onPageFinishInflate() {
        // Reached through the lifecycle interface; it runs the parent's inflate hook and then
        // initAdapter, which must come before initList.
        super.onFinishInflate();
        initAdapter();
    }

    /**
     * Logged-out users are sent to login. Otherwise the clicked id picks the request kind, "1" for
     * upgrade or "2" for trial, and an empty fund account stops without sending anything.
     */
    private void handleAction(View v) {
        if (!account.isLogin()) {
            openLogin();
            return;
        }
        // 此时已登录
        String fund_account = AccountManager.getInstance().getFundAccount();// 资金账号
        String state = null;
        // 根据事件id判断是升级还是体验
        if (v.getId() == R.id.jdz_wdjdz_wysj) {
            state = "1";
        } else if (v.getId() == R.id.jdz_wdjdz_sqty) {
            state = "2";
        }
        if (fund_account == null || "".equals(fund_account)) {
            return;
        }
        // 发请求
        requestAction(fund_account, state, v.getId());
    }

    /**
     * 向服务器请求操作
     */
    private void requestAction(String funid, String state, int type) {
        // Runs the apply request off the UI thread; the handler and the clicked view id go with it
        // so the reply can be handled by this view's handler.
        ThreadPool.getInstance().execute(AccountManager.getInstance().wrapTask(
                new JdzApplyRequest(funid, state, handler, type)));
    }

    /**
     * The positive button, labelled btn or the default OK text, always goes to a
     * JDZWdjdzDialogListener that carries type; every type except 0 and 3061 also gets a cancel
     * button.
     */
    private void showAlert(String title, String content, String btn, final int type) {

        JDZWdjdzDialogListener listener = new JDZWdjdzDialogListener(this, type);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle(title).setMessage(content);
        String okString = btn == null ? getResources().getString(R.string.button_ok) : btn;
        builder.setPositiveButton(okString, listener);
        if (type != 0 && type != 3061) {
            builder.setNegativeButton(getResources().getString(R.string.button_cancel),
                    new JDZWdjdzCancelListener(this));
        }
        builder.show();
    }

    private void showUnsignedNotice() {
        Resources resources = getResources();
        String string = resources.getString(R.string.xi_wsqts);
        showAlert(resources.getString(R.string.notice), string, resources.getString(R.string.jdz_wdjdz_wyjr),
                5001);
    }

    private void showRegisterNotice() {
        Resources resources = getResources();
        String string = resources.getString(R.string.xi_zgdjts);
        showAlert(resources.getString(R.string.notice), string, resources.getString(R.string.jdz_wdjdz),
                5011);
    }

    /**
     * Loads services in the background; the task gets this view so it can update the list.
     */
    private void queryServices() {
        ThreadPool.getInstance().execute(
                AccountManager.getInstance().wrapTask(
                        new JDZWdjdzQueryTask(this, null)));

    }

    /**
     * An expired service shows an expired label before the dates are checked; a missing start or
     * end gives "--"; otherwise both dates are reformatted and joined with a hyphen.
     */
    public String getDateString(JdzServiceInfo info) {
        if (info.isExpired()) {
            return "已过期";
        }
        if (info.getStartDate() == null || info.getEndDate() == null) {
            return "--";
        }
        String a = info.getStartDate();
        String b = info.getEndDate();

        String c = formatDate(a) + "-" + formatDate(b);
        return c;
    }

    /**
     * Turns yyyyMMdd text into yyyy.MM.dd. Null comes back as null, and text that fails to parse
     * is returned unchanged after its stack trace is printed.
     */
    private String formatDate(String time) {
        String returnTime = time;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        if (returnTime != null) {
            try {
                // 解析为日期格式，再解析为字符串
                returnTime = new SimpleDateFormat("yyyy.MM.dd").format(formatter.parse(returnTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return returnTime;
    }

    /**
     *  弹出资金不足提示框
     */
    private void showInsufficientFunds(JdzServiceInfo services) {
        Resources resources = getResources();
        AccountInfo2 baseInfo = AccountManager.getInstance().getUserInfo();
        String template = resources.getString(R.string.xi_zjbzts);
        String type = "";
        // type becomes the level title plus a possessive suffix; a missing or non-numeric level
        // leaves it empty.
        try {
            type = JdzLevel.getTitle(Integer.valueOf(services.getLevel())) + "的";
        } catch (Exception e) {

        }
        if (baseInfo != null) {
            String name = baseInfo.getBranchPhone();
            String account = baseInfo.getBranchName();
            // The template gets the level text, branch name and branch phone, in that order, but
            // only when the phone is known; otherwise it is shown unformatted.
            if (name != null) {
                template = String.format(template, type, account, name);
            }
        }
        showAlert(resources.getString(R.string.notice), template,
                resources.getString(R.string.jdz_wdjdz), 5011);
    }

    /**
     *  弹出体验提示
     */
    private void showTrialNotice(JdzServiceInfo services) {
        Resources resources = getResources();
        AccountInfo2 baseInfo = AccountManager.getInstance().getUserInfo();
        String template = resources.getString(R.string.xi_tyts);
        if (baseInfo != null) {
            String name = baseInfo.getBranchPhone();
            String account = baseInfo.getBranchName();
            if (name != null) {
                // A missing trial name is replaced by an empty string so that the three arguments
                // still line up.
                if (services.getTrialName() != null) {
                    template = String.format(template, services.getTrialName(), account, name);
                } else {
                    template = String.format(template, "", account, name);
                }
            }
        }
        showAlert(resources.getString(R.string.notice), template, resources.getString(R.string.jdz_wdjdz)
                , 5011);
    }

    private void showQyNotice() {
        Resources resources = getResources();
        String string = resources.getString(R.string.xi_qyshts);
        showAlert(resources.getString(R.string.notice), string, resources.getString(R.string.jdz_wdjdz),
                5011);
    }

    /**
     * 检测账户资产是否满足最低要求
     * @return  是否满足最低要求
     */
    private boolean checkMinimumAsset() {
        // A total asset that cannot be read or parsed counts as 0.0, so such accounts fail unless
        // minUpgradeAsset is 0 or less; a failure shows a dialog without the positive button that
        // includes the branch phone.
        boolean result = true;
        double t = 0.0;
        try {
            String total = AccountManager.getInstance().getUserInfo().getTotalAsset();
            t = Double.parseDouble(total);
        } catch (Exception e) {//如果不能转换为double型

        }
        if (t < AccountManager.minUpgradeAsset) {
            AccountInfo2 info = AccountManager.getInstance().getUserInfo();
            showMsgDialog("尊敬的客户，由于您的账户情况未达到升级的标准，建议您联系所在营业部。联系电话"
                    + (info == null ? "" : info.getBranchPhone()), false);
            result = false;
        }
        return result;
    }

    /**
     * 提示对话框
     * @param s 提示内容
     * @param state1 是否在对话框中显示（金点子）
     */
    public void showMsgDialog(String s, boolean state1) {
        String result = s;
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getResources().getString(R.string.notice));
        builder.setMessage(result);
        // 金点子
        if (state1) {
            builder.setPositiveButton("金点子", new JDZWdjdzPositiveListener(this));
        }
        builder.setNegativeButton("关闭", new JDZWdjdzCloseListener(this)).create();
        builder.show();
    }

    /**
     * Sends the same login request that the other page uses, with a RuntimeParam and without
     * pushing onto the stack.
     */
    private void openLogin() {
        // 去登录页面
        RequestMessage message = new RequestMessage(0, 2602);
        message.setParam(new RuntimeParam(5, Integer.valueOf(5027)));
        message.setPushToStack(false);
        AppHolder.dispatchAction(message);
    }

    private void openTradePage() {
        // 统计埋点
        logEvent();

        // The login state is read without failing on a null manager or holder, and it is taken
        // before AccountManager.reset; the extra RuntimeParam is attached only when logged in.
        boolean isLogin = false;
        BaseComponentManager dataCenter = DataCenter.getManager();
        if (dataCenter != null) {
            ComponentContainer account = dataCenter.getModuleG();
            if (account != null) {
                isLogin = account.isLogin();
            }
        }
        AccountManager.getInstance().reset();

        RequestMessage message = new RequestMessage(0, 2602);
        if (isLogin) {
            message.setParam(new RuntimeParam(0, new Integer(2021)));
        }
        AppHolder.dispatchAction(message);
    }

    private void logEvent() {
        AppHolder.sendRequestWithText(2602, 20307, 10000, 1310720, "");
    }

    /**
     * Fetches the login holder once and creates the adapter that initList later fills.
     */
    private void initAdapter() {

        if (account == null) {
            account = DataCenter.getManager().getModuleG();// 获取账户信息
        }
        /* 适配器 */
        adapter = new JDZWdjdzListAdapter(this, null);

    }

    @Override
    public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
        // Only rows of type 5029 respond: the row's text goes to JdzServiceHelper.getServiceParam,
        // and the result is sent as a RuntimeParam with the request.
        JDZWdjdzListItem item = (JDZWdjdzListItem) arg0.getAdapter().getItem(arg2);
        if (JDZWdjdzListItem.getItemType(item) == 5029) {
            RequestMessage message = new RequestMessage(0, 5029);
            message.setParam(new RuntimeParam(0,
                    JdzServiceHelper.getServiceParam(JDZWdjdzListItem.getText(item))));
            AppHolder.dispatchAction(message);
        }

    }

    /**
     * Static accessors let outside helpers that hold this view reach its handler, adapter and
     * dialog buttons, and call its private notice dialogs and trade-page jump.
     */
    public static Handler getHandler(JDZWdjdzXiNan jdz) {
        return jdz.handler;
    }

    public static void showRegisterNoticeFor(JDZWdjdzXiNan jdz) {
        jdz.showRegisterNotice();
    }

    public static void showUnsigned(JDZWdjdzXiNan jdz) {
        jdz.showUnsignedNotice();
    }

    public static void showTrialNoticeFor(JDZWdjdzXiNan jdz, JdzServiceInfo info) {
        jdz.showTrialNotice(info);
    }

    public static void showQyNoticeFor(JDZWdjdzXiNan jdz) {
        jdz.showQyNotice();
    }

    public static void showInsufficientFundsFor(JDZWdjdzXiNan jdz, JdzServiceInfo info) {
        jdz.showInsufficientFunds(info);
    }

    public static JDZWdjdzListAdapter getAdapter(JDZWdjdzXiNan jdz) {
        return jdz.adapter;
    }

    /**
     * These setters return the assigned button, so a caller can store and use it in one step.
     */
    public static Button setConfirmButton(JDZWdjdzXiNan jdz, Button button) {
        return jdz.confirmButton = button;
    }

    public static Button setCancelButton(JDZWdjdzXiNan jdz, Button button) {
        return jdz.cancelButton = button;
    }

    public static Button getConfirmButton(JDZWdjdzXiNan jdz) {
        return jdz.confirmButton;
    }

    public static Button getCancelButton(JDZWdjdzXiNan jdz) {
        return jdz.cancelButton;
    }

    public static void openTrade(JDZWdjdzXiNan jdz) {
        jdz.openTradePage();
    }
}
