/*
 * Stand-in for the app's live-chat socket server, which cannot be had (Java-WebSocket's server).
 * ws://host:port/live_websocket/websocket/<courseId>: one room per course; every text frame is relayed
 * to every connection of the room, the sender included; on each join and leave the room gets
 * {"code":"","obj":{"linecount":N}} (SchoolLiveActivity shows "N人在线").
 */
package backend;

import com.google.gson.JsonObject;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ChatServer extends WebSocketServer {

    static final String PREFIX = "/live_websocket/websocket/";

    private final Map<String, Set<WebSocket>> rooms = new HashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startError;

    private ChatServer(int port) {
        super(new InetSocketAddress(port));
        setReuseAddr(true);
    }

    static ChatServer open(int port) throws InterruptedException {
        ChatServer s = new ChatServer(port);
        s.start();
        if (!s.started.await(10, TimeUnit.SECONDS) || s.startError != null) {
            throw new IllegalStateException("chat socket did not start on port " + port, s.startError);
        }
        return s;
    }

    /** Open connections of the course's room. */
    public synchronized int online(String courseId) {
        Set<WebSocket> room = rooms.get(courseId);
        return room == null ? 0 : room.size();
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String path = conn.getResourceDescriptor();
        int q = path.indexOf('?');
        if (q >= 0) path = path.substring(0, q);
        if (!path.startsWith(PREFIX) || path.length() == PREFIX.length()) {
            conn.close(1008, "no such room");
            return;
        }
        String course = path.substring(PREFIX.length());
        conn.setAttachment(course);
        synchronized (this) {
            Set<WebSocket> room = rooms.get(course);
            if (room == null) rooms.put(course, room = new LinkedHashSet<>());
            room.add(conn);
        }
        sendCount(course);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        String course = conn.getAttachment();
        if (course == null) return;
        synchronized (this) {
            Set<WebSocket> room = rooms.get(course);
            if (room == null || !room.remove(conn)) return;
            if (room.isEmpty()) rooms.remove(course);
        }
        sendCount(course);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        String course = conn.getAttachment();
        if (course != null) relay(course, message);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            startError = ex;
            started.countDown();
        }
    }

    private void sendCount(String course) {
        JsonObject count = new JsonObject();
        count.addProperty("linecount", online(course));
        JsonObject frame = new JsonObject();
        frame.addProperty("code", "");
        frame.add("obj", count);
        relay(course, frame.toString());
    }

    private void relay(String course, String text) {
        List<WebSocket> to;
        synchronized (this) {
            Set<WebSocket> room = rooms.get(course);
            to = room == null ? new ArrayList<WebSocket>() : new ArrayList<>(room);
        }
        for (WebSocket c : to) {
            if (c.isOpen()) c.send(text);
        }
    }
}
