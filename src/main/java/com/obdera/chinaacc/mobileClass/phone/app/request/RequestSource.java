/*
 * Marker for what a store loads, and RequestFactory treats RequestApi.RequestType instances as
 * network sources.
 */
package com.obdera.chinaacc.mobileClass.phone.app.request;

public interface RequestSource {
}
