/*
 * Abstract, empty base type for the meta object of a SampleError.
 */
package com.dradatro.android.network.sample.data.errors;

public abstract class ErrorMeta {
}
