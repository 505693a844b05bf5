package com.example.gujb_mobile.dataCenter.roadshow;

/**
 * Road-show rows as the server sends them, for the tests of this package.
 */
final class RoadShows {

    private RoadShows() {
    }

    static String show(int id, String title) {
        return "{\"id\":\"" + id + "\",\"road_show_title\":\"" + title + "\",\"road_show_profile\":\"简介" + id
                + "\",\"road_show_cover\":\"img/" + id + ".png\",\"institutions_name\":\"机构" + id
                + "\",\"institutions_short\":\"机" + id + "\",\"star_time\":\"2030-05-01 10:00:00\""
                + ",\"end_time\":\"2030-05-01 11:30:00\",\"live_status\":\"1\",\"browsing_volume\":\"12\",\"logo\":\"l.png\"}";
    }

    static String ok(String data) {
        return "{\"state\":\"100000\",\"data\":" + data + "}";
    }
}
