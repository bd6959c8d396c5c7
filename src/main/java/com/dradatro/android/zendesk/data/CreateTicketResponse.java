/*
 * Zendesk's answer to a create-ticket request; callers only look at whether the call succeeded.
 */
package com.dradatro.android.zendesk.data;

public class CreateTicketResponse {
}
