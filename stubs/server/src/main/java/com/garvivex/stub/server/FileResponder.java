package com.garvivex.stub.server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in server (StubServer): the front of its HTTP port. Java's HttpServer writes every
 * response header in its own spelling ("Content-length", "Content-range"), while real servers send
 * "Content-Length", and the app's downloader (Aria) looks the file length up under exactly that key of
 * HttpURLConnection.getHeaderFields() (which keeps the server's spelling), so every Aria download from
 * HttpServer failed. This front answers GET and HEAD of the files the server stores as a file server does
 * (Content-Length, Accept-Ranges, a Range request answered 206 with Content-Range) and hands every other
 * request, one a connection, to the HttpServer behind it.
 */
final class FileResponder {
    private static final Pattern RANGE = Pattern.compile("(?im)^range:\\s*bytes=(\\d*)-(\\d*)\\s*$");
    private final ServerSocket socket;

    FileResponder(int port, int inner, Store store, ExecutorService pool) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        pool.execute(() -> {
            while (!socket.isClosed()) {
                try { Socket c = socket.accept(); pool.execute(() -> serve(c, inner, store, pool)); } catch (IOException ignored) { }
            }
        });
    }

    void stop() { try { socket.close(); } catch (IOException ignored) { } }

    private static void serve(Socket c, int inner, Store store, ExecutorService pool) {
        try (c) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            String head = readHead(in);
            if (head.isEmpty()) return;
            String[] line = head.split("\r\n", 2)[0].split(" ");
            Store.StoredFile f = line.length > 1 && (line[0].equals("GET") || line[0].equals("HEAD")) ? store.fileAt(URLDecoder.decode(line[1].replaceFirst("\\?.*", ""), StandardCharsets.UTF_8)) : null;
            if (f == null) { forward(c, in, head, inner, pool); return; }
            long from = 0, to = f.data.length - 1;
            Matcher m = RANGE.matcher(head);
            boolean ranged = m.find() && f.data.length > 0;
            if (ranged && m.group(1).isEmpty()) from = Math.max(0, f.data.length - Long.parseLong(m.group(2)));
            else if (ranged) { from = Long.parseLong(m.group(1)); if (!m.group(2).isEmpty()) to = Math.min(to, Long.parseLong(m.group(2))); }
            OutputStream out = c.getOutputStream();
            if (ranged && from > to) {
                out.write(("HTTP/1.1 416 Range Not Satisfiable\r\nContent-Range: bytes */" + f.data.length + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            out.write(((ranged ? "HTTP/1.1 206 Partial Content\r\nContent-Range: bytes " + from + "-" + to + "/" + f.data.length + "\r\n" : "HTTP/1.1 200 OK\r\n")
                    + "Content-Type: " + f.type + "\r\nContent-Length: " + (to - from + 1) + "\r\nAccept-Ranges: bytes\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            if (line[0].equals("GET")) out.write(f.data, (int) from, (int) (to - from + 1));
            out.flush();
        } catch (IOException ignored) { }
    }

    /** The request goes to the HttpServer and its answer back to the client, each with Connection: close. */
    private static void forward(Socket c, InputStream in, String head, int inner, ExecutorService pool) throws IOException {
        try (Socket s = new Socket("127.0.0.1", inner)) {
            OutputStream to = s.getOutputStream();
            to.write((head.replaceAll("(?im)^(proxy-)?connection:.*\r\n", "").replaceFirst("\r\n\r\n$", "\r\nConnection: close\r\n\r\n")).getBytes(StandardCharsets.ISO_8859_1));
            to.flush();
            pool.execute(() -> { try { in.transferTo(to); } catch (IOException ignored) { } });
            InputStream back = new BufferedInputStream(s.getInputStream());
            c.getOutputStream().write(readHead(back).replaceFirst("\r\n\r\n$", "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            back.transferTo(c.getOutputStream());
        }
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int ch, n = 0;
        while (n < 4 && (ch = in.read()) >= 0) { b.write(ch); n = (ch == (n % 2 == 0 ? '\r' : '\n')) ? n + 1 : ch == '\r' ? 1 : 0; }
        return b.toString(StandardCharsets.ISO_8859_1);
    }
}
