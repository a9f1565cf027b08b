// Stand-in for the ShareSDK entry class: only the version name is asked for.
package cn.sharesdk.framework;

public class ShareSDK {

    public static String getSDKVersionName() {
        // A fixed text, not the SDK's real version name.
        return "stand-in";
    }
}
