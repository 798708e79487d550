// Stand-in for the ShareSDK share service (not served by any Maven registry): nothing is ever shared.
package cn.sharesdk.framework;

public class Platform {

    private final String name;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
