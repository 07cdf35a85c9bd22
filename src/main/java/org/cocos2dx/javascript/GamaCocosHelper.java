/*
 * Exposes static entry points that the Cocos JavaScript side calls, and answers them by evaluating
 * a JS callback tagged with the caller's id. sdkInit must run first: it requests permissions and
 * records user consent, then signs the user in through MiCommplatform. Only after a successful
 * login and ad SDK start does it build two instances of each ad kind. Each show or info call then
 * alternates between the two instances of its kind, using a boolean flag that flips on every call.
 * Results reach cocosCallBack as "callbackId|result", where "1" means success, "0" means failure,
 * and the id "-1" means no answer is wanted.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.umeng.commonsdk.UMConfigure;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class GamaCocosHelper
{
    /**
     * True while a banner is on screen. showBanner ignores calls while it is set, and hideBanner
     * clears it.
     */
    public static boolean bShowBanner;
    /**
     * Each *_1 flag picks which of the two instances of a kind the next call uses: true means
     * instance 1, false means instance 2, and every call flips it.
     */
    private static boolean showRewardVideo_1;
    private static boolean showBanner_1;
    private static boolean showInterstitialAd_1;
    private static boolean showInterstitialVideoAd_1;
    private static boolean showNativeBannerAd_1;
    private static boolean showNativeInterstitialAd_1;
    /**
     * These stay null until initXiaoMiAd succeeds, so the show, hide and info methods need sdkInit
     * to have answered "1" first.
     */
    private static GamaRewardVideo rewardVideo_1;
    private static GamaBanner banner_1;
    private static GamaBanner banner_2;
    private static GamaInterstitialAd interstitialAd_1;
    private static GamaInterstitialAd interstitialAd_2;
    private static GamaInterstitialAd interstitialVideoAd_1;
    private static GamaInterstitialAd interstitialVideoAd_2;
    private static GamaRewardVideo rewardVideo_2;
    private static GamaNativeAd nativeBannerAd_1;
    private static GamaNativeAd nativeBannerAd_2;
    private static GamaNativeAd nativeInterstitialAd_1;
    private static GamaNativeAd nativeInterstitialAd_2;
    /**
     * The native ad picked by the last info call, or null when that call answered "0". The click
     * methods act on it.
     */
    private static GamaNativeAd curNativeBannerAd;
    private static GamaNativeAd curNativeInterstitialAd;

    private static String[] permissions=new String[]{
            Manifest.permission. SYSTEM_ALERT_WINDOW
    };


    static {
        showBanner_1 = true;
        showRewardVideo_1 = true;
        showInterstitialAd_1 = true;
        showInterstitialVideoAd_1 = true;
        showNativeBannerAd_1 = true;
        showNativeInterstitialAd_1 = true;
    }
    /**
     * As soon as one entry is found not granted, requests the whole permission list at once with
     * request code 321 and stops. Below API 23 (M) there are no runtime requests, so nothing is
     * done.
     */
    public static void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for(int i=0;i<permissions.length;++i){
                if (AppActivity.getInstance().checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    //先需要申请开启悬浮窗权限
                    ActivityCompat.requestPermissions(AppActivity.getInstance(),permissions,
                            321);
                    return;
                }
            }

        }
    }

    /**
     * ms is a duration in milliseconds, given as text. Integer.parseInt throws
     * NumberFormatException for anything that is not a decimal integer. A device without a
     * vibrator only gets cancel().
     */
    public static void vibrate(String ms){
        Vibrator vibrator = (Vibrator) AppActivity.getInstance().getSystemService(android.content.Context.VIBRATOR_SERVICE);
        if (vibrator.hasVibrator()) {
            Log.d("------------------","shockPhone: ");
            vibrator.vibrate(Integer.parseInt(ms));
        } else {
            Log.d("------------------","shockPhonecancel: ");
            vibrator.cancel();
        }
    }

    /**
     * Replaces the system clipboard's primary clip with the given text as a plain-text clip.
     */
    public static void copyToClipBoard(String text) {
        ClipboardManager clipboard = (ClipboardManager)AppActivity.getInstance().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Uses the application object as context, while umInit below passes the activity and is called
     * from sdkInit.
     */
    public static void umPreInit(){
        UMConfigure.preInit(MainApplication.getInstance(), "YOUR_UMENG_APP_KEY", "xiaomi");
    }
    public static void umInit(){
        UMConfigure.init(AppActivity.getInstance(), "YOUR_UMENG_APP_KEY", "xiaomi" , UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    /**
     * Forwards a click to the native banner chosen by the last getNativeBannerAdInfo call, and
     * does nothing if that call found no ready ad.
     */
    public static void chickNativeBannerAd(){
        Log.d("------------------","chickNativeAd");
        if (curNativeBannerAd != null) {
            curNativeBannerAd.onClick();
        }
    }

    public static void chickNativeInterstitialAd(){
        Log.d("------------------","chickNativeInterstitialAd");
        if (curNativeInterstitialAd != null) {
            Log.d("------------------","curNativeInterstitialAd");
            curNativeInterstitialAd.onClick();
        }else{
            Log.d("------------------","curNativeInterstitialAd == null");
        }
    }
    /**
     * Flips the slot flag before checking readiness, so an unready slot is not swapped for the
     * other one. For example, with the flag true and slot 1 not loaded, this answers "0" and the
     * next call tries slot 2. A ready slot answers "1|" followed by its info string.
     */
    public static void getNativeBannerAdInfo(String callbackId){
        Log.d("------------------","getNativeAdInfo");
        if (showNativeBannerAd_1)
        {
            showNativeBannerAd_1 = false;
            if (nativeBannerAd_1.isReady())
            {
                curNativeBannerAd = nativeBannerAd_1;
                String info = curNativeBannerAd.getInfoString();
                cocosCallBack(callbackId,"1|"+info);
                return;
            }
        }
        else
        {
            showNativeBannerAd_1 = true;
            if (nativeBannerAd_2.isReady())
            {
                curNativeBannerAd = nativeBannerAd_2;
                String info = curNativeBannerAd.getInfoString();
                cocosCallBack(callbackId,"1|"+info);
                return;
            }
        }
        // Clearing the current ad keeps chickNativeBannerAd from clicking an ad whose info the
        // game never received.
        curNativeBannerAd = null;
        cocosCallBack(callbackId,"0");

    }

    /**
     * Uses the same alternation as getNativeBannerAdInfo, for the native interstitial pair and
     * curNativeInterstitialAd.
     */
    public static void getNativeInterstitialAdInfo(String callbackId){
        Log.d("------------------","getNativeInterstitialAdInfo");
        if (showNativeInterstitialAd_1)
        {
            showNativeInterstitialAd_1 = false;
            if (nativeInterstitialAd_1.isReady())
            {
                curNativeInterstitialAd = nativeInterstitialAd_1;
                String info = curNativeInterstitialAd.getInfoString();
                cocosCallBack(callbackId,"1|"+info);
                return;
            }
        }
        else
        {
            showNativeInterstitialAd_1 = true;
            if (nativeInterstitialAd_2.isReady())
            {
                curNativeInterstitialAd = nativeInterstitialAd_2;
                String info = curNativeInterstitialAd.getInfoString();
                cocosCallBack(callbackId,"1|"+info);
                return;
            }
        }
        curNativeInterstitialAd = null;
        cocosCallBack(callbackId,"0");

    }

    /**
     * Passing "-1" makes cocosCallBack drop every answer, so this variant gives the game no close
     * notice.
     */
    public static void showInterstitialAd(){
        showInterstitialAd("-1");
    }


    /**
     * Alternates between the two interstitials on every call, whatever their state. The chosen
     * instance loads on demand and answers "1|Close" when the ad closes or fails.
     */
    public static void showInterstitialAd(String callbackId){
        Log.d("------------------","showInterstitialAd");
        if (showInterstitialAd_1)
        {
            showInterstitialAd_1 = false;
            Log.d("------------------","显示interstitialAd_1");
            interstitialAd_1.show(callbackId);
        }
        else
        {
            showInterstitialAd_1 = true;
            Log.d("------------------","显示interstitialAd_2");
            interstitialAd_2.show(callbackId);
        }
    }

    /**
     * Uses the same alternation over the two interstitial-video instances, which are
     * GamaInterstitialAd objects as well.
     */
    public static void showInterstitialVideoAd(String callbackId){
        Log.d("------------------","showInterstitialVideoAd");
        if (showInterstitialVideoAd_1)
        {
            showInterstitialVideoAd_1 = false;
            Log.d("------------------","显示interstitialVideoAd_1");
            interstitialVideoAd_1.show(callbackId);
        }
        else
        {
            showInterstitialVideoAd_1 = true;
            Log.d("------------------","显示interstitialVideoAd_2");
            interstitialVideoAd_2.show(callbackId);
        }
    }
    /**
     * Alternates between the two reward-video instances on every call.
     */
    public static void showRewardVideo(String callbackId){
        Log.d("------------------","showVideoAd");
        if (showRewardVideo_1)
        {
            showRewardVideo_1 = false;
            Log.d("------------------","激励视频1");
            rewardVideo_1.show(callbackId);
        }
        else
        {
            showRewardVideo_1 = true;
            Log.d("------------------","激励视频2");
            rewardVideo_2.show(callbackId);

        }
    }


    public static void showBanner(){
        Log.d("------------------","显示banner");
        // Returning early while a banner is up also keeps the slot flag from flipping, so repeated
        // calls do not switch banners.
        if (bShowBanner)
            return;
        bShowBanner = true;
        if (showBanner_1)
        {
            showBanner_1 = false;
            Log.d("------------------","显示banner1");
            banner_1.show();
        }
        else
        {
            showBanner_1 = true;
            Log.d("------------------","激励视频2");
            banner_2.show();

        }
    }

    /**
     * Hides both banners because which one is showing is not tracked. The next showBanner then
     * uses the other slot.
     */
    public static void hideBanner(){
        bShowBanner = false;
        Log.d("------------------","隐藏banner");
        banner_1.hide();
        banner_2.hide();
    }

    /**
     * The exit dialog reports its choice to onExit. Only code 10001 finishes the activity; any
     * other code leaves the game running.
     */
    public static void exit(){
        MiCommplatform.getInstance().miAppExit(AppActivity.getInstance(), new OnExitListner() {
            @Override
            public void onExit(int i) {
                //10001: 确认退出
                if (i == 10001 ) {
                    AppActivity.getInstance().finish();
                }
            }
        });

    }
    /**
     * Order matters: permissions and user consent come before login, and login success starts the
     * ad SDK, whose result reaches callbackId as "1" or "0".
     */
    public static void sdkInit(String callbackId){
        Log.d("------------------","初始化sdk");
        checkPermissions();
        MiCommplatform.getInstance().onUserAgreed(AppActivity.getInstance());
        umInit();
        miLogin(callbackId);
    }
    public static void miLogin(String callbackId){
        MiCommplatform.getInstance().miLogin(AppActivity.getInstance(), new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int i, MiAccountInfo miAccountInfo) {
                // Only code 0 moves on to ad setup. Every other code, named or not, answers "0",
                // so the game sees no difference between a cancel, a login already in progress and
                // a failure.
                switch (i){
                    case 0:
                        //登录成功，初始化广告
                        initXiaoMiAd(callbackId);

                        break;
                    case -12:
                        Log.d("------------------","取消登录 ");
                        cocosCallBack(callbackId,"0");
                        break;
                    case -18006:
                        Log.d("------------------","登录操作正在进行中");
                        cocosCallBack(callbackId,"0");
                        break;
                    case -102:
                        Log.d("------------------","登陆失败 11 ");
                        cocosCallBack(callbackId,"0");
                        break;
                    default:
                        Log.d("------------------","登录失败 22 ");
                        cocosCallBack(callbackId,"0");
                        break;
                }
            }
        });

    }


    public static void initXiaoMiAd(String callbackId){
        MIMOAdSdkConfig config = new MIMOAdSdkConfig.Builder().setDebug(false).setStaging(false).build();
        IMediationConfigInitListener listener = new IMediationConfigInitListener() {
            @Override
            public void onFailed(int i) {
                Log.d("------------------","初始化小米广告失败 "+i);
                cocosCallBack(callbackId,"0");
            }

            @Override
            public void onSuccess() {
                Log.d("------------------","初始化小米广告成功-");
                //激励视频
                rewardVideo_1 = new GamaRewardVideo();
                rewardVideo_1.init("YOUR_REWARD_VIDEO_PLACEMENT_ID_1");
                rewardVideo_2 = new GamaRewardVideo();
                rewardVideo_2.init("YOUR_REWARD_VIDEO_PLACEMENT_ID_2");

                //banner
                banner_1 = new GamaBanner();
                banner_1.init("YOUR_BANNER_PLACEMENT_ID_1");
                //banner
                banner_2 = new GamaBanner();
                banner_2.init("YOUR_BANNER_PLACEMENT_ID_2");
                //插屏
                interstitialAd_1 = new GamaInterstitialAd();
                interstitialAd_1.init("YOUR_INTERSTITIAL_PLACEMENT_ID_1");
                interstitialAd_2 = new GamaInterstitialAd();
                interstitialAd_2.init("YOUR_INTERSTITIAL_PLACEMENT_ID_2");

                //插屏视频
                interstitialVideoAd_1 = new GamaInterstitialAd();
                interstitialVideoAd_1.init("YOUR_INTERSTITIAL_VIDEO_PLACEMENT_ID_1");
                interstitialVideoAd_2 = new GamaInterstitialAd();
                interstitialVideoAd_2.init("YOUR_INTERSTITIAL_VIDEO_PLACEMENT_ID_2");

                //原生banner
                nativeBannerAd_1 = new GamaNativeAd();
                nativeBannerAd_1.init("YOUR_NATIVE_BANNER_PLACEMENT_ID_1");
                nativeBannerAd_2 = new GamaNativeAd();
                nativeBannerAd_2.init("YOUR_NATIVE_BANNER_PLACEMENT_ID_2");

                //原生插屏
                nativeInterstitialAd_1 = new GamaNativeAd();
                nativeInterstitialAd_1.init("YOUR_NATIVE_INTERSTITIAL_PLACEMENT_ID_1");
                nativeInterstitialAd_2 = new GamaNativeAd();
                nativeInterstitialAd_2.init("YOUR_NATIVE_INTERSTITIAL_PLACEMENT_ID_2");




                // "1" is sent only after all twelve instances are created and given their
                // placement ids, so any call made after this answer finds them non-null.
                cocosCallBack(callbackId,"1");

            }
        };
        // The listener above runs when the SDK start finishes. A failure answers "0" and creates
        // no ad instances.
        MiMoNewSdk.init(AppActivity.getInstance(), "YOUR_MI_APP_ID", "最强格斗", config, listener);

    }
    /**
     * Answers the JS side with "callbackId|arg". For example, id "7" and arg "1|Close" give
     * "7|1|Close". Nothing is sent for id "-1".
     */
    public static void cocosCallBack(String callbackId,String arg){
        if ("-1".equals(callbackId))
            return;
        String backStr = String.format("%s|%s",callbackId,arg);
        //转义后放入JS单引号字符串
        String escaped = backStr.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        // The script is evaluated inside runOnGLThread rather than on the calling thread.
        AppActivity.getInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // escaped had its backslashes handled before anything else, so the backslashes
                // added for quotes and line breaks are not doubled. A text it's arrives inside the
                // single quotes as it\'s.
                String cmd = "cc[\"XbSdkCallbackManager\"].sdkCallBack('"+escaped+"')";
                Log.d("------------------","backStr  "+backStr);
                Cocos2dxJavascriptJavaBridge.evalString(cmd);
            }
        });
    }
}
