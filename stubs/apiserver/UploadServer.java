/*
 * Stand-in for the app's API server, which is not here: an HTTP server on loopback that takes
 * the multipart upload of HttpHelp.upload at /api/upload, stores the file and answers
 * {"code":"1","msg":"上传成功","retObj":{"no_use":"<url of the stored file>"}}, and serves the
 * stored files at /files/<name>. Point http.Config at baseUrl() (the api.base.url property).
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UploadServer {
    private static final Pattern FILE_PART = Pattern.compile("name=\"file\"; filename=\"([^\"]*)\"");
    private final HttpServer server;
    private final File dir;

    public UploadServer(File dir) throws IOException {
        this.dir = dir;
        dir.mkdirs();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/upload", this::upload);
        server.createContext("/files/", this::serve);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void upload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        int boundaryAt = type == null ? -1 : type.indexOf("boundary=");
        if (!"POST".equals(exchange.getRequestMethod()) || boundaryAt < 0) {
            answer(exchange, "{\"code\":\"0\",\"msg\":\"不是文件上传\"}");
            return;
        }
        String boundary = "--" + type.substring(boundaryAt + 9);
        // ISO-8859-1 keeps one char per byte, so offsets in the text are offsets in the body.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Matcher part = FILE_PART.matcher(text);
        if (!part.find()) {
            answer(exchange, "{\"code\":\"0\",\"msg\":\"没有文件\"}");
            return;
        }
        int start = text.indexOf("\r\n\r\n", part.end()) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        String name = System.nanoTime() + "_" + new File(part.group(1)).getName().replaceAll("[^\\w.-]", "_");
        try (OutputStream out = Files.newOutputStream(new File(dir, name).toPath())) {
            out.write(body, start, end - start);
        }
        answer(exchange, "{\"code\":\"1\",\"msg\":\"上传成功\",\"retObj\":{\"no_use\":\"" + baseUrl() + "files/" + name + "\"}}");
    }

    private void serve(HttpExchange exchange) throws IOException {
        File file = new File(dir, new File(exchange.getRequestURI().getPath()).getName());
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] data = Files.readAllBytes(file.toPath());
        exchange.sendResponseHeaders(200, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
