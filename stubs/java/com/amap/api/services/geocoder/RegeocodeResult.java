// Stands in for AMap search's RegeocodeResult (com.amap.api.services): the stand-in does no reverse
// geocoding, so the class only fills the listener's signature.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
