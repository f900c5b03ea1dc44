/*
 * Receives broadcasts and starts MainActivity only when the saved autolaunch choice is on. The
 * same class stores and reads that boolean choice for SettingsActivity, using the file name as
 * both the preferences file and the key.
 */
package com.cylanix.yarrtv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class Monitor extends BroadcastReceiver {

    static SharedPreferences data;

    @Override
    public void onReceive(Context context, Intent intent) {

        boolean autoarranque = ReadAuto("auto", context);
        if(autoarranque) {
            Intent i = new Intent(context, MainActivity.class);
            // Starting an activity from a receiver's context, which is not an activity, needs this
            // new-task flag.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    public static void WriteAuto (boolean onoff, String file, Context context){ //Save autolaunch choice
        data = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = data.edit();
        // The file name doubles as the key: WriteAuto(true, "auto", ctx) stores key auto = true in
        // the preferences file auto.
        editor.putBoolean(file, onoff);
        editor.commit();
    }

    public static Boolean ReadAuto (String file, Context context){
        data = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        // Returns false when nothing has been saved, so autolaunch starts off.
        return data.getBoolean(file, false);
    }

}
