// Stand-in for NetEase IM (NIM) SDK's NIMClient: init and getService. NetEase's servers cannot be
// had here, so the services are one local object that also does the service's part, kept for the
// process: sign-in succeeds when account and token are given (the sync completes at once), a sent
// message is reported to its callback and to the status observers (sent, or failed when its
// attachment file is missing), and a sent message (or one that the app's server sends in an
// account's name) is kept for each receiver (the other account of a one-to-one session, a team's
// other members) and handed to the receive observers while that account is signed in: at once,
// else at its next sign-in (its offline messages). Events reach observers on the main thread.
package com.netease.nimlib.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.session.MessageImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public class NIMClient {

    private static Local services = new Local();

    /** A team's members (accounts): NetEase's service has them from the app's server, here from its stand-in. */
    public static Function<String, List<String>> teamMembers = team -> Collections.emptyList();

    /**
     * Keeps a message that the app's server sends in the name of an account (NetEase's server interface), as a
     * signed-in member's send is kept: for its receiver, handed over while signed in, else at the next sign-in.
     */
    public static void keep(String from, IMMessage message) {
        ((MessageImpl) message).fromAccount = from;
        services.keep((MessageImpl) message);
    }

    /** Drops what the account was sent by another and has not had yet (its device has it from the app's server). */
    public static void forget(String account, String from) {
        synchronized (services.inboxes) {
            List<IMMessage> inbox = services.inboxes.get(account);
            if (inbox != null) {
                inbox.removeIf(m -> from.equals(m.getFromAccount()));
            }
        }
    }

    /** Forgets what was kept and who signed in, as a new process. */
    public static void reset() {
        services = new Local();
    }

    /** With sign-in details given, signs in at once. */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        if (info != null) {
            services.signIn(info);
        }
    }

    public static <T> T getService(Class<T> service) {
        if (!service.isInstance(services)) {
            throw new IllegalArgumentException(service.getName() + " is not available here");
        }
        return service.cast(services);
    }

    private static final class Local extends com.netease.nimlib.g.i implements AuthService, AuthServiceObserver,
            MsgService, MsgServiceObserve, SystemMessageObserver, TeamService {

        private static final int OK = 200;
        /** Sign-in refused: account or token missing. */
        private static final int REFUSED = 302;
        /** No such team, or the attachment file is missing. */
        private static final int NOT_FOUND = 404;
        /** A call that needs a signed-in account. */
        private static final int NOT_SIGNED_IN = 403;

        private final List<Observer<StatusCode>> onlineObservers = new CopyOnWriteArrayList<Observer<StatusCode>>();
        private final List<Observer<LoginSyncStatus>> syncObservers = new CopyOnWriteArrayList<Observer<LoginSyncStatus>>();
        private final List<Observer<IMMessage>> statusObservers = new CopyOnWriteArrayList<Observer<IMMessage>>();
        private final List<Observer<AttachmentProgress>> progressObservers = new CopyOnWriteArrayList<Observer<AttachmentProgress>>();
        private final List<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<Observer<List<IMMessage>>>();
        private final List<Observer<SystemMessage>> systemObservers = new CopyOnWriteArrayList<Observer<SystemMessage>>();
        /** What each account was sent and has not had yet, in the order sent. */
        private final Map<String, List<IMMessage>> inboxes = new HashMap<String, List<IMMessage>>();
        private Handler mainHandler;
        private volatile String account;

        boolean signIn(LoginInfo info) {
            if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
                return false;
            }
            if (info.getAccount().equals(account)) {
                return true;
            }
            account = info.getAccount();
            notify(onlineObservers, StatusCode.LOGINED);
            notify(syncObservers, LoginSyncStatus.BEGIN_SYNC);
            notify(syncObservers, LoginSyncStatus.SYNC_COMPLETED);
            handOver();
            return true;
        }

        @Override
        public AbortableFuture<LoginInfo> login(LoginInfo info) {
            com.netease.nimlib.g.j t = b();
            if (signIn(info)) {
                t.b(info).a();
            } else {
                t.a(REFUSED).a();
            }
            return future();
        }

        @Override
        public void logout() {
            account = null;
            notify(onlineObservers, StatusCode.UNLOGIN);
        }

        /** Nobody else signs in here, so this device is never kicked off. */
        @Override
        public int getKickedClientType() {
            return 0;
        }

        @Override
        public boolean openLocalCache(String account) {
            return !TextUtils.isEmpty(account);
        }

        @Override
        public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
            register(onlineObservers, observer, register);
        }

        @Override
        public void observeLoginSyncDataStatus(Observer<LoginSyncStatus> observer, boolean register) {
            register(syncObservers, observer, register);
        }

        @Override
        public InvocationFuture<Team> applyJoinTeam(String teamId, String postscript) {
            b().a(NOT_FOUND).a();
            return future();
        }

        @Override
        public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
            final MessageImpl m = (MessageImpl) message;
            com.netease.nimlib.g.j t = b();
            if (m.fromAccount == null) {
                m.fromAccount = account;
            }
            m.status = MsgStatusEnum.sending;
            notify(statusObservers, m);
            final FileAttachment file = m.getAttachment() instanceof FileAttachment ? (FileAttachment) m.getAttachment() : null;
            final int code = account == null ? NOT_SIGNED_IN
                    : file != null && !new File(file.getPath()).isFile() ? NOT_FOUND : OK;
            if (code == OK) {
                if (file != null) {
                    file.setUrl(Uri.fromFile(new File(file.getPath())).toString());
                }
                keep(m);
            }
            post(() -> {
                if (file != null) {
                    m.attachStatus = code == OK ? AttachStatusEnum.transferred : AttachStatusEnum.fail;
                    if (code == OK) {
                        deliver(progressObservers, new AttachmentProgress(m.getUuid(), file.getSize(), file.getSize()));
                    }
                }
                m.status = code == OK ? MsgStatusEnum.success : MsgStatusEnum.fail;
                deliver(statusObservers, m);
            });
            t.a(code).a();
            return future();
        }

        @Override
        public InvocationFuture<Void> sendMessageReceipt(String account, IMMessage message) {
            b().a(this.account == null ? NOT_SIGNED_IN : OK).a();
            return future();
        }

        /** Keeps a sent message for the other account of its session, or for its team's other members. */
        private void keep(MessageImpl m) {
            List<String> receivers = m.getSessionType() == SessionTypeEnum.Team ? teamMembers.apply(m.getSessionId())
                    : Collections.singletonList(m.getSessionId());
            synchronized (inboxes) {
                for (String receiver : receivers) {
                    if (!receiver.equals(m.fromAccount)) {
                        List<IMMessage> inbox = inboxes.get(receiver);
                        if (inbox == null) {
                            inboxes.put(receiver, inbox = new ArrayList<IMMessage>());
                        }
                        inbox.add(m.received());
                    }
                }
            }
            handOver();
        }

        /** Posted: what the signed-in account was sent goes to the receive observers. */
        private void handOver() {
            post(() -> {
                List<IMMessage> received;
                synchronized (inboxes) {
                    received = account == null ? null : inboxes.remove(account);
                }
                if (received != null) {
                    deliver(receiveObservers, received);
                }
            });
        }

        /** Only messages made on this device exist here: an attachment is in its local file or nowhere. */
        @Override
        public AbortableFuture<Void> downloadAttachment(IMMessage message, boolean thumb) {
            MessageImpl m = (MessageImpl) message;
            com.netease.nimlib.g.j t = b();
            boolean present = m.getAttachment() instanceof FileAttachment
                    && new File(((FileAttachment) m.getAttachment()).getPath()).isFile();
            m.attachStatus = present ? AttachStatusEnum.transferred : AttachStatusEnum.fail;
            notify(statusObservers, m);
            t.a(present ? OK : NOT_FOUND).a();
            return future();
        }

        @Override
        public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
            register(statusObservers, observer, register);
        }

        @Override
        public void observeAttachmentProgress(Observer<AttachmentProgress> observer, boolean register) {
            register(progressObservers, observer, register);
        }

        @Override
        public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
            register(receiveObservers, observer, register);
        }

        @Override
        public void observeReceiveSystemMsg(Observer<SystemMessage> observer, boolean register) {
            register(systemObservers, observer, register);
        }

        /** The future of the transaction just opened with b(); a finished request cannot be aborted. */
        @SuppressWarnings("unchecked")
        private static <T> AbortableFuture<T> future() {
            return new com.netease.nimlib.g.g<Object>(null) {
                @Override
                public boolean abort() {
                    return false;
                }
            };
        }

        private static <E> void register(List<Observer<E>> observers, Observer<E> observer, boolean register) {
            if (!register) {
                observers.remove(observer);
            } else if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }

        /** Posted: observers registered by the caller right after its request hear it too. */
        private <E> void notify(final List<Observer<E>> observers, final E event) {
            post(() -> deliver(observers, event));
        }

        private static <E> void deliver(List<Observer<E>> observers, E event) {
            for (Observer<E> observer : observers) {
                observer.onEvent(event);
            }
        }

        private synchronized void post(Runnable runnable) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(runnable);
        }
    }
}
