// Stand-in for the app's server (origin-host.example), for tests and the launcher only: the data
// that server keeps, held in memory and seeded from backend-seed.json beside this class.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything the stand-in server knows. Tests may read and change it to arrange a case or check
 * an outcome; lock on the state object while doing so, as the server does for each request.
 */
public final class BackendState {

    public static final class Session {
        public String cookieName;
        public String cookieValue;
    }

    /** DriverListenStatus codes as the app knows them. */
    public static final class ListenCodes {
        public int resting;
        public int listening;
        public int timeLimitedDispatch;
        public int restrictOrders;
        public int limitedTimeBan;
        public int permanentBan;
    }

    /** DriverOperationType codes as the app sends them. */
    public static final class OperationCodes {
        public int dispatch;
        public int returnCar;
    }

    public static final class BanInfo {
        public String title;
        public String content;
        public String buttonText;
        public long banTime;
        public int actionType;
    }

    public static final class CheckInfo {
        public boolean isShow;
        public String url;
    }

    public static final class Driver {
        public String driverId;
        public String name;
        public String carType;
        public String headImageUrl;
        public String userPageUrl;
        /** False sends the driver to the register page instead of signing in. */
        public boolean registered;
        public int listenStatus;
        public String serviceScore;
        /** Null, or a ban with a title: going online is refused. */
        public BanInfo banInfo;
        public int cancelCount;
        /** 0, or 2061/2062: going online is refused with riskMessage. */
        public int riskCode;
        public String riskMessage;
        /** Time spent listening before listenSince, in milliseconds. */
        public long onlineMillis;
        /** When the current listening began, 0 while not listening. */
        public long listenSince;
        public CheckInfo checkInfo;
    }

    public static final class Links {
        public String walletUrl;
        public String flowUrl;
        public String servicePointsUrl;
        public String scoreUrl;
        public String customerServicePhone;
        public String rulesUrl;
    }

    public static final class Place {
        public String name;
        public String address;
        public double latitude;
        public double longitude;
    }

    public static final class Fee {
        public String name;
        public int fen;

        public Fee() {
        }

        public Fee(String name, int fen) {
            this.name = name;
            this.fen = fen;
        }
    }

    public static final class Order {
        public String orderId;
        /** 2, 3, 4 in progress; 5 arrived, bill not confirmed; 6 unpaid; 8 paid; 7 cancelled. */
        public int status;
        public String orderType;
        public String time;
        public String passengerName;
        /** The passenger's number as shown, partly hidden. */
        public String passengerPhone;
        /** The number the driver dials from the chat. */
        public String virtualPhone;
        /** The digits the driver must confirm. */
        public String phoneTail;
        public boolean phoneConfirmed;
        public Place start;
        public Place end;
        public List<Fee> fareItems = new ArrayList<>();
        /** Fees the driver confirmed with the bill. */
        public List<Fee> extraFees = new ArrayList<>();
        /** When the trip ended (bill confirmed), 0 before. */
        public long finishTime;
        public String imageUrl;
        public String cancelStatement;
        public String cancelImpact;

        public int fareFen() {
            int sum = 0;
            for (Fee fee : fareItems) sum += fee.fen;
            return sum;
        }

        public int extraFen() {
            int sum = 0;
            for (Fee fee : extraFees) sum += fee.fen;
            return sum;
        }

        /** What the passenger pays. */
        public int totalFen() {
            return fareFen() + extraFen();
        }
    }

    public static final class Message {
        public long mid;
        /** 1 a chat message, 2 a receipt marking statusMid read. */
        public int status;
        public List<Long> statusMid;
        /** 2 once read. */
        public int state;
        /** 1 from the passenger, 2 from the driver. */
        public int direction;
        public String content;
        public long time;
        public String sendId;
    }

    public static final class Activity {
        public String title;
        public String imageUrl;
        public String url;
        /** ISO-8601 with offset. */
        public String start;
        public String end;
        /** Also shown in the home page carousel. */
        public boolean home;
    }

    public static final class RewardsCard {
        public String title;
        public String bannerUrl;
        public String backgroundUrl;
    }

    public static final class Popup {
        public int type;
        public String title;
        public String imageUrl;
        public String url;
        /** The places of the app it shows at. */
        public List<Integer> positions = new ArrayList<>();
    }

    public static final class AppUpdate {
        public String latestVersion;
        /** Older versions must update. */
        public String minVersion;
        public String content;
        public String downloadUrl;
    }

    public static final class UrlEntry {
        public String url;
        public String urlname;
    }

    public static final class ReplaceUrls {
        public List<UrlEntry> api = new ArrayList<>();
        public List<UrlEntry> fe = new ArrayList<>();
    }

