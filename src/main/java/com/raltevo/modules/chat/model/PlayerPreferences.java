/*
 * Holds one player's mutable translation settings: an incoming language code, an outgoing language
 * code and an auto-translate switch. The chat module reads these on every message, and the GUI
 * listener changes them through the setters. In both language fields the code "off" disables that
 * direction, and the switch gates both directions at once.
 */
package com.raltevo.modules.chat.model;

import java.util.UUID;

public class PlayerPreferences {
    /**
     * The owning player's id is fixed at construction; everything else can be changed by setters.
     */
    private final UUID playerUuid;
    private String incomingLanguage;
    private String outgoingLanguage;
    private boolean autoTranslate;

    public PlayerPreferences(UUID playerUuid, String incomingLanguage, String outgoingLanguage, boolean autoTranslate) {
        this.playerUuid = playerUuid;
        this.incomingLanguage = incomingLanguage;
        this.outgoingLanguage = outgoingLanguage;
        this.autoTranslate = autoTranslate;
    }

    public UUID getPlayerUuid() { return playerUuid; }
    public String getIncomingLanguage() { return incomingLanguage; }
    public void setIncomingLanguage(String incomingLanguage) { this.incomingLanguage = incomingLanguage; }
    public String getOutgoingLanguage() { return outgoingLanguage; }
    public void setOutgoingLanguage(String outgoingLanguage) { this.outgoingLanguage = outgoingLanguage; }
    public boolean isAutoTranslate() { return autoTranslate; }
    public void setAutoTranslate(boolean autoTranslate) { this.autoTranslate = autoTranslate; }
}
