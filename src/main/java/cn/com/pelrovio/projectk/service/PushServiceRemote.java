package cn.com.pelrovio.projectk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The push service HomeActivity binds to (action "cn.com.pelrovio.projectk.service.PushServiceRemote",
 * with the server's "message_config"). The push transport itself is an outside service; received
 * notifications reach the screens as the broadcast "cn.com.pelrovio.projectk.service.PushReceiver"
 * (see PushReceiver).
 */
public class PushServiceRemote extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new IRemotePushService.Stub() {
        };
    }
}
