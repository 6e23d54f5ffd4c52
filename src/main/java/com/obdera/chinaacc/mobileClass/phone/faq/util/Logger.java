/*
 * Forwards to android.util.Log per severity, each gated by level: i needs level above 0, w above
 * 1, e above 2, d above 3 and v above 4, so the fixed level 6 lets all five through.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.util;

import android.util.Log;

    public final class Logger
    {
    
	private static int level = 6;

    public static void i(String tag, String msg)
    {
        if(level > 0)
        {
            Log.i(tag, msg);
        }
    }
    
    public static void w(String tag, String msg)
    {
        if(level > 1)
        {
        	Log.w(tag, msg);

        }
    }
    
    public static void e(String tag, String msg)
    {
        if(level > 2)
        {
        	Log.e(tag, msg);

        }
    }
    
    public static void d(String tag, String msg)
    {
        if(level > 3)
        {
        	Log.d(tag, msg);

        }
    }
    
    public static void v(String tag, String msg)
    {
        if(level > 4)
        {
        	Log.v(tag, msg);

        }
    }
    
}
