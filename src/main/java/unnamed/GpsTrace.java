/*
 * Records one position event: user, event time and code, latitude, longitude, GPS fix time and
 * position type. Values are set once in the constructor and exposed only through getters, with the
 * Date objects held and returned by reference. GpsTraceStore maps each getter to one table column.
 */
package unnamed;

import java.io.Serializable;
import java.util.Date;

public final class GpsTrace implements Serializable {
    private Date eventDate;
    private int event;
    private Date gpsDate;
    private double latitude;
    private double longitude;
    private int positionType;
    private String user;

    public GpsTrace(String user, Date eventDate, int event, double latitude, double longitude, Date gpsDate, int positionType) {
        this.user = user;
        this.eventDate = eventDate;
        this.event = event;
        this.latitude = latitude;
        this.longitude = longitude;
        this.gpsDate = gpsDate;
        this.positionType = positionType;
    }

    public final String getUser() {
        return this.user;
    }

    public final Date getEventDate() {
        return this.eventDate;
    }

    public final int getEvent() {
        return this.event;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    public final Date getGpsDate() {
        return this.gpsDate;
    }

    public final int getPositionType() {
        return this.positionType;
    }
}
