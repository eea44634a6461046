/*
 * Relays phone call-state changes to a LivePhoneStateListener. Registering adds this receiver on
 * the application context for phone-state broadcasts. A matching broadcast then makes onReceive
 * attach the inner PhoneStateListener to TelephonyManager, which forwards each call state to the
 * callback. Unregistering removes the receiver and detaches the telephony listener. The shared
 * flag keeps a second register or unregister in a row from doing anything.
 */
package ctrip.android.livestream.view.listener.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import ctrip.base.component.CtripBaseApplication;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 监听来电状态
 */
public class LivePhoneStateReceiver extends BroadcastReceiver {

    private LivePhoneStateListener mListener;

    /**
     * Set true only after registerReceiver succeeds and false only after unregistering succeeds;
     * if either call throws, the flag keeps its old value.
     */
    public AtomicBoolean mAtomicBoolean = null;

    private PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // A receiver built with a null callback still listens but drops every state.
            if (null != mListener) {
                mListener.onPhoneCallStateChange(state);
            }
        }
    };

    public LivePhoneStateReceiver(LivePhoneStateListener listener) {
        this.mListener = listener;
        mAtomicBoolean = new AtomicBoolean(false);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Telephony listening starts here rather than in the constructor, so call states reach
            // the callback only after a phone-state broadcast has arrived.
            tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);//设置监听电话状态
        }
    }

    public void registerCallStateChangeBroadcast() {
        if(!mAtomicBoolean.get()) {
            try {
                IntentFilter filter = new IntentFilter();//注册广播前先声明一个过滤器,目的就在于选择性的接收系统广播
                filter.addAction("android.intent.action.PHONE_STATE");//只接收电话状态广播
                CtripBaseApplication.getInstance().getApplicationContext().registerReceiver(this, filter);
                mAtomicBoolean.set(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void unRegisterCallStateChangeBroadcast() {
        if(mAtomicBoolean.get()) {
            try {
                CtripBaseApplication.getInstance().getApplicationContext().unregisterReceiver(this);
                ((TelephonyManager) CtripBaseApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE)).listen(listener, PhoneStateListener.LISTEN_NONE);
                mAtomicBoolean.set(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
