/*
 * Keeps a native socket connection to a server and moves messages through it on two background
 * threads. Outgoing MessageHolders go into mSendQueue and incoming raw frames into mReceiveQueue;
 * each add releases a binary semaphore that wakes the matching thread. The send thread encodes
 * each holder into a length-prefixed frame for native send, while the receive thread decodes
 * frames with toHolder and passes them to the OnReceiveMessage listener. The queues, semaphores
 * and listener are static and shared by all instances. Callers set the context, call initBs and
 * set the listener, then call connectToServer, which connects and queues a Login message.
 */
package com.cyvatix.connect;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppHelper;
import unnamed.Logger;

public class Connect {

    private Context context;

    /**
     * Used only when the robot_talk preferences hold no onlineSvr or onlineSvrPort value.
     */
    public static final String SERVER_IP = "203.0.113.10";
    public static final int SERVER_PORT = 20346;

    private static final String TAG = "ConnectToServer";

    private Thread receiveThread;
    private Thread sendThread;

    private String ip;
    private int port;

    private String openid;

    /**
     * Static and replaced by initBs; the threads read these fields on each loop, so a thread
     * already blocked in P on an old object would not be woken by V on a new one.
     */
    private static BinarySemaphore sendBs = new BinarySemaphore(0);
    private static BinarySemaphore recBs = new BinarySemaphore(0);

    public static Queue<Map<String, Object>> mSendQueue = new ConcurrentLinkedQueue<Map<String, Object>>();
    public static Queue<Map<String, Object>> mReceiveQueue = new ConcurrentLinkedQueue<Map<String, Object>>();


    /**
     * Static, so the last setOnReceiveMessage call on any instance wins.
     */
    private static OnReceiveMessage mOnReceiveMessage = null;

