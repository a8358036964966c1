package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the news back end, on a free loopback port. It answers
 * /tmapi/{language}/slider, /home, /videos and /category/{id} from the stored items of one
 * tab-separated data file, filtered by language and grouped by category, and /img/* with a
 * placeholder image. Any other path gets 404.
 */
public class NewsServer {

    /** Paths asked for, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final List<String[]> mItems = new ArrayList<>();
    private final byte[] mImage;
    private final HttpServer mServer;

    public NewsServer(String dataFile, String imageFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile))) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                mItems.add(line.split("\t"));
            }
        }
        mImage = Files.readAllBytes(Paths.get(imageFile));
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public String getBaseURL() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        String[] parts = path.split("/");
        byte[] body = null;
        if (parts.length > 2 && parts[1].equals("img")) {
            body = mImage;
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else if (parts.length > 3 && parts[1].equals("tmapi")) {
            try {
                JSONArray response = respond(parts[2], parts[3], parts.length > 4 ? parts[4] : "");
                body = response == null ? null : response.toString().getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                throw new IOException(e);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private JSONArray respond(String language, String kind, String categoryId) throws JSONException {
        JSONArray response = new JSONArray();
        switch (kind) {
            case "slider":
                for (String[] post : items("post", language, "slider")) {
                    response.put(new JSONObject().put("tm_id", Integer.parseInt(post[2])).put("tm_title", post[5])
                            .put("tm_date", post[4]).put("tm_thumbnail_id", image(post[2])));
                }
                return response;
            case "home":
                response.put(new JSONObject().put("tm_posts", posts(language, "top")));
                for (String[] category : items("category", language, null)) {
                    response.put(new JSONObject().put("tm_cat_id", Integer.parseInt(category[2]))
                            .put("tm_cat_name", category[5]).put("tm_cat_img", image("category-" + category[2]))
                            .put("tm_posts", posts(language, category[2])));
                }
                JSONArray ads = new JSONArray();
                for (String[] ad : items("ad", language, null)) {
                    ads.put(new JSONObject().put("post_thumb", image("ad-" + ad[2])).put("post_ads_link", ad[5]));
                }
                return response.put(new JSONObject().put("tm_posts", ads));
            case "videos":
                for (String[] video : items("video", language, null)) {
                    response.put(new JSONObject().put("id", Integer.parseInt(video[2])).put("title", video[5])
                            .put("category", video[3]).put("date", video[4])
                            .put("url", getBaseURL() + "video/" + video[2] + ".mp4")
                            .put("thumb", image("video-" + video[2])).put("description", video[5]));
                }
                return response;
            case "category":
                return posts(language, categoryId);
            default:
                return null;
        }
    }

    private JSONArray posts(String language, String group) throws JSONException {
        JSONArray posts = new JSONArray();
        for (String[] post : items("post", language, group)) {
            posts.put(new JSONObject().put("post_id", Integer.parseInt(post[2])).put("post_name", post[5])
                    .put("post_date", post[4]).put("post_thumb", image(post[2])));
        }
        return posts;
    }

    /** Stored items of a kind in a language; group null takes every group. */
    private List<String[]> items(String kind, String language, String group) {
        List<String[]> found = new ArrayList<>();
        for (String[] item : mItems) {
            if (item[0].equals(kind) && item[1].equalsIgnoreCase(language) && (group == null || item[3].equals(group))) {
                found.add(item);
            }
        }
        return found;
    }

    private String image(String name) {
        return getBaseURL() + "img/" + name + ".png";
    }
}
