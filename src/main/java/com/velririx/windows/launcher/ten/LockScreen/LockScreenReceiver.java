/*
 * Reacts to screen, boot and phone-call broadcasts by bringing up IOSLockScreen. Screen-off starts
 * it every time, while boot starts it only when Settings reports the lock screen enabled. Whatever
 * the action, the phone-state extra is examined afterwards: ringing and off-hook reopen the lock
 * screen when it is enabled, and idle does so only when the demo setting is also on, passing the
 * state string along.
 */
package com.velririx.windows.launcher.ten.LockScreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.velririx.windows.launcher.ten.Settings;

public class LockScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        //SCREEN OFF
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            Intent i = new Intent(context, IOSLockScreen.class);//start the lock screen
            // A receiver's context has no activity task, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
        else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            // nothing to do when the screen turns on
        }
        else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {//boot Complete
            // Unlike screen-off, the boot path reads the stored lock screen setting before
            // launching.
            if(Settings.getLockscreen(context))
            {

                Intent i = new Intent(context, IOSLockScreen.class);//start the lock screen
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);

            }
        }

        //state=IDLE,RINGING,OFFHOOK
        try {
            // The extra is read for every broadcast, so this block also runs after the screen and
            // boot branches; the catch keeps any exception inside onReceive.
            String stateStr = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            //RING any number
            if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                if(Settings.getLockscreen(context)) {

                    Intent i2 = new Intent(context, IOSLockScreen.class);
                    // SINGLE_TOP with CLEAR_TOP hands the intent to a running lock screen instance
                    // instead of stacking a second copy.
                    i2.setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i2.putExtra("state", stateStr);
                    context.startActivity(i2);
                }
            }
            //OFFHOOK
            if (stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                if(Settings.getLockscreen(context)) {
                    Intent i2 = new Intent(context, IOSLockScreen.class);
                    i2.setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i2.putExtra("state", stateStr);
                    context.startActivity(i2);
                }
            }
            //IDLE
            if (stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                if(Settings.getLockscreen(context))
                {
                    // Returning to idle relaunches the lock screen only when both the lock screen
                    // and demo settings are true.
                    if(Settings.getDemo(context))
                    {
                        Intent i2 = new Intent(context, IOSLockScreen.class);
                        i2.setFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i2.putExtra("state", stateStr);
                        context.startActivity(i2);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
