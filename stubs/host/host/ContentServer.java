package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's web service, on localhost: the content sync and the push registrations.
 * The content folder holds a folder per application id, with site/ (served zipped, its build date
 * being its newest file's time) and media/ (each file one media item).
 *
 * Run: java stubs/host/host/ContentServer.java [content folder] [port]
 */
public class ContentServer {

    /** The paths that the app's config strings name under localhost:8765. */
    static final String BUILD = "/api/build", CONFIG = "/api/configuration", FILES = "/files/",
            REGISTER = "/push/register", UNREGISTER = "/push/unregister";

    private final File content;
    private final int port;
    private final HttpServer server;
    /** The device tokens registered for each application id. */
    public final Map<String, Set<String>> tokens = new ConcurrentHashMap<>();
    /** Every request, in order, as it is logged. */
    public final List<String> log = new CopyOnWriteArrayList<>();

    public ContentServer(File content, int port) throws IOException {
        this.content = content;
        this.port = port;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        File folder = new File(args.length > 0 ? args[0] : "stubs/content");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8765;
        new ContentServer(folder, port);
        System.out.println("[server] serving " + folder + " on http://localhost:" + port);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String app = field(body, "ApplicationId");
        int status = 200;
        byte[] answer = new byte[0];
        String note = "";
        try {
            if (path.equals(BUILD) || path.equals(CONFIG)) {
                File folder = new File(content, app + (path.equals(BUILD) ? "/site" : "/media"));
                if (app.isEmpty() || !folder.isDirectory()) {
                    status = 404;
                    answer = ("No content for application " + app).getBytes(StandardCharsets.UTF_8);
                } else {
                    String json = path.equals(BUILD) ? build(app, folder) : media(app, folder);
                    answer = json.getBytes(StandardCharsets.UTF_8);
                    note = " " + json;
                }
            } else if (path.equals(REGISTER) || path.equals(UNREGISTER)) {
                String token = field(body, "deviceToken");
                Set<String> registered = tokens.computeIfAbsent(app, k -> ConcurrentHashMap.newKeySet());
                if (path.equals(REGISTER)) {
                    registered.add(token);
                } else {
                    registered.remove(token);
                }
                note = " deviceToken=" + token;
            } else if (path.startsWith(FILES) && path.endsWith("/site.zip")) {
                answer = zip(new File(content, path.substring(FILES.length(), path.length() - ".zip".length())));
            } else {
                File file = new File(content, path.substring(Math.min(path.length(), FILES.length())));
                boolean inside = file.getCanonicalPath().startsWith(content.getCanonicalPath() + File.separator);
                if (path.startsWith(FILES) && inside && file.isFile()) {
                    answer = Files.readAllBytes(file.toPath());
                } else {
                    status = 404;
                }
            }
        } catch (IOException e) {
            status = 500;
        }
        log(exchange.getRequestMethod() + " " + path + (app.isEmpty() ? "" : " ApplicationId=" + app) + note + " -> " + status);
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private void log(String line) {
        log.add(line);
        System.out.println("[server] " + line);
    }

    private String build(String app, File site) {
        return "{\"BuildDate\":\"/Date(" + newest(site) + ")/\",\"Url\":\"" + url(app + "/site.zip") + "\"}";
    }

    private String media(String app, File folder) {
        StringBuilder json = new StringBuilder("[");
        for (File file : sorted(folder)) {
            if (file.isFile()) {
                json.append(json.length() > 1 ? "," : "").append("{\"ContentId\":\"").append(file.getName())
                        .append("\",\"LastUpdateDate\":\"/Date(").append(file.lastModified())
                        .append(")/\",\"CompressedSize\":").append(file.length())
                        .append(",\"Url\":\"").append(url(app + "/media/" + file.getName())).append("\"}");
            }
        }
        return json.append("]").toString();
    }

    private String url(String file) {
        return "http://localhost:" + port + FILES + file;
    }

    private static long newest(File file) {
        long newest = file.lastModified();
        for (File child : sorted(file)) {
            newest = Math.max(newest, child.isDirectory() ? newest(child) : child.lastModified());
        }
        return newest;
    }

    /** The folder zipped with an entry for each folder ahead of the files in it. */
    private static byte[] zip(File folder) throws IOException {
        if (!folder.isDirectory()) {
            throw new IOException("No site in " + folder);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            add(zip, folder, "");
        }
        return bytes.toByteArray();
    }

    private static void add(ZipOutputStream zip, File folder, String prefix) throws IOException {
        for (File file : sorted(folder)) {
            ZipEntry entry = new ZipEntry(prefix + file.getName() + (file.isDirectory() ? "/" : ""));
            entry.setTime(file.lastModified());
            zip.putNextEntry(entry);
            if (file.isFile()) {
                zip.write(Files.readAllBytes(file.toPath()));
            }
            zip.closeEntry();
            if (file.isDirectory()) {
                add(zip, file, entry.getName());
            }
        }
    }

    private static File[] sorted(File folder) {
        File[] files = folder.listFiles();
        files = files == null ? new File[0] : files;
        Arrays.sort(files);
        return files;
    }

    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }
}
