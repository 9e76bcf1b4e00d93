/*
 * Wraps calls to a SOAP web service in a singleton. getSessionId logs in once with fixed service
 * credentials, waits for the login task, and caches the returned session id. queryObjects and
 * execBizProcess build asynchronous WebserviceTask calls carrying that id and send nothing while
 * it is null. getUserId resolves the current user from AppHolder's account, showing a login alert
 * or a toast when there is none, and caches the result; onNameChanged overwrites it when the
 * account name changes. The class also keeps the available points as a static value.
 */
package com.evtanix.optimize;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.evtanix.android.component.huaxin.webservice.IHandleData;
import com.evtanix.android.component.huaxin.webservice.QueryOption;
import com.evtanix.android.component.huaxin.webservice.WSConstants.Webservice;
import com.evtanix.android.component.huaxin.webservice.WebserviceTask;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.ksoap2.serialization.SoapObject;

/*
 * WebService访问辅助类
 */
public class WebServiceHelper implements IHandleData, StockChangeObserver {
    /**
     * Created by the first getInstance call; later calls ignore their Context argument.
     */
    private static WebServiceHelper instance = null;
    // 应用程序的上下文对象
    private static Context appContext = null;
    // 登录后获得的sessionId保存在此
    private String sessionId = null;
    // 当前用户ID
    private String userId = "";
    private String extraCode = null;

    // 当前可用积分数量
    private static int availablePoints = 0;

    WebServiceHelper() {
    }

    WebServiceHelper(Context ctx) {
        // Writes a static field, so every instance shares the last context given. That context is
        // used for the dialogs and toasts.
        appContext = ctx;
    }

    /*
     * 获得实例
     * 
     * @param ctx 应用程序的上下文对象，用于弹出对话框，应为Activity对象
     * 
     * @return 实例
     */
    public static WebServiceHelper getInstance(Context ctx) {
        // Only the first call uses ctx. It also logs in and subscribes to account changes, so it
        // waits for the login task before returning.
        if (instance == null) {
            instance = new WebServiceHelper(ctx);
            // Called only for its side effect of caching sessionId. instance must already be
            // assigned, because the login task is given instance as its handler.
            instance.getSessionId();
            UserAccount session = AppHolder.getUserAccount();
            if (session != null) {
                session.addListener(instance);
            }
        }
        return instance;
    }

    /*
     * 返回上下文对象
     */
    public Context getContext() {
        return appContext;
    }

    /*
     * 查询实体对象列表，根据不同的实体名称结合业务条件运算表达式 查询并返回实体对象或实体对象列表
     * 
     * @param parent 接收返回数据的IHandleData接口
     * 
     * @param requestCode 请求代码
     * 
     * @param extraParam 需要传递给回调函数的额外参数
     * 
     * @param objectName 查询的实体对象名称
     * 
     * @param params 出参列表
     * 
     * @param condition 查询的过滤条件表达式
     * 
     * @param options 查询限制选项
     */
    public void queryObjects(IHandleData parent, int requestCode,
        Object extraParam, String objectName, List params,
        String condition, QueryOption options) {
        // 须先取得sessionId
        String sid = getSessionId();
        // getInstance has normally logged in already. If the cached id is still null, this call
        // starts another login, gets null back even when that login succeeds, and sends no query.
        if (sid == null) {
            // 登录不成功，所以不能继续往下走
            return;
        }
        WebserviceTask task = new WebserviceTask(parent, requestCode,
            Webservice.WEBSERVICE, "http://ws.livebos.apex.com/", "query");
        task.parameters.put("sessionId", sid);
        task.parameters.put("objectName", objectName);
        task.parameters.put("params", params);
        task.parameters.put("condition", condition);
        task.parameters.put("queryOption", options);
        task.extra = extraParam;
        Integer[] arr = new Integer[1];
        arr[0] = Integer.valueOf(0);
        task.execute(arr);
    }

    /*
     * 执行业务流程，根据不同的流程名称以及流程数据，执行相应的业务流程
     * 
     * @param parent 接收返回数据的IHandleData接口
     * 
     * @param requestCode 请求代码
     * 
     * @param extraParam 需要传递给回调函数的额外参数
     * 
     * @param bizProcessName 执行的业务流程名称
     * 
     * @param id 流程处理实体数据的id
     * 
     * @param params 出参列表
     * 
     * @param variables 变量列表
     */
    public void execBizProcess(IHandleData parent, int requestCode,
        Object extraParam, String bizProcessName, String id, ArrayList params,
        ArrayList variables) {
        String sid = getSessionId();
        // Same rule as queryObjects: nothing is sent without a cached session id.
        if (sid == null) {
            // 登录不成功，所以不能继续往下走
            return;
        }
        WebserviceTask task = new WebserviceTask(parent, requestCode,
            Webservice.WEBSERVICE, "http://ws.livebos.apex.com/",
            "execBizProcess");
        task.parameters.put("sessionId", sid);
        task.parameters.put("bizProcessName", bizProcessName);
        task.parameters.put("id", id);
        task.parameters.put("params", params);
        task.parameters.put("variables", variables);
        task.extra = extraParam;
        Integer[] arr = new Integer[1];
        arr[0] = Integer.valueOf(0);
        task.execute(arr);
    }

