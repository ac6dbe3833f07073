// Stand-in for the backend the module calls: an in-memory gateway on 127.0.0.1, seeded from
// personal-stub-data.json (class path root). POST /api/{functionId} with a JSON body of params and
// the login pin in the "pin" header (or a "pin" param) answers {"code":0|failure, "msg", "data"};
// POST /1/... takes a multipart image and answers {"id":1, "msg": reference}; GET /img/{reference}
// serves stored images (uploads, seeded references such as the signed agreement, generated QR PNGs).
package com.jd.dh.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jd.dh.common.GradleConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Serves the module's gateway calls from in-memory maps keyed by login pin. start loads the seed,
 * clears every map and points personal.host at the server. handle runs under the class lock and
 * routes each request to an image lookup, an api call or an upload. State lasts only while the
 * process runs and is rebuilt from the seed on each start. failNext forces one failing reply,
 * lastBody reads the params sent, and passAudits clears the audits recorded by
 * updateDoctorByPinWithAudit.
 */
public final class StubBackend {

    private static final Gson GSON = new Gson();
    private static final List<String> TEXT = Arrays.asList("name", "idCard", "img", "adept", "introduction",
            "titleName", "firstDepartmentName", "secondDepartmentName", "hospitalName");
    private static final List<String> NUMBER = Arrays.asList("titleId", "professionType", "firstDepartmentId",
            "secondDepartmentId", "hospitalId", "affiliationBelong");
    /** Audit item code -> the doctor field it changes: 1 avatar, 2 title, 3 department, 4 hospital, 6 licence, 12 agency. */
    private static final Map<Integer, String> ITEM_FIELD = Map.of(1, "img", 2, "titleName", 3, "secondDepartmentName",
            4, "hospitalName", 6, "practiceTimeStr", 12, "affiliationBelongName");

    private static HttpServer server;
    private static String base;
    private static JsonObject seed;
    private static final Map<String, JsonObject> doctors = new HashMap<>();
    private static final Map<String, List<JsonObject>> audits = new HashMap<>();
    private static final Map<String, byte[]> images = new HashMap<>();
    private static final Map<String, JsonObject> failures = new HashMap<>();
    private static final Map<String, String> lastBodies = new HashMap<>();

    private StubBackend() {
    }

    public static String start() throws IOException {
        return start(0);
    }

