// Stand-in for the Paper 1.21 API (stubs/): only what the plugin or the stand-in server calls.
package com.destroystokyo.paper.profile;

public class ProfileProperty {
    private final String name;
    private final String value;

    public ProfileProperty(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
