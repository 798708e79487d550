/*
 * Android service that opens the socket connection when started and rebroadcasts each received
 * message. A registered receiver records the current page, and onReceive maps that page to a
 * broadcast action, so a page update must come before the messages meant for that page. A
 * CLOSE_CONNECT broadcast or onDestroy closes the connection.
 */
package com.cyvatix.connect;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

/**
 * Description：</br>
 * socket连接使用的一个service，处理连接和关闭连接，接收到消息后根据page type发送广播
 *
 */
public class ClientService extends Service implements Connect.OnReceiveMessage {

    private static final String TAG = "ClientService";

    public static final String UPDATE_PAGE = "update_page";


    public static final String CLOSE_CONNECT = "close_connect";


    private ClientReceiver receiver;
    private Connect mConnect;

    @Override
    public IBinder onBind(Intent arg0) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        receiver = new ClientReceiver();

        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(UPDATE_PAGE);
        mFilter.addAction(CLOSE_CONNECT);
        // Registered here and unregistered in onDestroy; the filter admits only UPDATE_PAGE and
        // CLOSE_CONNECT.
        registerReceiver(receiver, mFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy...");

        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (mConnect != null) {
            mConnect.CloseConnect();
        }
    }

    /**
     * Runs on Connect's receive thread once for each decoded message; for example, a currentPage
     * of 7 gives the action social_chat_message.
     */
    @Override
    public void onReceive(MessageHolder message){
        Intent mIntent=new Intent();
        switch(currentPage){
            case 1:
                mIntent.setAction("wechart_message");
                break;
            case 4:
                mIntent.setAction("social_list_msg");
                break;
            case 5:
                mIntent.setAction("social_op_msg");
                break;
            case 6:
                mIntent.setAction("social_profile_msg");
                break;
            case 7:
                mIntent.setAction("social_chat_message");
                break;
            case 8:
                mIntent.setAction("schat_message");
                break;
            default:
                break;
        }
        // The holder is Serializable, so it is stored under the key message in a Bundle, which is
        // itself put under the extra holder; receivers must unwrap both levels.
        Bundle mBundle=new Bundle();
        mBundle.putSerializable("message", message);
        mIntent.putExtra("holder", mBundle);
        sendBroadcast(mIntent);
    }

    /**
     * Starts at 1 before any UPDATE_PAGE arrives; an UPDATE_PAGE without a page extra sets it to
     * 0.
     */
    private int currentPage=1;

    public class ClientReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String msg=intent.getAction();
            if(msg==null){
                return;
            }
            if(msg.equals(UPDATE_PAGE)){
                currentPage=intent.getIntExtra("page", 0);
            }
            else{
                // Reached for any non-null action other than UPDATE_PAGE, which under this filter
                // means CLOSE_CONNECT.
                mConnect.CloseConnect();
            }

        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        // Each start command builds a new Connect; initBs runs before connectToServer so the
        // sender and receiver threads start on fresh semaphores.
        mConnect = new Connect();
        mConnect.setContext(this.getApplicationContext());
        mConnect.initBs();
        mConnect.setOnReceiveMessage(this);
        mConnect.connectToServer();
        return START_STICKY;
    }
}
