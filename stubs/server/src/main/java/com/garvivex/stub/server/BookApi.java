package com.garvivex.stub.server;

import static com.garvivex.stub.server.Store.m;

import com.garvivex.stub.server.StubServer.ApiError;
import com.garvivex.stub.server.StubServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

/** Part 2 of the stand-in: uploads, capture, the wrong-question book, papers and printing (real PDFs). */
final class BookApi {
    private BookApi() { }

    static void register(StubServer s, Store st) {
        // ---- uploads ----
        s.auth("cuoti.input/imgUpload", r -> { String url = store(st, file(r)); int[] wh = size(st, url); return m("width", wh[0], "height", wh[1], "imgUrl", url); });
        s.auth("photo/upload", r -> { store(st, file(r)); int id = st.id(); st.photoOps.put(id, r.i("type", 0)); return m("operationId", id); });
        StubServer.Handler paperUpload = r -> {
            String url = store(st, file(r));
            return m("imageOss", url, "cleanImageOss", clean(st, url, 1), "blackWhiteUrl", clean(st, url, 3), "colorUrl", url, "filePath", "");
        };
        s.auth("paper.input/upload", paperUpload);
        s.auth("image/getUploadCredential", r -> {
            int n = Math.max(1, Math.min(9, r.i("count", 1)));
            String token = UUID.randomUUID().toString();
            st.ossTokens.add(token);
            List<String> keys = new ArrayList<>(), urls = new ArrayList<>();
            for (int i = 0; i < n; i++) { String k = "uploads/" + Store.day(System.currentTimeMillis()) + "/" + UUID.randomUUID() + ".jpg"; keys.add(k); urls.add(st.base + "oss/" + k); }
            return m("accessKeyId", "STUB" + st.code6(), "accessKeySecret", UUID.randomUUID().toString(), "securityToken", token,
                    "expiration", Store.time(System.currentTimeMillis() + 3_600_000), "endpoint", "localhost:" + (Integer.parseInt(st.base.replaceAll(".*:(\\d+)/$", "$1")) + 1),
                    "bucket", "learneasy", "ossKeys", keys, "cdnUrls", urls);
        });

        // ---- capture ----
        s.auth("cuoti.input/imagebox", r -> {
            Store.Tx tx = tx(st, r, true);
            Store.Sub sub = new Store.Sub(); sub.id = r.i("subTaskId", tx.subs.size() + 1);
            sub.url = store(st, file(r));
            BufferedImage img = Media.read(st.fileAt(sub.url).data);
            sub.w = img == null ? 1000 : img.getWidth(); sub.h = img == null ? 1400 : img.getHeight();
            sub.handUrl = clean(st, sub.url, 1);
            // questions are numbered across the photos of one capture
            int i = 0, largest = 0, before = tx.subs.values().stream().filter(x -> x.id != sub.id).mapToInt(x -> x.boxes.size()).sum(); double area = -1;
            for (double[] b : Media.boxes(img, sub.w, sub.h)) {
                sub.boxes.add(box(sub.id, before + ++i, b, tx.id));
                if ((b[2] - b[0]) * (b[3] - b[1]) > area) { area = (b[2] - b[0]) * (b[3] - b[1]); largest = i - 1; }
            }
            tx.subs.put(sub.id, sub);
            return m("boxList", sub.boxes, "dewarpImgUrl", sub.url, "srcImgUrl", sub.url, "handRemoveUrl", sub.handUrl, "width", sub.w, "height", sub.h,
                    "subTaskId", String.valueOf(sub.id), "transactionId", tx.id, "needDownload", false, "print", true, "scaleFactor", 1.0,
                    "needClientRequest", false, "timeout", 0, "account", List.of(), "largestBoxIndex", largest);
        });
        s.auth("cuoti.input/preMatch", r -> { tx(st, r, false); rects(r); return m("needClientRequest", false, "timeout", 0); });
        s.auth("cuoti.input/uploadByNeed", r -> {
            List<Object> out = new ArrayList<>();
            JsonArray list = r.json != null && r.json.isJsonObject() && r.json.getAsJsonObject().has("needUploadImgList") ? r.json.getAsJsonObject().getAsJsonArray("needUploadImgList") : new JsonArray();
            for (JsonElement e : list) {
                JsonObject o = e.getAsJsonObject();
                byte[] b = Base64.getMimeDecoder().decode(o.get("imgBase64").getAsString());
                out.add(m("imgUrl", o.get("imgUrl"), "questionId", o.get("questionId"), "url", st.put(b, Media.read(b) == null ? "application/octet-stream" : "image/jpeg")));
            }
            return m("uploaded", out);
        });
        s.auth("cuoti.input/match", r -> {
            Store.Tx tx = tx(st, r, false);
            Store.Course c = firstCourse(r);
            List<Object> qs = new ArrayList<>();
            for (Map<String, Object> b : rects(r, tx)) {
                String url = crop(st, tx, b); int[] wh = size(st, url);
                qs.add(m("imageUrl", url, "width", wh[0], "height", wh[1], "subTaskId", b.get("subTaskId"), "questions", List.of(), "courseName", c.name, "courseId", c.id));
            }
            return m("matchQuestions", qs, "subTaskId", r.i("subTaskId", 1), "transactionId", tx.id);
        });
        s.auth("cuoti.input/matchV2", r -> {
            Store.Tx tx = tx(st, r, false);
            Store.Course c = firstCourse(r);
            List<Object> acts = new ArrayList<>();
            for (Map<String, Object> b : rects(r, tx)) {
                String url = crop(st, tx, b); int[] wh = size(st, url);
                // no question bank: each box is matched to the user's own question, its crop, whose answer is not known
                Map<String, Object> own = m("actionType", 1, "actionName", "原题", "questionId", url.substring(st.base.length()), "courseID", c.id, "questionType", "",
                        "questionAndOption", "<img src=\"" + url + "\" width=\"100%\"/>", "answerAndAnalyze", "", "needReplenishAnswer", true,
                        "videoVos", List.of(), "knowledgeVos", List.of(), "needImgUpload", false, "imgUrlList", List.of());
                acts.add(m("imageUrl", url, "width", wh[0], "height", wh[1], "courseId", c.id, "subTaskId", b.get("subTaskId"), "courseName", c.name, "actions", List.of(own), "placeHolder", false));
            }
            return m("transactionId", tx.id, "matchActions", acts);
        });
        s.auth("cuoti.input/handremove", r -> { tx(st, r, false); return clean(st, ours(st, r.need("imgUrl")), 1); });
        s.auth("cuoti.input/textExtraction", r -> {
            tx(st, r, false); int[] wh = size(st, ours(st, r.need("imgUrl")));
            return "（图片 " + wh[0] + "×" + wh[1] + "：本机没有文字识别服务，请手动输入题目文字）";
        });
        s.auth("photo/uploadResult", r -> { st.events.add(m("uploadResult", r.s("transactionId"), "typeId", r.i("typeId", 0), "subTaskId", r.s("subTaskId"), "rects", r.s("rects"), "userId", r.user.id)); return true; });
        s.auth("cuoti.input/simpleSubmitV2", r -> {
            Store.Tx tx = tx(st, r, false);
            List<Map<String, Object>> rs = rects(r);
            if (rs.isEmpty()) throw new ApiError(400, "请先框选题目");
            return save(st, r, tx, rs, null);
        });
        s.auth("cuoti.input/submitV3", r -> submitOne(st, r));
        s.auth("correct.education.incremental/upload", r -> {
            Store.Tx tx = tx(st, r, true);
            Store.Sub sub = new Store.Sub(); sub.id = r.i("subTaskId", tx.subs.size() + 1); sub.url = store(st, file(r));
            int[] wh = size(st, sub.url); sub.w = wh[0]; sub.h = wh[1]; sub.handUrl = clean(st, sub.url, 1);
            tx.subs.put(sub.id, sub);
            return m("dewarpImgUrl", sub.url, "handRemoveUrl", sub.handUrl, "width", sub.w, "height", sub.h, "transactionId", tx.id, "subTaskId", sub.id,
                    "needDownload", false, "correctToken", UUID.randomUUID().toString(), "needClientRequest", false);
        });

        // ---- the book ----
        s.auth("paper/list", r -> {
            List<Store.Paper> ps = filtered(st, r);
            int no = Math.max(1, r.i("pageNo", 1)), size = Math.max(1, r.i("pageSize", 10));
            return m("pageCount", (ps.size() + size - 1) / size, "pageNo", no, "pageSize", size, "totalCount", ps.size(),
                    "paperRecordVOList", ps.stream().skip((long) (no - 1) * size).limit(size).map(st::paperVO).collect(Collectors.toList()));
        });
        s.auth("paper/allPaperIds", r -> m("paperIds", filtered(st, r).stream().map(p -> p.id).collect(Collectors.toList())));
        s.auth("paper/delete", r -> { Set<Integer> ids = Set.copyOf(ints(r.need("paperIds"))); st.papers.values().removeIf(p -> p.userId == r.user.id && ids.contains(p.id)); return true; });
        s.auth("paper/queryConfig", r -> {
            List<Object> courses = new ArrayList<>(List.of(m("code", 0, "value", "全部")));
            r.user.courses.forEach(c -> courses.add(m("code", c.id, "value", c.name)));
            return m("queryConfigList", List.of(m("name", "科目", "value", "courseId", "sort", 1, "itermList", courses),
                    m("name", "类型", "value", "paperType", "sort", 2, "itermList", st.arr("paperTypes"))));
        });
        s.auth("paper/problemList", r -> {
            Store.Paper p = paper(st, r, "paperId"); p.seen = true;
            List<Object> list = new ArrayList<>(); int i = 0;
            for (Store.Problem q : problems(st, p)) list.add(m("problemId", q.id, "problemBody", "<img src=\"" + q.imgUrl + "\"/>" + q.question, "sort", ++i));
            return m("pageCount", 1, "pageNo", 1, "pageSize", list.size(), "totalCount", list.size(), "paperProblemList", list, "courseId", p.courseId);
        });
        s.auth("cuotilist/details", r -> { Store.Problem p = problem(st, r, r.need("problemId")); p.seen = true; return detail(st, p); });
        s.auth("cuoti/update", r -> {
            Store.Problem p = problem(st, r, r.s("problemId") != null ? r.s("problemId") : r.need("id"));
            p.answerText = r.s("answerText", p.answerText); p.question = r.s("question", p.question); p.answer = r.s("answer", p.answer);
            p.problemType = r.s("problemType", p.problemType); p.knowledgePoint = r.s("knowledgePoint", p.knowledgePoint);
            if (r.s("courseId") != null) p.courseId = course(r, r.i("courseId", 0)).id;
            if (r.s("grade") != null) p.grade = r.i("grade", p.grade);
            String img = r.s("imgUrl", r.s("rightImg"));
            if (img != null) { p.imgUrl = ours(st, img); int[] wh = size(st, p.imgUrl); p.w = wh[0]; p.h = wh[1]; }
            return true;
        });
        s.auth("cuoti.input/getTags", r -> {
            Store.Course c = course(r, r.needInt("courseId"));
            List<Store.Problem> ps = r.s("problemIds") == null ? List.of() : ints(r.s("problemIds")).stream().map(id -> problem(st, r, "" + id)).collect(Collectors.toList());
            return m("courseId", c.id, "value", "" + c.id, "label", c.name, "selected", true, "tags", tagGroups(st, r.user, c.id, ps));
        });
        s.auth("cuoti.tags/add", r -> {
            Store.Course c = course(r, r.needInt("courseId"));
            String param = r.need("paramName"), v = r.need("tagValue").trim();
            if (v.isEmpty() || v.length() > 12) throw new ApiError(400, "标签长度为1-12个字符");
            Map<String, Object> t = m("tagId", st.id(), "courseId", c.id, "paramName", param, "value", v, "label", v, "name", v, "tagValue", v, "isSystem", false, "selected", false);
            r.user.tags.add(t);
            return m("tag", t);
        });
        s.auth("cuoti.tags/del", r -> { int id = r.needInt("tagId"); if (!r.user.tags.removeIf(t -> (int) t.get("tagId") == id)) throw new ApiError(404, "标签不存在"); return true; });
        s.auth("cuotilist/makeTagsV2", r -> {
            List<Store.Problem> ps = ints(r.need("problemIds")).stream().map(id -> problem(st, r, "" + id)).collect(Collectors.toList());
            List<Object> shown = new ArrayList<>(), more = new ArrayList<>();
            for (Store.Course c : r.user.courses) (c.homepage ? shown : more).add(m("courseId", c.id, "value", "" + c.id, "label", c.name,
                    "selected", !ps.isEmpty() && ps.get(0).courseId == c.id, "tags", tagGroups(st, r.user, c.id, ps)));
            int g = ps.isEmpty() ? r.child.grade : ps.get(0).grade;
            JsonObject stg = st.stage(g);
            return m("courseButons", shown, "moreCourseButons", more, "gradeButton", m("value", "" + g, "selected", true, "label", st.gradeName(g), "schoolLevel", stg == null ? "" : stg.get("code").getAsString()));
        });
        s.auth("cuotilist/submitTags", r -> {
            List<Store.Problem> ps = ints(r.need("problemIds")).stream().map(id -> problem(st, r, "" + id)).collect(Collectors.toList());
            for (Store.Problem p : ps) r.p.forEach((k, v) -> {
                // schoolLevel belongs to the grade; a multi-select group sends its first tag (k) beside all of them (k + "s")
                if (k.equals("problemIds") || k.equals("schoolLevel") || r.s(k + "s") != null) return;
                String key = k.endsWith("s") && r.s(k.substring(0, k.length() - 1)) != null ? k.substring(0, k.length() - 1) : k;
                if (key.equals("courseId")) p.courseId = course(r, r.i("courseId", 0)).id;
                else if (key.equals("grade")) p.grade = r.i("grade", p.grade);
                else if (v.isEmpty() || v.equals("[]")) p.tags.remove(key);
                else p.tags.put(key, v.replaceAll("[\\[\\]\"]|,$", ""));
            });
            return m("problemVOList", ps.stream().map(p -> detail(st, p)).collect(Collectors.toList()));
        });
        s.auth("cuotiReplenish/get", r -> {
            Store.Problem p = problem(st, r, r.need("problemId"));
            List<Object> out = new ArrayList<>();
            for (JsonElement e : st.arr("problemTypes")) {
                JsonObject t = e.getAsJsonObject(); String type = t.get("problemType").getAsString();
                List<Object> opts = new ArrayList<>(), ans = new ArrayList<>();
                for (JsonElement o : t.getAsJsonArray("options")) {
                    String n = o.getAsString();
                    opts.add(m("name", n, "checked", type.equals(p.problemType) && p.options.contains(n)));
                    ans.add(m("name", n, "checked", type.equals(p.problemType) && Arrays.asList(p.answer.split(",")).contains(n)));
                }
                out.add(m("problemType", type, "checked", type.equals(p.problemType), "options", opts, "answer", ans));
            }
            return out;
        });
        s.auth("cuotiReplenish/submit", r -> {
            if (r.s("problemId") != null) applyAnswers(problem(st, r, r.s("problemId")), r.p);
            else {
                Store.Tx tx = tx(st, r, false); Store.Sub sub = tx.subs.get(r.needInt("subTaskId")); if (sub == null) throw new ApiError(404, "题目不存在");
                // the answer given after a question of this photo was saved is that question's; before, it waits for the save
                Store.Problem saved = st.problems.values().stream().filter(p -> p.userId == r.user.id && tx.id.equals(p.tx) && p.subTaskId == sub.id).max(Comparator.comparingInt(p -> p.id)).orElse(null);
                if (saved != null) applyAnswers(saved, r.p); else sub.answers.putAll(r.p);
            }
            return true;
        });
        s.auth("cuotilist/generateKnowledgeExplain", r -> {
            Store.Problem p = problem(st, r, r.need("problemId"));
            return "【" + st.courseName(r.user, p.courseId) + " · " + st.gradeName(p.grade) + "】本机没有讲解模型，以下按错题记录整理：" + (p.knowledgePoint.isEmpty() ? "尚未标注知识点" : "知识点 " + p.knowledgePoint)
                    + (p.tags.isEmpty() ? "" : "；标签 " + String.join("、", p.tags.values())) + "。建议对照原题图片重做一遍，并写下错误原因。";
        });
        s.auth("cuotilist/generateQuestionTypeMethod", r -> {
            Store.Problem p = problem(st, r, r.need("problemId"));
            String t = p.problemType.isEmpty() ? "本题" : p.problemType;
            return List.of(t + "：先圈出题目中的已知条件和所求问题。", t + "：回顾" + st.courseName(r.user, p.courseId) + "中相关的概念和公式。", t + "：按步骤作答后代入检验。");
        });
        s.auth("cuotilist/setPrinted", r -> {
            boolean printed = r.i("printed", 1) == 1;
            if (r.s("fileKey") != null) job(st, r).items.forEach(it -> { if (it.get("problemId") != null) st.problems.get((int) it.get("problemId")).printed = printed; });
            if (r.s("problemId") != null) ints(r.s("problemId")).forEach(id -> problem(st, r, "" + id).printed = printed);
            return true;
        });
        s.auth("basic/member.app.problem.unprinted", r -> {
            List<Store.Problem> ps = st.book(r.user, r.child).stream().filter(p -> !p.printed).collect(Collectors.toList());
            List<Object> subjects = new ArrayList<>();
            for (Store.Course c : r.user.courses) {
                long n = ps.stream().filter(p -> p.courseId == c.id).count();
                if (n > 0) subjects.add(m("subjectId", c.id, "subjectName", c.name, "count", n));
            }
            long oldest = ps.stream().mapToLong(p -> p.time).min().orElse(System.currentTimeMillis());
            return m("days", (System.currentTimeMillis() - oldest) / 86_400_000L + 1, "totalCount", ps.size(), "subjects", subjects);
        });
        s.auth("basic/member.app.problem.unprinted.detail", r -> {
            Integer sid = r.s("subjectId") == null ? null : r.i("subjectId", 0);
            String kw = r.s("keyword");
            int no = Math.max(1, r.i("pageNo", 1)), size = Math.max(1, r.i("pageSize", 20));
            List<Store.Problem> ps = st.book(r.user, r.child).stream().filter(p -> !p.printed && (sid == null || p.courseId == sid)
                    && (kw == null || p.question.contains(kw) || p.answerText.contains(kw) || p.tags.values().stream().anyMatch(v -> v.contains(kw))))
                    .sorted(Comparator.comparingInt((Store.Problem p) -> p.id)).collect(Collectors.toList());
            if (!"ASC".equalsIgnoreCase(r.s("sortType"))) java.util.Collections.reverse(ps);
            return m("days", (System.currentTimeMillis() - ps.stream().mapToLong(p -> p.time).min().orElse(System.currentTimeMillis())) / 86_400_000L + 1, "subjectId", sid, "subjectName", sid == null ? null : st.courseName(r.user, sid), "total", ps.size(), "pageNo", no, "pageSize", size,
                    "items", ps.stream().skip((long) (no - 1) * size).limit(size).map(p -> m("problemId", p.id, "userProblemId", p.id, "subjectId", p.courseId,
                            "subjectName", st.courseName(r.user, p.courseId), "grade", p.grade, "gradeName", st.gradeName(p.grade), "masteryLevel", 0, "masteryLevelName", "未掌握",
                            "rightCount", 0, "wrongCount", 1, "printed", p.printed, "printStatusName", p.printed ? "已打印" : "未打印", "createDate", p.created.substring(0, 10),
                            "questionText", p.question, "questionImageUrl", p.imgUrl)).collect(Collectors.toList()));
        });
        s.auth("basic/member.app.paper.similar.list", r -> m("paperList", st.papers(r.user).stream().filter(p -> p.type == 2)
                .sorted(Comparator.comparingInt((Store.Paper p) -> p.id).reversed()).map(p -> m("paperId", p.id, "subjectId", p.courseId,
                        "subjectName", st.courseName(r.user, p.courseId), "paperName", p.name, "questionCount", p.problemIds.size(), "wrongCount", p.problemIds.size(),
                        "similarCount", 0, "sourceCount", p.source, "createTime", p.created)).collect(Collectors.toList())));
        s.auth("paper/save", r -> {
            Store.Course c = course(r, r.needInt("courseId"));
            List<Store.Problem> ps = ints(r.need("problemIds")).stream().map(id -> problem(st, r, "" + id)).collect(Collectors.toList());
            if (ps.isEmpty()) throw new ApiError(400, "请选择题目");
            Store.Paper p = newPaper(st, r, c.id, 2, r.s("paperName", c.name + "错题巩固卷"));
            ps.forEach(q -> p.problemIds.add(q.id));
            p.source = (int) st.book(r.user, r.child).stream().filter(q -> q.courseId == c.id && !q.printed).count();
            return m("paperId", "" + p.id, "userPaperId", p.id, "paperName", p.name);
        });

        // ---- papers and printing ----
        s.auth("paper.input/clean", r -> m("imageOss", clean(st, ours(st, r.need("imageUrl")), r.i("type", 1))));
        s.auth("paper.input/pdf", r -> {
            List<Map<String, Object>> items = new ArrayList<>(); int i = 0;
            for (String u : r.need("imageList").split(",")) items.add(m("label", "第" + ++i + "页", "image", st.fileAt(ours(st, u.trim())).data, "page", true));
            return m("pdfUrl", st.put(Media.pdf(r.s("paperName", "试卷"), items, false, false, false), "application/pdf"));
        });
        s.auth("paper/queryPrintConfig", r -> printConfig(st, r.user, r.i("type", 0)));
        s.auth("paper/savePrintConfig", r -> {
            Map<String, Object> cfg = cfg(st, r.user);
            st.obj("printDefaults").keySet().forEach(k -> { if (r.s(k) != null) cfg.put(k, k.endsWith("Id") ? r.s(k) : (Object) r.b(k, false)); });
            return printConfig(st, r.user, (int) cfg.getOrDefault("printType", 0));
        });
        s.auth("paper/queryPrinter", r -> {
            int t = r.needInt("printTemplateId");
            List<Object> ps = new ArrayList<>();
            for (JsonElement e : st.arr("printers")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("selected", o.get("printerValue").getAsString().equals(r.user.printers.get(t)));
                ps.add(o);
            }
            return m("printers", ps);
        });
        s.auth("paper/queryPrinterDirectPrintTips", r -> {
            String v = r.user.printers.values().stream().findFirst().orElse(null);
            JsonObject p = printer(st, v);
            return m("printSettingStatus", p == null ? 0 : 1, "printerName", p == null ? null : p.get("name").getAsString(),
                    "printSettingText", p == null ? "未设置打印机" : "已设置打印机：" + p.get("name").getAsString(), "printSettingSubText", p == null ? "设置后可直接打印" : "打印时直接发送到该打印机");
        });
        s.auth("paper/savePrinterDirectPrint", r -> {
            JsonObject p = printer(st, r.need("printerValue"));
            if (p == null) throw new ApiError(404, "打印机不存在");
            r.user.printers.put(r.needInt("printTemplateId"), p.get("printerValue").getAsString());
            return m("saveResult", true, "directPrint", p.get("directPrint").getAsBoolean());
        });
        s.auth("paper/queryForm", r -> {
            int cid = r.s("paperId") == null ? r.user.courses.get(0).id : paper(st, r, "paperId").courseId;
            return tagGroups(st, r.user, cid, List.of());
        });
        s.auth("paper/print", r -> { Store.Paper p = paper(st, r, "paperId"); return print(st, r, p.name, p, problems(st, p), r.i("templateId", 0)); });
        s.auth("oral/print", r -> { Store.Paper p = paper(st, r, "paperId"); return print(st, r, p.name, p, problems(st, p), 0); });
        s.auth("vocabularyBooks/print", r -> { Store.Paper p = paper(st, r, "paperId"); return print(st, r, p.name, p, problems(st, p), r.i("templateId", 0)); });
        s.auth("paper/printSingleOne", r -> {
            String content = r.need("content");
            if (content.matches("\\d+") && st.problems.containsKey(Integer.parseInt(content))) {
                Store.Problem q = problem(st, r, content);
                return print(st, r, st.courseName(r.user, q.courseId) + "错题", null, List.of(q), r.needInt("templateId"));
            }
            List<Map<String, Object>> items = new ArrayList<>();
            java.util.regex.Matcher mm = java.util.regex.Pattern.compile("(?i)(?:src=[\"']?|^)(https?://[^\"'\\s>]+)").matcher(content);
            byte[] img = null;
            while (img == null && mm.find()) { Store.StoredFile f = st.fileAt(mm.group(1)); img = f == null ? null : f.data; }
            String text = content.replaceAll("<[^>]*>", " ").replaceAll("https?://\\S+", "").trim();
            if (Boolean.TRUE.equals(cfg(st, r.user).get("printAnswer")) && r.s("answerTxt") != null) text += "\n答案：" + r.s("answerTxt");
            items.add(m("label", "题目（" + r.s("type", "") + "）", "image", img, "text", text));
            if (r.s("answerImage") != null && st.fileAt(r.s("answerImage")) != null) items.add(m("label", "答案", "image", st.fileAt(r.s("answerImage")).data));
            return job(st, r, "单题打印", null, items, r.needInt("templateId"));
        });
        s.auth("cuoti.input/cutPrint", r -> {
            Store.Tx tx = tx(st, r, false);
            List<Map<String, Object>> items = new ArrayList<>(); int i = 0;
            for (Map<String, Object> b : rects(r)) items.add(m("label", "第" + ++i + "题", "image", st.fileAt(crop(st, tx, b)).data));
            if (items.isEmpty()) throw new ApiError(400, "请先框选题目");
            return job(st, r, "框选题目打印", null, items, r.needInt("templateId"));
        });
        s.auth("vocabularyBooks/reGetFileKey", r -> {
            Store.Job old = job(st, r);
            Map<String, Object> pe = job(st, r, old.name, old.paperId, old.items, old.templateId);
            return m("fileKey", pe.get("fileKey"), "fileName", pe.get("fileName"));
        });
        StubServer.Handler finish = r -> {
            Store.Job j = job(st, r);
            if (j.error != null) throw new ApiError(500, "文件生成失败：" + j.error);
            return m("finish", j.done, "pdfUrl", j.pdfUrl, "wordUrl", "", "previewUrl", j.pdfUrl, "hasPrinterConfig", r.user.printers.containsKey(j.templateId),
                    "needMemoryToastOffsetCalibration", false, "printOptimizeMessage", j.watermark ? "开通会员可去除水印" : null);
        };
        s.auth("paper/queryFinish", finish);
        s.auth("vocabularyBooks/queryFinish", finish);
        s.auth("paper/queryPrintQuestions", r -> {
            Store.Job j = job(st, r);
            List<Object> errors = j.items.stream().filter(it -> it.get("problemId") != null).map(it -> {
                Store.Problem p = st.problems.get((int) it.get("problemId"));
                return p == null ? null : m("category", "errors", "problemId", p.id, "imageUrl", p.imgUrl, "questionType", p.problemType, "questionText", p.question);
            }).filter(x -> x != null).collect(Collectors.toList());
            return m("totalCount", j.items.size(), "exercises", List.of(), "errors", errors, "unmatched", List.of());
        });
        s.auth("paper/rename", r -> {
            String n = r.need("name").trim();
            if (n.isEmpty() || n.length() > 40) throw new ApiError(400, "名称长度为1-40个字符");
            paper(st, r, "paperId").name = n;
            return true;
        });
        s.auth("paper/confirmPrintSuccess", r -> {
            job(st, r).items.forEach(it -> { if (it.get("problemId") != null && st.problems.containsKey((int) it.get("problemId"))) st.problems.get((int) it.get("problemId")).printed = true; });
            return true;
        });
        s.auth("paper/queryMemoryToastUserOffset", r -> {
            double[] o = r.user.offsets.get(r.needInt("templateId"));
            return o == null ? m("hasSaved", false, "firstProblemOffsetXMm", 0.0, "secondProblemOffsetXMm", 0.0, "problemOffsetYMm", 0.0)
                    : m("hasSaved", true, "firstProblemOffsetXMm", o[0], "secondProblemOffsetXMm", o[1], "problemOffsetYMm", o[2]);
        });
        s.auth("paper/saveMemoryToastUserOffset", r -> {
            r.user.offsets.put(r.needInt("templateId"), new double[]{dbl(r, "firstProblemOffsetXMm"), dbl(r, "secondProblemOffsetXMm"), dbl(r, "problemOffsetYMm")});
            return true;
        });
        s.auth("paper/aiOptimizePrintContent", r -> {
            long t0 = System.currentTimeMillis();
            String url; String text = "";
            if (r.s("problemId") != null) { Store.Problem p = problem(st, r, r.s("problemId")); url = p.imgUrl; text = p.question; }
            else url = ours(st, r.need("imageUrl"));
            return m("optimizedHtml", "<div class=\"problem\"><img src=\"" + url + "\" style=\"max-width:100%\"/>" + (text.isEmpty() ? "" : "<p>" + text + "</p>") + "</div>",
                    "imageUrls", List.of(url), "modelName", "none (stand-in: no model here)", "costMs", System.currentTimeMillis() - t0);
        });
    }

