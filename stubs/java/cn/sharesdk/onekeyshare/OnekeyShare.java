// Stand-in for the ShareSDK one-key share (share service): show() shares nothing out; it keeps
// the share as lastShared (there for a test to read, with the getters) and toasts the platform and
// title.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

public class OnekeyShare {

    public static volatile OnekeyShare lastShared;

    private String title, text, titleUrl, imagePath, url, site, siteUrl, platform;
    private boolean silent;

    public void setTitle(String title) { this.title = title; }

    public void setText(String text) { this.text = text; }

    public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }

    public void setImagePath(String imagePath) { this.imagePath = imagePath; }

    public void setUrl(String url) { this.url = url; }

    public void setSite(String site) { this.site = site; }

    public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }

    public void setSilent(boolean silent) { this.silent = silent; }

    public void setPlatform(String platform) { this.platform = platform; }

    // Sign-in, themes and custom panel entries do not exist in the stand-in.
    public void setShareFromQQAuthSupport(boolean support) {
    }

    public void setTheme(OnekeyShareTheme theme) {
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setCustomerLogo(Bitmap enableLogo, Bitmap disableLogo, String label,
                                View.OnClickListener listener) {
    }

    /**
     * Unlike the real OnekeyShare, no share panel opens even when no platform is set; a null
     * platform just shows in the toast as "null: " followed by the title.
     */
    public void show(Context context) {
        lastShared = this;
        Toast.makeText(context, platform + ": " + title, Toast.LENGTH_SHORT).show();
    }

    public String getTitle() { return title; }

    public String getText() { return text; }

    public String getTitleUrl() { return titleUrl; }

    public String getImagePath() { return imagePath; }

    public String getUrl() { return url; }

    public String getSite() { return site; }

    public String getSiteUrl() { return siteUrl; }

    public boolean isSilent() { return silent; }

    public String getPlatform() { return platform; }
}
