/*
 * Serves the doctor-circle actions from the backend's in-memory tables, each handler first
 * resolving the caller with b.user and answering with a coded reply. groups() creates the two
 * fixed groups on first use, so any listing call makes them, and sorts by is_default so they come
 * first; group() searches only the caller's own groups, which is how every update, remove and
 * member action refuses an id the caller does not own. join() skips a pair already present, and
 * addGroupUser passes on only ids already in the caller's mrGroupId group, so custom groups hold
 * friends only. addFriend just files a waiting row in friendRequests, while befriend is what makes
 * two users friends, joining each into the other's mrGroupId group. Member lists go through
 * userList, which drops ids with no user row and returns the whole list when page is "all",
 * otherwise one page from StubBackend.page.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static backend.StubBackend.reply;

/**
 * The doctor circle: each user's groups (the two fixed ones, ids mrGroupId "my friends" and
 * tbGroupId "special care", is_default "0"; and their own, is_default "1") and their members,
 * friend requests (answered by MyActions' updateFriend), and looking users up by phone or name.
 * Friends are the members of a user's mrGroupId group.
 * Tables: groups {id, userid (owner), group_name, is_default}; groupUsers {group_id, userid};
 * friendRequests {jpushid, friendid (whose inbox), type "0", userfriendid, phone, name, photo,
 * photoMini (the asker's), message, remarks (the verification text), alias, creat_time,
 * isread ("1" waiting, "0" answered), issuccess ("0" accepted, "2" refused)}.
 * Seed: seed/community.json (doctors and users to find).
 */
public class CommunityActions {

    /** Makes the two users friends: each goes into the other's "my friends" group. */
    public static void befriend(StubBackend b, JsonObject u1, JsonObject u2) {
        join(b, u1.get("mrGroupId").getAsString(), u2.get("userid").getAsString());
        join(b, u2.get("mrGroupId").getAsString(), u1.get("userid").getAsString());
    }

    private static void join(StubBackend b, String groupId, String userid) {
        if (!members(b, groupId).contains(userid)) {
            JsonObject m = new JsonObject();
            m.addProperty("group_id", groupId);
            m.addProperty("userid", userid);
            b.table("groupUsers").add(m);
        }
    }

    private static List<String> members(StubBackend b, String groupId) {
        List<String> ids = new ArrayList<>();
        for (JsonObject m : b.all("groupUsers", "group_id", groupId)) {
            ids.add(m.get("userid").getAsString());
        }
        return ids;
    }

    /** The user's groups, the fixed two first (made on first use). */
    private static List<JsonObject> groups(StubBackend b, JsonObject u) {
        String[][] fixed = {{"mrGroupId", "我的好友"}, {"tbGroupId", "特别关心"}};
        for (String[] f : fixed) {
            String id = u.get(f[0]).getAsString();
            if (b.find("groups", "id", id) == null) {
                JsonObject g = new JsonObject();
                g.addProperty("id", id);
                g.add("userid", u.get("userid"));
                g.addProperty("group_name", f[1]);
                g.addProperty("is_default", "0");
                b.table("groups").add(g);
            }
        }
        List<JsonObject> rows = b.all("groups", "userid", u.get("userid").getAsString());
        rows.sort((x, y) -> x.get("is_default").getAsString().compareTo(y.get("is_default").getAsString()));
        return rows;
    }

    /** The signed-in user's group of the id, or null. */
    private static JsonObject group(StubBackend b, JsonObject u, String id) {
        for (JsonObject g : groups(b, u)) {
            if (g.get("id").getAsString().equals(id)) {
                return g;
            }
        }
        return null;
    }

    /** A user as the member lists show one. */
    private static JsonObject member(JsonObject u) {
        JsonObject o = new JsonObject();
        o.add("id", u.get("userid"));
        o.add("name", u.get("name"));
        o.add("photo", u.get("photo"));
        o.add("mobilephone", u.get("phone"));
        o.add("sex", u.get("sex"));
        return o;
    }

    private static JsonObject userList(StubBackend b, List<String> ids, StubBackend.Request req) {
        List<JsonObject> rows = new ArrayList<>();
        for (String id : ids) {
            JsonObject u = b.find("users", "userid", id);
            if (u != null) {
                rows.add(member(u));
            }
        }
        JsonObject r = reply("001000", "查询成功");
        if (req.str("page").equals("all")) {
            JsonArray all = new JsonArray();
            rows.forEach(all::add);
            r.add("user", all);
        } else {
            r.add("user", StubBackend.page(rows, req));
        }
        return r;
    }

