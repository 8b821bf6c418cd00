// Local stand-in for the app's backend: accounts, tokens, SMS codes and per-user state, in memory.
package com.bh.gpcs.server;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.bh.gpcs.server.LocalServer.map;

/** All mutable server state. Callers hold the Store's lock (LocalServer serialises requests on it). */
final class Store {

    static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    static final long SMS_RESEND_MS = 60_000, SMS_VALID_MS = 5 * 60_000;
    static final long TOKEN_VALID_MS = 30L * 24 * 3600_000;
    static final int MAX_COMPARE = 4, MAX_HISTORY = 200;

    static final class User {
        final String id;
        String mobile = "", wechatId = "", nickname = "", avatar = "";
        int noticeSwitch;
        final Map<String, Favorite> favorites = new LinkedHashMap<>();
        final List<Browse> history = new ArrayList<>();        // oldest first
        final Set<String> compare = new LinkedHashSet<>();     // insertion order, at most MAX_COMPARE
        final Set<String> subscriptions = new LinkedHashSet<>(); // upcoming item ids

        User(String id) { this.id = id; }
    }

    /** seq orders entries (newest = highest) and serves as the lastId of lastId-paged lists. */
    record Favorite(long seq, String skuId, long price, long time) {}

    record Browse(long seq, String skuId, long time) {}

    record Session(String userId, String deviceId, int channel, long expiresAt) {}

    private record Sms(String code, long sentAt) {}

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Sms> sms = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextUserId = 10001, nextSeq = 1;

    long nextSeq() { return nextSeq++; }

    // ---------------------------------------------------------------- tokens

    /** The user a token belongs to, or null for a blank, unknown or expired token. */
    User userByToken(String token) {
        Session s = token == null ? null : sessions.get(token);
        if (s == null) return null;
        if (s.expiresAt() < System.currentTimeMillis()) {
            sessions.remove(token);
            return null;
        }
        return users.get(s.userId());
    }

    User userById(String id) { return users.get(id); }

    /** Issues a new token for the user. channel: 1 = SMS, 2 = WeChat, 3 = one-tap. */
    String newToken(User u, String deviceId, int channel) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(u.id, deviceId, channel, System.currentTimeMillis() + TOKEN_VALID_MS));
        return token;
    }

    // ---------------------------------------------------------------- SMS

    /** Sends a code unless one under a minute old exists and resend is 0. Returns 1 = sent, 2 = earlier one valid. */
    int sendSms(String mobile, boolean resend) {
        Sms last = sms.get(mobile);
        long now = System.currentTimeMillis();
        if (last != null && !resend && now - last.sentAt() < SMS_RESEND_MS) return 2;
        String code = String.format("%04d", random.nextInt(10_000));
        sms.put(mobile, new Sms(code, now));
        System.out.println("SMS code for " + mobile + ": " + code);
        return 1;
    }

    String lastSmsCode(String mobile) {
        Sms s = sms.get(mobile);
        return s == null ? null : s.code();
    }

    /** Checks and consumes the code last sent to the mobile. */
    void checkSms(String mobile, String code) {
        Sms s = sms.get(mobile);
        if (s == null || !s.code().equals(code)) throw new ApiError(40001, "验证码错误");
        if (System.currentTimeMillis() - s.sentAt() > SMS_VALID_MS) throw new ApiError(40001, "验证码已过期，请重新获取");
        sms.remove(mobile);
    }

    // ---------------------------------------------------------------- accounts

    private User create() {
        User u = new User(String.valueOf(nextUserId++));
        users.put(u.id, u);
        return u;
    }

    private User find(Predicate<User> test) {
        return users.values().stream().filter(test).findFirst().orElse(null);
    }

    /** The account of a mobile, created on first login. */
    User byMobile(String mobile) {
        User u = find(x -> x.mobile.equals(mobile));
        if (u == null) {
            u = create();
            u.mobile = mobile;
            u.nickname = "用户" + mobile.substring(7);
        }
        return u;
    }

    /** The account of a WeChat identity, created on first login (then without a mobile). */
    User byWechat(String wechatId) {
        User u = find(x -> x.wechatId.equals(wechatId));
        if (u == null) {
            u = create();
            u.wechatId = wechatId;
            u.nickname = "微信用户" + u.id.substring(u.id.length() - 4);
        }
        return u;
    }

    /** Mobile the one-tap SDK token stands for: the 11-digit number inside it, else one derived from it. */
    static String mobileOfOneTapToken(String accessToken) {
        Matcher m = Pattern.compile("1\\d{10}").matcher(accessToken);
        return m.find() ? m.group() : String.format("199%08d", Math.floorMod(accessToken.hashCode(), 100_000_000));
    }

    /**
     * Binds a mobile to the user. If another account already owns the mobile and has no WeChat, the
     * WeChat identity moves to that account and the caller's account is dropped; the account returned
     * is the one the client must switch to.
     */
    User bindMobile(User u, String mobile) {
        User owner = find(x -> x.mobile.equals(mobile));
        if (owner == null || owner == u) {
            u.mobile = mobile;
            return u;
        }
        if (!owner.wechatId.isEmpty() || u.wechatId.isEmpty()) throw new ApiError(40008, "该手机号已绑定其他账号");
        owner.wechatId = u.wechatId;
        delete(u);
        return owner;
    }

    void bindWechat(User u, String wechatId) {
        User owner = find(x -> x.wechatId.equals(wechatId));
        if (owner != null && owner != u) throw new ApiError(40009, "该微信已绑定其他账号");
        u.wechatId = wechatId;
    }

    /** Deletes the account and every token of it. */
    void delete(User u) {
        users.remove(u.id);
        sessions.values().removeIf(s -> s.userId().equals(u.id));
    }

    /** UserModel as the app reads it. */
    Map<String, Object> userModel(User u, String token) {
        Session s = sessions.get(token);
        String expires = s == null ? "" : LocalDateTime.ofInstant(Instant.ofEpochMilli(s.expiresAt()),
                ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        return map("userId", u.id, "mobile", u.mobile, "mobileArea", "+86", "nickname", u.nickname,
                "avatar", u.avatar, "bindMobile", u.mobile.isEmpty() ? 0 : 1,
                "bindWechat", u.wechatId.isEmpty() ? 0 : 1,
                "userToken", map("token", token, "deviceId", s == null ? "" : s.deviceId(),
                        "channel", s == null ? 0 : s.channel(), "expireTime", expires));
    }

    // ---------------------------------------------------------------- browsing

    /** Records a visit; an earlier visit of the same SKU on the same day is replaced. */
    void recordBrowse(User u, String skuId) {
        long now = System.currentTimeMillis();
        LocalDate today = LocalDate.now();
        u.history.removeIf(b -> b.skuId().equals(skuId) && LocalDate.ofInstant(
                Instant.ofEpochMilli(b.time()), ZoneId.systemDefault()).equals(today));
        u.history.add(new Browse(nextSeq(), skuId, now));
        if (u.history.size() > MAX_HISTORY) u.history.remove(0);
    }
}
