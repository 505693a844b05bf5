package com.jalvirex.tchat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the video-witness SDK and its video server (connect, login, rooms, agent video).
 * The real SDK talks a closed protocol to the witness server; this stand-in only opens a TCP
 * connection to the given ip:port, does no authentication, and has no other users in a room (no
 * agent ever joins, no media is sent). Events are delivered on the main thread.
 */
public class TChatSdk {
    private static final TChatSdk INSTANCE = new TChatSdk();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final HashMap<Integer, String> mStringOptions = new HashMap<>();
    private TChatEventListener mListener;
    private Socket mSocket;
    private boolean mLoggedIn;
    private int mRoomId = -1;

    public static TChatSdk getInstance() {
        return INSTANCE;
    }

    /** Events of the connection, the login and the room. */
    public interface TChatEventListener {
        void OnConnect(boolean success, int errorCode);

        void OnLogin(String userId, int errorCode);

        void OnEnterRoom(int roomId, int errorCode);

        void OnUserEnterRoom(String userId);

        void OnUserLeaveRoom(String userId);
    }

    public void InitSDK(Context context, int flags) {
        mLoggedIn = false;
        mRoomId = -1;
    }

    public void ActiveCallLog(boolean active) {
    }

    public void SetServerAuthPass(String password) {
    }

    /** Option 2 is the SDK version; this stand-in reports 0 for every option. */
    public int GetSDKOptionInt(int option) {
        return 0;
    }

    public void SetSDKOptionString(int option, String value) {
        mStringOptions.put(option, value);
    }

    public void SetEventListener(TChatEventListener listener) {
        mListener = listener;
    }

    /** Opens a TCP connection to ip:port on a worker thread and reports OnConnect. */
    public void Connect(final String ip, final int port) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success;
                try {
                    Socket socket = new Socket();
                    socket.connect(new InetSocketAddress(ip, port), 5000);
                    synchronized (TChatSdk.this) {
                        mSocket = socket;
                    }
                    success = true;
                } catch (Exception e) {
                    success = false;
                }
                final boolean result = success;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.OnConnect(result, result ? 0 : -1);
                        }
                    }
                });
            }
        }).start();
    }

    /** Succeeds (code 0) whenever connected: the stand-in checks no credentials. */
    public void Login(final String userId, String password) {
        synchronized (this) {
            mLoggedIn = mSocket != null && mSocket.isConnected();
        }
        final int code = mLoggedIn ? 0 : -1;
        post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.OnLogin(userId, code);
                }
            }
        });
    }

    /** Succeeds (code 0) when logged in. */
    public void EnterRoom(final int roomId, String password) {
        final int code = mLoggedIn ? 0 : -1;
        if (mLoggedIn) {
            mRoomId = roomId;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.OnEnterRoom(roomId, code);
                }
            }
        });
    }

    /** The other users in the room: none, as no agent joins the stand-in's rooms. */
    public List<String> GetRoomOnlineUsers(int roomId) {
        return new ArrayList<>();
    }

    public void LeaveRoom(int roomId) {
        if (mRoomId == roomId) {
            mRoomId = -1;
        }
    }

    public synchronized void Logout() {
        mLoggedIn = false;
        mRoomId = -1;
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (Exception e) {
                // already closed
            }
            mSocket = null;
        }
    }

    private void post(Runnable runnable) {
        mMainHandler.post(runnable);
    }
}