    // ---- helpers ----

    private static StubServer.Part file(Req r) {
        StubServer.Part p = r.files.get("file");
        if (p == null && !r.files.isEmpty()) p = r.files.values().iterator().next();
        if (p == null || p.data.length == 0) throw new ApiError(400, "缺少文件");
        return p;
    }

    private static String store(Store st, StubServer.Part p) {
        BufferedImage img = Media.read(p.data);
        String t = img == null ? (p.type == null ? "application/octet-stream" : p.type) : p.data[0] == (byte) 0x89 ? "image/png" : p.data[0] == (byte) 0xFF ? "image/jpeg" : p.type;
        return st.put(p.data, t);
    }

    static int[] size(Store st, String url) {
        BufferedImage img = Media.read(st.fileAt(url) == null ? null : st.fileAt(url).data);
        return img == null ? new int[]{0, 0} : new int[]{img.getWidth(), img.getHeight()};
    }

    /** An image URL of this server; anything else is refused. */
    private static String ours(Store st, String url) {
        if (st.fileAt(url) == null) throw new ApiError(404, "图片不存在");
        return url;
    }

    private static String clean(Store st, String url, int type) {
        BufferedImage img = Media.read(st.fileAt(url).data);
        return img == null ? url : st.put(Media.jpg(Media.clean(img, type)), "image/jpeg");
    }

