package com.dradatro.android.network.base.data;

/**
 * A JSON:API "meta" object (document, link or relationship meta); subclasses add typed members.
 */
public class Meta {
}
