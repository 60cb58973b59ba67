package cn.sharesdk.framework;

/**
 * Local stand-in for ShareSDK's PlatformDb (the signed-in account of a platform) used by this
 * app's LoginApi. The stand-in never signs anyone in, so every value is null.
 */
public class PlatformDb {

    public String getUserId() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }

    public String getUserGender() {
        return null;
    }
}
