// Stands in for the internet provider's web service, which can't be had here. JDK only, on 127.0.0.1.
// It keeps a few customers in its own data below and computes every answer from that data and the query:
// GET /<Method>?<params>, JSON answers. The bank's payment gateway is not rebuilt: Payment always answers unpaid.
// Run: java stubs/WebServiceStub.java [port]   (8731 by default, where the app's web_service_address points)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.*;

public class WebServiceStub {
    record Day(int daysAgo, int download, int upload) {}
    record Sale(String date, String title, long price) {}
    record Account(String username, String[] password, long serial, String agent, String kind, String service,
                   int trafficMB, LocalDate expires, List<Day> log, List<Sale> sales) {}
    record Customer(String fullname, int gender, int realmID, String mobile, String address,
                    List<Account> accounts, List<Map<String, Object>> messages) {}
    record Service(int id, String kind, String title, long price) {}

    static final List<Customer> CUSTOMERS = List.of(
            new Customer("علی رضایی", 1, 1, "09121234567", "تهران، خیابان آزادی", List.of(
                    new Account("ali", new String[]{"1234"}, 1001, "ADSL منزل", "ADSL", "ADSL 16 مگ", 51200, LocalDate.of(2027, 6, 21),
                            List.of(new Day(1, 950, 120), new Day(3, 1400, 210), new Day(6, 800, 90), new Day(12, 7000, 700)),
                            List.of(new Sale("1405/02/10", "ADSL 16 مگ سه ماهه", 2400000), new Sale("1405/05/12", "ترافیک اضافه 20 گیگ", 600000))),
                    new Account("ali_office", new String[]{"5678"}, 1002, "وایرلس دفتر", "Wireless", "وایرلس 8 مگ", 30720, LocalDate.of(2027, 2, 19),
                            List.of(new Day(2, 3100, 500), new Day(9, 4200, 640)),
                            List.of(new Sale("1405/07/01", "وایرلس 8 مگ یک ماهه", 1100000)))),
                    List.of(row("ID", 1, "Title", "تمدید سرویس", "Text", "سرویس شما تا پایان ماه تمدید شد", "Date", "1405/09/20"),
                            row("ID", 2, "Title", "قطعی برنامه ریزی شده", "Text", "شبکه پنجشنبه از ساعت ۲ تا ۴ بامداد قطع است", "Date", "1405/09/25"))),
            new Customer("سارا احمدی", 0, 4, "09131234567", "اصفهان، خیابان چهارباغ", List.of(
                    new Account("sara", new String[]{"abcd"}, 2001, "ADSL منزل", "ADSL", "ADSL 8 مگ", 20480, LocalDate.of(2027, 1, 10),
                            List.of(new Day(0, 300, 40), new Day(4, 650, 80)), List.of())),
                    List.of(row("ID", 3, "Title", "خوش آمدید", "Text", "به جمع مشترکین خوش آمدید", "Date", "1405/08/01"))));
    static final List<Service> SERVICES = List.of(
            new Service(11, "ADSL", "ADSL 16 مگ یک ماهه", 850000), new Service(12, "ADSL", "ADSL 16 مگ سه ماهه", 2400000),
            new Service(13, "ADSL", "ترافیک اضافه 20 گیگ", 600000), new Service(21, "Wireless", "وایرلس 8 مگ یک ماهه", 1100000));
    static final String[][] MENU = {{"اطلاعات سرویس", "ServiceInfo"}, {"سوابق خرید", "SaleHistory"}, {"گزارش مصرف", "ConsumptionReport"},
            {"شارژ زمانی", "TimeCharge"}, {"اطلاعات کاربری", "UserInformation"}, {"خرید سرویس", "Ebuy"}, {"تغییر کلمه عبور", "ChangePass"},
            {"پیام ها", "Message"}, {"تست سرعت", "SpeedTestReport"}, {"درباره ما", "About"}, {"خروج", "Exit"}};
    static final Map<String, Customer> SESSIONS = new HashMap<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 8731), 0);
        server.createContext("/", WebServiceStub::handle);
        server.start();
        System.out.println("web service stand-in on " + server.getAddress());
    }

    static synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
        }
        String method = exchange.getRequestURI().getPath().substring(1);
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (method.equals("SpeedTest")) {
            body = new byte[Math.min(Integer.parseInt(query.getOrDefault("Size", "0")), 64 << 20)];
            Arrays.fill(body, (byte) '0');
            type = "application/octet-stream";
        } else if (method.equals("Payment")) {
            body = payment(account(query.get("Username")), query.get("ServiceID")).getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            List<Map<String, Object>> rows = answer(method, query);
            if (rows == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = json(rows).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static List<Map<String, Object>> answer(String method, Map<String, String> query) {
        List<Map<String, Object>> rows = new ArrayList<>();
        Account account = account(query.get("Username"));
        Customer customer = customer(account);
        switch (method) {
            case "UserLogin":
                String realm = query.get("RealmID");
                if (account == null || !account.password()[0].equals(query.get("Password")) || !("" + customer.realmID()).equals(realm)) break;
                String session = UUID.randomUUID().toString();
                SESSIONS.put(session, customer);
                for (Account a : customer.accounts()) {
                    rows.add(row("CurrentUsername", a.username(), "CurrentPassword", a.password()[0], "CustomerSerial", a.serial(),
                            "SessionID", session, "Fullname", customer.fullname(), "Agent", a.agent(), "RealmID", realm, "Gender", customer.gender()));
                }
                break;
            case "Menu":
                if (Integer.parseInt(query.getOrDefault("Version", "0")) < 1) break;
                for (String[] item : MENU) rows.add(row("Title", item[0], "Url", item[1]));
                break;
            case "ServiceInformation":
                if (account == null) break;
                int used = 0;
                for (Day day : account.log()) used += day.download() + day.upload();
                rows.add(row("ServiceName", account.service(), "TotalTrafficMB", account.trafficMB(), "UsedTrafficMB", used,
                        "RemainTrafficMB", Math.max(account.trafficMB() - used, 0), "ExpireDate", persian(account.expires())));
                break;
            case "UserInformation":
                if (account == null) break;
                rows.add(row("Fullname", customer.fullname(), "Username", account.username(), "CustomerSerial", account.serial(),
                        "Mobile", customer.mobile(), "Address", customer.address()));
                break;
            case "TimeCharge":
                if (account == null) break;
                rows.add(row("ServiceName", account.service(), "ExpireDate", persian(account.expires()),
                        "RemainDays", Math.max(ChronoUnit.DAYS.between(LocalDate.now(), account.expires()), 0)));
                break;
            case "Services":
                if (account == null) break;
                for (Service s : SERVICES) if (s.kind().equals(account.kind())) rows.add(row("ID", s.id(), "Title", s.title(), "Price", s.price()));
                break;
            case "SaleHistory":
                Customer owner = SESSIONS.get(query.get("SessionID"));
                for (Account a : owner == null ? List.<Account>of() : owner.accounts()) {
                    if (!("" + a.serial()).equals(query.get("CustomerSerial"))) continue;
                    for (Sale sale : a.sales()) rows.add(row("Date", sale.date(), "Title", sale.title(), "Price", sale.price()));
                }
                break;
            case "UseDetailLog":
                if (account == null) break;
                String start = query.getOrDefault("Start", ""), end = query.getOrDefault("End", "");
                for (Day day : account.log()) {
                    String date = persian(LocalDate.now().minusDays(day.daysAgo()));
                    if (date.compareTo(start) >= 0 && date.compareTo(end) <= 0) {
                        rows.add(row("Date", date, "DownloadMB", day.download(), "UploadMB", day.upload()));
                    }
                }
                break;
            case "Messages":
                if (account != null) rows.addAll(customer.messages());
                break;
            case "ChangePassword":
                boolean taken = account != null && account.password()[0].equals(query.get("OldPassword"))
                        && !query.getOrDefault("NewPassword", "").isEmpty();
                if (taken) account.password()[0] = query.get("NewPassword");
                rows.add(row("Result", taken));
                break;
            default:
                return null;
        }
        return rows;
    }

    static String payment(Account account, String serviceID) {
        for (Service s : SERVICES) {
            if (account != null && ("" + s.id()).equals(serviceID) && s.kind().equals(account.kind())) {
                return "<html><body dir=\"rtl\"><h3>" + s.title() + " - " + s.price() + " ریال</h3>"
                        + "<p>نام کاربری: " + account.username() + "</p><p>پرداخت انجام نشد (Unpaid)</p></body></html>";
            }
        }
        return "<html><body dir=\"rtl\"><p>سرویس یافت نشد</p></body></html>";
    }

    static Account account(String username) {
        for (Customer c : CUSTOMERS) for (Account a : c.accounts()) if (a.username().equals(username)) return a;
        return null;
    }

    static Customer customer(Account account) {
        for (Customer c : CUSTOMERS) if (account != null && c.accounts().contains(account)) return c;
        return null;
    }

    /** The Persian (Shamsi) date of a day from 1404/01/01 (2025-03-21) on. */
    static String persian(LocalDate date) {
        long days = ChronoUnit.DAYS.between(LocalDate.of(2025, 3, 21), date);
        int year = 1404, month = 1;
        for (; days >= 336 + monthLength(year, 12); year++) days -= 336 + monthLength(year, 12);
        for (; days >= monthLength(year, month); month++) days -= monthLength(year, month);
        return String.format("%04d/%02d/%02d", year, month, days + 1);
    }

    static int monthLength(int year, int month) {
        return month <= 6 ? 31 : month <= 11 ? 30 : (year * 8 + 29) % 33 < 8 ? 30 : 29;
    }

    static Map<String, Object> row(Object... namesAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) row.put((String) namesAndValues[i], namesAndValues[i + 1]);
        return row;
    }

    static String json(List<Map<String, Object>> rows) {
        StringJoiner array = new StringJoiner(",", "[", "]");
        for (Map<String, Object> row : rows) {
            StringJoiner object = new StringJoiner(",", "{", "}");
            for (Map.Entry<String, Object> field : row.entrySet()) {
                Object value = field.getValue();
                object.add(quote(field.getKey()) + ":" + (value instanceof String ? quote((String) value) : value));
            }
            array.add(object.toString());
        }
        return array.toString();
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
