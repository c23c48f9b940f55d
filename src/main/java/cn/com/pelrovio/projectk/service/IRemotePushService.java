package cn.com.pelrovio.projectk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The binder interface of PushServiceRemote.
 */
public interface IRemotePushService extends IInterface {

    abstract class Stub extends Binder implements IRemotePushService {

        private static final String DESCRIPTOR = "cn.com.pelrovio.projectk.service.IRemotePushService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRemotePushService asInterface(final IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IRemotePushService) {
                return (IRemotePushService) local;
            }
            return new IRemotePushService() {
                @Override
                public IBinder asBinder() {
                    return obj;
                }
            };
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
