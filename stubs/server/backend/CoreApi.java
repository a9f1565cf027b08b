// Backend replacement: app-wide endpoints (update check, feedback).
package backend;

import com.alibaba.fastjson.JSONObject;

class CoreApi {

    static void register(Backend b) {
        // isUpdate only when the current version is above the installed one
        b.routes.put("/appManage/androidDistributorIsUpdate", body -> {
            JSONObject version = b.data.getJSONObject("version");
            JSONObject r = Backend.reply(0);
            r.put("isUpdate", version.getIntValue("versionCode") > body.getIntValue("versionCode"));
            r.put("url", b.url("/app/" + version.getString("apk")));
            return r;
        });
    }
}
