/*
 * Marker type for anything DataModelFactory hands out; it declares no methods.
 */
package com.obdera.chinaacc.mobileClass.phone.app.model;

public interface DataModel<T> {
}
