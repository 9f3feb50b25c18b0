/*
 * Registers the account-side endpoints on the server, each of which reads and changes the shared
 * Store. Handlers under auth use r.user without checking it, while those under pub allow it to be
 * null, and a refused request throws ApiError with a code and a message.
 */
package com.garvivex.stub.server;

import static com.garvivex.stub.server.Store.m;

import com.garvivex.stub.server.StubServer.ApiError;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Part 1 of the stand-in: accounts, children and courses, home and config, videos, products, tracking. */
final class AccountApi {
    private AccountApi() { }

    static void register(StubServer s, Store st) {
        // ---- login ----
        s.pub("user/smsSend", r -> {
            String mobile = mobile(r);
            Store.Sms c = new Store.Sms(); c.code = st.code4(); c.time = System.currentTimeMillis();
            st.sms.put(r.i("sceneId", 1) + ":" + mobile, c);
            // The code goes to standard output instead of being sent to the phone.
            System.out.println("SMS to " + mobile + ": code " + c.code);
            System.out.flush();
            return true;
        });
        s.pub("user/loginandreg", r -> {
            String mobile = r.need("mobile");
            if (!r.b("agreement", false)) throw new ApiError(400, "请先阅读并同意用户协议");
            checkCode(st, 1, mobile, r.need("msgCode"));
            Store.User u = st.users.values().stream().filter(x -> mobile.equals(x.mobile)).findFirst().orElse(null);
            boolean isNew = u == null;
            if (isNew) u = st.newUser(mobile);
            r.token = st.login(u); r.user = u;
            Store.User fu = u;
            List<Map<String, Object>> kids = u.children.stream().map(c -> m("createTime", c.created, "grade", c.grade, "headimg", st.avatar(),
                    "id", c.id, "parentId", c.parentId, "updateTime", c.updated, "username", c.name)).collect(Collectors.toList());
            return m("loginInfo", m(), "loginSessionId", r.token, "newReg", isNew, "jcdsUserChildList", kids,
                    "userInfo", m("headImg", st.avatar(), "jcdsUserChildList", kids, "jiujiuNo", fu.no, "loginSessionId", r.token, "userRole", 1, "memberType", fu.memberType));
        });
        // Always refused with 8003, so only the SMS code login works here.
        s.pub("user/oneclickLogin", r -> { throw new ApiError(8003, "本机号码一键登录不可用，请使用短信验证码登录"); });

        // ---- the user ----
        s.auth("user/myCentre", r -> {
            Store.User u = r.user; boolean vip = st.vip(u);
            List<Store.Paper> ps = st.papers(u);
            return m("jiujiuNo", u.no, "headImg", st.avatar(), "mobile", u.mobile, "username", u.nick,
                    "authExpire", u.lifetime ? "终身会员" : vip ? Store.day(u.vipUntil) : null, "paperTotal", ps.size(),
                    "notSeePaperTotal", ps.stream().filter(p -> !p.seen).count(), "vip", vip, "vipLimit", u.vipLimit,
                    "chatTime", u.chatTime, "totalChatTime", u.totalChatTime, "inviteAction", st.seed.get("inviteAction"),
                    "limit", st.limited(r.header("channel"), r.header("version")), "showAICounter", st.seed.get("showAICounter").getAsBoolean());
        });
        s.auth("user/changeNickName", r -> {
            String n = r.need("nickName").trim();
            if (n.isEmpty() || n.length() > 20) throw new ApiError(400, "昵称长度为1-20个字符");
            r.user.nick = n;
            return true;
        });
        s.auth("user/changeMobile", r -> {
            String mobile = mobile(r);
            checkCode(st, 2, mobile, r.need("msgCode"));
            if (st.users.values().stream().anyMatch(x -> x != r.user && mobile.equals(x.mobile))) throw new ApiError(8004, "该手机号已绑定其他账号");
            r.user.mobile = mobile;
            return true;
        });
        s.auth("user/cancel", r -> { st.removeUser(r.user); return true; });
        s.auth("user/savePush", r -> {
            r.user.pushId = r.need("pushId"); r.user.device = r.s("device", "Android"); r.user.notice = r.i("notice", 0);
            return true;
        });
        s.auth("externalActivity/exchange", r -> {
            String code = r.need("authCode").trim().toUpperCase();
            JsonObject c = null;
            for (JsonElement e : st.arr("exchangeCodes")) if (e.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) c = e.getAsJsonObject();
            if (c == null) return m("result", false, "resultDesc", "兑换码无效");
            if (!st.usedCodes.add(code)) return m("result", false, "resultDesc", "兑换码已被使用");
            Store.User u = r.user;
            if (c.has("lifetime")) u.lifetime = true;
            if (c.has("vipDays")) u.vipUntil = Math.max(u.vipUntil, System.currentTimeMillis()) + c.get("vipDays").getAsLong() * 86_400_000L;
            if (c.has("memberType")) u.memberType = c.get("memberType").getAsInt();
            if (c.has("chatTime")) addChatTime(u, c.get("chatTime").getAsInt(), "兑换码 " + code, 3, "兑换");
            return m("result", true, "resultDesc", c.get("desc").getAsString() + (st.vip(u) && !u.lifetime ? "，会员有效期至 " + Store.day(u.vipUntil) : ""));
        });
        s.pub("user/queryCustomerPostUrl", r -> st.arr("customerPosts"));

        // ---- children, grades, courses ----
        s.pub("user/queryAllGrade", r -> {
            JsonArray out = st.arr("grades").deepCopy();
            for (JsonElement g : out) for (JsonElement x : g.getAsJsonObject().getAsJsonArray("gradeList")) {
                int grade = x.getAsJsonObject().get("grade").getAsInt();
                x.getAsJsonObject().addProperty("problemSize", r.user == null ? 0 : st.book(r.user, r.child).stream().filter(p -> p.grade == grade).count());
            }
            return out;
        });
        s.auth("user/switchGrade", r -> {
            int grade = r.needInt("grade");
            JsonObject stg = st.stage(grade);
            if (stg == null || (r.s("code") != null && !stg.get("code").getAsString().equals(r.s("code")))) throw new ApiError(400, "年级不存在");
            if (r.child == null) throw new ApiError(404, "孩子不存在");
            r.child.grade = grade; r.child.gradeChosen = true; r.child.updated = Store.now();
            return true;
        });
        s.auth("user/saveChild", r -> {
            String name = r.need("childName").trim();
            if (name.isEmpty() || name.length() > 20) throw new ApiError(400, "姓名长度为1-20个字符");
            Integer grade = r.s("grade") == null ? null : r.i("grade", 0);
            if (grade != null && st.stage(grade) == null) throw new ApiError(400, "年级不存在");
            Store.Child c;
            if (r.s("id") != null) {
                int id = r.i("id", 0);
                c = r.user.children.stream().filter(x -> x.id == id).findFirst().orElseThrow(() -> new ApiError(404, "孩子不存在"));
                c.name = name; c.updated = Store.now();
                if (grade != null) { c.grade = grade; c.gradeChosen = true; }
            } else {
                if (grade == null) throw new ApiError(400, "请选择年级");
                c = st.addChild(r.user, name, grade);
            }
            if (r.s("classId") != null) c.classId = r.i("classId", 0);
            return st.childEntity(c);
        });
        s.auth("user/classManage", r -> m("classList", r.user.children.stream().map(c -> st.childVO(c, r.user)).collect(Collectors.toList())));
        s.auth("user/queryAllCourse", r -> st.courseLists(r.user, r.child));
        s.auth("user/saveCourse", r -> {
            int op = r.needInt("operation");
            Store.User u = r.user;
            if (op == 0) {
                String n = r.need("courseName").trim();
                if (u.courses.stream().anyMatch(c -> c.name.equals(n))) throw new ApiError(400, "科目已存在");
                Store.Course c = new Store.Course(); c.id = st.id(); c.name = n; c.homepage = true;
                c.cover = st.seed.get("customCourseCover").getAsString(); u.courses.add(c);
            } else {
                Store.Course c = st.course(u, r.needInt("courseId"));
                if (c == null) throw new ApiError(404, "科目不存在");
                if (op == 2) c.name = r.need("courseName").trim();
                else if (op == 1 || op == -1) c.homepage = op == 1;
                else throw new ApiError(400, "未知操作");
            }
            return st.courseLists(u, r.child);
        });
        s.auth("user/saveScheam", r -> {
            String sc = r.need("schema");
            if (!sc.equals("default") && !sc.equals("simple")) throw new ApiError(400, "未知模式");
            r.user.schema = sc;
            return true;
        });

        // ---- home and config ----
        s.pub("appconfig/query", r -> {
            JsonObject cfg = st.obj("appConfig");
            r.respHeaders.put("configversion", cfg.get("configversion").getAsString());
            return cfg;
        });
        s.pub("homepage/bottomFunctionItem", r -> m("limit", st.limited(r.s("channel", r.header("channel")), r.s("version", r.header("version"))),
                "functionItemList", st.arr("tabs")));
        s.pub("homepage/viewV2", r -> {
            JsonObject h = st.obj("home");
            Map<String, Object> out = new LinkedHashMap<>();
            h.entrySet().forEach(e -> out.put(e.getKey(), e.getValue()));
            int grade = r.i("grade", r.child == null ? 0 : r.child.grade);
            if (r.user != null) {
                out.put("user", st.userVO(r.user));
                out.put("schema", r.user.schema);
                out.put("needReplenishGrade", r.child != null && !r.child.gradeChosen);
                List<Map<String, Object>> books = st.books(r.user, r.child);
                books.forEach(b -> b.put("total", st.book(r.user, r.child).stream().filter(p -> p.courseId == (int) b.get("courseId") && p.grade == grade).count()));
                out.put("jiucuoBookList", books);
            } else {
                List<Map<String, Object>> books = new ArrayList<>();
                for (JsonElement e : st.arr("courses")) {
                    JsonObject c = e.getAsJsonObject();
                    if (c.get("homepage").getAsBoolean()) books.add(m("courseType", "system", "coverUrl", c.get("coverUrl"), "courseId", c.get("courseId"),
                            "name", c.get("courseName"), "notSeeTotal", 0, "total", 0, "action", m("needLogin", true, "needBindWechat", false, "type", "page", "page", m("type", "login", "title", "登录"))));
                }
                out.put("jiucuoBookList", books); out.put("schema", "default"); out.put("needReplenishGrade", false);
            }
            out.put("limit", st.limited(r.header("channel"), r.header("version")));
            return out;
        });
        s.pub("user/homePageBannerList", r -> st.obj("banners"));
        s.auth("paper/printBannerList", r -> st.obj("printBanners"));
        s.auth("user/camera", r -> {
            int grade = r.i("gradeId", r.child == null ? 0 : r.child.grade);
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : st.arr("cameraModes")) {
                JsonObject o = e.getAsJsonObject();
                if (grade >= o.get("minGrade").getAsInt() && grade <= o.get("maxGrade").getAsInt()) items.add(o);
            }
            return m("itemList", items);
        });
        s.auth("paper/isHarmony", r -> String.valueOf(r.header("channel")).toLowerCase().contains("harmony"));
        s.auth("user/flawSweeper", r -> m("user", st.userVO(r.user), "jiucuoBookList", st.books(r.user, r.child),
                "paperRecordVOList", st.papers(r.user).stream().filter(p -> r.child == null || p.childId == r.child.id)
                        .sorted(Comparator.comparingInt((Store.Paper p) -> p.id).reversed()).limit(3).map(st::paperVO).collect(Collectors.toList())));

