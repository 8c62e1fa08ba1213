package com.calnono.ademma.common.model.dto.error;

/**
 * Severity of an error entry.
 */
public enum LevelEnum {
    ERROR,
    WARNING,
    INFO;

    /**
     * Returns the constant whose name matches the text ignoring case, or null when none does.
     */
    public static LevelEnum fromString(String text) {
        for (LevelEnum level : values()) {
            // Null or unknown text matches no constant, because equalsIgnoreCase returns false for
            // null.
            if (level.name().equalsIgnoreCase(text)) {
                return level;
            }
        }
        return null;
    }
}
