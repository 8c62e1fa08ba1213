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
public class Channel {

    /**
     * Builds a new Channel with the same code. Null in gives null out.
     */
    public static Channel copy(Channel channel) {
        if (channel == null) {
            return null;
        }
        // Copies only the code; both Channels then hold the same String, which cannot change.
        return new Channel(channel.code);
    }

    private String code;
}
