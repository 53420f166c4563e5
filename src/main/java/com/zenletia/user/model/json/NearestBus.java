package com.zenletia.user.model.json;

/**
 * Buses near the user: the same shape as NearestTaxi, with one entry per bus.
 */
public class NearestBus {
    private ListBooking.BookingStatus status;
    private Bus[]                     data;

    public ListBooking.BookingStatus getStatus() {
        return status;
    }

    public void setStatus(ListBooking.BookingStatus status) {
        this.status = status;
    }

    public Bus[] getData() {
        return data;
    }

    public void setData(Bus[] data) {
        this.data = data;
    }

    /**
     * A bus entry has the same fields as a taxi entry.
     */
    public static class Bus extends NearestTaxi.Taxi {
    }
}
