// Stands in for AMap search's GeocodeQuery (com.amap.api.services): the address to look up, and its city.
package com.amap.api.services.geocoder;

public class GeocodeQuery {

    final String locationName;

    // The stand-in's places carry no city to compare, so the city is not kept.
    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
    }
}
