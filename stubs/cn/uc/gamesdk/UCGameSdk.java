// Stand-in for the UC game SDK (sign-in and billing): no account, no payment. It answers each
// call at once by sending events to the registered receivers, and pays only when a test has said so.
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.UUID;

import org.json.JSONObject;

public class UCGameSdk {
    private static final String TAG = "UCGameSdk";
    private static final UCGameSdk sdk = new UCGameSdk();
    private final LinkedHashSet<SDKEventReceiver> receivers = new LinkedHashSet<>();
    private boolean inited;
    private boolean paid;

    public static UCGameSdk defaultSdk() {
        return sdk;
    }

    /** For tests only: whether pay succeeds (8, unpaid, by default). */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        Log.i(TAG, "initSdk " + params);
        // Init here succeeds for any params, which are only logged, and no server is contacted.
        inited = true;
        sendEvent(1, null);
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        Log.i(TAG, "login " + params);
        // The id sent is a fresh random UUID on each call, not one issued by a server, so it
        // cannot be verified anywhere.
        sendEvent(4, UUID.randomUUID().toString());
    }

    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        Log.i(TAG, "pay " + params);
        if (!paid) {
            sendEvent(8, "not paid");
            return;
        }
        HashMap<String, Object> order = new HashMap<>();
        order.put("CP_ORDER_ID", params.get("cp_order_id"));
        order.put("TRADE_ID", UUID.randomUUID().toString());
        order.put("PAY_MONEY", params.get("order_amount"));
        // The pay type is the fixed text stub and the status always S, since no real payment
        // channel is used.
        order.put("PAY_TYPE", "stub");
        order.put("ORDER_STATUS", "S");
        order.put("ORDER_FINISH_TIME", String.valueOf(System.currentTimeMillis()));
        order.put("PRO_NAME", params.get("product_name"));
        order.put("EXT_INFO", "");
        order.put("ATTACH_INFO", params.get("attach_info"));
        Bundle bundle = new Bundle();
        bundle.putString("response", new JSONObject(order).toString());
        sendEvent(7, bundle);
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        // Params are ignored and the event goes out at once, with no exit dialog shown to the
        // player.
        sendEvent(15, null);
    }

    private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        if (!inited) {
            throw new AliNotInitException();
        }
    }

    /**
     * Calls the registered receivers' methods subscribed to the event, with its argument. Tests
     * send the SDK's other events (init failed, login failed, exit cancelled, account switch) this way.
     */
    public void sendEvent(int event, Object arg) {
        for (SDKEventReceiver receiver : new ArrayList<>(receivers)) {
            for (Method method : receiver.getClass().getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe == null || subscribe.event() != event) {
                    continue;
                }
                method.setAccessible(true);
                try {
                    if (method.getParameterTypes().length == 0) {
                        method.invoke(receiver);
                    } else {
                        method.invoke(receiver, arg);
                    }
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
