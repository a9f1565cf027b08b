// Stand-in for a ShareSDK platform: only the type and its ShareParams type are used.
package cn.sharesdk.framework;

public abstract class Platform {

    public static class ShareParams {
    }
}
