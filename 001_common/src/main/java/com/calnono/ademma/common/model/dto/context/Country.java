/*
 * Two-letter country code holder; copy and validateCodeLength are the only behaviour beyond the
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
public class Country {

    public static Country copy(Country country) {
        if (country == null) {
            return null;
        }
        return new Country(country.code);
    }

    /**
     * A null code passes; "ES" passes and "ESP" throws IllegalStateException, which
     * Context.findValidationErrors turns into a message.
     */
    public void validateCodeLength() {
        if (this.code != null && this.code.length() != 2) {
            throw new IllegalStateException("Non null country code must have 2 characters");
        }
    }

    private String code;
}
