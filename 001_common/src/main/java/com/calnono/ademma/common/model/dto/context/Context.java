/*
 * Request context made of five optional parts. copy builds a new Context by calling each part's
 * own copy method, and findValidationErrors checks the code lengths of the language, country and
 * currency parts. ExecutionContext validates a parsed Context with findValidationErrors first and
 * stores only the copy.
 */
package com.calnono.ademma.common.model.dto.context;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class Context {

    /**
     * A null context gives null, and each null part stays null in the new instance.
     */
    public static Context copy(Context context) {
        if (context == null) {
            return null;
        }
        Context newContext = new Context();
        Entity newEntity = Entity.copy(context.getEntity());
        Country newCountry = Country.copy(context.getCountry());
        Currency newCurrency = Currency.copy(context.getCurrency());
        Language newLanguage = Language.copy(context.getLanguage());
        Channel newChannel = Channel.copy(context.getChannel());
        newContext.setEntity(newEntity);
        newContext.setCountry(newCountry);
        newContext.setCurrency(newCurrency);
        newContext.setLanguage(newLanguage);
        newContext.setChannel(newChannel);
        return newContext;
    }

    /**
     * Collects messages instead of stopping at the first failure, in the order language, country,
     * currency. Entity and channel are not checked. For example, country "ESP" with currency "EU"
     * gives two messages, and an empty list means the context is valid.
     */
    public List<String> findValidationErrors() {
        List<String> messageErrors = new ArrayList<>();
        if (this.language != null) {
            try {
                this.language.validateCodeLength();
            } catch (Exception e) {
                messageErrors.add(e.getMessage());
            }
        }
        if (this.country != null) {
            try {
                this.country.validateCodeLength();
            } catch (Exception e) {
                messageErrors.add(e.getMessage());
            }
        }
        if (this.currency != null) {
            try {
                this.currency.validateCodeLength();
            } catch (Exception e) {
                messageErrors.add(e.getMessage());
            }
        }
        return messageErrors;
    }

    private Entity entity;

    private Country country;

    private Currency currency;

    private Language language;

    private Channel channel;

}