    private static Map<String, Object> box(int sub, int no, double[] b, String tx) {
        return m("subTaskId", sub, "cuotiNo", no, "leftTop", pt(b[0], b[1]), "rightTop", pt(b[2], b[1]), "leftBottom", pt(b[0], b[3]), "rightBottom", pt(b[2], b[3]),
                "combineSuggest", false, "boxId", tx + "-" + sub + "-" + no);
    }

    private static Map<String, Object> pt(double x, double y) { return m("x", Math.round(x * 10000) / 10000.0, "y", Math.round(y * 10000) / 10000.0); }

    private static Store.Tx tx(Store st, Req r, boolean create) {
        String id = r.need("transactionId");
        Store.Tx tx = st.txs.get(r.user.id + ":" + id); // transaction ids come from the client, so each user has their own
        if (tx == null && create) { tx = new Store.Tx(); tx.id = id; tx.userId = r.user.id; st.txs.put(r.user.id + ":" + id, tx); }
        if (tx == null) throw new ApiError(404, "拍照记录不存在，请重新拍照");
        return tx;
    }

    /** The boxes a request names: JSON "rects" (or "boxes"), as form text or in a raw JSON body. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> rects(Req r) {
        String s = r.s("rects", r.s("boxes"));
        if (s == null) return new ArrayList<>();
        try {
            JsonElement e = JsonParser.parseString(s);
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonElement x : e.isJsonArray() ? e.getAsJsonArray() : List.of(e)) out.add(StubServer.GSON.fromJson(x, Map.class));
            return out;
        } catch (RuntimeException ex) { throw new ApiError(400, "rects 格式错误"); }
    }

    private static List<Map<String, Object>> rects(Req r, Store.Tx tx) {
        List<Map<String, Object>> rs = rects(r);
        if (rs.isEmpty()) tx.subs.values().forEach(s -> rs.addAll(s.boxes));
        return rs;
    }

    private static String crop(Store st, Store.Tx tx, Map<String, Object> b) {
        Store.Sub sub = tx.subs.get((int) num(b.get("subTaskId")));
        if (sub == null) sub = tx.subs.values().stream().findFirst().orElseThrow(() -> new ApiError(404, "图片不存在"));
        BufferedImage img = Media.read(st.fileAt(sub.url).data);
        if (img == null) return sub.url;
        return st.put(Media.jpg(Media.crop(img, new double[]{coord(b, "leftTop", "x", true), coord(b, "leftTop", "y", true), coord(b, "rightBottom", "x", false), coord(b, "rightBottom", "y", false)})), "image/jpeg");
    }

    private static double coord(Map<String, Object> b, String corner, String axis, boolean min) {
        String other = corner.equals("leftTop") ? (axis.equals("x") ? "leftBottom" : "rightTop") : (axis.equals("x") ? "rightTop" : "leftBottom");
        double a = num(((Map<?, ?>) b.get(corner)).get(axis)), c = b.get(other) == null ? a : num(((Map<?, ?>) b.get(other)).get(axis));
        return min ? Math.min(a, c) : Math.max(a, c);
    }

    private static double num(Object o) { return o instanceof Number ? ((Number) o).doubleValue() : o == null ? 0 : Double.parseDouble(o.toString()); }

    private static double dbl(Req r, String k) { try { return Double.parseDouble(r.need(k)); } catch (NumberFormatException e) { throw new ApiError(400, "参数 " + k + " 不是数字"); } }

    static List<Integer> ints(String s) {
        List<Integer> out = new ArrayList<>();
        for (String x : s.replaceAll("[\\[\\]\"\\s]", "").split(",")) if (!x.isEmpty()) try { out.add(Integer.parseInt(x)); } catch (NumberFormatException e) { throw new ApiError(400, "编号格式错误"); }
        return out;
    }

    private static Store.Course firstCourse(Req r) {
        if (r.s("courseId") != null) return course(r, r.i("courseId", 0));
        return r.user.courses.stream().filter(c -> c.homepage).findFirst().orElse(r.user.courses.get(0));
    }

    private static Store.Course course(Req r, int id) {
        return r.user.courses.stream().filter(c -> c.id == id).findFirst().orElseThrow(() -> new ApiError(404, "科目不存在"));
    }

    private static Store.Problem problem(Store st, Req r, String id) {
        Store.Problem p;
        try { p = st.problems.get(Integer.parseInt(id.trim())); } catch (NumberFormatException e) { p = null; }
        if (p == null || p.userId != r.user.id) throw new ApiError(404, "错题不存在");
        return p;
    }

    private static Store.Paper paper(Store st, Req r, String k) {
        Store.Paper p = st.papers.get(r.needInt(k));
        if (p == null || p.userId != r.user.id) throw new ApiError(404, "试卷不存在");
        return p;
    }

    private static List<Store.Problem> problems(Store st, Store.Paper p) {
        return p.problemIds.stream().map(st.problems::get).filter(x -> x != null).collect(Collectors.toList());
    }

    private static Store.Paper newPaper(Store st, Req r, int courseId, int type, String name) {
        Store.Paper p = new Store.Paper(); p.id = st.id(); p.userId = r.user.id; p.childId = r.child.id; p.courseId = courseId; p.grade = r.child.grade;
        p.type = type; p.name = name; p.created = Store.now();
        st.papers.put(p.id, p);
        return p;
    }

    private static List<Store.Paper> filtered(Store st, Req r) {
        List<Store.Paper> ps = st.papers(r.user).stream().filter(p -> {
            for (Map.Entry<String, String> e : r.p.entrySet()) {
                int v; try { v = Integer.parseInt(e.getValue()); } catch (NumberFormatException x) { continue; }
                if (v == 0) continue;
                if (e.getKey().equals("courseId") && p.courseId != v || e.getKey().equals("paperType") && p.type != v || e.getKey().equals("grade") && p.grade != v) return false;
            }
            return true;
        }).sorted(Comparator.comparingInt((Store.Paper p) -> p.id)).collect(Collectors.toList());
        if (r.b("desc", true)) java.util.Collections.reverse(ps);
        return ps;
    }

    private static void applyAnswers(Store.Problem p, Map<String, String> a) {
        if (a.get("problemType") != null) p.problemType = a.get("problemType");
        if (a.get("answer") != null) p.answer = a.get("answer").replaceAll("[\\[\\]\"]", "");
        if (a.get("options") != null) { p.options.clear(); p.options.addAll(Arrays.asList(a.get("options").replaceAll("[\\[\\]\"]", "").split(","))); }
        if (a.get("answerText") != null) p.answerText = a.get("answerText");
    }

    /** One submitV3: the boxes in rects, or the image imgUrl, or the whole sub-task picture. */
    private static Object submitOne(Store st, Req r) {
        Store.Tx tx = tx(st, r, false);
        int subId = r.needInt("subTaskId");
        Store.Sub sub = tx.subs.get(subId);
        if (sub == null) throw new ApiError(404, "题目不存在");
        List<Map<String, Object>> rs = rects(r);
        String img = r.s("imgUrl");
        if (rs.isEmpty() && img == null) rs = new ArrayList<>(sub.boxes.isEmpty() ? List.of(box(subId, 1, new double[]{0, 0, 1, 1}, tx.id)) : sub.boxes);
        return save(st, r, tx, rs, rs.isEmpty() ? ours(st, img) : null);
    }

