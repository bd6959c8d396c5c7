/*
 * Signals an unauthorized response as an IOException and keeps the ServerResponse for callers.
 */
package com.dradatro.android.network.base.exceptions

import app.core.ServerResponse
import java.io.IOException

data class UnauthorizedException(val response: ServerResponse) : IOException()
