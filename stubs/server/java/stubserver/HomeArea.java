// Stands in for the home screen's back end: the text-game list (cms/php/avgGame.php, from
// stubs/server/data/avggames.json) and the maid's chat replies (api.php?cmd=talk): a game's word
// starts that game, a line with a known key word gets that rule's reply (data/robot.json), any other
// line is answered from the fallback with the line itself.
package stubserver;

import java.util.List;
import java.util.Map;

public final class HomeArea {

    static void register(StubServer s) {
        s.web.path("/cms/php/avgGame.php", f -> f.store.map("avggames.json"));
        s.web.act("talk", HomeArea::talk);
    }

    static Map<String, Object> talk(Web.Form f) {
        String msg = f.str("msg").trim();
        return Json.obj("openid", f.str("openid"), "ref", "", "ret_message", reply(f.store, msg), "type", 1);
    }

    @SuppressWarnings("unchecked")
    static String reply(Store store, String msg) {
        Map<String, Object> games = (Map<String, Object>) store.map("avggames.json").get("game_list");
        for (Object group : games.values()) {
            for (Object o : (List<Object>) group) {
                Map<String, Object> game = (Map<String, Object>) o;
                if (msg.equals(game.get("word"))) return (String) game.get("start");
            }
        }
        Map<String, Object> robot = store.map("robot.json");
        for (Object o : (List<Object>) robot.get("rules")) {
            Map<String, Object> rule = (Map<String, Object>) o;
            for (Object key : (List<Object>) rule.get("keys")) {
                if (msg.toLowerCase().contains((String) key)) return (String) rule.get("reply");
            }
        }
        return String.format((String) robot.get("fallback"), msg);
    }
}
