package com.zenletia.user.model.json;

/**
 * Answer that holds only a status block, for requests that save or change something. The status
 * has the same jumlah/msg shape as the list answers, so ListBooking's type is reused.
 */
public class BasicExtendedStatus extends Status {
    private ListBooking.BookingStatus status;

    public ListBooking.BookingStatus getStatus() {
        return status;
    }

    public void setStatus(ListBooking.BookingStatus status) {
        this.status = status;
    }
}
