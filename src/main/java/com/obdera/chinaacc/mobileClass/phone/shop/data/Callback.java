/*
 * Declares the success and failure callbacks used by shop data requests.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.data;

public interface Callback {

    void onSuccess(Object obj);

    void onFailure(String errorMsg);
}
