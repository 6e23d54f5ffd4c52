package com.obdera.frame.model;

/**
 * Base of the items the framework's list adapters show.
 */
public abstract class BaseItem {
}
