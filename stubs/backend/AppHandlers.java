/*
 * Stand-in for the app backend's app endpoints: the stored per-app config (app/open, app/common),
 * the lock check and city lookup (sf/config/check, sf/ip/getCity) and the recorded reports
 * (report, sf/rk/cs, the ad library's hit), the ad library's ad plan (ad/config) and the share poster's
 * QR-code image (qrcode) (part of the backend stand-in, see BackendServer).
 */
package backend;

import static backend.BackendServer.obj;
import static backend.BackendServer.route;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.imageio.ImageIO;

final class AppHandlers {

    static void register() {
        // VmMj of the request's pkgId.
        route("POST", "app/open", req -> Store.app(req.appKey()).open);
        // VmConf of the request's pkgId (headers only).
        route("GET", "app/common", req -> Store.app(req.appKey()).conf);
        route("GET", "report", req -> {
            Store.record("report", req.params);
            return obj();
        });
        route("POST", "hit", req -> {
            Store.record("hit", req.params);
            return obj();
        });
        // AdEntity (bare) of the request's posId: the one network slot of the app's stored plan, or an
        // empty plan for a slot the app has none for.
        route("GET", "ad/config", req -> {
            Map<String, Object> slot = Store.app(req.appKey()).adPlan.get(req.param("posId"));
            if (slot == null) return new BackendServer.Plain(obj("adIdList", List.of(), "adInfo", obj()));
            Map<String, Object> info = new LinkedHashMap<>(slot);
            info.put("hid", UUID.randomUUID().toString());
            info.put("appId", req.param("appId"));
            return new BackendServer.Plain(obj("adIdList", List.of(1), "adInfo", obj("1", info)));
        });
        // PNG (bytes) of the QR code of data at size WxH.
        route("GET", "qrcode", req -> {
            String[] size = req.param("size").split("x");
            try {
                BitMatrix m = new QRCodeWriter().encode(req.param("data"), BarcodeFormat.QR_CODE,
                        Integer.parseInt(size[0]), Integer.parseInt(size[1]));
                BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
                for (int y = 0; y < m.getHeight(); y++) {
                    for (int x = 0; x < m.getWidth(); x++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(img, "png", png);
                return new BackendServer.Plain(png.toByteArray());
            } catch (WriterException | IOException e) {
                throw new BackendServer.Fail(400, String.valueOf(e));
            }
        });
        route("GET", "sf/rk/cs", req -> {
            Store.record("sf/rk/cs", req.params);
            return obj();
        });
        // VmLock: locked when one of the given packages is on the app's lock list.
        route("POST", "sf/config/check", req -> {
            Store.App app = Store.app(req.appKey());
            List<String> found = new ArrayList<>();
            String names = req.param("pkgNames");
            for (String p : names == null ? new String[0] : names.split(",")) {
                if (app.lockPkgs.contains(p.trim())) found.add(p.trim());
            }
            return obj("locked", !found.isEmpty(), "lockKey", found.isEmpty() ? "" : String.join(",", found),
                    "installedPkgList", found, "gdIpRsp", null);
        });
        // VmCity: the request comes from this machine, whose address has no place; a city on the
        // app's lockCity list would limit the area.
        route("GET", "sf/ip/getCity", req -> {
            Store.App app = Store.app(req.appKey());
            String city = "";
            return obj("province", "", "city", city,
                    "limitArea", ((List<?>) app.conf.get("lockCity")).contains(city), "ocpc", false);
        });
    }

    private AppHandlers() {
    }
}
