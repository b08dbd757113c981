/*
 * Gives Unity a path into Android and back: a lazily created shared instance answers commands
 * through the activity Unity currently hosts, and the static SendToUnity hands a string to a
 * method on one fixed Unity object. The class keeps no state besides that instance.
 */
package com.cyrebex.bridge;

import android.os.Process;

import com.unity3d.player.UnityPlayer;

public class HelperAndroidBridge
{
    private static final String TAG = "HelperAndroidBridge";
    private static HelperAndroidBridge _instance;
    /**
     * Every message sent from here goes to the Unity object of this name.
     */
    private static final String OBJECT_EVENTS = "PlatformHelper";

    /*******************************************************************
    *
    * Instance
    *
    *******************************************************************/
    public static HelperAndroidBridge getInstance()
    {
        if (_instance == null)
            _instance = new HelperAndroidBridge();

        return _instance;
    }



    /*******************************************************************
    *
    * Callbacks
    *
    *******************************************************************/
    public static void SendToUnity(String functionName, String value) {
        UnityPlayer.UnitySendMessage(OBJECT_EVENTS, functionName, value);
    }



    /*******************************************************************
     *
     * Commands
     *
     *******************************************************************/
    public String GetCountryCode()
    {
        return UnityPlayer.currentActivity.getResources().getConfiguration().locale.getCountry();
    }

    public void Quit()
    {
        UnityPlayer.currentActivity.finish();
        // Finishing only closes the activity, so the process is then killed as well.
        Process.killProcess(Process.myPid());
        System.exit(0);
    }
}
