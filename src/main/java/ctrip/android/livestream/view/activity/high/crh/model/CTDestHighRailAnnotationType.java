/*
 * Enum with two constants that tell a city annotation apart from a POI annotation.
 */
package ctrip.android.livestream.view.activity.high.crh.model;

public enum CTDestHighRailAnnotationType {
    CTDestHighRailAnnotationTypeCity,
    CTDestHighRailAnnotationTypePOI,
}
