/*
 * Connects a Flutter app to Android features: a method channel receives named calls from Dart,
 * onMethodCall routes each by name, and most branches answer through the Result they were handed,
 * usually with a map of fields. Names prefixed jverify_ or duAuth_ are passed whole to their own
 * handler objects; the rest run inline or through private helpers for location, browser launch,
 * log collection, face verification, payment and network monitoring. The context is stored at
 * engine attachment and the activity at activity attachment, so branches that touch the activity
 * need the second to have happened. The channel and the pending pay reply are static, so the
 * network monitor can call back into Dart and SDK callbacks can complete a reply after
 * onMethodCall has returned.
 */
package app.plugin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.sand.qzf.paytypesdk.base.CallBack;
import com.sand.qzf.paytypesdk.base.PayTypeSdk;
import com.shantangjy.kcapp.AixiApplication;
import com.snail.antifake.jni.EmulatorDetectUtil;
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umlink.MobclickLink;
import com.umeng.umlink.UMLinkListener;

import ii.a_2;

import io.flutter.face.RTCForegroundService;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps the context and activity handed over at attachment and serves the calls on the channel it
 * creates in onAttachedToEngine.
 */
public class AixiPlugin implements a_2, MethodChannel.MethodCallHandler, ji.a_2
{
    public int count = 0;
    /**
     * Set from the engine binding in onAttachedToEngine; most branches use it to reach system
     * services, read the package name or start activities.
     */
    private Context context;
    /**
     * Set in onAttachedToActivity; the config-change and detach callbacks below are empty, so it
     * keeps the last activity attached. The screen-flag, pay, face-verification and pre-S
     * foreground-service branches read it.
     */
    private Activity activity;
    /**
     * Static so the network callback, which runs outside any call, can push networkMonitor calls
     * to Dart; each engine attachment replaces it.
     */
    public static MethodChannel channel;
    /**
     * Holds the sink while a Dart listener is subscribed to the event channel and is reset to null
     * when it cancels, so null means no listener.
     */
    public static EventChannel.EventSink eventSink;

    /**
     * Static so the sandPay reply can be completed from outside the call that started it. The pay
     * SDK's callbacks complete it once, through replyPay, and clear it.
     */
    public static MethodChannel.Result pendingResult = null;

