package stubserver;

/*
 * State of the backend stand-in (api.php), in memory only: the seed read from data.json (company,
 * accounts, configs) with its catalogue, each client account's cart, the outstanding login keys,
 * the open sessions (skey -> account) and each account's login log. Nothing is written back to
 * the file.
 */

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Store {

    static final String EXPIRED_CODE = "119";
    static final String EXPIRED_MSG = "登录已失效，请重新登录";

    final JsonObject seed;
    private final SecureRandom random = new SecureRandom();
    private final Set<String> keys = new HashSet<>();
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, List<JsonObject>> loginLogs = new HashMap<>();
    final Catalogue catalogue;
    private final Map<String, Cart> carts = new HashMap<>();
    /** accounts_id -> ids of the goods the account follows (goods detail and cart). */
    private final Map<String, Set<String>> follows = new HashMap<>();
    /** State of the areas that keep theirs as JSON (PayActions: "pay"). */
    final Map<String, JsonObject> states = new HashMap<>();

    /** A client account's cart: lines by cart key, the csrf token and a version moved on by each change. */
    static class Cart {
        final Map<String, JsonObject> lines = new LinkedHashMap<>();
        String token;
        int version = 1;
    }

    Store(String dataFile) throws IOException {
        try (Reader in = new InputStreamReader(new FileInputStream(dataFile), "UTF-8")) {
            seed = new JsonParser().parse(in).getAsJsonObject();
        }
        catalogue = new Catalogue(seed);
    }

    JsonObject company() {
        return seed.getAsJsonObject("company");
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return String.format("%0" + bytes * 2 + "x", new BigInteger(1, b));
    }

    String newKey() {
        String key = randomHex(16);
        keys.add(key);
        return key;
    }

    /** True when pass = encrypt(password, k) for an outstanding key k, which is then used up. */
    boolean useKey(String pass, String password) {
        for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {
            if (pass.equalsIgnoreCase(md5(md5(password) + it.next()))) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    JsonObject account(String name) {
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            if (name.equals(str(e.getAsJsonObject(), "accounts_name"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    String openSession(JsonObject account) {
        String skey = randomHex(16);
        sessions.put(skey, account);
        return skey;
    }

    /** The account of val's skey; type "client"/"manager", or null for either. Else answers 119. */
    JsonObject session(JsonObject val, String type) {
        JsonObject account = sessions.get(str(val, "skey"));
        if (account == null || (type != null && !type.equals(str(account, "type")))) {
            throw new ApiServer.ApiError(EXPIRED_CODE, EXPIRED_MSG);
        }
        return account;
    }

    void endSession(String skey) {
        sessions.remove(skey);
    }

    List<JsonObject> loginLog(JsonObject account) {
        String id = str(account, "accounts_id");
        if (!loginLogs.containsKey(id)) {
            loginLogs.put(id, new ArrayList<JsonObject>());
        }
        return loginLogs.get(id);
    }

    Cart cart(JsonObject account) {
        String id = str(account, "accounts_id");
        if (!carts.containsKey(id)) {
            Cart cart = new Cart();
            cart.token = randomHex(8);
            carts.put(id, cart);
        }
        return carts.get(id);
    }

    Set<String> follows(JsonObject account) {
        return follows.computeIfAbsent(str(account, "accounts_id"), k -> new LinkedHashSet<>());
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
