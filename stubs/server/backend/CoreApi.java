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
            // not served here: only DownloadManager fetches it, and that is Robolectric's shadow
            r.put("url", b.url("/app/" + version.getString("apk")));
            return r;
        });
        // stores the row; a phone that is no user's is refused (-1)
        b.routes.put("/feedback/add", body -> {
            if (b.find("users", "userPhone", body.getString("userPhone")) == null) {
                return Backend.reply(-1);
            }
            JSONObject row = new JSONObject();
            row.put("userPhone", body.getString("userPhone"));
            row.put("description", body.getString("description"));
            row.put("createTime", Backend.now());
            b.list("feedback").add(row);
            return Backend.reply(0);
        });
    }
}