    /**
     * Starts on the port (0: any free one) with the seed data, and points the module at it
     * (system property personal.host, GradleConfig.networkHost). Returns the base URL, ending with "/".
     */
    public static synchronized String start(int port) throws IOException {
        stop();
        seed = JsonParser.parseReader(new InputStreamReader(StubBackend.class.getClassLoader()
                .getResourceAsStream("personal-stub-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        doctors.clear();
        audits.clear();
        images.clear();
        failures.clear();
        lastBodies.clear();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("doctors").entrySet()) {
            JsonObject doctor = e.getValue().getAsJsonObject().deepCopy();
            doctors.put(e.getKey(), doctor);
            // Seeded references get generated PNGs, so avatar, licence and agreement links resolve
            // under /img/. A missing field joins in as the text "null", which is skipped.
            for (String ref : (str(doctor, "img") + "," + str(doctor, "practiceImgUrl") + "," + str(doctor, "agreementImg")).split(",")) {
                if (!ref.isEmpty() && !ref.equals("null")) images.put(ref, png(ref));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StubBackend::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("personal.host", base);
        GradleConfig.networkHost = base;
        return base;
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** The next call of functionId ("upload" for the image upload) answers this failure code and msg. */
    public static synchronized void failNext(String functionId, int code, String msg) {
        JsonObject failure = new JsonObject();
        failure.addProperty("code", code);
        failure.addProperty("msg", msg);
        failures.put(functionId, failure);
    }

    /** The JSON params of the last call of functionId, or null. */
    public static synchronized String lastBody(String functionId) {
        return lastBodies.get(functionId);
    }

    /** Ends the pin's pending audits (the audited changes are already stored). */
    public static synchronized void passAudits(String pin) {
        audits.remove(pin);
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] out = null;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("/img/")) {
            out = images.get(path.substring(5));
            type = "image/png";
        } else if (path.startsWith("/api/")) {
            String functionId = path.substring(5);
            JsonObject params = body.length == 0 ? new JsonObject()
                    : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            lastBodies.put(functionId, params.toString());
            // A failure set by failNext is used up here and answers before the pin check.
            JsonObject failure = failures.remove(functionId);
            String pin = params.has("pin") ? params.get("pin").getAsString() : exchange.getRequestHeaders().getFirst("pin");
            out = GSON.toJson(failure != null ? reply(failure.get("code").getAsInt(), failure.get("msg").getAsString(), null)
                    : pin == null ? reply(3, "未登录", null) : call(functionId, params, pin)).getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/1/") && "POST".equals(exchange.getRequestMethod())) {
            out = GSON.toJson(upload(exchange.getRequestHeaders().getFirst("Content-Type"), body)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        if (out != null) exchange.getResponseBody().write(out);
        exchange.close();
    }

    private static JsonObject reply(int code, String msg, Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return reply;
    }

    private static JsonObject call(String functionId, JsonObject p, String pin) {
        JsonObject doctor = doctors.get(pin);
        List<JsonObject> pending = audits.computeIfAbsent(pin, k -> new ArrayList<>());
        switch (functionId) {
            case "amos_saas_getDoctorInfo":
                return reply(0, "success", doctor == null ? null : withQrCode(doctor));
            case "amos_saas_getBaseDoctorInfo":
                if (doctor == null) return reply(0, "success", null);
                JsonObject info = doctor.deepCopy();
                info.addProperty("professionName", professionName(doctor));
                return reply(0, "success", info);
            case "amos_saas_getDoctorUpdateAuditUnPassInfo":
                return reply(0, "success", GSON.toJsonTree(pending));
            case "amos_saas_getDoctorUpdateAuditWaitInfo":
                int item = p.get("modifiedItem").getAsInt();
                return reply(0, "success", pending.stream().anyMatch(a -> a.get("modifiedItem").getAsInt() == item));
            case "amos_saas_queryAllProfessionDepart":
                return reply(0, "success", seed.get("professions"));
            case "amos_saas_queryProfessionList":
                JsonArray professions = new JsonArray();
                seed.getAsJsonArray("professions").forEach(e -> professions.add(e.getAsJsonObject().get("professionInfoDto")));
                return reply(0, "success", professions);
            case "amos_saas_queryTitleByProfession":
                JsonElement titles = seed.getAsJsonObject("titles").get(p.get("professionType").getAsString());
                return reply(0, "success", titles == null ? new JsonArray() : titles);
            case "amos_saas_queryHospitalByName":
                JsonArray hospitals = new JsonArray();
                String name = p.get("hospitalName").getAsString();
                seed.getAsJsonArray("hospitals").forEach(h -> {
                    if (str(h.getAsJsonObject(), "hospitalName").contains(name)) hospitals.add(h);
                });
                return reply(0, "success", hospitals);
            case "amos_saas_queryAffiliationList":
                JsonArray all = seed.getAsJsonArray("affiliations");
                int size = p.get("pageSize").getAsInt();
                // pageIndex starts at 1. For example, pageIndex 2 with pageSize 10 returns
                // affiliations 10 to 19, and a page past the end is empty.
                int from = (p.get("pageIndex").getAsInt() - 1) * size;
                JsonArray page = new JsonArray();
                for (int i = from; i < Math.min(all.size(), from + size); i++) page.add(all.get(i));
                return reply(0, "success", page);
            case "amos_saas_saveDoctorBaseInfo":
                if (doctor == null) {
                    // A new doctor gets one more than the largest stored id, or 1001 when none is
                    // stored. Its platformId is that id plus 4000.
                    long id = 1 + doctors.values().stream().mapToLong(d -> d.get("id").getAsLong()).max().orElse(1000);
                    doctor = new JsonObject();
                    doctor.addProperty("id", id);
                    doctor.addProperty("doctorId", id);
                    doctor.addProperty("platformId", id + 4000);
                    doctor.addProperty("pin", pin);
                    doctors.put(pin, doctor);
                }
                apply(doctor, p);
                return reply(0, "success", true);
            case "amos_saas_updateDoctorInfo":
                if (doctor == null) return reply(1, "医生信息不存在", null);
                apply(doctor, p);
                JsonObject attestation = new JsonObject();
                attestation.addProperty("doctorPracticeAttestation", true);
                return reply(0, "success", attestation);
            case "amos_saas_updateDoctorByPinWithAudit":
                if (doctor == null) return reply(1, "医生信息不存在", null);
                // Only one audit item is recorded per call, chosen by the first of these params
                // present. Params with both img and titleId record item 1, yet apply still stores
                // both fields.
                int code = p.has("img") ? 1 : p.has("titleId") ? 2 : p.has("secondDepartmentId") ? 3
                        : p.has("hospitalId") ? 4 : p.has("practiceTime") ? 6 : p.has("affiliationBelong") ? 12 : 0;
                if (code == 0) return reply(1, "没有可提交的修改", null);
                JsonObject audit = new JsonObject();
                audit.addProperty("modifiedItem", code);
                audit.addProperty("beforeUpdateValue", str(doctor, ITEM_FIELD.get(code)));
                apply(doctor, p);
                audit.addProperty("afterUpdateValue", str(doctor, ITEM_FIELD.get(code)));
                audit.addProperty("auditStatus", 0);
                // Replacing a pending audit of the same item keeps at most one pending entry per
                // item.
                pending.removeIf(a -> a.get("modifiedItem").getAsInt() == code);
                pending.add(audit);
                return reply(0, "success", true);
            case "amos_saas_queryDoctorQrCode":
                if (doctor == null) return reply(1, "医生信息不存在", null);
                return reply(0, "success", qrCode(doctor));
            case "amos_saas_queryAgreementHandWritten":
                if (doctor == null) return reply(1, "医生信息不存在", null);
                // The signed agreement's image, or an empty link while the doctor has signed none.
                String signed = str(doctor, "agreementImg");
                JsonObject agreement = new JsonObject();
                agreement.addProperty("agreementHandWrittenImg", signed == null ? "" : base + "img/" + signed);
                return reply(0, "success", agreement);
            default:
                return reply(404, "unknown functionId " + functionId, null);
        }
    }

    /** Stores the params the doctor profile knows, under the profile's field names. */
    private static void apply(JsonObject doctor, JsonObject p) {
        for (Map.Entry<String, JsonElement> e : p.entrySet()) {
            if (e.getValue().isJsonNull()) continue;
            if (TEXT.contains(e.getKey())) doctor.add(e.getKey(), e.getValue());
            // A numeric param may arrive as a string or a number and is stored as a long. A
            // non-numeric value throws NumberFormatException.
            if (NUMBER.contains(e.getKey())) doctor.addProperty(e.getKey(), Long.parseLong(e.getValue().getAsString()));
        }
        if (p.has("practiceTime")) doctor.add("practiceTimeStr", p.get("practiceTime"));
        // qualificationsTime is applied after practiceTime, so it wins when both are sent.
        if (p.has("qualificationsTime")) doctor.add("practiceTimeStr", p.get("qualificationsTime"));
        if (p.has("practiceTime") && p.has("attachmentImg")) doctor.add("practiceImgUrl", p.get("attachmentImg"));
        if (p.has("baseDoctorImgDTO") && p.getAsJsonObject("baseDoctorImgDTO").has("qualificationsImgList")) {
            List<String> refs = new ArrayList<>();
            p.getAsJsonObject("baseDoctorImgDTO").getAsJsonArray("qualificationsImgList").forEach(r -> refs.add(r.getAsString()));
            doctor.addProperty("practiceImgUrl", String.join(",", refs));
        }
        if (p.has("affiliationBelong")) {
            seed.getAsJsonArray("affiliations").forEach(a -> {
                if (a.getAsJsonObject().get("code").getAsLong() == doctor.get("affiliationBelong").getAsLong()) {
                    doctor.add("affiliationBelongName", a.getAsJsonObject().get("name"));
                }
            });
        }
        if (p.has("professionType")) {
            JsonObject profession = new JsonObject();
            profession.add("professionType", doctor.get("professionType"));
            profession.addProperty("professionName", professionName(doctor));
            JsonArray list = new JsonArray();
            list.add(profession);
            doctor.add("professionInfoList", list);
        }
    }

    private static String professionName(JsonObject doctor) {
        for (JsonElement e : seed.getAsJsonArray("professions")) {
            JsonObject dto = e.getAsJsonObject().getAsJsonObject("professionInfoDto");
            if (doctor.has("professionType") && dto.get("professionType").getAsInt() == doctor.get("professionType").getAsInt()) {
                return str(dto, "professionName");
            }
        }
        return null;
    }

    private static JsonObject withQrCode(JsonObject doctor) {
        JsonObject info = doctor.deepCopy();
        JsonObject qr = new JsonObject();
        qr.addProperty("codeUrl", image("qr/" + str(doctor, "id") + ".png"));
        info.add("qrCodeForDoctorDto", qr);
        return info;
    }

    /** The DoctorQRCodeResp of a doctor. */
    private static JsonObject qrCode(JsonObject d) {
        JsonObject r = new JsonObject();
        r.addProperty("doctorId", str(d, "id"));
        r.addProperty("doctorName", str(d, "name"));
        r.addProperty("headerTile", String.format(seed.get("qrHeader").getAsString(), str(d, "name")));
        r.addProperty("doctorTitleId", str(d, "titleId"));
        r.addProperty("doctorTitleName", str(d, "titleName"));
        r.addProperty("hospitalName", str(d, "hospitalName"));
        r.addProperty("firstDepartId", str(d, "firstDepartmentId"));
        r.addProperty("firstDepartName", str(d, "firstDepartmentName"));
        r.addProperty("secondDepartId", str(d, "secondDepartmentId"));
        r.addProperty("secondDepartName", str(d, "secondDepartmentName"));
        JsonObject code = new JsonObject();
        code.addProperty("codeType", 1);
        code.addProperty("codeUrl", image("qr/" + str(d, "id") + ".png"));
        code.addProperty("doctorId", str(d, "id"));
        JsonArray codes = new JsonArray();
        codes.add(code);
        r.add("qrCodeForDoctorDto", codes);
        JsonArray affiliations = new JsonArray();
        if (d.has("affiliationBelong")) {
            JsonObject a = new JsonObject();
            a.addProperty("id", str(d, "id"));
            a.add("affiliation", d.get("affiliationBelong"));
            a.add("affiliationName", d.get("affiliationBelongName"));
            affiliations.add(a);
        }
        r.add("doctorAffiliationDto", affiliations);
        return r;
    }

    /** Stores one uploaded multipart file and answers its reference. */
    private static JsonObject upload(String contentType, byte[] body) {
        JsonObject reply = new JsonObject();
        JsonObject failure = failures.remove("upload");
        if (failure != null) {
            reply.add("id", failure.get("code"));
            reply.add("msg", failure.get("msg"));
            return reply;
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        // Only the first multipart part is stored: its data runs from the first blank line to the
        // next boundary line.
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9);
        int start = text.indexOf("\r\n\r\n") + 4;
        int end = text.indexOf("\r\n--" + boundary, start);
        Matcher name = Pattern.compile("filename=\"[^\"]*?(\\.\\w+)?\"").matcher(text.substring(0, start));
        String ext = name.find() && name.group(1) != null ? name.group(1) : ".jpg";
        // Numbering follows the stored image count, so with two images stored a file without an
        // extension becomes upload/3.jpg.
        String ref = "upload/" + (images.size() + 1) + ext;
        images.put(ref, Arrays.copyOfRange(body, start, end));
        reply.addProperty("id", 1);
        reply.addProperty("msg", ref);
        return reply;
    }

    /** The reference of a generated image, made on first use. */
    private static String image(String ref) {
        images.computeIfAbsent(ref, StubBackend::png);
        return ref;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** A 64x64 grey PNG of 8x8 black and white cells drawn from the text. */
    private static byte[] png(String text) {
        // Seeding with the text's hash draws the same pattern for the same reference every time.
        Random random = new Random(text.hashCode());
        boolean[] cells = new boolean[64];
        for (int i = 0; i < cells.length; i++) cells[i] = random.nextBoolean();
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 64; y++) {
            raw.write(0);
            for (int x = 0; x < 64; x++) raw.write(cells[y / 8 * 8 + x / 8] ? 0 : 255);
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(zipped)) {
            raw.writeTo(deflater);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(64).putInt(64).put((byte) 8).array());
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(name);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
