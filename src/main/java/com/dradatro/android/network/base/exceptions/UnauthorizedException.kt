/*
 * Signals an unauthorized response as an IOException and keeps the Response for callers.
 */
package com.dradatro.android.network.base.exceptions

import okhttp3.Response
import java.io.IOException

data class UnauthorizedException(val response: Response) : IOException()
