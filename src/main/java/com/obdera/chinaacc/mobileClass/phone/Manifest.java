/*
 * Keeps the app's custom permission name as a constant so other code can refer to it by name.
 */
package com.obdera.chinaacc.mobileClass.phone;

public final class Manifest { 
   public static final class permission {
      /**
       * 接受jpush的广播权限
       */
     public static final String JPUSH_MESSAGE="com.obdera.chinaacc.mobileClass.phone.permission.JPUSH_MESSAGE";
}
}
