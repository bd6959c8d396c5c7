/*
 * Body of Zendesk's create-ticket request: the ticket to file.
 */
package com.dradatro.android.zendesk.data;

public class CreateTicketRequest {

    private Ticket ticket;

    public void setTicket(Ticket ticket) {
        this.ticket = ticket;
    }
}