        // ---- videos ----
        s.pub("video/textbook", r -> { // guests browse the textbooks too: of the grade asked, or (家长 has none) the default
            int asked = r.i("grade", 0);
            boolean taught = st.arr("textbooks").asList().stream().anyMatch(t -> t.getAsJsonObject().get("gradeId").getAsInt() == asked);
            int grade = taught ? asked : r.child != null ? r.child.grade : st.obj("newUser").get("grade").getAsInt();
            Map<Integer, Map<String, Object>> subjects = new LinkedHashMap<>();
            for (JsonElement e : st.arr("textbooks")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("gradeId").getAsInt() != grade) continue;
                int sid = t.get("subjectId").getAsInt(), vid = t.get("versionId").getAsInt();
                Map<String, Object> subj = subjects.computeIfAbsent(sid, k -> m("subjectId", sid, "subjectName", t.get("subjectName"), "textbookVersionVoList", new ArrayList<>()));
                @SuppressWarnings("unchecked") List<Map<String, Object>> vs = (List<Map<String, Object>>) subj.get("textbookVersionVoList");
                Map<String, Object> ver = vs.stream().filter(v -> (int) v.get("versionId") == vid).findFirst().orElse(null);
                if (ver == null) vs.add(ver = m("versionId", vid, "versionName", t.get("versionName"), "textbookVoList", new ArrayList<>()));
                @SuppressWarnings("unchecked") List<Object> tl = (List<Object>) ver.get("textbookVoList");
                tl.add(m("textbookId", t.get("textbookId"), "textbookName", t.get("textbookName"), "textbookVersionId", vid, "textbookVersionName", t.get("versionName"),
                        "stageId", st.stage(grade) == null ? 0 : st.arr("grades").asList().indexOf(st.stage(grade)) + 1, "gradeId", grade, "gradeItemName", st.gradeName(grade), "subjectId", sid));
            }
            return m("user", r.user == null ? null : st.userVO(r.user), "videoTextbooks", new ArrayList<>(subjects.values()));
        });
        s.pub("video/classList", r -> {
            int tb = r.needInt("textbookId");
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonElement e : st.arr("videos")) {
                JsonObject v = e.getAsJsonObject();
                if (v.get("textbookId").getAsInt() != tb) continue;
                String key = v.get("videoKey").getAsString();
                out.add(m("videoKey", key, "videoType", v.get("videoType"), "videoTypeName", v.get("videoTypeName"), "title", v.get("title"),
                        "coverImage", v.get("coverImage"), "totalCount", v.get("totalCount"), "finishCount", r.user == null ? 0 : finished(st, r.user, key, v),
                        "totalPeople", v.get("basePeople").getAsInt() + st.events.stream().filter(x -> key.equals(x.get("videoFinished"))).map(x -> x.get("userId")).distinct().count(),
                        "textbookId", tb, "specialOrFeatureId", v.get("specialOrFeatureId"), "sequentialUnlock", v.get("sequentialUnlock")));
            }
            return out;
        });
        s.auth("video/detail", r -> {
            JsonObject v = video(st, r);
            boolean preview = !st.vip(r.user) && !v.get("free").getAsBoolean();
            return m("videoKey", v.get("videoKey"), "videoUrl", v.get(preview ? "previewUrl" : "videoUrl"), "preview", preview);
        });
        s.auth("video/finish", r -> {
            JsonObject v = video(st, r);
            String key = v.get("videoKey").getAsString();
            st.events.add(m("videoFinished", key, "userId", r.user.id, "time", Store.now()));
            return m("videoKey", key, "finishCount", finished(st, r.user, key, v), "totalCount", v.get("totalCount"));
        });

        // ---- products and orders ----
        s.pub("sale/listProductV2", r -> {
            String type = r.s("productType", "vip");
            List<JsonElement> list = st.arr("products").asList().stream().filter(p -> p.getAsJsonObject().get("productType").getAsString().equals(type)).collect(Collectors.toList());
            return m("productList", list, "payRetention", type.equals("vip") ? st.seed.get("payRetention") : null, "showUnSign", false);
        });
        s.pub("basic/member.app.product.list", r -> st.arr("basicProducts"));
        s.auth("sale/createOrder", r -> {
            int pid = r.needInt("productId");
            String pay = r.need("paymethod");
            JsonObject p = product(st, pid);
            if (p == null) throw new ApiError(404, "商品不存在");
            if (!p.get("supportPayMethod").getAsString().contains(pay)) throw new ApiError(400, "不支持的支付方式");
            String no = "LE" + System.currentTimeMillis() + st.code6();
            String price = p.get(p.has("firstPrice") ? "firstPrice" : "nowPrice").getAsString(), name = p.get("productName").getAsString();
            st.orders.put(no, m("orderNo", no, "userId", r.user.id, "productId", pid, "paymethod", pay, "amount", price, "status", "UNPAID", "createTime", Store.now()));
            // Nothing is charged and the order stays UNPAID. The Alipay string and WeChat Pay
            // parameters below are not issued or signed by those services, and the sign is only a
            // Java hashCode of the order number and nonce.
            System.out.println("[billing] order " + no + ": " + name + " " + price + " via " + pay + " - unpaid (no billing service here)");
            String nonce = st.code6() + st.code6();
            String biz = StubServer.GSON.toJson(m("out_trade_no", no, "total_amount", price, "subject", name));
            return m("orderNo", no,
                    "alipayOrderStr", pay.equals("alipay") ? "app_id=learneasy-stub&method=alipay.trade.app.pay&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8) + "&status=UNPAID" : "",
                    "wxpayParam", pay.equals("wxpay") ? m("appId", "learneasy-stub", "prepayId", "wx" + no, "packageValue", "Sign=WXPay",
                            "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "nonceStr", nonce, "sign", Integer.toHexString((no + nonce).hashCode())) : m());
        });
        s.auth("member/conversion.query", r -> {
            Store.User u = r.user; boolean vip = st.vip(u);
            Map<String, Object> usage = new LinkedHashMap<>();
            for (JsonElement e : st.arr("conversionScenes")) {
                JsonObject c = e.getAsJsonObject(); String sc = c.get("scene").getAsString();
                int dl = c.get("dailyLimit").getAsInt(), tl = c.get("totalLimit").getAsInt();
                int du = u.convUsed.getOrDefault(sc + "@" + Store.day(System.currentTimeMillis()), 0), tu = u.convUsed.getOrDefault(sc, 0);
                usage.put(sc, m("scene", sc, "sceneDesc", c.get("sceneDesc"), "dailyLimit", dl, "dailyUsed", du, "dailyRemaining", Math.max(0, dl - du),
                        "totalLimit", tl, "totalUsed", tu, "totalRemaining", Math.max(0, tl - tu), "vipUnlocked", vip, "available", vip || (du < dl && tu < tl)));
            }
            return m("vip", vip, "memoryToastWrongbookUser", false, "usageMap", usage);
        });
        s.auth("member/conversion.consume", r -> {
            String sc = r.need("scene"), biz = r.need("businessId");
            int n = Math.max(1, r.i("count", 1));
            JsonObject c = null;
            for (JsonElement e : st.arr("conversionScenes")) if (e.getAsJsonObject().get("scene").getAsString().equals(sc)) c = e.getAsJsonObject();
            if (c == null) throw new ApiError(404, "未知场景");
            Store.User u = r.user;
            if (st.vip(u) || u.convBiz.contains(sc + "/" + biz)) return true;
            String dk = sc + "@" + Store.day(System.currentTimeMillis());
            if (u.convUsed.getOrDefault(dk, 0) + n > c.get("dailyLimit").getAsInt() || u.convUsed.getOrDefault(sc, 0) + n > c.get("totalLimit").getAsInt()) return false;
            u.convUsed.merge(dk, n, Integer::sum); u.convUsed.merge(sc, n, Integer::sum); u.convBiz.add(sc + "/" + biz);
            return true;
        });
        s.auth("ai/listChatTimeRecords", r -> {
            int no = Math.max(1, r.i("pageNo", 1)), size = Math.max(1, r.i("pageSize", 10));
            List<Map<String, Object>> all = new ArrayList<>(r.user.chatRecords);
            if (r.b("desc", true)) java.util.Collections.reverse(all);
            List<Map<String, Object>> page = all.stream().skip((long) (no - 1) * size).limit(size).collect(Collectors.toList());
            Map<String, List<Map<String, Object>>> byDay = new LinkedHashMap<>();
            page.forEach(x -> byDay.computeIfAbsent(((String) x.get("updateTime")).substring(0, 10), k -> new ArrayList<>()).add(x));
            return m("pageSize", size, "pageNo", no, "totalCount", all.size(), "pageCount", (all.size() + size - 1) / size,
                    "chatTimeRecordVOList", byDay.entrySet().stream().map(e -> m("date", e.getKey(), "items", e.getValue())).collect(Collectors.toList()));
        });
        s.auth("experiences/addTime", r -> r.user.expTemplates.add(r.needInt("templateId")) || true);

        // ---- tracking ----
        s.pub("event/track", r -> { st.events.add(m("eventId", r.need("eventId"), "eventData", r.s("eventData"), "deviceId", r.s("deviceId"),
                "userId", r.user == null ? null : r.user.id, "time", Store.now())); return true; });
        s.pub("tracking/newTrack", r -> { Map<String, Object> e = new LinkedHashMap<>(r.p); e.put("userId", r.user == null ? null : r.user.id);
            e.put("time", Store.now()); st.events.add(e); return true; });
    }

    /** The request's mobile number: 11 digits from 1, or the login's message. */
    private static String mobile(StubServer.Req r) {
        String mobile = r.s("mobile", "");
        if (!mobile.matches("1\\d{10}")) throw new ApiError(400, "请输入正确的手机号");
        return mobile;
    }

    /** Checks the code sent for this scene and number; 8002 (the app closes the code page) after 5 misses. */
    private static void checkCode(Store st, int scene, String mobile, String code) {
        Store.Sms c = st.sms.get(scene + ":" + mobile);
        if (c == null || System.currentTimeMillis() - c.time > 10 * 60_000) throw new ApiError(8001, "验证码已失效，请重新获取");
        if (!c.code.equals(code.trim())) {
            if (++c.tries >= 5) { st.sms.remove(scene + ":" + mobile); throw new ApiError(8002, "验证码错误次数过多，请重新获取"); }
            throw new ApiError(8001, "验证码错误");
        }
        st.sms.remove(scene + ":" + mobile);
    }

    static void addChatTime(Store.User u, int n, String reason, int typeId, String typeName) {
        u.chatTime += n; u.totalChatTime += n;
        u.chatRecords.add(m("id", u.chatRecords.size() + 1, "reason", reason, "changeChatTime", n, "updateTime", Store.now(), "typeId", typeId, "typeName", typeName));
    }

    private static JsonObject video(Store st, StubServer.Req r) {
        String key = r.need("videoKey");
        for (JsonElement e : st.arr("videos")) if (e.getAsJsonObject().get("videoKey").getAsString().equals(key)) return e.getAsJsonObject();
        throw new ApiError(404, "视频不存在");
    }

    private static long finished(Store st, Store.User u, String key, JsonObject v) {
        return Math.min(v.get("totalCount").getAsInt(), st.events.stream().filter(x -> key.equals(x.get("videoFinished")) && Integer.valueOf(u.id).equals(x.get("userId"))).count());
    }

    static JsonObject product(Store st, int id) {
        for (String k : new String[]{"products", "basicProducts"})
            for (JsonElement e : st.arr(k)) if (e.getAsJsonObject().get("productId").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }
}
