/*
 * Carries four argument-free recorder commands across a binder. A caller wraps the service's
 * IBinder with Stub.asInterface, and each Proxy method writes the interface token into a Parcel
 * and sends one command code. On the service side, Stub.onTransact checks the token, runs the
 * matching method and writes back an empty exception header. A caller in the same process gets the
 * Stub object itself, so its calls run directly without parcels. The codes count up from
 * FIRST_CALL_TRANSACTION, so their order is the protocol both sides must share.
 */
package cn.com.pelrovio.projectk.act.crm.voice_recorder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binder interface of RecordService (the form aidl generates): start or resume, pause, stop
 * and save, and release the recorder.
 */
public interface IRecordService extends IInterface {

    void start() throws RemoteException;

    void pause() throws RemoteException;

    void stop() throws RemoteException;

    void destory() throws RemoteException;

    abstract class Stub extends Binder implements IRecordService {
        /**
         * Written by Proxy and checked by onTransact; a mismatch makes enforceInterface throw
         * SecurityException.
         */
        private static final String DESCRIPTOR = "cn.com.pelrovio.projectk.act.crm.voice_recorder.IRecordService";
        /**
         * The codes run START, START+1, START+2, START+3, and the range check in onTransact needs
         * DESTORY to stay the highest.
         */
        static final int START = IBinder.FIRST_CALL_TRANSACTION;
        static final int PAUSE = START + 1;
        static final int STOP = START + 2;
        static final int DESTORY = START + 3;

        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface on it returns the
            // Stub itself.
            attachInterface(this, DESCRIPTOR);
        }

        public static IRecordService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder from the same process returns its Stub here; a remote one returns null and
            // is wrapped in a Proxy.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IRecordService) {
                return (IRecordService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes outside START..DESTORY, such as the framework's interface query, fall through
            // to Binder's default handling.
            if (code < START || code > DESTORY) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            if (code == START) {
                start();
            } else if (code == PAUSE) {
                pause();
            } else if (code == STOP) {
                stop();
            } else {
                destory();
            }
            // Writes the header that readException in Proxy.call expects to find.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IRecordService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Each command makes the same synchronous round trip. Flags 0 make transact wait for
             * the reply, and readException rethrows any exception the service side reported.
             */
            private void call(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void start() throws RemoteException {
                call(START);
            }

            @Override
            public void pause() throws RemoteException {
                call(PAUSE);
            }

            @Override
            public void stop() throws RemoteException {
                call(STOP);
            }

            @Override
            public void destory() throws RemoteException {
                call(DESTORY);
            }
        }
    }
}
