/*
 * Final concrete factory that getInstance builds; it adds nothing to the base.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

final class DefaultDataLoaderFactory extends DataLoaderFactory{
	
	DefaultDataLoaderFactory(){
		super();
		
	}
	
}
