/*
 * Contract for loading a departure city's map data and rail lines.
 */
package ctrip.android.livestream.view.activity.high.map;

/**
 * 高铁游地图（旧版）数据：出发城市的地图初始数据与高铁线路
 */
public interface CrhDataPresenter {
    void loadDepartCity(int districtId);

    void start();
}
