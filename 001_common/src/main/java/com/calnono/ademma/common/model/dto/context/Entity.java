/*
 * Holds a bank identifier; copy gives Context a separate instance.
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
public class Entity {

    public static Entity copy(Entity entity) {
        if (entity == null) {
            return null;
        }
        // A new instance holding the same bankId string, or null for a null input.
        return new Entity(entity.bankId);
    }

    private String bankId;
}
