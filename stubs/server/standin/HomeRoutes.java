/*
 * Registers the IP lookup, weather service and signage-server device routes, answering from
 * StandInServer's ip, address, weather and devices state. Weather replies carry today's date, an
 * empty wind and icon links to a generated orange 32-pixel square on the request's own host; an
 * unknown city gets error -3. Screenshot upload stores the first multipart file part on the
 * device, and reboot confirmation resets its cmdReboot to 0.
 */
package standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in paths of the home screen and the background service: the IP lookup, the weather
 * service, the signage server's heartbeat, screenshot upload, reboot confirmation and its
 * User.php device query. Replies come from StandInServer's state and the request.
 */
class HomeRoutes {

    static void register(final StandInServer server) {
        server.route("GET", "/getip\\.aspx", request -> StandInServer.Reply.json(
                new JSONObject().put("ip", server.ip).put("address", server.address).toString()));

        server.route("GET", "/telematics/v3/weather", request -> {
            String city = URLDecoder.decode(String.valueOf(request.param("location")), "UTF-8");
            String[] weather = server.weather.get(city);
            String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            if (weather == null) {
                return StandInServer.Reply.json(new JSONObject().put("error", -3)
                        .put("status", "No result available").put("date", date).toString());
            }
            JSONObject day = new JSONObject().put("date", date).put("weather", weather[0])
                    .put("temperature", weather[1]).put("wind", "")
                    .put("dayPictureUrl", "http://" + request.host + "/weather/icon.png")
                    .put("nightPictureUrl", "http://" + request.host + "/weather/icon.png");
            JSONObject result = new JSONObject().put("currentCity", city).put("weather_data", new JSONArray().put(day));
            return StandInServer.Reply.json(new JSONObject().put("error", 0).put("status", "success")
                    .put("date", date).put("results", new JSONArray().put(result)).toString());
        });

        server.route("GET", "/weather/icon\\.png", request -> {
            BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 32; x++) {
                for (int y = 0; y < 32; y++) {
                    image.setRGB(x, y, Color.ORANGE.getRGB());
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return new StandInServer.Reply(200, "image/png", out.toByteArray());
        });

        server.route("POST", "/api/v1/heart", request -> {
            String code = new JSONObject(request.bodyText()).optString("code");
            return StandInServer.Reply.json(new JSONObject().put("code", server.devices.containsKey(code) ? 200 : 301)
                    .put("msg", "").toString());
        });

        server.route("POST", "/api/v1/upload_screen/(\\w+)", request -> {
            StandInServer.Device device = server.devices.get(request.groups.get(0));
            if (device == null) {
                return StandInServer.Reply.json("{\"code\":301,\"msg\":\"unknown device\"}");
            }
            device.screens.add(filePart(request));
            return StandInServer.Reply.json("{\"code\":200,\"msg\":\"\"}");
        });

        server.route("PUT", "/api/v1/update_reboot_config/(\\w+)", request -> {
            StandInServer.Device device = server.devices.get(request.groups.get(0));
            if (device == null) {
                return StandInServer.Reply.json("{\"code\":301,\"msg\":\"unknown device\"}");
            }
            device.cmdReboot = 0;
            return StandInServer.Reply.json("{\"code\":200,\"msg\":\"\"}");
        });

        server.route("POST", "/signage-tv/User\\.php", request -> {
            StandInServer.Device device = server.devices.get(new JSONObject(request.bodyText()).optString("code"));
            if (!"get_device_info".equals(request.param("action")) || device == null) {
                return StandInServer.Reply.json("{\"resultCode\":\"301\",\"message\":\"unknown device\"}");
            }
            JSONObject data = new JSONObject().put("status", String.valueOf(device.status))
                    .put("cmd_screen", String.valueOf(device.cmdScreen))
                    .put("cmd_reboot", String.valueOf(device.cmdReboot))
                    .put("version", String.valueOf(device.version)).put("content_id", "");
            return StandInServer.Reply.json(new JSONObject().put("resultCode", "200")
                    .put("status", String.valueOf(device.status)).put("data", data).toString());
        });
    }

    /** the bytes of the first file part of a multipart/form-data body */
    private static byte[] filePart(StandInServer.Request request) {
        String boundary = "--" + request.contentType.substring(request.contentType.indexOf("boundary=") + 9);
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        int start = body.indexOf("\r\n\r\n", body.indexOf(boundary)) + 4;
        int end = body.indexOf("\r\n" + boundary, start);
        return body.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
    }
}
