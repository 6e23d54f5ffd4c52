package com.obdera.chinaacc.mobileClass.phone.app.model;

public class RawResult<T> {
/** Returns a successful response containing the parsed result. */
public static <T> RawResult<T> success(T result) {
    return new RawResult<T>(result);
}

/** Parsed result. */
public final T result;

/**
 * Only success() creates instances; the result may be null.
 */
private RawResult(T result) {
    this.result = result;
}

}