    /** Saves problems in the child's book (counting the collection limits) and files them in a paper of this capture. */
    private static Map<String, Object> save(Store st, Req r, Store.Tx tx, List<Map<String, Object>> rs, String imgUrl) {
        int n = imgUrl != null ? 1 : rs.size();
        if (!st.vip(r.user)) {
            JsonObject lim = st.obj("collectLimit");
            List<Store.Problem> mine = st.problems.values().stream().filter(p -> p.userId == r.user.id).collect(Collectors.toList());
            String today = Store.day(System.currentTimeMillis());
            long day = mine.stream().filter(p -> p.created.startsWith(today)).count();
            if (day + n > lim.get("daily").getAsInt()) throw new ApiError(5017, "今日收录错题已达上限（" + lim.get("daily").getAsInt() + "道），开通会员不限量", "daily");
            if (mine.size() + n > lim.get("total").getAsInt()) throw new ApiError(5027, "免费收录错题已达上限（" + lim.get("total").getAsInt() + "道），开通会员不限量", "total");
        }
        Store.Course c = firstCourse(r);
        Store.Paper paper = st.papers.get(tx.papers.getOrDefault(c.id, -1));
        if (paper == null) tx.papers.put(c.id, (paper = newPaper(st, r, c.id, 1, c.name + "错题 " + Store.now().substring(5, 16))).id);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            Store.Problem p = new Store.Problem();
            p.id = st.id(); p.userId = r.user.id; p.childId = r.child.id; p.courseId = c.id; p.grade = r.child.grade; p.tx = tx.id; p.created = Store.now();
            Map<String, Object> b = imgUrl != null ? null : rs.get(i);
            p.subTaskId = b == null ? r.i("subTaskId", 1) : (int) num(b.get("subTaskId"));
            Store.Sub sub = tx.subs.get(p.subTaskId);
            p.originalUrl = sub == null ? imgUrl : sub.url;
            p.imgUrl = imgUrl != null ? imgUrl : crop(st, tx, b);
            int[] wh = size(st, p.imgUrl); p.w = wh[0]; p.h = wh[1];
            if (sub != null) applyAnswers(p, sub.answers);
            applyAnswers(p, r.p);
            for (JsonElement g : st.arr("tagGroups")) { // the chosen tags (problemSources: all the sources, problemSource: the first)
                String param = g.getAsJsonObject().get("paramName").getAsString(), v = r.s(param + "s", r.s(param));
                if (v != null) p.tags.put(param, v);
            }
            st.problems.put(p.id, p);
            paper.problemIds.add(p.id);
            ids.add("" + p.id);
        }
        return m("problemId", String.join(",", ids));
    }

    private static Map<String, Object> detail(Store st, Store.Problem p) {
        Map<String, Object> img = m("width", "" + p.w, "height", "" + p.h, "imgUrl", p.imgUrl);
        int[] o = size(st, p.originalUrl);
        return m("problemId", p.id, "userProblemId", "" + p.id, "tiganImg", img, "rightImg", img, "originalImg", m("width", "" + o[0], "height", "" + o[1], "imgUrl", p.originalUrl),
                "answerText", p.answerText, "problemType", p.problemType, "grade", p.grade, "gradeName", st.gradeName(p.grade), "rightUrlSize", "1", "question", p.question,
                "answer", p.answer, "hasSimilar", "false", "courseID", p.courseId, "knowledgePoint", p.knowledgePoint, "onlineReviewAnswer", "", "createDate", p.created.substring(0, 10),
                "createTime", p.created, "replenishAnswerEd", !p.answer.isEmpty() || !p.options.isEmpty(), "needReplenishAnswer", p.answer.isEmpty(), "onlinePracticeAnswer", "",
                "onlinePracticeProblemType", "", "videoVos", List.of(), "knowledgeVos", List.of(), "textExtraction", false, "rightImgMetaVOList", List.of(img),
                "totalTags", p.tags.values().stream().flatMap(v -> Arrays.stream(v.split(","))).collect(Collectors.toList()), "showToastLecture", false, "hasKnowledgePoints", !p.knowledgePoint.isEmpty(), "printed", p.printed);
    }

    /** The seed's tag groups plus the user's own tags of this course, marked selected when the problems carry them. */
    private static List<Object> tagGroups(Store st, Store.User u, int courseId, List<Store.Problem> ps) {
        List<Object> out = new ArrayList<>(); int gi = 0;
        for (JsonElement e : st.arr("tagGroups")) {
            JsonObject g = e.getAsJsonObject(); String param = g.get("paramName").getAsString(); gi++;
            List<Map<String, Object>> tags = new ArrayList<>(); int i = 0;
            for (JsonElement t : g.getAsJsonArray("tags")) {
                String v = t.getAsString();
                tags.add(m("tagId", gi * 100 + ++i, "paramName", param, "value", v, "label", v, "name", v, "tagValue", v, "isSystem", true));
            }
            u.tags.stream().filter(t -> (int) t.get("courseId") == courseId && param.equals(t.get("paramName"))).forEach(t -> tags.add(new LinkedHashMap<>(t)));
            tags.forEach(t -> t.put("selected", !ps.isEmpty() && ps.stream().allMatch(p -> Arrays.asList(p.tags.getOrDefault(param, "").split(",")).contains(String.valueOf(t.get("value"))))));
            out.add(m("name", g.get("label"), "value", param, "label", g.get("label"), "paramName", param, "selectLimit", g.get("selectLimit"), "allowCustom", g.get("allowCustom"),
                    "tags", tags, "moreTags", List.of()));
        }
        return out;
    }

    private static Map<String, Object> cfg(Store st, Store.User u) {
        if (u.printCfg.isEmpty()) st.obj("printDefaults").entrySet().forEach(e -> u.printCfg.put(e.getKey(), e.getValue().isJsonNull() ? null
                : e.getValue().getAsJsonPrimitive().isBoolean() ? (Object) e.getValue().getAsBoolean() : e.getValue().getAsString()));
        return u.printCfg;
    }

    private static List<JsonObject> templates(Store st, int type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : st.arr("printTemplates")) if (e.getAsJsonObject().get("type").getAsInt() == type) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonObject template(Store st, int id) {
        for (JsonElement e : st.arr("printTemplates")) if (e.getAsJsonObject().get("templateId").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    private static Map<String, Object> printConfig(Store st, Store.User u, int type) {
        Map<String, Object> out = new LinkedHashMap<>(cfg(st, u));
        List<JsonObject> ts = templates(st, type);
        Object sel = u.printCfg.get("template" + type);
        List<Object> list = new ArrayList<>();
        for (JsonObject t : ts) {
            JsonObject c = t.deepCopy(); int id = c.get("templateId").getAsInt();
            c.addProperty("selected", sel == null ? t == ts.get(0) : sel.equals(id));
            c.addProperty("printTimeLimit", t.get("printTimeLimit").getAsBoolean() && !st.vip(u) && !u.expTemplates.contains(id));
            list.add(c);
        }
        out.put("printTemplateConfigs", list);
        out.put("templateDescription", st.obj("templateDescription"));
        out.put("aiPrintOptimizeEnabled", false);
        return out;
    }

    private static JsonObject printer(Store st, String value) {
        for (JsonElement e : st.arr("printers")) if (e.getAsJsonObject().get("printerValue").getAsString().equals(value)) return e.getAsJsonObject();
        return null;
    }

    private static Store.Job job(Store st, Req r) {
        Store.Job j = st.jobs.get(r.need("fileKey"));
        if (j == null || j.userId != r.user.id) throw new ApiError(404, "打印文件不存在");
        return j;
    }

    private static Map<String, Object> print(Store st, Req r, String name, Store.Paper paper, List<Store.Problem> ps, int templateId) {
        if (ps.isEmpty()) throw new ApiError(400, "试卷里还没有题目");
        boolean answer = Boolean.TRUE.equals(cfg(st, r.user).get("printAnswer")), tag = Boolean.TRUE.equals(cfg(st, r.user).get("printTag"));
        List<Map<String, Object>> items = new ArrayList<>(); int i = 0;
        for (Store.Problem p : ps) {
            String text = p.question + (answer && !(p.answer + p.answerText).isEmpty() ? "\n答案：" + p.answer + " " + p.answerText : "")
                    + (tag && !p.tags.isEmpty() ? "\n标签：" + String.join("、", p.tags.values()) : "");
            items.add(m("label", "第" + ++i + "题 · " + st.courseName(r.user, p.courseId) + " · " + p.created.substring(0, 10), "image", st.fileAt(p.imgUrl).data,
                    "text", text, "problemId", p.id, "imgUrl", p.imgUrl));
        }
        return job(st, r, name, paper == null ? null : paper.id, items, templateId);
    }

    /** Starts building the PDF in the background; queryFinish reports it when it is ready. */
    private static Map<String, Object> job(Store st, Req r, String name, Integer paperId, List<Map<String, Object>> items, int templateId) {
        JsonObject t = template(st, templateId);
        if (t == null && templateId != 0) throw new ApiError(404, "打印模板不存在");
        if (t == null) t = templates(st, 0).get(0);
        Store.Job j = new Store.Job();
        j.key = UUID.randomUUID().toString().replace("-", ""); j.userId = r.user.id; j.name = name; j.paperId = paperId; j.items = items;
        j.templateId = t.get("templateId").getAsInt(); j.watermark = !st.vip(r.user);
        r.user.printCfg.put("template" + t.get("type").getAsInt(), j.templateId);
        r.user.printCfg.put("printType", t.get("type").getAsInt());
        st.jobs.put(j.key, j);
        boolean b5 = "B5".equals(t.get("pageSizeType").getAsString()) && !Boolean.TRUE.equals(cfg(st, r.user).get("printB5ToA4")), area = t.get("answerArea").getAsBoolean();
        st.worker.submit(() -> {
            try {
                byte[] pdf = Media.pdf(name, items, b5, area, j.watermark);
                synchronized (st) { j.pdfUrl = st.put(pdf, "application/pdf"); j.done = true; }
                System.out.println("[print] " + name + ": " + items.size() + " items -> " + j.pdfUrl);
            } catch (Exception e) { synchronized (st) { j.error = String.valueOf(e); } }
        });
        List<Object> plist = new ArrayList<>(); int i = 0;
        for (Map<String, Object> it : items) if (it.get("problemId") != null) {
            Store.Problem p = st.problems.get((int) it.get("problemId"));
            plist.add(m("problemId", "" + p.id, "question", p.imgUrl, "answer", p.answer, "tags", m("problemNo", "" + ++i, "source", p.tags.getOrDefault("problemSource", ""),
                    "mastery", p.tags.getOrDefault("mastery", ""), "rightWrongCount", "0/1")));
        }
        return m("fileKey", j.key, "fileName", name + ".pdf", "paperId", paperId == null ? null : "" + paperId, "paperName", name, "title", name,
                "needPrintSuccessConfirm", true, "hasPrinterConfig", r.user.printers.containsKey(j.templateId), "imageToTextAvailable", false,
                "aiOptimizeAvailable", false, "aiOptimizableCount", 0, "aiOptimizedCount", 0, "aiOptimizeFailedCount", 0, "problemList", plist);
    }
}
