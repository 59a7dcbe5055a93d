package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the signage server's store (VIP) setup API: POST /api/v1/brand, device_type,
 * custom_type, shop, machines and save_shop. Replies ({"code", "msg", "data"}) are computed from
 * the data below, which a run or a test may change: brands by code with their screen layouts, store
 * types with their custom attribute values and machines. Each saved store is kept in {@link #saved}.
 */
public class StoreRoutes {

    /** A brand: the code the owner types, the stn it stands for, its screen layouts. */
    public static class Brand {
        public final String code;
        public final String stn;
        public final List<Layout> layouts = new CopyOnWriteArrayList<>();

        public Brand(String code, String stn) {
            this.code = code;
            this.stn = stn;
        }
    }

    /** A screen layout (device type) and the store types it serves. */
    public static class Layout {
        public final int id;
        public final String name;
        public String img = "";
        public final List<Integer> shops;

        public Layout(int id, String name, Integer... shops) {
            this.id = id;
            this.name = name;
            this.shops = Arrays.asList(shops);
        }
    }

    public static class StoreType {
        public final int id;
        public final String name;
        public String img = "";
        /** custom attribute values by key */
        public final Map<String, String> custom = new ConcurrentHashMap<>();
        /** screens: index_id to spec */
        public final Map<Integer, String> machines = new ConcurrentSkipListMap<>();

        public StoreType(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public final Map<String, Brand> brands = new ConcurrentHashMap<>();
    public final Map<Integer, StoreType> storeTypes = new ConcurrentSkipListMap<>();
    /** custom attribute names by key, in the order they are asked */
    public final Map<String, String> customNames = new LinkedHashMap<>();
    /** the body of every store saved */
    public final List<JSONObject> saved = new CopyOnWriteArrayList<>();

    /** Fills the data a plain run starts with: brand code 8888, nine layouts, eleven store types. */
    public StoreRoutes() {
        Brand brand = new Brand("8888", "S8888");
        brands.put(brand.code, brand);
        brand.layouts.add(new Layout(1, "单屏", 1, 2));
        String[] layouts = {"双屏横排", "双屏竖排", "三屏横排", "三屏竖排", "四屏横排", "四屏田字", "六屏拼接", "九屏拼接"};
        for (int i = 0; i < layouts.length; i++) {
            brand.layouts.add(new Layout(i + 2, layouts[i], 3, 4, 5, 6, 7, 8, 9, 10, 11));
        }
        customNames.put("area", "门店面积");
        customNames.put("floor", "所在楼层");
        String[] names = {"旗舰店", "标准店", "社区店", "便利店", "专卖店", "体验店", "快闪店", "商场店", "街边店", "校园店", "机场店"};
        for (int i = 0; i < names.length; i++) {
            StoreType type = new StoreType(i + 1, names[i]);
            type.machines.put((i + 1) * 100 + 1, "1920x1080");
            storeTypes.put(type.id, type);
        }
        storeTypes.get(1).custom.put("area", "大型");
        storeTypes.get(1).custom.put("floor", "一层");
        storeTypes.get(1).machines.put(102, "1080x1920");
        storeTypes.get(2).custom.put("area", "中型");
        storeTypes.get(2).custom.put("floor", "一层");
        storeTypes.get(2).machines.put(202, "1080x1920");
        storeTypes.get(2).machines.put(203, "3840x2160");
    }

    void register(StandInServer server) {
        server.route("POST", "/api/v1/brand", request -> {
            JSONObject body = new JSONObject(request.bodyText());
            Brand brand = brands.get(body.optString("code"));
            if (brand == null) {
                return reply(400, "品牌码不存在", null);
            }
            return reply(200, "ok", new JSONObject().put("stn", brand.stn));
        });
        server.route("POST", "/api/v1/device_type", request -> {
            JSONObject body = new JSONObject(request.bodyText());
            for (Brand brand : brands.values()) {
                if (brand.stn.equals(body.optString("stn"))) {
                    JSONArray data = new JSONArray();
                    for (Layout layout : page(brand.layouts, body)) {
                        StringBuilder shops = new StringBuilder();
                        for (Integer id : layout.shops) {
                            shops.append(shops.length() > 0 ? "," : "").append(id);
                        }
                        data.put(new JSONObject().put("id", layout.id).put("name", layout.name)
                                .put("img", layout.img).put("shop_lists", shops.toString()));
                    }
                    return reply(200, "ok", data);
                }
            }
            return reply(400, "品牌不存在", null);
        });
        server.route("POST", "/api/v1/custom_type", request -> {
            List<StoreType> types = types(new JSONObject(request.bodyText()));
            JSONArray data = new JSONArray();
            for (Map.Entry<String, String> name : customNames.entrySet()) {
                Set<String> values = new LinkedHashSet<>();
                for (StoreType type : types) {
                    if (type.custom.containsKey(name.getKey())) {
                        values.add(type.custom.get(name.getKey()));
                    }
                }
                if (!values.isEmpty()) {
                    JSONArray items = new JSONArray();
                    for (String value : values) {
                        items.put(new JSONObject().put("value", value));
                    }
                    data.put(new JSONObject().put("name", name.getValue()).put("only_key", name.getKey())
                            .put("items", items.toString()));
                }
            }
            return reply(200, "ok", data);
        });
        server.route("POST", "/api/v1/shop", request -> {
            JSONObject body = new JSONObject(request.bodyText());
            List<StoreType> types = types(body);
            if (!body.isNull("custom")) {
                JSONArray custom = new JSONArray(body.getString("custom"));
                for (int i = 0; i < custom.length(); i++) {
                    JSONObject pick = custom.getJSONObject(i);
                    types.removeIf(type -> !pick.optString("value").equals(type.custom.get(pick.optString("only_key"))));
                }
            }
            JSONArray data = new JSONArray();
            for (StoreType type : page(types, body)) {
                data.put(new JSONObject().put("id", type.id).put("name", type.name).put("img", type.img));
            }
            return reply(200, "ok", data);
        });
        server.route("POST", "/api/v1/machines", request -> {
            StoreType type = storeTypes.get(new JSONObject(request.bodyText()).optInt("id"));
            if (type == null) {
                return reply(400, "门店类型不存在", null);
            }
            JSONArray data = new JSONArray();
            for (Map.Entry<Integer, String> machine : type.machines.entrySet()) {
                data.put(new JSONObject().put("index_id", machine.getKey()).put("spec", machine.getValue()));
            }
            return reply(200, "ok", data);
        });
        server.route("POST", "/api/v1/save_shop", request -> {
            JSONObject body = new JSONObject(request.bodyText());
            StoreType type = storeTypes.get(body.optInt("id"));
            if (type == null || !type.machines.containsKey(body.optInt("index_id"))) {
                return reply(400, "门店类型或屏幕编号不存在", null);
            }
            saved.add(body);
            return reply(200, "门店保存成功", null);
        });
    }

    /** the store types named by the request's shop_lists ("1,2,3"), in id order */
    private List<StoreType> types(JSONObject body) {
        List<StoreType> types = new ArrayList<>();
        for (String id : body.optString("shop_lists").split(",")) {
            StoreType type = id.trim().matches("\\d+") ? storeTypes.get(Integer.parseInt(id.trim())) : null;
            if (type != null) {
                types.add(type);
            }
        }
        return types;
    }

    /** the request's page (1-based) of size items */
    private static <T> List<T> page(List<T> list, JSONObject body) {
        int size = body.optInt("size", 8);
        int from = Math.max(0, (body.optInt("page", 1) - 1) * size);
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + size));
    }

    private static StandInServer.Reply reply(int code, String msg, Object data) throws Exception {
        return StandInServer.Reply.json(new JSONObject().put("code", code).put("msg", msg)
                .put("data", data == null ? JSONObject.NULL : data).toString());
    }
}
