// Stand-in for the Yuntongxun (Ronglian) IM SDK's ECDevice: init, sign-in, sign-out and the
// signed-in user's profile. No Yuntongxun server can be had here: sign-in succeeds when the
// parameters are complete, and every result reaches the app's listeners on the main thread.
package com.yuntongxun.ecsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ECDevice {

    public enum ECConnectState {
        CONNECT_FAILED, CONNECTING, CONNECT_SUCCESS
    }

    public interface InitListener {
        void onInitialized();

        void onError(Exception exception);
    }

    public interface OnECDeviceConnectListener {
        void onConnect();

        void onDisconnect(ECError error);

        void onConnectState(ECConnectState state, ECError error);
    }

    public interface OnLogoutListener {
        void onLogout();
    }

    public interface OnSetPersonInfoListener {
        void onSetPersonInfoComplete(ECError error, int version);
    }

    public interface OnGetPersonInfoListener {
        void onGetPersonInfoComplete(ECError error, PersonInfo personInfo);
    }

    static final int SUCCESS = 200;
    /** Not initialised, incomplete sign-in parameters, or a call that needs a signed-in user. */
    static final int NOT_SIGNED_IN = -1;
    /** Nothing is known locally under the asked id, or an attachment file is missing. */
    static final int NOT_FOUND = 404;

    private static Handler mainHandler;
    private static boolean initialized;
    private static String serverConfig;
    private static String userId;
    private static ECChatManager chatManager;
    private static ECDeskManager deskManager;
    private static PersonInfo personInfo;
    private static int personVersion;

    static synchronized void post(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }

    static boolean isSignedIn() {
        return userId != null;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** Keeps the server address configuration; nothing is contacted. */
    public static void initServer(Context context, String config) {
        serverConfig = config;
    }

    public static void initial(Context context, final InitListener listener) {
        initialized = context != null;
        post(() -> {
            if (initialized) {
                listener.onInitialized();
            } else {
                listener.onError(new IllegalArgumentException("ECDevice.initial needs a context"));
            }
        });
    }

    public static void unInitial() {
        initialized = false;
        signOut();
    }

    public static void login(ECInitParams params) {
        final OnECDeviceConnectListener listener = params.getConnectListener();
        final boolean ok = initialized && params.validate();
        if (ok) {
            userId = params.getUserid();
            chatManager = new ECChatManager();
            deskManager = new ECDeskManager();
        }
        if (listener != null) {
            post(() -> {
                if (ok) {
                    listener.onConnectState(ECConnectState.CONNECT_SUCCESS, new ECError(SUCCESS, "signed in"));
                } else {
                    listener.onConnectState(ECConnectState.CONNECT_FAILED,
                            new ECError(NOT_SIGNED_IN, initialized ? "incomplete sign-in parameters" : "not initialised"));
                }
            });
        }
    }

    public static void logout(final OnLogoutListener listener) {
        signOut();
        post(() -> listener.onLogout());
    }

    private static void signOut() {
        userId = null;
        chatManager = null;
        deskManager = null;
        personInfo = null;
    }

    /** Null until signed in. */
    public static ECChatManager getECChatManager() {
        return chatManager;
    }

    public static ECDeskManager getECDeskManager() {
        return deskManager;
    }

    public static void setPersonInfo(PersonInfo info, final OnSetPersonInfoListener listener) {
        final int version = savePersonInfo(info);
        post(() -> listener.onSetPersonInfoComplete(version < 0 ? new ECError(NOT_SIGNED_IN, "not signed in")
                : new ECError(SUCCESS, "saved"), version));
    }

    /** Only the signed-in user's own profile is known here. */
    public static void getPersonInfo(String id, final OnGetPersonInfoListener listener) {
        final boolean own = userId != null && userId.equals(id);
        final PersonInfo info = personInfo;
        post(() -> listener.onGetPersonInfoComplete(own ? new ECError(SUCCESS, "") : new ECError(NOT_FOUND,
                "no profile for " + id), own ? info : null));
    }

    /** Returns the new profile version, or -1 when nobody is signed in. */
    static int savePersonInfo(PersonInfo info) {
        if (userId == null) {
            return -1;
        }
        personInfo = info;
        return ++personVersion;
    }

    static PersonInfo getOwnPersonInfo() {
        return personInfo;
    }
}
