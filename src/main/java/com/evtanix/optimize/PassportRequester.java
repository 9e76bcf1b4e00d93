/*
 * Sends one account query for the current user name to FRAME_ID/PAGE_ID. On any answer, it stores
 * true under that name in the preferences file simple_database. request() obtains an instance id
 * from FrameManager, and the instance is released either when the answer arrives or at once when
 * there is no user name.
 */
package com.evtanix.optimize;

import com.evtanix.plat.android.HexinApplication;

/**
 * 行情服务器上的账号校验（通行证）：查询当前账号，服务器应答后记下该账号已校验，
 * 之后不再重复请求（AppNetOperationManager.requestAuthentication据此判断）。
 */
public class PassportRequester implements ComponentHost {

    public static final int FRAME_ID = 2022;
    public static final int PAGE_ID = 1101;

    private String userName;

    /** 用已分配的实例id发送查询 */
    public void request(int instanceId) {
        UserAccount account = AppHolder.getUserAccount();
        userName = account != null ? account.getUserName() : null;
        // With no account or an empty name, nothing is sent and the instance id is given back.
        if (userName == null || userName.length() == 0) {
            FrameManager.release(this);
            return;
        }
        AppHolder.sendRequestWithFlags(FRAME_ID, PAGE_ID, instanceId,
                "host=auth\r\nurl=verify?reqtype=query_account&account=" + userName, false, true);
    }

    @Override
    public void request() {
        try {
            request(FrameManager.getInstanceId(this));
        } catch (InstanceIdException e) {
            Logger.error("PassportRequester:" + e.getMessage());
        }
    }

    @Override
    public void receive(ComponentEvent2 resp) {
        // Released first, whatever the answer holds; the flag is written for the name saved by the
        // last request.
        FrameManager.release(this);
        if (userName != null && HexinApplication.getInstance() != null) {
            PreferenceHelper.setBoolean(HexinApplication.getInstance(), "simple_database", userName, true);
        }
    }
}
