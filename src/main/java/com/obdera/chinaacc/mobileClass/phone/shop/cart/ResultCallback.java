/*
 * Overload follows static type: text literals reach onResult(String), everything else
 * onResult(Object).
 */
package com.obdera.chinaacc.mobileClass.phone.shop.cart;

public interface ResultCallback {

    void onResult(String value);

    void onResult(Object ret);
}