    static{
        // Loads the native library behind connect, send and close when the class is first
        // initialised.
        System.loadLibrary("utaonetwork");
    }
    private void initThreads() {
        receiveThread = new Thread() {
            @Override
            public void run() {
                super.run();
                while (!isInterrupted()) {
                    Log.d(TAG, "receive thread show");
                    try {
                        Log.i(TAG, "receiveThread after show");
                        // Blocks until addReceiveMsgToQueue releases a permit; because the permit
                        // caps at one, the loop below drains every queued frame on each wake-up.
                        recBs.P();
                    } catch (InterruptedException e) {
                        Log.i(TAG, "receiveThread after excetpion");
                        e.printStackTrace();
                    }
                    Log.i(TAG, "receiveThread after notify");
                    while (mReceiveQueue.size() > 0) {
                        // Peeked rather than polled, so an entry leaves the queue only after
                        // onReceive has returned for it.
                        Map<String, Object> map = mReceiveQueue.peek();
                        Log.i(TAG, "receiveThread after peek");
                        byte[] buff = (byte[]) map.get("body");
                        Log.i(TAG, "receiveThread after byte[]");
                        int l = ((Integer) map.get("len")).intValue();
                        Log.i(TAG, "receiveThread after len");
                        MessageHolder holder = toHolder(buff, l);
                        Log.i(TAG, "receiveThread after cast to holder");
                        if (mOnReceiveMessage != null){
                            mOnReceiveMessage.onReceive(holder);
                            Log.i(TAG, "receiveThread after interface");
                            mReceiveQueue.poll();
                            Log.i(TAG, "receiveThread after poll");
                        }
                    }
                }
            }
        };
        receiveThread.start();

        sendThread = new Thread() {
            @Override
            public void run() {
                super.run();
                while (!isInterrupted()) {
                    Log.d(TAG, "sendGift thread show");
                    try {
                        sendBs.P();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Log.e(TAG, "begin to read queue");
                    // Since the semaphore caps at 1, a burst of adds can give a single wake-up,
                    // so the thread empties the whole queue each time.
                    Map<String, Object> map;
                    while ((map = mSendQueue.peek()) != null) {
                        MessageHolder holder = (MessageHolder) map.get("body");
                        sendMessage(holder);
                        mSendQueue.poll();
                    }
                }
            }
        };
        sendThread.start();
    }

    /**
     * Connects on a new thread so the caller does not block; on success it starts the worker
     * threads and queues a Login message with ver 1, flag 0, serial 1 and a JSON body holding the
     * device id as openid and channelid 2001.
     */
    private void toConnectServer() {
        new Thread(() -> {
            if (connect(ip, port) < 0) {
                Logger.infoWithTag(TAG, "toConnectServer Connect to socket server error");
            } else {
                Logger.errorWithTag(TAG, "toConnectServer Connect to socket server success");
                initThreads();
                MessageHolder holder = new MessageHolder();
                holder.setCmd("Login");
                holder.setFlag(0);
                holder.setVer((short) 1);
                holder.setSerial(1);

                JSONObject jsonObj = new JSONObject();
                // Kept in a field because sendMessage reuses it as the sessionid of every Ping.
                openid = AppHelper.getDeviceId(context);

                try {
                    jsonObj.put("openid", openid);
                    jsonObj.put("channelid", 2001);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                holder.setJson(jsonObj.toString());

                addSendMsgToQueue(holder);
            }
        }).start();
    }
    public void processError(int iError) {
        // Only codes strictly between -4000 and -3000 trigger a reconnect: -3500 does, while -3000
        // and -4000 do not. This path only calls connect and queues no Login.
        if ((iError < -3000) && (iError > -4000)) {
            new Thread(() -> {
                if (connect(ip, port) < 0) {
                    Logger.errorWithTag(TAG, "processError Connect to socket server error");
                } else {
                    Logger.infoWithTag(TAG, "processError Connect to socket server success");
                }
            }).start();
        }

    }

    public void processResp(byte[] body, int len) {
        // 将数据添加到一个队列，供receivethread来进行处理
        addReceiveMsgToQueue(body, len);
    }
    public void CloseConnect() {
        close();

    }
    public void addSendMsgToQueue(MessageHolder holder){
        // Starts both worker threads on first use if no connect has started them yet.
        if (sendThread == null) {
            Log.e("MessageMoudle", "init sendGift Threads");
            initThreads();
        }
        Log.e("MessageMoudle", "add holder to queue");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("body", holder);
        // Enqueued before V so the woken send thread finds the entry.
        mSendQueue.add(map);
        sendBs.V();
    }
    /**
     * Stores the frame bytes and length in a map and enqueues it, then releases recBs so the
     * receive thread decodes it.
     */
    public void addReceiveMsgToQueue(byte[] body, int len) {
        if (receiveThread == null) {
            Log.e("MessageMoudle", "init receive Threads");
            initThreads();
        }
        Log.i(TAG, "addReceiveMessageToQueue 11111111");
        Map<String, Object> map = new HashMap<String, Object>();
        Log.i(TAG, "addReceiveMessageToQueue 22222222");
        map.put("body", body);
        Log.i(TAG, "addReceiveMessageToQueue 33333333");
        map.put("len", Integer.valueOf(len));
        Log.i(TAG, "addReceiveMessageToQueue 44444444");
        mReceiveQueue.add(map);
        Log.i(TAG, "addReceiveMessageToQueue 55555555");
        recBs.V();
        Log.i(TAG, "addReceiveMessageToQueue 66666666");
    }
    
    public native int connect(String ip, int port);
    public native int send(byte[] buf, int length);
    public native int close();

    public void setContext(Context context) {
        this.context = context;
    }

    public void connectToServer() {
        // Requires setContext first, because context is dereferenced here; a host and port stored
        // in robot_talk override the constants.
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("robot_talk",
                Context.MODE_PRIVATE);
        ip = sp.getString("onlineSvr", SERVER_IP);
        port = sp.getInt("onlineSvrPort", SERVER_PORT);
        Log.d(TAG, "ip = " + ip + " port = " + port);
        toConnectServer();
    }
    /**
     * The argument is only logged; the connection uses the ip and port fields already held.
     */
    public void connectToServer(String ip) {
        Log.d(TAG, "ip = " + ip);
        toConnectServer();
    }
    /**
     * Decodes a big-endian frame laid out as an int total length, a short ver, an int flag, an int
     * serial, one unsigned byte of cmd length, the cmd bytes, the JSON bytes and one trailing
     * byte. Setters run only after every read succeeds, so a short or inconsistent frame returns a
     * holder with its defaults: serial 0, ver 1, flag 0, and null cmd and JSON.
     */
    public MessageHolder toHolder(byte[] buff, int iLength) {
        MessageHolder holder = new MessageHolder();
        ByteArrayInputStream bais = new ByteArrayInputStream(buff);
        DataInputStream in = new DataInputStream(bais);
        int iTotalLength = 0;
        try {
            // Read to advance past the prefix and for the log line; the JSON length comes from
            // iLength instead.
            iTotalLength = in.readInt();

            short ver = in.readShort();
            int flag = in.readInt();
            int serial = in.readInt();


            int cmdLen = in.readUnsignedByte();
            if (cmdLen > in.available()) {
                throw new IOException("invalid cmd length: " + cmdLen);
            }
            byte[] cmd = new byte[cmdLen];
            in.read(cmd);
            String sCmd = new String(cmd, Charset.forName("UTF-8"));

            // 16 is the fixed overhead of 4+2+4+4+1 plus the trailing byte; for an iLength of 40
            // and a cmdLen of 5, the JSON is 40-16-5 = 19 bytes.
            int jsonLen = iLength - 16 - cmdLen;
            if (jsonLen < 0 || jsonLen > in.available()) {
                throw new IOException("invalid message length: " + iLength);
            }
            byte[] jsondata = new byte[jsonLen];
            in.read(jsondata);
            String sJsondata = new String(jsondata, Charset.forName("UTF-8"));

            // trailing terminator byte
            in.readByte();

            holder.setVer(ver);
            holder.setFlag(flag);


            holder.setSerial(serial);


            holder.setCmd(sCmd);


            holder.setJson(sJsondata);

            Log.i("resp","cmd="+sCmd+" jsondata="+sJsondata);

            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.e("holder_debug","processResp  end  iLength is "+iTotalLength);
        return holder;
    }
    public void initBs() {
        sendBs = new BinarySemaphore(0);
        recBs = new BinarySemaphore(0);

    }
    public void setOnReceiveMessage(OnReceiveMessage onReceiveMessage) {
        mOnReceiveMessage = onReceiveMessage;
    }
    public OnReceiveMessage getOnReceiveMessage() {
        return mOnReceiveMessage;
    }

    public interface OnReceiveMessage {
        void onReceive(MessageHolder holder);
    }

    /**
     * Encodes the holder into the frame format that toHolder reads and passes it to native send;
     * ver and flag are always written as 1 and 0, whatever msg holds.
     */
    public void sendMessage(MessageHolder msg) {
        try {
            MessageHolder holder = new MessageHolder();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(baos);
            String cmd = msg.getCmd();
            int serial = msg.getSerial();
            Log.e("MessageMoudle", "serial sendGift : " + serial);
            String data;
            // A Ping's JSON is replaced with a body containing only sessionid, set to the openid
            // saved at login.
            if (cmd.equals("Ping")) {
                cmd = "Ping";
                JSONObject jData = new JSONObject();
                try {
                    jData.put("sessionid", openid);
                    Log.i("MessageMoudle", "sessionid = " + openid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                data = jData.toString();
            } else {
                data = msg.getJson();
                cmd = msg.getCmd();
            }
            // A non-Ping message with null JSON is dropped without being sent.
            if (data == null) {
                return;
            }
            byte[] json = data.getBytes(Charset.forName("UTF-8"));
            int dataLen = json.length;
            // Counts chars, which matches the bytes that writeBytes emits because it writes one
            // low byte per char; the command must therefore be single-byte text of at most 255
            // chars to fit the one-byte length.
            int k = cmd.length();
            // For the cmd Login (5 chars) and 30 JSON bytes this gives 4+2+4+4+1+5+30+1 = 51, the
            // value written first and passed to send.
            int iFullLen = 4 + 2 + 4 + 4 + 1 + k + dataLen + 1;
            holder.setCmd(cmd);

            holder.setSerial(serial);


            out.writeInt(iFullLen);
            out.writeShort(1);
            out.writeInt(0);
            out.writeInt(serial);
            out.writeByte(k);
            out.writeBytes(cmd);
            out.write(json);

            out.writeByte(0);

            // A negative return is only logged; the message is not requeued.
            int iError = send(baos.toByteArray(), iFullLen);
            if (iError < 0) {
                Log.e("ClientService", "sendGift return " + iError);
                if (!holder.getCmd().equals("Message")) {
                    holder.getCmd().equals("AddLoveRec");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
