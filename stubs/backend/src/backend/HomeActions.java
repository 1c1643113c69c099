package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

import static backend.StubBackend.reply;

/**
 * Home tab: banners, health news (paged), the signed-in user's tasks of the day (made from the
 * task list on the day's first ask; a reading uploaded and an article opened mark them done) and the
 * header's task progress.
 */
public class HomeActions {

    /** The user's tasks of today; on the day's first ask each task of the seed list becomes the user's, not done. */
    public static List<JsonObject> userTasks(StubBackend b, JsonObject user) {
        String userid = user.get("userid").getAsString();
        String day = userid + "/" + HealthActions.today();
        if (b.all("user_tasks", "day", day).isEmpty()) {
            for (JsonObject t : b.table("home_tasks")) {
                JsonObject ut = t.deepCopy();
                ut.addProperty("userid", userid);
                ut.addProperty("day", day);
                ut.addProperty("user_taskid", b.nextId());
                ut.addProperty("task_status", "N");
                b.table("user_tasks").add(ut);
            }
        }
        return b.all("user_tasks", "day", day);
    }

    /** Marks the user's task of today of that type done. */
    public static void done(StubBackend b, JsonObject user, String type) {
        for (JsonObject t : userTasks(b, user)) {
            if (t.get("task_type").getAsString().equals(type)) {
                t.addProperty("task_status", "Y");
            }
        }
    }

    static void register(StubBackend b) {
        b.seed("home");
        b.action("getBannerList", req -> {
            JsonObject r = reply("001000", "成功");
            r.add("banner", new Gson().toJsonTree(b.table("home_banners")));
            return r;
        });
        b.action("getHealthNewsList", req -> {
            List<JsonObject> news = b.table("health_news");
            int rows = req.str("rows").isEmpty() ? Math.max(1, news.size()) : Integer.parseInt(req.str("rows"));
            JsonObject r = reply("001000", "成功");
            r.addProperty("total", String.valueOf((news.size() + rows - 1) / rows));
            r.add("news", StubBackend.page(news, req));
            return r;
        });
        // the article page, served with the reader's token, is the read task done
        b.page("html/news.html", req -> {
            JsonObject user = b.user(req);
            if (user != null && b.find("health_news", "id", req.str("id")) != null) {
                done(b, user, "read");
            }
            return null;
        });
        b.action("getHealthTaskList", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return reply("999999", "请重新登录");
            }
            JsonObject r = reply("001000", "成功");
            r.add("task", new Gson().toJsonTree(userTasks(b, user)));
            return r;
        });
        // the "my" tab asks the same action for its part of the header: its reply is kept
        StubBackend.Action my = b.action("getHeadInfo");
        b.action("getHeadInfo", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return reply("999999", "请重新登录");
            }
            List<JsonObject> tasks = userTasks(b, user);
            JsonObject task = new JsonObject();
            int done = 0;
            for (JsonObject t : tasks) {
                if (t.get("task_status").getAsString().equals("Y")) {
                    done++;
                } else if (!task.has("task_name")) {
                    task.addProperty("task_name", t.get("task_name").getAsString());
                }
            }
            task.addProperty("total", tasks.size());
            task.addProperty("com_num", done);
            if (!task.has("task_name")) {
                task.addProperty("task_name", "今日任务已完成");
            }
            JsonObject r = my == null ? reply("001000", "成功") : (JsonObject) my.handle(req);
            r.add("task", task);
            if (!r.has("noread")) {
                // unread messages belong to the message centre's actions, which give theirs in this reply
                r.addProperty("noread", "N");
            }
            return r;
        });
    }
}
