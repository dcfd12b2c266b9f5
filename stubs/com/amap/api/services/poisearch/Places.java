// Stand-in for the AMap search SDK (not served by any registry): the small place list that
// PoiSearch searches, a dozen places around Wulin Square in Hangzhou and two in Shanghai (far
// outside any nearby bound). Each: name, category, address, province, city, district, lat, lon.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

final class Places {

    static final class Place {
        final String category;
        final PoiItem item;

        Place(String name, String category, String address, String province, String city,
              String district, double lat, double lon) {
            this.category = category;
            this.item = new PoiItem(new LatLonPoint(lat, lon), name, address, province, city, district);
        }
    }

    static final Place[] ALL = {
            new Place("武林广场", "地名地址信息", "环城北路与延安路交叉口", "浙江省", "杭州市", "拱墅区", 30.2713, 120.1632),
            new Place("杭州大厦", "购物服务", "武林广场1号", "浙江省", "杭州市", "拱墅区", 30.2730, 120.1655),
            new Place("浙江展览馆", "科教文化服务", "武林广场1号", "浙江省", "杭州市", "拱墅区", 30.2721, 120.1621),
            new Place("杭州剧院", "体育休闲服务", "武林广场29号", "浙江省", "杭州市", "拱墅区", 30.2717, 120.1605),
            new Place("武林门公交站", "交通设施服务", "体育场路", "浙江省", "杭州市", "拱墅区", 30.2745, 120.1610),
            new Place("环城北路写字楼", "商务住宅", "环城北路208号", "浙江省", "杭州市", "拱墅区", 30.2700, 120.1690),
            new Place("延安路便民服务中心", "生活服务", "延安路498号", "浙江省", "杭州市", "上城区", 30.2662, 120.1648),
            new Place("平海路酒店", "住宿服务", "平海路53号", "浙江省", "杭州市", "上城区", 30.2590, 120.1620),
            new Place("仁和路面馆", "餐饮服务", "仁和路83号", "浙江省", "杭州市", "上城区", 30.2558, 120.1637),
            new Place("西湖风景名胜区", "风景名胜", "龙井路1号", "浙江省", "杭州市", "西湖区", 30.2480, 120.1490),
            new Place("外滩", "风景名胜", "中山东一路", "上海市", "上海市", "黄浦区", 31.2400, 121.4900),
            new Place("南京东路步行街", "购物服务", "南京东路", "上海市", "上海市", "黄浦区", 31.2355, 121.4750),
    };

    private Places() {
    }
}
