/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.obdera.analysis.util;

class GPSInfoUtil$1 {

}
