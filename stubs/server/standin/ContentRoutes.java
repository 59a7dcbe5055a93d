/*
 * Registers the content routes on a StandInServer, each answering from its shared devices map and
 * library: device info and both list paths look the device up by the path's code,
 * update_machine_wait records the reported version on the device, and the zip and media paths look
 * a content up by id, first in every device's list, then in the library. Each zip is built in
 * memory from the content's files on every request.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The signage server's content paths (stand-in): a device's info and play list, a store account's
 * list, the zips built from each content's files, the media their json files list, and the box's
 * word that a data version is in place. Replies come from the devices' state; an unknown device
 * gets code 301.
 */
public class ContentRoutes {

    static void register(StandInServer server) {
        server.route("GET", "/api/v1/get_device_info/([^/]+)", request -> {
            StandInServer.Device device = server.devices.get(request.groups.get(0));
            if (device == null) {
                return unknown();
            }
            JsonObject info = new JsonObject();
            info.addProperty("status", device.status);
            info.addProperty("cmd_screen", device.cmdScreen);
            info.addProperty("cmd_reboot", device.cmdReboot);
            info.addProperty("version", device.version);
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 200);
            reply.addProperty("msg", "");
            reply.add("machine_info", info);
            return StandInServer.Reply.json(reply.toString());
        });
        server.route("GET", "/api/v1/get_device_play_info/([^/]+)", request -> list(server, request));
        server.route("GET", "/api/v1/lists/([^/]+)", request -> list(server, request));
        server.route("PUT", "/api/v1/update_machine_wait/([^/]+)", request -> {
            StandInServer.Device device = server.devices.get(request.groups.get(0));
            if (device == null) {
                return unknown();
            }
            for (String pair : request.bodyText().split("&")) {
                if (pair.startsWith("version=")) {
                    device.waitVersion = Integer.parseInt(URLDecoder.decode(pair.substring(8), "UTF-8"));
                }
            }
            return StandInServer.Reply.json("{\"code\":200,\"msg\":\"\"}");
        });
        // a zip the server cannot build (unknown content, no files) breaks off: no reply at all
        server.route("GET", "/zips/(\\d+)\\.zip", request -> {
            StandInServer.Content content = find(server, Integer.parseInt(request.groups.get(0)));
            if (content == null || content.files.isEmpty()) {
                return StandInServer.Reply.DROP;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                for (Map.Entry<String, byte[]> file : content.files.entrySet()) {
                    zip.putNextEntry(new ZipEntry(file.getKey()));
                    zip.write(file.getValue());
                }
            }
            return new StandInServer.Reply(200, "application/zip", out.toByteArray());
        });
        server.route("GET", "/media/(\\d+)/([^/]+)", request -> {
            StandInServer.Content content = find(server, Integer.parseInt(request.groups.get(0)));
            byte[] body = content == null ? null : content.media.get(request.groups.get(1));
            if (body == null) {
                return new StandInServer.Reply(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            }
            return new StandInServer.Reply(200, "application/octet-stream", body);
        });
    }

    /** one entry of a play list (and of a tags array): "actions" and "tags" as JSON text */
    public static JsonObject entry(StandInServer.Content content) {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", content.id);
        entry.addProperty("content_id", content.id);
        entry.addProperty("name", content.name);
        entry.addProperty("pid", content.pid);
        entry.addProperty("play_time", content.playTime);
        entry.addProperty("actions", content.actions);
        entry.addProperty("zip_url", content.zipUrl());
        entry.addProperty("tags", content.tags);
        return entry;
    }

    private static StandInServer.Reply list(StandInServer server, StandInServer.Request request) {
        StandInServer.Device device = server.devices.get(request.groups.get(0));
        if (device == null) {
            return unknown();
        }
        JsonArray lists = new JsonArray();
        for (StandInServer.Content content : device.contents) {
            lists.add(entry(content));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.addProperty("version", device.version);
        reply.add("lists", lists);
        return StandInServer.Reply.json(reply.toString());
    }

    private static StandInServer.Content find(StandInServer server, int id) {
        for (StandInServer.Device device : server.devices.values()) {
            for (StandInServer.Content content : device.contents) {
                if (content.id == id) {
                    return content;
                }
            }
        }
        return server.library.get(id);
    }

    private static StandInServer.Reply unknown() {
        return StandInServer.Reply.json("{\"code\":301,\"msg\":\"unknown device\"}");
    }
}
