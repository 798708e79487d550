// Stands in for the back end's ad counters and push registration: the YST counter (act=full_callback,
// YSTCount), ad errors (act=maidAdErr, AdErrorReporter) and ad logs (act=uploadLog, UploadLogger), each
// counted in Store.counts under the act and its values; the outside YST ad server's request
// (/v2/api/req), answered with no creative, as ads never load here; and the push id that
// MiPushReceiver registers (api.php?cmd=updateUserPushInfo), kept on the user.
package stubserver;

import java.util.List;

public final class AdPushArea {

    static void register(StubServer s) {
        s.web.act("full_callback", f -> {
            String code = f.str("code").isEmpty() ? "" : " code=" + f.str("code");
            count(f, "full_callback kind=" + f.str("kind") + " type=" + f.str("type") + code);
            return Json.obj("ret", 0);
        });
        s.web.act("maidAdErr", f -> {
            count(f, "maidAdErr type=" + f.str("type") + " status=" + f.str("status"));
            return Json.obj("ret", 0);
        });
        s.web.act("uploadLog", f -> {
            count(f, "uploadLog type=" + f.str("type") + " process=" + f.str("process"));
            return Json.obj("ret", 0);
        });
        s.web.path("/v2/api/req", f -> Json.obj("code", 0, "data", Json.obj("creatives", List.of())));
        s.web.act("updateUserPushInfo", f -> {
            if (f.user == null || !f.str("pushid").contains("_")) return Json.obj("ret", 1);
            f.user.area.put("pushid", f.str("pushid"));
            return Json.obj("ret", 0);
        });
    }

    private static void count(Web.Form f, String key) {
        f.store.counts.merge(key, 1, Integer::sum);
    }
}
