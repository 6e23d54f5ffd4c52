/*
 * Contract for handing a request's result back to that request once the dispatcher has produced
 * it.
 */
package com.obdera.chinaacc.mobileClass.phone.app.request;

public interface ResponseDelivery {

    void postResponse(PriorityRequest request, Result response);

}