    @Override
    public void onAttachedToEngine(a_2.b_2 flutterPluginBinding)
    {
        // Builds the method channel from what binding.b() returns and makes this object its
        // handler, so every call on that channel name lands in onMethodCall.
        AixiPlugin.channel = new MethodChannel(flutterPluginBinding.b(), "com.aixi.app/native");
        AixiPlugin.channel.setMethodCallHandler(this);
        // The event channel object is not kept; only the sink that its stream handler receives is
        // stored, in the static field.
        new EventChannel(flutterPluginBinding.b(), "com.aixi.duAuth/event").setStreamHandler(new EventChannel.StreamHandler()
        {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink sink)
            {
                AixiPlugin.eventSink = sink;
            }

            @Override
            public void onCancel(Object arguments)
            {
                AixiPlugin.eventSink = null;
            }
        });
        // The context is stored after the handler is registered; the handler reads it only when a
        // call comes in.
        this.context = flutterPluginBinding.a();
    }

    @Override
    public void onDetachedFromEngine(a_2.b_2 binding)
    {
        // Detaching the handler stops calls from reaching this object before the network callback
        // is torn down.
        AixiPlugin.channel.setMethodCallHandler(null);
        // monitoring is only set in registerNetworkMonitor, after connectivityManager and
        // networkCallback, so both are set while it is true.
        if (this.monitoring)
        {
            this.connectivityManager.unregisterNetworkCallback(this.networkCallback);
            // Resetting the flag keeps a later registerNetworkMonitor from trying to unregister
            // the same callback a second time.
            this.monitoring = false;
        }
    }

    @Override
    public void onAttachedToActivity(ji.c_2 activityPluginBinding)
    {
        // Only the activity is taken from the binding; nothing else it offers is stored.
        this.activity = activityPluginBinding.getActivity();
    }

    /**
     * Empty, so the stored activity stays in place across a configuration change.
     */
    @Override
    public void onDetachedFromActivityForConfigChanges()
    {

    }

    @Override
    public void onReattachedToActivityForConfigChanges(ji.c_2 binding)
    {

    }

    /**
     * Empty, so the activity field is not cleared here.
     */
    @Override
    public void onDetachedFromActivity()
    {

    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result)
    {
        // The prefix checks run before the switch, so a name that starts with jverify_ or duAuth_
        // never reaches the default notImplemented branch.
        if (call.method.startsWith("jverify_"))
        {
            JVerifyMethodHandler.INSTANCE.handle(this.context, call, result);
        } else if (call.method.startsWith("duAuth_"))
        {
            DuAuthMethodHandler.INSTANCE.handle(this.context, call, result);
        } else
        {
            switch (call.method)
            {
                case "getPlatformVersion":
                    result.success("Android " + Build.VERSION.RELEASE);
                    break;
                case "isSimulator":
                    // Answers with the emulator-detection library's verdict for the stored
                    // context.
                    result.success(EmulatorDetectUtil.isEmulator(context));
                    break;
                case "androidInDebugMode":
                    // True only when the app is built debuggable.
                    result.success((this.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
                    break;
                case "androidBuildInfo":
                    // Answers a map of six android.os.Build string fields under lower-case keys,
                    // for example "model" mapped to Build.MODEL.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("brand", Build.BRAND);
                    map.put("device", Build.DEVICE);
                    map.put("display", Build.DISPLAY);
                    map.put("manufacturer", Build.MANUFACTURER);
                    map.put("model", Build.MODEL);
                    map.put("product", Build.PRODUCT);
                    result.success(map);
                    break;
                case "writeClsLog":
                    // Only a String argument is handed to the log writer; any other argument type
                    // is ignored.
                    Object args = call.arguments;
                    if (args instanceof String)
                    {
                        ClsLogWriter.INSTANCE.write(this.context, (String) args);
                    }
                    break;
                case "getAndroidTimLogs":
                    List<String> pathList;
                    // The IM SDK log folder is built by hand under the external storage root from
                    // the package name, matching the app's external files path.
                    File file = new File(Environment.getExternalStorageDirectory(), "Android/data/" + this.context.getPackageName() + "/files/log/tencent/imsdk");
                    File[] files = file.listFiles();
                    // listFiles gives null when the folder is missing or unreadable, and that case
                    // answers an empty list instead of failing.
                    if (files != null)
                    {
                        // Today's and yesterday's dates, formatted yyyyMMdd, pick the two log
                        // names to collect.
                        Calendar calendar = Calendar.getInstance();
                        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                        String todayString = dateFormat.format(calendar.getTime());
                        // Calendar.add rolls month and year as needed, so on the first of a month
                        // this yields the last day of the month before.
                        calendar.add(Calendar.DATE, -1);
                        String yesterdayString = dateFormat.format(calendar.getTime());
                        pathList = collectImsdkLogs(todayString, yesterdayString, files);
                    } else
                    {
                        pathList = Collections.emptyList();
                    }
                    result.success(pathList);
                    break;
                case "getAndroidOAID":
                    break;
                case "androidSupportArm64":
                    // True only when arm64-v8a is among the 64-bit ABIs the device lists.
                    boolean supportArm64 = Arrays.asList(Build.SUPPORTED_64_BIT_ABIS).contains("arm64-v8a");
                    result.success(supportArm64);
                    break;
                case "starInVideoBeauty":
                    startVideoBeauty();
                    break;
                case "dismissBeautyViewController":
                    break;
                case "endInVideoBeauty":
                    break;
                case "openAndroidGpsSettings":
                    // NEW_TASK lets startActivity launch the location-source settings screen from
                    // a context that need not be an activity.
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.context.startActivity(intent);
                    break;
                case "isGpsEnableIfPermissionGranted":
                    isGpsEnabled(result);
                    break;
                case "checkAndroidHasLocationPermission":
                    // Either coarse or fine location is enough: has stays true unless both checks
                    // report not granted.
                    boolean has = true;
                    if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                    {
                        if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                        {
                            has = false;
                        }
                    }
                    result.success(has);
                    break;
                case "getCoordinate":
                    getLocation(result);
                    break;
                case "enabledScreenOn":
                    // The argument must be a Boolean; the unboxing cast throws on null or any
                    // other type. True adds FLAG_KEEP_SCREEN_ON to the activity window, false
                    // clears it.
                    boolean isScreenOn = (boolean) call.arguments;
                    if (isScreenOn)
                    {
                        this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } else
                    {
                        this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                    break;
                case "toAndroidAppSettings":
                    Intent appSettingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package scheme with this app's package name points the details screen at
                    // this app.
                    Uri packageUri = Uri.fromParts("package", this.context.getPackageName(), null);
                    appSettingsIntent.setData(packageUri);
                    appSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.context.startActivity(appSettingsIntent);
                    break;
                case "getDownloadChannel":
                    result.success("share");
                    break;
                case "isNetworkAvailable":
                    // Uses the active network's connected state; no active network, or no
                    // connectivity service, answers false.
                    ConnectivityManager cm = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (cm != null)
                    {
                        NetworkInfo netInfo = cm.getActiveNetworkInfo();
                        boolean isAvailable = netInfo != null && netInfo.isConnected();
                        result.success(isAvailable);
                    } else
                    {
                        result.success(false);
                    }
                    break;
                case "launchPayUrl":
                    launchBrowser(call, result);
                    break;
                case "getUmengZID":
                    // Answers whatever UMConfigure.getUmengZID returns for the stored context.
                    result.success(UMConfigure.getUmengZID(this.context));
                    break;
                case "networkMonitor":
                    // Starts or restarts connectivity reporting; the states reach Dart later as
                    // networkMonitor calls on the channel, not through this result.
                    registerNetworkMonitor();
                    break;
                case "initFULive":
                    break;
                case "openFULive":
                    break;
                case "getUmengMobInstallLink":
                    // Asks the link SDK for install parameters; the answer is sent from onInstall
                    // or onError, while onLink sends nothing.
                    MobclickLink.getInstallParams(this.context, false, new UMLinkListener()
                    {
                        @Override
                        public void onLink(String s, HashMap<String, String> map)
                        {

                        }

                        @Override
                        public void onInstall(HashMap<String, String> map, Uri uri)
                        {
                            Log.e("dingDang", "onInstall: " + map + ", uri: " + uri);
                            HashMap<String, Object> params = new HashMap<>();
                            // A non-empty install URI answers code 1 with the URI string as url;
                            // an empty one answers code -1 with no url key.
                            if (!TextUtils.isEmpty(uri.toString()))
                            {
                                params.put("code", 1);
                                params.put("url", uri.toString());
                            } else
                            {
                                params.put("code", -1);
                            }
                            result.success(params);
                        }

                        @Override
                        public void onError(String error)
                        {
                            Log.e("dingDang", "onError: " + error);
                            // Errors answer code -1 without a url key, the same shape as an empty
                            // install link, so Dart sees both as no link.
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("code", -1);
                            result.success(params);
                        }
                    });
                    break;
                case "displayNotification":
                    // A non-map argument, or a missing title, content, channelId or channelName,
                    // ends the call early; extra and notifyId may be null and are passed on as
                    // they are.
                    if (!(call.arguments instanceof Map))
                    {
                        return;
                    }
                    String title = call.argument("title");
                    String text = call.argument("content");
                    String channelId = call.argument("channelId");
                    String channelName = call.argument("channelName");
                    String payload = call.argument("extra");
                    Integer notifyId = call.argument("notifyId");
                    if (title == null || text == null || channelId == null || channelName == null)
                    {
                        return;
                    }
                    NotificationHelper.INSTANCE.show(this.context, title, text, channelId, channelName, payload, notifyId);
                    break;
                case "toNotificationSettings":
                {
                    // Android O and later have a per-app notification settings screen addressed by
                    // EXTRA_APP_PACKAGE; older versions open the app details screen instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    {
                        Intent settingsIntent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        settingsIntent.putExtra(Settings.EXTRA_APP_PACKAGE, this.context.getPackageName());
                        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.context.startActivity(settingsIntent);
                    } else
                    {
                        Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + this.context.getPackageName()));
                        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.context.startActivity(settingsIntent);
                    }
                    break;
                }
                case "viewAppStore":
                    // When no app handles the market URI, startActivity throws and the catch shows
                    // a short toast rather than letting the call fail.
                    try
                    {
                        Uri marketUri = Uri.parse("market://details?id=" + this.context.getPackageName());
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.context.startActivity(marketIntent);
                    } catch (Exception e)
                    {
                        Toast.makeText(this.context, "未安装应用市场", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "enabledScreenRecord":
                    // The argument must be a Boolean. True clears FLAG_SECURE, allowing
                    // screenshots and screen recording of the window; false sets it, which blocks
                    // them.
                    boolean shot = (boolean) call.arguments;
                    if (shot)
                    {
                        this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    } else
                    {
                        this.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
                    }
                    break;
                case "huiYanFaceReview":
                    openCloudFaceService(call, result);
                    break;
                case "startRTCForeground":
                    // From Android S (API 31) the service is started from the application context
                    // held by AixiApplication; below S it is started from the stored activity. A
                    // missing context in either branch ends the call with nothing started.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    {
                        Context context = AixiApplication.Companion.getAppContext();
                        if (context == null)
                        {
                            return;
                        }
                        Intent serviceIntent = new Intent(context, RTCForegroundService.class);
                        // The call argument, cast to String, goes to the service as the
                        // rtc_content extra.
                        serviceIntent.putExtra("rtc_content", (String) call.arguments);
                        context.startService(serviceIntent);
                    } else
                    {
                        if (this.activity == null)
                        {
                            return;
                        }
                        Intent serviceIntent = new Intent(this.activity, RTCForegroundService.class);
                        serviceIntent.putExtra("rtc_content", (String) call.arguments);
                        this.activity.startService(serviceIntent);
                    }
                    break;
                case "stopRTCForeground":
                    // Stops the service by class, whichever context started it.
                    Intent stopIntent = new Intent(this.context, RTCForegroundService.class);
                    this.context.stopService(stopIntent);
                    break;
                case "sandPay":
                    // Stored before cashierPay runs because its callbacks can fire after this
                    // method returns and must find the reply to complete.
                    pendingResult = result;
                    String cashierUrl = call.argument("cashierUrl");
                    // cashierPay runs with the stored activity and the cashierUrl argument as
                    // given, which is null if Dart did not send it.
                    PayTypeSdk.getInstance().cashierPay(activity, cashierUrl, new CallBack()
                    {
                        @Override
                        public void onSuccess(String resultMsg)
                        {
                            // Success answers result true with the SDK's message and no code key.
                            replyPay(true, null, resultMsg);
                        }

                        @Override
                        public void onError(String code, String msg, String resultMsg)
                        {
                            // Failure forwards the SDK's code and msg; resultMsg is not passed on
                            // along this path.
                            replyPay(false, code, msg);
                        }

                        @Override
                        public void onFinish(String resultMsg)
                        {
                            // Answers only when neither onSuccess nor onError came before it.
                            replyPay(false, null, resultMsg);
                        }
                    });
                    break;
                default:
                    result.notImplemented();
                    break;
            }
        }
    }

    /**
     * Runs face verification in two stages: initSdk logs in with the call's parameters, and only
     * on login success does startWbFaceVerifySdk run the check itself. Each shown outcome answers
     * Dart once with a map of result, msg and data, where data always carries orderNo, and then
     * releases the SDK instance.
     */
    public void openCloudFaceService(MethodCall call, MethodChannel.Result result)
    {
        Log.d("dingDang", "openCloudFaceService");

        //传入的参数
        Bundle input = new Bundle();

        String faceId = call.argument("faceId"); //接口返回的faceId
        String orderNo = call.argument("orderNo");
        String appId = call.argument("appId");
        String version = call.argument("version"); //接入流程版本号
        String nonceStr = call.argument("nonce");
        String userId = call.argument("userId");
        String sign = call.argument("sdkSign");
        // The comparison mode is fixed to GRADE rather than taken from the call.
        FaceVerifyStatus.Mode comparisonType = FaceVerifyStatus.Mode.GRADE;
        // The licence argument is passed as the last InputData field, the face type.
        String faceType = call.argument("licence");

        // The SDK language is fixed rather than taken from the call.
        String language = "WBFaceVerifyLanguage_zh_cn";

        // Values go in by position, so this order must match the InputData constructor; note that
        // nonce and sdkSign are read from Dart keys whose names differ from the local variables.
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(faceId, orderNo, appId, version, nonceStr, userId, sign, comparisonType, faceType);

        // The SDK reads these options from the bundle by key, so the key strings must stay exactly
        // as written.
        input.putSerializable("inputData", inputData);
        input.putString("WBFaceVerifyLanguage", language);
        input.putString("colorMode", "white");  //页面颜色模式
        input.putBoolean("videoUpload", true); //是否需要上传视屏
        input.putBoolean("playVoice", false);//是否需要语音
        input.putString("compareType", "idCard");

        Log.d("dingDang", "WbCloudFaceVerifySdk initSdk");
        //获取sdk唯一实例
        WbCloudFaceVerifySdk.getInstance().initSdk(this.activity, input, new WbCloudFaceVerifyLoginListener()
        {
            @Override
            public void onLoginSuccess()
            {
                //调用刷脸sdk
                Log.i("dingDang", "onLoginSuccess");
                WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(activity, new WbCloudFaceVerifyResultListener()
                {
                    @Override
                    public void onFinish(WbFaceVerifyResult faceResult)
                    {
                        // A null result still answers, with an errorMsg and no similarity, so Dart
                        // is never left waiting on this path.
                        if (faceResult != null)
                        {
                            if (faceResult.isSuccess())
                            {
                                Log.d("dingDang", "刷脸成功! liveRate=" + faceResult.getLiveRate() +
                                        "; similarity=" + faceResult.getSimilarity());
                                // Only success adds sus = 1; the failure maps carry errorMsg
                                // instead, which lets Dart tell them apart inside data as well as
                                // by result.
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("result", true);
                                map.put("msg", "比对成功");
                                HashMap<String, Object> resultMap = new HashMap<>();
                                resultMap.put("orderNo", orderNo);
                                resultMap.put("similarity", faceResult.getSimilarity());
                                resultMap.put("userImageString", faceResult.getUserImageString());
                                resultMap.put("sus", 1);
                                map.put("data", resultMap);
                                result.success(map);
                            } else
                            {
                                WbFaceError error = faceResult.getError();
                                // A failed result with no error object answers with similarity but
                                // without the user image.
                                if (error == null)
                                {
                                    Log.e("dingDang", "sdk返回error为空！");
                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("result", false);
                                    map.put("msg", "认证失败");
                                    HashMap<String, Object> resultMap = new HashMap<>();
                                    resultMap.put("orderNo", orderNo);
                                    resultMap.put("similarity", faceResult.getSimilarity());
                                    resultMap.put("errorMsg", "sdk返回error为空！");
                                    map.put("data", resultMap);
                                    result.success(map);
                                } else
                                {
                                    Log.d("dingDang", "刷脸失败！domain=" + error.getDomain() + " ;result= " + error.getCode() + " ;desc=" + error.getDesc() + ";reason=" + error.getReason());
                                    // The compare-server domain only adds a log line with the live
                                    // rate; the reply it sends is the same as for any other error
                                    // domain.
                                    if (error.getDomain().equals("WBFaceErrorDomainCompareServer"))
                                    {
                                        Log.d("dingDang", "对比失败，liveRate=" + faceResult.getLiveRate() +
                                                "; similarity=" + faceResult.getSimilarity());
                                    }
                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("result", false);
                                    map.put("msg", "认证失败");
                                    HashMap<String, Object> resultMap = new HashMap<>();
                                    resultMap.put("orderNo", orderNo);
                                    resultMap.put("similarity", faceResult.getSimilarity());
                                    resultMap.put("userImageString", faceResult.getUserImageString());
                                    resultMap.put("errorMsg", error.getDesc());
                                    map.put("data", resultMap);
                                    result.success(map);
                                }
                            }
                        } else
                        {
                            Log.e("dingDang", "sdk返回结果为空！");
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("result", false);
                            map.put("msg", "认证失败");
                            HashMap<String, Object> resultMap = new HashMap<>();
                            resultMap.put("orderNo", orderNo);
                            resultMap.put("errorMsg", "sdk返回结果为空！");
                            map.put("data", resultMap);
                            result.success(map);
                        }
                        // Release runs after the reply on every branch of onFinish, success or
                        // failure.
                        WbCloudFaceVerifySdk.getInstance().release();

                    }
                });
            }

            @Override
            public void onLoginFailed(WbFaceError error)
            {
                Log.i("dingDang", "onLoginFailed!");

                if (error != null)
                {
                    Log.d("dingDang", "登录失败！domain=" + error.getDomain() + " ;result= " + error.getCode() + " ;desc=" + error.getDesc() + ";reason=" + error.getReason());

                    // Parameter errors get their own errorMsg; every other domain shares one
                    // login-failure message.
                    if (error.getDomain().equals("WBFaceErrorDomainParams"))
                    {
                        //参数问题
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("result", false);
                        map.put("msg", "认证失败");
                        HashMap<String, Object> resultMap = new HashMap<>();
                        resultMap.put("orderNo", orderNo);
                        resultMap.put("errorMsg", "传入参数有误！");
                        map.put("data", resultMap);
                        result.success(map);

                    } else
                    {  //其他错误
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("result", false);
                        map.put("msg", "认证失败");
                        HashMap<String, Object> resultMap = new HashMap<>();
                        resultMap.put("orderNo", orderNo);
                        resultMap.put("errorMsg", "登录刷脸sdk失败！");
                        map.put("data", resultMap);
                        result.success(map);
                    }
                } else
                {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("result", false);
                    map.put("msg", "认证失败");
                    HashMap<String, Object> resultMap = new HashMap<>();
                    resultMap.put("orderNo", orderNo);
                    resultMap.put("errorMsg", "sdk返回error为空！");
                    map.put("data", resultMap);
                    result.success(map);
                    Log.e("dingDang", "sdk返回error为空！");
                }

                // Release also runs on login failure, since startWbFaceVerifySdk and its own
                // release are never reached on this path.
                WbCloudFaceVerifySdk.getInstance().release();

            }
        });
    }

    /**
     * Copies today's and yesterday's imsdk_c_<yyyyMMdd>.xlog files from the given list into a logs
     * folder in internal storage and returns the absolute paths of the copies. Names are compared
     * lower-cased in the default locale, so a file whose name differs only in letter case still
     * matches; all other files are skipped. With no match the list is empty, and at most two paths
     * come back unless differently-cased duplicates exist.
     */
    private List<String> collectImsdkLogs(String todayString, String yesterdayString, File[] files)
    {
        List<String> pathList = new ArrayList<>();
        String todayName = ("imsdk_c_" + todayString + ".xlog").toLowerCase(Locale.getDefault());
        String yesterdayName = ("imsdk_c_" + yesterdayString + ".xlog").toLowerCase(Locale.getDefault());
        List<String> imsdkList = new ArrayList<>();
        imsdkList.add(todayName);
        imsdkList.add(yesterdayName);
        File clsFileDirectory = new File(context.getFilesDir(), "logs");
        if (!clsFileDirectory.exists())
        {
            // The target folder is created once before the loop, so every copy below can be opened
            // inside it.
            clsFileDirectory.mkdirs();
        }
        for (File file : files)
        {
            if (imsdkList.contains(file.getName().toLowerCase(Locale.getDefault())))
            {
                File logFile = new File(clsFileDirectory, file.getName());
                // A creation failure is only printed; copyFile still runs and handles its own
                // failure the same way.
                if (!logFile.exists())
                {
                    try
                    {
                        logFile.createNewFile();
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                // An existing copy is overwritten, since FileOutputStream truncates it, so each
                // call refreshes the snapshot. The path is added whether or not the copy worked,
                // as copyFile reports nothing back.
                copyFile(file.getAbsolutePath(), logFile.getAbsolutePath());
                pathList.add(logFile.getAbsolutePath());
            }
        }
        return pathList;
    }

    /**
     * Streams the source into the target in 1024-byte chunks; try-with-resources closes both
     * streams, and any IOException, including a missing source, is printed and swallowed.
     */
    private void copyFile(String oldPath, String newPath)
    {
        try
        {
            try (InputStream inStream = new FileInputStream(oldPath);
                 OutputStream outStream = new FileOutputStream(newPath))
            {
                byte[] buffer = new byte[1024];
                int byteNumber;
                // read returns -1 at end of stream, and the > 0 test stops the loop there.
                while ((byteNumber = inStream.read(buffer)) > 0)
                {
                    outStream.write(buffer, 0, byteNumber);
                }
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /** Completes the pending sandPay reply with {result, code, msg}, code only when given. */
    private static void replyPay(boolean paid, String code, String msg)
    {
        // A null pendingResult means the reply was already sent, so a later callback, such as
        // onFinish after onSuccess, does nothing.
        if (pendingResult == null)
        {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("result", paid);
        if (code != null)
        {
            map.put("code", code);
        }
        map.put("msg", msg);
        pendingResult.success(map);
        // Cleared after answering so the same Result is never completed twice.
        pendingResult = null;
    }

    private void startVideoBeauty()
    {

    }

    /**
     * Answers code 0 with a message when both GPS and network providers are off, or when no
     * enabled provider has a cached fix; otherwise answers code 1 with the latitude and longitude
     * of the most accurate last-known fix. Only cached fixes are read and no update is requested,
     * so a device without a recent fix gets the failure answer.
     */
    private void getLocation(MethodChannel.Result result)
    {
        LocationManager locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!isGPSProviderEnabled && !isNetworkProviderEnabled)
        {
            HashMap<String, Object> map = new HashMap<>();
            map.put("code", 0);
            map.put("message", "定位服务未开启");
            result.success(map);
            return;
        }
        List<String> providers = locationManager.getProviders(true);
        Location location = null;
        for (String provider : providers)
        {
            // Lint's permission warning is suppressed here; getLastKnownLocation throws
            // SecurityException when no location permission is held, and this method does not
            // check permission itself.
            @SuppressLint("MissingPermission") Location l = locationManager.getLastKnownLocation(provider);
            if (l == null)
            {
                continue;
            } else if (location == null || location.getAccuracy() > l.getAccuracy())
            {
                location = l;
            }
        }
        HashMap<String, Object> map;
        if (location == null)
        {
            map = new HashMap<>();
            map.put("code", 0);
            map.put("message", "获取定位失败");
        } else
        {
            map = new HashMap<>();
            map.put("code", 1);
            map.put("message", "succeed");
            map.put("latitude", location.getLatitude());
            map.put("longitude", location.getLongitude());
        }
        result.success(map);
    }

    /**
     * Answers true when at least one of the two providers is on, so network location alone counts
     * as enabled.
     */
    private void isGpsEnabled(MethodChannel.Result result)
    {
        LocationManager locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        // 获取GPS状态
        boolean isGPSProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 获取网络定位状态
        boolean isNetworkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // 如果GPS和网络定位都未开启，则返回false
        result.success(isGPSProviderEnabled || isNetworkProviderEnabled);
    }

    /**
     * Opens the url in a browser, pinning a package whose name contains a goodKey if one exists,
     * else the first browser whose package holds no badKey, else leaving the choice to the system.
     * Answers result, reason and package, where package is null when none was pinned.
     */
    private void launchBrowser(MethodCall call, MethodChannel.Result result)
    {
        String urlString = call.argument("url");
        String goodKeyStr = call.argument("goodKey");
        String badKeyStr = call.argument("badKey");
        List<String> goodKeys = new ArrayList<>(), badKeys = new ArrayList<>();
        // Keys arrive as comma-separated strings, so "a,b" becomes [a, b]; a null or empty string
        // leaves the list empty.
        if (goodKeyStr != null && !goodKeyStr.isEmpty())
        {
            goodKeys.addAll(Arrays.asList(goodKeyStr.split(",")));
        }
        if (badKeyStr != null && !badKeyStr.isEmpty())
        {
            badKeys.addAll(Arrays.asList(badKeyStr.split(",")));
        }
        // A missing url answers result false with a reason and launches nothing; the keys parsed
        // above are then unused.
        if (urlString == null)
        {
            HashMap<String, Object> data = new HashMap<>();
            data.put("result", false);
            data.put("reason", "url未传值");
            result.success(data);
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        Uri theUrl = Uri.parse(urlString);
        intent.setData(theUrl);

        // MATCH_ALL lists every activity that can take this VIEW intent, not only default ones.
        List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL);
        if (!apps.isEmpty())
        {
            List<ResolveInfo> browsers = new ArrayList<>();
            for (ResolveInfo resolveInfo : apps)
            {
                // Browsers are picked by display label, lower-cased and checked for one of three
                // fixed markers; an app whose label has none of them is never pinned by either key
                // pass.
                String appName = resolveInfo.loadLabel(context.getPackageManager()).toString();
                appName = appName.toLowerCase();
                if (appName.contains("浏览器") || appName.contains("edge") || appName.contains("chrome"))
                {
                    browsers.add(resolveInfo);
                }
            }
            if (!browsers.isEmpty())
            {
                String packageName = findBrowserPackage(browsers, goodKeys);
                if (packageName.isEmpty())
                {
                    // Removal works on a copy so the loop over browsers is not disturbed; a
                    // browser that matches several bad keys is removed by the first, and later
                    // removes do nothing.
                    List<ResolveInfo> allowedBrowsers = new ArrayList<>(browsers);
                    for (ResolveInfo browser : browsers)
                    {
                        String browserPackage = browser.activityInfo.packageName;
                        for (String badKey : badKeys)
                        {
                            if (browserPackage.contains(badKey))
                            {
                                allowedBrowsers.remove(browser);
                            }
                        }
                    }
                    if (!allowedBrowsers.isEmpty())
                    {
                        // When every browser is excluded no package is set, and the system
                        // resolves the url as usual.
                        ResolveInfo resolveInfo = allowedBrowsers.get(0);
                        String pkgName = resolveInfo.activityInfo.packageName;
                        intent.setPackage(pkgName);
                    }
                } else
                {
                    intent.setPackage(packageName);
                }
            }
        }
        // startActivity throws when nothing can handle the url, which answers result false with
        // the exception's message in reason.
        try
        {
            context.startActivity(intent);
            HashMap<String, Object> data = new HashMap<>();
            data.put("result", true);
            data.put("reason", "");
            data.put("package", intent.getPackage());
            result.success(data);
        } catch (Exception e)
        {
            HashMap<String, Object> data = new HashMap<>();
            data.put("result", false);
            data.put("reason", "拉起浏览器异常: " + e.getLocalizedMessage());
            result.success(data);
        }
    }

    /**
     * Checks browsers in list order and, for each, every key; the first browser whose package name
     * contains any key wins. The empty string returned when none matches, or when goodKeys is
     * empty, tells the caller to fall back to the badKeys pass.
     */
    private String findBrowserPackage(List<ResolveInfo> browsers, List<String> goodKeys)
    {
        for (ResolveInfo info : browsers)
        {
            String browserPackage = info.activityInfo.packageName;
            for (String key : goodKeys)
            {
                if (browserPackage.contains(key))
                {
                    return browserPackage;
                }
            }
        }
        return "";
    }

    /**
     * Set together with networkCallback by registerNetworkMonitor; both are meant for use only
     * while monitoring is true.
     */
    private ConnectivityManager connectivityManager;

    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Network callbacks arrive on a connectivity thread; posting to the main looper keeps channel
     * calls on the platform thread, where Flutter channels must be used.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * True from a successful registration until onDetachedFromEngine or the next
     * registerNetworkMonitor unregisters it.
     */
    private boolean monitoring = false;

    /**
     * Reports connectivity to Dart as "networkMonitor" calls with netWorkState 0 = offline or
     * other, 1 = mobile, 2 = Wi-Fi. A later call replaces the callback that an earlier one
     * registered, so the reports are not doubled.
     */
    private void registerNetworkMonitor()
    {
        if (monitoring)
        {
            // The old callback is removed from the manager it was registered with before both
            // fields are replaced.
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
        connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        networkCallback = new ConnectivityManager.NetworkCallback()
        {
            @Override
            public void onAvailable(Network network)
            {
                super.onAvailable(network);
                // The state is read when the posted task runs on the main thread; if no network is
                // active by then, nothing is sent.
                mainHandler.post(this::reportNetworkState);
            }

            @Override
            public void onLost(Network network)
            {
                super.onLost(network);
                // onLost always reports 0, without checking whether another network is still
                // active.
                mainHandler.post(this::reportOffline);
            }

            private void reportNetworkState()
            {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null)
                {
                    // Types other than mobile and Wi-Fi stay at 0, so 0 covers both offline and
                    // other kinds of network.
                    int state = 0;
                    if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                    {
                        state = 1;
                    } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                    {
                        state = 2;
                    }
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("netWorkState", state);
                    channel.invokeMethod("networkMonitor", map);
                }
            }

            private void reportOffline()
            {
                HashMap<String, Object> map = new HashMap<>();
                map.put("netWorkState", 0);
                channel.invokeMethod("networkMonitor", map);
            }
        };
        // Only networks with the internet capability trigger the callbacks.
        NetworkRequest.Builder builder = new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        NetworkRequest request = builder.build();
        connectivityManager.registerNetworkCallback(request, this.networkCallback);
        // Set last, after registration returns, so onDetachedFromEngine only unregisters a
        // callback that was actually registered.
        monitoring = true;
    }
}
