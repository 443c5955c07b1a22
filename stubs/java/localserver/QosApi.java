/*
 * Stand-in for the QoS API that com.huawei.saott calls: the config call, apply, modify and release
 * of QoS instances, the transaction list, operator tokens and speed reports, all kept in memory.
 * register() points the SDK here through the system property saott.server.
 */
package localserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class QosApi {
    private static final String V1 = "/eturbo/snac/v1/";
    private final String baseUrl;
    private final int port;
    private final Map<String, JSONObject> instances = new LinkedHashMap<>();
    private final Set<String> released = new HashSet<>();
    private final Set<String> tokens = new HashSet<>();
    private final List<JSONObject> reports = new ArrayList<>();

    private QosApi(LocalServer server) {
        baseUrl = server.baseUrl();
        port = server.port();
    }

    static void register(LocalServer server) {
        QosApi api = new QosApi(server);
        server.route(V1 + "getEturboConfig", api::config);
        server.route(V1 + "applyQoSResourceRequest", api::apply);
        server.route(V1 + "modifyQoSResourceRequest", api::modify);
        server.route(V1 + "releaseQoSResourceRequest", api::release);
        server.route(V1 + "queryTransactionList", api::query);
        server.route("/qos-api/getToken", api::token);
        server.route(V1 + "apmReportSpeedResult", api::report);
        server.route("/eturbo/snac/v2/reportExperienceXdr", api::report);
        server.route("/v1/delaytestservers", r -> "[{\"ip\":\"127.0.0.1\",\"port\":" + api.port + "}]");
        System.setProperty("saott.server", api.baseUrl);
    }

    private static String answer(String code, String description) {
        JSONObject json = new JSONObject();
        json.put("Code", code);
        json.put("Description", description);
        return json.toJSONString();
    }

    /** Settings for the caller's appId; every address in them is this server. */
    private String config(LocalServer.Request r) {
        JSONObject request = JSON.parseObject(r.body);
        if (request == null || request.getString("appId") == null) {
            return answer("10001", "appId is required");
        }
        JSONObject result = new JSONObject();
        result.put("Partner_ID", request.getString("appId"));
        result.put("dpuServer", baseUrl);
        result.put("bandwidthAPMMethod", 1);
        result.put("expReportUrl", baseUrl + V1 + "apmReportSpeedResult");
        JSONObject apm = new JSONObject();
        apm.put("apmReportUrl", baseUrl + "/eturbo/snac/v2/reportExperienceXdr");
        result.put("ampDetailConfig", apm);
        JSONObject servers = new JSONObject();
        servers.put("delayServer", baseUrl + "/v1/delaytestservers");
        result.put("testServerUrl", servers);
        JSONObject json = new JSONObject();
        json.put("Code", "00000");
        json.put("Result", result);
        return json.toJSONString();
    }

    private synchronized String apply(LocalServer.Request r) {
        JSONObject request = JSON.parseObject(r.body);
        String token = r.header("token");
        if (token != null && !tokens.contains(token)) {
            return answer("10003", "invalid token");
        }
        if (request.containsKey("errorInfo")) {
            reports.add(request);
            return answer("00000", "error reported");
        }
        JSONArray media = request.getJSONArray("MediaComponents");
        if (media == null || media.isEmpty() || media.getJSONObject(0).getJSONArray("FlowProperties") == null) {
            return answer("10001", "MediaComponents is empty");
        }
        String user = request.getString("PartnerAPPID") + "|" + request.getJSONObject("UEID").getString("PrivateIPv4");
        for (JSONObject instance : instances.values()) {
            if (user.equals(instance.getString("user")) && media.equals(instance.getJSONArray("MediaComponents"))) {
                JSONObject json = JSON.parseObject(answer("10005", "already accelerated"));
                json.put("InstanceID", instance.getString("InstanceID"));
                return json.toJSONString();
            }
        }
        String id = UUID.randomUUID().toString();
        JSONObject instance = new JSONObject();
        instance.put("InstanceID", id);
        instance.put("user", user);
        instance.put("MediaComponents", media);
        instance.put("StartTime", System.currentTimeMillis());
        instances.put(id, instance);
        JSONObject json = JSON.parseObject(answer("00000", "success"));
        json.put("InstanceID", id);
        return json.toJSONString();
    }

    private synchronized String modify(LocalServer.Request r) {
        JSONObject instance = instances.get(r.query.get("InstanceID"));
        if (instance == null) {
            return answer("10002", "InstanceID not found");
        }
        JSONArray media = JSON.parseObject(r.body).getJSONArray("MediaComponents");
        if (media != null) {
            instance.put("MediaComponents", media);
        }
        JSONObject json = JSON.parseObject(answer("00000", "success"));
        json.put("InstanceID", instance.getString("InstanceID"));
        return json.toJSONString();
    }

    private synchronized String release(LocalServer.Request r) {
        String id = r.query.get("InstanceID");
        if (instances.remove(id) != null) {
            released.add(id);
            return answer("00000", "success");
        }
        return released.contains(id) ? answer("10020", "instance already released") : answer("10002", "InstanceID not found");
    }

    /** The caller's active instances, as a JSON array in "result". */
    private synchronized String query(LocalServer.Request r) {
        JSONObject request = JSON.parseObject(r.body);
        String user = request.getString("PartnerAPPID") + "|" + request.getJSONObject("UEID").getString("PrivateIPv4");
        JSONArray result = new JSONArray();
        for (JSONObject instance : instances.values()) {
            if (user.equals(instance.getString("user"))) {
                JSONObject item = (JSONObject) instance.clone();
                item.remove("user");
                result.add(item);
            }
        }
        JSONObject json = JSON.parseObject(answer("00000", "success"));
        json.put("result", result);
        return json.toJSONString();
    }

    private synchronized String token(LocalServer.Request r) {
        JSONObject json = new JSONObject();
        String appid = r.query.get("appid");
        if (appid == null || appid.isEmpty()) {
            json.put("code", 1);
            return json.toJSONString();
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        json.put("code", 0);
        json.put("token", token);
        return json.toJSONString();
    }

    private synchronized String report(LocalServer.Request r) {
        reports.add(JSON.parseObject(r.body));
        return answer("00000", "success");
    }
}
