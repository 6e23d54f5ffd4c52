/*
 * Marker type for requests a store creates, and AbstractDataStore.load dispatches on its concrete
 * class.
 */
package com.obdera.chinaacc.mobileClass.phone.app.request;

public interface LoadRequest<T> {
}