    /*
     * 从当前会话中取得用户ID
     */
    private String resolveUserId() {
        // No account gives "" silently, and an empty account name gives a login alert and "". A
        // name starting with mt_ also gives the alert and "". A name starting with mx_ is replaced
        // by the bound phone number, or gives a toast and "" when there is none. Any other name is
        // used as is.
        String uid = "";
        UserAccount acc = AppHolder.getUserAccount();
        if (acc != null) {
            uid = acc.getAccount() != null ? acc.getAccount() : "";
            if (uid.equals("")) {
                showAlert("警告", "尊敬的用户，您尚未登陆，点击确定按钮跳转到登陆界面。", null);
                return uid;
            } else {
                if (uid.startsWith("mt_")) {
                    showAlert("警告", "尊敬的用户，您尚未登陆，点击确定按钮跳转到登陆界面。", null);
                    uid = "";
                } else if (uid.startsWith("mx_")) {
                    // 取出手机号码
                    uid = acc.getPhone();
                    if (uid == null || uid.length() <= 0) {
                        Toast.makeText(appContext, "该用户未绑定手机号", Toast.LENGTH_LONG)
                            .show();
                        uid = "";
                    }
                }
            }
        }

        return uid;
    }

    /*
     * 取得当前用户ID，其中分为普通用户和具有手机号的用户
     * 
     * @return 用户ID或手机号，取不到时为空字符串
     */
    public String getUserId() {
        // An empty string means the id is unresolved, so a failed resolution is retried on every
        // call, with its alert or toast shown again, until a non-empty id is found.
        if (userId.equals("")) {
            userId = resolveUserId();
        }
        return userId;
    }

    // 取得sessionId；尚未登录时发起登录并返回null
    public String getSessionId() {

        String sid = null;
        // Login runs only when no session id is cached, and task.get() blocks the calling thread
        // until the task completes.
        if (sessionId == null) {
            Log.e("TAG", "sessionId == null");
            WebserviceTask task = new WebserviceTask(instance, 1,
                Webservice.WEBSERVICE, "http://ws.livebos.apex.com/", "login");
            task.parameters.put("userid", "webservice");
            task.parameters.put("password", "YOUR_PASSWORD");
            task.parameters.put("scheme", "android");
            task.parameters.put("algorithm", "plain");
            task.parameters.put("securityCode", "");

            Integer[] arr = new Integer[1];
            arr[0] = Integer.valueOf(0);
            task.execute(arr);
            try {
                // A null result leaves sessionId null with no message. A "result" of "1" counts as
                // success; any other value shows a failure toast.
                if (task.get() != null) {
                    SoapObject obj = (SoapObject) task.get();
                    if (obj.hasProperty("result")
                        && "1".equals(obj.getProperty("result").toString())) {
                        sessionId = obj.getProperty("sessionId").toString();
                    } else {
                        Toast.makeText(appContext, "请求失败", Toast.LENGTH_LONG)
                            .show();
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        } else {
            sid = sessionId;
        }
        // sid is set only in the else branch. The call that performs the login therefore returns
        // null even on success, and only later calls return the cached id.
        return sid;
    }

    @Override
    public String getUserLicense() {
        return "WSHelper";
    }

    /**
     * A null confirmText falls back to the app's OK string. Confirm dispatches a login request
     * through LoginDialogConfirmListener; cancel does nothing.
     */
    private void showAlert(String title, String msg, String confirmText) {
        DialogInterface.OnClickListener confirmListener = new LoginDialogConfirmListener(
            this);
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(getContext())
            .setTitle(title).setMessage(msg);
        normalDialog
            .setPositiveButton(confirmText == null ? getContext().getResources()
                .getString(R.string.button_ok) : confirmText, confirmListener);
        normalDialog.setNegativeButton(getContext().getResources().getString(
            R.string.button_cancel), new LoginDialogCancelListener(this));
        normalDialog.show();
    }

    /**
     * 设置当前可用积分。
     */
    public static void setAvailablePoints(int points) {
        // Static, so JfShopExchangeClickListener can read it through getAvailablePoints without an
        // instance.
        availablePoints = points;
    }

    /**
     * 获取当前可用积分。
     */
    public static int getAvailablePoints() {
        return availablePoints;
    }

    /**
     * Left empty. The login task uses this instance as its handler, but getSessionId reads the
     * login result synchronously through task.get().
     */
    @Override
    public void handleData(SoapObject responseObject, int requestCode,
        Object extraData) {
    }

    /*
     * 请求失败时的回调，此处不做处理
     */
    @Override
    public void handleFailure() {
    }

    @Override
    public boolean isMultiable() {
        return false;
    }

    /**
     * Session id changes from the account are ignored; the cached sessionId comes only from the
     * web service login.
     */
    @Override
    public void onSidChanged(String oldSid, String newSid) {

    }

    @Override
    public void onNameChanged(String oldName, String newName) {
        // Only a real change of name replaces the cached id. The new name is stored raw, without
        // resolveUserId's mt_ and mx_ rules, so a change from "a" to "mx_1" stores "mx_1" rather
        // than a phone number.
        if (oldName != null && !oldName.equals(newName)) {
            userId = newName;
        }
    }

}
