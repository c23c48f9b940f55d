/*
 * Refreshes a home fragment when an app-state broadcast arrives. Each constructor fills exactly
 * one of the two fragment fields, so only that fragment is refreshed. For the CRM fragment, an
 * Integer "type" extra is copied into its type field before the refresh; a missing extra or one of
 * another type keeps the previous value. Exceptions are caught and printed so that a failing
 * refresh does not propagate out of onReceive.
 */
package cn.com.pelrovio.projectk.act.appmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.pelrovio.projectk.act.home.PlugFragment;
import cn.com.pelrovio.projectk.act.home.PlugFragmentCrm;

public class AppManagerReceiver extends BroadcastReceiver {
    PlugFragment fragment;
    PlugFragmentCrm fragmentCrm;

    public AppManagerReceiver(PlugFragment fragment) {
        this.fragment = fragment;
    }

    public AppManagerReceiver(PlugFragmentCrm fragment) {
        this.fragmentCrm = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (fragment != null) {
                fragment.setRefesh();
            }
            if (fragmentCrm != null) {
                Bundle bundle = intent.getExtras();
                if(bundle != null){
                    Object o = bundle.get("type");
                    if (o instanceof Integer) {
                        fragmentCrm.type = (Integer) o;
                    }
                }
                fragmentCrm.setRefesh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
