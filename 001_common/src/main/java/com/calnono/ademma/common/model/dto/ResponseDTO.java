/*
 * Pairs an HTTP status with an untyped body; buildResponseDTO fills both in one call.
 */
package com.calnono.ademma.common.model.dto;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.springframework.http.HttpStatus;

@Getter
@Setter
@ToString
public class ResponseDTO {

    /**
     * Neither argument is checked, so a null status or body is stored as given.
     */
    public static ResponseDTO buildResponseDTO(HttpStatus status, Object body) {
        ResponseDTO responseDTO = new ResponseDTO();
        responseDTO.setStatus(status);
        responseDTO.setBody(body);
        return responseDTO;
    }

    private HttpStatus status;

    private Object body;
}
