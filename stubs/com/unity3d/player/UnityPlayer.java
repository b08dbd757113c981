// Stand-in for Unity's UnityPlayer: the running activity, and the messages sent to the game's C#.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    /** Logs what Unity would receive, tag "Unity", as "gameObject.method value". */
    public static void UnitySendMessage(String gameObject, String method, String value) {
        Log.i("Unity", gameObject + "." + method + " " + value);
    }
}
