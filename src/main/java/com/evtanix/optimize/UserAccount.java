/*
 * Holds the current user's identity, session and rights as mutable fields. setSid and setUserName
 * tell the registered StockChangeObservers the old and new values, and update sends the current
 * values again. The login-state checks (guest, temporary, invalid, logged in) are all derived from
 * userId and sid. Rights are read from flags, a string of '0' and '1' characters, by position.
 * save writes the contact details to preferences keyed by user id.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtanix.plat.android.HexinApplication;

import java.util.ArrayList;

/**
 * The logged-in user: identity, session id (sid) and rights. Observers hear
 * of sid and name changes.
 */
public class UserAccount {

    /**
     * Initial and reset value of state; setUserName returns state to it.
     */
    public static final int STATE_UNKNOWN = -1;

    private String userId;
    /**
     * Starts empty rather than null, so the first name change reports an empty old name.
     */
    private String userName = "";
    private String account;
    private String nickname;
    /**
     * Starts empty, so a new account counts as invalid and not logged in.
     */
    private String sid = "";
    private String signValid;
    private String password;
    private String passwordMd5;
    private String secondAccount;
    private String secondPassword;
    private String phone;
    private String email;
    private String mobileArea;
    private String mobileSp;
    private String onlineTime;
    /**
     * One character per right, '1' meaning granted; see hasFlag.
     */
    private String flags;
    private int type;
    private int userType;
    private int state = STATE_UNKNOWN;
    private int indicatorType;
    private boolean verified;
    private String decodeKey;
    /**
     * Changed only in the synchronized add and remove methods; notifications iterate over a copy.
     */
    private final ArrayList<StockChangeObserver> listeners = new ArrayList<StockChangeObserver>();

    /** The sid inside "sid=...;..." text, or the text itself; null for empty text. */
    public static String parseSid(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }
        // E.g. "sid=abc123;path=/" gives abc123, "x;sid=q" gives q because no ';' follows the
        // match, and "abc" (no sid=) comes back whole.
        int pos = text.indexOf("sid=");
        if (pos < 0) {
            return text;
        }
        int end = text.indexOf(';', pos);
        return text.substring(pos + 4, end < 0 ? text.length() : end);
    }

    public synchronized void addListener(StockChangeObserver listener) {
        // Null and duplicate listeners are ignored, so each listener hears a change once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(StockChangeObserver listener) {
        listeners.remove(listener);
    }

    public void setSid(String sid) {
        String old = this.sid;
        this.sid = sid;
        // Iterating a copy lets an observer add or remove listeners inside its callback without a
        // ConcurrentModificationException; observers are told even when the new sid equals the old
        // one.
        for (StockChangeObserver l : new ArrayList<StockChangeObserver>(listeners)) {
            l.onSidChanged(old, sid);
        }
    }

    /** A name change resets the session state to -1. */
    public void setUserName(String userName) {
        String old = this.userName;
        this.userName = userName;
        // Reset before the observers run, so they already see state -1.
        state = STATE_UNKNOWN;
        for (StockChangeObserver l : new ArrayList<StockChangeObserver>(listeners)) {
            l.onNameChanged(old, userName);
        }
    }

    /**
     * Sets the four fields without telling any observer.
     */
    public void setIdentity(String userId, String account, String nickname, int type) {
        this.userId = userId;
        this.account = account;
        this.nickname = nickname;
        this.type = type;
    }

    /** Tells the observers again about the current sid and name. */
    public void update() {
        for (StockChangeObserver l : new ArrayList<StockChangeObserver>(listeners)) {
            // Old and new are the same value here, so observers hear this refresh with nothing
            // having changed.
            l.onSidChanged(sid, sid);
            l.onNameChanged(userName, userName);
        }
    }

    public String getUserId() { return userId; }
    public String getUserName() { return userName; }
    public String getAccount() { return account; }
    public String getNickname() { return nickname; }
    public String getSid() { return sid; }
    public String getSignValid() { return signValid; }
    public void setSignValid(String signValid) { this.signValid = signValid; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getPasswordMd5() { return passwordMd5; }
    public void setPasswordMd5(String passwordMd5) { this.passwordMd5 = passwordMd5; }
    public String getSecondAccount() { return secondAccount; }
    public String getSecondPassword() { return secondPassword; }
    public void setSecondAccount(String account, String password) { secondAccount = account; secondPassword = password; }
    public String getPhone() { return phone; }
    public void setMobile(String phone) { this.phone = phone; }
    public void setEmail(String email) { this.email = email; }
    public String getEmail() { return email; }
    public void setMobileArea(String mobileArea) { this.mobileArea = mobileArea; }
    public void setMobileSp(String mobileSp) { this.mobileSp = mobileSp; }
    public String getOnlineTime() { return onlineTime; }
    public void setOnline(String onlineTime) { this.onlineTime = onlineTime; }
    public String getFlags() { return flags; }
    public void setFlags(String flags) { this.flags = flags; }
    public int getType() { return type; }
    public int getUserType() { return userType; }
    public void setUserType(int userType) { this.userType = userType; }
    public void setState(int state) { this.state = state; }
    public int getState() { return state; }
    public void setIndicatorType(int indicatorType) { this.indicatorType = indicatorType; }
    public void setVerified(boolean verified) { this.verified = verified; }
    /** The key the passport gives for decrypting paid texts. */
    public String getDecodeKey() { return decodeKey; }
    public void setDecodeKey(String decodeKey) { this.decodeKey = decodeKey; }

    /** Keeps the user's contact details under the user id in the app preferences. */
    public void save() {
        Context context = HexinApplication.getInstance();
        // Nothing is saved without an application context or a user id, because every key is built
        // from the id.
        if (context == null || userId == null) {
            return;
        }
        SharedPreferences.Editor e = context.getSharedPreferences("user_account", Context.MODE_PRIVATE).edit();
        // E.g. user id 42 stores under 42.name, 42.mobile and so on, so several users' details can
        // share the one preferences file.
        String p = userId + ".";
        // commit writes synchronously, so the calling thread waits until the file is written; sid,
        // passwords and rights are not saved.
        e.putString(p + "name", userName).putString(p + "mobile", phone).putString(p + "email", email)
                .putString(p + "mobile_area", mobileArea).putString(p + "mobile_sp", mobileSp)
                .putString(p + "online", onlineTime).commit();
    }
    public boolean isVerified() { return verified; }

    /** A guest has no user id, or a sid of a temporary ("mt_") user. */
    public boolean isGuest() {
        return userId == null || userId.length() == 0 || isTemporary();
    }

    public boolean isTemporary() {
        return sid != null && sid.startsWith("mt_");
    }

    public boolean isInvalid() {
        return sid == null || sid.length() == 0;
    }

    public boolean isLoggedIn() {
        // Needs a non-empty sid and a non-guest identity; a temporary mt_ sid counts as a guest
        // even with a user id.
        return !isInvalid() && !isGuest();
    }

    private boolean hasFlag(int pos) {
        // A null flags or a position past its end reads as not granted; e.g. flags "101" grants
        // MACD and WR, but not KDJ or RSI.
        return flags != null && flags.length() > pos && flags.charAt(pos) == '1';
    }

    public boolean hasMacdCloudRight() { return hasFlag(0); }
    public boolean hasKdjCloudRight() { return hasFlag(1); }
    public boolean hasWrCloudRight() { return hasFlag(2); }
    public boolean hasRsiCloudRight() { return hasFlag(3); }
}
