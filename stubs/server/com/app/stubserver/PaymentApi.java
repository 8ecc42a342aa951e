// Part of the API server stand-in (see ApiServer): payment gateway orders, their callback and the PayU hash; seed data data/payments.json.
package com.app.stubserver;

import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A recharge (wallet_recharge_sdk) opens an order with what the chosen gateway's screen reads; the callback
 * (wallet_callback) is the gateway's confirmation: it credits a known, paid order's amount once. Pages
 * (payment_page_&lt;order&gt;) stand for a gateway's payment page. No gateway stand-in takes a payment unless a
 * test sets gatewaysPay: till then pages offer no payment and the callback credits nothing.
 */
public class PaymentApi {
    private static final Map<ApiServer, PaymentApi> AREAS = Collections.synchronizedMap(new WeakHashMap<>());
    private static final String RUPEE = "\u20B9";

    /** Test hooks: each gateway's seed settings (limits, PHONEPE phonePeType...), and whether the gateways take payment. */
    public final JsonObject gateways;
    public volatile boolean gatewaysPay;
    private final ApiServer server;
    private final JsonObject seed = ApiServer.seed("payments");
    private final String salt = seed.get("salt").getAsString();
    private final Map<String, Order> orders = new HashMap<>();

    private static class Order {
        final UserState user;
        final float amount;
        boolean credited;

        Order(UserState user, float amount) {
            this.user = user;
            this.amount = amount;
        }
    }

    private PaymentApi(ApiServer server) {
        this.server = server;
        gateways = seed.getAsJsonObject("gateways");
    }

    public static void register(ApiServer s) {
        PaymentApi api = new PaymentApi(s);
        AREAS.put(s, api);
        s.on("wallet_recharge_sdk", api::recharge);
        s.on("wallet_callback", call -> api.callback(call.body()));
        s.on("payu_payment_hash", call -> {
            call.requireUser();
            return ApiServer.ok(sha("SHA-512", text(call.body(), "hashData") + api.salt + text(call.body(), "CP_POST_SALT")));
        });
    }

    public static PaymentApi of(ApiServer s) {
        return AREAS.get(s);
    }

