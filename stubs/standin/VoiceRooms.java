// Stand-in for the voice room service (a REST service beside the conference server, which can't be
// had here): rooms kept in memory, created on request, and one-use tokens that admit a user to a
// room of the in-process conference (com.bralazo.voicesdk.ConferenceClient).
//   GET  /getRooms/    -> the rooms as one JSON array line
//   POST /createRoom/  {"name", "options":{"publishLimit","userLimit"}} -> the new room object
//   POST /createToken/ {"role","username","room"} -> a token; 404 when the room is unknown
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoiceRooms {
    public static class Room {
        public final String id;
        public final String name;
        public final int publishLimit;
        public final int userLimit;

        Room(String id, String name, int publishLimit, int userLimit) {
            this.id = id;
            this.name = name;
            this.publishLimit = publishLimit;
            this.userLimit = userLimit;
        }

        JSONObject toJson() throws JSONException {
            JSONObject options = new JSONObject().put("publishLimit", publishLimit).put("userLimit", userLimit);
            return new JSONObject().put("_id", id).put("name", name).put("options", options);
        }
    }

    public static class Ticket {
        public final Room room;
        public final String username;

        Ticket(Room room, String username) {
            this.room = room;
            this.username = username;
        }
    }

    private static final Map<String, Room> rooms = new LinkedHashMap<String, Room>();
    private static final Map<String, Ticket> tokens = new HashMap<String, Ticket>();

    /** The ticket a token stands for, once: a used or unknown token gives null. */
    public static synchronized Ticket redeem(String token) {
        return token == null ? null : tokens.remove(token);
    }

    static void register(HttpServer server) {
        server.createContext("/getRooms/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JSONArray list = new JSONArray();
                synchronized (VoiceRooms.class) {
                    try {
                        for (Room room : rooms.values()) {
                            list.put(room.toJson());
                        }
                    } catch (JSONException e) {
                        throw new IOException(e);
                    }
                }
                StandInServer.reply(exchange, 200, list.toString());
            }
        });
        server.createContext("/createRoom/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    JSONObject request = new JSONObject(StandInServer.body(exchange));
                    JSONObject options = request.optJSONObject("options");
                    String name = request.getString("name");
                    Room room = new Room(UUID.randomUUID().toString().replace("-", ""), name,
                            options == null ? -1 : options.optInt("publishLimit", -1),
                            options == null ? Integer.MAX_VALUE : options.optInt("userLimit", Integer.MAX_VALUE));
                    synchronized (VoiceRooms.class) {
                        rooms.put(room.id, room);
                    }
                    StandInServer.reply(exchange, 200, room.toJson().toString());
                } catch (JSONException e) {
                    StandInServer.reply(exchange, 400, e.getMessage());
                }
            }
        });
        server.createContext("/createToken/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    JSONObject request = new JSONObject(StandInServer.body(exchange));
                    String token = UUID.randomUUID().toString();
                    synchronized (VoiceRooms.class) {
                        Room room = rooms.get(request.getString("room"));
                        if (room == null) {
                            StandInServer.reply(exchange, 404, "no such room");
                            return;
                        }
                        tokens.put(token, new Ticket(room, request.optString("username")));
                    }
                    StandInServer.reply(exchange, 200, token);
                } catch (JSONException e) {
                    StandInServer.reply(exchange, 400, e.getMessage());
                }
            }
        });
    }
}