    public static final class Fees {
        public String firstName;
        public String secondName;
        /** Above these the driver is asked to check the fee first. */
        public int firstCheckFen;
        public int secondCheckFen;
        public int commissionPercent;
    }

    public static final class CancelRules {
        public List<String> rules = new ArrayList<>();
        /** From this many cancellations on, a cancel answers with riskTip. */
        public int riskAfter;
        public String riskTip;
        public String statement;
        public String impact;
    }

    public static final class SettingRow {
        /** 1 web page, 2 location settings, 3 text in a dialog, 4 account deletion. */
        public int type;
        public String title;
        public String content;
    }

    public static final class Phrase {
        public String title;
        public String subtitle;
        public String content;
    }

    public Session session;
    public ListenCodes listenCodes;
    public OperationCodes operationCodes;
    public Driver driver;
    public Links links;
    public List<Order> orders = new ArrayList<>();
    /** Chat messages per order id, oldest first. */
    public Map<String, List<Message>> messages = new LinkedHashMap<>();
    public long nextMid;
    /** The mode settings as last saved, in the app's shape. */
    public JsonObject modeSettings;
    public List<SettingRow> settings = new ArrayList<>();
    public RewardsCard rewardsCard;
    public List<Activity> activities = new ArrayList<>();
    public List<Popup> popups = new ArrayList<>();
    public AppUpdate appUpdate;
    public ReplaceUrls replaceUrls;
    public Fees fees;
    public CancelRules cancel;
    public List<Phrase> phrases = new ArrayList<>();
    /** Log lines the app uploaded, oldest first. */
    public List<String> uploadedLogs = new ArrayList<>();
    /** Titles of the web pages served under /h5/. */
    public Map<String, String> pages = new LinkedHashMap<>();
    /**
     * Paths made to fail, to try the app's error paths: each answers this code with msg "服务繁忙"
     * instead of its work; 500 answers HTTP 500, which leaves the app without an answer.
     */
    public Map<String, Integer> failures = new LinkedHashMap<>();

    /** A fresh state from backend-seed.json. */
    public static BackendState seed() {
        try (InputStream in = BackendState.class.getResourceAsStream("backend-seed.json")) {
            if (in == null) throw new IllegalStateException("backend-seed.json is not on the class path");
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new Gson().fromJson(reader, BackendState.class);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read backend-seed.json", e);
        }
    }

    /** The order with this id, or null. */
    public synchronized Order order(String orderId) {
        for (Order order : orders) {
            if (order.orderId.equals(orderId)) return order;
        }
        return null;
    }

    /** The order the driver is busy with (status 2 to 5), or null. */
    public synchronized Order currentOrder() {
        for (Order order : orders) {
            if (order.status >= 2 && order.status <= 5) return order;
        }
        return null;
    }

    /** The chat of an order, oldest first; created empty when missing. */
    public synchronized List<Message> messages(String orderId) {
        return messages.computeIfAbsent(orderId, id -> new ArrayList<>());
    }

    public synchronized boolean isChatClosed(Order order) {
        return order.status == 7 || order.status == 8;
    }

    /** The passenger writes to the driver. */
    public synchronized Message passengerSends(String orderId, String content) {
        Message message = new Message();
        message.mid = nextMid++;
        message.status = 1;
        message.state = 1;
        message.direction = 1;
        message.content = content;
        message.time = System.currentTimeMillis();
        message.sendId = "";
        messages(orderId).add(message);
        return message;
    }

    /** The passenger reads every driver message of the order, which sends the driver a receipt. */
    public synchronized void passengerReads(String orderId) {
        List<Long> read = new ArrayList<>();
        for (Message message : messages(orderId)) {
            if (message.status == 1 && message.direction == 2 && message.state != 2) {
                message.state = 2;
                read.add(message.mid);
            }
        }
        if (read.isEmpty()) return;
        Message receipt = new Message();
        receipt.mid = nextMid++;
        receipt.status = 2;
        receipt.statusMid = read;
        receipt.state = 2;
        receipt.direction = 1;
        receipt.content = "";
        receipt.time = System.currentTimeMillis();
        receipt.sendId = "";
        messages(orderId).add(receipt);
    }

    /** Whether the driver is taking orders. */
    public synchronized boolean isListening() {
        int s = driver.listenStatus;
        return s == listenCodes.listening || s == listenCodes.timeLimitedDispatch || s == listenCodes.restrictOrders;
    }

    public synchronized boolean isBanned() {
        return driver.banInfo != null && driver.banInfo.title != null && !driver.banInfo.title.isEmpty();
    }
}
