// Stand-in for the Paper 1.21 API (stubs/): only what the plugin or the stand-in server calls.
package com.destroystokyo.paper.profile;

public interface PlayerProfile {
    void setProperty(ProfileProperty property);
}
