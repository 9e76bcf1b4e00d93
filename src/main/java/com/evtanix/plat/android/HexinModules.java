/*
 * Builds the shared modules once at startup and hands the same instances to both
 * ComponentManagerImpl and AppHolder. Both therefore share one database, stock list, key-value
 * store, settings and jump listener. Hexin calls init before its own super.onCreate, and
 * hexin.getHost() must already return the created host.
 */
package com.evtanix.plat.android;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.ComponentManagerImpl;
import com.evtanix.optimize.ConfigReader;
import com.evtanix.optimize.KeyValueStore;
import com.evtanix.optimize.LocalDatabase;
import com.evtanix.optimize.LocalModules;
import com.evtanix.optimize.PageJumpListener;
import com.evtanix.optimize.StockListManager;

/**
 * 启动时建立各模块并交给AppHolder。页面工厂是HexinQuoteProvider，界面宿主是Hexin本身。
 */
final class HexinModules {

    private HexinModules() {
    }

    static void init(final Hexin hexin) {
        // If the package lookup fails, the empty name and version code 0 are kept and startup goes
        // on.
        String versionName = "";
        int versionCode = 0;
        try {
            PackageInfo info = hexin.getPackageManager().getPackageInfo(hexin.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        LocalDatabase database = new LocalDatabase(hexin);
        LocalModules modules = new LocalModules(hexin, database);
        // Page jumps requested by modules push onto Hexin's page stack, so back returns to the
        // page that asked for the jump.
        PageJumpListener jumps = new PageJumpListener() {
            public void onPageJump(int pageId) {
                hexin.showFrame(pageId, null, true);
            }
        };
        ComponentContainer settings = new ComponentContainer(versionName, versionCode);
        StockListManager stockList = new StockListManager(hexin);
        KeyValueStore keyValues = new KeyValueStore();
        // the same modules behind DataCenter.getManager(); the page factory reads it when built
        new ComponentManagerImpl(modules, modules, modules, hexin.getHost(), jumps, settings, modules, modules,
                database, stockList, keyValues).init();
        // ModuleProvider and ShareProvider have no members yet: none is needed
        AppHolder.init(modules, modules, hexin.getHost(), modules, null, null, jumps, settings, modules, modules,
                database, new HexinQuoteProvider(hexin), stockList, new ConfigReader(hexin), keyValues);
    }
}