    private Object recharge(ApiServer.Call call) throws ApiServer.ApiError {
        UserState user = call.requireUser();
        JsonObject body = call.body(), u = user.json;
        String method = text(body, "paymentmethod");
        JsonObject gw = gateways.getAsJsonObject(method);
        if (gw == null) throw ApiServer.error("This payment method is not available");
        float amount = body.has("amount") ? body.get("amount").getAsFloat() : 0;
        if (amount < gw.get("min").getAsFloat() || amount > gw.get("max").getAsFloat())
            throw ApiServer.error("Amount must be between " + RUPEE + text(gw, "min") + " and " + RUPEE + text(gw, "max"));
        String orderId = "ORDER" + (1001 + orders.size());
        orders.put(orderId, new Order(user, amount));
        String amt = String.format(Locale.ROOT, "%.2f", amount), api = server.baseUrl() + "api/";
        String page = api + "payment_page_" + orderId, callback = api + "wallet_callback";
        String upi = "upi://pay?pa=" + text(seed, "vpa") + "&pn=" + URLEncoder.encode(text(seed, "merchant_name"), StandardCharsets.UTF_8)
                + "&tr=" + orderId + "&am=" + amt + "&cu=INR";
        server.on("payment_page_" + orderId, c -> page(orderId, amt));
        JsonObject d = new JsonObject();
        put(d, "callback_url", callback);
        switch (method) {
            case "CASHFREE":
                put(d, "orderId", orderId, "cftToken", "session_" + sha("SHA-256", orderId + salt),
                        "paymentStage", text(gw, "paymentStage"), "newCashFree", text(body, "new_cashfree"));
                break;
            case "PAYTM":
                put(d, "orderid", orderId, "mid", text(gw, "mid"), "txnToken", sha("SHA-256", text(gw, "mid") + orderId + salt),
                        "amount", amt, "paytm_callback_url", callback, "paytm_payment_page_url", page);
                break;
            case "PAYU": {
                String key = text(gw, "key"), credential = key + ":" + user.id(), name = text(u, "firstname"), email = text(u, "email");
                put(d, "payu_key", key, "trans_id", orderId, "amount", amt, "product_info", "Wallet deposit", "cus_name", name,
                        "cus_email", email, "cus_phone", text(u, "phone"), "payu_surl", callback, "payu_furl", page,
                        "cus_credential", credential, "cus_token", "", "payu_udf1", "", "payu_udf2", "", "payu_udf3", "",
                        "payu_udf4", "", "payu_udf5", "",
                        "paymentHash", sha("SHA-512", key + "|" + orderId + "|" + amt + "|Wallet deposit|" + name + "|" + email + "|||||||||||" + salt));
                d.addProperty("is_prod", false);
                String[][] commands = {{"vasForMobileSdkHash", "vas_for_mobile_sdk", "default"},
                        {"paymentRelatedDetailsHash", "payment_related_details_for_mobile_sdk", credential},
                        {"deletePaymentInstrument", "delete_payment_instrument", credential},
                        {"getPaymentInstrument", "get_payment_instrument", credential},
                        {"getPaymentDetails", "get_payment_details", credential},
                        {"eligibleBinsForEMI", "eligibleBinsForEMI", "default"},
                        {"getEmiAmountAccordingToInterest", "getEmiAmountAccordingToInterest", amt}};
                for (String[] c : commands) put(d, c[0], sha("SHA-512", key + "|" + c[1] + "|" + c[2] + "|" + salt));
                break;
            }
            case "PAYNIMO": {
                JsonObject consumer = new JsonObject(), options = new JsonObject();
                String merchantId = text(gw, "merchantId");
                put(consumer, "merchantId", merchantId, "txnId", orderId, "totalAmount", amt, "consumerId", "c" + user.id(),
                        "consumerMobileNo", text(u, "phone"), "consumerEmailId", text(u, "email"),
                        "token", sha("SHA-256", merchantId + "|" + orderId + "|" + amt + "|" + salt));
                options.add("consumerData", consumer);
                put(d, "reqJson", options.toString());
                break;
            }
            case "PHONEPE": {
                String type = text(body, "INSTRUMENT_TYPE"), app = text(body, "INSTRUMENT_TARGETAPP");
                JsonObject payload = new JsonObject(), instrument = new JsonObject();
                put(instrument, "type", type, "targetApp", app);
                put(payload, "merchantId", text(gw, "merchantId"), "merchantTransactionId", orderId,
                        "merchantUserId", "U" + user.id(), "callbackUrl", callback);
                payload.addProperty("amount", Math.round(amount * 100));
                payload.add("paymentInstrument", instrument);
                String base64 = Base64.getEncoder().encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8));
                put(d, "merchantTransactionId", orderId, "base64Body", base64, "X_VERIFY", sha("SHA-256", base64 + "/pg/v1/pay" + salt) + "###1",
                        "apiEndPoint", "/pg/v1/pay", "targetType", type, "targetApp", app,
                        "intentUrlResponse", "UPI_INTENT".equals(type) ? upi : page, "phonePeType", text(gw, "phonePeType"));
                break;
            }
            case "PLANETC":
                put(d, "merchantTransactionId", orderId, "targetApp", text(body, "INSTRUMENT_TARGETAPP"), "intentUrlResponse", upi);
                break;
            default: // EASEBUZZ, RAZORPAY: no SDK, the gateway's page
                put(d, "payment_url", page);
        }
        return ApiServer.ok(d);
    }

    /** Body {orderId}, or Worldline's {msg: "status|...|txnId", merchant_code}. */
    private Object callback(JsonObject body) throws ApiServer.ApiError {
        String orderId = text(body, "orderId");
        if (body.has("msg")) {
            if (!text(gateways.getAsJsonObject("PAYNIMO"), "merchantId").equals(text(body, "merchant_code")))
                throw ApiServer.error("Unknown merchant");
            String[] parts = text(body, "msg").split("\\|");
            orderId = parts[parts.length - 1];
        }
        Order order = orders.get(orderId);
        if (order == null) throw ApiServer.error("Unknown order");
        if (!gatewaysPay) throw ApiServer.error("Payment not received for this order");
        if (order.credited) throw ApiServer.error("This order was already credited");
        order.credited = true;
        JsonObject wallet = order.user.json.getAsJsonObject("wallet");
        wallet.addProperty("deposit_wallet", wallet.get("deposit_wallet").getAsFloat() + order.amount);
        JsonObject answer = ApiServer.ok(wallet);
        answer.addProperty("message", RUPEE + String.format(Locale.ROOT, "%.2f", order.amount) + " added to your wallet");
        return answer;
    }

    private String page(String orderId, String amount) {
        return "<html><body><h3>" + text(seed, "merchant_name") + "</h3><p>Order " + orderId + ": " + RUPEE + amount + "</p>"
                + (gatewaysPay ? "<button onclick=\"RESPONSE_HANDLER.handleResponse('" + orderId + "')\">Pay</button>"
                : "<p>Stand-in page: no payment can be made here. Press back to cancel.</p>") + "</body></html>";
    }

    private static void put(JsonObject o, String... keyValues) {
        for (int i = 0; i < keyValues.length; i += 2) o.addProperty(keyValues[i], keyValues[i + 1]);
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String sha(String algorithm, String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
