/*
 * Bridges the Unity game and the platform SDK. Unity sends JSON strings to MainHandleUnityCall,
 * which dispatches on methodName to init, login, role reporting, payment and account switching.
 * SDK results come back through the notifiers that sdkInit registers, each answering Unity with
 * UnitySendMessage to SDKHelper. Most SDK calls are posted to the UI thread with runOnUiThread,
 * and most lifecycle events are forwarded to the SDK singleton. Init must come before login:
 * isInitSuccess and isCallLogin, guarded by a lock on this activity, hold back a login until
 * InitNotifier reports success, and the exit notifier ends the process.
 */
package com.telriren.szqx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.bgwlkjxiaomi.BaseCallBack;
import com.bgwlkjxiaomi.Extend;
import com.bgwlkjxiaomi.Payment;
import com.bgwlkjxiaomi.Platform;
import com.bgwlkjxiaomi.Sdk;
import com.bgwlkjxiaomi.User;
import com.bgwlkjxiaomi.entity.GameRoleInfo;
import com.bgwlkjxiaomi.entity.OrderInfo;
import com.bgwlkjxiaomi.entity.UserInfo;
import com.bgwlkjxiaomi.notifier.ExitNotifier;
import com.bgwlkjxiaomi.notifier.InitNotifier;
import com.bgwlkjxiaomi.notifier.LoginNotifier;
import com.bgwlkjxiaomi.notifier.LogoutNotifier;
import com.bgwlkjxiaomi.notifier.PayNotifier;
import com.bgwlkjxiaomi.notifier.SwitchAccountNotifier;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformActivity extends MainActivity {
    /**
     * Static reference to the most recently created instance, set in onCreate.
     */
    public static Activity mactivity;
    /**
     * Sub-package tag sent to Lua as subApk in the SDKAwake reply; it stays empty until
     * FindSubPackage runs in onCreate.
     */
    private String m_subPackage = "";
    private final String APP_IS_FIRST_ENTER = "APP_IS_FIRST_ENTER";

    /**
     * Credentials that QuickInit passes to Sdk.init.
     */
    String Product_Code = "YOUR_PRODUCT_CODE";
    String Product_Key = "YOUR_PRODUCT_KEY";
    /**
     * The two flags defer a login until init has finished: "HXLogin" sets isCallLogin, and
     * InitNotifier.onSuccess sets isInitSuccess and runs a pending login. Both run under a lock on
     * this activity, as "HXLogin" comes from Unity's thread and the init result on the UI thread.
     */
    volatile boolean isInitSuccess = false ;
    volatile boolean isCallLogin = false ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The SDK gets onCreate right after the base activity. FindSubPackage then sets
        // m_subPackage, which the SDKAwake reply reads.
        super.onCreate(savedInstanceState);
        Sdk.getInstance().onCreate(this);
        Log.e("Unity: ", "-------------------------- PlatformActivity : onCreate");
        mactivity = this;
        // ADJUST_NOTHING keeps the window from resizing or panning when the soft keyboard opens;
        // it is set again in onStart and onResume.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        FindSubPackage();
        AccessRequest.hasNecessaryPMSGranted(this);
    }

    private void initCrashManage(){
        // Registers the crash reporter for the application context; it is reached only through
        // init, so only after Unity sends HXSDKInit.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Like the other lifecycle overrides except onPause, this forwards the event to the SDK
        // after the base class has handled it.
        Sdk.getInstance().onStart(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }


    @Override
    protected void onResume() {
        super.onResume();
        Sdk.getInstance().onResume(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

       private void FindSubPackage() {
        // Fixed value; the method only assigns it.
        m_subPackage = "szqxmb_10000";
     }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Sdk.getInstance().onDestroy(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void MainHandleUnityCall(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            String methodName = jsonObject.getString("methodName");
            Log.e("Unity: ", "methodName : " + methodName);

            switch (methodName) {
                case "GetSubPackageName":
                    // Answers through SDKCallCS rather than SDKCallLua, with the channel-suffixed
                    // name from sonPlatfrmId; channel 7 gives ANSZQXMB7.
                    String sonPlatfrmId = sonPlatfrmId(Extend.getInstance().getChannelType());
                    Log.e("HXSDK", "渠道 号  ：  " + sonPlatfrmId);
                    UnityPlayer.UnitySendMessage("SDKHelper", "SDKCallCS", "{\"SubPackageName\":\"" + sonPlatfrmId + "\"}");
                    break;
                case "SDKAwake":
                    Log.e("Unity: ", "SdkInit : 初始化完成");

                    // The SDKAwake reply is built locally and does not wait for SDK init;
                    // packageName is fixed and subApk comes from FindSubPackage.
                    JSONObject jsonObjSdkInit = new JSONObject();
                    jsonObjSdkInit.put("methodName", "InitSDKComplete");
                    jsonObjSdkInit.put("packageName", "ANSZQXMB");

                    jsonObjSdkInit.put("subApk", m_subPackage);

                    UnityPlayer.UnitySendMessage("SDKHelper", "SDKCallLua", jsonObjSdkInit.toString());
                    break;
                case "HXSDKInit":
                    // Starts SDK init and registers every result notifier; login requests that
                    // arrive before init succeeds wait on isCallLogin.
                    init();
                    break;
                case "OnGameLoginComplete":
                    String roleID = jsonObject.getString("roleID");
                    String roleName = jsonObject.getString("roleName");
                    String level = jsonObject.getString("level");
                    String guild_name = jsonObject.getString("guild_name");
                    String vipLevel = jsonObject.getString("vipLevel");
                    String yuanbao=jsonObject.getString("yuanbao");
                    String serverID = jsonObject.getString("serverID");
                    String serverName = jsonObject.getString("serverName");
                    // The argument order differs from the JSON read order: vipLevel goes before
                    // serverID, and yuanbao before guild_name, to match the method signature.
                    OnGameLoginComplete(roleID, roleName, level,vipLevel , serverID, serverName, yuanbao, guild_name);

                    break;
                case "SDKPAY":
                    // All SDKPAY fields are read before any payment starts, so a missing key
                    // aborts the request with only a log line and no PayCallback.
                    int amount = jsonObject.getInt("amount");
                    String produceName = jsonObject.getString("produceName");
                    String produceDesc = jsonObject.getString("produceDesc");
                    String roleName2 = jsonObject.getString("roleName");
                    String roleID2 = jsonObject.getString("roleID");
                    String produceID = jsonObject.getString("produceId");
                    int yuanbao2 = jsonObject.getInt("yuanbao");
                    String yuanbao1=null;
                    // A zero balance is passed on as "1": yuanbao 0 gives "1", and 250 gives
                    // "250".
                    if(yuanbao2==0){
                        yuanbao1="1";
                    }else{
                        yuanbao1=""+yuanbao2;
                    }
                    String orderID = jsonObject.getString("orderId");
                    String serverName2 = jsonObject.getString("serverName");
                    String serverID2 = jsonObject.getString("serverId");
                    String userLevel=jsonObject.getString("roleLevel");
                    String vipLevel2= jsonObject.getString("roleVip");
                    String extInfo=jsonObject.getString("extInfo");
                    Log.e("quick ", " yuanbao : " +yuanbao1 );
                    // appUserLevel and guild_name are passed empty; the role level travels as
                    // userLevel.
                    HXPay(amount,produceName,roleName2,roleID2,yuanbao1,orderID,serverName2,"",serverID2,userLevel,vipLevel2,"",produceID,produceDesc,extInfo);
                    break;
                case "HXSwitchAccount":
                    HXSwitchAccount();
                    break;
                case "HXLogin":
                    synchronized (this) {
                        isCallLogin = true ;
                        // If init has already succeeded, the flag is cleared and login starts now;
                        // otherwise the flag stays set for InitNotifier.onSuccess to act on.
                        if( isInitSuccess ){
                            isCallLogin = false ;
                            HXLogin();
                        }
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("UnityCallAndroid", "HandleUnityCall error : " + e.getMessage());
        }
    }

    private void init() {
        // QuickInit posts Sdk.init to the UI thread, while sdkInit registers the notifiers
        // directly on the calling thread.
        QuickInit();
        sdkInit();
        initCrashManage();
    }
    /**
     * Builds the role record shared by role reporting and payment. Each argument is stored as
     * given, and the create time is set to the current Unix time in seconds.
     */
    public GameRoleInfo initRoleData(String serverID, String serverName, String roleID,
                                     String roleName,String level,String vipLevel,String yuanbao,String guild_name) {
        GameRoleInfo data = new GameRoleInfo();
        data.setServerID(serverID);
        data.setServerName(serverName);
        data.setGameRoleID(roleID);
        data.setGameRoleName(roleName);
        data.setGameUserLevel(level);
        data.setVipLevel(vipLevel);
        data.setGameBalance(yuanbao);
        data.setPartyName(guild_name);
        data.setRoleCreateTime(timestamp());
        return data;
    }

    private void sdkInit(){
        //监听初始化结果
        Platform.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                Log.i("HaoXinSdk", "初始化成功");
                synchronized (PlatformActivity.this) {
                    isInitSuccess = true ;
                    // Completes a login that Unity asked for before init had finished, once.
                    if( isCallLogin ){
                        isCallLogin = false ;
                        HXLogin();
                    }
                }
            }

            @Override
            public void onFailed(String msg, String code) {
                Log.i("HaoXinSdk", "初始化失败 message : " + msg + "   trace : " + code);
                // A failed init clears isInitSuccess and requests init again through QuickInit, so
                // a pending login keeps waiting for a later success.
                isInitSuccess = false ;
                QuickInit();
            }
        });


        //监听登录结果
        Platform.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // The real-name check is posted to the UI thread and does not hold back the reply;
                // Lua gets the LoginCallback with uid and token at once.
                verifyRealName();
                UnityPlayer.UnitySendMessage("SDKHelper", "SDKCallLua", "{\"methodName\":\"LoginCallback\",\"platform_id\":\"" + userInfo.getUID() + "\",\"token\":\"" + userInfo.getToken() + "\"}");
            }

            // Cancel and failure are only logged; Lua receives no LoginCallback for them.
            @Override
            public void onCancel() {
                Log.i("HaoXinSdk", "取消登陆");
            }

            @Override
            public void onFailed(String msg, String code) {
                Log.i("HaoXinSdk", "登录失败 message : " + msg + "   trace : " + code);
            }

        });

        //监听注销结果
        Platform.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                UnityPlayer.UnitySendMessage("SDKHelper", "SDKCallLua", "{\"methodName\":\"LogoutCallback\"}");
            }

            @Override
            public void onFailed(String msg, String code) {
                Log.i("QuickSDK", "注销失败  message : " + msg + "   trace : " + code);
            }
        });

        //监听切换账号结果
        Platform.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.i("QuickSDK", "切换账号成功");
                // A successful account switch is reported to Lua as LogoutCallback, the same
                // message that a logout sends.
                UnityPlayer.UnitySendMessage("SDKHelper", "SDKCallLua", "{\"methodName\":\"LogoutCallback\"}");
            }

            @Override
            public void onCancel() {
                Log.i("QuickSDK", "切换账号取消");
            }

            @Override
            public void onFailed(String msg, String code) {
                Log.i("QuickSDK", "切换账号失败  message : " + msg + "   trace : " + code);
            }
        });
        //监听支付结果
        Platform.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String msg, String code, String data) {
                // Lua sees ret 0 for success and ret -1 for failure; a cancel sends nothing.
                UnityPlayer.UnitySendMessage("SDKHelper", "SDKCallLua", "{\"methodName\":\"PayCallback\",\"ret\":0}");
                Log.e("HaoXinSdk","========支付成功========="+" sdkOrderID : "+ msg + " === cpOrderID : " + code);
            }

            @Override
            public void onCancel(String msg) {
                Log.i("QuickSDK", "支付取消");
            }

            @Override
            public void onFailed(String msg, String code, String data) {
                UnityPlayer.UnitySendMessage("SDKHelper", "SDKCallLua", "{\"methodName\":\"PayCallback\",\"ret\":-1}");
            }
        });
        Platform.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                // Exit success finishes the activity and then ends the process with status 0.
                PlatformActivity.this.finish();
                System.exit(0);
            }

            @Override
            public void onFailed(String message, String trace) {

            }
        });
    }


    /**
     * Sdk.init runs on the UI thread whichever thread calls this. It is called from init, after a
     * failed init and after every permission result, so init may be requested more than once.
     */
    private void QuickInit()
    {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Sdk.getInstance().init(PlatformActivity.this, Product_Code, Product_Key);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. When the SDK shows its own exit dialog, exit is called
        // directly; otherwise a local confirm dialog calls exit only from its positive button.
        // Returning true keeps the default back handling from closing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (Platform.getInstance().isShowExitDialog()) {
                Sdk.getInstance().exit(this);
            } else {
                new AlertDialog.Builder(this).setTitle("退出").setMessage("是否退出游戏?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Sdk.getInstance().exit(PlatformActivity.this);
                    }
                }).setNegativeButton("取消", null).show();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void HXSwitchAccount(){
        // Account switching is done by logging out on the UI thread; the outcome reaches Lua
        // through the notifiers registered in sdkInit.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                User.getInstance().logout(PlatformActivity.this);
            }
        });
    }

    /**
     * Runs on the UI thread. The role from initRoleData is overlaid with fixed literal party,
     * gender, power, profession and friend-list values before it is reported with the flag false.
     */
    private void OnGameLoginComplete(String roleID, String roleName,String level,String vipLevel, String serverID, String serverName,String yuanbao,String guild_name){
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameRoleInfo gameRoleInfo=initRoleData(serverID,serverName, roleID,roleName,  level,vipLevel,yuanbao,guild_name);
                // Sets the create time again, from a fresh timestamp call, after initRoleData has
                // already set it.
                gameRoleInfo.setRoleCreateTime(timestamp());
                gameRoleInfo.setPartyId("1100");
                gameRoleInfo.setGameRoleGender("男");
                gameRoleInfo.setGameRolePower("38");
                gameRoleInfo.setPartyRoleId("11");
                gameRoleInfo.setPartyRoleName("帮主");
                gameRoleInfo.setProfessionId("38");
                gameRoleInfo.setProfession("法师");
                gameRoleInfo.setFriendlist("无");
                User.getInstance().setGameRoleInfo(PlatformActivity.this, gameRoleInfo, false);
            }
        });

    }
    private String timestamp() {
        // Integer division drops the milliseconds: 5999 ms gives "5".
        long timeStamp =System.currentTimeMillis()/1000;
        return timeStamp+"";
    }


    /**
     * Public, so both the HXLogin request and InitNotifier.onSuccess can start the login; the SDK
     * login call is posted to the UI thread.
     */
    public void HXLogin(){
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                User.getInstance().login(PlatformActivity.this);
            }
        });
    }

    /**
     * Builds the sub-package name. A channel id of zero or below returns the bare prefix, and any
     * other id is appended, so 0 gives ANSZQXMB and 12 gives ANSZQXMB12.
     */
    private String sonPlatfrmId(int platformId) {
        Log.e("HXSDK", "渠道号  ：  " + platformId);

        String platformName = "ANSZQXMB";
        if (platformId <= 0) {
            return platformName;
        }

        StringBuilder sb = new StringBuilder(64);
        sb.append(platformName);
        sb.append(platformId);
        return sb.toString();
    }




    /**
     * Builds the order on the UI thread from the Unity values: moneyAmount fills both count and
     * amount, extra becomes the extras parameter, and the role balance is sent as "0". An
     * exception while building or submitting sends PayCallback ret -1; other results come through
     * PayNotifier.
     */
    public void HXPay(final int moneyAmount,
                      final String productName,final String appUserName,
                      final String appUserId,final String yuanbao,final String appOrderId,
                      final String serverName, String appUserLevel, final String serverID,
                      final String userLevel, final String vipLevel, final  String guild_name,
                      final String itemid, final String produceDesc, final String extra) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i("HaoXinSDK","productName:"+productName+" , appOrderId"+appOrderId);
                    final OrderInfo orderInfo = new OrderInfo();
                    orderInfo.setCpOrderID(appOrderId);
                    orderInfo.setGoodsName(productName);
                    orderInfo.setGoodsDesc(produceDesc);

                    orderInfo.setCount(moneyAmount);
                    orderInfo.setAmount(moneyAmount);
                    orderInfo.setGoodsID(itemid);
                    Log.e("itemid",itemid);
                    orderInfo.setExtrasParams(extra);
                    Payment.getInstance().pay(PlatformActivity.this, orderInfo,initRoleData(serverID,serverName, appUserId,appUserName,  userLevel,vipLevel,"0",guild_name));

                } catch (Exception e) {
                    UnityPlayer.UnitySendMessage("SDKHelper", "SDKCallLua", "{\"methodName\":\"PayCallback\",\"ret\":-1}");
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // SDK init is requested whatever the outcome; only the printed message depends on whether
        // the first permission was granted. An empty result array counts as not granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        QuickInit();
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            System.out.println("权限申请成功");
        }else{
            System.out.println("权限申请失败");
        }
    }

    /**
     * Runs on the UI thread and does nothing when the SDK does not support function code 105.
     */
    private void verifyRealName(){
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Extend.getInstance().isFunctionSupported(105)) {
                    int funcCode = 105;
                    Extend.getInstance().callFunctionWithParamsCallBack(PlatformActivity.this, funcCode, new BaseCallBack() {

                        @Override
                        public void onSuccess(Object... args) {
                            // Returns early when there are no arguments; otherwise the first
                            // argument is cast to JSONObject, and a JSONException from a missing
                            // key is caught and ignored.
                            if (args == null || args.length <= 0)
                                return;
                            JSONObject jobj = (JSONObject) args[0];
                            Log.d("json","=========="+jobj.toString());
                            try {
                                jobj.getString("uid");
                                jobj.getInt("age");
                                jobj.getBoolean("realName");
                                jobj.getBoolean("resumeGame");
                                jobj.getString("other");
                            } catch (JSONException e) {
                            }
                        }

                        @Override
                        public void onFailed(Object... args) {

                        }
                    });
                }
            }
        });


    }


}
