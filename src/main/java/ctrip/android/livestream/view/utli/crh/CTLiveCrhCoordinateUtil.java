/*
 * Splits a fixed box of 73 to 136 longitude and 3 to 54 latitude into a square grid of
 * LatLngBounds cells, all built in the constructor. Nine cells give a 3x3 grid.
 */
package ctrip.android.livestream.view.utli.crh;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class CTLiveCrhCoordinateUtil {
    private static final double leftLng = 73;
    private static final double rightLng = 136;
    private static final double topLat = 54;
    private static final double bottomLat = 3;
    private static final double offset = 1;

    private static final int gridNumber = 9;

    private List<LatLngBounds> boundsList = new ArrayList<>();
    List<Double> latList = new ArrayList<>();
    List<Double> lngList = new ArrayList<>();

    public CTLiveCrhCoordinateUtil() {
        // The side count is the truncated root, so a value like 10 would still give 3 per side.
        int number = (int) Math.sqrt(gridNumber);
        double lngOffset = (rightLng - leftLng) / number;
        double latOffset = (topLat - bottomLat) / number;
        for (int i = 0; i < number; i++) {
            // With 3 per side the steps are 21 in longitude and 17 in latitude, so rows start at
            // 54, 37, 20 and columns at 136, 115, 94.
            latList.add(topLat - (i * latOffset));
            lngList.add(rightLng - (i * lngOffset));
        }
        for (int latI = 0; latI < latList.size(); latI++) {
            double lat = latList.get(latI);
            for (int lngI = 0; lngI < lngList.size(); lngI++) {
                double lng = lngList.get(lngI);
                LatLng nePoint = new LatLng(lat, lng);
                // Each cell runs from its north-east corner one step south and west, and cells are
                // added row by row from north to south, east to west within a row.
                LatLng swPoint = new LatLng(lat - latOffset, lng - lngOffset);
                LatLngBounds bounds = new LatLngBounds.Builder().include(nePoint).include(swPoint).build();
                boundsList.add(bounds);
            }
        }
    }

    public List<LatLngBounds> getBoundsList() {
        // Returns the list the constructor filled, not a copy.
        return boundsList;
    }
}
