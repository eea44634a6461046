/*
 * Ties each icon category to the integer code held in value.
 */
package ctrip.android.livestream.view.model.crh

enum class CrhIconType(var value: Int) {
    CITY_1(1),
    CITY_2(2),
    CITY_3(3),
    CITY_START(4),
    CITY_5(5),
    CITY_6(6),
    CITY_7(7),
    ACTIVITY(20),
    PARK(50),
    ZOO(51),
    HISTORIC(52),
    LANDSPACE(53),
    SCENIC_OTHER(54),
    CITY_P(55),
    CITY_START_P(56),

    TOPIC_SCENIC(201),
    TOPIC_CITY(202),

    /**
     * Dark codes are light codes plus 100, e.g. PARK 50 and PARK_DARK 150.
     */
    PARK_DARK(150),
    ZOO_DARK(151),
    HISTORIC_DARK(152),
    LANDSPACE_DARK(153),
    SCENIC_OTHER_DARK(154),
    CITY_P_DARK(155),

    TOPIC_CITY_DARK(1202);
}
