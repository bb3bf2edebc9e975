/*
 * Holds a fixed notification ID and an init method whose body is empty.
 */
package com;

import android.content.Context;

public class AppConfig {

    public final static int NOTIFY_ID = 10001;

    public static void init(Context context){
    }
}
