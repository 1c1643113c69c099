package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static backend.StubBackend.reply;

/**
 * Health: readings per family member (stored, graded, listed in history and on the dashboard),
 * daily sign-in, recommended goods, lab and other reports with their photos, family members,
 * medication and user-defined reminders.
 */
public class HealthActions {
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static double num(JsonObject row, String key) {
        try {
            return Double.parseDouble(row.get(key).getAsString());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Whether a reading's value is a number (the glucose meter sends the text 血糖值过高 for its too-high code). */
    static boolean number(String s) {
        try {
            return Double.isFinite(Double.parseDouble(s));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Newest first. */
    static List<JsonObject> newest(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        Collections.reverse(out);
        return out;
    }

    /** A page of rows in field list: code 001000 while the page has rows, 901999 past the last; total = pages. */
    static JsonObject paged(List<JsonObject> rows, StubBackend.Request req, String list) {
        JsonArray page = StubBackend.page(rows, req);
        int size = req.str("rows").isEmpty() ? Math.max(rows.size(), 1) : Integer.parseInt(req.str("rows"));
        JsonObject r = page.size() > 0 ? reply("001000", "查询成功") : reply("901999", "暂无更多数据");
        r.addProperty("total", String.valueOf((rows.size() + size - 1) / size));
        r.add(list, page);
        return r;
    }

    /** Grades a reading: sets measure_msg (the code the result screens show) and measure_result (advice). */
    static void grade(JsonObject d) {
        String type = d.get("type").getAsString();
        String msg;
        String advice;
        if (type.equals("pressure")) {
            double high = num(d, "high_pressure"), low = num(d, "low_pressure");
            if (high >= 210 || low >= 130) {
                msg = "critical";
                advice = "血压已达危急水平，请立即就医。";
            } else if (high >= 180 || low >= 110) {
                msg = "serious_high";
                advice = "重度高血压，请尽快就医，遵医嘱服药。";
            } else if (high >= 160 || low >= 100) {
                msg = "secondary_high";
                advice = "中度高血压，建议就医，低盐饮食，规律作息。";
            } else if (high >= 140 || low >= 90) {
                msg = "litte_high";
                advice = "轻度高血压，注意低盐饮食，适量运动，定期复测。";
            } else if (high < 90 || low < 60) {
                msg = "low";
                advice = "血压偏低，注意营养，起身时动作放缓。";
            } else {
                msg = "normal";
                advice = "血压正常，请保持健康的生活方式。";
            }
        } else if (type.equals("blood_sugar")) {
            double v = num(d, "blood_sugar");
            double top = "1".equals(d.has("blood_sugar_type") ? d.get("blood_sugar_type").getAsString() : "") ? 7.8 : 6.1;
            if (v >= 16.7) {
                msg = "high_critical";
                advice = "血糖已达危急水平，请立即就医。";
            } else if (v > top) {
                msg = "diabetes";
                advice = "血糖偏高，请控制饮食，遵医嘱复查。";
            } else if (v >= 3.9) {
                msg = "normal";
                advice = "血糖正常，请保持均衡饮食。";
            } else if (v >= 3.3) {
                msg = "litte_low";
                advice = "血糖略低，请适当进食。";
            } else if (v >= 2.8) {
                msg = "low";
                advice = "血糖偏低，请及时补充糖分。";
            } else {
                msg = "low_critical";
                advice = "血糖已达危急低值，请立即补充糖分并就医。";
            }
        } else if (type.equals("oxygen")) {
            double v = num(d, "oxygen");
            msg = v > 100 ? "high" : v >= 95 ? "normal" : "low";
            advice = msg.equals("normal") ? "血氧饱和度正常。" : msg.equals("low") ? "血氧饱和度偏低，请注意休息，必要时吸氧或就医。" : "数值超出正常范围，请重新测量。";
        } else if (type.equals("temperature")) {
            String site = d.has("temperature_type") ? d.get("temperature_type").getAsString() : "";
            double v = num(d, "temperature") + (site.equals("腋下") ? 0.3 : site.equals("肛门") || site.equals("耳朵") ? -0.3 : 0);
            msg = v < 36.0 ? "体温偏低" : v <= 37.3 ? "体温正常" : v <= 38.0 ? "低热" : v <= 39.0 ? "中度发热" : "高热";
            advice = v <= 37.3 && v >= 36.0 ? "体温正常，请注意保暖。" : "体温异常，请多饮水、注意休息，持续不退请就医。";
        } else {
            double bmi = num(d, "bmi");
            msg = bmi < 18.5 ? "偏瘦" : bmi < 24 ? "正常" : bmi < 28 ? "超重" : "肥胖";
            advice = msg.equals("正常") ? "体重正常，请保持。" : msg.equals("偏瘦") ? "体重偏轻，注意营养均衡。" : "体重偏重，建议控制饮食、增加运动。";
        }
        d.addProperty("measure_msg", msg);
        d.addProperty("measure_result", advice);
    }

    /**
     * Advice per indicator of a weight reading: measure_type the indicator's key, measure_msg its grade
     * (normal, low, high, little_high, little_fat, secondary_fat) from the usual ranges for the sex.
     */
    static JsonArray presentation(JsonObject d) {
        boolean woman = d.has("sex") && (d.get("sex").getAsString().equals("女") || d.get("sex").getAsString().equals("1"));
        double w = num(d, "weight");
        double bone = woman ? (w < 45 ? 1.8 : w <= 60 ? 2.2 : 2.5) : (w < 60 ? 2.5 : w <= 75 ? 2.9 : 3.2);
        String[][] items = {{"bmi", "BMI", ""}, {"bep", "体脂率", "%"}, {"muscle_content", "肌肉量", "%"},
                {"water_rate", "水分", "%"}, {"bone_mass", "骨量", "kg"}, {"bma", "基础代谢", "kcal"}, {"visceral_fat", "内脏脂肪", ""}};
        JsonArray out = new JsonArray();
        for (String[] it : items) {
            double v = num(d, it[0]);
            if (v == 0) {
                continue;
            }
            String msg = it[0].equals("bmi") ? level(v, 18.5, 23.9, v < 28 ? "little_fat" : "secondary_fat")
                    : it[0].equals("bep") ? level(v, woman ? 20 : 10, woman ? 30 : 20, v <= (woman ? 35 : 25) ? "little_fat" : "secondary_fat")
                    : it[0].equals("muscle_content") ? level(v, woman ? 24 : 33, woman ? 35 : 45, "high")
                    : it[0].equals("water_rate") ? level(v, woman ? 45 : 55, woman ? 60 : 65, "high")
                    : it[0].equals("bone_mass") ? level(v, bone - 0.2, bone + 0.2, "high")
                    : it[0].equals("bma") ? level(v, w * (woman ? 21.7 : 22.3), Double.MAX_VALUE, "high")
                    : level(v, 0, 9, v < 15 ? "little_high" : "high");
            String word = msg.equals("normal") ? "处于正常范围" : msg.equals("low") ? "偏低" : msg.equals("little_fat") ? "偏胖"
                    : msg.equals("secondary_fat") ? "肥胖" : "偏高";
            JsonObject p = new JsonObject();
            p.addProperty("measure_type", it[0]);
            p.addProperty("measure_msg", msg);
            p.addProperty("measure_result", "您的" + it[1] + "为" + d.get(it[0]).getAsString() + it[2] + "，" + word + "。"
                    + (it[0].equals("bmi") ? d.get("measure_result").getAsString() : ""));
            out.add(p);
        }
        return out;
    }

    /** "low" below the normal range, "normal" within it, the given grade above it. */
    static String level(double v, double low, double high, String above) {
        return v < low ? "low" : v <= high ? "normal" : above;
    }

    /** The member a reading is for: the body's userid, else the signed-in user. */
    static String member(StubBackend.Request req, JsonObject user) {
        return req.str("userid").trim().isEmpty() ? user.get("userid").getAsString() : req.str("userid").trim();
    }

    static List<JsonObject> readings(StubBackend b, String member, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : b.all("health_data", "userid", member)) {
            if (d.get("type").getAsString().equals(type)) {
                out.add(d);
            }
        }
        return out;
    }

    static JsonObject latest(StubBackend b, String member, String type) {
        List<JsonObject> rows = readings(b, member, type);
        return rows.isEmpty() ? new JsonObject() : rows.get(rows.size() - 1);
    }

    static String today() {
        return now().substring(0, 10);
    }

    /** The family of a user: the user first, then the members added. */
    static List<JsonObject> family(StubBackend b, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject self = new JsonObject();
        self.add("id", user.get("userid"));
        self.add("name", user.get("name"));
        self.addProperty("type", "本人");
        self.add("height", user.get("height"));
        self.add("birth", user.get("birth"));
        self.add("sex", user.get("sex"));
        out.add(self);
        out.addAll(b.all("family", "owner", user.get("userid").getAsString()));
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject m : out) {
            JsonObject c = m.deepCopy();
            String sex = c.get("sex").getAsString();
            c.addProperty("sex", sex.equals("0") ? "男" : sex.equals("1") ? "女" : sex);
            shown.add(c);
        }
        return shown;
    }

    /** Copies the request body's fields into a new row of table, with id, owner and create_time. */
    static JsonObject store(StubBackend b, String table, StubBackend.Request req, JsonObject user) {
        JsonObject row = req.body.deepCopy();
        row.remove("token");
        row.addProperty("id", b.nextId());
        row.addProperty("owner", user.get("userid").getAsString());
        row.addProperty("create_time", now());
        b.table(table).add(row);
        return row;
    }

    /** A row of table by the body's id, if the signed-in user owns it. */
    static JsonObject owned(StubBackend b, String table, StubBackend.Request req, JsonObject user) {
        JsonObject row = b.find(table, "id", req.str("id"));
        return row != null && row.get("owner").getAsString().equals(user.get("userid").getAsString()) ? row : null;
    }

    static void register(StubBackend b) {
        b.action("getHealthHomePageInfo", req -> {
            JsonObject u = b.user(req);
            if (u == null) {
                return reply("999999", "请重新登录");
            }
            String id = u.get("userid").getAsString();
            JsonObject r = reply("001000", "查询成功");
            r.add("xueya", latest(b, id, "pressure"));
            r.add("xuetang", latest(b, id, "blood_sugar"));
            r.add("xueyang", latest(b, id, "oxygen"));
            r.add("body_fat", latest(b, id, "body_fat"));
            r.add("integral", u.get("integral"));
            r.addProperty("nickname", u.get("nickname").getAsString().isEmpty() ? u.get("name").getAsString() : u.get("nickname").getAsString());
            r.addProperty("photo", u.get("photo").getAsString().isEmpty() ? "images/head_default.png" : u.get("photo").getAsString());
            r.addProperty("sign", today().equals(u.has("sign_date") ? u.get("sign_date").getAsString() : "") ? "Y" : "N");
            r.addProperty("noread", "N");
            return r;
        });
        b.action("addSign", req -> {
            JsonObject u = b.user(req);
            if (u == null) {
                return reply("999999", "请重新登录");
            }
            if (today().equals(u.has("sign_date") ? u.get("sign_date").getAsString() : "")) {
                return reply("001017", "今天已经签到过了");
            }
            u.addProperty("sign_date", today());
            u.addProperty("integral", String.valueOf((int) num(u, "integral") + 5));
            return reply("001016", "签到成功，获取5琪币");
        });
        b.action("addHealthData", req -> {
            JsonObject u = b.user(req);
            if (u == null) {
                return reply("999999", "请重新登录");
            }
            for (String k : new String[]{"high_pressure", "low_pressure", "blood_sugar", "oxygen", "temperature", "weight", "bmi"}) {
                if (req.body.has(k) && !number(req.str(k))) {
                    return reply("001001", "测量值无效：" + req.str(k));
                }
            }
            JsonObject d = req.body.deepCopy();
            d.remove("token");
            d.addProperty("userid", member(req, u));
            d.addProperty("id", b.nextId());
            d.add("pre_id", d.get("id"));
            d.addProperty("create_time", now());
            grade(d);
            b.table("health_data").add(d);
            HomeActions.done(b, u, "measure");
            JsonObject r = reply("001003", "上传成功");
            r.add("measure_result", d.get("measure_result"));
            r.add("measure_msg", d.get("measure_msg"));
            r.add("pre_id", d.get("pre_id"));
            return r;
        });
        b.action("historyHealthData", req -> {
            JsonObject u = b.user(req);
            if (u == null) {
                return reply("999999", "请重新登录");
            }
            return paged(newest(readings(b, member(req, u), req.str("type"))), req, "datalist");
        });
        b.action("getPresentationList", req -> {
            JsonObject d = b.find("health_data", "id", req.str("pre_id"));
            if (d == null) {
                JsonObject r = reply("001001", "没有找到这次测量");
                r.add("preList", new JsonArray());
                return r;
            }
            JsonObject r = reply("001000", "查询成功");
            r.add("preList", presentation(d));
            return r;
        });
        b.action("recommendProduct", req -> {
            JsonObject r = reply("001000", "为您推荐");
            r.add("product", StubBackend.page(b.table("recommend_products"), req));
            return r;
        });
        b.action("addPhoto", req -> {
            byte[] file = filePart(req.raw, req.contentType);
            if (file == null) {
                return reply("1", "没有收到图片");
            }
            String name = "upload/" + b.nextId() + ".jpg";
            b.files.put(name, file);
            JsonObject r = reply("0", "上传成功");
            r.addProperty("photo", name);
            r.addProperty("miniphoto", name);
            return r;
        });
        b.action("addRecord", req -> {
            JsonObject u = b.user(req);
            if (u == null) {
                return reply("999999", "请重新登录");
            }
            JsonObject row = store(b, "records", req, u);
            if (row.has("remark")) {
                row.add("remarks", row.get("remark"));
            }
            return reply("001003", "添加成功");
        });
        b.action("getRecordList", req -> {
            JsonObject u = b.user(req);
            if (u == null) {
                return reply("999999", "请重新登录");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : b.all("records", "owner", u.get("userid").getAsString())) {
                if (row.get("record_code").getAsString().equals(req.str("record_code"))
                        && row.get("userid").getAsString().equals(member(req, u))) {
                    rows.add(row);
                }
            }
            return paged(newest(rows), req, "recordList");
        });
        b.action("getRecordDetails", req -> {
            JsonObject u = b.user(req);
            JsonObject row = u == null ? null : owned(b, "records", req, u);
            if (row == null) {
                return reply("001001", "没有找到这份报告");
            }
            JsonObject r = reply("001000", "查询成功");
            r.add("record", row);
            return r;
        });
        b.action("getFamilyUserList", req -> {
            JsonObject u = b.user(req);
            if (u == null) {
                return reply("999999", "请重新登录");
            }
            JsonObject r = paged(family(b, u), req, "user");
            r.addProperty("code", "001000");
            return r;
        });
        b.action("addFamilyUser", req -> {
            JsonObject u = b.user(req);
            if (u == null) {
                return reply("999999", "请重新登录");
            }
            if (req.str("name").trim().isEmpty() || req.str("relationship").isEmpty()) {
                return reply("001001", "请填写成员姓名和关系");
            }
            JsonObject row = store(b, "family", req, u);
            row.addProperty("type", req.str("relationship"));
            return reply("001003", "添加成功");
        });
        b.action("removeFamilyUser", req -> {
            JsonObject u = b.user(req);
            JsonObject row = u == null ? null : owned(b, "family", req, u);
            if (row == null) {
                return reply("001001", "不能删除该成员");
            }
            b.table("family").remove(row);
            return reply("001005", "删除成功");
        });
        reminders(b);
        b.seed("health");
    }

    static void reminders(StubBackend b) {
        b.action("getMedicinRemindList", req -> remindList(b, req, "medicine_reminds"));
        b.action("getRemindList", req -> remindList(b, req, "define_reminds"));
        b.action("addMedicinRemind", req -> addRemind(b, req, "medicine_reminds"));
        b.action("addRemind", req -> addRemind(b, req, "define_reminds"));
        b.action("removeMedicinRemind", req -> {
            JsonObject u = b.user(req);
            JsonObject row = u == null ? null : owned(b, "medicine_reminds", req, u);
            if (row == null) {
                return reply("001001", "没有找到这条提醒");
            }
            if (req.str("type").equals("jpush")) {
                row.addProperty("is_push", "N");
                return reply("001000", "已停止推送");
            }
            b.table("medicine_reminds").remove(row);
            return reply("001000", "删除成功");
        });
        b.action("removeRemind", req -> {
            JsonObject u = b.user(req);
            JsonObject row = u == null ? null : owned(b, "define_reminds", req, u);
            if (row == null) {
                return reply("001001", "没有找到这条提醒");
            }
            b.table("define_reminds").remove(row);
            return reply("001000", "删除成功");
        });
    }

    static JsonObject remindList(StubBackend b, StubBackend.Request req, String table) {
        JsonObject u = b.user(req);
        if (u == null) {
            return reply("999999", "请重新登录");
        }
        return paged(newest(b.all(table, "owner", u.get("userid").getAsString())), req, "remind");
    }

    static JsonObject addRemind(StubBackend b, StubBackend.Request req, String table) {
        JsonObject u = b.user(req);
        if (u == null) {
            return reply("999999", "请重新登录");
        }
        JsonObject row = store(b, table, req, u);
        for (String flag : new String[]{"is_clock", "is_push", "is_jpush"}) {
            if (!row.has(flag)) {
                row.addProperty(flag, "N");
            }
        }
        return reply("001003", "添加成功");
    }

    /** The bytes of the first file part of a multipart/form-data body, or null. */
    static byte[] filePart(byte[] raw, String contentType) {
        int at = contentType.indexOf("boundary=");
        if (at < 0 || raw == null) {
            return null;
        }
        byte[] boundary = ("--" + contentType.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        String sep = new String(boundary, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(sep))) {
            int head = part.indexOf("\r\n\r\n");
            if (head > 0 && part.substring(0, head).contains("filename=")) {
                String body = part.substring(head + 4);
                if (body.endsWith("\r\n")) {
                    body = body.substring(0, body.length() - 2);
                }
                return body.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }
}
