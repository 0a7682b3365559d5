/*
 * Builds a payment order from values fixed at construction and hands it to the payment SDK when
 * run. If building or submitting throws, it reports a Lua PayCallback with ret -1 instead. The
 * constructor only stores its twelve arguments, and run reads them, with the owning
 * PlatformActivity supplying the role data through initRoleData.
 */
package com.telriren.szqx;

import android.util.Log;

import com.bgwlkjxiaomi.Payment;
import com.bgwlkjxiaomi.entity.OrderInfo;
import com.unity3d.player.UnityPlayer;

class PayRunnable implements Runnable {
   /**
    * Activity passed to pay and used to build the role info; all fields are final, so one instance
    * describes one order.
    */
   final PlatformActivity owner;
    final String productName;
    final String appOrderId;
    final int moneyAmount;
    final String itemid;
    final String serverID;
    final String serverName;
    final String appUserId;
   final String appUserName;
   final String userLevel;
   final String vipLevel;
   final String guildName;

   PayRunnable(PlatformActivity owner,String productName, String appOrderId, int moneyAmount,String itemid,
          String serverID, String serverName, String appUserId,
          String appUserName, String userLevel, String vipLevel, String guild_name) {
       this.owner = owner;
       this.productName = productName;
       this.appOrderId = appOrderId;
       this.moneyAmount = moneyAmount;
       this.itemid=itemid;
       this.serverID=serverID;
       this.serverName=serverName;
       this.appUserId=appUserId;
       this.appUserName=appUserName;
       this.userLevel=userLevel;
       this.vipLevel=vipLevel;
       this.guildName=guild_name;

   }

public  void run() {
    try {
        Log.i("HaoXinSDK","productName:"+productName+" , appOrderId"+appOrderId);
        // Goods name and description are fixed literals, and productName only reaches the log;
        // moneyAmount fills both count and amount, and the order id doubles as the extras
        // parameter.
        final OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCpOrderID(appOrderId);
        orderInfo.setGoodsName("玉璧");
        orderInfo.setGoodsDesc("玉璧");
        orderInfo.setCount(moneyAmount);
        orderInfo.setAmount(moneyAmount);
        orderInfo.setGoodsID(itemid);
        Log.e("itemid",itemid);
        orderInfo.setExtrasParams(appOrderId);
        // The role balance is sent as "0" here. Success and failure arrive through the PayNotifier
        // that PlatformActivity registers, not through this method.
        Payment.getInstance().pay(owner, orderInfo,owner.initRoleData(serverID,serverName, appUserId,appUserName,  userLevel,vipLevel,"0",guildName));

    } catch (Exception e) {
        UnityPlayer.UnitySendMessage("SDKHelper", "SDKCallLua", "{\"methodName\":\"PayCallback\",\"ret\":-1}");
    }
}

}