    static void register(StubBackend b) {
        b.action("getGroupList", req -> {
            JsonObject u = b.user(req);
            if (u == null) {
                return reply("999999", "请重新登录");
            }
            JsonArray list = new JsonArray();
            for (JsonObject g : groups(b, u)) {
                JsonObject o = g.deepCopy();
                o.remove("userid");
                o.addProperty("count", String.valueOf(members(b, g.get("id").getAsString()).size()));
                list.add(o);
            }
            JsonObject r = reply("001000", "查询成功");
            r.add("groupList", list);
            return r;
        });
        b.action("addGroup", req -> {
            JsonObject u = b.user(req);
            String name = req.str("group_name").trim();
            if (u == null) {
                return reply("999999", "请重新登录");
            }
            if (name.isEmpty()) {
                return reply("001001", "分组名不能为空");
            }
            for (JsonObject g : groups(b, u)) {
                if (g.get("group_name").getAsString().equals(name)) {
                    return reply("001002", "分组已存在");
                }
            }
            JsonObject g = new JsonObject();
            g.addProperty("id", b.nextId());
            g.add("userid", u.get("userid"));
            g.addProperty("group_name", name);
            g.addProperty("is_default", "1");
            b.table("groups").add(g);
            return reply("001003", "添加成功");
        });
        b.action("updateGroup", req -> {
            JsonObject u = b.user(req);
            JsonObject g = u == null ? null : group(b, u, req.str("id"));
            if (g == null || req.str("group_name").trim().isEmpty()) {
                return reply("001001", "修改失败");
            }
            g.addProperty("group_name", req.str("group_name").trim());
            return reply("001004", "修改成功");
        });
        b.action("removeGroup", req -> {
            JsonObject u = b.user(req);
            JsonObject g = u == null ? null : group(b, u, req.str("id"));
            if (g == null || "0".equals(g.get("is_default").getAsString())) {
                return reply("001001", "该分组不能删除");
            }
            b.table("groups").remove(g);
            b.table("groupUsers").removeAll(b.all("groupUsers", "group_id", req.str("id")));
            return reply("001005", "删除成功");
        });
        b.action("getGroupUserList", req -> {
            JsonObject u = b.user(req);
            if (u == null || group(b, u, req.str("id")) == null) {
                return reply("001001", "分组不存在");
            }
            return userList(b, members(b, req.str("id")), req);
        });
        b.action("getNoGroupUserList", req -> {
            JsonObject u = b.user(req);
            if (u == null || group(b, u, req.str("id")) == null) {
                return reply("001001", "分组不存在");
            }
            List<String> ids = members(b, u.get("mrGroupId").getAsString());
            ids.removeAll(members(b, req.str("id")));
            return userList(b, ids, req);
        });
        b.action("addGroupUser", req -> {
            JsonObject u = b.user(req);
            if (u == null || group(b, u, req.str("group_id")) == null || req.str("userid").isEmpty()) {
                return reply("001001", "添加失败");
            }
            List<String> friends = members(b, u.get("mrGroupId").getAsString());
            for (String id : req.str("userid").split(",")) {
                if (friends.contains(id)) {
                    join(b, req.str("group_id"), id);
                }
            }
            return reply("001003", "添加成功");
        });
        b.action("removeGroupUser", req -> {
            JsonObject u = b.user(req);
            if (u == null || group(b, u, req.str("group_id")) == null || req.str("id").isEmpty()) {
                return reply("001001", "移除失败");
            }
            List<String> ids = Arrays.asList(req.str("id").split(","));
            b.table("groupUsers").removeIf(m -> m.get("group_id").getAsString().equals(req.str("group_id"))
                    && ids.contains(m.get("userid").getAsString()));
            return reply("001005", "移除成功");
        });
        b.action("searchFriend", req -> {
            JsonObject me = b.user(req);
            String param = req.str("param").trim();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : b.table("users")) {
                String phone = u.get("phone").getAsString();
                if (u != me && !phone.isEmpty() && !param.isEmpty()
                        && (phone.contains(param) || u.get("name").getAsString().contains(param))) {
                    JsonObject o = new JsonObject();
                    o.add("id", u.get("userid"));
                    o.add("name", u.get("name"));
                    o.add("photo", u.get("photo"));
                    o.addProperty("workingUnit", u.has("workingUnit") ? u.get("workingUnit").getAsString() : "");
                    o.add("phone", u.get("phone"));
                    o.addProperty("alias", u.get("nickname").getAsString().isEmpty() ? u.get("name").getAsString()
                            : u.get("nickname").getAsString());
                    rows.add(o);
                }
            }
            if (me == null || rows.isEmpty()) {
                return reply("901999", "查无此人");
            }
            JsonObject r = reply("001000", "查询成功");
            r.add("result", StubBackend.page(rows, req));
            return r;
        });
        b.action("addFriend", req -> {
            JsonObject me = b.user(req);
            JsonObject friend = b.find("users", "userid", req.str("friendid"));
            if (me == null || friend == null || friend == me) {
                return reply("001001", "该用户不存在");
            }
            if (members(b, me.get("mrGroupId").getAsString()).contains(req.str("friendid"))) {
                return reply("001006", "你们已经是好友了");
            }
            JsonObject f = new JsonObject();
            f.addProperty("jpushid", b.nextId());
            f.add("friendid", friend.get("userid"));
            f.addProperty("type", "0");
            f.add("userfriendid", me.get("userid"));
            f.add("phone", me.get("phone"));
            f.add("name", me.get("name"));
            f.add("photo", me.get("photo"));
            f.add("photoMini", me.get("photo"));
            f.addProperty("message", req.str("msg"));
            f.addProperty("remarks", req.str("msg"));
            f.addProperty("alias", req.str("alias"));
            f.addProperty("creat_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            f.addProperty("isread", "1");
            f.addProperty("issuccess", "1");
            b.table("friendRequests").add(f);
            return reply("001003", "发送成功");
        });
        b.seed("community");
    }
}
