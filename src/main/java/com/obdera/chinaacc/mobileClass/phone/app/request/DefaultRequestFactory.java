/*
 * Concrete RequestFactory with no overrides, which RequestFactory.getInstance creates as the
 * shared instance.
 */
package com.obdera.chinaacc.mobileClass.phone.app.request;

final class DefaultRequestFactory extends RequestFactory {
}
