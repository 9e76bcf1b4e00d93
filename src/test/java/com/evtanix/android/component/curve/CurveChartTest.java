package com.evtanix.android.component.curve;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;

import com.evtanix.TestServers;
import com.evtanix.android.component.curve.view.CurveSurfaceView;
import com.evtanix.optimize.*;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CurveChartTest {

    static void shot(View d, String name) throws Exception {
        Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
        d.draw(new android.graphics.Canvas(b));
        try (FileOutputStream o = new FileOutputStream("target/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    @Test
    public void debug() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        TestServers.start();
        Robolectric.buildService(CommunicationService.class).create();
        Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        RequestMessage m = new RequestMessage(1, 2205);
        m.setParam(new RuntimeParam(1, new StockInfo2("浦发银行", "600000")));
        AppHolder.dispatchAction(m);
        ShadowLooper.idleMainLooper();
        CurveSurfaceView v = TestServers.find(hexin.contentView, CurveSurfaceView.class);
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); Thread.sleep(50); }
        System.out.println("DBG view " + v + " w=" + v.getWidth() + " h=" + v.getHeight());
        shot(hexin.getWindow().getDecorView(), "curve-debug");
        shot((View) v.getParent(), "curve-parent");
        System.out.println("DBG root " + v.getRootView() + " decor " + hexin.getWindow().getDecorView());
    }
}
