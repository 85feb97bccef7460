// Stand-in server (stubs/): the item meta of every item, heads included.
package standin;

import com.destroystokyo.paper.profile.PlayerProfile;

import java.util.List;

import org.bukkit.inventory.meta.SkullMeta;

public class StandInMeta implements SkullMeta {
    private String displayName;
    /**
     * Empty rather than null when unset; Bukkit's getLore gives null without lore.
     */
    private List<String> lore = List.of();
    private PlayerProfile profile;

    public String getDisplayName() {
        return displayName;
    }

    public List<String> getLore() {
        return lore;
    }

    @Override
    public void setDisplayName(String name) {
        this.displayName = name;
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null ? List.of() : List.copyOf(lore);
    }

    @Override
    public void setPlayerProfile(PlayerProfile profile) {
        this.profile = profile;
    }
}
