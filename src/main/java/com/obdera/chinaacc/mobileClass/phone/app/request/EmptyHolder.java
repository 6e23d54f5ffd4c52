/*
 * Package-private class with no fields or methods.
 */
package com.obdera.chinaacc.mobileClass.phone.app.request;

class EmptyHolder{
}
