/*
 * Two-letter language code holder; copy and validateCodeLength are the only behaviour beyond the
 * Lombok accessors.
 */
package com.calnono.ademma.common.model.dto.context;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class Language {

    public static Language copy(Language language) {
        if (language == null) {
            return null;
        }
        return new Language(language.code);
    }

    /**
     * A null code passes; "es" passes and "esp" throws IllegalStateException, which
     * Context.findValidationErrors turns into a message.
     */
    public void validateCodeLength() {
        if (this.code != null && this.code.length() != 2) {
            throw new IllegalStateException("Non null language code must have 2 characters");
        }
    }

    private String code;
}
