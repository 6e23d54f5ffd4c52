/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.obdera.chinaacc.mobileClass.phone.app.adapter;

class EmptyHolder {
}
