// Not a Baidu class: the place list that the stand-in search services (SuggestionSearch,
// GeoCoder) answer from, in place of Baidu's servers. Coordinates are bd09ll.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public final class StandInPlaces {

    /** How far (metres) a point may be from a listed place and still get its address. */
    public static final double NEAR_METRES = 5000;

    public static final class Place {
        public final String name, city, district, address;
        public final LatLng point;

        Place(String name, String city, String district, String address, double lat, double lng) {
            this.name = name;
            this.city = city;
            this.district = district;
            this.address = address;
            this.point = new LatLng(lat, lng);
        }
    }

    public static final List<Place> ALL = new ArrayList<>();

    static {
        add("天安门", "北京市", "东城区", "北京市东城区东长安街", 39.915119, 116.403963);
        add("国家大剧院", "北京市", "西城区", "北京市西城区西长安街2号", 39.909652, 116.395475);
        add("王府井步行街", "北京市", "东城区", "北京市东城区王府井大街", 39.917461, 116.417586);
        add("前门大街", "北京市", "东城区", "北京市东城区前门大街", 39.899834, 116.404091);
        add("西单商场", "北京市", "西城区", "北京市西城区西单北大街120号", 39.913592, 116.380498);
        add("北京站", "北京市", "东城区", "北京市东城区毛家湾胡同甲13号", 39.909722, 116.433583);
        add("北京西站", "北京市", "丰台区", "北京市丰台区莲花池东路118号", 39.901000, 116.328000);
        add("人民广场", "上海市", "黄浦区", "上海市黄浦区人民大道", 31.238000, 121.482000);
        add("外滩", "上海市", "黄浦区", "上海市黄浦区中山东一路", 31.245000, 121.497000);
        add("上海站", "上海市", "静安区", "上海市静安区秣陵路303号", 31.256000, 121.462000);
        add("广州塔", "广州市", "海珠区", "广州市海珠区阅江西路222号", 23.112800, 113.331000);
        add("广州站", "广州市", "越秀区", "广州市越秀区环市西路159号", 23.155600, 113.264000);
        add("世界之窗", "深圳市", "南山区", "深圳市南山区深南大道9037号", 22.541300, 113.979300);
        add("深圳北站", "深圳市", "龙华区", "深圳市龙华区致远中路28号", 22.615000, 114.035400);
        add("西湖", "杭州市", "西湖区", "杭州市西湖区龙井路1号", 30.250000, 120.155000);
        add("杭州东站", "杭州市", "上城区", "杭州市上城区天城路1号", 30.296600, 120.219500);
        add("解放碑", "重庆市", "渝中区", "重庆市渝中区民族路177号", 29.563600, 106.583700);
        add("重庆北站", "重庆市", "渝北区", "重庆市渝北区昆仑大道51号", 29.613900, 106.557400);
        add("天府广场", "成都市", "青羊区", "成都市青羊区人民南路一段86号", 30.663600, 104.072300);
        add("成都东站", "成都市", "成华区", "成都市成华区邛崃山路333号", 30.634800, 104.147200);
        add("黄鹤楼", "武汉市", "武昌区", "武汉市武昌区蛇山西山坡特1号", 30.550000, 114.309400);
        add("武汉站", "武汉市", "洪山区", "武汉市洪山区白云路", 30.611800, 114.431000);
    }

    private static void add(String name, String city, String district, String address, double lat, double lng) {
        ALL.add(new Place(name, city, district, address, lat, lng));
    }

    /** Places whose name contains the keyword, in the given city ("北京" or "北京市"; none: any). */
    public static List<Place> find(String keyword, String city) {
        List<Place> found = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) {
            return found;
        }
        for (Place p : ALL) {
            String shortCity = p.city.endsWith("市") ? p.city.substring(0, p.city.length() - 1) : p.city;
            // A city matches by containing the place's city name without its final 市. For example,
            // "北京" and "北京市" both match 北京市, while a city that is not listed matches nothing,
            // because only this fixed list is searched.
            boolean inCity = city == null || city.isEmpty() || city.contains(shortCity);
            // The keyword must be a plain substring of the place name. For example, 北京 finds 北京站
            // and 北京西站 but not 天安门.
            if (inCity && p.name.contains(keyword.trim())) {
                found.add(p);
            }
        }
        return found;
    }

    /** The listed place nearest to the point, or null when none is within NEAR_METRES. */
    public static Place nearest(LatLng point) {
        Place best = null;
        double bestDistance = NEAR_METRES;
        for (Place p : ALL) {
            double d = DistanceUtil.getDistance(point, p.point);
            if (d >= 0 && d <= bestDistance) {
                best = p;
                bestDistance = d;
            }
        }
        return best;
    }
}
