/*
 * Stand-in for the app's servers (test support, not app code): the routing table, path -> handler.
 * The app calls the same "/membership/..." paths on api.service.example, app.membership.example
 * and app.service.example, so most lines take any host. The first matching line answers; a
 * request no line takes gets a 404 JSON answer and is logged on stderr.
 *
 * To add a request: write a StubHandler (data in stubs/data/<name>.json, read with StubData) and
 * add one line to registerDefaults(), or call Routes.add(...) from a test before the request.
 */
package stubs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Routes {

    /** Host names of the image stand-in (imageUrl values in stubs/data point here). */
    public static final String IMAGE_HOST = "img.membership.example";

    private static final List<Route> ROUTES = new ArrayList<Route>();

    private Routes() {
    }

    public static synchronized void add(String method, String host, String template, StubHandler handler) {
        ROUTES.add(new Route(method, host, template, handler));
    }

    /** Lines added later win over earlier ones with the same method, host and template. */
    public static synchronized void replace(String method, String host, String template, StubHandler handler) {
        Route route = new Route(method, host, template, handler);
        for (int i = 0; i < ROUTES.size(); i++) {
            Route r = ROUTES.get(i);
            if (r.method.equals(route.method) && r.host.equals(route.host) && r.template.equals(route.template)) {
                ROUTES.set(i, route);
                return;
            }
        }
        ROUTES.add(route);
    }

    public static synchronized List<Route> all() {
        return new ArrayList<Route>(ROUTES);
    }

    /** Finds the line that takes the request and sets the request's path parameters. */
    static synchronized Route find(StubRequest request) {
        for (Route route : ROUTES) {
            Map<String, String> params = route.match(request);
            if (params != null) {
                request.setPathParams(params);
                return route;
            }
        }
        return null;
    }

    /** The requests of the app's start (ConnectionManager names in the comments). */
    static synchronized void registerDefaults() {
        if (!ROUTES.isEmpty()) {
            return;
        }
        // VERSION: ConnectionManager "VERSION" (GET); "HOME03" posts to the same path
        add("*", "*", "/membership/app/version", new VersionHandler());
        // EVENTPOPUP
        add("GET", "*", "/membership/app/popup", new EventPopupHandler());
        // LNBLIST
        add("GET", "*", "/membership/menu/lnb", new LnbMenuHandler());
        // LNB06: mainYn, offset (page index, 10 per page)
        add("GET", "*", "/membership/app/notice", new NoticeListHandler());
        // NEWHOME01 and UP_CULTURE_BANNER: type (0 HOT, 1 DOWN, 2 UP, 3 FREE, 4 VIP choice, 5 double, 6, 7 VIP screens)
        add("GET", "*", "/membership/menu/gnb", new GnbBannerHandler());
        // STATISTIC (POST JSON)
        add("POST", "*", "/membership/statistic", new StatisticHandler());
        // GlobalClass.userPointUrl (GET, headers authKey, encMemberType, encMemberId)
        add("GET", "*", "/membership/user/point", new UserPointHandler());
        // RTDEVENTID: RtdBannerHitTask after a tap on a home banner with rtd fields
        add("GET", "*", "/membership/hitRtdBanner/{id}", new RtdHitHandler());
        // UP_CULTURE_LIST: all goods on, or category=2..5 (musical, concert, play, exhibition)
        add("GET", "*", "/membership/culture/booking", new CultureBookingHandler());
        // UP_VIP_CUTURE: past=Y|N, page (from 1) -> list, currentPage, totalPage, count
        add("GET", "*", "/membership/culture/invitation", new CultureInvitationHandler());
        // UP_CULTURE_RANK_LIST: list[0] banner, ranked goods, infoList
        add("GET", "*", "/membership/culture", new CultureRankingHandler());
        // seat picker: GlobalClass.seatGradeUrl ?playSeq=&placeCode=
        add("GET", "*", "/membership/culture/{goodsCode}/booking/seatGrade", new SeatGradeHandler());
        // map tile gateway (beldatro AuthClient): the key checks, which refuse every key
        add("GET", "gateway.tiles.example", "/TileResource/AuthSDK.jsp", new TileAuthHandler(true));
        add("GET", "www.tiles.example", "/TileResource/Auth.jsp", new TileAuthHandler(false));
        // POS_AGREE_CHECK (PUT JSON authKey, memberID, pushYn) and MAPMOVEINFO (type, latitude=x, longitude=y)
        add("PUT", "*", "/membership/user", new PosAgreeHandler());
        add("GET", "*", "/membership/vendor/franchise/location", new StoreLocationHandler());
        // marketing consent change (MarketingAgreeTask): headers encMemberId, marketingAgree
        add("GET", "*", "/membership/webview/agree/marketingAgree", new MarketingAgreeHandler());
        // LNB10: category=1..6 (1 BEST) and LNB11 (no parameters)
        add("GET", "*", "/membership/app/faq", new FaqListHandler());
        add("GET", "*", "/membership/app/terms", new TermsListHandler());
        add("POST", "www.googleapis.com", "/urlshortener/v1/url", new ShortUrlHandler()); // SHORT_URL: the outside URL shortener (JSON longUrl -> id)
        add("GET", "*", "/membership/user", new UserInfoHandler()); // card data + barcode (Card/WidgetBarcodeTask)
        add("GET", "*", "/membership/vendor/{code}", new VendorDetailHandler()); // DOWN05, VIP_CHOICE_DETAIL
        add("GET", "*", "/membership/vendor", new VendorListHandler()); // DOWN02 type=A, DOWNTOP10 type=Top10, HOTFRIDAY type=1..7
        add("GET", "*", "/membership/menu/down", new DownMenuHandler()); // DOWN07 code=0401, DOWN08 code=0402
        add("POST", "*", "/membership/login", new LoginHandler()); // LoginTask2: JSON ollehId, password, pushToken, credentialId
        add("GET", "*", "/membership/user/changePushStatus", new PushStatusHandler()); // PUSH_CHANGE_STATUS: status=Y|N
        add("GET", "*", "/membership/user/agreeLocationTerms", new LocationTermsHandler()); // LOCATION_TERMS_AGREE
        add("GET", "*", "/membership/app/marketing/terms", new MarketingTermsHandler()); // MARKETING_AGREE_TERMS: title, detailUrl
        add("GET", "*", "/membership/join/card", new JoinCardHandler()); // MembershipCardLoader: {code,message}
        add("GET", "*", "/membership/barcode/banner", new WidgetBannerHandler()); // WIDGET_EVENT: large widget banner
        add("GET", "*", "/membership/logout", new LogoutHandler()); // LoginTask (logout), GlobalClass code 6: headers authKey, encMemberId
        add("POST", "*", "/membership/join/{userType}", new JoinHandler()); // RegisterRequest: {"enc": Base64 form}
        // banner and popup images: https://img.membership.example/stub/img/<name>.png?w=&h=
        add("GET", IMAGE_HOST, "/stub/img/{name}", new ImageHandler());
        // liveness probe of the stand-in itself (StubServer.start uses it when the ports are taken)
        add("GET", "*", "/__stub/ping", new PingHandler());
    }
}
