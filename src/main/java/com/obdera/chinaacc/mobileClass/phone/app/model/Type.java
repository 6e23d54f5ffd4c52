/*
 * Marker interface for request kinds; DataModelFactory picks the fetch path by its runtime class.
 */
package com.obdera.chinaacc.mobileClass.phone.app.model;

public interface Type {
}
