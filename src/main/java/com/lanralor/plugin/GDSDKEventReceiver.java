/*
 * Turns SDK callbacks into messages for the game through one static SDKEventReceiver, whose
 * @Subscribe handlers are matched by event id. Each handler builds a HashMap, tags it through
 * GDPluginChannel.putMethod with a method name (initial, login, pay or logout), adds a status
 * string plus any details, and passes it to GDPluginChannel.sendMsgToGame. Failed initialisation
 * calls ucSdkInit again, counted by a field kept inside the receiver. A successful exit closes the
 * app through GDPluginChannel.exitApp.
 */
package com.lanralor.plugin;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;

import com.lanralor.server.log.GDLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GDSDKEventReceiver {
 
    /**
     * Because this single instance is static, its fields live as long as the class does, so
     * initNum counts init failures across every callback it receives.
     */
    public static SDKEventReceiver receiver = new SDKEventReceiver() {
 
        // The retry limit is compared with initNum after initNum has been incremented.
        private final int RETRY_INIT_NUM = 5;// 设置重复初始化次数为5次
        
	/*******************************退出游戏****************************/
        @Subscribe(event = 15)// 退出游戏成功
	private void onExit(String arg0) 
        {	
            GDLog.log("ON_EXIT_SUCC");
            // The app closes only on exit success; the cancel handler below does nothing, so the
            // game simply keeps running.
            GDPluginChannel.exitApp();
        }
        
        // 退出游戏取消
	@Subscribe(event = 16)
	private void onExitCanceled(String arg0) 
        {
	}	
        
	        /****************************登录回调**************************************/

        @Subscribe(event = 4)// 登录成功
	private void onLoginSucc(String sid) 
        {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // The method tag lets the game route the message to its login handling; status "1"
            // marks success and sid is the string the SDK passed in, which may be empty.
            GDPluginChannel.putMethod(map, "GDPluginChannel",
                "login");
            map.put("status", "1");
            map.put("sid", sid);
            GDPluginChannel.sendMsgToGame(map);
            if(!TextUtils.isEmpty(sid)) {             
            }
        }

        @Subscribe(event = 5)// 登录失败
	private void onLoginFailed(String errorMsg) 
        {
            HashMap<String, Object> map = new HashMap<String, Object>();
            GDPluginChannel.putMethod(map, "GDPluginChannel",
                "login");
            // A status of "-1" means failure for initial, login and pay alike, with the SDK's text
            // in error_msg.
            map.put("status", "-1");
            map.put("error_msg",  errorMsg);
            GDPluginChannel.sendMsgToGame(map);
        }
                
        @Subscribe(event = 1) // 初始化成功
        private void onInitSucc() 
        {
            GDLog.log("onInitSucc");
            HashMap<String, Object> map = new HashMap<String, Object>();
            GDPluginChannel.putMethod(map, "GDPluginChannel",
                "initial");
            // Init success uses status "0", while login, pay and logout success use "1".
            map.put("status", "0");
            GDPluginChannel.sendMsgToGame(map);
            
        }
        
        // 初始化失败
        @Subscribe(event = 2)
        private void onInitFailed(String errorMsg)
        {
            GDLog.log("onInitFailed");
            // The count rises before the check, so failures 1 through 5 each call ucSdkInit again
            // and the sixth does not; nothing here resets initNum.
            initNum++;
            if(initNum <= RETRY_INIT_NUM) 
            {
                GDLog.log("再次初始化");
                GDPluginChannel.ucSdkInit();
            }
            // The failure message is sent on every failure, including ones that just started a
            // retry, so the game can receive several initial "-1" messages before a later success.
            HashMap<String, Object> map = new HashMap<String, Object>();
            GDPluginChannel.putMethod(map, "GDPluginChannel",
                "initial");
            map.put("status", "-1");
            map.put("error_msg", errorMsg);
            GDPluginChannel.sendMsgToGame(map);
        }
        
        /****************************支付回调**************************************/
        
        // 支付失败或用户退出支付
        @Subscribe(event = 8)
        private void onPayFail(String errorMsg) 
        {
            HashMap<String, Object> map = new HashMap<String, Object>();
            GDPluginChannel.putMethod(map, "GDPluginChannel",
                "pay");
            map.put("status", "-1");
            map.put("error_msg", errorMsg);
            GDPluginChannel.sendMsgToGame(map);
            GDLog.log("pay exit");
        }
        
        // The field belongs to the anonymous receiver, is shared by all of its handlers and starts
        // at 0.
        private int initNum = 0;
        // 支付成功
        @Subscribe(event = 7)
        private void onPaySucc(Bundle bundle) 
        {
            try 
            {
                // If response is not valid JSON, the constructor throws JSONException and nothing
                // is sent to the game.
                String response = bundle.getString("response");
                GDLog.log("此处为支付成功回调: callback data = " + response);
                
                JSONObject responseJson = new JSONObject(response);
                HashMap<String, Object> map = new HashMap<String, Object>();
                GDPluginChannel.putMethod(map, "GDPluginChannel","pay");
                map.put("status", "1");
                // Each missing key becomes an empty string, so the game always receives the same
                // set of fields.
                map.put("cp_order_id", responseJson.has("CP_ORDER_ID") ? responseJson.getString("CP_ORDER_ID") : "");
                
                // 联运平台或渠道平台的订单号
                map.put("trade_id", responseJson.has("TRADE_ID") ? responseJson.getString("TRADE_ID") : "");
                // 实际支付金额
                map.put("pay_money", responseJson.has("PAY_MONEY") ? responseJson.getString("PAY_MONEY") : "");
                map.put("pay_type", responseJson.has("PAY_TYPE") ? responseJson.getString("PAY_TYPE") : "");
                map.put("order_status", responseJson.has("ORDER_STATUS") ? responseJson.getString("ORDER_STATUS") : "");
                map.put("order_finish_time", responseJson.has("ORDER_FINISH_TIME") ? responseJson.getString("ORDER_FINISH_TIME") : "");
                // 商品名称
                map.put("pro_name", responseJson.has("PRO_NAME") ? responseJson.getString("PRO_NAME") : "");
                map.put("ext_info", responseJson.has("EXT_INFO") ? responseJson.getString("EXT_INFO") : "");
                map.put("attach_info", responseJson.has("ATTACH_INFO") ? responseJson.getString("ATTACH_INFO") : "");
                GDPluginChannel.sendMsgToGame(map);
            } 
            catch (JSONException e) 
            {
                    e.printStackTrace();
            }
            // This runs after the try/catch, so the bundle gets result "00" even when parsing
            // failed.
            bundle.putString("result", "00");
        }
    
      
        
        
        // 切换账号请求
	@Subscribe(event = 23)  
	private void onAccountSwitchRequest(String arg0) {
		Log.d("SDKEventReceiver", "onAccountSwitchRequest");
                HashMap<String, Object> map = new HashMap<String, Object>();
            	// An account switch request is sent to the game as a logout with status "1"; arg0
            	// is not used.
            	GDPluginChannel.putMethod(map, "GDPluginChannel","logout");
            	map.put("status", "1");
            	GDPluginChannel.sendMsgToGame(map);
	}
	
    };
}
