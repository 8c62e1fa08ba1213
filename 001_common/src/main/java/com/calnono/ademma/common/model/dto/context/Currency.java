/*
 * Three-letter currency code holder; copy and validateCodeLength are the only behaviour beyond the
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
public class Currency {

    public static Currency copy(Currency currency) {
        if (currency == null) {
            return null;
        }
        return new Currency(currency.code);
    }

    /**
     * A null code passes; "EUR" passes and "EU" throws IllegalStateException, which
     * Context.findValidationErrors turns into a message.
     */
    public void validateCodeLength() {
        if (this.code != null && this.code.length() != 3) {
            throw new IllegalStateException("Non null currency code must have 3 characters");
        }
    }

    private String code;
}
