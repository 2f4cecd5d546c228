/*
 * Receives JPush broadcasts, logs each one with its extras, and branches on the intent action.
 * Only a custom message does real work. Its JSON extra is combined with the bundle's title,
 * message and content type into one string map, stamped with the current time and serialized with
 * Gson. The result is passed to ReceiveMsgService as the "data" extra. The other recognized
 * actions are only logged, and any exception thrown while handling a broadcast is logged and
 * dropped, so the receiver itself never throws.
 */
package com.sydario.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ralvedex.ibrarybasic.TimeUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // printBundle runs before the action check, so every broadcast is logged with its
            // extras. A null extras bundle throws here and is caught below.
            Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

                String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
                // The extra must be JSON object text. Absent or malformed text throws here, the
                // catch below logs it, and no service is started.
                JSONObject jsonObject = new JSONObject(extra);
                // getString throws when a key is missing, so these five fields are required and a
                // message lacking any of them is dropped.
                String msg_content = jsonObject.getString("msg_content");
                String msg_id = jsonObject.getString("msg_id");
                String source = jsonObject.getString("source");
                String type = jsonObject.getString("type");
                String type_id = jsonObject.getString("type_id");

                // act_id is optional; it stays null when absent and is only put into the map when
                // present.
                String act_id = null;
                if (jsonObject.has("act_id")){
                    act_id = jsonObject.getString("act_id");
                }


                String title = bundle.getString(JPushInterface.EXTRA_TITLE);
                String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                String content_type = bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE);

                // These keys are what ReceiveMsgService reads back out of the data string: msg_id,
                // date, title, message, source and msg_content.
                Map<String,String> map = new HashMap<>();
                map.put("msg_content",msg_content);
                map.put("msg_id",msg_id);
                map.put("source",source);
                map.put("type",type);
                map.put("type_id",type_id);
                map.put("title",title);
                map.put("message",message);
                map.put("content_type",content_type);
                map.put("date", TimeUtils.getTimeStamp());

                if (act_id != null){
                    map.put("act_id",act_id);
                }

                Gson gson = new Gson();
                String data = gson.toJson(map);

                // The intent service does the database, network and notification work on its own
                // worker thread rather than in this receiver.
                Intent intent1 = new Intent(context, ReceiveMsgService.class);
                intent1.putExtra("data",data);
                context.startService(intent1);

            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                // Bundle.getInt yields 0 when the id extra is missing.
                int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");

            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                Logger.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }


        } catch (Exception e) {
            Log.e(TAG, "onReceive: "+e.getMessage() );
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Known keys are read with their typed getters because the id is an int and the connection
        // flag a boolean; every other key goes through the untyped get.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty extra is logged and skipped instead of parsed, so it adds no lines.
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    Logger.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    // Each top-level JSON field becomes its own line; for example, {"a":1} under
                    // the extra key yields "value: [a - 1]".
                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Bad JSON only loses these lines; the loop continues with the remaining
                    // bundle keys.
                    Logger.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {
    }
}
