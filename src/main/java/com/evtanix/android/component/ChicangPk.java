/*
 * Displays a profit comparison ("PK") screen and lets the user share a capture of it.
 * parseRuntimeParam reads the user's own profit percentage and picks an earning or losing look.
 * request sends that profit to a percentile-rank service. receive reads the JSON reply, stores the
 * ratio and a step size, and posts handler messages 0 and 1, which drive a stepped animation of
 * the red and green bars. Views and the handler are bound in onFinishInflate, so inflation must
 * finish before the runtime parameter or any reply arrives. Static accessors let helpers outside
 * the class reach the dialog, the API object and the two update methods.
 */
package com.evtanix.android.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.ComponentLifecycle2;
import com.evtanix.optimize.ComponentHost;
import com.evtanix.optimize.ComponentHost2;
import com.evtanix.optimize.PkShareClickListener;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.PkProgressHandler;
import com.evtanix.optimize.InstanceIdException;
import com.evtanix.optimize.AppHolder;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.BitmapLoader;
import com.evtanix.optimize.ComponentEvent2;
import com.evtanix.optimize.ByteDataEvent;
import com.evtanix.optimize.AppUtils;
import com.evtanix.optimize.Logger;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.platformtools.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class ChicangPk extends RelativeLayout implements ComponentLifecycle2, ComponentHost {

    /**
     * Final rank as a fraction from 0 to 1. The 0.5 cut-off in refreshResultText and the final bar
     * widths both use it.
     */
    private double profitRatio = 0.0;
    /**
     * User's own profit as a fraction, e.g. the parameter "12.5" gives 0.125. Its sign chooses
     * between the earning and losing texts and looks.
     */
    private float profitRate = 0;

    /**
     * A fraction of the bar width, taken from the reply's "profit" divided by 100.
     */
    private double targetRatio;//记录最终目标

    private double animProgress;// 记录动画前和动画中位移了多少
    private double stepSize;// 每次处理位移的大小

    private IWXAPI wxApi;
    private Dialog dialog;

    private ImageView redLine;//代表赚得多的区域
    private ImageView greenLine;//代表赚得少的区域
    private LinearLayout pkLineLayout;
    private TextView percentText;
    private TextView resultTitle, resultHint, tipText, titleText;
    private Handler handler;
    private ImageView shareButton, logoView;
    private View arrowLeft, arrowRight, lightView;
    private RelativeLayout backgroundLayout, flagLayout;
    private TextView label1, label2, label3, label4;
    /**
     * Pattern "0" prints whole numbers only, so an animated 46.7 shows as "47%".
     */
    DecimalFormat percentFormat = new DecimalFormat("0");

    public ChicangPk(Context paramContext) {
        super(paramContext);
    }

    public ChicangPk(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public ChicangPk(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    // Static accessors for helper classes outside this package
    public static Dialog getDialog(ChicangPk pk) {
        return pk.dialog;
    }

    public static Dialog setDialog(ChicangPk pk, Dialog dialog) {
        pk.dialog = dialog;
        return dialog;
    }

    public static IWXAPI setWxApi(ChicangPk pk, IWXAPI wxApi) {
        pk.wxApi = wxApi;
        return wxApi;
    }

    public static void callRefreshResultText(ChicangPk pk) {
        pk.refreshResultText();
    }

    public static void callAnimateProgress(ChicangPk pk) {
        pk.animateProgress();
    }

    /**
     * Every view field and the handler are null until this runs. refreshResultText,
     * animateProgress, parseRuntimeParam and receive all dereference them.
     */
    private void initViews() {
        redLine = (ImageView) findViewById(R.id.mytarde_pk_redline);
        greenLine = (ImageView) findViewById(R.id.mytrade_pk_greenline);
        pkLineLayout = (LinearLayout) findViewById(R.id.mytrade_pkline_layout);
        shareButton = (ImageView) findViewById(R.id.mytrade_pkshare_bt);
        percentText = (TextView) findViewById(R.id.mytrade_pkbfb);
        resultTitle = (TextView) findViewById(R.id.mytrade_zdd);
        resultHint = (TextView) findViewById(R.id.mytrade_qwbyh);
        backgroundLayout = (RelativeLayout) findViewById(R.id.mytrade_pkbg_layout);
        lightView = findViewById(R.id.light_view);
        flagLayout = (RelativeLayout) findViewById(R.id.flag_layout);
        label1 = (TextView) findViewById(R.id.text1);
        label2 = (TextView) findViewById(R.id.text2);
        label3 = (TextView) findViewById(R.id.text3);
        label4 = (TextView) findViewById(R.id.text4);
        arrowLeft = findViewById(R.id.arrow_left);
        arrowRight = findViewById(R.id.arrow_right);
        logoView = (ImageView) findViewById(R.id.mytrade_logo_iv);
        tipText = (TextView) findViewById(R.id.mytrade_tip_text);
        titleText = (TextView) findViewById(R.id.textView1);
        shareButton.setOnClickListener(new PkShareClickListener(this));
        handler = new PkProgressHandler(this);
    }

    /**
     * There are four outcomes: the sign of profitRate decides earn or loss, and profitRatio >= 0.5
     * decides more or less. For example, profitRate -0.03 with profitRatio 0.6 gives "亏得少" and
     * "当前亏了3.0%". The loss branch negates the rate so the percentage shows without a minus sign.
     */
    private void refreshResultText() {
        if (profitRate >= 0.0) {
            if (profitRatio >= 0.5) {
                resultTitle.setText("赚得多");
                resultHint.setText("千万别眼红哦!");
            } else {
                resultTitle.setText("赚得少");
                resultHint.setText("赚得少也是赚!");
            }
            tipText.setText("当前赚了" + profitRate * 100 + "%");
        } else {
            if (profitRatio >= 0.5) {
                resultTitle.setText("亏得少");
                resultHint.setText("但还是亏钱哦!");
            } else {
                resultTitle.setText("亏得多");
                resultHint.setText("股神这回丢份了!");
            }
            tipText.setText("当前亏了" + (-profitRate * 100) + "%");
        }
    }

    /**
     * Each call while animProgress is below targetRatio draws one frame, advances by stepSize and
     * posts message 1 again after 50 ms. The loop ends when the progress reaches or passes the
     * target. Because the rounded step rarely divides the target exactly, the else branch redraws
     * the bars at exactly profitRatio.
     */
    private void animateProgress() {
        if (animProgress < targetRatio) {
            // Progress is 0 only on the first frame after receive resets it, so the green bar's
            // drawable is swapped just once per animation.
            if (animProgress == 0) {
                greenLine.setBackgroundResource(R.drawable.mytrade_blueline);
            }
            // 重绘进度条
            redLine.setLayoutParams(new LinearLayout.LayoutParams((int) (pkLineLayout
                    .getWidth() * animProgress),
                    LayoutParams.WRAP_CONTENT));
            greenLine.setLayoutParams(new LinearLayout.LayoutParams((int) (pkLineLayout.getWidth() * (1 - animProgress)),
                    LayoutParams.WRAP_CONTENT));
            percentText.setText(percentFormat.format(animProgress * 100) + "%");
            animProgress += stepSize;// 根据一次处理多少时间触发 计算出步差
            handler.sendEmptyMessageDelayed(1, 50);
        } else {
            redLine.setLayoutParams(new LinearLayout.LayoutParams((int) (pkLineLayout.getWidth() * profitRatio),
                    LayoutParams.WRAP_CONTENT));
            greenLine.setLayoutParams(new LinearLayout.LayoutParams((int) (pkLineLayout.getWidth() * (1 - profitRatio)),
                    LayoutParams.WRAP_CONTENT));
            percentText.setText(percentFormat.format(targetRatio * 100) + "%");
        }
    }

    /**
     * The argument picks the share target: 2 for the timeline, 1 for a chat session. Any other
     * value sends with the request's default scene. The share dialog is dismissed first in every
     * case.
     */
    public void onClick2(int integer) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // Try to share image to wx
        if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
            Bitmap bmp = getBitmapToShare();

            // The capture is encoded as JPEG at quality 100 and decoded again, so the image object
            // gets a freshly decoded copy rather than the drawing-cache bitmap itself.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
            WXImageObject imgObj = new WXImageObject(bitmap);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            // The preview sent with the message is a 150 by 150 scaled copy of the capture.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "示例应用PK台";
            req.message = msg;
            int sdkver = wxApi.getWXAppSupportAPI();
            if (2 == integer) {
                // A timeline share is dropped and only logged when the installed app reports a
                // support level below this value.
                if (sdkver < 553779201) {
                    Logger.d("ChicangPk", "您当前微信版本不支持分享朋友圈");
                    return;
                }
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else if (1 == integer) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }
            wxApi.sendReq(req);
        } else {
            Logger.d("ChicangPk", "您没有安装微信或者您当前版本不支持分享功能");
        }
    }

    /**
     * Returns the host activity's whole window as drawn, taken from its decor view's drawing
     * cache. It returns null when AppHolder has no host.
     */
    private Bitmap getBitmapToShare() {
        Bitmap shareBitmap = null;
        ComponentHost2 mHost = AppHolder
                .getContextHolder();
        DisplayMetrics dm = new DisplayMetrics();
        Bitmap bmp = null;
        if (mHost != null) {
            mHost.getActivity().getWindowManager().getDefaultDisplay()
                    .getMetrics(dm);
            bmp = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels,
                    Bitmap.Config.ALPHA_8);
            View decorView = mHost.getActivity().getWindow().getDecorView();
            // getDrawingCache returns a bitmap of the view only while the drawing cache is
            // enabled.
            decorView.setDrawingCacheEnabled(true);
            shareBitmap = decorView.getDrawingCache();
        }
        return shareBitmap;
    }

    @Override
    public void lock() {
    }

    /**
     * Always reports 0 and ignores the argument.
     */
    public int OnNotifyProcess(String paramString) {
        return 0;
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    protected void onFinishInflate() {
        // Children from the layout XML exist only after inflation completes, so binding must
        // happen here rather than in a constructor.
        super.onFinishInflate();
        initViews();
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onRemove() {
        // Bitmaps are released under the page layout id, the same key parseRuntimeParam uses when
        // it loads them.
        FrameManager.release(this);
        BitmapLoader.getInstance().releaseBitmaps(R.layout.page_mytrade_pk);
    }

    @Override
    public void parseRuntimeParam(RuntimeParam parm) {
        // The parameter must be a String holding a number, e.g. "-3.2" becomes -0.032. Any other
        // value throws out of this method before a theme is applied.
        profitRate = Float.parseFloat((String) parm.getValue()) / 100;
        Bitmap backgroundBitmap;
        // The earning look changes only the background. The losing branch also swaps the logo,
        // share button, flag and arrows to their loss bitmaps and recolours every text view.
        if (profitRate >= 0.0) {
            backgroundBitmap = BitmapLoader.getInstance().getBitmap(getContext(), R.layout.page_mytrade_pk,
                    R.drawable.mytrade_pk_earn_bg);
            backgroundLayout.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
        } else {
            backgroundBitmap = BitmapLoader.getInstance().getBitmap(getContext(), R.layout.page_mytrade_pk,
                    R.drawable.mytrade_pk_loss_bg);
            Bitmap logo = BitmapLoader.getInstance().getBitmap(getContext(), R.layout.page_mytrade_pk,
                    R.drawable.mytrade_greenlogo);
            Bitmap shareButtonBg = BitmapLoader.getInstance().getBitmap(getContext(), R.layout.page_mytrade_pk, R.drawable.mytrade_sharegreen);
            Bitmap flagBg = BitmapLoader.getInstance().getBitmap(getContext(), R.layout.page_mytrade_pk, R.drawable.mytrade_pk_loss_flag);
            Bitmap arrowLeftBg = BitmapLoader.getInstance().getBitmap(getContext(), R.layout.page_mytrade_pk, R.drawable.mytrade_pk_loss_arrow_right);
            Bitmap arrowRightBg = BitmapLoader.getInstance().getBitmap(getContext(), R.layout.page_mytrade_pk, R.drawable.mytrade_pk_loss_arrow_left);
            backgroundLayout.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
            resultTitle.setTextColor(0xff549500);
            resultHint.setTextColor(0xff5e6200);
            logoView.setBackgroundDrawable(new BitmapDrawable(logo));
            shareButton.setBackgroundDrawable(new BitmapDrawable(shareButtonBg));
            percentText.setTextColor(0xff2d4f00);
            tipText.setTextColor(0xff549500);
            titleText.setTextColor(0xff4b7000);
            label1.setTextColor(0xff5e6200);
            label2.setTextColor(0xff5e6200);
            label3.setTextColor(0xff3f5e00);
            label4.setTextColor(0xff3f5e00);
            flagLayout.setBackgroundDrawable(new BitmapDrawable(flagBg));
            arrowLeft.setBackgroundDrawable(new BitmapDrawable(arrowLeftBg));
            arrowRight.setBackgroundDrawable(new BitmapDrawable(arrowRightBg));
        }
    }

    @Override
    public void receive(ComponentEvent2 componentObject) {
        // The payload is decoded with the platform default charset. Only a reply whose "code" is 0
        // changes any state. A parse failure is printed and ignored, leaving the previous values
        // untouched.
        ByteDataEvent st = (ByteDataEvent) componentObject;
        byte[] b = st.getData();
        String str = new String(b);

        JSONObject jobj;
        try {
            jobj = new JSONObject(str);
            if (jobj.getInt("code") == 0) {
                handler.sendEmptyMessage(0);
                // Restarting at 0 makes the bar animate from empty and triggers the first-frame
                // drawable swap in animateProgress.
                animProgress = 0;
                // 根据profit值和当前数据做进度的设置
                targetRatio = jobj.getDouble("profit");
                // "profit" arrives as a percentage, e.g. 70 becomes 0.7.
                targetRatio /= 100;
                profitRatio = targetRatio;
                // 1500 / 100 is integer division giving 15, so the bar fills in about 15 steps.
                // After rounding up to two decimals, 0.7 / 15 = 0.0467 becomes 0.05. A positive
                // targetRatio gives a step of at least 0.01, never zero, so the animation always
                // ends.
                stepSize = (targetRatio) / (1500 / 100);
                stepSize = new BigDecimal(stepSize).setScale(2, BigDecimal.ROUND_UP).doubleValue();
                handler.sendEmptyMessage(1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void request() {
        // The %s slot receives profitRate as a fraction, e.g. "0.125" rather than "12.5".
        String text = "host=mammon\r\nurl=/getPercentileRank.php?profit=%s";
        text = text.replace('^', '&');
        text = AppUtils.format(text, String.valueOf(profitRate));
        try {
            // If this component has no instance id, the exception is printed and no request is
            // sent.
            int fid = FrameManager.getInstanceId(this);
            if (text != null) {
                AppHolder.sendRequestWithFlags(2254, 1310, fid, text, false, false);
            }
        } catch (InstanceIdException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unlock() {
    }
}
