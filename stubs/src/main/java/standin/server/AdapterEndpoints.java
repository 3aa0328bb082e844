/*
 * Part of the server stand-in (see StandInServer): the adapter endpoints, standing in for the SDK's real-name,
 * picture upload, QR-code login and gift-code servers. Every call names the signed-in account by "uid".
 */
package standin.server;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class AdapterEndpoints {

    /** A QR code issued to a device waiting to be signed in: scanned and confirmed by a signed-in account. */
    private static final class QrCode {
        final long issued = System.currentTimeMillis();
        Accounts.Account scannedBy;
        boolean confirmed;
    }

    /** How long a QR code can be scanned and confirmed. */
    static final long QR_LIFETIME_MS = 120_000;

    private static final Map<String, byte[]> PICTURES = new HashMap<>();
    private static final Map<String, QrCode> QR_CODES = new HashMap<>();
    private static final Map<String, String> USED_GIFT_CODES = new HashMap<>();

    private AdapterEndpoints() {
    }

    static void register() {
        // Without an ID number: the account's state; with one: verifies it and keeps the age worked out from it.
        // Refusals carry state (100 not verified, 101 ID number refused, with mode 1 format, 2 birth date,
        // 3 check digit) and the policy for an unverified account: login_mode "1" sign-in allowed, pay_mode "0"
        // no pay.
        StandInServer.register("service/user/realname", (params, body) -> {
            Accounts.Account account = account(params);
            if (account == null) {
                return refuse(401, "请先登录", null);
            }
            String id = params.get("id_number");
            if (id == null) {
                return account.age < 0 ? refuse(402, "未实名认证", realNameState(100, 0))
                        : ok("已实名认证", "{\"age\":" + account.age + "}");
            }
            int mode = idNumberFault(id);
            if (mode != 0) {
                return refuse(403, "身份证号码不正确", realNameState(101, mode));
            }
            account.realName = params.get("real_name");
            account.age = Period.between(birthDate(id), LocalDate.now()).getYears();
            return ok("实名认证成功", "{\"age\":" + account.age + "}");
        });

        // Multipart body with one picture part; keeps a PNG, JPEG or GIF and answers the URL it is served at.
        StandInServer.register("service/upload/picture", (params, body) -> {
            if (account(params) == null) {
                return refuse(401, "请先登录", null);
            }
            byte[] picture = filePart(body);
            String ext = picture == null ? null : pictureType(picture);
            if (ext == null) {
                return refuse(415, "只能上传PNG、JPEG或GIF图片", null);
            }
            String name;
            synchronized (PICTURES) {
                name = "p" + (PICTURES.size() + 1) + "." + ext;
                PICTURES.put(name, picture);
            }
            return ok("上传成功", "{\"url\":\"" + StandInServer.baseUrl() + "service/upload/file?name=" + name + "\"}");
        });
        StandInServer.register("service/upload/file", (params, body) -> {
            byte[] picture;
            synchronized (PICTURES) {
                picture = PICTURES.get(params.get("name"));
            }
            return picture == null ? new StandInServer.Answer(404, "text/plain", new byte[0])
                    : new StandInServer.Answer(200, "image/" + pictureType(picture), picture);
        });

        // QR login: the waiting device gets a code (create); the signed-in account scans and then confirms it.
        StandInServer.register("service/qrcode/create", (params, body) -> {
            String url = "welvaren://qrlogin?qrcode=" + UUID.randomUUID();
            synchronized (QR_CODES) {
                QR_CODES.put(url, new QrCode());
            }
            return ok("", "{\"qr_url\":\"" + url + "\"}");
        });
        StandInServer.register("service/qrcode/scan", (params, body) -> {
            Accounts.Account account = account(params);
            if (account == null) {
                return refuse(401, "请先登录", null);
            }
            QrCode qr = liveQrCode(params.get("qr_url"));
            if (qr == null || qr.confirmed) {
                return refuse(404, "二维码无效或已过期", null);
            }
            qr.scannedBy = account;
            return ok("扫描成功", "{}");
        });
        StandInServer.register("service/qrcode/confirm", (params, body) -> {
            Accounts.Account account = account(params);
            QrCode qr = liveQrCode(params.get("qr_url"));
            if (account == null || qr == null || qr.scannedBy != account || qr.confirmed) {
                return refuse(404, "请先扫描有效的二维码", null);
            }
            qr.confirmed = true;
            return ok("登录成功", "{\"uid\":" + account.uid + "}");
        });

        // A gift code is accepted once, for a role on a server.
        StandInServer.register("service/gift/code", (params, body) -> {
            Accounts.Account account = account(params);
            if (account == null) {
                return refuse(401, "请先登录", null);
            }
            String code = params.get("giftcode");
            if (code == null || code.isEmpty()) {
                return refuse(400, "请输入礼包码", null);
            }
            synchronized (USED_GIFT_CODES) {
                if (USED_GIFT_CODES.containsKey(code)) {
                    return refuse(409, "礼包码已被使用", null);
                }
                USED_GIFT_CODES.put(code, account.uid + "/" + params.get("server_id") + "/" + params.get("role_name"));
            }
            return ok("兑换成功", "{}");
        });
    }

    private static Accounts.Account account(Map<String, String> params) {
        try {
            return Accounts.byUid(Integer.parseInt(params.get("uid")));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static QrCode liveQrCode(String url) {
        synchronized (QR_CODES) {
            QrCode qr = url == null ? null : QR_CODES.get(url);
            return qr == null || System.currentTimeMillis() - qr.issued > QR_LIFETIME_MS ? null : qr;
        }
    }

    /** 0 for a valid 18-digit PRC ID number, else 1 format, 2 birth date, 3 check digit. */
    static int idNumberFault(String id) {
        if (!id.matches("\\d{17}[\\dX]")) {
            return 1;
        }
        try {
            if (birthDate(id).isAfter(LocalDate.now())) {
                return 2;
            }
        } catch (RuntimeException e) {
            return 2;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17) ? 0 : 3;
    }

    private static LocalDate birthDate(String id) {
        return LocalDate.parse(id.substring(6, 14),
                DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
    }

    private static String realNameState(int state, int mode) {
        return "{\"state\":" + state + (state == 101 ? ",\"mode\":" + mode : "")
                + ",\"login_mode\":\"1\",\"pay_mode\":\"0\"}";
    }

    /** The bytes of the first part of a multipart body: after its blank line, up to the closing boundary. */
    private static byte[] filePart(byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int lineEnd = text.indexOf("\r\n");
        int start = text.indexOf("\r\n\r\n");
        int end = lineEnd < 0 ? -1 : text.indexOf("\r\n" + text.substring(0, lineEnd), start);
        return start < 0 || end < 0 ? null : text.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String pictureType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "png";
        }
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8 && (b[2] & 0xff) == 0xff) {
            return "jpeg";
        }
        return b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F' && b[3] == '8' ? "gif" : null;
    }

    private static StandInServer.Answer ok(String msg, String data) {
        return StandInServer.Answer.json("{\"code\":200,\"msg\":\"" + msg + "\",\"data\":" + data + "}");
    }

    private static StandInServer.Answer refuse(int code, String msg, String data) {
        return StandInServer.Answer.json("{\"code\":" + code + ",\"msg\":\"" + msg + "\""
                + (data == null ? "" : ",\"data\":" + data) + "}");
    }
}
