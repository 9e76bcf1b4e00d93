/*
 * ComponentHost that sends one request under its fixed frame and page ids and stores the text
 * reply in preferences.
 */
package com.evtanix.optimize;

import android.app.Activity;

/**
 * 国金版：同步营业部列表（交易登录时选择营业部），应答原样存进本地，登录页从这里读
 */
public class DepartmentSyncer implements ComponentHost {

    public static final int FRAME_ID = 2602;
    public static final int PAGE_ID = 1104;
    private static final String FILE = "_sp_departments";

    private final Activity activity;

    public DepartmentSyncer(Activity activity) {
        this.activity = activity;
    }

    public void syncDepartments() {
        request();
    }

    @Override
    public void request() {
        try {
            // The two flags are passed to AppHolder as given.
            AppHolder.sendRequestWithFlags(FRAME_ID, PAGE_ID, FrameManager.getInstanceId(this),
                    "host=trade\r\nurl=verify?reqtype=qry_yyb", false, true);
        } catch (InstanceIdException e) {
            Logger.error("DepartmentSyncer:" + e.getMessage());
        }
    }

    @Override
    public void receive(ComponentEvent2 resp) {
        // Releases this host from FrameManager before anything else, whatever type the reply has.
        FrameManager.release(this);
        // Only a DialogResponse's content is stored, under key "list", and it replaces the
        // previous list. Other reply types are dropped, and nothing is stored without an activity.
        if (resp instanceof DialogResponse && activity != null) {
            PreferenceHelper.putString(activity, FILE, "list", ((DialogResponse) resp).getContent());
        }
    }
}
